/*
 * Checks the info screens and server lists by sending frames with Client.send, whose varargs are
 * written by their Java type. Because of this the literal types decide the layout: B0 and byte
 * casts give one byte, 0L gives a long and plain int literals give four bytes. map and home
 * dismiss any popup and enter a known screen, fire runs a MenuCommand on the loop, and pick
 * presses -5 on a dialog once it has items. Tests share one client and static state, so most tests
 * first re-enter the map or the profile.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;
import org.junit.BeforeClass;
import org.junit.Test;

/** Stats, messages, buddies, ranking, news, charts, server lists, settings and the pen. */
public class InfoTest {
  @BeforeClass
  public static void start() throws Exception {
    // A no-op when another class has already started the emulator.
    Client.start();
  }

  /** A server packet: Integer int, String UTF, Byte byte, Boolean boolean, Long long. */

  static final Byte B0 = 0;

  /**
   * Room -20001 with only the local player "me" (id 0); waiting for Player.self too keeps later
   * map commands from running before the player exists.
   */
  static void map() throws Exception {
    Client.onLoop(() -> Popup.dismiss(true));
    Client.send(9, 2, -20001, 0, 0, "me", B0, 0);
    Client.waitFor(() -> GameCanvas.getCurrentScreen() instanceof PublicMapScene && Player.self != null);
  }

  /**
   * 9/2 for room 5 with no player records; the profile screen appearing is the sign that it was
   * handled.
   */
  static void home() throws Exception {
    Client.onLoop(() -> Popup.dismiss(true));
    Client.send(9, 2, 5, 4);
    Client.waitFor(() -> GameCanvas.getCurrentScreen() instanceof ProfileScreen);
  }

  /**
   * Firing on the loop thread with Dialogs.instance as owner runs the command the same way a menu
   * selection would.
   */
  static void fire(int id) {
    Client.onLoop(() -> new MenuCommand(id, "", Dialogs.instance).fire());
  }

  /**
   * Throws ClassCastException when the current dialog is not a Dialog, which fails the test.
   */
  static String text() {
    return ((Dialog) Screen.dialog).lines[0];
  }

  /**
   * Waiting for items keeps key -5 from reaching a dialog that is still empty.
   */
  static void pick() throws Exception {
    Client.waitFor(() -> Screen.dialog != null && !Screen.dialog.items.isEmpty());
    Client.key(-5);
  }

  /**
   * 1/88 fields: byte 0, level, two ints, exp and gold as longs, two ints, then a name "n"+exp
   * that serves as a marker that the frame was applied. Effects are cleared first so the count
   * covers only this update.
   */
  static long stats(int level, long exp, long gold) throws Exception {
    Client.onLoop(() -> Screen.effects.removeAllElements());
    Client.send(1, 88, B0, level, 0, 0, exp, gold, 0, 0, "n" + exp);
    Client.waitFor(() -> GameState.player.name.equals("n" + exp));
    return Screen.effects.stream().filter(e -> e instanceof FloatingText || e instanceof Banner).count();
  }

  static void messages(int category, int count) throws Exception {
    // Category byte, count, then one message of six fields. copyOf to 2 + 6*count cuts the message
    // off for count 0; only 0 and 1 are used.
    Object[] m = {(byte) category, count, 9, 2, "T", "C", false, 0L};
    Client.send(5, 1, java.util.Arrays.copyOf(m, 2 + 6 * count));
  }

  /**
   * The first int is the record count for sub 3 and a fixed 4 otherwise. Each record is the type,
   * "k", "g", 1, 1, 1, the type again, four extra fields for sub 3 only, then "d".
   */
  static void goods(int sub, int... types) throws Exception {
    java.util.Vector<Object> g = new java.util.Vector<>();
    g.add(sub == 3 ? types.length : 4);
    for (int t : types) {
      g.addAll(java.util.Arrays.asList(t, "k", "g", 1, 1, 1, t));
      if (sub == 3)
        g.addAll(java.util.Arrays.asList(B0, (byte) 1, "", ""));
      g.add("d");
    }
    Client.send(8, sub, g.toArray());
  }

  @Test
  public void statsFloatDifferencesAndBannerAfterTheFirst() throws Exception {
    // The first stats produces no effects. Then level 3 to 4, exp +30 and gold -10 give three, and
    // exp +1 alone gives one.
    assertEquals(0, stats(3, 100, 50));
    assertEquals(3, stats(4, 130, 40));
    assertEquals(4, GameState.player.level);
    assertEquals(1, stats(4, 131, 40));
  }

