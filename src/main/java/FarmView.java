import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The farm screen: the owner, the farm's objects (1/89) on its map, the plots with their stage and
 * their water, bugs and weeds marks, and the toolbar of items with their quantities. Left and right
 * pick a toolbar item; the left soft key asks for the farm again, the right one goes back.
 */
public class FarmView extends Screen {
  private static final int CELL_W = 28;
  private static final int CELL_H = 22;
  private static final int FIELD_Y = 34;
  private static FarmView instance;
  public Toolbar toolbar = new Toolbar();
  /** The plots as drawn; a plot is drawn on it anew when Farm.dirty says so. */
  private Image field;
  /** The water, bugs and weeds marks (common.dat 28 to 30). */
  private final Image[] marks = new Image[3];

  public FarmView() {
    name = "FARM_SCREEN";
    leftCommand = new MenuCommand(1, Texts.get(249), this);
    rightCommand = new MenuCommand(-8, Texts.get(15), this);
    for (int i = 0; i < 3; i++)
      marks[i] = Resources.loadImage("/common.dat", 28 + i);
  }

  public static FarmView getInstance() {
    if (instance == null)
      instance = new FarmView();
    return instance;
  }

  /** Shows the farm at its own place, every picture taken anew; back() returns to the screen it covers. */
  public void reload() {
    invalidate();
    World.resetView();
    show(0, true);
  }

  /** The public map the farm covered took the farm's map: it asks for its room again (9/2). */
  public void back() {
    if (previous instanceof PublicMapScene)
      Requests.refresh();
    super.back();
  }

  /** The plots changed in number or owner: the field is laid out and drawn anew. */
  public void refresh() {
    field = null;
  }

  /** 1/94: the quantity of a toolbar slot; a slot used up leaves the toolbar. */
  public void updateSlot(int slot, int amount) {
    toolbar.setCount(slot, amount);
  }

  /**
   * Every plot and toolbar icon takes its picture anew (a seed's image may have arrived); the field
   * is drawn anew, so plots that are gone leave it.
   */
  public static void invalidate() {
    Farm farm = Farm.getInstance();
    for (int i = 0; i < farm.plotCount; i++)
      farm.getPlot(i).updateImage();
    if (instance == null)
      return;
    instance.refresh();
    for (int i = 0; i < instance.toolbar.items.size(); i++)
      ((Item) instance.toolbar.items.elementAt(i)).loadIcon();
  }

  /** A message rising over the plot. */
  public static void showPlotMessage(byte plotIndex, String message) {
    int columns = columns();
    FloatingText text = new FloatingText(fieldX(columns) + (plotIndex % columns) * CELL_W + CELL_W / 2,
        FIELD_Y + (plotIndex / columns) * CELL_H, message, null, null);
    text.start();
    effects.addElement(text);
  }

  /** 15/120: the toolbar's items and their quantities (Integer). */
  public void setItems(Vector items, Vector quantities) {
    toolbar.items = items;
    toolbar.counts = quantities;
    toolbar.selected = 0;
  }

  public void handleCommand(Object cmd) {
    if (((MenuCommand) ((Object[]) cmd)[0]).id == 1)
      Requests.loadFarm(Farm.getInstance().owner().id);
    else
      super.handleCommand(cmd);
  }

  public boolean handleKey(int type, int key) {
    if (super.handleKey(type, key))
      return true;
    if (type != 0 || key != -3 && key != -4)
      return false;
    toolbar.selected = Math.max(0, Math.min(toolbar.items.size() - 1, toolbar.selected + (key == -3 ? -1 : 1)));
    return true;
  }

  /** The plants grow while the farm shows. */
  public void updateLogic() {
    Farm.getInstance().update();
  }

