import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The messages of a category: left and right switch between the two categories, select opens a
 * message, typing answers the selected one (5/5). Messages that arrive elsewhere are stored and
 * shown when the screen opens.
 */
public class MessageScreen extends Screen {
  public static Vector stored = new Vector();
  public byte category;
  private Vector messages;
  private final ListDialog list = ListDialog.panel(this);

  public MessageScreen() {
    super(true);
    name = "MESSAGE_SCREEN";
    leftCommand = centerCommand = new MenuCommand(1, Texts.get(7), this);
    rightCommand = new MenuCommand(-8, Texts.get(0), this);
    if (stored.size() > 0)
      category = ((Message) stored.elementAt(0)).category;
    setMessages(stored, category);
  }

  /** Opens the screen over the current one and asks for its category's messages. */
  public static void open() {
    MessageScreen screen = new MessageScreen();
    screen.show(1, true);
    Requests.requestMessages(screen.category);
  }

  public void setMessages(Vector messages, byte category) {
    this.messages = stored = messages;
    this.category = category;
    title = Texts.get(23) + " " + (category + 1);
    list.clearRows();
    for (int i = 0; i < messages.size(); i++) {
      Message m = (Message) messages.elementAt(i);
      list.addRow(m.title, m.content, icon(m));
    }
    list.place(Theme.barHeight);
  }

  private static Image icon(Message m) {
    return Resources.loadImage("/common.dat", m.read ? 45 : 44);
  }

  public static void storeMessages(Vector messages) {
    stored = messages;
  }

  /** Typed text answers the selected message. */
  public void showMessage(String text) {
    if (list.index() < 0)
      return;
    Dialog.showLoading(true);
    Requests.replyMessage(((Message) messages.elementAt(list.index())).id, text);
  }

  public void handleCommand(Object cmd) {
    int id = ((MenuCommand) ((Object[]) cmd)[0]).id;
    if (id == -5 || id == -6) {
      SoftKeys.handle(this, id);
    } else if (id == 1 && list.index() >= 0) {
      Message m = (Message) messages.elementAt(list.index());
      m.read = true;
      ((IconButton) list.selected).image = icon(m);
      Dialog.showMessage(m.title + "\n" + m.content, true);
    } else {
      super.handleCommand(cmd);
    }
  }

  public boolean handleKey(int type, int key) {
    if (super.handleKey(type, key))
      return true;
    if (type != 0)
      return false;
    if (key == -3 || key == -4) {
      final byte next = (byte) (1 - category);
      ListRequest.pending = new ListRequest() {
        protected void take(Vector entries) {
          setMessages(entries, next);
        }
      };
      Requests.requestMessages(next);
      return true;
    }
    return list.handleKey(key);
  }
}
