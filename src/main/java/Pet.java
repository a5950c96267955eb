import javax.microedition.lcdui.Graphics;

/**
 * A pet on the map (object kind 4). It can be selected for the action buttons, and a call in the
 * chat ("cuc cu", "ec ec", "um bo") brings the pets of that type to the local player.
 */
public class Pet extends Livestock {
  public boolean selected;
  /** Set while the pet walks to the player who called it. */
  private Player caller;

  public Pet(ObjectData data) {
    super(data);
    kind = 4;
  }

  /**
   * 1 when the pet can be fed now: the action bits the server last sent for it (4/8 renews them)
   * still offer feeding; 0 otherwise.
   */
  public int feedState() {
    return (data.bonus & 1) != 0 ? 1 : 0;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /** The pet's name, its label and its progress of its total (4/3, 4/8) in a message box. */
  public static void showInfo(Pet pet) {
    Dialog.showMessage(pet.info.name + "\n" + pet.data.label + "\n" + pet.data.progress + "/" + pet.data.total, false);
  }

  /** Pets whose type is the code (1 chickens, 2 pigs, 3 cows) come to the local player. */
  public static void callAll(int code) {
    for (int i = 0; i < World.livestock.size(); i++) {
      Object o = World.livestock.elementAt(i);
      if (o instanceof Pet && ((Pet) o).getType() == code)
        ((Pet) o).caller = Player.self;
    }
  }

  /** A called pet walks 2 px a frame until it stands beside its caller. */
  public void update() {
    super.update();
    if (caller == null)
      return;
    int tx = caller.x + (x < caller.x ? -20 : 20);
    int dx = MathUtil.clamp(tx - x, -2, 2);
    int dy = MathUtil.clamp(caller.y - y, -2, 2);
    x += dx;
    y += dy;
    if (dx == 0 && dy == 0)
      caller = null;
  }

  public void paint(Graphics g) {
    super.paint(g);
    if (selected) {
      g.setColor(Theme.highlight);
      g.drawArc(x + World.offsetX - 10, y + World.offsetY - 3, 20, 6, 0, 360);
    }
  }
}
