/**
 * What the server tells of a world object (category 4).
 */
public class ObjectData {
  public int id;
  public int typeId;
  public byte kind;
  public String key = "";
  public String name = "";
  public String label = "";
  public byte state;
  public int posX;
  public int posY;
  public String imageName = "";
  public String description = "";
  public long startTime;
  public long endTime;
  public int progress;
  public int total;
  public int bonus;
  public byte visibility;
}
