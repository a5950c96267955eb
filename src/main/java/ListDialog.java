import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A list of entries from the server: pets (2), invitations (3), gifts (4). Type 0 is the list of
 * a screen, drawn under its title bar, whose keys the screen hands over.
 */
public class ListDialog extends Popup {
  private final byte type;
  private Vector entries;
  private int gardenId;

  public ListDialog(byte type) {
    this.type = type;
    scrollable = true;
    selectCommand = new MenuCommand(1, Texts.get(7), this);
    closeCommand = new MenuCommand(0, Texts.get(0), this);
    title = type == 2 ? Texts.get(510) : type == 3 ? Texts.get(248) : type == 4 ? Texts.get(63) : null;
  }

  /** A screen's list: no frame, among the screen's components. */
  static ListDialog panel(Screen screen) {
    ListDialog list = new ListDialog((byte) 0);
    list.framed = false;
    screen.addComponent(list);
    return list;
  }

  /** Pets (Goods) or players (PlayerInfo). */
  public void setEntries(Vector entries) {
    this.entries = entries;
    for (int i = 0; i < entries.size(); i++) {
      Object e = entries.elementAt(i);
      if (e instanceof ListItem)
        addRow(((ListItem) e).text(), ((ListItem) e).detail(), ((ListItem) e).icon);
      else
        addRow(((PlayerInfo) e).name, "", ((PlayerInfo) e).getAvatar());
    }
  }

  public void setGiftEntries(int gardenId, Vector entries) {
    this.gardenId = gardenId;
    this.entries = entries;
    for (int i = 0; i < entries.size(); i++) {
      GiftEntry gift = (GiftEntry) entries.elementAt(i);
      addRow(gift.name, "x" + gift.amount, null);
    }
  }

  /** The list takes the place of the loading box that waited for it. */
  public void show(boolean dismissable) {
    Dialog.hideLoading();
    this.dismissable = dismissable;
    setLayout(1);
    show();
  }

  /** A row: its text, detail and icon; its id is its index. */
  void addRow(String text, String detail, Image icon) {
    IconButton row = new IconButton(items.size());
    row.text = text;
    row.detail = detail;
    row.image = icon;
    row.height = Math.max(Fonts.normal.getLineHeight() * 2 + 2, icon != null ? icon.getHeight() + 2 : 0);
    addItem(row, false);
  }

  /** Empties a screen's list before new rows. */
  void clearRows() {
    items.removeAllElements();
    selected = null;
  }

  /** Lays a screen's list out from y down to the soft keys. */
  void place(int y) {
    setLayout(1);
    top = y;
    bottom = GameCanvas.height - Theme.barHeight;
  }

  /** The selected row's index, -1 when the list is empty. */
  int index() {
    return selected != null ? ((IconButton) selected).id : -1;
  }

  /** Select: a pet's details, an invitation (9/7) or a gift (9/21); close closes. */
  public void handleCommand(Object cmd) {
    int i = index();
    close();
    if (((MenuCommand) ((Object[]) cmd)[0]).id != 1 || i < 0)
      return;
    Object e = entries.elementAt(i);
    switch (type) {
      case 2:
        Goods pet = (Goods) e;
        Dialog.showMessage(pet.title + " Lv " + pet.level + "\n" + pet.description, true);
        return;
      case 3:
        Requests.invite(((PlayerInfo) e).id);
        return;
      case 4:
        Requests.giveGift(gardenId, ((GiftEntry) e).id, ((GiftEntry) e).ownerId);
        return;
    }
  }
}
