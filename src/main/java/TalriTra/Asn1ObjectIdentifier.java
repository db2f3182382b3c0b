/*
 * An OBJECT IDENTIFIER (tag 6) whose content is a run of base-128 arcs, where a byte with its high
 * bit set means more bytes follow. getValue turns the content into dotted text, and setValue
 * builds the content from dotted text. The first two numbers share one arc, 40 times the first
 * plus the second.
 */
package TalriTra;

import java.io.ByteArrayOutputStream;

/**
 * An OBJECT IDENTIFIER, read and set as a dotted string.
 */
public class Asn1ObjectIdentifier extends AsnEncodable {
    public Asn1ObjectIdentifier() {
        super(6);
    }

    /** An unfinished last arc leaves the identifier not decoded. */
    @Override
    protected int decodeContent(byte[] data, int offset) {
        // Returning without calling the base leaves decoded false and content null, so decode
        // stops at the content start.
        if (data.length > 0 && (data[data.length - 1] & 0x80) != 0)
            return offset;
        return super.decodeContent(data, offset);
    }

    public String getValue() {
        if (content == null)
            return null;
        StringBuilder sb = new StringBuilder();
        long arc = 0;
        for (byte b : content) {
            arc = (arc << 7) | (b & 0x7F);
            if ((b & 0x80) != 0)
                continue;
            if (sb.length() == 0)
                sb.append(Math.min(arc / 40, 2)).append('.').append(arc - 40 * Math.min(arc / 40, 2));
            else
                sb.append('.').append(arc);
            arc = 0;
        }
        return sb.toString();
    }

    public void setValue(String oid) {
        String[] p = oid.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < p.length; i++) {
            // For "1.2.840", i=1 gives 42 and i=2 gives 840. A string with no dot yields empty
            // content.
            long arc = Long.parseLong(p[i]) + (i == 1 ? 40 * Long.parseLong(p[0]) : 0);
            // s counts the 7-bit groups above the lowest one, and OR-ing with 1 keeps a zero arc
            // from giving -1. For 840, the highest bit is 9, so s=1 and the bytes are 0x86 then
            // 0x48. write keeps only the low eight bits.
            for (int s = (63 - Long.numberOfLeadingZeros(arc | 1)) / 7; s > 0; s--)
                out.write((int) (0x80 | (arc >>> (7 * s))));
            out.write((int) (arc & 0x7F));
        }
        content = out.toByteArray();
    }
}
