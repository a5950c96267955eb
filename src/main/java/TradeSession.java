import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A trade between a player and a partner. While open both are busy and a box under the partner
 * shows the item last offered or the trade's message. Offered items are kept in offers.
 */
public class TradeSession {
  public static Vector offers = new Vector();
  public Player partner;
  public int x;
  public int y;
  public boolean opened;
  public String message;
  /** The item last offered, or null. */
  public Goods item;

  public TradeSession(int x, int y, int id, Player partner) {
    this.x = x;
    this.y = y;
    this.partner = partner;
  }

  public void open() {
    opened = true;
    partner.setBusy(true);
    if (Player.self != null && Player.self.trade == this)
      Player.self.setBusy(true);
  }

  /** Result 1 offers an item (its text is the item's name); any other result shows the text. */
  public void update(byte result, String text, int itemId, String itemName, int amount, String note, String image) {
    message = text;
    item = null;
    if (result == 1) {
      item = new Goods();
      item.id = itemId;
      item.name = itemName;
      item.amount = amount;
      item.description = note;
      item.imageName = image;
      item.prepare();
      offers.addElement(item);
      message = itemName + " x" + amount;
    }
  }

  /** The trade's box under the partner, once open. */
  public void paint(Graphics g) {
    if (!opened)
      return;
    String text = message != null ? message : "";
    if (item != null && item.description.length() > 0)
      text += " - " + item.description;
    int lh = Fonts.normal.getLineHeight();
    int w = Fonts.normal.width(text) + 24;
    int bx = partner.x + World.offsetX - w / 2;
    int by = partner.y + World.offsetY + lh + 2;
    g.setColor(Theme.panel);
    g.fillRect(bx, by, w, Math.max(lh, 16) + 4);
    g.setColor(item != null ? Theme.highlight : Theme.frame);
    g.drawRect(bx, by, w, Math.max(lh, 16) + 4);
    g.drawImage(WorldObject.art(7), bx + 2, by + 2, Graphics.LEFT | Graphics.TOP);
    Fonts.normal.draw(g, text, bx + 20, by + 2, Graphics.LEFT | Graphics.TOP, Theme.text);
  }
}
