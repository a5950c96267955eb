import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The socket to the game's server. A frame is a 4-byte big-endian length, then Packet.toBytes().
 * A reader thread queues the frames it gets; the game loop runs this task every frame, which hands
 * them to PacketHandler on the loop's thread. Packets sent before the socket is open wait for it.
 */
public class Connection implements Runnable {
  public static Connection instance;
  /** host:port, from the system property game.server or the MIDlet's Game-Server. */
  public static String address = System.getProperty("game.server") != null ? System.getProperty("game.server") : "localhost:7400";
  private final Vector received = new Vector();
  private final Vector outbox = new Vector();
  private StreamConnection socket;
  private DataOutputStream out;
  private boolean closed;

  /** Becomes the connection in use, closing the one before, and connects in the background. */
  public void open() {
    Connection old = instance;
    instance = this;
    if (old != null && old != this)
      old.close();
    new Thread() {
      public void run() {
        read();
      }
    }.start();
  }

  private void read() {
    try {
      socket = (StreamConnection) Connector.open("socket://" + address);
      DataInputStream in = socket.openDataInputStream();
      synchronized (this) {
        out = socket.openDataOutputStream();
        for (int i = 0; i < outbox.size(); i++)
          write((byte[]) outbox.elementAt(i));
        outbox.removeAllElements();
      }
      while (!closed) {
        int length = in.readInt();
        if (length < 1)
          throw new IOException("bad frame length " + length);
        byte[] data = new byte[length];
        in.readFully(data);
        received.addElement(new Packet(data));
      }
    } catch (IOException ex) {
      if (!closed)
        System.out.println("connection " + address + ": " + ex);
    } finally {
      close();
    }
  }

  public synchronized void send(Packet packet) {
    byte[] data = packet.toBytes();
    if (closed)
      return;
    if (out == null) {
      outbox.addElement(data);
      return;
    }
    try {
      write(data);
    } catch (IOException ex) {
      close();
    }
  }

  private void write(byte[] data) throws IOException {
    out.writeInt(data.length);
    out.write(data);
    out.flush();
  }

  public void close() {
    closed = true;
    try {
      if (socket != null)
        socket.close();
    } catch (IOException ex) {
    }
  }

  /** On the game loop: hands over what arrived; a replaced connection leaves the tasks. */
  public void run() {
    while (!received.isEmpty()) {
      Packet packet = (Packet) received.elementAt(0);
      received.removeElementAt(0);
      PacketHandler.handlePacket(packet);
    }
    if (instance != this)
      Screen.pendingTasks.removeElement(this);
  }
}
