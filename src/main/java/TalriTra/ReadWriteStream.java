package TalriTra;

/**
 * Interface combination that covers the Stream and ByteStream interfaces.
 */
public interface ReadWriteStream extends Stream, ByteStream
{
}
