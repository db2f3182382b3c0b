/*
 * Encodes a padded DATA frame that ends its stream, decodes it back, and checks the Http2Exception
 * codes for malformed frames.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class DataFrameTest {
  static final HexFormat HEX = HexFormat.of();

  @Test
  void paddedEndStreamFrameEncodesAndDecodes() {
    DataFrame f = new DataFrame();
    f.setData("hello".getBytes(StandardCharsets.US_ASCII));
    f.setPadLength(3);
    f.setEndStream();
    f.setStreamId(1);
    String bytes = HEX.formatHex(f.encode());
    // The payload is 9 bytes: pad length 03, five data bytes and three pad bytes. Flags 09 set
    // PADDED and END_STREAM, and the stream is 1.
    assertEquals("0000090009000000010368656c6c6f000000", bytes);

    DataFrame d = new DataFrame();
    d.decode(HEX.parseHex(bytes));
    assertEquals("hello", new String(d.getData(), StandardCharsets.US_ASCII));
    assertEquals(3, d.getPadLength());
    assertTrue(d.isEndStream());
    assertEquals(1, d.getStreamId());
  }

  @Test
  void badPaddingAndShortFramesAreRefused() {
    // A pad length of 5 with no bytes left after it is a PROTOCOL_ERROR, code 1.
    Http2Exception e = assertThrows(Http2Exception.class, () -> new DataFrame().decode(HEX.parseHex("00000100080000000105")));
    assertEquals(1, e.getCode());
    assertTrue(e.getMessage().startsWith("PROTOCOL_ERROR"));
    // A header claiming 5 payload bytes with only 1 present gives code 6.
    e = assertThrows(Http2Exception.class, () -> new DataFrame().decode(HEX.parseHex("00000500000000000168")));
    assertEquals(6, e.getCode());
  }
}
