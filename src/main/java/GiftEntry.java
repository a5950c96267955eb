/**
 * A gift that can be given.
 */
public class GiftEntry {
  public int id;
  public String name;
  public int amount;
  public int ownerId;

  public GiftEntry(int id, String name, int amount, int ownerId) {
    this.id = id;
    this.name = name;
    this.amount = amount;
    this.ownerId = ownerId;
  }
}
