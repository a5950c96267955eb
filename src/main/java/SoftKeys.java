/**
 * The chat input's soft keys: -5 sends the typed text through the screen's showMessage (an empty
 * text is not sent), -6 opens the emoticon picker.
 */
public final class SoftKeys {
  public static void handle(Screen screen, int id) {
    InputBox box = (InputBox) screen.inputField;
    if (box == null)
      return;
    switch (id) {
      case -5:
        String text = box.getText().trim();
        box.close();
        if (text.length() > 0)
          screen.showMessage(text);
        return;
      case -6:
        new TabBarPanel(box).show();
        return;
    }
  }
}
