/**
 * A message with up to three commands of its own: left, center and right.
 */
public class MessageBox extends Dialog {
  public final MenuCommand centerCommand;

  public MessageBox(String text, MenuCommand left, MenuCommand center, MenuCommand right, int kind) {
    super(text, left != null ? left : center, right);
    centerCommand = center;
  }

  public void show(boolean dismissable) {
    this.dismissable = dismissable;
    show();
  }

  public boolean handleKey(int key) {
    if (key == -5 && centerCommand != null) {
      centerCommand.fire();
      return true;
    }
    return super.handleKey(key);
  }
}
