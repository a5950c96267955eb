import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A panel of items over the current screen: a list (layout 1) or a grid (layout 2). Its select
 * command sits on the left soft key and fire, its close command on the right. Popup.instance is the
 * shared list popup.
 */
public class Popup extends Component implements CommandHandler {
  public static Popup instance = new Popup();
  public MenuCommand closeCommand;
  public MenuCommand selectCommand;
  public Component selected;
  public String title;
  public int mode;
  public boolean scrollable;
  public int columns = 1;
  public int hSpacing;
  public int vSpacing;
  public int top = -1;
  public int bottom;
  public boolean modal;
  public boolean framed = true;
  public boolean dismissable;
  public boolean active = true;
  public Callback callback;
  protected final Vector items = new Vector();
  private Popup below;
  private int scroll;
  private byte kind;
  private int listId;
  private boolean closeOnSelect;

  public void addItem(Component item, boolean focus) {
    item.parent = this;
    items.addElement(item);
    if (focus || selected == null)
      selected = item;
  }

  public Component getItem(int index) {
    return (Component) items.elementAt(index);
  }

  /**
   * Places the items: 1 one under another at the popup's width, 2 in rows of columns. Sets width
   * and height, no taller than the screen less two soft-key bars.
   */
  public void setLayout(int layout) {
    int n = items.size();
    int titleHeight = title != null ? Fonts.bold.getLineHeight() + 2 : 0;
    int px = 4;
    int py = 4 + titleHeight;
    if (layout == 2) {
      int cw = 0;
      int ch = 0;
      for (int i = 0; i < n; i++) {
        cw = Math.max(cw, getItem(i).width);
        ch = Math.max(ch, getItem(i).height);
      }
      for (int i = 0; i < n; i++)
        getItem(i).setBounds(px + (i % columns) * (cw + hSpacing), py + (i / columns) * (ch + vSpacing), cw, ch);
      width = 8 + columns * (cw + hSpacing) - hSpacing;
      height = py + 4 + ((n + columns - 1) / columns) * (ch + vSpacing) - vSpacing;
    } else {
      width = GameCanvas.width - 16;
      int y = py;
      for (int i = 0; i < n; i++) {
        Component c = getItem(i);
        c.setBounds(px, y, width - 8, c.height);
        y += c.height + vSpacing;
      }
      height = y + 4;
    }
    height = Math.min(height, GameCanvas.height - 2 * Theme.barHeight);
    x = (GameCanvas.width - width) / 2;
  }

  public void show() {
    if (Screen.dialog != this) {
      below = Screen.dialog;
      Screen.dialog = this;
    }
    if (top < 0) {
      top = (GameCanvas.height - Theme.barHeight - height) / 2;
      bottom = top + height;
    }
  }

  /** Takes this popup off the screen; the one it covered comes back. */
  public void close() {
    if (Screen.dialog == this)
      Screen.dialog = below;
    below = null;
  }

  /** Closes the open popup, and with all every popup and the screen's menu. */
  public static void dismiss(boolean all) {
    if (Screen.dialog != null) {
      Popup p = Screen.dialog;
      p.close();
      if (all)
        Screen.dialog = null;
    }
    if (all)
      ActionMenu.m_menu = null;
  }

  public void paintBackground() {
    GameCanvas.graphics.setColor(Theme.panel);
    GameCanvas.graphics.fillRect(2, 2, width - 4, height - 4);
  }

  public void paint(Graphics g, boolean focused) {
    int h = Math.min(height, bottom - top);
    g.translate(x, top);
    if (framed) {
      g.setColor(Theme.frame);
      g.fillRect(0, 0, width, h);
    }
    int ch = height;
    height = h;
    paintBackground();
    height = ch;
    if (title != null)
      Fonts.bold.draw(g, title, width / 2, 3, Graphics.HCENTER | Graphics.TOP, Theme.text);
    int clipTop = title != null ? Fonts.bold.getLineHeight() + 4 : 2;
    if (selected != null && scrollable) {
      if (selected.y - scroll + selected.height > h - 4)
        scroll = selected.y + selected.height - h + 4;
      if (selected.y - scroll < clipTop)
        scroll = selected.y - clipTop;
    }
    g.setClip(0, clipTop, width, h - clipTop - 2);
    g.translate(0, -scroll);
    for (int i = 0; i < items.size(); i++)
      getItem(i).paint(g, getItem(i) == selected);
    g.translate(-x, scroll - top);
    g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
  }

