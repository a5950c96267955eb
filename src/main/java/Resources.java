import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Image packs: a short count, then each image as an int length and its PNG bytes. load() makes a
 * pack current for getImage(); packs are read once and kept.
 */
public final class Resources {
  private static final Hashtable packs = new Hashtable();
  private static Image[] current;

  public static void load(String pack) {
    current = (Image[]) packs.get(pack);
    if (current != null)
      return;
    current = new Image[0];
    InputStream in = Resources.class.getResourceAsStream(pack);
    if (in == null)
      return;
    try {
      DataInputStream data = new DataInputStream(in);
      Image[] images = new Image[data.readShort()];
      for (int i = 0; i < images.length; i++) {
        byte[] png = new byte[data.readInt()];
        data.readFully(png);
        images[i] = Image.createImage(png, 0, png.length);
      }
      data.close();
      current = images;
      packs.put(pack, images);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /** From the current pack; null past its end. */
  public static Image getImage(int index) {
    return current != null && index >= 0 && index < current.length ? current[index] : null;
  }

  public static Image loadImage(String pack, int index) {
    load(pack);
    return getImage(index);
  }
}
