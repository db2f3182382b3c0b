package TalriTra;

/**
 * The callbacks of a HandshakeEngine: records to send, application data it decrypted, and events.
 */
public interface TlsEngineListener {
    void sendRecord(byte[] data, int offset, int size, int type, int version) throws TlsException;

    int writeApplicationData(byte[] data, int offset, int length) throws TlsException;

    void onFlush(byte[] data);

    void onHandshakeDone();

    void onError(TlsException error);

    void onClose();

    void onCancel(boolean isRemote);
}