  /** Arrows move the selection, fire and the left soft key select, the right soft key closes. */
  public boolean handleKey(int key) {
    if (!active)
      return true;
    int index = items.indexOf(selected);
    int n = items.size();
    switch (key) {
      case -1:
        index -= columns;
        break;
      case -2:
        index += columns;
        break;
      case -3:
        if (columns > 1)
          index--;
        break;
      case -4:
        if (columns > 1)
          index++;
        break;
      case -5:
      case -6:
        if (selected != null && selected.command != null)
          selected.command.fire();
        else if (selectCommand != null)
          selectCommand.fire();
        else
          close();
        return true;
      case -7:
        if (closeCommand != null)
          closeCommand.fire();
        else
          close();
        return true;
      default:
        if (selected != null && selected.handleKey(key))
          return true;
        if (dismissable)
          close();
        return true;
    }
    if (n > 0 && index >= 0 && index < n)
      selected = getItem(index);
    return true;
  }

  private void clear(String title) {
    items.removeAllElements();
    selected = null;
    scroll = 0;
    top = -1;
    this.title = title;
    columns = 1;
    scrollable = true;
    closeCommand = null;
    selectCommand = new MenuCommand(-3, Texts.get(7), this);
  }

  /**
   * Lists entries (ListItem) with their icons and descriptions under a title. Select fires
   * selectCmd when given, else the kind's own action; closeOnSelect closes the popup first.
   * showQuantity adds each entry's quantity to its title.
   */
  public void showTable(byte kind, int listId, String title, Vector entries, boolean closeOnSelect,
      boolean showQuantity, MenuCommand leftCmd, MenuCommand selectCmd, MenuCommand closeCmd) {
    clear(title);
    this.kind = kind;
    this.listId = listId;
    this.closeOnSelect = closeOnSelect;
    int rowHeight = Fonts.normal.getLineHeight() * 2 + 2;
    for (int i = 0; i < entries.size(); i++) {
      ListItem entry = (ListItem) entries.elementAt(i);
      IconButton row = new IconButton(i);
      row.image = entry.icon;
      row.text = entry.text() + (showQuantity ? " x" + entry.quantity : "");
      row.detail = entry.detail();
      row.height = Math.max(rowHeight, entry.icon != null ? entry.icon.getHeight() + 2 : 0);
      addItem(row, false);
    }
    if (selectCmd != null)
      selectCommand = selectCmd;
    if (leftCmd != null)
      selectCommand = leftCmd;
    closeCommand = closeCmd;
    this.entries = entries;
    setLayout(1);
    show();
  }

  private Vector entries;
  private String[] choices;

  /** A list of choices; picking one answers the server with 8/10, the list id and its index. */
  public void showChoices(int listId, byte duration, String message, String[] choices,
      MenuCommand leftCmd, MenuCommand selectCmd, MenuCommand closeCmd) {
    clear(message);
    this.kind = -1;
    this.listId = listId;
    this.choices = choices;
    closeOnSelect = true;
    for (int i = 0; i < choices.length; i++) {
      IconButton row = new IconButton(i);
      row.text = choices[i];
      row.height = Fonts.normal.getLineHeight() + 2;
      addItem(row, false);
    }
    setLayout(1);
    show();
  }

  /** The buddy list popup: names with avatars. */
  public static void showBuddies(int page, Vector buddies) {
    Vector rows = new Vector();
    for (int i = 0; i < buddies.size(); i++) {
      PlayerInfo buddy = (PlayerInfo) buddies.elementAt(i);
      ListItem row = new ListItem();
      row.id = buddy.id;
      row.title = buddy.name;
      row.description = "";
      row.icon = buddy.getAvatar();
      rows.addElement(row);
    }
    instance.showTable((byte) 3, page, Texts.get(25), rows, true, false, null, null, null);
  }

  /** News: a title and its items, each opening its content; or the title alone. */
  public static void showNews(String title, Vector news) {
    if (news == null) {
      Dialog.showMessage(title, false);
      return;
    }
    Vector rows = new Vector();
    for (int i = 0; i < news.size(); i++) {
      NewsItem item = (NewsItem) news.elementAt(i);
      ListItem row = new ListItem();
      row.id = item.id;
      row.title = item.title;
      row.description = item.date;
      rows.addElement(row);
    }
    instance.newsItems = news;
    instance.showTable((byte) 4, -1, title, rows, false, false, null, null, null);
  }

  private Vector newsItems;

  public void handleCommand(Object cmd) {
    if (((MenuCommand) ((Object[]) cmd)[0]).id != -3 || selected == null)
      return;
    int index = ((IconButton) selected).id;
    if (closeOnSelect)
      close();
    switch (kind) {
      case -1:
        Requests.answerChoice(listId, index);
        return;
      case 4:
        NewsItem item = (NewsItem) newsItems.elementAt(index);
        Dialog.showMessage(item.title + "\n" + item.content, false);
        return;
      case 5:
        if (((ListItem) entries.elementAt(index)).id == 0)
          PublicMapScene.showChoiceList(false, 0);
        else
          PublicMapScene.showEntityList();
        return;
      default:
        if (!closeOnSelect)
          close();
    }
  }
}
