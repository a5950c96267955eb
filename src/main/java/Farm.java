import java.util.Vector;

/**
 * The farm being shown: its plots, and whether it is the local player's own.
 */
public class Farm {
  private static Farm instance;
  public boolean ownFarm;
  public int plotCount;
  public boolean[] dirty = new boolean[0];
  private final Vector plots = new Vector();

  public static Farm getInstance() {
    if (instance == null)
      instance = new Farm();
    return instance;
  }

  public void addPlot(Plot plot) {
    plots.addElement(plot);
    plotCount = plots.size();
    if (dirty.length < plotCount) {
      boolean[] d = new boolean[plotCount];
      System.arraycopy(dirty, 0, d, 0, dirty.length);
      dirty = d;
    }
  }

  public void resize(int count) {
    while (plots.size() < count)
      plots.addElement(new Plot());
    plots.setSize(count);
    plotCount = count;
    dirty = new boolean[count];
  }

  public Plot getPlot(int index) {
    return (Plot) plots.elementAt(index);
  }

  public void update() {
  }
}
