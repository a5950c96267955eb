/**
 * The session's state: 28 while in the game on a public map (the map sends its keep-alive then),
 * 0 otherwise; and its mode, 1 in the player's own pen room.
 */
public final class Session {
  public static int state;
  private static int mode;

  public static int getMode() {
    return mode;
  }

  public static void setMode(int m) {
    mode = m;
  }
}
