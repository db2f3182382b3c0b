package TalriTra;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A JDK message digest, or its HMAC when a secret key is given.
 */
public abstract class DigestBase {
    private MessageDigest md;
    private Mac mac;

    protected DigestBase(String algorithm, byte[] secretKey) throws ToolkitException {
        try {
            if (secretKey == null) {
                md = MessageDigest.getInstance(algorithm);
            } else {
                mac = Mac.getInstance("Hmac" + algorithm);
                mac.init(new SecretKeySpec(secretKey, mac.getAlgorithm()));
            }
        } catch (GeneralSecurityException e) {
            throw new ToolkitException(0, e.getMessage(), e);
        }
    }

    public void update(byte[] in, int offset, int len) {
        if (mac != null)
            mac.update(in, offset, len);
        else
            md.update(in, offset, len);
    }

    /**
     * Finishes the digest (or MAC) and resets for the next one.
     */
    public byte[] digest() {
        return mac != null ? mac.doFinal() : md.digest();
    }
}
