/*
 * Shows a list of commands in a box above a soft-key corner. update() slides the box up into place
 * over frames. handleKey moves the selection, or clears ActionMenu.m_menu to close the menu,
 * firing the selected command when one is chosen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A menu of commands rising from the left (side 0) or right (side 1) soft key. Selecting closes
 * it and fires the command.
 */
public class PopupMenu {
  private final Vector commands;
  private final int side;
  private int index;
  /**
   * Pixels the box sits below its resting place: it starts at 8 and update() lowers it by 2, so it
   * settles after four calls.
   */
  private int rise;

  public PopupMenu(Vector commands, int side) {
    this.commands = commands;
    this.side = side;
    rise = 8;
  }

  /** Slides the menu up into place. */
  public void update() {
    if (rise > 0)
      rise -= 2;
  }

  public boolean handleKey(int key) {
    int n = commands.size();
    switch (key) {
      case -1:
        // Adding n keeps the sum non-negative, so up from 0 wraps to n - 1 (n = 3 gives 2).
        index = (index + n - 1) % n;
        break;
      case -2:
        index = (index + 1) % n;
        break;
      case -5:
      case -6:
        // Cleared before firing, so a command that opens another menu keeps it.
        ActionMenu.m_menu = null;
        ((MenuCommand) commands.elementAt(index)).fire();
        break;
      case -7:
        ActionMenu.m_menu = null;
        break;
    }
    return true;
  }

  public void paint(Graphics g) {
    int lh = Fonts.normal.getLineHeight() + 4;
    int w = 0;
    for (int i = 0; i < commands.size(); i++)
      w = Math.max(w, Fonts.normal.width(((MenuCommand) commands.elementAt(i)).label));
    w += 16;
    int h = commands.size() * lh + 4;
    int x = side == 0 ? 0 : GameCanvas.width - w;
    // The box's bottom rests on the soft-key bar once rise reaches 0.
    int y = GameCanvas.height - Theme.barHeight - h + rise;
    g.setColor(Theme.frame);
    g.fillRect(x, y, w, h);
    g.setColor(Theme.panel);
    g.fillRect(x + 2, y + 2, w - 4, h - 4);
    for (int i = 0; i < commands.size(); i++) {
      if (i == index) {
        g.setColor(Theme.highlight);
        g.fillRect(x + 2, y + 2 + i * lh, w - 4, lh);
      }
      Fonts.normal.draw(g, ((MenuCommand) commands.elementAt(i)).label, x + 8, y + 4 + i * lh, Graphics.LEFT | Graphics.TOP, Theme.text);
    }
  }
}
