import javax.microedition.lcdui.Graphics;

/**
 * The chat input of a screen. While focused it takes typed characters and puts its own commands
 * on the soft keys: emoticons (-6), send (-5) and close (-7), all handled by the screen.
 */
public class InputBox extends Component {
  public boolean attached;
  private final Screen screen;
  private final StringBuffer text = new StringBuffer();
  private final MenuCommand[] commands;
  private MenuCommand[] saved;

  public InputBox(Screen screen) {
    this.screen = screen;
    setBounds(0, GameCanvas.height - Theme.barHeight - Theme.inputHeight, GameCanvas.width, Theme.inputHeight);
    commands = new MenuCommand[]{new MenuCommand(-6, "Bi\u1ec3u t\u01b0\u1ee3ng", screen),
        new MenuCommand(-5, "G\u1eedi", screen), new MenuCommand(-7, Texts.get(0), screen)};
  }

  public String getText() {
    return text.toString();
  }

  public void setText(String s) {
    text.setLength(0);
    text.append(s);
  }

  public void focus() {
    screen.focus = this;
    if (saved == null)
      saved = new MenuCommand[]{screen.leftCommand, screen.centerCommand, screen.rightCommand};
    screen.leftCommand = commands[0];
    screen.centerCommand = commands[1];
    screen.rightCommand = commands[2];
  }

  /** Empties the input, takes it off the screen and gives back the screen's soft keys. */
  public void close() {
    text.setLength(0);
    attached = false;
    screen.removeComponent(this);
    if (screen.focus == this)
      screen.focus = null;
    if (saved != null) {
      screen.leftCommand = saved[0];
      screen.centerCommand = saved[1];
      screen.rightCommand = saved[2];
      saved = null;
    }
  }

  /** Printable characters are typed, backspace (8 or -8) deletes, enter (10) sends. */
  public boolean handleKey(int key) {
    if (key == 10 || key == 13) {
      commands[1].fire();
    } else if (key == 8 || key == -8) {
      if (text.length() > 0)
        text.setLength(text.length() - 1);
    } else if (key >= 32) {
      text.append((char) key);
    } else {
      return false;
    }
    return true;
  }

  public void paint(Graphics g, boolean focused) {
    g.setColor(Theme.panel);
    g.fillRect(x, y, width, height);
    g.setColor(Theme.frame);
    g.drawRect(x, y, width - 1, height - 1);
    String s = text.toString() + ((GameCanvas.frame & 8) == 0 ? "|" : "");
    int w = Fonts.normal.width(s);
    int tx = w > width - 6 ? x + width - 3 - w : x + 3;
    g.setClip(x + 1, y, width - 2, height);
    Fonts.normal.draw(g, s, tx, y + 3, Graphics.LEFT | Graphics.TOP, Theme.text);
    g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
  }
}
