import java.util.Vector;

/**
 * A list of entries from the server: pets (2), invitations (3), gifts (4).
 */
public class ListDialog extends Popup {
  private final byte type;

  public ListDialog(byte type) {
    this.type = type;
  }

  public void setEntries(Vector entries) {
  }

  public void setGiftEntries(int gardenId, Vector entries) {
  }

  public void show(boolean dismissable) {
    this.dismissable = dismissable;
    setLayout(1);
    show();
  }
}
