package TalriTra;

/**
 * A bound on a key, evaluated on the probe tuple.
 */
public class KeyBound {

    private final IndexKey key;

    public KeyBound(IndexKey key) {
        this.key = key;
    }

    public IndexKey getKey() {
        return key;
    }
}
