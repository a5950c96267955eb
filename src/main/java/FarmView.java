import java.util.Vector;

/**
 * The farm screen: the plots of the farm shown and the toolbar of items.
 */
public class FarmView extends Screen {
  private static FarmView instance;
  public Toolbar toolbar = new Toolbar();

  public FarmView() {
    name = "FARM_SCREEN";
  }

  public static FarmView getInstance() {
    if (instance == null)
      instance = new FarmView();
    return instance;
  }

  public void reload() {
  }

  public void refresh() {
  }

  public void updateSlot(int slot, int amount) {
  }

  public static void invalidate() {
  }

  public static void showPlotMessage(byte plotIndex, String message) {
  }

  public void setItems(Vector items, Vector quantities) {
  }

  /** The items of the farm's toolbar. */
  public static class Toolbar {
    public void addItem(Item item, int position) {
    }
  }
}
