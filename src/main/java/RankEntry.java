/**
 * A ranking row: a player's name and score.
 */
public class RankEntry extends ListItem {
  public String name = "";
  public String score = "";
  public int iconType;

  public String text() {
    return name;
  }

  public String detail() {
    return score;
  }
}
