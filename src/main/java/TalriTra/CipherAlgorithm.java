/*
 * A symmetric cipher with an authentication tag. setTagLength accepts a length from tagSizes or
 * from the subclass's own rule. The plain two-argument factories build the authenticated
 * operations with no additional data and, when decrypting, no tag.
 */
package TalriTra;

/**
 * A symmetric cipher with additional data and an authentication tag (lengths in bits).
 */
public abstract class CipherAlgorithm extends SymmetricAlgorithm {
    protected KeySizes[] tagSizes;
    protected int defaultTagSize;

    /**
     * Tag lengths the algorithm allows beyond tagSizes.
     */
    protected abstract boolean isValidTagLength(int tagLen);

    public void setTagLength(int bits) throws ToolkitException {
        // A rejected length throws, and defaultTagSize keeps its old value.
        if (!KeySizes.isLegal(bits, tagSizes) && !isValidTagLength(bits))
            throw new ToolkitException("Invalid tag length: " + bits + " bits.");
        defaultTagSize = bits;
    }

    public int getTagLength() {
        return defaultTagSize;
    }

    public abstract CipherOperation createEncryptor(byte[] key, byte[] iv, byte[] addData) throws ToolkitException;

    public abstract CipherOperation createDecryptor(byte[] key, byte[] iv, byte[] addData, byte[] tag)
            throws ToolkitException;

    @Override
    public CryptoTransform createEncryptor(byte[] key, byte[] iv) throws ToolkitException {
        // Additional data is passed as null.
        return createEncryptor(key, iv, null);
    }

    @Override
    public CryptoTransform createDecryptor(byte[] key, byte[] iv) throws ToolkitException {
        // Both the additional data and the expected tag are passed as null.
        return createDecryptor(key, iv, null, null);
    }
}
