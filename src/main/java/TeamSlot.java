/**
 * One of the three team places of map 33: who holds it.
 */
public class TeamSlot {
  public int memberId;
  public String memberName = "";

  /** Id 0 frees the slot. The local player taking a slot joins that team. */
  public void assign(int id, String name) {
    if (Player.self != null && Player.self.group == this && id != Player.self.id)
      Player.self.group = null;
    memberId = id;
    memberName = name;
    if (Player.self != null && id != 0 && id == Player.self.id)
      Player.self.group = this;
  }
}
