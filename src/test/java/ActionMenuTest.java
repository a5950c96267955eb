/*
 * Drives the running client with key presses and checks which commands the four action buttons and
 * the center soft key hold, and which request frames reach the server. Each test starts on public
 * map 30 with two players from a 9/2 frame. State is changed through Client.onLoop and awaited
 * with Client.waitFor before any assertion. The helpers read button ids, move the local player
 * next to an object until it is focused, and build the object records of 4/3 and 4/8 frames.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The action buttons of the public map: each soft-button action reaches its request or screen. */
public class ActionMenuTest {
  @BeforeClass
  public static void start() throws Exception {
    // The client is started once for the whole class, so every test shares it and enter must reset
    // what earlier tests left behind.
    Client.start();
  }

  /** Public map 30 with the local player (0) at (300, 170) and Bob (5) far away. */
  @Before
  public void enter() throws Exception {
    // Popups, objects, room kind and selection are reset so that leftovers from a previous test
    // cannot change the button sets.
    Client.onLoop(() -> { Popup.dismiss(true); World.objects.removeAllElements(); GameState.roomKind = 1;
        Place.current.selecting = false; });
    Client.send(9, 2, -20001, 0, 0, "Me", (byte) 0, 0, 5, "Bob", (byte) 0, 0);
    // Waiting for both players and the map scene makes sure the 9/2 frame was handled before
    // positions are changed.
    Client.waitFor(() -> World.objects.size() == 2 && GameCanvas.getCurrentScreen() instanceof PublicMapScene);
    // Bob at x 800 is 500 pixels from the player, far beyond REACH 40, so nothing is focused and
    // the center key holds the functions command, which the first test expects as id 6.
    Client.onLoop(() -> { Player.self.x = 300; Player.self.y = 170; World.findPlayer(5).x = 800; World.findPlayer(5).y = 170; });
    Client.frames(2);
  }

  static void keys(int... k) throws Exception {
    for (int c : k)
      Client.key(c);
  }

  static int center() {
    MenuCommand c = ActionMenu.m_screen.centerCommand;
    // No center command reads as 0 so tests can compare plain ids.
    return c == null ? 0 : c.id;
  }

  /** The command ids of the four buttons, 0 for a hidden one. */
  static int[] buttons() {
    int[] ids = new int[4];
    for (int i = 0; i < 4; i++)
      ids[i] = ActionMenu.m_softBtns[i].visible ? ActionMenu.m_softBtns[i].command.id : 0;
    return ids;
  }

  static void near(int x) throws Exception {
    Client.onLoop(() -> { Player.self.x = x + 10; Player.self.y = 170; });
    // Standing 10 pixels away gives a squared distance of 100, below the 1601 bound of findFocus;
    // the wait ends once that object is focused and the center holds the interact command, id 22.
    Client.waitFor(() -> World.focused != null && World.focused.x == x && center() == 22);
  }

  static String dialogText() {
    // Dialog lines are joined with spaces so wrapped text compares as one string.
    return String.join(" ", ((Dialog) Screen.dialog).lines);
  }

  static void defaults() {
    assertFalse(ActionMenu.customMode);
    assertSame(ActionMenu.m_defaultLeftCmd, ActionMenu.m_screen.leftCommand);
    assertSame(ActionMenu.m_defaultRightCmd, ActionMenu.m_screen.rightCommand);
  }

  @Test
  public void buttonsOverThePlayerPickAnEmotionTheServerHears() throws Exception {
    Client.waitFor(() -> center() == 6);
    keys(-5);
    assertArrayEquals(new int[]{19, 9, 40, 32}, buttons());
    assertNotNull(ActionMenu.m_softBtns[0].icon);
    // Button 0 sits above button 2 and button 3 left of button 1, so the four buttons form a
    // cross.
    assertTrue(ActionMenu.m_softBtns[0].y < ActionMenu.m_softBtns[2].y && ActionMenu.m_softBtns[3].x < ActionMenu.m_softBtns[1].x);
    assertEquals(40, center());
    keys(-3, -5);
    assertArrayEquals(new int[]{35, 36, 59, 37}, buttons());
    keys(-1, -5);
    // The 9/16 request carries an int 0 and the emotion byte 1, and the local player takes that
    // emotion too.
    DataInputStream in = Client.receive(9, 16);
    assertEquals(0, in.readInt());
    assertEquals(1, in.readByte());
    assertEquals(1, Player.self.getEmotion());
    defaults();
  }

