/*
 * Each test builds server frames with Client.Frame, sends them, waits with Client.waitFor until
 * the client has applied them, then checks ShopScreen fields and entries or presses keys with
 * Client.key. Shared statics such as Screen.dialog and GameState are changed through
 * Client.onLoop. The helpers fix each payload's field order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The shop screen: farm tabs, goods and garden shops, object and player lists, the stall list. */
public class ShopTest {
  /**
   * One client is started for the whole class, so every test shares its connection and static game
   * state.
   */
  @BeforeClass
  public static void start() throws Exception {
    Client.start();
  }

  @Before
  public void menu() {
    // Showing the menu first means a shop left open by the previous test cannot satisfy a shop()
    // != null wait.
    Client.onLoop(() -> {
      Screen.dialog = null;
      new MenuScreen().show(0);
    });
  }

  static ShopScreen shop() {
    Screen s = GameCanvas.getCurrentScreen();
    return s instanceof ShopScreen ? (ShopScreen) s : null;
  }

  /**
   * Reads from the selected tab's list, so the result follows tabIndex.
   */
  static Object entry(int i) {
    return shop().lists[shop().tabIndex].elementAt(i);
  }

  static void paint() {
    Client.onLoop(() -> {
      // A fresh off-screen image of the canvas size gives paint something to draw on.
      GameCanvas.graphics = Image.createImage(GameCanvas.width, GameCanvas.height).getGraphics();
      GameCanvas.getCurrentScreen().paint();
    });
  }

  static void farm(int sub, int id, int gold, int coin) throws Exception {
    // The 2, the 7200 and the trailing 20 and 3 surface in detail(), 7200 as 2h (7200 / 3600 = 2).
    Client.Frame f = new Client.Frame(3, sub);
    f.writeInt(1);
    f.writeInt(id);
    f.writeUTF("Ng\u00f4");
    f.writeInt(gold);
    f.writeInt(coin);
    f.writeByte(0);
    f.writeInt(2);
    f.writeByte(0);
    f.writeInt(7200);
    f.writeByte(1);
    for (int v : new int[]{5, 20, 3})
      f.writeInt(v);
    f.send();
  }

  static void list(int mapId) throws Exception {
    // The map id goes out as a byte and as the int read back as the goods id; the second of seven
    // ints, 40, shows as 40 xu.
    Client.Frame f = new Client.Frame(8, 1);
    f.writeByte(mapId);
    f.writeInt(mapId);
    f.writeUTF("H\u1ea1t");
    f.writeByte(1);
    f.writeByte(0);
    for (int i = 0; i < 7; i++)
      f.writeInt(i == 1 ? 40 : 0);
    for (int i = 0; i < 3; i++)
      f.writeUTF("");
    f.send();
  }

  static void garden(int owner, String... keys) throws Exception {
    // Each key adds a record led by int 1; the fourth of its six ints, 15, shows as 15 vàng.
    Client.Frame f = new Client.Frame(9, 25);
    f.writeInt(owner);
    f.writeUTF("Lan");
    for (String key : keys) {
      f.writeInt(1);
      f.writeUTF(key);
      f.writeUTF("Hoa");
      f.writeByte(1);
      f.writeBoolean(true);
      f.writeByte(0);
      for (int i = 0; i < 6; i++)
        f.writeInt(i == 3 ? 15 : 0);
      for (int i = 0; i < 3; i++)
        f.writeUTF("");
    }
    f.send();
  }

  static void ints(int category, int sub, int... values) throws Exception {
    Client.Frame f = new Client.Frame(category, sub);
    for (int v : values)
      f.writeInt(v);
    f.send();
  }

  static void remove(int owner, String key) throws Exception {
    Client.Frame f = new Client.Frame(9, 28);
    f.writeInt(owner);
    f.writeUTF(key);
    f.send();
  }

