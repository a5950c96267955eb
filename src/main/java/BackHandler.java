final class BackHandler implements CommandHandler {
  BackHandler(SettingsScreen parent) {
  }

  public final void handleCommand(Object cmd) {
    ((Screen)GameCanvas.getCurrentScreen()).resume();
    Popup.show(Messages.get(46), false);
  }
}
