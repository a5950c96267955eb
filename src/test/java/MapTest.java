/*
 * Plays the server side of the public map and checks how the client enters rooms, places and moves
 * players, sends chat, runs its menu and pings. enter sends one 9/2 frame with the local player
 * and Binh and returns the scene once the room id matches. Most tests use their own room id so a
 * wait on roomId cannot be met by the state left over from an earlier test. Client.receive skips
 * older frames, so each check reads the first matching frame sent after the previous read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The public map: entering, players coming and going, walking, chat, its menu and keep-alive. */
public class MapTest {
  @BeforeClass
  public static void start() throws Exception {
    // Does nothing when the emulator is already running for another class.
    Client.start();
  }

  /** 9/2 with the local player (id 0) and Binh (5) on a public map of kind -2 (map 30). */
  static PublicMapScene enter(int room) throws Exception {
    // Each player record is id, name, a zero byte and a zero int; id 0 is the local player.
    Client.send(9, 2, room, 0, 0, "An", (byte) 0, 0, 5, "Binh", (byte) 0, 0);
    Client.waitFor(() -> GameState.roomId == room && GameCanvas.getCurrentScreen() instanceof PublicMapScene);
    return (PublicMapScene) GameCanvas.getCurrentScreen();
  }

  @Test
  public void enteringAPublicRoomShowsTheMapWithItsPlayers() throws Exception {
    enter(-20001);
    // Entering answers with an 8/8 naming the room.
    assertEquals(-20001, Client.receive(8, 8).readInt());
    assertEquals(30, World.mapId);
    assertSame(Player.self, World.findPlayer(0));
    assertTrue(Player.self.isSelf && Player.self.local);
    assertFalse(World.findPlayer(5).isSelf);
    assertEquals(28, Session.state);
    assertFalse(ActionMenu.isActionMenuOpened);
  }

  @Test
  public void ownPenRoomLoadsMap34WithOnlyTheLocalPlayer() throws Exception {
    // Command 7 from a profile asks for the pen with byte 1 and then a 9/1 frame; room 77 then
    // loads map 34 without Binh.
    Client.onLoop(() -> new MenuCommand(7, "", new ProfileScreen()).fire());
    assertEquals(1, Client.receive(9, 3).readByte());
    Client.receive(9, 1);
    enter(77);
    assertEquals(77, Client.receive(4, 3).readInt());
    assertEquals(34, World.mapId);
    assertEquals(1, Session.getMode());
    assertNotNull(Player.self);
    assertNull(World.findPlayer(5));
    // Resets the room to 0 so later tests do not start inside the pen.
    Client.onLoop(() -> Requests.setRoom(0));
  }

  @Test
  public void playersComeWalkAndGo() throws Exception {
    enter(-30001);
    Client.Frame come = new Client.Frame(9, 1);
    // Chi (7) joins, and the client answers with a 9/5 carrying the room and the local id 0.
    come.writeInt(7);
    come.writeUTF("Chi");
    come.writeByte(0);
    come.writeInt(0);
    come.send();
    DataInputStream move = Client.receive(9, 5);
    assertEquals(-30001, move.readInt());
    assertEquals(0, move.readInt());
    Client.waitFor(() -> World.findPlayer(7) != null);
    // Moving Chi away from the path first gives the walk a distance to cover.
    Client.onLoop(() -> World.findPlayer(7).x = 260);
    Client.Frame walk = new Client.Frame(9, 5);
    walk.writeInt(-30001);
    walk.writeInt(7);
    // Direction -1, two points (200,200) and (180,210); Chi must stop on the last point with the
    // path cleared and keep direction -1.
    walk.writeByte(-1);
    walk.writeInt(2);
    walk.writeShort(200);
    walk.writeShort(200);
    walk.writeShort(180);
    walk.writeShort(210);
    walk.send();
    Client.waitFor(() -> World.findPlayer(7).x == 180 && World.findPlayer(7).y == 210 && World.findPlayer(7).path == null);
    assertEquals(-1, World.findPlayer(7).direction);
    Client.Frame go = new Client.Frame(9, 4);
    go.writeInt(-30001);
    go.writeInt(7);
    go.send();
    Client.waitFor(() -> World.findPlayer(7) == null);
  }

