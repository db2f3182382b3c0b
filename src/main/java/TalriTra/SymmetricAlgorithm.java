/*
 * Base of a symmetric cipher that keeps its key and IV private, checks the key length against the
 * legal key sizes and hands out copies. Subclasses supply key and IV generation and the encrypting
 * and decrypting transforms.
 */
package TalriTra;

/**
 * A symmetric cipher: legal sizes (bits), key and IV, and its transforms. Mode 1 is CBC, 2 ECB,
 * 3 OFB, 4 CFB; padding 1 is PKCS#7, 2 none.
 */
public abstract class SymmetricAlgorithm {
    protected KeySizes[] legalBlockSizes;
    protected KeySizes[] legalKeySizes;
    protected int feedbackSize;
    protected int blockSize;
    protected int keySize;
    protected int mode;
    protected int padding;
    private byte[] key;
    private byte[] iv;

    public abstract void generateKey() throws ToolkitException;

    public abstract void generateIv() throws ToolkitException;

    public abstract CryptoTransform createEncryptor(byte[] key, byte[] iv) throws ToolkitException;

    public abstract CryptoTransform createDecryptor(byte[] key, byte[] iv) throws ToolkitException;

    public void setKey(byte[] key) throws ToolkitException {
        // The size is checked in bits, so a 16-byte key is tested as 128.
        if (!KeySizes.isLegal(key.length * 8, legalKeySizes))
            throw new ToolkitException("Invalid key size: " + key.length * 8 + " bits.");
        this.key = key.clone();
        keySize = key.length * 8;
    }

    public byte[] getKey() throws ToolkitException {
        // A key is created lazily on first read. generateKey must store it through setKey, since
        // the field is private and a null key would throw on clone.
        if (key == null)
            generateKey();
        return key.clone();
    }

    public void setIV(byte[] iv) {
        this.iv = iv.clone();
    }

    public byte[] getIV() throws ToolkitException {
        // As with the key, generateIv must store the IV through setIV.
        if (iv == null)
            generateIv();
        return iv.clone();
    }
}
