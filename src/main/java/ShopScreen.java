import java.util.Vector;

/**
 * The shop screen: tabs of entries with their prices, and the balance.
 */
public class ShopScreen extends Screen {
  public static Vector[] tabs = new Vector[8];
  public int tabIndex;
  public int ownerId;
  public String ownerName;
  public byte shopMode;
  public byte layout;
  public byte kind;

  public ShopScreen(byte mode, byte layout, byte kind) {
    name = "SHOP_SCREEN";
    shopMode = mode;
    this.layout = layout;
    this.kind = kind;
  }

  public void setBalance(int balance) {
  }

  public void updateEntry(int entryId, int first, int second) {
  }

  public void rebuild() {
  }

  public void selectTab(int index) {
    tabIndex = index;
  }

  public void addGoods(Goods goods) {
  }

  public void removeGoods(int ownerId, String key) {
  }

  public void updateItem(int a, int b) {
  }
}
