/**
 * A pet on the map.
 */
public class Pet extends Livestock {
  public boolean selected;

  public Pet(ObjectData data) {
    super(data);
    kind = 4;
  }

  /** 1 when the pet can be fed now. */
  public int feedState() {
    return (info.actions & 1) != 0 ? 1 : 0;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public static void showInfo(Pet pet) {
    Dialog.showMessage(pet.info.name + "\n" + pet.info.description, false);
  }

  /** Pets whose code matches come to the local player. */
  public static void callAll(int code) {
  }
}
