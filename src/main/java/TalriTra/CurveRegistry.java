package TalriTra;

import java.security.Security;
import java.util.Arrays;

/**
 * Names and OIDs of the curves the JDK's SunEC provider supports.
 */
final class CurveRegistry {
    private CurveRegistry() {
    }

    /**
     * The OID of a curve given by any of its names (or its OID), or null.
     */
    static String oidFor(String name) {
        String[] c = find(name);
        return c == null ? null : c[c.length - 1];
    }

    static String nameFor(String oid) {
        String[] c = find(oid);
        return c == null ? null : c[0];
    }

    // Entries look like [secp256r1,NIST P-256,X9.62 prime256v1,1.2.840.10045.3.1.7]
    private static String[] find(String key) {
        for (String e : Security.getProvider("SunEC").getProperty("AlgorithmParameters.EC SupportedCurves").split("\\|")) {
            String[] c = e.substring(1, e.length() - 1).split(",");
            if (Arrays.asList(c).contains(key))
                return c;
        }
        return null;
    }
}
