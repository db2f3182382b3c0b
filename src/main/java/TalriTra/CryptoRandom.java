package TalriTra;

import java.security.SecureRandom;

/**
 * Random bytes for keys and IVs, from one shared SecureRandom.
 */
public final class CryptoRandom {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoRandom() {
    }

    public static byte[] getBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }
}
