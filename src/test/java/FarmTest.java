/*
 * Drives the farm screens through server frames built with Client and checks the model, view and
 * replies that follow. The shared client is started once; the setup loads owner 7 and consumes the
 * 1/89 request the client sends back, so every test begins on the own farm. Tests push packets
 * with load, update or raw Client.Frame writes and poll the result with Client.waitFor, which
 * reads state under the loop lock. They read the client's answers with Client.receive, which skips
 * unrelated frames. Farm is a singleton that every test shares, so the order of frames within a
 * test matters more than the order of the tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The farm: 1/96 loads it (the first one the own farm), 1/89 its tiles, plots change and grow,
 * the toolbar, and the images of 1/90. Each test leaves the own farm (id 7) shown.
 */
public class FarmTest {
  /**
   * Assertions read this only after a waitFor has seen the expected state, because incoming frames
   * are applied on the emulator's loop and not on the test thread.
   */
  static final Farm farm = Farm.getInstance();

  @BeforeClass
  public static void start() throws Exception {
    // Returns at once when another test class has already connected, so the emulator is launched a
    // single time per run.
    Client.start();
    // Three plots from the pairs {1,3600}, {3,3600} and {0,0}; farmRequested then reads the 1/89
    // request the client answers with and waits for FarmView.
    load(7, 1, 3600, 3, 3600, 0, 0);
    farmRequested(7);
  }

  /** 1/96 for owner id: plots from {stage, grow time} pairs, plant ids 100.., seed 3, water i. */
  static void load(int owner, int... plots) throws IOException {
    // Layout of 1/96: owner id, name "Owner"+id, int 5, the string of owner*10, a plot count byte,
    // then per plot its index, the time 1000 and a plot record. The count is plots.length / 2, so
    // an odd trailing value is dropped; load(7, 2, 3600) sends one plot with plant 100, stage 2,
    // water 0 and grow 3600.
    Client.Frame f = new Client.Frame(1, 96);
    f.writeInt(owner);
    f.writeUTF("Owner" + owner);
    f.writeInt(5);
    f.writeUTF("" + owner * 10);
    f.writeByte(plots.length / 2);
    for (int i = 0; i < plots.length / 2; i++) {
      f.writeByte(i);
      f.writeLong(1000);
      plot(f, 100 + i, plots[2 * i], i, plots[2 * i + 1]);
    }
    f.send();
  }

  /**
   * Plot record: int 0, plant id, seed 3, an empty string, the stage, water and a fixed 1 byte,
   * the grow time, then 20 zero bytes that fill the rest of the record.
   */
  static void plot(Client.Frame f, long id, int stage, int water, int grow) throws IOException {
    f.writeInt(0);
    f.writeLong(id);
    f.writeInt(3);
    f.writeUTF("");
    f.write(new byte[]{(byte) stage, (byte) water, 1});
    f.writeInt(grow);
    f.write(new byte[20]);
  }

  /**
   * 2/80 targets one plot by index and carries a time that the olderUpdates test shows is compared
   * with the plot's last update; a non-empty message adds one floating effect.
   */
  static void update(int index, long time, long id, int stage, String message) throws IOException {
    Client.Frame f = new Client.Frame(2, 80);
    f.writeByte(index);
    f.writeLong(time);
    plot(f, id, stage, 0, 3600);
    f.writeUTF(message);
    f.send();
  }

  /**
   * The request's first byte must be 27 and its owner id must match; the screen check then proves
   * the view switched after the request.
   */
  static void farmRequested(int owner) throws Exception {
    DataInputStream in = Client.receive(1, 89);
    assertEquals(27, in.readByte());
    assertEquals(owner, in.readInt());
    Client.waitFor(() -> GameCanvas.getCurrentScreen() == FarmView.getInstance());
  }

  /**
   * Dismissing on the loop thread clears Screen.dialog, so the next dialogText waits for a new
   * dialog and does not return this one again.
   */
  static String dialogText() throws Exception {
    Client.waitFor(() -> Screen.dialog instanceof Dialog);
    String text = String.join(" ", ((Dialog) Screen.dialog).lines);
    Client.onLoop(() -> Popup.dismiss(true));
    return text;
  }

