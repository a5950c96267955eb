import java.util.Vector;

/**
 * The buddy list.
 */
public class BuddyScreen extends Screen {
  public static int page;
  public static Vector buddies = new Vector();

  public BuddyScreen() {
    name = "BUDDY_SCREEN";
  }

  public void removeBuddy(int id) {
  }

  public static boolean isBuddy(int id) {
    for (int i = 0; i < buddies.size(); i++)
      if (((PlayerInfo) buddies.elementAt(i)).id == id)
        return true;
    return false;
  }
}
