package TalriTra;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Reads a DER SEQUENCE element by element, each checked against the type asked for.
 */
public class DerSequence extends AsnSequenceOf {
    private final byte[] der;
    private int next;

    public DerSequence(byte[] der) {
        this.der = der;
        tag = 48;
    }

    @Override
    protected AsnEncodable newElement() {
        return new AsnAny();
    }

    /**
     * Decodes the whole input, which must be exactly one SEQUENCE.
     */
    public void decode() throws ToolkitException {
        if (der == null || decode(der, 0) != der.length || !decoded)
            throw new ToolkitException(222, "Type validation error in SEQUENCE.");
        next = 0;
    }

    /**
     * The tag of the next element, or -1 at the end.
     */
    public int peekTag() {
        return next < elements.size() ? ((AsnAny) elements.get(next)).getEncoded()[0] & 0xFF : -1;
    }

    /**
     * The next element's whole encoding.
     */
    public byte[] nextElement() throws ToolkitException {
        if (next >= elements.size())
            throw new ToolkitException(222, "Type validation error in SEQUENCE: no more elements.");
        return ((AsnAny) elements.get(next++)).getEncoded();
    }

    public DerSequence nextSequence() throws ToolkitException {
        DerSequence s = new DerSequence(nextElement());
        s.decode();
        return s;
    }

    public String nextOid() throws ToolkitException {
        Asn1ObjectIdentifier oid = new Asn1ObjectIdentifier();
        oid.content = next(6);
        return oid.getValue();
    }

    public BigInteger nextInteger() throws ToolkitException {
        return new BigInteger(next(2));
    }

    public byte[] nextOctetString() throws ToolkitException {
        return next(4);
    }

    /**
     * The bits of the next BIT STRING, after its unused-bits byte.
     */
    public byte[] nextBitString() throws ToolkitException {
        byte[] b = next(3);
        return Arrays.copyOfRange(b, 1, b.length);
    }

    private byte[] next(int type) throws ToolkitException {
        if (peekTag() != type)
            throw new ToolkitException(222, "Type validation error in SEQUENCE: expected tag " + type + ".");
        AsnEncodable e = new AsnEncodable(type);
        e.decode(nextElement(), 0);
        return e.content;
    }
}
