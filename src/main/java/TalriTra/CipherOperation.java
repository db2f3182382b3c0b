package TalriTra;

/**
 * An authenticated transform: the encryptor produces a tag, the decryptor checks one.
 */
public interface CipherOperation extends CryptoTransform {
    byte[] getTag();

    void setTag(byte[] tag);
}
