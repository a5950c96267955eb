/**
 * The menus of the game by number.
 */
public final class Menus {
  public static void open(int id) {
  }
}
