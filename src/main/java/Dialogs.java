/**
 * The handler of the public map's side-menu commands.
 */
public class Dialogs implements CommandHandler {
  public static final Dialogs instance = new Dialogs();

  public void handleCommand(Object cmd) {
  }

  public void showTextList(String title, String header, String[] lines, Object a, Object b, Object c, boolean d) {
  }
}