  public void render() {
    Graphics g = GameCanvas.graphics;
    World.paintBackground();
    World.paintObjects();
    PlayerInfo owner = Farm.getInstance().owner();
    g.setColor(Theme.frame);
    g.fillRect(0, 0, GameCanvas.width, FIELD_Y - 4);
    Image avatar = (Image) Cache.get("a" + owner.avatarId);
    g.drawImage(avatar != null ? avatar : owner.getAvatar(), 3, 3, Graphics.LEFT | Graphics.TOP);
    Fonts.bold.draw(g, owner.name, 30, 2, Graphics.LEFT | Graphics.TOP, Theme.lightText);
    Fonts.normal.draw(g, "Lv " + owner.level, 30, 2 + Fonts.bold.getLineHeight(), Graphics.LEFT | Graphics.TOP, Theme.highlight);
    Fonts.normal.draw(g, World.farmName, GameCanvas.width - 3, 2, Graphics.RIGHT | Graphics.TOP, Theme.lightText);
    paintField(g);
    toolbar.paint(g, GameCanvas.height - Theme.barHeight - 20);
  }

  private void paintField(Graphics g) {
    Farm farm = Farm.getInstance();
    int columns = columns();
    int w = columns * CELL_W;
    int h = Math.max(1, (farm.plotCount + columns - 1) / columns) * CELL_H;
    boolean all = field == null || field.getWidth() != w || field.getHeight() != h;
    if (all)
      field = Image.createImage(w, h);
    Graphics fg = field.getGraphics();
    if (all) {
      fg.setColor(Theme.background);
      fg.fillRect(0, 0, w, h);
    }
    for (int i = 0; i < farm.plotCount; i++) {
      if (!all && !farm.dirty[i])
        continue;
      farm.dirty[i] = false;
      Plot plot = farm.getPlot(i);
      int x = (i % columns) * CELL_W;
      int y = (i / columns) * CELL_H;
      fg.setColor(Theme.background);
      fg.fillRect(x, y, CELL_W, CELL_H);
      if (plot.image != null)
        fg.drawImage(plot.image, x + 2, y + 3, Graphics.LEFT | Graphics.TOP);
      byte[] troubles = {plot.water, plot.bugs, plot.weeds};
      for (int k = 0; k < 3; k++)
        if (troubles[k] != 0 && marks[k] != null)
          fg.drawRegion(marks[k], 0, 0, 6, 6, 0, x + 20, y + 2 + 7 * k, Graphics.LEFT | Graphics.TOP);
    }
    g.drawImage(field, fieldX(columns), FIELD_Y, Graphics.LEFT | Graphics.TOP);
  }

  private static int columns() {
    return Math.max(1, (GameCanvas.width - 8) / CELL_W);
  }

  private static int fieldX(int columns) {
    return (GameCanvas.width - columns * CELL_W) / 2;
  }

  /** The items of the farm's toolbar, their quantities (Integer) and the one picked. */
  public static class Toolbar {
    public Vector items = new Vector();
    public Vector counts = new Vector();
    public int selected;

    /** A bought item takes that place in the toolbar (the end at most), one of it. */
    public void addItem(Item item, int position) {
      int i = Math.min(position, items.size());
      items.insertElementAt(item, i);
      counts.insertElementAt(new Integer(1), i);
    }

    void setCount(int slot, int amount) {
      if (amount > 0) {
        counts.setElementAt(new Integer(amount), slot);
        return;
      }
      items.removeElementAt(slot);
      counts.removeElementAt(slot);
      selected = Math.max(0, Math.min(selected, items.size() - 1));
    }

    /** The icons with their quantities in a row, from the one picked when they do not all fit. */
    void paint(Graphics g, int y) {
      g.setColor(Theme.frame);
      g.fillRect(0, y, GameCanvas.width, 20);
      int fit = Math.max(1, (GameCanvas.width - 4) / 22);
      int first = Math.max(0, selected - fit + 1);
      for (int i = first; i < items.size() && i < first + fit; i++) {
        Item item = (Item) items.elementAt(i);
        int x = 4 + (i - first) * 22;
        if (i == selected) {
          g.setColor(Theme.highlight);
          g.fillRect(x - 2, y, 20, 20);
          Fonts.bold.draw(g, item.name, 2, y - Fonts.bold.getLineHeight(), Graphics.LEFT | Graphics.TOP, Theme.highlight);
        }
        if (item.icon != null)
          g.drawImage(item.icon, x, y + 2, Graphics.LEFT | Graphics.TOP);
        Fonts.normal.draw(g, counts.elementAt(i).toString(), x + 18, y + 20, Graphics.RIGHT | Graphics.BOTTOM, Theme.lightText);
      }
    }
  }
}
