/*
 * Encodes and decodes one X.509 extension as a DER SEQUENCE (tag 48) of three members in a fixed
 * order: an OID, a BOOLEAN with universal tag 1 and an OCTET STRING with tag 4. Encoding writes
 * the members into a scratch writer and wraps them under the sequence tag. Decoding reads them in
 * the same order and stops at the first member that does not decode.
 */
package TalriTra;

/**
 * An X.509 Extension: SEQUENCE { extnID OID, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }.
 */
class ExtensionEntry extends AsnEncodable {
    Asn1ObjectIdentifier id = new Asn1ObjectIdentifier();
    AsnEncodable critical = new AsnEncodable(1);
    AsnEncodable value = new AsnEncodable(4);

    public ExtensionEntry() {
        tag = 48;
        critical.setRequired(false);
    }

    public ExtensionEntry(String oid, boolean isCritical, byte[] octets) {
        this();
        id.setValue(oid);
        // DER leaves out a FALSE that equals the default.
        critical.content = isCritical ? new byte[]{(byte) 0xFF} : null;
        value.content = octets;
    }

    @Override
    public void encode(DerWriter out) throws ToolkitException {
        DerWriter tmp = new DerWriter();
        id.encode(tmp);
        critical.encode(tmp);
        value.encode(tmp);
        // The members are wrapped only after all three are written, so the sequence length covers
        // their full encoding.
        tmp.wrap(tag);
        out.write(tmp.toByteArray());
    }

    @Override
    protected int decodeContent(byte[] data, int index) {
        index = id.decode(data, index);
        if (!id.decoded)
            return index;
        index = critical.decode(data, index);
        if (!critical.decoded)
            return index;
        index = value.decode(data, index);
        if (!value.decoded)
            return index;
        return decodeRemaining(data, index);
    }
}
