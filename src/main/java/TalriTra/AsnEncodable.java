package TalriTra;

import java.util.Arrays;

/**
 * An ASN.1 element in DER. By itself a primitive that keeps its content bytes; constructed types
 * override decodeContent and encode. An optional element that is absent decodes (as decoded, index
 * unchanged) to no content and encodes to nothing.
 */
public class AsnEncodable {
    protected int tag;
    boolean decoded;
    protected boolean required = true;
    byte[] content;

    public AsnEncodable() {
    }

    public AsnEncodable(int tag) {
        this.tag = tag;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Decodes the element at index; returns the index after it, or where decoding stopped.
     */
    public int decode(byte[] data, int index) {
        decoded = false;
        content = null;
        int[] h = header(data, index);
        if (h == null || (tag >= 0 && (data[index] & 0xFF) != tag)) {
            decoded = !required;
            return index;
        }
        int r = decodeContent(Arrays.copyOfRange(data, h[0], h[0] + h[1]), 0);
        return decoded ? h[0] + h[1] : h[0] + r;
    }

    protected int decodeContent(byte[] data, int offset) {
        content = data;
        decoded = true;
        return data.length;
    }

    /**
     * Skips the whole elements left in the content.
     */
    protected int decodeRemaining(byte[] data, int offset) {
        while (offset < data.length) {
            int[] h = header(data, offset);
            if (h == null)
                return offset;
            offset = h[0] + h[1];
        }
        decoded = true;
        return offset;
    }

    /**
     * Ends decoding: a required element that is absent is an error.
     */
    public void finish() throws ToolkitException {
        if (required && content == null)
            throw new ToolkitException("Required ASN.1 element is missing.");
    }

    public void encode(DerWriter out) throws ToolkitException {
        if (content == null)
            return;
        DerWriter tmp = new DerWriter();
        tmp.write(content);
        tmp.wrap(tag);
        out.write(tmp.toByteArray());
    }

    /**
     * Reads the tag and length at index: {content start, content length}, or null when they do not
     * fit the data.
     */
    static int[] header(byte[] data, int index) {
        if (index + 2 > data.length)
            return null;
        int len = data[index + 1] & 0xFF;
        int start = index + 2;
        if (len > 0x80) {
            int n = len & 0x7F;
            if (n > 3 || start + n > data.length)
                return null;
            len = 0;
            for (int i = 0; i < n; i++)
                len = (len << 8) | (data[start++] & 0xFF);
        } else if (len == 0x80) {
            return null;
        }
        return start + len > data.length ? null : new int[]{start, len};
    }
}
