import javax.microedition.lcdui.Graphics;

/**
 * A box on a screen or in a popup: bounds, an optional command and key handling.
 */
public class Component {
  public int x;
  public int y;
  public int width;
  public int height;
  public MenuCommand command;
  public Popup parent;

  public void setBounds(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /** Makes this the selected item of its popup. */
  public void focus() {
    if (parent != null)
      parent.selected = this;
  }

  /** Returns true when the key was used. */
  public boolean handleKey(int key) {
    return false;
  }

  public void paint(Graphics g, boolean focused) {
  }
}