  @Test
  public void ownFarmShowsItsPlotsAndSameFarmAgainIsNotReloaded() throws Exception {
    load(7, 1, 3600, 3, 3600, 0, 0);
    Client.waitFor(() -> farm.plotCount == 3 && farm.getPlot(1).stage == 3);
    assertEquals(7, GameState.player.id);
    assertTrue(farm.ownFarm);
    assertEquals(27, GameState.mode);
    Plot p = farm.getPlot(1);
    // Plot 1 was sent water 1 and the fixed byte 1.
    assertEquals(1, p.water & p.bugs);
    assertSame(Resources.loadImage("/common.dat", 27), p.image);
    // A scroll offset set before reloading the same owner must survive, which shows that the same
    // farm is updated in place and the view is not reset.
    Client.onLoop(() -> World.offsetX = 5);
    load(7, 2, 3600);
    Client.waitFor(() -> farm.plotCount == 1);
    assertEquals(5, World.offsetX);
    assertTrue(plotDrawn(0));
    // No pairs gives a count of 0, which must empty the farm so cell 0 draws only ground.
    load(7);
    Client.waitFor(() -> farm.plotCount == 0);
    assertFalse(plotDrawn(0));
  }

  /** Draws the farm off-screen: does plot i's cell show more than the field's ground? */
  static boolean plotDrawn(int i) {
    // Columns are 28 px wide after an 8 px margin and the grid is centred. For a width of 240:
    // columns = 232 / 28 = 8, left edge = (240 - 224) / 2 = 8, so cell 0 is sampled at x 16, y 42,
    // 8 px inside the cell below the 34 px top.
    int w = GameCanvas.width, columns = (w - 8) / 28;
    Image screen = Image.createImage(w, GameCanvas.height);
    int[] rgb = new int[1];
    // Rendering into an off-screen image by swapping GameCanvas.graphics under the loop lock keeps
    // the loop from painting over the image halfway through.
    Client.onLoop(() -> { GameCanvas.graphics = screen.getGraphics(); FarmView.getInstance().render(); });
    screen.getRGB(rgb, 0, 1, (w - columns * 28) / 2 + i * 28 + 8, 34 + 8, 1, 1);
    // The alpha byte is masked off, so only the colour is compared with the theme background.
    return (rgb[0] & 0xffffff) != Theme.background;
  }

  @Test
  public void leavingTheFarmOverAPublicMapAsksForItsRoomAgain() throws Exception {
    // Enters public room -20001 with the player 7 and Bob (5); the farm opened from there must
    // send the player back to that room on key -7.
    Client.send(9, 2, -20001, 0, 7, "Me", (byte) 0, 0, 5, "Bob", (byte) 0, 0);
    Client.waitFor(() -> GameCanvas.getCurrentScreen() instanceof PublicMapScene);
    load(7, 0, 0);
    farmRequested(7);
    Client.key(-7);
    // The 9/2 request for the old room proves the client remembered which map the farm was opened
    // from.
    assertEquals(-20001, Client.receive(9, 2).readInt());
    assertTrue(GameCanvas.getCurrentScreen() instanceof PublicMapScene);
    Client.send(9, 2, -20001, 0, 7, "Me", (byte) 0, 0, 5, "Bob", (byte) 0, 0);
    Client.waitFor(() -> World.mapId == 30 && World.findPlayer(5) != null);
    load(7, 0, 0);
    farmRequested(7);
  }

  @Test
  public void visitGoesToTheOtherOwnerAndHomeBackToThePlayer() throws Exception {
    // Owner 8 differs from the player loaded first, so the farm becomes a visit: visitedPlayer
    // takes the new owner and the player stays Owner7.
    load(8, 2, 3600);
    farmRequested(8);
    assertFalse(farm.ownFarm);
    assertEquals("Owner8", GameState.visitedPlayer.name);
    assertEquals("Owner7", GameState.player.name);
    load(7, 0, 0);
    farmRequested(7);
    assertTrue(farm.ownFarm);
  }