  @Test
  public void farmShopTabsBalancePricesAndInventory() throws Exception {
    // Sub 121 opens the farm shop; the later 122 frame lands in tab 1 of that same screen instead
    // of opening another.
    farm(121, 1, 10, 0);
    Client.waitFor(() -> shop() != null);
    ShopScreen farm = shop();
    farm(122, 2, 0, 4);
    Client.waitFor(() -> farm.tabIndex == 1);
    Client.key(-3);
    assertEquals(0, farm.tabIndex);
    assertEquals("C\u1ea5p 2, 2h, S\u1ea3n l\u01b0\u1ee3ng: 20, B\u00e1n: 3", ((ShopEntry) entry(0)).detail());
    // 18/92 sets the balance to 500; 18/93 gives entry id 1 the prices 8 and 9.
    ints(18, 92, 500);
    ints(18, 93, 1, 8, 9);
    Client.waitFor(() -> farm.balance == 500 && ((ShopEntry) entry(0)).priceText.equals("8 v\u00e0ng / 9 xu"));
    paint();
    Client.onLoop(() -> GameState.mode = 27);
    // 18/120 carries one record whose int 12 shows as the price, and it opens a separate screen.
    Client.Frame f = new Client.Frame(18, 120);
    f.writeInt(1);
    f.writeInt(3);
    f.writeUTF("Cu\u1ed1c");
    f.writeInt(12);
    f.writeInt(1);
    f.send();
    Client.waitFor(() -> shop() != farm);
    assertEquals("Kho", shop().title);
    assertEquals("Gi\u00e1: 12", ((ShopEntry) entry(0)).description);
    paint();
    // Key -7 leaves that screen and the farm shop returns with its entries unchanged.
    Client.key(-7);
    assertSame(farm, shop());
    assertEquals(1, ((ShopEntry) entry(0)).id);
  }

  @Test
  public void goodsAndGardenShops() throws Exception {
    // Map id 4 with no shop open opens a goods shop of kind 2.
    list(4);
    Client.waitFor(() -> shop() != null);
    ShopScreen goods = shop();
    assertEquals(2, goods.kind);
    assertEquals("40 xu", ((Goods) entry(0)).priceText());
    Client.Frame f = new Client.Frame(8, 2);
    f.writeInt(9);
    f.writeUTF("k9");
    f.writeUTF("Cam");
    for (int i = 0; i < 4; i++)
      f.writeInt(1);
    f.writeByte(0);
    f.writeUTF("");
    f.writeUTF("Ngon");
    f.send();
    Client.waitFor(() -> goods.lists[0].size() == 2);
    assertEquals("Cam", ((Goods) entry(1)).title);
    Client.key(-2);
    assertEquals(1, goods.index);
    // A garden for owner 42, not the local player, opens a new shop of kind 4 titled with the
    // owner name.
    garden(42, "k1");
    Client.waitFor(() -> shop() != goods);
    assertEquals("Lan", shop().title);
    assertEquals(4, shop().kind);
    assertEquals("15 v\u00e0ng", ((Goods) entry(0)).priceText());
    paint();
    // Removing the only key empties the list while the shop screen stays current.
    remove(42, "k1");
    Client.waitFor(() -> shop().lists[0].isEmpty());
  }

  @Test
  public void objectMenuAndPlayersList() throws Exception {
    Client.onLoop(() -> {
      GameState.roomId = GameState.player.id;
      GameState.roomKind = 1;
    });
    Client.Frame f = new Client.Frame(4, 1);
    f.writeInt(3);
    f.writeUTF("Gi\u1ebfng");
    for (int i = 0; i < 3; i++)
      f.writeInt(0);
    for (int i = 0; i < 3; i++)
      f.writeLong(0);
    f.writeUTF("");
    f.writeUTF("N\u01b0\u1edbc");
    f.send();
    Client.waitFor(() -> shop() != null && shop().kind == 6);
    // 4/11 lists two players; only the one whose two ints are 3 is kept in tab 3.
    f = new Client.Frame(4, 11);
    f.writeInt(2);
    for (int q = 3; q >= 0; q -= 3) {
      f.writeInt(q);
      f.writeUTF(q > 0 ? "An" : "Binh");
      f.writeUTF("");
      f.writeUTF("");
      f.writeInt(q);
      f.writeInt(0);
      f.writeByte(0);
    }
    f.send();
    Client.waitFor(() -> shop().tabIndex == 3);
    assertEquals(1, shop().lists[3].size());
    assertEquals("An (3)", ((Goods) entry(0)).title);
    paint();
    // Subs 12 and 14 each give player 3 a new number, shown as An (12) and then An (14).
    for (int sub = 12; sub <= 14; sub += 2) {
      ints(4, sub, 3, sub);
      String label = "An (" + sub + ")";
      Client.waitFor(() -> ((Goods) entry(0)).title.equals(label));
    }
    Client.key(-3);
    assertEquals("Gi\u1ebfng", ((ObjectData) entry(0)).name);
    paint();
  }

