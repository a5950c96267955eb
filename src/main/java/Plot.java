import javax.microedition.lcdui.Image;

/**
 * One plot of a farm and what grows on it.
 */
public class Plot {
  public long plantId;
  public long updateTime;
  public int seedId;
  public byte stage;
  public byte water;
  public byte bugs;
  public int growTime;
  public int harvestCount;
  public byte weeds;
  public byte fertilized;
  public int harvestYield;
  public int stolen;
  public int remaining;
  public byte status;
  public byte locked;
  public long elapsed;
  public long syncTime;
  public Image image;

  public void init() {
  }

  public void updateStage() {
  }

  public void updateImage() {
  }
}
