import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The player's home (room type 0): the owner's name, who else is in, and the goods of the
 * profile. Its menu asks for the goods (the action menu's own-profile commands, or the owner's
 * goods through the popup's callback), the owner's buddies, the room's pets and the friends to
 * invite; at home it also goes to the player's pen room; leaving asks the server for a public map.
 */
public class ProfileScreen extends Screen implements Callback {
  public static Vector goods = new Vector();
  private final ListDialog list = ListDialog.panel(this);
  private final ActionMenu actions = new ActionMenu();
  private String visitors = "";

  public ProfileScreen() {
    name = "PROFILE_SCREEN";
    leftCommand = new MenuCommand(1, Texts.get(37), this);
    rightCommand = new MenuCommand(2, Texts.get(15), this);
    if (ActionMenu.m_softBtns[0] == null)
      ActionMenu.init();
    for (int i = 0; i < 4; i++)
      ActionMenu.m_softBtns[i].visible = false;
    ActionMenu.m_screen = this;
    ActionMenu.m_defaultLeftCmd = leftCommand;
    ActionMenu.m_defaultRightCmd = rightCommand;
  }

  /** Shows the owner, the other players in the room and the goods. */
  public void refresh() {
    Player owner = World.findPlayer(GameState.roomOwnerId);
    title = owner != null ? owner.name : Texts.get(535);
    StringBuffer names = new StringBuffer();
    for (int i = 0; i < World.objects.size(); i++) {
      Object o = World.objects.elementAt(i);
      if (o instanceof Player && o != owner)
        names.append(names.length() > 0 ? ", " : "").append(((Player) o).name);
    }
    visitors = names.toString();
    list.clearRows();
    for (int i = 0; i < goods.size(); i++) {
      Goods g = (Goods) goods.elementAt(i);
      list.addRow(g.title, g.description, g.icon != null ? g.icon : Resources.loadImage("/common.dat", 46));
    }
    list.place(Theme.barHeight + Fonts.normal.getLineHeight() + 2);
  }

  /** The goods shown; on the own profile they are the local player's (8/2 adds to them). */
  public static void setGoods(Vector list) {
    goods = list;
    if (GameCanvas.getCurrentScreen() instanceof ProfileScreen)
      ((ProfileScreen) GameCanvas.getCurrentScreen()).refresh();
    if (GameState.roomOwnerId == GameState.player.id)
      Player.self.setGoods(list);
  }

  /** The owner's goods (8/5): {ownerId, goods}. */
  public void onResult(Object result) {
    setGoods((Vector) ((Object[]) result)[1]);
  }

  public void handleCommand(Object cmd) {
    switch (((MenuCommand) ((Object[]) cmd)[0]).id) {
      case 1:
        Vector items = new Vector();
        if (GameState.roomOwnerId == GameState.player.id) {
          items.addElement(new MenuCommand(10, Texts.get(535), actions));
          items.addElement(new MenuCommand(18, Texts.get(264), actions));
          items.addElement(new MenuCommand(5, Texts.get(248), this));
          items.addElement(new MenuCommand(7, Texts.get(550), this));
        } else {
          items.addElement(new MenuCommand(6, Texts.get(535), this));
        }
        items.addElement(new MenuCommand(3, Texts.get(25), this));
        items.addElement(new MenuCommand(4, Texts.get(510), this));
        showMenu(items, 0);
        return;
      case 2:
        Dialog.showLoading(true);
        Requests.changeChannel(-2);
        return;
      case 3:
        Dialog.showLoading(true);
        Requests.requestBuddyList(GameState.roomOwnerId);
        return;
      case 4:
        Requests.requestPets(GameState.roomId);
        return;
      case 5:
        Dialog.showLoading(true);
        Requests.requestInvites(GameState.roomId);
        return;
      case 6:
        Popup.instance.callback = this;
        Requests.requestGoods(GameState.roomOwnerId);
        return;
      case 7:
        Dialog.showLoading(true);
        Requests.setRoom(1);
        Requests.goHome(GameState.player.id);
        return;
      default:
        super.handleCommand(cmd);
    }
  }

  public boolean handleKey(int type, int key) {
    if (super.handleKey(type, key))
      return true;
    return type == 0 && list.handleKey(key);
  }

  public void render() {
    super.render();
    Fonts.normal.draw(GameCanvas.graphics, visitors, 4, Theme.barHeight + 1, Graphics.LEFT | Graphics.TOP, Theme.lightText);
  }
}
