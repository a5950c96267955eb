import java.util.Vector;

/**
 * The buddy list: names with avatars. The left soft key removes the selected buddy (6/7), select
 * or typing writes to it (5/2). isBuddy marks the players entering a room as friends.
 */
public class BuddyScreen extends Screen {
  public static int page;
  public static Vector buddies = new Vector();
  private final ListDialog list = ListDialog.panel(this);

  public BuddyScreen() {
    super(true);
    name = "BUDDY_SCREEN";
    title = Texts.get(25);
    leftCommand = new MenuCommand(1, "X\u00f3a", this);
    centerCommand = new MenuCommand(2, "Nh\u1eafn tin", this);
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
    fill();
  }

  /** Opens the screen over the current one; the buddies asked for (6/1) fill it. */
  public static void open() {
    final BuddyScreen screen = new BuddyScreen();
    screen.show(1, true);
    ListRequest.pending = new ListRequest() {
      protected void take(Vector entries) {
        buddies = entries;
        screen.fill();
      }
    };
    Dialog.showLoading(true);
    Requests.requestBuddies();
  }

  private void fill() {
    list.clearRows();
    for (int i = 0; i < buddies.size(); i++) {
      PlayerInfo buddy = (PlayerInfo) buddies.elementAt(i);
      list.addRow(buddy.name, "", buddy.getAvatar());
    }
    list.place(Theme.barHeight);
  }

  public void removeBuddy(int id) {
    for (int i = buddies.size() - 1; i >= 0; i--)
      if (((PlayerInfo) buddies.elementAt(i)).id == id)
        buddies.removeElementAt(i);
    fill();
  }

  public static boolean isBuddy(int id) {
    for (int i = 0; i < buddies.size(); i++)
      if (((PlayerInfo) buddies.elementAt(i)).id == id)
        return true;
    return false;
  }

  /** Typed text goes to the selected buddy. */
  public void showMessage(String text) {
    if (list.index() < 0)
      return;
    Dialog.showLoading(true);
    Requests.sendMessage(((PlayerInfo) buddies.elementAt(list.index())).id, text);
  }

  public void handleCommand(Object cmd) {
    int id = ((MenuCommand) ((Object[]) cmd)[0]).id;
    if (id == -5 || id == -6) {
      SoftKeys.handle(this, id);
    } else if (id == 1 && list.index() >= 0) {
      Requests.removeBuddy(((PlayerInfo) buddies.elementAt(list.index())).id);
    } else if (id == 2 && list.index() >= 0) {
      InputBox box = (InputBox) inputField;
      box.attached = true;
      addComponent(box);
      box.focus();
    } else {
      super.handleCommand(cmd);
    }
  }

  public boolean handleKey(int type, int key) {
    if (super.handleKey(type, key))
      return true;
    return type == 0 && list.handleKey(key);
  }
}