  @Test
  public void cancelLeavesButtonModeAndHiddenButtonsAreNotPicked() throws Exception {
    keys(-5, -1, -5);
    assertArrayEquals(new int[]{10, 18, 0, 0}, buttons());
    assertEquals(10, center());
    // Moving toward the hidden third and fourth buttons leaves the center on 10.
    keys(-2, -3);
    assertEquals(10, center());
    keys(-4);
    assertEquals(18, center());
    // Leaving button mode must also reset button 1's mode to 0.
    keys(-7);
    defaults();
    assertEquals(0, ActionMenu.m_softBtns[1].mode);
  }

  @Test
  public void menuARefreshAndMoreReachRequestsAndScreens() throws Exception {
    keys(-5, -1, -5, -5);
    assertEquals(Texts.get(543), dialogText());
    assertTrue(ActionMenu.customMode);
    keys(-5, -4, -5);
    // The 8/3 request leaves a dialog open while the defaults are already back.
    assertEquals(0, Client.receive(8, 3).readInt());
    assertNotNull(Screen.dialog);
    defaults();
    Client.onLoop(() -> Popup.dismiss(true));
    keys(-5, -4, -5);
    // Refresh resends the 9/2 request with -20001.
    assertEquals(-20001, Client.receive(9, 2).readInt());
    Client.onLoop(() -> Popup.dismiss(true));
    keys(-5, -5);
    assertArrayEquals(new int[]{8, 16, 72, 11}, buttons());
    keys(-4, -5);
    assertEquals(0, Client.receive(9, 17).readInt());
    keys(-5, -5, -3, -5);
    assertEquals("OPTION_SCREEN", GameCanvas.getCurrentScreen().name);
  }

  @Test
  public void moreWhileSelectingLeavesTheSelection() throws Exception {
    Client.Frame f = new Client.Frame(9, 19);
    f.writeInt(7);
    f.send();
    // A 9/19 frame with 7 turns on selecting, which narrows the buttons to 17 and 72.
    Client.waitFor(() -> Place.current.selecting);
    keys(-5, -5, -5);
    assertArrayEquals(new int[]{17, 0, 72, 0}, buttons());
    keys(-1, -5);
    // The 9/20 request carries no body.
    assertEquals(0, Client.receive(9, 20).available());
  }

  @Test
  public void actingOnPlayersFollowsTheirTypeAndActionBits() throws Exception {
    Player bob = World.findPlayer(5);
    Client.onLoop(() -> bob.x = 400);
    near(400);
    keys(-5);
    assertArrayEquals(new int[]{13, 15, 33, 32}, buttons());
    keys(-1, -5);
    assertEquals("Bob", Client.receive(9, 25).readUTF());
    keys(-5, -4, -5);
    assertEquals(5, Client.receive(9, 17).readInt());
    Client.onLoop(() -> Popup.dismiss(true));
    keys(-5, -5);
    assertArrayEquals(new int[]{12, 38, 14, 39}, buttons());
    keys(-1, -5);
    assertEquals(5, Client.receive(9, 7).readInt());
    // Changing Bob's type to 3 and his action bits to 2 | 16 changes which buttons show.
    Client.onLoop(() -> { bob.type = 3; bob.actions = 2 | 16; });
    keys(-5);
    assertArrayEquals(new int[]{0, 49, 0, 43}, buttons());
    assertEquals(22, center());
    keys(-4, -5);
    assertArrayEquals(new int[]{0, 45, 46, 0}, buttons());
    keys(-4, -5);
    assertEquals("ACTION_SCREEN", GameCanvas.getCurrentScreen().name);
    keys(-2, -5);
    DataInputStream in = Client.receive(9, 18);
    assertEquals(5, in.readInt());
    // The 9/18 request carries Bob's id and the chosen action bit 16.
    assertEquals(16, in.readByte());
  }

  /**
   * Writes one object record field by field; the order must match what the client reads.
   */
  static void object(Client.Frame f, int id, int kind, String key, int x, int bits) throws Exception {
    f.writeInt(id);
    f.writeInt(1);
    f.writeInt(kind);
    f.writeUTF(key);
    f.writeUTF(key);
    f.writeUTF("");
    f.writeInt(1);
    f.writeInt(x);
    f.writeUTF("");
    f.write(new byte[32]);
    f.writeInt(0);
    f.writeInt(0);
    f.writeInt(bits);
    f.writeInt(0);
    f.writeByte(1);
  }

