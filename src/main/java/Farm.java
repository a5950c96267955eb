import java.util.Vector;

/**
 * The farm being shown: its plots, and whether it is the local player's own (the owner is then
 * GameState.player, otherwise GameState.visitedPlayer). dirty[i] says plot i has changed since the
 * farm view last drew it.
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

  /** Keeps count plots: those there stay, new ones are bare soil. */
  public void resize(int count) {
    while (plots.size() < count) {
      Plot plot = new Plot();
      plot.init();
      plots.addElement(plot);
    }
    plots.setSize(count);
    plotCount = count;
    dirty = new boolean[count];
  }

  public Plot getPlot(int index) {
    return (Plot) plots.elementAt(index);
  }

  /** The owner of the farm shown. */
  public PlayerInfo owner() {
    return ownFarm ? GameState.player : GameState.visitedPlayer;
  }

  /** Every frame: the plants grow; a plot whose stage changed gets its new picture. */
  public void update() {
    for (int i = 0; i < plotCount; i++) {
      Plot plot = getPlot(i);
      byte stage = plot.stage;
      plot.updateStage();
      if (plot.stage != stage) {
        plot.updateImage();
        dirty[i] = true;
      }
    }
  }
}
