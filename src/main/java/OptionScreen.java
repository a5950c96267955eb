import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

/**
 * The player's options ("T\u00F9y ch\u1ECDn", opened by the more menu, 11): the settings the
 * server stores on the client (9/30), one "key: value" line each. The right soft key goes back.
 */
public class OptionScreen extends Screen {
  public OptionScreen() {
    name = "OPTION_SCREEN";
    title = Texts.get(246);
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
  }

  public void render() {
    super.render();
    Graphics g = GameCanvas.graphics;
    int y = Theme.barHeight + Theme.padding;
    Enumeration keys = Settings.values.keys();
    if (!keys.hasMoreElements())
      Fonts.normal.draw(g, "(tr\u1ED1ng)", GameCanvas.width / 2, y, Graphics.HCENTER | Graphics.TOP, Theme.lightText);
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      Fonts.normal.draw(g, key + ": " + Settings.get(key), Theme.padding, y, Graphics.LEFT | Graphics.TOP, Theme.lightText);
      y += Fonts.normal.getLineHeight();
    }
  }
}
