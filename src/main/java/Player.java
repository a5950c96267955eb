import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A player on the map. Player.self is the local one. Others walk the paths the server sends
 * (9/5) at 4 px a frame.
 */
public class Player extends MapObject {
  public static Player self;
  /** Set while the local player walks this frame. */
  public static boolean moving;
  public int id;
  /** The player's own type: 0 an ordinary player, 3 one that opens the action screen. */
  public int type;
  public byte avatarType;
  public boolean friend;
  public boolean isSelf;
  public boolean local;
  public long lastActive;
  /** -1 facing left, 1 facing right. */
  public int direction = 1;
  public short[][] path;
  public byte moveMode;
  public int pathIndex;
  public TeamSlot group;
  public int actions;
  public TradeSession trade;
  public Stall stall;
  public Fishing fishing;
  public Archery archery;
  public Vector goods = new Vector();
  public boolean selected;
  public boolean busy;
  public byte state;
  public int action;
  public String label;
  private String bubble;
  private int bubbleTime;
  private int emotion;
  private int emotionTime;

  public Player(int id, int type) {
    this.id = id;
    this.type = type;
    kind = 1;
  }

  /** Steps by (dx, dy) unless the map blocks the spot; dir, when not 0, is the new facing. */
  public boolean tryMove(int dx, int dy, int dir) {
    if (World.isBlocked(x + dx, y + dy))
      return false;
    x += dx;
    y += dy;
    if (dir != 0)
      direction = dir;
    moving = true;
    return true;
  }

  public void faceTowards(int targetX) {
    direction = targetX < x ? -1 : 1;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /** Follows the path, 4 px a frame toward the next point; then faces moveMode. */
  public void update() {
    if (path != null) {
      if (pathIndex + 1 >= path.length) {
        path = null;
        if (moveMode != 0)
          direction = moveMode < 0 ? -1 : 1;
      } else {
        int tx = path[pathIndex + 1][0];
        int ty = path[pathIndex + 1][1];
        int dx = MathUtil.clamp(tx - x, -4, 4);
        int dy = MathUtil.clamp(ty - y, -4, 4);
        if (dx != 0)
          direction = dx < 0 ? -1 : 1;
        x += dx;
        y += dy;
        if (x == tx && y == ty)
          pathIndex++;
      }
    }
    if (bubbleTime > 0)
      bubbleTime--;
    if (emotionTime > 0)
      emotionTime--;
  }

  /** Shows the text over the player for 4 seconds. */
  public void say(String text) {
    bubble = text;
    bubbleTime = 80;
  }

  public String getBubble() {
    return bubbleTime > 0 ? bubble : null;
  }

  /** Shows an emotion over the player; the local player's is told to the others (9/16). */
  public void setEmotion(int emotion, boolean send) {
    this.emotion = emotion;
    emotionTime = 60;
    if (send)
      Requests.sendState(id, emotion);
  }

  public int getEmotion() {
    return emotionTime > 0 ? emotion : 0;
  }

  /** A caught fish goes into the catches (the basket, 71), its name rising over the player. */
  public void takeItem(FishCatch item) {
    Fishing.catches.addElement(item);
    FloatingText t = new FloatingText(x + World.offsetX, y + World.offsetY - 40, item.name, item.image, null);
    t.start();
    Screen.effects.addElement(t);
  }

  public void setBusy(boolean busy) {
    this.busy = busy;
  }

  /** The player's state (0 none): an aura at the feet, shown a moment as its emotion. */
  public void setState(byte state, boolean send) {
    this.state = state;
    setEmotion(state, send);
  }

  /** The action the player is busy with; asked of the server (9/18) when send. */
  public void setAction(int action, boolean send) {
    this.action = action;
    if (send)
      Requests.requestAction(id, (byte) action);
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void showBubble(int type, String text) {
    say(text);
  }

  /** The player's goods, which a stall of the player sells. */
  public void setGoods(Vector goods) {
    this.goods = goods;
    if (stall != null)
      stall.items = goods;
  }

  /** Puts the goods of the avatar's type first, each part keeping its order. */
  public static void arrange(Vector goods, int avatarType) {
    int front = 0;
    for (int i = 0; i < goods.size(); i++) {
      Goods g = (Goods) goods.elementAt(i);
      if (g.type == avatarType) {
        goods.removeElementAt(i);
        goods.insertElementAt(g, front++);
      }
    }
  }

  /**
   * The player: the aura of a state at the feet, the body, the name with the busy mark, the
   * label or tag with its mark, the own stall, the trade box, the bubble.
   */
  public void paint(Graphics g) {
    int sx = x + World.offsetX;
    int sy = y + World.offsetY;
    if (state != 0)
      g.drawImage(WorldObject.art(3), sx, sy, Graphics.HCENTER | Graphics.VCENTER);
    g.setColor(isSelf ? 0x3060c0 : friend ? 0x30a040 : 0xc06030);
    g.fillRect(sx - 8, sy - 24, 16, 24);
    g.setColor(selected ? Theme.highlight : 0xffe0c0);
    g.fillRect(sx - 5 + direction * 2, sy - 21, 10, 8);
    int ny = sy - 26 - Fonts.normal.getLineHeight();
    Fonts.normal.draw(g, name, sx, ny, Graphics.HCENTER | Graphics.TOP, isSelf ? Theme.highlight : Theme.lightText);
    if (busy)
      g.drawImage(WorldObject.art(6), sx - Fonts.normal.width(name) / 2 - 2, ny, Graphics.RIGHT | Graphics.TOP);
    if (label != null && label.length() > 0) {
      Fonts.normal.draw(g, label, sx, sy + 1, Graphics.HCENTER | Graphics.TOP, Theme.highlight);
      g.drawImage(WorldObject.art(4), sx - Fonts.normal.width(label) / 2 - 2, sy + 1, Graphics.RIGHT | Graphics.TOP);
    }
    if (stall != null && local)
      stall.paint(g);
    if (trade != null)
      trade.paint(g);
    paintBubble(g);
    paintActivity(g);
  }

  /** Over the player: the emotion shown (profile.dat 24 + emotion), fishing, archery. */
  public void paintActivity(Graphics g) {
    int e = getEmotion();
    if (e > 0)
      g.drawImage(Resources.loadImage("/profile.dat", 24 + e), x + World.offsetX + 9, y + World.offsetY - 20, Graphics.LEFT | Graphics.BOTTOM);
    if (fishing != null)
      fishing.paint(g);
    if (archery != null)
      archery.paint(g);
  }

  /** The chat bubble over the player's head. */
  public void paintBubble(Graphics g) {
    String text = getBubble();
    if (text == null)
      return;
    String[] lines = Fonts.normal.wrap(text, 100);
    int lh = Fonts.normal.getLineHeight();
    int w = 0;
    for (int i = 0; i < lines.length; i++)
      w = Math.max(w, Fonts.normal.width(lines[i]));
    int bx = x + World.offsetX - w / 2 - 3;
    int by = y + World.offsetY - 30 - lh - lines.length * lh - 4;
    g.setColor(0xffffff);
    g.fillRoundRect(bx, by, w + 6, lines.length * lh + 4, 6, 6);
    g.setColor(0);
    g.drawRoundRect(bx, by, w + 6, lines.length * lh + 4, 6, 6);
    for (int i = 0; i < lines.length; i++)
      Fonts.normal.draw(g, lines[i], bx + 3, by + 2 + i * lh, Graphics.LEFT | Graphics.TOP, 0);
  }
}
