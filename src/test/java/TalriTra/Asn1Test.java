/*
 * Round-trips small DER structures through the toolkit's ASN.1 classes, comparing encodings with
 * literal hex and decoded fields with the values put in. der encodes an element into a fresh
 * DerWriter and returns the bytes as lowercase hex. atv builds an EcEncoder from a dotted OID and
 * a tail given as ready-encoded bytes. The last two tests build EC public keys from JDK-made and
 * literal X.509 encodings, then check the key, its size, its curve name and the rejection codes.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class Asn1Test {
  static final HexFormat HEX = HexFormat.of();

  static String der(AsnEncodable e) {
    DerWriter out = new DerWriter();
    e.encode(out);
    return HEX.formatHex(out.toByteArray());
  }

  static EcEncoder atv(String oid, String tailHex) {
    EcEncoder e = new EcEncoder();
    e.head.setValue(oid);
    e.tail.setEncoded(HEX.parseHex(tailHex));
    return e;
  }

  @Test
  void sequenceOfTwoAnyElementsDecodesAndEncodes() {
    AsnSequence s = new AsnSequence();
    // The input is a SEQUENCE 30 of length 6 holding INTEGER 020105 and OCTET STRING 0401aa;
    // decode returns 8, the whole length, and keeps each child's full encoding.
    assertEquals(8, s.decode(HEX.parseHex("30060201050401aa"), 0));
    assertTrue(s.decoded);
    assertEquals("020105", HEX.formatHex(s.first.getEncoded()));
    assertEquals("0401aa", HEX.formatHex(s.second.getEncoded()));
    assertEquals("30060201050401aa", der(s));

    // Tag 31 is a SET rather than a SEQUENCE, so decode returns 0 and leaves decoded false.
    assertEquals(0, s.decode(HEX.parseHex("31060201050401aa"), 0));
    assertFalse(s.decoded);
    // Here the OCTET STRING claims ten bytes (0a) where only one remains.
    s.decode(HEX.parseHex("3006020105040aaa"), 0);
    assertFalse(s.decoded);
  }

  @Test
  void oidAndOptionalTailSequence() {
    EcEncoder e = atv("1.2.840.10045.2.1", "06082a8648ce3d030107");
    String bytes = der(e);
    // The outer 30 13 wraps the 9-byte OID element and the 10-byte tail as given, so 2 + 9 + 10 =
    // 21 bytes, which decode returns below.
    assertEquals("301306072a8648ce3d020106082a8648ce3d030107", bytes);

    EcEncoder d = new EcEncoder();
    assertEquals(21, d.decode(HEX.parseHex(bytes), 0));
    assertTrue(d.decoded);
    assertEquals("1.2.840.10045.2.1", d.head.getValue());
    assertEquals("06082a8648ce3d030107", HEX.formatHex(d.tail.getEncoded()));

    // Without the tail the sequence is 2 + 9 = 11 bytes; the tail stays null and is written as
    // nothing.
    assertEquals(11, d.decode(HEX.parseHex("300906072a8648ce3d0201"), 0));
    assertTrue(d.decoded);
    assertNull(d.tail.getEncoded());
    assertEquals("300906072a8648ce3d0201", der(d));

    // Content byte cc has its high bit set, which in an OID means another byte follows, but the
    // length of 4 ends there.
    Asn1ObjectIdentifier cut = new Asn1ObjectIdentifier(); // the last arc unfinished
    cut.decode(HEX.parseHex("060455aabbcc"), 0);
    assertFalse(cut.decoded);
  }

  @Test
  void rdnSequenceEncodesAndRefusesOtherElements() {
    RdnSequenceEncoder name = new RdnSequenceEncoder();
    RdnEntry rdn = new RdnEntry();
    rdn.elements.add(atv("2.5.4.3", "0c0454657374"));
    name.elements.add(rdn);
    // There are three levels: SEQUENCE 30 0f around the SET 31 0d of one RDN, around the 30 0b
    // attribute from atv.
    assertEquals("300f310d300b06035504030c0454657374", der(name));

    RdnSequenceEncoder back = new RdnSequenceEncoder();
    back.decode(HEX.parseHex(der(name)), 0);
    assertEquals("2.5.4.3", ((EcEncoder) ((RdnEntry) back.elements.get(0)).elements.get(0)).head.getValue());

    // Any element that is not an RdnEntry makes encode throw code 222, and the writer stays empty.
    name.elements.add(new AsnAny());
    DerWriter out = new DerWriter();
    ToolkitException e = assertThrows(ToolkitException.class, () -> name.encode(out));
    assertEquals(222, e.getCode());
    assertEquals("Type validation error in RDNSequence.", e.getMessage());
    assertEquals(0, out.size());
  }

  @Test
  void extensionsEncodeDecodeAndRefuseOtherElements() {
    ExtensionList list = new ExtensionList();
    list.elements.add(new ExtensionEntry("2.5.29.19", true, HEX.parseHex("30030101ff")));
    String bytes = der(list);
    // An entry is the OID, then BOOLEAN 0101ff for critical, then the value inside OCTET STRING
    // 0405.
    assertEquals("3011300f0603551d130101ff040530030101ff", bytes);

    ExtensionList back = new ExtensionList();
    back.decode(HEX.parseHex(bytes), 0);
    assertTrue(back.decoded);
    assertEquals(bytes, der(back));
    list.elements.set(0, new ExtensionEntry("2.5.29.19", false, HEX.parseHex("3000")));
    // A false critical flag is left out, so the entry shrinks from 0f to 09.
    assertEquals("300b30090603551d1304023000", der(list));

    list.elements.add(new AsnSequence());
    ToolkitException e = assertThrows(ToolkitException.class, () -> der(list));
    assertEquals(222, e.getCode());
    assertEquals("Type validation error in Extensions.", e.getMessage());
  }

  @Test
  void ecPublicKeyFromNamedAndExplicitCurves() throws Exception {
    KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
    g.initialize(new ECGenParameterSpec("secp256r1"));
    KeyPair pair = g.generateKeyPair();
    EcPublicKey named = new EcPublicKey(pair.getPublic().getEncoded(), null);
    assertEquals(pair.getPublic(), named.getPublicKey());
    assertEquals(256, named.getKeySize());
    assertEquals("secp256r1", EcKey.curveName(named.curve));
    assertEquals("1.2.840.10045.3.1.7", CurveRegistry.oidFor("secp256r1"));

    // made with: openssl ec -pubout -param_enc explicit -outform DER
    String explicit = "3082014b3082010306072a8648ce3d02013081f7020101302c06072a8648ce3d0101022100ffffffff0000000100"
        + "0000000000000000000000ffffffffffffffffffffffff305b0420ffffffff00000001000000000000000000000000ffffffff"
        + "fffffffffffffffc04205ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b031500c49d360886e7"
        + "04936a6678e1139d26b7819f7e900441046b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c2964fe3"
        + "42e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5022100ffffffff00000000ffffffffffffffffbce6"
        + "faada7179e84f3b9cac2fc632551020101034200043d58d4cb58999b61d5343be77d7e2ac0106dccbbf0ba47d03a2d439c661b"
        + "d2dd248cab67cf668b496597d98d381e4787ba02316614bcf9cbb15e76858dffb59a";
    // The last 130 hex digits are the 65 point bytes of the explicit key. Placed behind the
    // named-curve header, which ends in BIT STRING 034200, they form the same key with its curve
    // given by OID.
    byte[] namedDer = HEX.parseHex("3059301306072a8648ce3d020106082a8648ce3d030107034200"
        + explicit.substring(explicit.length() - 130));
    EcPublicKey k = new EcPublicKey(HEX.parseHex(explicit), null);
    // Equality with that key shows that the explicit parameters were matched to secp256r1.
    assertEquals(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(namedDer)), k.getPublicKey());
    assertEquals("secp256r1", EcKey.curveName(k.curve));
  }

  @Test
  void ecPublicKeyRefusesGarbageAndOtherKeys() throws Exception {
    // Non-key bytes and a valid RSA key both give code 280 and are told apart only by the message.
    ToolkitException e = assertThrows(ToolkitException.class, () -> new EcPublicKey(new byte[]{1, 2, 3}, null));
    assertEquals(280, e.getCode());
    assertEquals("Error decoding key: password was incorrect.", e.getMessage());
    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
    g.initialize(1024);
    byte[] rsa = g.generateKeyPair().getPublic().getEncoded();
    e = assertThrows(ToolkitException.class, () -> new EcPublicKey(rsa, null));
    assertEquals(280, e.getCode());
    assertEquals("Unknown EC public key format.", e.getMessage());
  }
}
