package TalriTra;

import java.security.KeyStore;

/**
 * This side's private key and certificate chain, as a key store and its password.
 */
public class TlsCredentials {
    final KeyStore keyStore;
    final char[] password;

    public TlsCredentials(KeyStore keyStore, char[] password) {
        this.keyStore = keyStore;
        this.password = password;
    }
}
