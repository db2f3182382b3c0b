/*
 * Checks the toolkit's AES-CBC, AES-GCM and SHA-384 classes against fixed outputs and against
 * their own inverse operations. Each cipher test takes a transform from a factory and runs all of
 * its input through one processFinal call via all. The GCM tests then read or set the tag and vary
 * its length, the additional data and the counter.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CryptoTest {
  static final HexFormat HEX = HexFormat.of();

  static byte[] hex(String s) {
    return HEX.parseHex(s);
  }

  static byte[] all(CryptoTransform t, byte[] in) throws Exception {
    return t.processFinal(in, 0, in.length);
  }

  @Test
  void aesCbcPkcs7MatchesSp80038aAndDecryptsBack() throws Exception {
    AesEngineFactory aes = new AesEngineFactory();
    aes.generateKey();
    aes.generateIv();
    // The generated material is a 32-byte key and a 16-byte IV, one AES block.
    assertEquals(32, aes.getKey().length);
    assertEquals(16, aes.getIV().length);

    byte[] key = hex("603deb1015ca71be2b73aef0857d77811f352c073b6108d72d9810a30914dff4");
    byte[] iv = hex("000102030405060708090a0b0c0d0e0f");
    byte[] plain = hex("6bc1bee22e409f96e93d7e117393172a");
    // Padding turns the one 16-byte block into 32 bytes, a whole extra block, which decryption
    // strips again.
    byte[] cipher = all(aes.createEncryptor(key, iv), plain);
    assertEquals("f58c4c04d6e5f1ba779eabfb5f7bfbd6485a5c81519cf378fa36d42b8547edc0", HEX.formatHex(cipher));
    assertArrayEquals(plain, all(aes.createDecryptor(key, iv), cipher));
  }

  @Test
  void aesRefusesIllegalKeysAndBlocksTheJdkLacks() {
    AesEngineFactory aes = new AesEngineFactory();
    // A 20-byte key is refused, and so is a 32-byte IV.
    assertThrows(ToolkitException.class, () -> aes.setKey(new byte[20]));
    assertThrows(ToolkitException.class, () -> aes.createEncryptor(new byte[32], new byte[32]));
  }

  @Test
  void gcmMatchesKnownVectorsAndChecksTheTag() throws Exception {
    GcmCipher gcm = new GcmCipher();
    byte[] key = new byte[32];
    byte[] iv = new byte[12];
    CipherOperation enc = gcm.createEncryptor(key, iv, null);
    // Encrypting nothing still gives a 16-byte tag, read with getTag after processFinal.
    assertEquals(0, all(enc, new byte[0]).length);
    assertEquals("530f8afbc74536b9a963b4f1c4cb738b", HEX.formatHex(enc.getTag()));

    enc = gcm.createEncryptor(key, iv, null);
    byte[] ct = all(enc, new byte[16]);
    assertEquals("cea7403d4d606b6e074ec5d3baf39d18", HEX.formatHex(ct));
    byte[] tag = enc.getTag();
    assertEquals("d0d1c8a799996bf0265b98b5d48ab919", HEX.formatHex(tag));
    assertArrayEquals(new byte[16], all(gcm.createDecryptor(key, iv, null, tag), ct));

    // One flipped tag bit makes decryption throw, and an encryptor refuses setTag outright.
    tag[15] ^= 1;
    CipherOperation bad = gcm.createDecryptor(key, iv, null, tag);
    assertThrows(ToolkitException.class, () -> all(bad, ct));
    CipherOperation enc2 = enc;
    ToolkitException e = assertThrows(ToolkitException.class, () -> enc2.setTag(new byte[16]));
    assertEquals("Encrypt can not set tag.", e.getMessage());
  }

  @Test
  void gcmShortTagsAreCutFromTheFullTag() throws Exception {
    byte[] key = new byte[32];
    byte[] iv = new byte[12];
    // A 96- or 64-bit tag is the first bits/4 hex digits of the full tag, 24 or 16 of them. A
    // decryptor made without a tag takes it through setTag.
    for (int bits : new int[]{96, 64}) {
      GcmCipher gcm = new GcmCipher();
      gcm.setTagLength(bits);
      CipherOperation enc = gcm.createEncryptor(key, iv, null);
      byte[] ct = all(enc, new byte[16]);
      assertEquals("d0d1c8a799996bf0265b98b5d48ab919".substring(0, bits / 4), HEX.formatHex(enc.getTag()));
      CipherOperation dec = gcm.createDecryptor(key, iv, null, null);
      dec.setTag(enc.getTag());
      assertArrayEquals(new byte[16], all(dec, ct));
    }
    // 100 is not an accepted tag length in bits.
    assertThrows(ToolkitException.class, () -> new GcmCipher().setTagLength(100));
  }

  @Test
  void gcmRefusesAKeyItsEngineCannotTake() {
    GcmCipher gcm = new GcmCipher();
    // A 20-byte key fails as soon as either side is created, before any data is processed.
    assertThrows(ToolkitException.class, () -> gcm.createEncryptor(new byte[20], new byte[12], null));
    assertThrows(ToolkitException.class, () -> gcm.createDecryptor(new byte[20], new byte[12], null, new byte[16]));
  }

  @Test
  void gcmBindsAdditionalDataAndCounter() throws Exception {
    GcmCipher gcm = new GcmCipher();
    // The key and IV come from the cipher itself, so the results are only checked against each
    // other.
    byte[] key = gcm.getKey();
    byte[] iv = gcm.getIV();
    byte[] aad = "header".getBytes(StandardCharsets.UTF_8);
    byte[] plain = "attack at dawn".getBytes(StandardCharsets.UTF_8);
    CipherOperation enc = gcm.createEncryptor(key, iv, aad);
    byte[] ct = all(enc, plain);
    assertArrayEquals(plain, all(gcm.createDecryptor(key, iv, aad, enc.getTag()), ct));
    // Different additional data breaks authentication even with the right tag.
    CipherOperation otherAad = gcm.createDecryptor(key, iv, new byte[1], enc.getTag());
    assertThrows(ToolkitException.class, () -> all(otherAad, ct));

    // The counter is XORed into the end of the nonce.
    gcm.setCounter(0x0102);
    // Counter 0x0102 gives the same result as encrypting with bytes 10 and 11 of the 12-byte nonce
    // XORed with 01 and 02.
    byte[] moved = all(gcm.createEncryptor(key, iv, aad), plain);
    byte[] iv2 = iv.clone();
    iv2[10] ^= 1;
    iv2[11] ^= 2;
    assertArrayEquals(moved, all(new GcmCipher().createEncryptor(key, iv2, aad), plain));
    assertFalse(Arrays.equals(ct, moved));
  }

  @Test
  void sha384AndHmacSha384() {
    // Without arguments the class hashes; given key bytes, it computes an HMAC.
    Sha384Digest d = new Sha384Digest();
    d.update("abc".getBytes(StandardCharsets.US_ASCII), 0, 3);
    assertEquals("cb00753f45a35e8bb5a03d699ac65007272c32ab0eded1631a8b605a43ff5bed"
        + "8086072ba1e7cc2358baeca134c825a7", HEX.formatHex(d.digest()));
    Sha384Digest mac = new Sha384Digest(hex("0b".repeat(20)));
    mac.update("Hi There".getBytes(StandardCharsets.US_ASCII), 0, 8);
    assertEquals("afd03944d84895626b0825f4ab46907f15f9dadbe4101ec682aa034c7cebc59c"
        + "faea9ea9076ede7f4af152e8b2fa9cb6", HEX.formatHex(mac.digest()));
  }
}
