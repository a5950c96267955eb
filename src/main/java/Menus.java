/**
 * The menus of the game by number.
 */
public final class Menus {
  /** 2: the current screen's main menu, its command 0 (the public map's side menu). */
  public static void open(int id) {
    if (id == 2)
      new MenuCommand(0, "", GameCanvas.getCurrentScreen()).fire();
  }
}
