/**
 * A news item (7/2): its title, content and date.
 */
public class NewsItem {
  public int id;
  public String title;
  public String content;
  public String date;
}
