import javax.microedition.lcdui.Graphics;

/**
 * A band across the middle of the screen with a text, shown for 60 frames.
 */
public class Banner extends Effect {
  private final String text;

  public Banner(String text) {
    this.text = text;
  }

  protected int duration() {
    return 60;
  }

  public void paint(Graphics g) {
    int h = Fonts.bold.getLineHeight() + 8;
    int y = GameCanvas.centerY - h / 2;
    g.setColor(Theme.frame);
    g.fillRect(0, y, GameCanvas.width, h);
    Fonts.bold.draw(g, text, GameCanvas.centerX, y + 4, Graphics.HCENTER | Graphics.TOP, Theme.highlight);
  }
}
