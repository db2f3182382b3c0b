package TalriTra;

/**
 * AES encryption with the JDK cipher for the given mode and padding.
 */
public class AesEncryptor extends BlockEncryptor {
    public AesEncryptor(byte[] key, byte[] iv, int mode, int padding, int feedbackSize) throws ToolkitException {
        super(iv, 16, 16, mode, padding, feedbackSize);
        init("AES", key);
    }
}
