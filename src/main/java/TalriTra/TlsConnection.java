package TalriTra;

/**
 * What the owner of a TLS connection calls: start it, pass outgoing records and the bytes that
 * arrive from the network, and set where plaintext goes.
 */
public interface TlsConnection {
    void start();

    void processHandshakeRecord(byte[] data, int offset, int length) throws TlsException;

    void handleInbound(byte[] data, int offset, int length) throws TlsException;

    void setInnerSink(TlsSink sink);
}
