import javax.microedition.lcdui.Graphics;

/**
 * An object the server places on the map (category 4): a pet, the pen, or an NPC.
 */
public class WorldObject extends MapObject {
  public ObjectData data;

  public WorldObject(ObjectData data) {
    this.data = data;
    kind = data.kind;
    name = data.name;
    x = data.posX;
    y = data.posY != 0 ? data.posY : World.walkTop + 40;
    image = GameState.openImage;
  }

  /** The object for the data's kind: 4 a pet, 6 the pen, anything else an NPC. */
  public static WorldObject create(ObjectData data) {
    switch (data.kind) {
      case 4:
        return new Pet(data);
      case 6:
        return new WorldObject(data);
      default:
        return new Npc(data);
    }
  }

  /** Takes the object with that id off the map. */
  public static void remove(int id) {
    for (int i = World.objects.size() - 1; i >= 0; i--) {
      Object o = World.objects.elementAt(i);
      if (o instanceof WorldObject && ((WorldObject) o).data.id == id) {
        World.removeObject(((WorldObject) o).data.key);
        return;
      }
    }
  }

  /**
   * Gives the object its new kind. When that needs another class (pet, pen, NPC) the new object is
   * returned, to be put in its place; otherwise null.
   */
  public static WorldObject changeKind(WorldObject target, byte kind) {
    byte old = target.data.kind;
    target.data.kind = kind;
    target.kind = kind;
    WorldObject replaced = create(target.data);
    if (replaced.getClass() == target.getClass())
      return null;
    replaced.x = target.x;
    replaced.y = target.y;
    return replaced;
  }

  public void setState(byte state) {
    data.state = state;
  }

  public void setImage(String name) {
    data.imageName = name;
  }

  public void showBubble(int type, String text) {
  }

  public void paint(Graphics g) {
    super.paint(g);
  }
}
