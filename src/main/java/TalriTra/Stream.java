package TalriTra;

/**
 * A stream; ReadWriteStream joins it with ByteStream.
 */
public interface Stream {
}