  @Test
  public void messagesStoredListedReadAndAnswered() throws Exception {
    map();
    // An empty store makes the single incoming message the only stored one.
    Client.onLoop(() -> MessageScreen.storeMessages(new java.util.Vector()));
    messages(0, 1);
    Client.waitFor(() -> MessageScreen.stored.size() == 1);
    fire(31);
    // Opening the list asks for category 0.
    assertEquals(0, Client.receive(5, 1).readInt());
    Client.key(-5);
    assertEquals("T", text());
    assertTrue(((Message) MessageScreen.stored.elementAt(0)).read);
    Client.key(-7);
    // Typing "h" and pressing 10 sends the reply as 5/5 with the message's first int 9 and the
    // text; a false answer shows the text with index 240.
    Client.key('h');
    Client.key(10);
    DataInputStream r = Client.receive(5, 5);
    assertEquals(9, r.readInt());
    assertEquals("h", r.readUTF());
    Client.send(5, 5, false);
    Client.waitFor(() -> Screen.dialog instanceof Dialog && text().equals(Texts.get(240)));
  }

  @Test
  public void pendingListRequestTakesOneAnswer() throws Exception {
    map();
    fire(31);
    // Key -4 switches category while the first request is still pending, so the second request
    // asks for the other one, 1 - first.
    int first = Client.receive(5, 1).readInt();
    Client.key(-4);
    int next = Client.receive(5, 1).readInt();
    assertEquals(1 - first, next);
    // The empty answer for the first category clears the pending request, and the next answer
    // fills the screen whose category is the second one.
    messages(first, 0);
    Client.waitFor(() -> ListRequest.pending == null);
    messages(first, 1);
    Client.waitFor(() -> MessageScreen.stored.size() == 1);
    assertEquals(next, ((MessageScreen) GameCanvas.getCurrentScreen()).category);
  }

  @Test
  public void listAnswerReachesOnlyTheScreenThatWaits() throws Exception {
    map();
    Client.onLoop(() -> MessageScreen.storeMessages(new java.util.Vector()));
    // Opening buddies first leaves a buddy request behind; the message answer must fill only the
    // message list, giving exactly one item.
    fire(24);
    Client.receive(6, 1);
    Client.onLoop(() -> Popup.dismiss(true));
    Client.key(-7);
    fire(31);
    messages(Client.receive(5, 1).readInt(), 1);
    Client.waitFor(() -> MessageScreen.stored.size() == 1);
    assertEquals(1, ((ListDialog) ((MessageScreen) GameCanvas.getCurrentScreen()).components.elementAt(0)).items.size());
  }

  @Test
  public void goodsMadeOnTheOwnProfileShowFirst() throws Exception {
    map();
    // Room 5 with the local player opens the own profile; openedFromProfile marks the goods
    // request as coming from there.
    Client.send(9, 2, 5, 0, 0, "me", B0, 0);
    Client.waitFor(() -> GameCanvas.getCurrentScreen() instanceof ProfileScreen);
    Client.onLoop(() -> ActionMenu.openedFromProfile = true);
    goods(3, 5, 6);
    Client.waitFor(() -> ProfileScreen.goods.size() == 2);
    // A single good sent as 8/2 is added, giving three, and is placed first in the list.
    Client.send(8, 2, 9, "k", "new", 1, 1, 1, 0, B0, "", "");
    Client.waitFor(() -> ProfileScreen.goods.size() == 3);
    ListDialog list = (ListDialog) GameCanvas.getCurrentScreen().components.elementAt(0);
    assertEquals("new", ((IconButton) list.getItem(0)).text);
  }

