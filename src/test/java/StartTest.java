/*
 * Each test sends frames through Client and waits for the game loop: a -1 frame yields a Dialog
 * whose first line is a millisecond time, and frames of an unknown category or cut short must not
 * stop the loop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start: the client connects, shows the menu screen, and packets from the server reach
 * PacketHandler on the game loop.
 */
public class StartTest {
  @BeforeClass
  public static void start() throws Exception {
    Client.start();
  }

  @Test
  public void serverTimeOpensMessageThatOkCloses() throws Exception {
    assertEquals("MENU_SCREEN", GameCanvas.getCurrentScreen().name);
    long before = System.currentTimeMillis();
    new Client.Frame(-1, 0).send();
    Client.waitFor(() -> Screen.dialog instanceof Dialog);
    // The time must fall between just before the send and now, so it comes from the clock after
    // the frame was sent.
    long shown = Long.parseLong(((Dialog) Screen.dialog).lines[0]);
    assertTrue(shown >= before && shown <= System.currentTimeMillis());
    Client.key(-6);
    assertNull(Screen.dialog);
  }

  @Test
  public void malformedPacketsLeaveTheClientRunning() throws Exception {
    new Client.Frame(99, 1).send();
    Client.Frame cut = new Client.Frame(9, 5);
    cut.writeInt(1);
    cut.send();
    // 9/5 carries a single int; the frame counter still advancing afterwards shows the loop
    // survived both frames.
    int frame = GameCanvas.frame;
    Client.frames(3);
    assertTrue(GameCanvas.frame > frame);
    new Client.Frame(-1, 0).send();
    Client.waitFor(() -> Screen.dialog != null);
    Client.onLoop(() -> Popup.dismiss(true));
    assertFalse(Screen.dialog != null);
  }
}
