/**
 * The settings, over the current screen.
 */
public class SettingsScreen extends Popup {
  public SettingsScreen() {
    selectCommand = new MenuCommand(-1, Texts.get(0), new CloseHandler(this));
    closeCommand = new MenuCommand(-1, Texts.get(46), new BackHandler(this));
  }
}
