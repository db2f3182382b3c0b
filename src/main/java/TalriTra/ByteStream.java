package TalriTra;

/**
 * A byte stream; ReadWriteStream joins it with Stream.
 */
public interface ByteStream {
}
