/**
 * The player's options.
 */
public class OptionScreen extends Screen {
  public OptionScreen() {
    name = "OPTION_SCREEN";
    title = Texts.get(246);
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
  }
}
