/*
 * Encodes and decodes a DER SEQUENCE holding an object identifier followed by an optional element
 * of any type.
 */
package TalriTra;

/**
 * A DER sequence made of an object identifier followed by a second element.
 */
class EcEncoder extends AsnEncodable {
    Asn1ObjectIdentifier head = new Asn1ObjectIdentifier();
    AsnAny tail = new AsnAny();

    public EcEncoder() {
        this.tag = 48; // SEQUENCE
        this.tail.setRequired(false);
    }

    @Override
    public void encode(DerWriter out) throws ToolkitException {
        DerWriter tmp = new DerWriter();
        this.head.encode(tmp);
        this.tail.encode(tmp);
        tmp.wrap(this.tag);
        out.write(tmp.toByteArray());
    }

    @Override
    protected int decodeContent(byte[] data, int index) {
        // Stops at the first element that fails to decode and returns the index reached. The tail
        // is finished only after both elements succeed.
        index = this.head.decode(data, index);
        if (!this.head.decoded)
            return index;
        index = this.tail.decode(data, index);
        if (!this.tail.decoded)
            return index;
        this.tail.finish();
        return decodeRemaining(data, index);
    }
}
