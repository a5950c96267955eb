import java.util.Vector;

/**
 * The player's home: profile and goods.
 */
public class ProfileScreen extends Screen {
  public static Vector goods = new Vector();

  public ProfileScreen() {
    name = "PROFILE_SCREEN";
  }

  public void refresh() {
  }

  public static void setGoods(Vector list) {
    goods = list;
  }
}
