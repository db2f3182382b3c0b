package TalriTra;

/**
 * A RelativeDistinguishedName: a SET OF AttributeTypeAndValue (an EcEncoder: OID and value).
 */
class RdnEntry extends AsnSequenceOf {
    public RdnEntry() {
        tag = 0x31;
    }

    @Override
    protected AsnEncodable newElement() {
        return new EcEncoder();
    }
}
