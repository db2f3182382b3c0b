/*
 * Converts between elliptic-curve descriptions and builds EC public keys with the JDK's "EC"
 * AlgorithmParameters and key factory. curveFromOid turns a curve identifier into explicit
 * parameters and curveName goes the other way. decodeKey resolves the curve, parses the point with
 * toPoint, stores the public key and records the field size as the key size. Every failure becomes
 * a ToolkitException with code 280.
 */
package TalriTra;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

/**
 * An elliptic-curve key: its curve and the JDK key built from it.
 */
abstract class EcKey extends AsymmetricKeyHolder {
    public static final int KEY_TYPE_EC = 3;

    protected ECParameterSpec curve;
    protected Key key;
    protected String password;

    /**
     * The name of a curve the JDK knows, as in secp256r1, also when its parameters are explicit.
     */
    public static String curveName(ECParameterSpec spec) throws ToolkitException {
        try {
            AlgorithmParameters p = AlgorithmParameters.getInstance("EC");
            p.init(spec);
            // The JDK matches the explicit parameters against the curves it knows in order to
            // report a name; any exception along the way is wrapped below.
            return CurveRegistry.nameFor(p.getParameterSpec(ECGenParameterSpec.class).getName());
        } catch (Exception e) {
            throw new ToolkitException(280, "Unknown EC curve.", e);
        }
    }

    protected ECParameterSpec curveFromOid(String oid) throws ToolkitException {
        try {
            AlgorithmParameters p = AlgorithmParameters.getInstance("EC");
            p.init(new ECGenParameterSpec(oid));
            return p.getParameterSpec(ECParameterSpec.class);
        } catch (Exception e) {
            throw new ToolkitException(280, "Unknown EC curve " + oid + ".", e);
        }
    }

    /**
     * Builds the public key from an uncompressed point (04 || X || Y) on the named curve.
     */
    protected Key decodeKey(byte[] point, String oid) throws ToolkitException {
        ECParameterSpec spec = curveFromOid(oid);
        try {
            publicKey = createKeyFactory("EC", null).generatePublic(new ECPublicKeySpec(toPoint(point), spec));
        } catch (Exception e) {
            throw new ToolkitException(280, "Invalid EC public key.", e);
        }
        // The field size in bits, for example 256 for secp256r1.
        keySize = spec.getCurve().getField().getFieldSize();
        return publicKey;
    }

    static ECPoint toPoint(byte[] b) throws ToolkitException {
        // Splits the bytes after the prefix into equal X and Y halves: a 65-byte point gives n =
        // 32, with X from bytes 1 to 32 and Y from bytes 33 to 64. For an empty array n truncates
        // to 0, and the length test fails before b[0] is read.
        int n = (b.length - 1) / 2;
        // This rejects a compressed point, whose first byte is 02 or 03, and any even length: 64
        // bytes give n = 31, and 2n+1 = 63.
        if (b.length < 3 || b[0] != 4 || b.length != 2 * n + 1)
            throw new ToolkitException(280, "Only uncompressed EC points are supported.");
        return new ECPoint(new BigInteger(1, Arrays.copyOfRange(b, 1, n + 1)), new BigInteger(1, Arrays.copyOfRange(b, n + 1, b.length)));
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int getKeyType() {
        return KEY_TYPE_EC;
    }
}