  @Test
  public void arrowKeysWalkAndTheCameraStaysInTheWorld() throws Exception {
    enter(-20002);
    Client.onLoop(() -> {
      Player.self.x = 100;
      // Two pixels below walkTop, so pressing -1 reaches the top edge.
      Player.self.y = World.walkTop + 2;
    });
    GameCanvas.instance.keyPressed(-4);
    Client.frames(5);
    GameCanvas.instance.keyReleased(-4);
    Client.frames(2);
    // Holding -4 for five frames must move at least 16 px.
    assertTrue(Player.self.x >= 116);
    int x = Player.self.x;
    GameCanvas.instance.keyPressed(-1);
    Client.frames(5);
    GameCanvas.instance.keyReleased(-1);
    Client.frames(2);
    assertEquals("blocked upward, it slides up-left once", World.walkTop, Player.self.y);
    // When blocked upward, one step slides 4 px left as well.
    assertEquals(x - 4, Player.self.x);
    Client.onLoop(() -> {
      // Standing at x 10 beside Binh at 30: the camera cannot go left of 0, and Binh becomes the
      // focus with the interact command in the centre.
      Player.self.x = 10;
      World.findPlayer(5).x = 30;
      World.findPlayer(5).y = Player.self.y;
    });
    Client.frames(40);
    assertEquals(0, World.offsetX);
    assertSame(World.findPlayer(5), World.focused);
    assertSame(ActionMenu.m_cmdInteract, GameCanvas.getCurrentScreen().centerCommand);
  }

  @Test
  public void chatGoesOutShowsAndIsLogged() throws Exception {
    enter(-20003);
    Client.key('h');
    Client.key('i');
    // -6 opens the emoticon panel, and two -5 presses add the first code and send "hi" with it as
    // 9/6 from id 0.
    Client.key(-6);
    Client.waitFor(() -> Screen.dialog instanceof TabBarPanel);
    Client.key(-5);
    Client.key(-5);
    DataInputStream chat = Client.receive(9, 6);
    assertEquals(0, chat.readInt());
    assertEquals("hi" + Emoticons.codes[0], chat.readUTF());
    assertEquals("hi" + Emoticons.codes[0], Player.self.getBubble());
    Client.key('x');
    Client.key(8);
    Client.key(-5);
    // Binh's 9/6 must appear as his bubble and be logged with his name.
    Client.Frame other = new Client.Frame(9, 6);
    other.writeInt(-20003);
    other.writeInt(5);
    other.writeUTF("");
    other.writeUTF("xin chao");
    other.send();
    Client.waitFor(() -> "xin chao".equals(World.findPlayer(5).getBubble()));
    ChatEntry last = (ChatEntry) ActionMenu.m_messages.lastElement();
    assertEquals("Binh", last.sender);
    Client.onLoop(() -> new ClassicView().show(0, true));
    Client.frames(2);
    assertEquals("CLASSIC_VIEW", GameCanvas.getCurrentScreen().name);
    Client.key(-7);
    assertTrue(GameCanvas.getCurrentScreen() instanceof PublicMapScene);
    // A panel with no owner must handle its select command without throwing, since onLoop would
    // pass the exception on to the test.
    Client.onLoop(() -> {
      TabBarPanel unowned = new TabBarPanel(null);
      new MenuScreen().show(0);
      unowned.handleCommand(new Object[]{unowned.selectCommand});
    });
  }

