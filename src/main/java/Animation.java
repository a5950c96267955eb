import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut across one image, shown one a few frames each, looping or stopping at the last.
 */
public class Animation {
  private final Image sheet;
  private final int frames;
  private final boolean loop;
  private int ticks;

  public Animation(Image sheet, int frames, boolean loop) {
    this.sheet = sheet;
    this.frames = frames;
    this.loop = loop;
  }

  public void update() {
    ticks++;
  }

  public void paint(Graphics g, int x, int y, int anchor) {
    if (sheet == null)
      return;
    int w = sheet.getWidth() / frames;
    int index = ticks / 3;
    index = loop ? index % frames : Math.min(index, frames - 1);
    g.drawRegion(sheet, index * w, 0, w, sheet.getHeight(), 0, x, y, anchor);
  }

  /** Asks for a player's avatar image (1/90, answered as 1/90 27/1) unless the cache has it. */
  public static void preload(int playerId) {
    if (ImageCache.getAvatar(playerId) != null)
      return;
    Requests.requestAvatar(playerId);
  }
}
