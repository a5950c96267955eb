import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Anything standing in World.objects. x and y are world coordinates of its feet; kind is 1 for a
 * player, 4 a pet, 5 a stall, 6 a pen, anything else an NPC.
 */
public class MapObject {
  public int x;
  public int y;
  public int width = 16;
  public int height = 24;
  public String name = "";
  public byte kind;
  public Image image;

  public void update() {
  }

  /** Draws the image standing on (x, y), shifted by the world offset, with the name above. */
  public void paint(Graphics g) {
    int sx = x + World.offsetX;
    int sy = y + World.offsetY;
    if (image != null) {
      g.drawImage(image, sx, sy, Graphics.HCENTER | Graphics.BOTTOM);
    } else {
      g.setColor(0x806040);
      g.fillRect(sx - width / 2, sy - height, width, height);
    }
    if (name != null && name.length() > 0)
      Fonts.normal.draw(g, name, sx, sy - height - Fonts.normal.getLineHeight(), Graphics.HCENTER | Graphics.TOP, Theme.lightText);
  }
}
