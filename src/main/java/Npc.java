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

  /** Talking (29): what the NPC says, its description, in a message box. */
  public void interact(boolean talk, Object a, Object b, Object c) {
    Dialog.showMessage(name + ": " + data.description, false);
  }
}
