import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A player's stall on the map, selling the owner's goods for a while: a sign with its text over
 * the owner. Another player's stall stands in World.objects, first so that it is faced before its
 * owner; the local player's own is drawn by the player.
 */
public class Stall extends MapObject {
  public static int selectedItemId = -1;
  public Vector items = new Vector();
  public Player owner;
  public int slot;
  public int duration;

  public Stall(Player owner) {
    this.owner = owner;
    kind = 5;
  }

  public void start(int slot, int duration, String text) {
    this.slot = slot;
    update(duration, text);
    owner.setBusy(true);
    update();
    if (!owner.local)
      World.objects.insertElementAt(this, 0);
  }

  public void update(int duration, String text) {
    this.duration = duration;
    name = text;
    items = owner.goods;
  }

  public void close() {
    owner.setBusy(false);
    owner.stall = null;
    World.objects.removeElement(this);
    if (World.focused == this)
      World.focused = null;
  }

  /** Stands where its owner stands. */
  public void update() {
    x = owner.x;
    y = owner.y;
  }

  /** The sign over the owner's head; a stall whose owner left it or the map goes away. */
  public void paint(Graphics g) {
    if (owner.stall != this || World.findPlayer(owner.id) != owner) {
      World.objects.removeElement(this);
      return;
    }
    int lh = Fonts.normal.getLineHeight();
    int w = Fonts.normal.width(name) + 24;
    int sx = owner.x + World.offsetX - w / 2;
    int sy = owner.y + World.offsetY - 30 - 2 * lh;
    g.setColor(Theme.panel);
    g.fillRect(sx, sy, w, lh + 4);
    g.setColor(Theme.frame);
    g.drawRect(sx, sy, w, lh + 4);
    g.drawImage(WorldObject.art(7), sx + 2, sy + 2, Graphics.LEFT | Graphics.TOP);
    Fonts.normal.draw(g, name, sx + 20, sy + 2, Graphics.LEFT | Graphics.TOP, Theme.text);
  }

  /** The goods of the map (World.goods), a row of icons and names over the soft keys. */
  public static void paintGoods(Graphics g) {
    int lh = Fonts.normal.getLineHeight();
    int y = GameCanvas.height - Theme.barHeight - Math.max(lh, 16) - 2;
    int x = 2;
    for (int i = 0; i < World.goods.size() && x < GameCanvas.width; i++) {
      Goods item = (Goods) World.goods.elementAt(i);
      Image icon = item.image != null ? item.image : WorldObject.art(7);
      g.drawImage(icon, x, y, Graphics.LEFT | Graphics.TOP);
      x += icon.getWidth() + 2;
      Fonts.normal.draw(g, item.name, x, y, Graphics.LEFT | Graphics.TOP, Theme.lightText);
      x += Fonts.normal.width(item.name) + 6;
    }
  }
}
