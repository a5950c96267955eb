/**
 * The archery game of the local player.
 */
public class Archery {
  public Player player;

  public Archery(Player player) {
    this.player = player;
  }

  public void update() {
  }

  public void shoot() {
  }
}