  @Test
  public void tilesOfTheFarmShownArePlacedAndEmptyNameReloads() throws Exception {
    // Owner 8 is sent before owner 7; only the shown farm's tile may end up in World.objects, so a
    // single object named tile7 is expected.
    for (int owner = 8; owner >= 7; owner--) {
      Client.Frame f = new Client.Frame(1, 89);
      f.writeInt(owner);
      f.writeUTF("Farm" + owner);
      f.writeUTF("tile" + owner);
      f.write(new byte[]{2, 0, 0, 0, 40, 0, 0, 0, (byte) 200});
      f.send();
    }
    Client.waitFor(() -> World.farmName.equals("Farm7"));
    assertEquals(1, World.objects.size());
    assertEquals("tile7", ((MapObject) World.objects.elementAt(0)).name);
    // From another screen with a shifted offset, a 1/89 whose name is empty must bring back
    // FarmView with offset 0.
    Client.onLoop(() -> { new MenuScreen().show(0); World.offsetX = -300; });
    Client.Frame f = new Client.Frame(1, 89);
    f.writeInt(7);
    f.writeUTF("");
    f.send();
    Client.waitFor(() -> GameCanvas.getCurrentScreen() == FarmView.getInstance());
    assertEquals(0, World.offsetX);
  }

  @Test
  public void plotsAreAddedUpdatedAndAskedFor() throws Exception {
    load(7, 1, 3600);
    Client.waitFor(() -> farm.plotCount == 1);
    Client.Frame f = null;
    // A 1/92 frame with 292 and a 1/93 frame with 293; afterwards there are two plots and the
    // second holds plant 293.
    for (int sub = 92; sub <= 93; sub++) {
      f = new Client.Frame(1, sub);
      f.writeLong(200 + sub);
      f.send();
    }
    Client.waitFor(() -> farm.plotCount == 2);
    assertEquals(293, farm.getPlot(1).plantId);
    // A 1/93 with plant 0 adds nothing and shows the text with index 50 instead.
    f = new Client.Frame(1, 93);
    f.writeLong(0);
    f.send();
    assertEquals(Texts.get(50), dialogText());
    // Clearing the effects first makes size() == 1 count only the effect added by the "+5" update.
    Client.onLoop(() -> Screen.effects.removeAllElements());
    update(0, 2000, 100, 2, "+5");
    Client.waitFor(() -> farm.getPlot(0).stage == 2 && Screen.effects.size() == 1);
    assertTrue(Screen.effects.elementAt(0) instanceof FloatingText);
    // 1/91 with 27 makes the client ask for the own farm again with a 1/96 request for id 7.
    f = new Client.Frame(1, 91);
    f.writeInt(27);
    f.send();
    assertEquals(7, Client.receive(1, 96).readInt());
  }

  @Test
  public void olderUpdatesAndOtherPlantsAreIgnored() throws Exception {
    // Trace for plot 0 (plant 100): the frame at 5000 sets stage 2; the one at 4000 is older and
    // ignored; the one at 6000 names plant 999, so the stage stays 2 while updateTime still
    // becomes 6000. The wait on plot 1 reaching 5000 works because frames are handled in order.
    load(7, 1, 3600, 1, 3600);
    update(0, 5000, 100, 2, "");
    update(0, 4000, 100, 3, "");
    update(0, 6000, 999, 3, "");
    update(1, 5000, 101, 2, "");
    Client.waitFor(() -> farm.plotCount == 2 && farm.getPlot(1).updateTime == 5000);
    assertEquals(2, farm.getPlot(0).stage);
    assertEquals(6000, farm.getPlot(0).updateTime);
  }

