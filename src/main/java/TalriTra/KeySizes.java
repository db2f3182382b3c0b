package TalriTra;

/**
 * A range of legal sizes in bits: from min to max in steps of skip (skip 0 allows min only).
 */
public class KeySizes {
    private final int min;
    private final int max;
    private final int skip;

    public KeySizes(int min, int max, int skip) {
        this.min = min;
        this.max = max;
        this.skip = skip;
    }

    public static boolean isLegal(int size, KeySizes[] legal) {
        for (KeySizes k : legal) {
            if (size == k.min || (k.skip > 0 && size > k.min && size <= k.max && (size - k.min) % k.skip == 0))
                return true;
        }
        return false;
    }
}
