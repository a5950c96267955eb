import java.util.Vector;

/**
 * The messages of a category.
 */
public class MessageScreen extends Screen {
  public static Vector stored = new Vector();
  public byte category;

  public MessageScreen() {
    name = "MESSAGE_SCREEN";
  }

  public void setMessages(Vector messages, byte category) {
  }

  public static void storeMessages(Vector messages) {
    stored = messages;
  }
}
