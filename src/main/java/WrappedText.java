/**
 * Wraps "title:_line" to the screen width minus margins, cuts the title's length off the first
 * line when that line is longer, and stores lines times line height, minus one.
 */
public final class WrappedText {
  public String   text;
  public String[] lines;
  public int      totalHeight;
  public int      kind;

  public WrappedText(int kind, String title, String line) {
    this.kind = kind;
    this.text = title;
    if(line != null) {
     line = this.text + ":_" + line;
    } else {
      line = this.text + ":_"; //$NON-NLS-1$
    }
    lines = Fonts.normal.wrap(line, GameCanvas.width - 40 - Theme.padding);
    if (lines[0].length() > this.text.length())
      lines[0] = lines[0].substring(this.text.length(), lines[0].length());
    totalHeight = lines.length * Fonts.normal.getLineHeight() - 1;
  }
}
