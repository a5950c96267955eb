/**
 * The profile being shown.
 */
public final class Profile {
  public static void reset() {
    ProfileScreen.goods.removeAllElements();
  }
}
