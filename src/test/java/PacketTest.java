/*
 * Writes a type-108 Packet with two bytes, an int and a UTF string, checks the type is the first
 * wire byte, and reads each field back in order from a Packet rebuilt from those bytes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PacketTest {
  @Test
  public void wireFormRoundTrip() throws Exception {
    Packet p = new Packet(108);
    p.writeByte(9);
    p.writeByte(6);
    p.writeInt(-50001);
    p.writeString("ch\u00e0o");
    byte[] wire = p.toBytes();
    assertEquals((byte) 108, wire[0]);
    Packet back = new Packet(wire);
    assertEquals(108, back.messageType);
    assertEquals(9, back.getInput().readByte());
    assertEquals(6, back.getInput().readByte());
    assertEquals(-50001, back.getInput().readInt());
    assertEquals("ch\u00e0o", back.getInput().readUTF());
    assertArrayEquals(new byte[]{(byte) 200}, new Packet(200).toBytes());
    // Type 200 exceeds a signed byte, so it reads back as 200 - 256 = -56.
    assertEquals(-56, new Packet(new byte[]{(byte) 200}).messageType);
  }
}
