/**
 * A character of the map the player can act on (its action bits) and talk to.
 */
public class Npc extends WorldObject {
  public int actions;
  public int npcId;

  public Npc(ObjectData data) {
    super(data);
    npcId = data.id;
    actions = data.bonus;
  }

  /** The action bits follow the last 4/2, 4/3 or 4/8 (data.bonus). */
  public void update() {
    actions = data.bonus;
  }

  /** Talking (29): the NPC's name and its label (4/3, 4/8) in a message box. */
  public void interact(boolean talk, Object a, Object b, Object c) {
    Dialog.showMessage(name + ": " + data.label, false);
  }
}
