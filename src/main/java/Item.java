import javax.microedition.lcdui.Image;

/**
 * A tool or seed of the farm's toolbar.
 */
public class Item {
  public int id;
  public String name;
  public int type;
  public Image icon;

  public void loadIcon() {
  }
}
