import javax.microedition.lcdui.Image;

/**
 * Goods of a shop, a player or the map. prepare() readies the list row (title, description,
 * icon) from the fields read.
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

  public void loadImage() {
  }

  public void prepare() {
    title = label != null ? label : name;
  }
}
