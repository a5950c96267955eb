import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The shop screen: tabs of entries (ShopEntry, Goods or ObjectData) with their icons, names and
 * prices, and the balance. Callers leave each list they receive in the static tabs; selectTab(i)
 * shows tabs[i] in tab i, rebuild() shows tabs[0] in the current tab (4/11 puts the players in
 * tab 3 so). Up and down move between entries, left and right between the tabs this screen
 * holds, the right soft key goes back. Layout 0 gives one-line rows with the price and the
 * selected entry's details below; layout 1 two-line rows with the details.
 */
public class ShopScreen extends Screen {
  public static Vector[] tabs = new Vector[8];
  private static final String[] FARM_TABS = {"H\u1ea1t gi\u1ed1ng", "D\u1ee5ng c\u1ee5", "Trang tr\u00ed"};
  public int tabIndex;
  public int ownerId;
  public String ownerName;
  public byte shopMode;
  public byte layout;
  public byte kind;
  /** The list each tab of this screen shows; null for a tab it does not hold. */
  final Vector[] lists = new Vector[tabs.length];
  /** The selected entry of the current tab, and the first row drawn. */
  int index;
  private int first;
  int balance = -1;

  public ShopScreen(byte mode, byte layout, byte kind) {
    name = "SHOP_SCREEN";
    shopMode = mode;
    this.layout = layout;
    this.kind = kind;
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
  }

  /**
   * The title is set here, after the callers have set the owner. The shop always goes back to the
   * screen it was first shown over.
   */
  public void show(int transition, boolean keepPrevious) {
    if ((kind == 3 || kind == 4) && ownerName != null)
      title = ownerName;
    else if (shopMode == 27 && layout == 1)
      title = "Kho";
    else if (kind == 6)
      title = "V\u1eadt ph\u1ea9m";
    else
      title = Texts.get(54);
    super.show(transition, keepPrevious || previous == null);
  }

  public void setBalance(int balance) {
    this.balance = balance;
  }

  /** The farm entry of that id gets new gold and coin prices. */
  public void updateEntry(int entryId, int first, int second) {
    for (int t = 0; t < lists.length; t++)
      for (int i = 0; lists[t] != null && i < lists[t].size(); i++) {
        Object o = lists[t].elementAt(i);
        if (o instanceof ShopEntry && ((ShopEntry) o).id == entryId) {
          ((ShopEntry) o).buyGold = first;
          ((ShopEntry) o).buyCoin = second;
          ((ShopEntry) o).updatePriceText();
        }
      }
  }

  /** The current tab shows the list just received in tabs[0]. */
  public void rebuild() {
    fill(tabs[0]);
  }

  public void selectTab(int index) {
    tabIndex = index;
    fill(tabs[index]);
  }

  /** The tab keeps its own copy: callers reuse the vectors of tabs. */
  private void fill(Vector list) {
    Vector copy = list == null ? null : new Vector(list.size());
    for (int i = 0; list != null && i < list.size(); i++) {
      Object o = list.elementAt(i);
      if (o instanceof Goods)
        ((Goods) o).prepare();
      copy.addElement(o);
    }
    lists[tabIndex] = copy;
    index = 0;
    first = 0;
  }

  public void addGoods(Goods goods) {
    if (lists[tabIndex] == null)
      lists[tabIndex] = new Vector();
    goods.prepare();
    lists[tabIndex].addElement(goods);
  }

  /** The goods of that key leave every tab, when this shop is of that owner. */
  public void removeGoods(int ownerId, String key) {
    if (ownerId != this.ownerId)
      return;
    for (int t = 0; t < lists.length; t++)
      for (int i = lists[t] == null ? -1 : lists[t].size() - 1; i >= 0; i--) {
        Object o = lists[t].elementAt(i);
        if (o instanceof Goods && key.equals(((Goods) o).key))
          lists[t].removeElementAt(i);
      }
    clamp();
  }

  /** The entry of that id in the current tab now has that quantity (its "name (quantity)" label too). */
  public void updateItem(int id, int quantity) {
    Vector list = lists[tabIndex];
    for (int i = 0; list != null && i < list.size(); i++) {
      Object o = list.elementAt(i);
      if (o instanceof ListItem && ((ListItem) o).id == id) {
        ListItem item = (ListItem) o;
        item.quantity = quantity;
        if (item instanceof Goods && ((Goods) item).label != null) {
          ((Goods) item).label = ((Goods) item).name + " (" + quantity + ")";
          item.title = ((Goods) item).label;
        }
      }
    }
  }

  private int count() {
    return lists[tabIndex] == null ? 0 : lists[tabIndex].size();
  }

  private void clamp() {
    if (index >= count())
      index = Math.max(0, count() - 1);
  }

  public boolean handleKey(int type, int key) {
    if (super.handleKey(type, key))
      return true;
    if (type != 0)
      return false;
    switch (key) {
      case -1:
        if (index > 0)
          index--;
        return true;
      case -2:
        if (index < count() - 1)
          index++;
        return true;
      case -3:
      case -4:
        int step = key == -3 ? -1 : 1;
        for (int t = tabIndex + step; t >= 0 && t < lists.length; t += step)
          if (lists[t] != null) {
            tabIndex = t;
            index = 0;
            first = 0;
            return true;
          }
        return true;
    }
    return false;
  }

