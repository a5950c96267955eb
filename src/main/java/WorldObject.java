import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An object the server places on the map (category 4): a pet, the pen, or an NPC. It is drawn at
 * its place with its image, its name above, its label below, a mark in state 1 and its bubble.
 */
public class WorldObject extends MapObject {
  private static final Image[] art = new Image[8];
  public ObjectData data;
  String bubble;
  private int bubbleType;
  private int bubbleEnd;

  public WorldObject(ObjectData data) {
    this.data = data;
    kind = data.kind;
    name = data.name;
    x = data.posX;
    y = data.posY != 0 ? data.posY : World.walkTop + 40;
    image = kind == 6 ? GameState.openImage : art(kind == 4 ? 1 : 0);
    if (image != null) {
      width = image.getWidth();
      height = image.getHeight();
    }
  }

  /**
   * The placeholder art of the map (common.dat 36 + index): 0 an object, 1 a pet, 2 a bubble
   * mark, 3 an aura, 4 a tag mark, 5 the state mark, 6 the busy mark, 7 goods and trades.
   */
  public static Image art(int index) {
    if (art[index] == null)
      art[index] = Resources.loadImage("/common.dat", 36 + index);
    return art[index];
  }

  /** The object for the data's kind: 4 a pet, 6 the pen, anything else an NPC. */
  public static WorldObject create(ObjectData data) {
    switch (data.kind) {
      case 4:
        return new Pet(data);
      case 6:
        return new WorldObject(data);
      default:
        return new Npc(data);
    }
  }

  /** Takes the object with that id off the map. */
  public static void remove(int id) {
    for (int i = World.objects.size() - 1; i >= 0; i--) {
      Object o = World.objects.elementAt(i);
      if (o instanceof WorldObject && ((WorldObject) o).data.id == id) {
        World.removeObject(((WorldObject) o).data.key);
        return;
      }
    }
  }

  /**
   * Gives the object its new kind. When that needs another class (pet, pen, NPC) the new object,
   * sharing the data and standing at the same place, is returned to be put in its place;
   * otherwise null.
   */
  public static WorldObject changeKind(WorldObject target, byte kind) {
    target.data.kind = kind;
    target.kind = kind;
    WorldObject replaced = create(target.data);
    if (replaced.getClass() == target.getClass())
      return null;
    replaced.x = target.x;
    replaced.y = target.y;
    return replaced;
  }

  public void setState(byte state) {
    data.state = state;
  }

  /** The server's image name; the picture stays the placeholder of the kind. */
  public void setImage(String name) {
    data.imageName = name;
  }

  /** Shows the text over the object for 4 seconds; a type other than 0 adds its mark. */
  public void showBubble(int type, String text) {
    bubble = text;
    bubbleType = type;
    bubbleEnd = GameCanvas.frame + 80;
  }

  public void paint(Graphics g) {
    super.paint(g);
    int sx = x + World.offsetX;
    int sy = y + World.offsetY;
    if (data.state == 1)
      g.drawImage(art(5), sx + width / 2, sy - height, Graphics.LEFT | Graphics.BOTTOM);
    if (data.label.length() > 0)
      Fonts.normal.draw(g, data.label, sx, sy + 1, Graphics.HCENTER | Graphics.TOP, Theme.highlight);
    if (bubble != null && GameCanvas.frame < bubbleEnd)
      drawBubble(g, bubble, bubbleType != 0 ? art(2) : null, sx, sy - height - Fonts.normal.getLineHeight() - 2);
  }

  /** A white bubble of wrapped text, with an optional mark at its left, ending at bottom. */
  static void drawBubble(Graphics g, String text, Image mark, int cx, int bottom) {
    String[] lines = Fonts.normal.wrap(text, 100);
    int lh = Fonts.normal.getLineHeight();
    int w = 0;
    for (int i = 0; i < lines.length; i++)
      w = Math.max(w, Fonts.normal.width(lines[i]));
    int left = mark != null ? 18 : 0;
    int h = Math.max(lines.length * lh, left) + 4;
    int bx = cx - (w + left) / 2 - 3;
    int by = bottom - h;
    g.setColor(0xffffff);
    g.fillRoundRect(bx, by, w + left + 6, h, 6, 6);
    g.setColor(0);
    g.drawRoundRect(bx, by, w + left + 6, h, 6, 6);
    if (mark != null)
      g.drawImage(mark, bx + 3, by + 2, Graphics.LEFT | Graphics.TOP);
    for (int i = 0; i < lines.length; i++)
      Fonts.normal.draw(g, lines[i], bx + 3 + left, by + 2 + i * lh, Graphics.LEFT | Graphics.TOP, 0);
  }
}
