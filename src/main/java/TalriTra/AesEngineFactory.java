/*
 * Sets symmetric-algorithm defaults of 128-bit blocks and 256-bit keys, draws random keys and IVs
 * sized from those fields, and builds encryptor and decryptor transforms from the current mode,
 * padding and feedback settings.
 */
package TalriTra;

public class AesEngineFactory extends SymmetricAlgorithm {
    public AesEngineFactory() {
        // Legal block sizes in bits
        legalBlockSizes = new KeySizes[]{new KeySizes(128, 256, 64)};

        // Legal key sizes in bits
        legalKeySizes = new KeySizes[]{new KeySizes(128, 256, 64)};

        feedbackSize = 128;
        blockSize = 128;
        keySize = 256;

        // Default cipher mode
        mode = 1;

        // Default padding mode
        padding = 1;
    }

    @Override
    public void generateKey() throws ToolkitException {
        // Key length follows keySize at call time, so the default 256 bits gives 32 random bytes.
        setKey(CryptoRandom.getBytes(keySize / 8));
    }

    @Override
    public void generateIv() throws ToolkitException {
        setIV(CryptoRandom.getBytes(blockSize / 8));
    }

    @Override
    public CryptoTransform createEncryptor(byte[] key, byte[] iv) throws ToolkitException {
        return new AesEncryptor(key, iv, mode, padding, feedbackSize / 8);
    }

    @Override
    public CryptoTransform createDecryptor(byte[] key, byte[] iv) throws ToolkitException {
        return new AesDecryptor(key, iv, mode, padding, feedbackSize / 8);
    }
}
