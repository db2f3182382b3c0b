package TalriTra;

/**
 * A failure in the TLS layer.
 */
public class TlsException extends Exception {
    public TlsException(String message) {
        super(message);
    }

    public TlsException(String message, Throwable cause) {
        super(message, cause);
    }
}
