/**
 * One sender's run of chat lines in the log.
 */
public class ChatEntry {
  public String sender;
  public String[] lines;

  public ChatEntry(String sender, String[] lines) {
    this.sender = sender;
    this.lines = lines;
  }
}
