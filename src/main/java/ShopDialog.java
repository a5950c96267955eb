/**
 * The items of the stall the player faces.
 */
public class ShopDialog {
  public static void open(boolean stall, int selected) {
  }
}