  /** 4/8 for one object: its new kind, progress 3 of 9, action bits and label; then button mode ends. */
  static void change(String key, int kind, int bits, String label) throws Exception {
    Client.Frame f = new Client.Frame(4, 8);
    f.writeInt(1);
    f.writeUTF(key);
    f.writeInt(kind);
    f.write(new byte[32]);
    f.writeInt(3);
    f.writeInt(9);
    f.writeInt(bits);
    f.writeUTF(label);
    f.writeUTF("");
    f.writeByte(1);
    f.send();
    // The new label showing is the sign that the 4/8 frame was applied.
    Client.waitFor(() -> World.findObject(key).data.label.equals(label));
    Client.onLoop(() -> Popup.dismiss(true));
    keys(-7);
    // The change may put a new object in place of the old one, so the player refocuses on the one
    // at 700.
    near(700);
  }

  @Test
  public void actingOnPetPenAndNpc() throws Exception {
    Client.Frame f = new Client.Frame(4, 3);
    f.writeInt(3);
    object(f, 11, 4, "pet", 100, 1 | 2);
    object(f, 12, 6, "pen", 500, 0);
    object(f, 13, 7, "npc", 700, 4 | 8);
    f.send();
    // Only the pet goes into World.livestock, so a size of 1 shows all three objects arrived.
    Client.waitFor(() -> World.livestock.size() == 1);
    Pet pet = (Pet) World.livestock.elementAt(0);
    near(100);
    keys(-5);
    assertArrayEquals(new int[]{56, 50, 53, 0}, buttons());
    keys(-5, -5);
    assertEquals("pet", Client.receive(4, 6).readUTF());
    keys(-5, -4, -5);
    DataInputStream in = Client.receive(4, 7);
    assertEquals(0, in.readInt());
    assertEquals(0, in.readByte());
    near(500);
    keys(-5);
    assertArrayEquals(new int[]{58, 0, 0, 0}, buttons());
    keys(-5);
    in = Client.receive(4, 7);
    assertEquals(0, in.readInt());
    assertEquals(1, in.readByte());
    near(700);
    keys(-5);
    assertArrayEquals(new int[]{27, 0, 0, 28}, buttons());
    keys(-5);
    in = Client.receive(9, 18);
    assertEquals(13, in.readInt());
    assertEquals(4, in.readByte());
    keys(-5, -6);
    assertTrue(dialogText().startsWith("npc"));
    change("npc", 7, 1, "Hi");
    keys(-5);
    assertArrayEquals(new int[]{0, 0, 25, 0}, buttons());
    keys(-6);
    assertEquals("npc: Hi", dialogText());
    // Kind 4 turns the NPC into a pet, so it gets the pet's buttons and shows progress 3/9.
    change("npc", 4, 2, "Lv");
    keys(-5);
    assertArrayEquals(new int[]{56, 53, 0, 0}, buttons());
    Client.onLoop(() -> ActionMenu.m_softBtns[0].command.fire());
    assertEquals("npc Lv 3/9", dialogText());
    Client.onLoop(() -> { Player.self.x = 200; ActionMenu.sendChat("cuc cu"); });
    // After the chat the pet is expected to settle at 180, 20 pixels left of the player at 200.
    Client.waitFor(() -> pet.x == 180);
  }

  @Test
  public void fishingOnMap32AndArchery() throws Exception {
    // Map 32 adds fishing, command 68, to the button set.
    Client.onLoop(() -> World.mapId = 32);
    keys(-5, -5, -5);
    assertArrayEquals(new int[]{68, 0, 72, 0}, buttons());
    keys(-1, -5, -6);
    assertEquals(Texts.get(356), dialogText());
    keys(-5, -5);
    assertEquals(0, center());
    Client.waitFor(() -> Player.self.fishing.caughtItem != null && center() == 69);
    keys(-7);
    // Ending fishing keeps its one catch and clears the player's fishing.
    assertEquals(1, Fishing.catches.size());
    assertNull(Player.self.fishing);
    defaults();
    Client.waitFor(() -> Screen.effects.isEmpty());
    keys(-5, -5, -5, -5);
    assertEquals(73, center());
    keys(-5);
    // A shot adds a screen effect and counts as one shot.
    Client.waitFor(() -> !Screen.effects.isEmpty());
    assertEquals(1, Player.self.archery.shots);
    keys(-7);
    assertNull(Player.self.archery);
    defaults();
  }
}
