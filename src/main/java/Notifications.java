/*
 * Counts the unread messages in MessageScreen.stored and, when there is at least one, draws a
 * highlighted badge with that count near the top right, under the bar.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The notices drawn over the map: unread messages that arrived while elsewhere.
 */
public final class Notifications {
  public static void draw() {
    int unread = 0;
    for (int i = 0; i < MessageScreen.stored.size(); i++)
      if (!((Message) MessageScreen.stored.elementAt(i)).read)
        unread++;
    // No badge at all with nothing unread.
    if (unread == 0)
      return;
    Graphics g = GameCanvas.graphics;
    int y = Theme.barHeight + 2;
    g.setColor(Theme.highlight);
    g.fillRect(GameCanvas.width - 30, y, 28, Fonts.normal.getLineHeight() + 2);
    Fonts.normal.draw(g, "\u2709" + unread, GameCanvas.width - 16, y + 1, Graphics.HCENTER | Graphics.TOP, Theme.text);
  }
}
