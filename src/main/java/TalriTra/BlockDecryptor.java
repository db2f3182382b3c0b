/*
 * A decryptor built on the shared block transform. Because isEncrypting returns false, init opens
 * the JDK cipher in decrypt mode, and everything else is inherited.
 */
package TalriTra;

/**
 * A block cipher transform that decrypts.
 */
public abstract class BlockDecryptor extends BlockEncryptor {
    public BlockDecryptor(byte[] iv, int inputBlockSize, int outputBlockSize, int mode, int padding,
            int feedbackSize) {
        super(iv, inputBlockSize, outputBlockSize, mode, padding, feedbackSize);
    }

    @Override
    protected boolean isEncrypting() {
        return false;
    }
}
