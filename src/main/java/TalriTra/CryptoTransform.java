package TalriTra;

/**
 * One encryption or decryption run: process feeds data (its output may be empty), processFinal
 * ends the run and returns the rest.
 */
public interface CryptoTransform {
    byte[] process(byte[] in, int offset, int len) throws Exception;

    byte[] processFinal(byte[] in, int offset, int len) throws Exception;
}
