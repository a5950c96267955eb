/*
 * Each factory builds a box from its text wrapped to GameCanvas.wrapWidth, sets its colour,
 * commands and flags, and shows it; hideLoading finds a loading box through Screen.dialog, and
 * handleKey decides per key between closing, firing the select command or passing on to Popup.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Message, alert, confirm and loading boxes over the current screen. A dismissable box closes on
 * any key; the others on their commands.
 */
public class Dialog extends Popup {
  String[] lines;
  private int color = Theme.text;
  private boolean loading;

  protected Dialog(String text, MenuCommand select, MenuCommand close) {
    lines = Fonts.normal.wrap(text, GameCanvas.wrapWidth);
    selectCommand = select;
    closeCommand = close;
    width = GameCanvas.width - 24;
    // The height is capped at the screen less two bars; for example, 10 lines of 12 px give 136
    // px.
    height = Math.min(lines.length * Fonts.normal.getLineHeight() + 16, GameCanvas.height - 2 * Theme.barHeight);
    x = 12;
  }

  private static MenuCommand ok() {
    return new MenuCommand(-1, "OK", new DismissAction());
  }

  public static void showMessage(String text, boolean dismissable) {
    Dialog d = new Dialog(text, ok(), null);
    d.dismissable = dismissable;
    d.show();
  }

  public static void showAlert(String text, boolean dismissable) {
    Dialog d = new Dialog(text, ok(), null);
    d.color = Theme.alert;
    d.dismissable = dismissable;
    d.show();
  }

  public static void showConfirm(String text, MenuCommand yes, MenuCommand no) {
    new Dialog(text, yes, no).show();
  }

  public static void showLoading(boolean dismissable) {
    // A loading box already on top closes first, so a repeated call replaces it.
    hideLoading();
    Dialog d = new Dialog("...", null, null);
    d.loading = true;
    d.dismissable = dismissable;
    d.show();
  }

  /** Closes the loading box, and only that. */
  public static void hideLoading() {
    if (Screen.dialog instanceof Dialog && ((Dialog) Screen.dialog).loading)
      Screen.dialog.close();
  }

  public boolean handleKey(int key) {
    // The order of these checks matters: a non-dismissable loading box swallows every key, and a
    // dismissable box closes on any key but -5, -6 and -7, where -7 falls through to Popup.
    if (loading && !dismissable)
      return true;
    if (dismissable && key != -5 && key != -6 && key != -7) {
      close();
      return true;
    }
    if (key == -5 || key == -6) {
      if (selectCommand != null)
        selectCommand.fire();
      else
        close();
      return true;
    }
    return super.handleKey(key);
  }

  public void paint(Graphics g, boolean focused) {
    // Only an alert box gets the alert border; every other colour gets the frame border.
    g.setColor(color == Theme.alert ? Theme.alert : Theme.frame);
    g.fillRect(x, top, width, height);
    g.setColor(Theme.panel);
    g.fillRect(x + 2, top + 2, width - 4, height - 4);
    int lh = Fonts.normal.getLineHeight();
    if (loading) {
      // This cycles from one to four dots, one more every 4 frames: frames 0 to 3 show one dot, 12
      // to 15 show four, and frame 16 starts again.
      String dots = "....".substring(0, 1 + (GameCanvas.frame / 4) % 4);
      Fonts.normal.draw(g, dots, x + width / 2, top + 8, Graphics.HCENTER | Graphics.TOP, color);
      return;
    }
    for (int i = 0; i < lines.length; i++)
      Fonts.normal.draw(g, lines[i], x + width / 2, top + 8 + i * lh, Graphics.HCENTER | Graphics.TOP, color);
  }
}
