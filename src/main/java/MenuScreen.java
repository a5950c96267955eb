/*
 * Start menu of two entries tied together by index: keys -1 and -2 move it, the center command (id
 * 1) exits at index 1 or else shows loading and requests going home, and render highlights that
 * entry.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The first screen: play (asks the server to go home) or exit.
 */
public class MenuScreen extends Screen {
  private final String[] entries = {"V\u00e0o game", "Tho\u00e1t"};
  private int index;

  public MenuScreen() {
    name = "MENU_SCREEN";
    title = "N\u00f4ng tr\u1ea1i";
    centerCommand = new MenuCommand(1, Texts.get(7), this);
  }

  public void handleCommand(Object cmd) {
    if (((MenuCommand) ((Object[]) cmd)[0]).id != 1) {
      super.handleCommand(cmd);
      return;
    }
    if (index == 1) {
      GameMidlet.exit();
      return;
    }
    Dialog.showLoading(true);
    Requests.goHome(GameState.player.id);
  }

  public boolean handleKey(int type, int key) {
    if (super.handleKey(type, key))
      return true;
    if (type == 0 && (key == -1 || key == -2)) {
      // Both keys step forward and wrap, so with two entries either key just toggles between 0 and
      // 1.
      index = (index + 1) % entries.length;
      return true;
    }
    return false;
  }

  public void render() {
    super.render();
    Graphics g = GameCanvas.graphics;
    int lh = Fonts.bold.getLineHeight() + 8;
    for (int i = 0; i < entries.length; i++) {
      // Rows start one line above centre: lh 20 and centerY 100 put them at y 80 and 100.
      int y = GameCanvas.centerY - lh + i * lh;
      if (i == index) {
        g.setColor(Theme.highlight);
        g.fillRect(GameCanvas.centerX - 50, y - 2, 100, lh - 4);
      }
      Fonts.bold.draw(g, entries[i], GameCanvas.centerX, y, Graphics.HCENTER | Graphics.TOP, i == index ? Theme.text : Theme.lightText);
    }
  }
}
