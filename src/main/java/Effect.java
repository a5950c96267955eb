import javax.microedition.lcdui.Graphics;

/**
 * Something drawn over the screen for a while: Screen.effects holds it until update() says it is
 * done.
 */
public abstract class Effect {
  protected int age = -1;

  public void start() {
    age = 0;
  }

  /** Advances one frame; false once the effect is over. */
  public boolean update() {
    if (age >= 0)
      age++;
    return age < duration();
  }

  protected abstract int duration();

  public abstract void paint(Graphics g);
}
