/**
 * A mail message of the message screen.
 */
public class Message {
  public int id;
  public int senderId;
  public String title;
  public String content;
  public boolean read;
  public byte category;
}
