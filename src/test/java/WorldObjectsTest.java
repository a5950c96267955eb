/*
 * Each test puts the client in a room with enter, sends packets with Client.send, whose arguments
 * are written by their Java type, and calls sync before asserting on World, Player, Place, Stall
 * and TradeSession state. Player 1 is the local player throughout, and B and Y mark byte fields
 * apart from Integer ones.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Room events on a map: world objects, goods, player events, teams, stalls and trades.
 */
public class WorldObjectsTest {
  @BeforeClass
  public static void start() throws Exception {
    Client.start();
    // Player 1 must be local before any room packet, since enter waits for findPlayer(1).
    Client.onLoop(() -> GameState.player.id = 1);
  }

  /** Enters a room (9/2) of that kind with players 1 (local), 7 and 8. */
  static void enter(int kind, int room) throws Exception {
    // Clearing first lets the wait below pass only on the new room's players.
    Client.onLoop(() -> { Requests.setRoom(kind); World.clear(); });
    Client.send(9, 2, room, 0, 1, "P1", B, 0, 7, "P7", B, 0, 8, "P8", B, 0);
    Client.waitFor(() -> World.findPlayer(1) != null);
  }

  /**
   * Boxed as Byte so send writes one byte rather than four; B is 0 and Y is 1.
   */
  static final Byte B = 0, Y = 1;

  /** A server packet of Integer, String, Byte, Long fields or arrays of them. */

  /** Draws the screen off-screen; a drawing error fails the test. */
  static void paint() {
    Client.onLoop(() -> {
      GameCanvas.graphics = Image.createImage(240, 320).getGraphics();
      GameCanvas.getCurrentScreen().paint();
    });
  }

  /**
   * Bumped by every sync, so each waits for a value no earlier sync used.
   */
  static int n;

  /** Waits until the client has handled every packet sent before. */
  static void sync() throws Exception {
    String v = "" + ++n;
    Client.send(9, 30, 1, "s", v);
    Client.waitFor(() -> v.equals(Settings.get("s")));
  }

  static Player p(int id) {
    return World.findPlayer(id);
  }

  /** An object as 4/3 (with label and visibility) or 4/2 sends it. */
  static Object[] object(int id, int kind, String key, boolean list) {
    Object[] times = {"img", 0L, 0L, 0L, 0L, 0, 0, 0, 0};
    // x is id * 10, so the object with id 11 is at x 110.
    return list ? new Object[]{id, 0, kind, key, "N", "L", 0, id * 10, times, B}
        : new Object[]{id, 0, kind, key, "N", 0, id * 10, times};
  }

  /** One goods entry as 8/7, 8/8 and 4/10 send it. */
  static Object[] goods(int id) {
    return new Object[]{id, "k", "G", 0, 0, 0, 0, 0, 0, 0, "", "", "", 0, B};
  }

  @Test
  public void objectsOfThePenRoom() throws Exception {
    enter(1, 5);
    // Pen room (kind 1): two listed objects, a kind-4 pet and a kind-7 npc, then one pen object
    // alone.
    Client.send(4, 3, 2, object(10, 4, "pet", true), object(11, 7, "npc", true));
    Client.send(4, 2, object(12, 6, "pen", false));
    Client.send(4, 5, 0, "npc");
    Object[] change = {4, 0L, 0L, 0L, 0L, 1, 2, 3, "New", "x.png", B};
    // Count 2, but nope matches no object, so only npc takes the change.
    Client.send(4, 8, 2, "nope", change, "npc", change);
    Client.send(4, 9, 1, "npc", 1, "Hi");
    sync();
    WorldObject npc = World.findObject("npc");
    assertTrue(npc instanceof Pet && npc.x == 110 && npc.data.state == 1 && "Hi".equals(npc.bubble));
    assertEquals("New x.png", npc.data.label + " " + npc.data.imageName);
    assertSame(GameState.openImage, World.findObject("pen").image);
    paint();
    // Removes the pet by id and the pen by key; npc and the local player remain, the only player a
    // pen room keeps.
    Client.send(4, 4, 0, 10);
    Client.send(4, 6, 0, "pen");
    sync();
    assertTrue(World.findObject("pet") == null && World.objects.size() == 2);
  }

  @Test
  public void goodsOutsideAndInsideThePenRoom() throws Exception {
    enter(0, -20001);
    Client.onLoop(() -> {
      Player.self.stall = new Stall(Player.self);
      Stall.selectedItemId = 4;
      World.target = "item";
    });
    Client.send(8, 8, 2, goods(3), goods(4));
    Client.send(8, 7, goods(5));
    sync();
    assertTrue(World.goods.size() == 3 && World.target == null);
    paint();
    enter(1, 5);
    // In the pen room the 8/8 goods is not kept while the 4/10 one is, leaving only id 7.
    Client.send(8, 8, 1, goods(6));
    Client.send(4, 10, 1, goods(7));
    sync();
    assertTrue(World.goods.size() == 1 && ((Goods) World.goods.elementAt(0)).id == 7);
  }

