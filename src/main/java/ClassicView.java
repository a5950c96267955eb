/**
 * The chat log as a screen of WrappedText lines.
 */
public class ClassicView extends Screen {
  public ClassicView() {
    name = "CLASSIC_VIEW";
    title = Texts.get(76);
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
  }

  public void refreshChat() {
  }
}
