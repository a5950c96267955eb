/*
 * Each frame covers the whole screen with one black row repeated, growing more transparent as age
 * rises.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Fades the screen in from black over 10 frames.
 */
public class FadeEffect extends Effect {
  private final int[] row = new int[GameCanvas.width];

  protected int duration() {
    return 10;
  }

  public void paint(Graphics g) {
    // Age 0, or -1 before start, gives 255 (opaque); age 5 gives 128; age 10 gives 0.
    int alpha = 255 - 255 * Math.max(age, 0) / duration();
    for (int i = 0; i < row.length; i++)
      row[i] = alpha << 24;
    for (int y = 0; y < GameCanvas.height; y++)
      g.drawRGB(row, 0, row.length, 0, y, row.length, 1, true);
  }
}
