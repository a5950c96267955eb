import java.util.Vector;

/**
 * A player's stall on the map, selling the owner's goods for a while.
 */
public class Stall extends MapObject {
  public static int selectedItemId = -1;
  public Vector items = new Vector();
  public Player owner;
  public int slot;
  public int duration;

  public Stall(Player owner) {
    this.owner = owner;
    kind = 5;
  }

  public void start(int slot, int duration, String text) {
    this.slot = slot;
    update(duration, text);
    owner.setBusy(true);
  }

  public void update(int duration, String text) {
    this.duration = duration;
    name = text;
    items = owner.goods;
  }

  public void close() {
    owner.setBusy(false);
    owner.stall = null;
  }
}
