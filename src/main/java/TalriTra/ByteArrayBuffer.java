package TalriTra;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * A growable byte buffer that is written at its end and read from its start.
 */
public class ByteArrayBuffer extends ByteArrayOutputStream {
    private int readPos;

    public ByteArrayBuffer() {
    }

    public ByteArrayBuffer(byte[] data) {
        writeBytes(data);
    }

    public void writeByte(byte b) {
        write(b);
    }

    public byte readByte() throws ToolkitException {
        return readBytes(1)[0];
    }

    public byte[] readBytes(int n) throws ToolkitException {
        if (n < 0 || readPos + n > count)
            throw new ToolkitException("Cannot read " + n + " bytes: " + (count - readPos) + " left.");
        readPos += n;
        return Arrays.copyOfRange(buf, readPos - n, readPos);
    }

    /**
     * The bytes written so far as UTF-8 text.
     */
    public String asString() {
        return toString(java.nio.charset.StandardCharsets.UTF_8);
    }
}
