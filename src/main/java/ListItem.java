import javax.microedition.lcdui.Image;

/**
 * One row of a list popup: a title, a description and an icon.
 */
public class ListItem {
  public int id;
  public int itemId;
  public String key;
  public int type;
  public int quantity;
  public String title = "";
  public String description = "";
  public Image icon;

  public String text() {
    return title;
  }

  public String detail() {
    return description;
  }
}
