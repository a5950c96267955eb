import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: starts the MIDlet once in headless MicroEmulator, pointed at a server socket the
 * test plays, and offers frames, keys and waiting on the game loop.
 */
final class Client {
  static DataInputStream in;
  static DataOutputStream out;
  private static ServerSocket server;

  static synchronized void start() throws Exception {
    if (out != null)
      return;
    server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    System.setProperty("game.server", "localhost:" + server.getLocalPort());
    new Thread(() -> org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "GameMidlet"})).start();
    server.setSoTimeout(30000);
    accept();
    waitFor(() -> GameCanvas.getCurrentScreen() != null);
  }

  /** Takes the client's (next) connection. */
  static void accept() throws IOException {
    Socket socket = server.accept();
    socket.setSoTimeout(5000);
    in = new DataInputStream(socket.getInputStream());
    out = new DataOutputStream(socket.getOutputStream());
  }

  /** A server packet being written: type 1, the category and sub bytes, then the fields. */
  static final class Frame extends DataOutputStream {
    Frame(int category, int sub) throws IOException {
      super(new ByteArrayOutputStream());
      writeByte(1);
      writeByte(category);
      writeByte(sub);
    }

    void send() throws IOException {
      byte[] data = ((ByteArrayOutputStream) this.out).toByteArray();
      Client.out.writeInt(data.length);
      Client.out.write(data);
      Client.out.flush();
    }
  }

  /** Sends a server packet whose fields are Integer, String, Byte, Short, Boolean, Long or arrays of them. */
  static void send(int category, int sub, Object... fields) throws IOException {
    Frame f = new Frame(category, sub);
    write(f, fields);
    f.send();
  }

  private static void write(Frame f, Object[] fields) throws IOException {
    for (Object o : fields)
      if (o instanceof Object[])
        write(f, (Object[]) o);
      else if (o instanceof Integer)
        f.writeInt((Integer) o);
      else if (o instanceof String)
        f.writeUTF((String) o);
      else if (o instanceof Byte)
        f.writeByte((Byte) o);
      else if (o instanceof Short)
        f.writeShort((Short) o);
      else if (o instanceof Boolean)
        f.writeBoolean((Boolean) o);
      else
        f.writeLong((Long) o);
  }

  /** Reads the client's frames up to the first of that category and sub; returns what follows. */
  static DataInputStream receive(int category, int sub) throws IOException {
    while (true) {
      byte[] frame = new byte[in.readInt()];
      in.readFully(frame);
      if (frame.length >= 3 && frame[1] == (byte) category && frame[2] == (byte) sub)
        return new DataInputStream(new java.io.ByteArrayInputStream(frame, 3, frame.length - 3));
    }
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (System.currentTimeMillis() < end) {
      synchronized (GameCanvas.lock) {
        if (condition.getAsBoolean())
          return;
      }
      Thread.sleep(10);
    }
    assertTrue("condition not met in 5 s", false);
  }

  /** Waits until the loop has run n more frames. */
  static void frames(int n) throws InterruptedException {
    int target = GameCanvas.frame + n;
    waitFor(() -> GameCanvas.frame >= target);
  }

  /** Presses and releases a key as the phone does, then lets two frames pass. */
  static void key(int code) throws InterruptedException {
    GameCanvas.instance.keyPressed(code);
    GameCanvas.instance.keyReleased(code);
    frames(2);
  }

  /** Runs code as the loop does, holding its lock. */
  static void onLoop(Runnable r) {
    synchronized (GameCanvas.lock) {
      r.run();
    }
  }
}
