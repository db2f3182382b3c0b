package TalriTra;

/**
 * The unchecked error of the toolkit parts (ciphers, keys, ASN.1), with a numeric code; 0 when none
 * is given.
 */
public class ToolkitException extends RuntimeException {
    private final int code;

    public ToolkitException(String message) {
        this(0, message);
    }

    public ToolkitException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ToolkitException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
