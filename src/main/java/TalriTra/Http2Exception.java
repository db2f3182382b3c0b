package TalriTra;

/**
 * An HTTP/2 error; the code is an RFC 7540 section 7 error code (1 PROTOCOL_ERROR, 6 FRAME_SIZE_ERROR).
 */
public class Http2Exception extends ToolkitException {
    public Http2Exception(int errorCode, String message) {
        super(errorCode, message);
    }
}
