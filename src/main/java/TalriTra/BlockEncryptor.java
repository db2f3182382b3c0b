/*
 * A block cipher transform over a JDK Cipher. init must run before process or processFinal. It
 * turns the mode and padding codes into a transformation such as "AES/CBC/PKCS5Padding". process
 * streams the input through update, and processFinal sends the last bytes through buffer and
 * finish.
 */
package TalriTra;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A block cipher transform. processFinal puts the last input in buffer and lets finish turn it
 * into the output; a subclass either overrides both hooks or has init set up a JDK cipher for the
 * mode and padding (sizes in bytes) given here.
 */
public abstract class BlockEncryptor implements CryptoTransform {
    /**
     * Slot 0 is null, and init's range check rejects code 0, so mode codes run from 1 to 4 and
     * padding codes from 1 to 2.
     */
    private static final String[] MODES = {null, "CBC", "ECB", "OFB", "CFB"};
    private static final String[] PADDINGS = {null, "PKCS5Padding", "NoPadding"};

    protected boolean streamMode;
    protected boolean noPadding;
    protected boolean authenticated;
    protected byte[] buffer;
    private final byte[] iv;
    private final int mode;
    private final int padding;
    private final int feedbackSize;
    private Cipher cipher;

    public BlockEncryptor(byte[] iv, int inputBlockSize, int outputBlockSize, int mode, int padding,
            int feedbackSize) {
        this.iv = iv;
        this.mode = mode;
        this.padding = padding;
        this.feedbackSize = feedbackSize;
    }

    protected boolean isEncrypting() {
        return true;
    }

    protected void init(String algorithm, byte[] key) throws ToolkitException {
        if (mode < 1 || mode >= MODES.length || padding < 1 || padding >= PADDINGS.length)
            throw new ToolkitException("Unsupported cipher mode " + mode + " or padding " + padding + ".");
        // Mode 4 turns the feedback size in bytes into bits: a feedbackSize of 1 gives "CFB8".
        String m = mode == 4 ? "CFB" + feedbackSize * 8 : MODES[mode];
        try {
            cipher = Cipher.getInstance(algorithm + "/" + m + "/" + PADDINGS[padding]);
            // ECB (mode 2) takes no IV, so null is passed. Every other mode wraps iv.
            cipher.init(isEncrypting() ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, algorithm), mode == 2 ? null : new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            // Failures from getInstance or init, such as an unknown transformation or a bad key
            // length, come out as a ToolkitException with code 0.
            throw new ToolkitException(0, e.getMessage(), e);
        }
    }

    public byte[] process(byte[] in, int offset, int len) throws Exception {
        byte[] out = cipher.update(in, offset, len);
        // update returns null when the input does not yet complete a block, and that becomes an
        // empty array.
        return out == null ? new byte[0] : out;
    }

    public byte[] processFinal(byte[] in, int offset, int len) throws Exception {
        // The tail is held in buffer, and finish replaces it with the output. An override of
        // finish must read and write buffer the same way.
        buffer = Arrays.copyOfRange(in, offset, offset + len);
        finish();
        return buffer;
    }

    protected void finish() throws Exception {
        // doFinal adds or checks the padding, and afterwards the cipher is back in its initialized
        // state.
        buffer = cipher.doFinal(buffer);
    }
}
