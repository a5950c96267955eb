import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's fonts: a MIDP font with line wrapping.
 */
public final class Fonts {
  public static final Fonts normal = new Fonts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
  public static final Fonts bold = new Fonts(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
  public final Font font;

  private Fonts(Font font) {
    this.font = font;
  }

  public int getLineHeight() {
    return font.getHeight();
  }

  public int width(String s) {
    return font.stringWidth(s);
  }

  public void draw(Graphics g, String s, int x, int y, int anchor, int color) {
    g.setFont(font);
    g.setColor(color);
    g.drawString(s, x, y, anchor);
  }

  /**
   * Breaks at spaces so that each line fits maxWidth; a word wider than that is cut by
   * characters. "\n" also breaks. Always at least one line.
   */
  public String[] wrap(String text, int maxWidth) {
    Vector lines = new Vector();
    int start = 0;
    int n = text.length();
    while (start <= n) {
      int end = start;
      int lastSpace = -1;
      while (end < n && text.charAt(end) != '\n') {
        if (font.substringWidth(text, start, end - start + 1) > maxWidth)
          break;
        if (text.charAt(end) == ' ')
          lastSpace = end;
        end++;
      }
      if (end < n && text.charAt(end) != '\n' && lastSpace > start)
        end = lastSpace;
      if (end == start && end < n && text.charAt(end) != '\n')
        end++;
      lines.addElement(text.substring(start, end));
      if (end >= n)
        break;
      start = text.charAt(end) == ' ' || text.charAt(end) == '\n' ? end + 1 : end;
    }
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }
}
