import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The base of every screen: three soft-key commands, its components, the open dialog, the effects
 * drawn over every screen and the tasks the game loop runs each frame.
 */
public class Screen implements CommandHandler {
  public static Vector effects = new Vector();
  public static Popup dialog;
  /** Runnables the loop runs every frame (the Connection hands over its packets this way). */
  public static Vector pendingTasks = new Vector();
  public String name = "";
  public String title;
  public MenuCommand leftCommand;
  public MenuCommand centerCommand;
  public MenuCommand rightCommand;
  /** The part of the screen above the chat input. */
  public Component inputBar;
  public Component inputField;
  public Component focus;
  public Screen previous;
  protected final Vector components = new Vector();
  private boolean fullScreen;

  public Screen() {
    this(false);
  }

  /** With chat, the screen gets an input that typing opens. */
  public Screen(boolean chat) {
    if (chat) {
      inputField = new InputBox(this);
      inputBar = new Component();
      inputBar.setBounds(0, 0, GameCanvas.width, GameCanvas.height - Theme.inputHeight);
    }
  }

  public final void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  public void show(int transition) {
    show(transition, false);
  }

  /** With keepPrevious the screen shown now is where back() returns. */
  public void show(int transition, boolean keepPrevious) {
    Screen old = GameCanvas.getCurrentScreen();
    if (keepPrevious && old != this)
      previous = old;
    if (old != this)
      ListRequest.pending = null;
    ActionMenu.m_menu = null;
    GameCanvas.setCurrentScreen(this);
  }

  public void back() {
    if (previous != null)
      previous.show(0);
  }

  /** Closes whatever covers the screen. */
  public void resume() {
    Popup.dismiss(true);
  }

  public void closeDialog() {
    dialog = null;
  }

  public void addComponent(Component c) {
    if (!components.contains(c))
      components.addElement(c);
  }

  public void removeComponent(Component c) {
    components.removeElement(c);
  }

  public void showMenu(Vector commands, int side) {
    ActionMenu.m_menu = new PopupMenu(commands, side);
  }

  /** Text sent from the chat input. */
  public void showMessage(String text) {
  }

  /** -7 closes the chat input, -8 goes back. */
  public void handleCommand(Object cmd) {
    switch (((MenuCommand) ((Object[]) cmd)[0]).id) {
      case -7:
        if (inputField != null)
          ((InputBox) inputField).close();
        return;
      case -8:
        back();
        return;
    }
  }

  /**
   * type 0 is a press, 1 a release. The dialog, then the menu, then the focused component take a
   * press; then the soft keys fire their commands. A character opens the chat input. Returns true
   * when the key was used.
   */
  public boolean handleKey(int type, int key) {
    if (dialog != null) {
      if (type == 0)
        dialog.handleKey(key);
      return true;
    }
    if (ActionMenu.m_menu != null) {
      if (type == 0)
        ActionMenu.m_menu.handleKey(key);
      return true;
    }
    if (type != 0)
      return false;
    if (focus != null && focus.handleKey(key))
      return true;
    MenuCommand command = null;
    switch (key) {
      case -6:
        command = leftCommand;
        break;
      case -7:
        command = rightCommand;
        break;
      case -5:
        command = centerCommand;
        break;
    }
    if (command != null) {
      command.fire();
      return true;
    }
    if (key >= 32 && inputField != null) {
      InputBox box = (InputBox) inputField;
      box.attached = true;
      addComponent(box);
      box.focus();
      return box.handleKey(key);
    }
    return false;
  }

  public void updateFrame() {
    updateLogic();
    updateScene();
  }

  public void updateLogic() {
  }

  public void updateScene() {
    if (ActionMenu.m_menu != null)
      ActionMenu.m_menu.update();
  }

  /** The screen's own drawing: by default its background and, unless full screen, its title. */
  public void render() {
    Graphics g = GameCanvas.graphics;
    g.setColor(Theme.background);
    g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
    if (!fullScreen && title != null) {
      g.setColor(Theme.frame);
      g.fillRect(0, 0, GameCanvas.width, Theme.barHeight);
      Fonts.bold.draw(g, title, GameCanvas.width / 2, 2, Graphics.HCENTER | Graphics.TOP, Theme.lightText);
    }
  }

  /** One frame: the screen, its components, the effects, the menu, the dialog, the soft keys. */
  public final void paint() {
    Graphics g = GameCanvas.graphics;
    render();
    for (int i = 0; i < components.size(); i++) {
      Component c = (Component) components.elementAt(i);
      c.paint(g, c == focus);
    }
    for (int i = 0; i < effects.size(); i++)
      ((Effect) effects.elementAt(i)).paint(g);
    if (ActionMenu.m_menu != null)
      ActionMenu.m_menu.paint(g);
    if (dialog != null)
      dialog.paint(g, true);
    if (dialog != null)
      paintSoftKeys(g, dialog.selectCommand, null, dialog.closeCommand);
    else if (ActionMenu.m_menu != null)
      paintSoftKeys(g, new MenuCommand(Texts.get(7), null), null, new MenuCommand(Texts.get(0), null));
    else
      paintSoftKeys(g, leftCommand, centerCommand, rightCommand);
  }

  private static void paintSoftKeys(Graphics g, MenuCommand left, MenuCommand center, MenuCommand right) {
    int y = GameCanvas.height - Theme.barHeight;
    g.setColor(Theme.frame);
    g.fillRect(0, y, GameCanvas.width, Theme.barHeight);
    if (left != null)
      Fonts.bold.draw(g, left.label, 2, y + 2, Graphics.LEFT | Graphics.TOP, Theme.lightText);
    if (center != null)
      Fonts.bold.draw(g, center.label, GameCanvas.width / 2, y + 2, Graphics.HCENTER | Graphics.TOP, Theme.highlight);
    if (right != null)
      Fonts.bold.draw(g, right.label, GameCanvas.width - 2, y + 2, Graphics.RIGHT | Graphics.TOP, Theme.lightText);
  }
}
