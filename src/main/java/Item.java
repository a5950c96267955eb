import javax.microedition.lcdui.Image;

/**
 * A tool or seed of the farm's toolbar.
 */
public class Item {
  public int id;
  public String name;
  public int type;
  public Image icon;

  /** Its image from the server (cached by its id as a seed), or the seed placeholder until then. */
  public void loadIcon() {
    icon = ImageCache.getImage(id);
    if (icon == null)
      icon = ImageCache.instance.defaultSeed;
  }
}
