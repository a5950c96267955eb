import javax.microedition.lcdui.Graphics;

/**
 * The bar at the top of the map: the player's level, gold and experience; on map 33 the team
 * slots under it.
 */
public final class Hud {
  public static void draw(PlayerInfo player, int columns, int row, boolean teams) {
    Graphics g = GameCanvas.graphics;
    g.setColor(Theme.frame);
    g.fillRect(0, 0, GameCanvas.width, Theme.barHeight);
    String level = "Lv " + (player.level < 0 ? 0 : player.level);
    int w = GameCanvas.width / columns;
    Fonts.bold.draw(g, level, 2, 2, Graphics.LEFT | Graphics.TOP, Theme.highlight);
    Fonts.normal.draw(g, player.gold + "$", w, 2, Graphics.LEFT | Graphics.TOP, Theme.lightText);
    Fonts.normal.draw(g, player.experience + " xp", 2 * w, 2, Graphics.LEFT | Graphics.TOP, Theme.lightText);
    if (teams && World.mapId == 33)
      TeamPanel.paint(g);
  }
}