  private String tabLabel(int t) {
    return kind == 0 && layout == 0 && t < FARM_TABS.length ? FARM_TABS[t] : String.valueOf(t + 1);
  }

  private static String text(Object e) {
    if (e instanceof ShopEntry)
      return ((ShopEntry) e).name;
    if (e instanceof ObjectData)
      return ((ObjectData) e).name;
    return ((ListItem) e).title;
  }

  /** Goods with a label (players) have no price. */
  private static String price(Object e) {
    if (e instanceof ShopEntry)
      return ((ShopEntry) e).priceText;
    if (e instanceof Goods && ((Goods) e).label == null)
      return ((Goods) e).priceText();
    return "";
  }

  private static String detail(Object e) {
    if (e instanceof ShopEntry)
      return ((ShopEntry) e).detail();
    if (e instanceof ObjectData)
      return ((ObjectData) e).description;
    if (e instanceof Goods && ((Goods) e).description.length() == 0)
      return ((Goods) e).extraInfo;
    return ((ListItem) e).description;
  }

  private static Image icon(Object e) {
    Image image = null;
    if (e instanceof ShopEntry)
      image = ImageCache.getImage(((ShopEntry) e).id);
    else if (e instanceof ListItem)
      image = ((ListItem) e).icon;
    return image != null ? image : ImageCache.instance.defaultSeed;
  }

  public void render() {
    super.render();
    Graphics g = GameCanvas.graphics;
    int w = GameCanvas.width;
    int lh = Fonts.normal.getLineHeight();
    int tabH = Math.max(18, lh + 4);
    int y = Theme.barHeight;
    g.setColor(Theme.frame);
    g.fillRect(0, y, w, tabH);
    int x = 2;
    for (int t = 0; t < lists.length; t++) {
      if (lists[t] == null)
        continue;
      String label = tabLabel(t);
      int tw = 22 + Fonts.normal.width(label);
      g.setColor(t == tabIndex ? Theme.panel : Theme.background);
      g.fillRect(x, y + 1, tw, tabH - 1);
      Image mark = Resources.loadImage("/common.dat", t == tabIndex ? 33 : 32);
      if (mark != null)
        g.drawImage(mark, x + 2, y + tabH / 2, Graphics.LEFT | Graphics.VCENTER);
      Fonts.normal.draw(g, label, x + 20, y + (tabH - lh) / 2, Graphics.LEFT | Graphics.TOP, t == tabIndex ? Theme.text : Theme.lightText);
      x += tw + 2;
    }
    if (balance >= 0) {
      String s = String.valueOf(balance);
      int bx = w - 2 - Fonts.normal.width(s);
      Fonts.normal.draw(g, s, bx, y + (tabH - lh) / 2, Graphics.LEFT | Graphics.TOP, Theme.highlight);
      Image gold = Resources.loadImage("/common.dat", 34);
      if (gold != null)
        g.drawImage(gold, bx - 2, y + tabH / 2, Graphics.RIGHT | Graphics.VCENTER);
    }
    Vector list = lists[tabIndex];
    int top = y + tabH + 2;
    int panelH = layout == 0 ? 2 * lh + 6 : 0;
    int bottom = GameCanvas.height - Theme.barHeight - panelH;
    int rowH = Math.max(18, (layout == 0 ? lh : 2 * lh) + 4);
    int rows = Math.max(1, (bottom - top) / rowH);
    if (index < first)
      first = index;
    if (index >= first + rows)
      first = index - rows + 1;
    for (int i = first; list != null && i < list.size() && i < first + rows; i++) {
      Object e = list.elementAt(i);
      int ry = top + (i - first) * rowH;
      g.setColor(i == index ? Theme.highlight : Theme.panel);
      g.fillRect(2, ry, w - 4, rowH - 2);
      g.drawImage(icon(e), 4, ry + (rowH - 2) / 2, Graphics.LEFT | Graphics.VCENTER);
      Fonts.normal.draw(g, text(e), 22, ry + 1, Graphics.LEFT | Graphics.TOP, Theme.text);
      if (layout == 0)
        Fonts.normal.draw(g, price(e), w - 4, ry + 1, Graphics.RIGHT | Graphics.TOP, Theme.frame);
      else
        Fonts.normal.draw(g, detail(e), 22, ry + 1 + lh, Graphics.LEFT | Graphics.TOP, Theme.frame);
    }
    if (panelH > 0 && list != null && index < list.size()) {
      g.setColor(Theme.panel);
      g.fillRect(0, bottom, w, panelH);
      String[] lines = Fonts.normal.wrap(detail(list.elementAt(index)), w - 8);
      for (int i = 0; i < lines.length && i < 2; i++)
        Fonts.normal.draw(g, lines[i], 4, bottom + 3 + i * lh, Graphics.LEFT | Graphics.TOP, Theme.text);
    }
  }
}
