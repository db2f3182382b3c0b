package TalriTra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SEQUENCE OF (or, with tag 0x31, SET OF) elements made by newElement.
 */
public abstract class AsnSequenceOf extends AsnEncodable {
    protected List<AsnEncodable> elements = new ArrayList<>();

    protected abstract AsnEncodable newElement();

    @Override
    protected int decodeContent(byte[] data, int offset) {
        elements.clear();
        while (offset < data.length) {
            AsnEncodable e = newElement();
            offset = e.decode(data, offset);
            if (!e.decoded)
                return offset;
            elements.add(e);
        }
        decoded = true;
        return offset;
    }

    /**
     * Writes the elements in order; a SET OF sorts their encodings as DER requires.
     */
    @Override
    public void encode(DerWriter out) throws ToolkitException {
        List<byte[]> parts = new ArrayList<>();
        for (AsnEncodable e : elements) {
            DerWriter w = new DerWriter();
            e.encode(w);
            parts.add(w.toByteArray());
        }
        if (tag == 0x31)
            parts.sort(Arrays::compareUnsigned);
        DerWriter tmp = new DerWriter();
        for (byte[] p : parts)
            tmp.write(p);
        tmp.wrap(tag);
        out.write(tmp.toByteArray());
    }
}
