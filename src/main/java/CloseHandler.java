/**
 * Any command dismisses the popup and then opens menu 2.
 */
final class CloseHandler implements CommandHandler {
  CloseHandler(SettingsScreen parent) {
  }
  
  public final void handleCommand(Object cmd) {
    Popup.dismiss(true);
    Menus.open(2);
  }
}
