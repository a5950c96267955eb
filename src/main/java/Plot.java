import javax.microedition.lcdui.Image;

/**
 * One plot of a farm and what grows on it. plantId names the plot to the server. stage 0 is bare
 * soil, 1 to 3 a growing plant, RIPE (4) and above a plant to harvest. water, bugs and weeds are
 * the plot's troubles: each non-zero one is marked on the plot.
 */
public class Plot {
  public static final byte RIPE = 4;
  public long plantId;
  public long updateTime;
  public int seedId;
  public byte stage;
  public byte water;
  public byte bugs;
  /** The seconds the plant still needed to ripen at syncTime. */
  public int growTime;
  public int harvestCount;
  public byte weeds;
  public byte fertilized;
  public int harvestYield;
  public int stolen;
  public int remaining;
  public byte status;
  public byte locked;
  /** Growth (ms) already counted when syncTime was set; the server's packets make it 0. */
  public long elapsed;
  /** When the server last told the plot's state (System.currentTimeMillis()). */
  public long syncTime;
  public Image image;

  /** A new plot: bare soil from now on. */
  public void init() {
    stage = 0;
    seedId = 0;
    water = 0;
    bugs = 0;
    weeds = 0;
    growTime = 0;
    elapsed = 0;
    syncTime = System.currentTimeMillis();
    updateImage();
  }

  /**
   * A growing plant whose grow time has passed since syncTime (elapsed counted too) is ripe.
   * Bare soil and ripe plants keep their stage.
   */
  public void updateStage() {
    if (stage > 0 && stage < RIPE && elapsed + System.currentTimeMillis() - syncTime >= growTime * 1000L)
      stage = RIPE;
  }

  /**
   * The picture of the plot: soil and the growing stages from common.dat (24 to 27), a ripe plant
   * as its seed's image from the server, or the seed placeholder until that arrives.
   */
  public void updateImage() {
    if (stage >= RIPE) {
      image = ImageCache.getImage(seedId);
      if (image == null)
        image = ImageCache.instance.defaultSeed;
    } else {
      image = Resources.loadImage("/common.dat", 24 + stage);
    }
  }
}
