/**
 * The place the player stands in: its selection cursor, opened by 9/19 and reset by 9/20.
 */
public final class Place {
  public static Place current = new Place();
  public boolean selecting;
  public int selection = -1;
}
