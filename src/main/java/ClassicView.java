import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The chat log as a screen: each sender's run of lines (ActionMenu.m_messages) as WrappedText,
 * the newest at the bottom. Up and down scroll; typing chats as on the map.
 */
public class ClassicView extends Screen {
  private final Vector texts = new Vector();
  private int scroll;

  public ClassicView() {
    super(true);
    name = "CLASSIC_VIEW";
    title = Texts.get(76);
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
    refreshChat();
  }

  /** Wraps the log again; the view goes back to its newest line. */
  public void refreshChat() {
    texts.removeAllElements();
    for (int i = 0; i < ActionMenu.m_messages.size(); i++) {
      ChatEntry entry = (ChatEntry) ActionMenu.m_messages.elementAt(i);
      StringBuffer line = new StringBuffer();
      for (int j = 0; j < entry.lines.length; j++)
        line.append(j > 0 ? " " : "").append(entry.lines[j]);
      boolean own = Player.self != null && entry.sender.equals(Player.self.name);
      texts.addElement(new WrappedText(own ? 1 : 0, entry.sender, line.toString()));
    }
    scroll = 0;
  }

  public void showMessage(String text) {
    ActionMenu.sendChat(text);
  }

  public void handleCommand(Object cmd) {
    int id = ((MenuCommand) ((Object[]) cmd)[0]).id;
    if (id == -5 || id == -6)
      SoftKeys.handle(this, id);
    else
      super.handleCommand(cmd);
  }

  public boolean handleKey(int type, int key) {
    if (super.handleKey(type, key))
      return true;
    if (type == 0 && key == -1)
      scroll++;
    else if (type == 0 && key == -2 && scroll > 0)
      scroll--;
    return false;
  }

  /** Draws from the bottom up: the sender in bold, then the lines, the first after the name. */
  public void render() {
    super.render();
    Graphics g = GameCanvas.graphics;
    int lh = Fonts.normal.getLineHeight();
    int top = Theme.barHeight;
    int y = GameCanvas.height - Theme.barHeight - Theme.inputHeight;
    g.setClip(0, top, GameCanvas.width, y - top);
    for (int i = texts.size() - 1 - Math.min(scroll, Math.max(texts.size() - 1, 0)); i >= 0 && y > top; i--) {
      WrappedText t = (WrappedText) texts.elementAt(i);
      y -= t.totalHeight + 3;
      int color = t.kind == 1 ? Theme.highlight : Theme.lightText;
      Fonts.bold.draw(g, t.text, Theme.padding, y, Graphics.LEFT | Graphics.TOP, color);
      int x = Theme.padding + Fonts.bold.width(t.text);
      for (int j = 0; j < t.lines.length; j++) {
        String s = j == 0 && t.lines[0].startsWith(":_") ? ": " + t.lines[0].substring(2) : t.lines[j];
        Fonts.normal.draw(g, s, j == 0 ? x : Theme.padding, y + j * lh, Graphics.LEFT | Graphics.TOP, Theme.lightText);
      }
    }
    g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
  }
}
