import javax.microedition.lcdui.Graphics;

/**
 * A chart of the server's data: a page of bars, each as tall as its height (scaled to the
 * screen) and as wide as its width, the page's column highlighted. Left and right turn the page.
 */
public class ChartScreen extends Screen {
  public static final String SCREEN_NAME = "CHART_SCREEN";
  private int page;
  private int column = -1;
  private int[] heights = new int[0];
  private int[] widths = new int[0];

  public ChartScreen() {
    name = SCREEN_NAME;
    title = "Bi\u1ec3u \u0111\u1ed3";
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
  }

  /** Asks for the page shown again (11/3). */
  public void refresh() {
    Requests.requestChart(page);
  }

  public void setData(int page, int column, int[] heights, int[] widths) {
    this.page = page;
    this.column = column;
    this.heights = heights;
    this.widths = widths;
    title = "Bi\u1ec3u \u0111\u1ed3 " + page;
  }

  public boolean handleKey(int type, int key) {
    if (super.handleKey(type, key))
      return true;
    if (type != 0 || (key != -3 && key != -4))
      return false;
    page = Math.max(0, page + (key == -3 ? -1 : 1));
    refresh();
    return true;
  }

  public void render() {
    super.render();
    Graphics g = GameCanvas.graphics;
    int max = 1;
    for (int i = 0; i < heights.length; i++)
      max = Math.max(max, heights[i]);
    int base = GameCanvas.height - Theme.barHeight - 4;
    int room = base - Theme.barHeight - 8;
    int x = 4;
    for (int i = 0; i < heights.length; i++) {
      int w = i < widths.length ? widths[i] : 8;
      int h = heights[i] * room / max;
      g.setColor(i == column ? Theme.highlight : Theme.panel);
      g.fillRect(x, base - h, w, h);
      x += w + 2;
    }
  }
}
