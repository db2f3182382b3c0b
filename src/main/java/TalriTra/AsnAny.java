/*
 * Tag -1 makes the base decode skip its tag check, so any element is accepted. decode keeps a copy
 * of the whole encoding, tag and length included, and encode writes those bytes back unchanged.
 */
package TalriTra;

import java.util.Arrays;

/**
 * An element of any type, kept and written back as its whole encoding.
 */
public class AsnAny extends AsnEncodable {
    private byte[] encoded;

    public AsnAny() {
        super(-1);
    }

    @Override
    public int decode(byte[] data, int index) {
        int end = super.decode(data, index);
        // When no content was decoded, encoded stays null, and encode then writes nothing.
        encoded = content == null ? null : Arrays.copyOfRange(data, index, end);
        return end;
    }

    @Override
    public void encode(DerWriter out) {
        if (encoded != null)
            out.write(encoded);
    }

    public byte[] getEncoded() {
        return encoded;
    }

    public void setEncoded(byte[] encoded) {
        this.encoded = encoded;
    }
}
