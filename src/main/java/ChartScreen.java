/**
 * A chart of the server's data.
 */
public class ChartScreen extends Screen {
  public static final String SCREEN_NAME = "CHART_SCREEN";

  public ChartScreen() {
    name = SCREEN_NAME;
  }

  public void refresh() {
  }

  public void setData(int page, int column, int[] heights, int[] widths) {
  }
}
