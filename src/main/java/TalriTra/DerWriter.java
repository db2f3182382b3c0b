package TalriTra;

import java.io.ByteArrayOutputStream;

/**
 * A DER output buffer; wrap turns what was written into the content of one tagged element.
 */
public class DerWriter extends ByteArrayOutputStream {
    @Override
    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    public void wrap(int tag) {
        byte[] body = toByteArray();
        int n = body.length;
        reset();
        write(tag);
        if (n < 128) {
            write(n);
        } else {
            int bytes = (32 - Integer.numberOfLeadingZeros(n) + 7) / 8;
            write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--)
                write(n >>> (8 * i));
        }
        write(body);
    }
}
