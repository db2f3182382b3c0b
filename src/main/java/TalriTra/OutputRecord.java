package TalriTra;

/**
 * A record that a BinaryOutput writes.
 */
public interface OutputRecord {
}
