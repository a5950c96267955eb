public class NewsItem {
  public int id;
  public String title;
  public String content;
  public String date;
}
