/*
 * Parses a DER EC public key: an outer sequence whose first inner sequence carries the
 * id-ecPublicKey OID and the curve, followed by a bit string with the key bits. It then stores the
 * password.
 */
package TalriTra;

/**
 * An EC public key stored in DER format.
 */
class EcPublicKey extends EcKey {

    public EcPublicKey(byte[] data, String password) {
        DerSequence keyInfo;
        String oid;
        DerSequence s;

        keyInfo = new DerSequence(data);

        try {
            keyInfo.decode();
        } catch (Exception e) {
            throw new ToolkitException(280, "Error decoding key: password was incorrect.");
        }

        s = keyInfo.nextSequence();

        // id-ecPublicKey
        if (!"1.2.840.10045.2.1".equals(s.nextOid()))
            throw new ToolkitException(280, "Unknown EC public key format.");

        oid = null;
        // Explicit parameters arrive as a SEQUENCE, tag 0x30, which has bit 0x10 set; a named
        // curve is an OID, tag 0x06, which does not.
        if ((s.peekTag() & 0x10) == 0x10) {
            // Explicit curve parameters
            this.curve = CurveParameters.parse(s.nextElement());
            oid = CurveRegistry.oidFor(EcKey.curveName(this.curve));
        } else {
            // Named curve
            oid = s.nextOid();
            this.curve = curveFromOid(oid);
        }

        key = decodeKey(keyInfo.nextBitString(), oid);

        setPassword(password);
    }
}
