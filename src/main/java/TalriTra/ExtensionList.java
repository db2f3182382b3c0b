/*
 * Encodes a DER sequence of extension entries: each element is encoded into a scratch writer,
 * which is then wrapped with the sequence tag and copied to the caller's output.
 */
package TalriTra;

//Build the Extensions sequence
class ExtensionList extends AsnSequenceOf
{
    public ExtensionList()
    {
        // 48 is 0x30, the DER tag for a constructed SEQUENCE.
        tag = 48;
    }

    @Override
    public void encode(DerWriter out)
            throws ToolkitException
    {
        DerWriter content = new DerWriter();
        for(int x=0;x<elements.size(); x++)
        {
            // A wrong element type throws before anything reaches the caller's output.
            if(!(elements.get(x) instanceof ExtensionEntry)) throw new ToolkitException(222, "Type validation error in Extensions.");
            elements.get(x).encode(content);
        }
        content.wrap(tag);

        out.write(content.toByteArray());
    }

    @Override
    protected AsnEncodable newElement()
    {
        return new ExtensionEntry();
    }

}
