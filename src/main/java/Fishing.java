import java.util.Vector;

/**
 * Fishing at the player's spot: cast, wait, catch.
 */
public class Fishing {
  public static Vector catches = new Vector();
  public FishCatch caughtItem;
  public Player player;
  public int x;
  public int y;

  public Fishing(int x, int y, int id, Player player) {
    this.x = x;
    this.y = y;
    this.player = player;
  }

  public void cast() {
  }
}
