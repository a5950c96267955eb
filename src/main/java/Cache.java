import java.util.Hashtable;

/**
 * Images that arrived from the server, by key ("a" + player id for avatars, "s" + seed id for
 * seeds), kept until the player leaves the game.
 */
public final class Cache {
  private static final Hashtable images = new Hashtable();

  public static Object get(String key) {
    return images.get(key);
  }

  public static void put(String key, Object value) {
    images.put(key, value);
  }

  public static void clear() {
    images.clear();
  }
}
