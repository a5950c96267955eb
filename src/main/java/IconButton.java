/*
 * Paints one selectable entry, either as a text row or as an icon cell. When focused, both styles
 * fill their bounds with the highlight colour first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A popup item: style 0 is a row (icon, text and detail), style 1 an icon cell framed when
 * focused.
 */
public class IconButton extends Component {
  public int id;
  public int style;
  public Image image;
  public String text = "";
  public String detail;

  public IconButton(int id) {
    this.id = id;
  }

  public void setImage(Image image) {
    this.image = image;
  }

  public void paint(Graphics g, boolean focused) {
    if (style == 1) {
      if (focused) {
        g.setColor(Theme.highlight);
        g.fillRect(x, y, width, height);
      }
      if (image != null)
        g.drawImage(image, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
      return;
    }
    if (focused) {
      g.setColor(Theme.highlight);
      g.fillRect(x, y, width, height);
    }
    int tx = x + 2;
    if (image != null) {
      g.drawImage(image, tx, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
      // Text starts 3 px after the icon. A 16 px icon at x = 10 sits at 12, and its text at 31.
      tx += image.getWidth() + 3;
    }
    Fonts.normal.draw(g, text, tx, y + 1, Graphics.LEFT | Graphics.TOP, Theme.text);
    // The detail goes on a second line in the frame colour. The height must fit two lines, as
    // ListDialog.addRow sets it.
    if (detail != null)
      Fonts.normal.draw(g, detail, tx, y + 1 + Fonts.normal.getLineHeight(), Graphics.LEFT | Graphics.TOP, Theme.frame);
  }
}
