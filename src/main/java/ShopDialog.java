import java.util.Vector;

/**
 * The items of the stall the player faces in the list popup. Picking one makes it the stall's
 * selected item (Stall.selectedItemId) and closes the list.
 */
public class ShopDialog implements CommandHandler {
  private static final ShopDialog instance = new ShopDialog();
  private static Vector items;

  /** The stall's items, none selected yet (the action menu calls open(true, -1)). */
  public static void open(boolean stall, int selected) {
    Stall s = (Stall) World.focused;
    items = s.items;
    MapObject owner = s.name.length() > 0 ? (MapObject) s : s.owner;
    for (int i = 0; i < items.size(); i++)
      ((Goods) items.elementAt(i)).prepare();
    Popup.instance.showTable((byte) 0, -1, owner.name, items, true, false, null,
        new MenuCommand(-3, Texts.get(7), instance), null);
    Stall.selectedItemId = -1;
  }

  public void handleCommand(Object cmd) {
    Stall.selectedItemId = ((Goods) items.elementAt(((IconButton) Popup.instance.selected).id)).id;
    Popup.instance.close();
  }
}
