package TalriTra;

/**
 * A failure while writing binary output.
 */
public class WriteException extends Exception {
    public WriteException(String message) {
        super(message);
    }
}
