package TalriTra;

/**
 * AES decryption with the JDK cipher for the given mode and padding.
 */
public class AesDecryptor extends BlockDecryptor {
    public AesDecryptor(byte[] key, byte[] iv, int mode, int padding, int feedbackSize) throws ToolkitException {
        super(iv, 16, 16, mode, padding, feedbackSize);
        init("AES", key);
    }
}
