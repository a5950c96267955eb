import javax.microedition.lcdui.Image;

/**
 * An animal on the map. Lists of them are built under Livestock.lock.
 */
public class Livestock extends WorldObject {
  public static final Object lock = new Object();
  public LivestockInfo info = new LivestockInfo();

  public Livestock(ObjectData data) {
    super(data);
    info.id = data.id;
    info.itemId = data.typeId;
    info.code = data.key;
    info.name = data.name;
    info.stage = data.state;
    info.actions = data.bonus;
  }

  /** The action bits follow the last 4/2, 4/3 or 4/8 (data.bonus). */
  public void update() {
    info.actions = data.bonus;
  }

  /** The state is the animal's growth stage. */
  public void setState(byte state) {
    super.setState(state);
    info.stage = state;
  }

  public int getType() {
    return data.typeId;
  }

  /** The animal's icon: type 1 a chicken, 2 a pig, others a generic one. */
  public static Image getIcon(int type, int stage, int variant) {
    return Resources.loadImage("/common.dat", type == 1 ? 9 : type == 2 ? 10 : 11);
  }
}
