/**
 * What is known of an animal: its ids, names, growth stage and the action bits it offers.
 */
public class LivestockInfo {
  public int id;
  public int itemId;
  public String code = "";
  public String name = "";
  public String description = "";
  public int stage;
  public int variant;
  public int actions;
}
