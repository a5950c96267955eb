import java.util.Hashtable;

/**
 * Settings the server stores on the client (9/30).
 */
public final class Settings {
  public static final Hashtable values = new Hashtable();

  public static void put(String key, String value) {
    values.put(key, value);
  }

  public static String get(String key) {
    return (String) values.get(key);
  }
}
