import javax.microedition.lcdui.Image;

/**
 * Goods of a shop, a player or the map. prepare() readies the list row (title, icon) from the
 * fields read; the description is the server's.
 */
public class Goods extends ListItem {
  public String name = "";
  public int price;
  public int sellPrice;
  public int exp;
  public int level;
  public int harvestCount;
  public int harvestValue;
  public String timeText = "";
  public String imageName = "";
  public int duration;
  public byte category;
  public String iconName = "";
  public String extraInfo = "";
  public int gold;
  public String label;
  public byte currency;
  public int amount;
  public int points;
  public int stock;
  public boolean owned;
  public Image image;

  /** The image that arrived for this id (27/2), else the default seed. */
  public void loadImage() {
    image = ImageCache.getImage(id);
    if (image == null)
      image = ImageCache.instance.defaultSeed;
    icon = image;
  }

  /** The title is the label when there is one, else the name; the icon the image. */
  public void prepare() {
    title = label != null ? label : name;
    if (image == null)
      loadImage();
    icon = image;
  }

  /** Its gold and coin (price) prices as a shop shows them. */
  public String priceText() {
    return ShopEntry.priceText(gold, price);
  }
}
