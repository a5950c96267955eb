import javax.microedition.lcdui.Image;

/**
 * The images of the game's HUD and those that arrive from the server (1/90): avatars, by the id
 * sent with them, and seeds, by seed id, kept in Cache. The listener is told of every avatar that
 * arrives; a seed's image takes the place of the placeholder in the farm view.
 */
public final class ImageCache {
  public static final ImageCache instance = new ImageCache();
  public static ImageListener listener;
  public Image expIcon;
  public Image goldIcon;
  public Image bonusIcon;
  public Image defaultAvatar;
  public Image defaultSeed;

  private ImageCache() {
    Resources.load("/common.dat");
    expIcon = Resources.getImage(0);
    goldIcon = Resources.getImage(1);
    bonusIcon = Resources.getImage(2);
    defaultAvatar = Resources.getImage(3);
    defaultSeed = Resources.getImage(4);
  }

  public static void storeAvatar(int playerId, byte imageType, byte[] data) {
    Cache.put("a" + playerId, Image.createImage(data, 0, data.length));
    if (listener != null)
      listener.onImageLoaded(new Object[]{String.valueOf(playerId), data});
  }

  public static void storeImage(int seedId, byte[] data) {
    Cache.put("s" + seedId, Image.createImage(data, 0, data.length));
    FarmView.invalidate();
  }

  public static Image getAvatar(int playerId) {
    return (Image) Cache.get("a" + playerId);
  }

  public static Image getImage(int seedId) {
    return (Image) Cache.get("s" + seedId);
  }
}
