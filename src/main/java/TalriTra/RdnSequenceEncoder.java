/*
 * Encodes a list of RdnEntry elements as one DER SEQUENCE. Each element is written to a separate
 * DerWriter, the result is wrapped with tag 48, and the bytes are then appended to the caller's
 * writer. newElement creates RdnEntry instances.
 */
package TalriTra;

class RdnSequenceEncoder
        extends AsnSequenceOf {

    public RdnSequenceEncoder() {
        tag = 48; // ASN.1 SEQUENCE
    }

    public void encode(DerWriter enc) throws ToolkitException {
        DerWriter subenc = new DerWriter();

        for (int i = 0; i < elements.size(); i++) {
            // Any element that is not an RdnEntry aborts with error 222. Entries already written
            // went only into subenc, so enc stays unchanged.
            if (!(elements.get(i) instanceof RdnEntry)) {
                throw new ToolkitException(222,
                        "Type validation error in RDNSequence.");
            }
            elements.get(i).encode(subenc);
        }
        subenc.wrap(tag);
        enc.write(subenc.toByteArray());
    }

    protected AsnEncodable newElement() {
        return new RdnEntry();
    }
}
