/*
 * Walks the ECParameters SEQUENCE in order through DerSequence, whose typed reads reject any
 * element that has the wrong tag, and builds a JDK ECParameterSpec over a prime field.
 */
package TalriTra;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.EllipticCurve;

/**
 * Reads explicit prime-field ECParameters (SEC 1): version, field, curve, base point, order and
 * optional cofactor.
 */
final class CurveParameters {
    private CurveParameters() {
    }

    static ECParameterSpec parse(byte[] tlv) throws ToolkitException {
        DerSequence s = new DerSequence(tlv);
        s.decode();
        // The version INTEGER is read only to move past it; its value is not checked.
        s.nextInteger();
        DerSequence field = s.nextSequence();
        if (!"1.2.840.10045.1.1".equals(field.nextOid()))
            throw new ToolkitException(280, "Only prime-field EC parameters are supported.");
        BigInteger p = field.nextInteger();
        DerSequence c = s.nextSequence();
        // The coefficients a and b are read as unsigned big-endian numbers, so a leading high bit
        // never makes them negative.
        EllipticCurve curve = new EllipticCurve(new ECFieldFp(p), new BigInteger(1, c.nextOctetString()),
                new BigInteger(1, c.nextOctetString()));
        // The cofactor is read only when the next tag is 2 (INTEGER), and is 1 when it is absent.
        return new ECParameterSpec(curve, EcKey.toPoint(s.nextOctetString()), s.nextInteger(),
                s.peekTag() == 2 ? s.nextInteger().intValue() : 1);
    }
}
