import javax.microedition.lcdui.Image;

/**
 * The eight frames of the map's small sparkle effect.
 */
public final class EffectSprites {
  public static final Image[] frames = new Image[8];

  static {
    Resources.load("/bg.dat");
    for (int i = 0; i < 8; i++)
      frames[i] = Resources.getImage(i);
  }
}
