import java.util.Enumeration;

/**
 * The settings the server stored (Settings.values), over the current screen. Close reopens the
 * screen's menu, cancel goes back to the screen.
 */
public class SettingsScreen extends Popup {
  public SettingsScreen() {
    selectCommand = new MenuCommand(-1, Texts.get(0), new CloseHandler(this));
    closeCommand = new MenuCommand(-1, Texts.get(46), new BackHandler(this));
    title = Texts.get(277);
    scrollable = true;
    for (Enumeration keys = Settings.values.keys(); keys.hasMoreElements();) {
      String key = (String) keys.nextElement();
      IconButton row = new IconButton(items.size());
      row.text = key;
      row.detail = Settings.get(key);
      row.height = Fonts.normal.getLineHeight() * 2 + 2;
      addItem(row, false);
    }
    setLayout(1);
  }
}
