/*
 * Stand-in for the game's server, which is not part of this project. It keeps no game state and
 * answers nothing by itself: it prints every frame a client sends (decoded as "category sub" and
 * the payload in hex) and sends the packets its operator types on standard input, or that a script
 * file lists, one line a packet:
 *
 *   <type> <category> <sub> <field>...
 *
 * where a field is b:5 (byte), z:1 (boolean), h:7 (short), i:-50001 (int), l:9 (long),
 * s:"some text" (UTF), x:0a0b (raw bytes). Lines starting with # are skipped.
 * A frame is a 4-byte big-endian length, then the type byte and the payload.
 *
 * Run: java stubs/StandInServer.java [port] [script]   (port 7400 by default)
 */
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {
  private static final List<DataOutputStream> clients = new ArrayList<>();

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 7400;
    List<byte[]> script = new ArrayList<>();
    if (args.length > 1)
      script = readFrames(new FileInputStream(args[1]));
    ServerSocket server = new ServerSocket(port, 5, java.net.InetAddress.getLoopbackAddress());
    System.out.println("stand-in server listening on port " + port);
    final List<byte[]> onConnect = script;
    Thread acceptor = new Thread(() -> {
      while (true) {
        try {
          Socket s = server.accept();
          DataOutputStream out = new DataOutputStream(s.getOutputStream());
          System.out.println("client connected from " + s.getRemoteSocketAddress());
          synchronized (clients) {
            clients.add(out);
            for (byte[] frame : onConnect)
              write(out, frame);
          }
          new Thread(() -> read(s, out)).start();
        } catch (IOException ex) {
          System.out.println("accept: " + ex);
          return;
        }
      }
    });
    acceptor.start();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
    String line;
    while ((line = in.readLine()) != null) {
      byte[] frame;
      try {
        frame = parse(line);
      } catch (RuntimeException ex) {
        System.out.println("bad line: " + ex.getMessage());
        continue;
      }
      if (frame == null)
        continue;
      synchronized (clients) {
        for (DataOutputStream out : clients)
          write(out, frame);
        System.out.println("sent " + frame.length + " bytes to " + clients.size() + " client(s)");
      }
    }
  }

  private static List<byte[]> readFrames(InputStream file) throws IOException {
    List<byte[]> frames = new ArrayList<>();
    BufferedReader r = new BufferedReader(new InputStreamReader(file, "UTF-8"));
    String line;
    while ((line = r.readLine()) != null) {
      byte[] frame = parse(line);
      if (frame != null)
        frames.add(frame);
    }
    return frames;
  }

  private static void write(DataOutputStream out, byte[] frame) {
    try {
      out.writeInt(frame.length);
      out.write(frame);
      out.flush();
    } catch (IOException ex) {
      clients.remove(out);
    }
  }

  private static void read(Socket s, DataOutputStream out) {
    try {
      DataInputStream in = new DataInputStream(s.getInputStream());
      while (true) {
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        StringBuilder hex = new StringBuilder();
        for (int i = 3; i < frame.length; i++)
          hex.append(String.format("%02x", frame[i] & 0xff));
        String head = frame.length >= 3 ? frame[1] + " " + frame[2] : "(short frame)";
        System.out.println("got type " + frame[0] + ": " + head + " " + hex);
      }
    } catch (IOException ex) {
      System.out.println("client left");
    } finally {
      synchronized (clients) {
        clients.remove(out);
      }
    }
  }

  /** One packet line to its frame; null for a blank or comment line. */
  static byte[] parse(String line) {
    List<String> tokens = tokenize(line.trim());
    if (tokens.isEmpty() || tokens.get(0).startsWith("#"))
      return null;
    if (tokens.size() < 3)
      throw new IllegalArgumentException("need <type> <category> <sub>");
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      for (int i = 0; i < 3; i++)
        out.writeByte(Integer.parseInt(tokens.get(i)));
      for (String field : tokens.subList(3, tokens.size())) {
        int colon = field.indexOf(':');
        if (colon < 1)
          throw new IllegalArgumentException("field without a kind: " + field);
        String value = field.substring(colon + 1);
        switch (field.substring(0, colon)) {
          case "b": out.writeByte(Integer.parseInt(value)); break;
          case "z": out.writeBoolean(value.equals("1") || value.equals("true")); break;
          case "h": out.writeShort(Integer.parseInt(value)); break;
          case "i": out.writeInt(Integer.parseInt(value)); break;
          case "l": out.writeLong(Long.parseLong(value)); break;
          case "s": out.writeUTF(value); break;
          case "x":
            for (int j = 0; j + 1 < value.length(); j += 2)
              out.writeByte(Integer.parseInt(value.substring(j, j + 2), 16));
            break;
          default: throw new IllegalArgumentException("unknown field kind: " + field);
        }
      }
      return bytes.toByteArray();
    } catch (IOException ex) {
      throw new IllegalStateException(ex);
    }
  }

  /** Splits at spaces; s:"a b" keeps its quoted text whole (\" and \\ escape). */
  private static List<String> tokenize(String line) {
    List<String> tokens = new ArrayList<>();
    StringBuilder t = new StringBuilder();
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (quoted && c == '\\' && i + 1 < line.length()) {
        t.append(line.charAt(++i));
      } else if (c == '"') {
        quoted = !quoted;
      } else if (c == ' ' && !quoted) {
        if (t.length() > 0)
          tokens.add(t.toString());
        t.setLength(0);
      } else {
        t.append(c);
      }
    }
    if (t.length() > 0)
      tokens.add(t.toString());
    return tokens;
  }
}