  @Test
  public void sameSenderJoinsKeepingTheLastTenLines() throws Exception {
    enter(-20004);
    Client.onLoop(() -> {
      // Twelve lines from 5 join into one entry that keeps the last ten, m2 to m11; a line from 0
      // starts a second entry.
      ActionMenu.clearMessages();
      for (int i = 0; i < 12; i++)
        ActionMenu.renameTarget(5, "m" + i);
      ActionMenu.renameTarget(0, "mine");
    });
    assertEquals(2, ActionMenu.m_messages.size());
    String[] lines = ((ChatEntry) ActionMenu.m_messages.elementAt(0)).lines;
    assertEquals(10, lines.length);
    assertEquals("m2", lines[0]);
    assertEquals("m11", lines[9]);
  }

  @Test
  public void mapMenuGoesHomeChangesChannelAndLeaves() throws Exception {
    PublicMapScene map = enter(-20005);
    Client.key(-6);
    Client.waitFor(() -> ActionMenu.m_menu != null);
    // -5 then -6 go home, sending 9/3 with 0 and 9/1 with 0.
    Client.key(-5);
    Client.waitFor(() -> Screen.dialog != null);
    Client.key(-6);
    assertEquals(0, Client.receive(9, 3).readByte());
    assertEquals(0, Client.receive(9, 1).readInt());
    Client.onLoop(() -> new MenuCommand(8, "", map).fire());
    // Command 8 changes channel and sends 9/8 with -2, the map kind.
    assertEquals(-2, Client.receive(9, 8).readInt());
    Client.onLoop(() -> new MenuCommand(1, "", map).fire());
    // Leaving sends 9/4 and reconnects; Client.accept takes the new socket, and then the menu
    // screen shows with the state and objects cleared.
    Client.key(-6);
    Client.receive(9, 4);
    Client.accept();
    Client.waitFor(() -> "MENU_SCREEN".equals(GameCanvas.getCurrentScreen().name));
    assertEquals(0, Session.state);
    assertTrue(World.objects.isEmpty());
  }

  @Test
  public void keepAliveEveryMinuteOnTheMap() throws Exception {
    PublicMapScene map = enter(-20006);
    // Moving lastPingTime back 60 s through reflection makes the loop send the 4/8 keep-alive.
    java.lang.reflect.Field ping = PublicMapScene.class.getDeclaredField("lastPingTime");
    ping.setAccessible(true);
    Client.onLoop(() -> {
      try {
        ping.setLong(map, System.currentTimeMillis() - 60000);
      } catch (IllegalAccessException ex) {
        throw new RuntimeException(ex);
      }
    });
    assertEquals(0, Client.receive(4, 8).readInt());
  }

  @Test
  public void nightSpritesDrawThePlayersActivity() throws Exception {
    enter(-40001);
    boolean[] drawn = {false};
    Client.onLoop(() -> {
      // A Fishing subclass that only records paint; painting the night map into a 240x320 image
      // must call it.
      Player.self.fishing = new Fishing(0, 0, 0, Player.self) {
        public void paint(javax.microedition.lcdui.Graphics g) {
          drawn[0] = true;
        }
      };
      GameCanvas.graphics = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
      GameCanvas.getCurrentScreen().paint();
      Player.self.fishing = null;
    });
    assertTrue(PublicMapScene.nightMode && drawn[0]);
  }

  @Test
  public void nightSlotsKeepZeroForSelfAndDropTheEighth() throws Exception {
    Client.onLoop(() -> {
      // Players 1 to 8 are added before the self; 8 does not fit and is dropped, while the self
      // still takes slot 0.
      PublicMapScene.reset();
      for (int id = 1; id <= 8; id++)
        PublicMapScene.addEntity(new Player(id, 0));
      Player me = new Player(0, 0);
      me.isSelf = true;
      PublicMapScene.addEntity(me);
    });
    assertNotNull(PublicMapScene.findEntity(7));
    assertNull(PublicMapScene.findEntity(8));
    assertSame(Player.self, PublicMapScene.findEntity(0));
    assertSame(PublicMapScene.focusTarget, ActionMenu.activeOverlay);
    Client.onLoop(() -> PublicMapScene.removeEntity(3));
    assertNull(PublicMapScene.findEntity(3));
  }
}
