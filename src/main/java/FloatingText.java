/*
 * Draws a label centred on x whose baseline rises from y as the effect's age grows, with an icon
 * or animation to its left. Before age reaches zero the label holds at y. The text is drawn twice
 * so that a one-pixel shadow shows under it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text with an icon or an animation that rises 1 px a frame and is gone after 30 frames.
 */
public class FloatingText extends Effect {
  private final int x;
  private final int y;
  private final String text;
  private final Image icon;
  private final Animation animation;

  public FloatingText(int x, int y, String text, Image icon, Animation animation) {
    this.x = x;
    this.y = y;
    this.text = text;
    this.icon = icon;
    this.animation = animation;
  }

  protected int duration() {
    return 30;
  }

  public boolean update() {
    if (animation != null)
      animation.update();
    return super.update();
  }

  public void paint(Graphics g) {
    int ty = y - (age < 0 ? 0 : age);
    int w = Fonts.bold.width(text);
    // tx is the text's left edge so the text is centred on x. The icon or animation is
    // right-anchored 2 px left of that edge.
    int tx = x - w / 2;
    if (icon != null)
      g.drawImage(icon, tx - 2, ty, Graphics.RIGHT | Graphics.VCENTER);
    else if (animation != null)
      animation.paint(g, tx - 2, ty, Graphics.RIGHT | Graphics.VCENTER);
    // The shadow goes first, in colour 0, one pixel right and down. The highlight pass is then
    // drawn over it.
    Fonts.bold.draw(g, text, tx + 1, ty - Fonts.bold.getLineHeight() / 2 + 1, Graphics.LEFT | Graphics.TOP, 0);
    Fonts.bold.draw(g, text, tx, ty - Fonts.bold.getLineHeight() / 2, Graphics.LEFT | Graphics.TOP, Theme.highlight);
  }
}
