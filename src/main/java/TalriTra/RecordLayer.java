package TalriTra;

/**
 * The network side of a TLS connection: takes the records to send and hears of failures.
 */
public interface RecordLayer {
    void deliver(byte[] data, int offset, int length, int type) throws TlsException;

    void reportError(TlsException error);
}
