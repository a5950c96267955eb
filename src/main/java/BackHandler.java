/**
 * Resumes the current screen, then shows text 46 as a message.
 */
final class BackHandler implements CommandHandler {
  BackHandler(SettingsScreen parent) {
  }

  public final void handleCommand(Object cmd) {
    ((Screen)GameCanvas.getCurrentScreen()).resume();
    Dialog.showMessage(Texts.get(46), false);
  }
}
