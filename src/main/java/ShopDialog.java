import java.util.Vector;

/**
 * The items of the stall the player faces (or the local player's own goods) in the list popup.
 * Picking one makes it the stall's selected item (Stall.selectedItemId) and closes the list.
 */
public class ShopDialog implements CommandHandler {
  private static final ShopDialog instance = new ShopDialog();
  private static Vector items;

  /** selected is the index of the item to select first, -1 for none. */
  public static void open(boolean stall, int selected) {
    MapObject owner;
    if (stall) {
      Stall s = (Stall) World.focused;
      items = s.items;
      owner = s.name.length() > 0 ? (MapObject) s : s.owner;
    } else {
      items = Player.self.goods;
      owner = Player.self;
    }
    for (int i = 0; i < items.size(); i++)
      ((Goods) items.elementAt(i)).prepare();
    Popup.instance.showTable((byte) 0, -1, owner.name, items, true, false, null,
        new MenuCommand(-3, Texts.get(7), instance), null);
    Stall.selectedItemId = -1;
    if (selected >= 0 && selected < items.size()) {
      Popup.instance.getItem(selected).focus();
      Stall.selectedItemId = ((Goods) items.elementAt(selected)).id;
    }
  }

  public void handleCommand(Object cmd) {
    Stall.selectedItemId = ((Goods) items.elementAt(((IconButton) Popup.instance.selected).id)).id;
    Popup.instance.close();
  }
}
