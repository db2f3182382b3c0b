package TalriTra;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM over the JDK cipher. Data is buffered until the final call. The nonce is the IV with the
 * counter XORed into its last 8 bytes (counter 0 is plain GCM); when streaming, each final call
 * moves on to the next counter. Tags shorter than the JDK allows are cut from the full 128-bit tag,
 * and a decryptor checks the given tag against the full tag of the recovered plaintext.
 */
public class GcmEngine {
    private byte[] key;
    private byte[] iv;
    private byte[] aad;
    private byte[] tag;
    private int tagLen;
    private long counter;
    private boolean streaming;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public void init(byte[] key, byte[] iv, byte[] aad, byte[] tag, int tagLen, long counter, boolean encrypt)
            throws Exception {
        this.key = key;
        this.iv = iv;
        this.aad = aad;
        this.tag = tag;
        this.tagLen = tagLen;
        this.counter = counter;
        cipher();
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public byte[] update(byte[] in, int offset, int len) {
        data.write(in, offset, len);
        return new byte[0];
    }

    public byte[] encryptFinal(byte[] rest) throws Exception {
        byte[] in = rest(rest);
        byte[] out = cipher().doFinal(in);
        tag = Arrays.copyOfRange(out, in.length, in.length + tagLen);
        next();
        return Arrays.copyOf(out, in.length);
    }

    public byte[] decryptFinal(byte[] rest) throws Exception {
        byte[] in = rest(rest);
        // GCM is a counter-mode stream: encrypting zeros gives the key stream.
        byte[] plain = cipher().doFinal(new byte[in.length]);
        for (int i = 0; i < in.length; i++)
            plain[i] ^= in[i];
        byte[] full = cipher().doFinal(plain, 0, in.length);
        if (tag == null || tag.length < 8 || tag.length > 16
                || !MessageDigest.isEqual(tag, Arrays.copyOfRange(full, in.length, in.length + tag.length)))
            throw new ToolkitException("GCM tag check failed.");
        next();
        return Arrays.copyOf(plain, in.length);
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    private byte[] rest(byte[] rest) {
        if (rest != null)
            data.write(rest, 0, rest.length);
        byte[] in = data.toByteArray();
        data.reset();
        return in;
    }

    private void next() {
        if (streaming)
            counter++;
    }

    private Cipher cipher() throws Exception {
        byte[] nonce = iv.clone();
        for (int i = 0; i < 8 && i < nonce.length; i++)
            nonce[nonce.length - 1 - i] ^= (byte) (counter >>> (8 * i));
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        if (aad != null)
            c.updateAAD(aad);
        return c;
    }
}
