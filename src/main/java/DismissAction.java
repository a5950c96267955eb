/**
 * Closes the open dialog.
 */
public final class DismissAction implements CommandHandler {
  public final void handleCommand(Object cmd) {
    Popup.dismiss(false);
  }
}
