package TalriTra;

import java.security.KeyStore;

/**
 * The trust side of a TLS engine: the certificates it trusts (null for the JDK's defaults).
 */
public class KeyContext {
    final KeyStore trustStore;

    public KeyContext(KeyStore trustStore) {
        this.trustStore = trustStore;
    }
}
