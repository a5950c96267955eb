/**
 * The actions a type-3 player offers.
 */
public class ActionScreen extends Screen {
  public ActionScreen(byte kind) {
    name = "ACTION_SCREEN";
    title = Texts.get(512);
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
  }
}
