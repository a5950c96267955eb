/*
 * Builds and parses messages framed as one type byte followed by a payload. The byte-array
 * constructor splits a received frame: its first byte becomes messageType and the rest is read
 * through getInput. An outgoing packet creates its payload buffer on the first getOutput or write
 * call, and toBytes puts the type byte in front of whatever was written. The write helpers swallow
 * IOException, and close closes whichever streams exist.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {
  public int messageType;
  private DataInputStream inStream;
  private DataOutputStream outStream;
  private ByteArrayOutputStream outBuffer;
  public boolean reliable = true;
  public static boolean verbose = false;

  public Packet(int type) {
    this(type, true);
  }

  public Packet(int type, boolean state) {
    messageType = type;
    reliable = state;
  }

  /**
   * An empty array throws NegativeArraySizeException; data[0] is a signed byte, so types 128 to
   * 255 come back negative, and toBytes casts them back to the same byte.
   */
  public Packet(byte data[]) {
    byte[] raw;
    System.arraycopy(data, 1, (raw = new byte[data.length - 1]), 0, raw.length);
    messageType = data[0];
    inStream = new DataInputStream(new ByteArrayInputStream(raw));
  }

  public final byte[] toBytes() {
    // With nothing written the frame is just the type byte, e.g. type 108 gives the one-byte array
    // {108}.
    if (outBuffer == null) 
      return new byte[]{(byte) messageType};
    byte raw[];
    byte data[];
    (data = new byte[(raw = outBuffer.toByteArray()).length + 1])[0] = (byte) messageType;
    System.arraycopy(raw, 0, data, 1, raw.length);
    return data;
  }

  public final DataInputStream getInput() {
    return inStream;
  }

  public final DataOutputStream getOutput() {
    if(outBuffer == null) {
      outBuffer = new ByteArrayOutputStream();
      outStream = new DataOutputStream(outBuffer);
    }
    return outStream;
  }

  public final void writeByte(int b) {
    try {
      getOutput().writeByte(b);
    } catch (IOException ex) {}
  }

  public final void writeString(String s) {
    try {
      getOutput().writeUTF(s);
    } catch (IOException ex) {}
  }

  public final void writeInt(int i) {
    try {
      getOutput().writeInt(i);
    } catch (IOException ex) {}
  }

  public final void close() {
    try {
      if (inStream != null)
        inStream.close();
      if (outStream != null)
        outStream.close();
    } catch (IOException ex) {}
  }
}
