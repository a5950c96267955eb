import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fishing at the player's spot, on the client only: cast() throws the line, a little later a fish
 * bites and hangs on the line (caughtItem) until the next cast or leaving hands it to the player,
 * whose catches are kept in catches. While the line is out it counts down as a loop task.
 */
public class Fishing implements Runnable {
  public static Vector catches = new Vector();
  private static final String[] NAMES = {"C\u00E1 ch\u00E9p", "C\u00E1 r\u00F4", "C\u00E1 tr\u00EA", "C\u00E1 l\u00F3c"};
  public FishCatch caughtItem;
  public Player player;
  public int x;
  public int y;
  /** Frames until the bite while the line is out; 0 when it is in. */
  public int wait;

  public Fishing(int x, int y, int id, Player player) {
    this.x = x;
    this.y = y;
    this.player = player;
  }

  /** The float (profile.dat 0) lands 40 px in front of the spot. */
  public int floatX() {
    return x + player.direction * 40;
  }

  /** Hands over what hangs on the line, then throws it; the bite comes in 1 to 3 seconds. */
  public void cast() {
    if (caughtItem != null)
      player.takeItem(caughtItem);
    caughtItem = null;
    wait = 20 + MathUtil.random(40);
    Screen.pendingTasks.addElement(this);
  }

  /** Each frame while the line is out; the bite puts a fish on the line and offers casting again. */
  public void run() {
    if (player.fishing != this) {
      Screen.pendingTasks.removeElement(this);
      return;
    }
    if (--wait > 0)
      return;
    Screen.pendingTasks.removeElement(this);
    int kind = 1 + MathUtil.random(4);
    FishCatch fish = new FishCatch();
    fish.id = kind;
    fish.name = NAMES[kind - 1];
    fish.info = (100 + MathUtil.random(900)) + " g";
    fish.image = image(kind);
    caughtItem = fish;
    if (player == Player.self)
      ActionMenu.showFishingOptions();
  }

  /** The rod, and the line to the bobbing float while it is out or to the fish on it. */
  public void paint(Graphics g) {
    int tipX = player.x + player.direction * 14 + World.offsetX;
    int tipY = player.y - 26 + World.offsetY;
    g.setColor(0x604020);
    g.drawLine(player.x + World.offsetX, player.y - 14 + World.offsetY, tipX, tipY);
    g.setColor(0xffffff);
    if (wait > 0) {
      int fy = y + World.offsetY - 2 + (GameCanvas.frame >> 2) % 2;
      g.drawLine(tipX, tipY, floatX() + World.offsetX, fy);
      g.drawImage(image(0), floatX() + World.offsetX, fy, Graphics.HCENTER | Graphics.VCENTER);
    } else if (caughtItem != null) {
      g.drawLine(tipX, tipY, tipX, tipY + 10);
      g.drawImage(caughtItem.image, tipX, tipY + 10, Graphics.HCENTER | Graphics.TOP);
    }
  }

  /** The float (0) and the fish (1 to 4) of profile.dat. */
  public static Image image(int index) {
    return Resources.loadImage("/profile.dat", index);
  }
}
