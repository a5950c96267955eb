import javax.microedition.lcdui.Image;

/**
 * A fish caught while fishing.
 */
public class FishCatch {
  public int id;
  public String name;
  public String info;
  public Image image;
}
