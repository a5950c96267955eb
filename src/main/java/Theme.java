/**
 * Colours and sizes shared by every screen.
 */
public final class Theme {
  public static final int background = 0x2a4a1e;
  public static final int panel = 0xf4e8c8;
  public static final int frame = 0x6b4a1e;
  public static final int text = 0x202020;
  public static final int lightText = 0xffffff;
  public static final int highlight = 0xffc040;
  public static final int alert = 0xc03020;
  public static final int padding = 4;
  /**
   * Both heights are read from Fonts.normal when Theme is first initialized, so that font must
   * already exist then.
   */
  public static final int barHeight = Fonts.normal.getLineHeight() + 4;
  public static final int inputHeight = Fonts.normal.getLineHeight() + 6;
}