  @Test
  public void toolbarFillsBuysCountsAndShowsRefusals() throws Exception {
    // Three items with counts 4, 0 and 6; the one with count 0 is left out, so the toolbar holds
    // item0 and item2 and the count at index 1 is 6.
    Client.Frame f = new Client.Frame(15, 120);
    f.writeInt(3);
    for (int i = 0; i < 3; i++) {
      f.writeInt(11 + i);
      f.writeUTF("item" + i);
      f.writeByte(1);
      f.writeInt(i == 1 ? 0 : 4 + i);
    }
    f.send();
    FarmView.Toolbar bar = FarmView.getInstance().toolbar;
    Client.waitFor(() -> bar.items.size() == 2);
    assertEquals(6, ((Integer) bar.counts.elementAt(1)).intValue());
    Client.key(-4);
    assertEquals(1, bar.selected);
    // After the 1/94 frame and a successful 3/94 buy of one hoe, item0 is no longer listed: item2
    // comes first and the hoe is appended.
    f = new Client.Frame(1, 94);
    f.writeInt(0);
    f.writeInt(0);
    f.send();
    f = new Client.Frame(3, 94);
    f.writeBoolean(true);
    f.writeInt(21);
    f.writeUTF("hoe");
    f.writeInt(1);
    f.writeInt(1);
    f.send();
    assertEquals(Texts.get(28) + " 1 hoe " + Texts.get(104), dialogText());
    assertEquals("item2", ((Item) bar.items.elementAt(0)).name);
    assertEquals("hoe", ((Item) bar.items.elementAt(1)).name);
    // A 3/94 refusal carries only its message, which is shown as it is, as is the text of a 15/91
    // frame.
    f = new Client.Frame(3, 94);
    f.writeBoolean(false);
    f.writeUTF("no");
    f.send();
    assertEquals("no", dialogText());
    f = new Client.Frame(15, 91);
    f.writeUTF("error");
    f.send();
    assertEquals("error", dialogText());
  }

  @Test
  public void seedAndAvatarImagesReplaceThePlaceholders() throws Exception {
    // A ripe plot starts with the default seed image until its seed image arrives.
    load(7, Plot.RIPE, 0);
    Client.waitFor(() -> farm.plotCount == 1 && farm.getPlot(0).stage == Plot.RIPE);
    assertSame(ImageCache.instance.defaultSeed, farm.getPlot(0).image);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
    // Two 1/90 frames with the same 2x2 PNG: type 1 carries the id 70 and one extra zero byte,
    // type 2 the id 3, the plot's seed id.
    for (int type = 1; type <= 2; type++) {
      Client.Frame f = new Client.Frame(1, 90);
      f.write(new byte[]{27, (byte) type});
      f.writeInt(type == 1 ? 70 : 3);
      if (type == 1)
        f.writeByte(0);
      f.writeInt(png.size());
      f.write(png.toByteArray());
      f.send();
    }
    // The cache must not be null as well, since a null image would equal an equally empty plot
    // image.
    Client.waitFor(() -> farm.getPlot(0).image == ImageCache.getImage(3) && ImageCache.getImage(3) != null);
    assertNotSame(ImageCache.instance.defaultAvatar, GameState.player.getAvatar());
  }

  @Test
  public void growingPlantsRipenOnceTheirGrowTimeHasPassed() throws Exception {
    // Pairs {1,1}, {2,3600} and {0,0}: only the first plot's one-second grow time can pass during
    // the wait, so it alone ripens.
    load(7, 1, 1, 2, 3600, 0, 0);
    Client.waitFor(() -> farm.plotCount == 3 && farm.getPlot(0).stage == Plot.RIPE);
    assertEquals(2, farm.getPlot(1).stage);
    assertEquals(0, farm.getPlot(2).stage);
    // growTime is counted in seconds against elapsed milliseconds: 59000 ms is below 60 s and
    // keeps stage 2, while exactly 60000 ms reaches RIPE, so the boundary counts as grown.
    Plot p = new Plot();
    p.stage = 2;
    p.growTime = 60;
    p.syncTime = System.currentTimeMillis();
    p.elapsed = 59000;
    p.updateStage();
    assertEquals(2, p.stage);
    p.elapsed = 60000;
    p.updateStage();
    assertEquals(Plot.RIPE, p.stage);
  }
}
