/**
 * A soft-key or menu entry. Firing it hands new Object[]{this} to its handler.
 */
public class MenuCommand {
  public static MenuCommand cancel = new MenuCommand(-1, Texts.get(46), new DismissAction());
  public int id;
  public String label;
  public CommandHandler handler;

  public MenuCommand(int id, String label, CommandHandler handler) {
    this.id = id;
    this.label = label;
    this.handler = handler;
  }

  public MenuCommand(String label, CommandHandler handler) {
    this(-1, label, handler);
  }

  public final void fire() {
    if (handler != null)
      handler.handleCommand(new Object[]{this});
  }
}
