import java.util.Vector;

/**
 * The handler of the public map's side-menu commands: settings (0), buddies (24), messages (31),
 * charts (38), ranking and news (40, then 43 and 44), and in the pen room the pen's door: open
 * (41) and close (42), which opens again by itself 20 s later. showTextList lists names.
 */
public class Dialogs implements CommandHandler {
  public static final Dialogs instance = new Dialogs();

  public void handleCommand(Object cmd) {
    switch (((MenuCommand) ((Object[]) cmd)[0]).id) {
      case 0:
        new SettingsScreen().show();
        return;
      case 24:
        BuddyScreen.open();
        return;
      case 31:
        MessageScreen.open();
        return;
      case 38:
        ChartScreen chart = new ChartScreen();
        chart.show(1, true);
        chart.refresh();
        return;
      case 40:
        Vector items = new Vector();
        items.addElement(new MenuCommand(43, Texts.get(555), this));
        items.addElement(new MenuCommand(44, "Tin t\u1ee9c", this));
        GameCanvas.getCurrentScreen().showMenu(items, 1);
        return;
      case 43:
      case 44:
        Dialog.showLoading(true);
        Requests.requestRanking(((MenuCommand) ((Object[]) cmd)[0]).id - 42);
        return;
      case 41:
        PublicMapScene.setPublicState(true);
        return;
      case 42:
        PublicMapScene.setPublicState(false);
        PublicMapScene scene = (PublicMapScene) GameCanvas.getCurrentScreen();
        scene.autoResetPending = true;
        scene.lastActionTime = System.currentTimeMillis();
        return;
    }
  }

  /** A popup of the lines under the title and header. */
  public void showTextList(String title, String header, String[] lines, Object a, Object b, Object c, boolean d) {
    Vector rows = new Vector();
    for (int i = 0; i < lines.length; i++) {
      ListItem row = new ListItem();
      row.title = lines[i];
      rows.addElement(row);
    }
    Popup.instance.showTable((byte) 0, -1, (title + " " + header).trim(), rows, true, false, null, null, null);
  }
}
