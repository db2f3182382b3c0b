package TalriTra;

/**
 * Receives the plaintext a TLS connection hands up.
 */
public interface TlsSink {
    void write(byte[] data, int offset, int length) throws TlsException;
}