  @Test
  public void playerEvents() throws Exception {
    enter(0, -20001);
    Client.onLoop(() -> { Player.self.x = 100; p(7).x = 200; });
    Client.send(8, 9, "Xin");
    Client.send(8, 11, 1, 7, 2, "Yo");
    Client.send(8, 12, 1, "av9");
    Client.send(9, 16, 7, (byte) 3);
    Client.send(9, 18, 8, "Xay");
    Client.send(9, 32, 1, 1, 1, "Tag");
    Client.send(9, 101, 5, 8);
    // Self, at the lower x, ends facing 1 and player 7 facing -1.
    Client.send(9, 14, Y, 1, 7);
    Client.send(9, 19, 3);
    sync();
    assertEquals("Xin Yo av9 Xay Tag", Player.self.getBubble() + " " + p(7).getBubble() + " "
        + GameState.player.avatarId + " " + p(8).label + " " + Player.self.label);
    assertTrue(p(7).state == 3 && p(8).state == 5 && p(8).action == 2);
    assertTrue(Player.self.direction == 1 && p(7).direction == -1);
    // interactions is private, so reflection reads it; its last entry holds the midpoint (100 +
    // 200) / 2 = 150.
    java.lang.reflect.Field f = World.class.getDeclaredField("interactions");
    f.setAccessible(true);
    assertEquals(150, ((int[]) ((Vector) f.get(null)).lastElement())[1]);
    assertTrue(Place.current.selecting && Place.current.selection == 3);
    paint();
    Client.send(9, 20, 0);
    sync();
    assertFalse(Place.current.selecting);
  }

  @Test
  public void teamSlotsOfMap33() throws Exception {
    enter(0, -50001);
    // Team list for map -50001: count 2, then slot, id and name, putting player 7 in slot 0 and
    // player 8 in slot 2.
    Client.send(9, 23, -50001, 2, 0, 7, "B", 2, 8, "C");
    Client.send(9, 24, -50001, 1, 1);
    sync();
    assertTrue(Player.self.group == PublicMapScene.teamSlots[1] && PublicMapScene.teamSlots[0].memberId == 7 && PublicMapScene.teamSlots[2].memberName.equals("C"));
    paint();
    // A list with only player 7 in slot 1 leaves player 1 without a group.
    Client.send(9, 23, -50001, 1, 1, 7, "B");
    sync();
    assertNull(Player.self.group);
  }

  @Test
  public void stallsOfOthersAndTheOwn() throws Exception {
    enter(0, -20001);
    // Player 7 opens a stall named Rau with 60; it goes first in World.objects and marks 7 busy.
    Client.send(9, 33, 7, 2, "Rau", 60);
    sync();
    Stall stall = p(7).stall;
    assertTrue(p(7).busy && World.objects.indexOf(stall) == 0 && "Rau".equals(stall.name));
    Client.send(9, 34, 7);
    sync();
    paint();
    assertTrue(p(7).stall == null && !p(7).busy && !World.objects.contains(stall));
    Client.onLoop(() -> (Player.self.stall = new Stall(Player.self)).start(0, 10, "a"));
    Client.send(9, 33, 1, 0, "Moi", 30);
    sync();
    assertTrue(Player.self.stall.duration == 30 && Player.self.stall.name.equals("Moi"));
    // A duration of 0 ends the own stall: a dialog shows the text, self is freed and the stall
    // dropped.
    Client.send(9, 33, 1, 0, "Het", 0);
    sync();
    assertEquals("Het", ((Dialog) Screen.dialog).lines[0]);
    assertTrue(ActionMenu.m_screen.rightCommand.id == 74 && !Player.self.busy && Player.self.stall == null);
    Client.onLoop(() -> Popup.dismiss(true));
  }

  @Test
  public void tradesWithOthersAndTheOwn() throws Exception {
    enter(0, -20001);
    Client.send(10, 7, 7, Y);
    // The item record: id 42, name, image, count 3 and a text; the message becomes name, x and
    // count.
    Client.send(10, 8, 7, Y, 42, "Cam", "img", 3, "ngon");
    sync();
    TradeSession trade = p(7).trade;
    assertTrue(trade.opened && p(7).busy && TradeSession.offers.contains(trade.item) && trade.message.equals("Cam x3"));
    paint();
    // A B flag with a text cancels: the text becomes the message and the item is cleared.
    Client.send(10, 8, 7, B, "Huy");
    sync();
    assertTrue(trade.message.equals("Huy") && trade.item == null);
    // Own trade with player 8, opened by 10/7 for id 1; both sides become busy.
    Client.onLoop(() -> Player.self.trade = new TradeSession(0, 0, -1, p(8)));
    Client.send(10, 7, 1, Y);
    sync();
    assertTrue(Player.self.trade.opened && Player.self.busy && p(8).busy);
    Client.send(10, 7, 1, B, "Khong");
    sync();
    assertEquals("Khong", ((Dialog) Screen.dialog).lines[0]);
    Client.onLoop(() -> Popup.dismiss(true));
  }

  @Test
  public void changeKindAndFindObjectByKey() throws Exception {
    Client.onLoop(() -> {
      World.clear();
      ObjectData data = new ObjectData();
      data.key = "a";
      data.kind = 7;
      WorldObject npc = WorldObject.create(data);
      npc.x = 33;
      World.addObject(npc);
      // Kind 8 from 7 is changed in place and returns null, so no new object is made.
      assertTrue(WorldObject.changeKind(npc, (byte) 8) == null && npc.kind == 8);
      // Kind 6 yields a new plain WorldObject sharing data and position; the old one stays in
      // World until updateObject swaps it in.
      WorldObject pen = WorldObject.changeKind(npc, (byte) 6);
      assertTrue(pen.getClass() == WorldObject.class && pen.data == data && pen.x == 33 && pen.y == npc.y);
      assertSame(npc, World.findObject("a"));
      World.updateObject(pen);
      assertTrue(World.findObject("a") == pen && World.findObject("b") == null);
    });
  }

  @Test
  public void penRoomKeepsOnlyTheLocalPlayer() throws Exception {
    enter(1, 5);
    // 9/1 adds player 9, but a pen room keeps only the local player.
    Client.send(9, 1, 9, "X", B, 0);
    sync();
    assertTrue(World.objects.size() == 1 && World.objects.contains(p(1)));
  }
}
