import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The archery game of the local player, on the client only: a target (profile.dat 5) swings up and
 * down 60 px in front of the player, shoot() looses an arrow (6) straight ahead at chest height,
 * and when it reaches the target it scores 10 if the target's centre is within 4 px, 5 within 8 px,
 * else misses; each result rises over the target and adds to the score.
 */
public class Archery {
  public Player player;
  public int score;
  public int shots;
  /** The target's offset from the player's chest, -30 to 30, and its step. */
  private int swing;
  private int step = 2;
  /** The arrow's distance from the player; -1 while none flies. */
  private int arrow = -1;

  public Archery(Player player) {
    this.player = player;
  }

  private int chestY() {
    return player.y - 12;
  }

  /** Each tick: the target swings, a flying arrow moves 6 px and is scored where the target is. */
  public void update() {
    swing += step;
    if (swing >= 30 || swing <= -30)
      step = -step;
    if (arrow < 0)
      return;
    arrow += 6;
    if (arrow < 60)
      return;
    arrow = -1;
    int miss = Math.abs(swing);
    int points = miss <= 4 ? 10 : miss <= 8 ? 5 : 0;
    score += points;
    String text = points > 0 ? "+" + points : "Tr\u01B0\u1EE3t";
    FloatingText result = new FloatingText(targetX() + World.offsetX, chestY() + swing + World.offsetY - 12, text, null, null);
    result.start();
    Screen.effects.addElement(result);
  }

  /** Looses an arrow unless one is already flying. */
  public void shoot() {
    if (arrow >= 0)
      return;
    arrow = 0;
    shots++;
  }

  public int targetX() {
    return player.x + player.direction * 60;
  }

  /** The target, the flying arrow and the score, over the player. */
  public void paint(Graphics g) {
    int ox = World.offsetX;
    int oy = World.offsetY;
    Image target = Resources.loadImage("/profile.dat", 5);
    g.drawImage(target, targetX() + ox, chestY() + swing + oy, Graphics.HCENTER | Graphics.VCENTER);
    if (arrow >= 0)
      g.drawImage(Resources.loadImage("/profile.dat", 6), player.x + player.direction * arrow + ox, chestY() + oy,
          Graphics.HCENTER | Graphics.VCENTER);
    Fonts.bold.draw(g, "\u0110i\u1EC3m: " + score + "/" + shots, player.x + ox, player.y + oy + 2, Graphics.HCENTER | Graphics.TOP, Theme.highlight);
  }
}