  @Test
  public void buddiesListedRemovedAndMarked() throws Exception {
    map();
    fire(24);
    Client.receive(6, 1);
    // Two buddies, 5 and 6; key -6 acts on the first, asking to remove id 5, and the byte 1 answer
    // confirms it.
    Client.send(6, 1, 2, 5, "b", "", true, 6, "c", "", true);
    Client.waitFor(() -> BuddyScreen.isBuddy(6) && Screen.dialog == null);
    Client.key(-6);
    assertEquals(5, Client.receive(6, 7).readInt());
    Client.send(6, 7, 5, (byte) 1);
    Client.waitFor(() -> !BuddyScreen.isBuddy(5) && Screen.dialog != null);
    assertEquals(Texts.get(293), text());
    java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2, 2, 1), "png", png);
    Client.Frame f = new Client.Frame(1, 90);
    // Avatar frame in the same layout FarmTest uses: type 1, id 8 as an int, one zero byte, then
    // the PNG.
    f.write(new byte[]{27, 1, 0, 0, 0, 8, 0});
    f.writeInt(png.size());
    f.write(png.toByteArray());
    f.send();
    // A buddy request from id 8 addressed to the player shows a popup whose first item uses the
    // avatar cached for 8.
    Client.send(6, 14, GameState.player.id, 8, "c", "");
    Client.waitFor(() -> Screen.dialog == Popup.instance && BuddyScreen.isBuddy(8));
    assertSame(ImageCache.getAvatar(8), ((IconButton) Popup.instance.getItem(0)).image);
    map();
    // Once 8 is a buddy, that player joining the map is marked as a friend.
    Client.send(9, 1, 8, "c", B0, 0);
    Client.waitFor(() -> World.findPlayer(8) != null && World.findPlayer(8).friend);
  }

  @Test
  public void rankingWithTrophyAndNews() throws Exception {
    map();
    fire(40);
    Client.key(-5);
    Client.receive(7, 1);
    // One ranking entry must show the trophy image, the same cached resource object as the load
    // returns.
    Client.send(7, 1, 1, 1, "an", "99");
    Client.waitFor(() -> Screen.dialog == Popup.instance);
    assertSame(Resources.loadImage("/common.dat", 20), ((IconButton) Popup.instance.getItem(0)).image);
    fire(44);
    Client.receive(7, 2);
    // One news item; -5 opens it and shows its title "t".
    Client.send(7, 2, "News", 1, 1, "t", "c", "d");
    Client.waitFor(() -> "News".equals(Popup.instance.title));
    Client.key(-5);
    assertEquals("t", text());
  }

  @Test
  public void chartDrawsDataAndRefreshes() throws Exception {
    map();
    fire(38);
    // The chart first asks for page 0; once page 2 arrives, a 11/2 from the server makes the
    // client ask again for 2.
    assertEquals(0, Client.receive(11, 3).readInt());
    Client.send(11, 3, 2, 1, 2, 5, 9, 0);
    Client.waitFor(() -> GameCanvas.getCurrentScreen().title.endsWith("2"));
    Client.send(11, 2);
    assertEquals(2, Client.receive(11, 3).readInt());
  }

  @Test
  public void profileGoodsFilteredByWhereTheyWereAsked() throws Exception {
    home();
    Client.onLoop(() -> ActionMenu.openedFromProfile = true);
    // From the profile only type 5 of 1, 5 and 20 is kept; with the flag cleared, three of the
    // four types are kept.
    goods(3, 1, 5, 20);
    Client.waitFor(() -> ProfileScreen.goods.size() == 1);
    assertEquals(5, ((Goods) ProfileScreen.goods.elementAt(0)).type);
    Client.onLoop(() -> ActionMenu.openedFromProfile = false);
    goods(3, 1, 5, 20, 22);
    Client.waitFor(() -> ProfileScreen.goods.size() == 3);
  }

  @Test
  public void serverListsAnswerWhatIsPicked() throws Exception {
    home();
    // Command 6 asks for list 4, and the answer must clear the popup callback.
    Client.onLoop(() -> GameCanvas.getCurrentScreen().handleCommand(new Object[]{new MenuCommand(6, "", null)}));
    assertEquals(4, Client.receive(8, 5).readInt());
    goods(5, 7);
    Client.waitFor(() -> ProfileScreen.goods.size() == 1 && Popup.instance.callback == null);
    // The pet's level field 2 is shown as "pet Lv 2" once picked.
    Client.send(8, 6, B0, 1, "pet", 1, 1, 1, 1, 2, 1, 1, 1, 1, 3600, 1, "", "", "d");
    pick();
    assertEquals("pet Lv 2", text());
    Client.key(-7);
    // Picking from the 9/9 list sends its id 3 as 9/7.
    Client.send(9, 9, 1, 3, "x", "");
    pick();
    assertEquals(3, Client.receive(9, 7).readInt());
    // With a loading dialog up, picking from the 9/17 list sends both of its ints, 2 and 6, and
    // leaves no dialog open.
    Client.onLoop(() -> Dialog.showLoading(true));
    Client.send(9, 17, 2, 1, 4, 6, "rose", 3);
    pick();
    DataInputStream r = Client.receive(9, 21);
    assertEquals(2, r.readInt());
    assertEquals(6, r.readInt());
    assertNull(Screen.dialog);
    // Picking the 8/10 entry echoes its id 11 with a zero byte.
    Client.send(8, 10, 11, "?", B0, "a");
    pick();
    r = Client.receive(8, 10);
    assertEquals(11, r.readInt());
    assertEquals(0, r.readByte());
    Client.send(1, 97, false, "hi");
    Client.waitFor(() -> Screen.dialog instanceof MessageBox);
    Client.key(-5);
    assertNull(Screen.dialog);
  }

  @Test
  public void settingsCancelOrReopenTheMenu() throws Exception {
    map();
    // A stored setting appears as the first item of settings dialog 0; -7 shows the text with
    // index 46, and -6 closes the dialog but keeps the action menu.
    Settings.put("s", "v");
    fire(0);
    assertEquals("s", ((IconButton) Screen.dialog.getItem(0)).text);
    Client.key(-7);
    assertEquals(Texts.get(46), text());
    fire(0);
    Client.key(-6);
    assertNull(Screen.dialog);
    assertNotNull(ActionMenu.m_menu);
  }

  @Test
  public void penClosesAndReopensAfter20Seconds() throws Exception {
    map();
    MapObject pen = new MapObject();
    // An object of kind 6 is the one command 42 closes; moving lastActionTime back by 20001 ms
    // lets the loop reopen it, since the limit is 20 s.
    pen.kind = 6;
    Client.onLoop(() -> World.objects.addElement(pen));
    fire(42);
    assertSame(GameState.closedImage, pen.image);
    Client.onLoop(() -> ((PublicMapScene) GameCanvas.getCurrentScreen()).lastActionTime -= 20001);
    Client.waitFor(() -> pen.image == GameState.openImage);
  }
}