  @Test
  public void stallFromActionMenuListsItsItems() throws Exception {
    Client.onLoop(() -> {
      Player owner = new Player(5, 0);
      owner.name = "Mai";
      Goods g = new Goods();
      g.id = 9;
      g.name = "Kh\u1ebf";
      owner.goods.addElement(g);
      Stall stall = new Stall(owner);
      stall.update(60, "");
      World.focused = stall;
      // The interact command exists only after init, which may not have run yet in this run.
      if (ActionMenu.m_cmdInteract == null)
        ActionMenu.init();
      ActionMenu.m_cmdInteract.fire();
    });
    assertSame(Popup.instance, Screen.dialog);
    assertEquals("Mai", Popup.instance.title);
    assertEquals("Kh\u1ebf", ((IconButton) Popup.instance.getItem(0)).text);
    // Key -5 picks the highlighted item, storing its id 9 as the selected stall item and closing
    // the popup.
    Client.key(-5);
    assertEquals(9, Stall.selectedItemId);
    assertSame(null, Screen.dialog);
  }

  @Test
  public void priceTextFromGoldAndCoin() {
    assertEquals("10 v\u00e0ng", ShopEntry.priceText(10, 0));
    assertEquals("4 xu", ShopEntry.priceText(0, 4));
    assertEquals("8 v\u00e0ng / 9 xu", ShopEntry.priceText(8, 9));
    assertEquals("0", ShopEntry.priceText(0, 0));
  }

  @Test
  public void goodsListPicksTabOfOpenShopOrNewShopByList() throws Exception {
    farm(121, 1, 1, 0);
    Client.waitFor(() -> shop() != null);
    ShopScreen open = shop();
    // With a farm shop open, list 2 fills tab 1 of that shop.
    list(2);
    Client.waitFor(() -> open.tabIndex == 1);
    assertEquals(2, ((Goods) entry(0)).id);
    list(4);
    Client.waitFor(() -> shop() != open);
    assertEquals(2, shop().kind);
    for (int[] k : new int[][]{{5, 5}, {6, 7}}) {
      // menu() closes the previous shop so the wait sees the new one; lists 5 and 6 open kinds 5
      // and 7 on tab 0.
      menu();
      list(k[0]);
      Client.waitFor(() -> shop() != null);
      assertEquals(k[1], shop().kind);
      assertEquals(0, shop().tabIndex);
    }
  }

  @Test
  public void gardenGoodsLeaveByOwnerAndKey() throws Exception {
    // A self Player with the client's id, holding goods a and b, to check removal from its own
    // list too.
    Player self = new Player(GameState.player.id, 0);
    Client.onLoop(() -> Player.self = self);
    for (String key : new String[]{"a", "b"}) {
      Goods g = new Goods();
      g.key = key;
      self.goods.addElement(g);
    }
    garden(GameState.player.id, "a", "b");
    Client.waitFor(() -> shop() != null && shop().kind == 3);
    // The first remove names another owner and must change nothing.
    remove(GameState.player.id + 7, "a");
    remove(GameState.player.id, "a");
    Client.waitFor(() -> self.goods.size() == 1);
    assertEquals(1, shop().lists[0].size());
    assertEquals("b", ((Goods) entry(0)).key);
    assertEquals("b", ((Goods) self.goods.elementAt(0)).key);
  }
}
