import java.util.Vector;

/**
 * A trade between the local player and another.
 */
public class TradeSession {
  public static Vector offers = new Vector();
  public Player partner;
  public int x;
  public int y;
  public boolean opened;
  public String message;

  public TradeSession(int x, int y, int id, Player partner) {
    this.x = x;
    this.y = y;
    this.partner = partner;
  }

  public void open() {
    opened = true;
  }

  public void update(byte result, String text, int itemId, String itemName, int amount, String note, String image) {
    message = text;
  }
}
