/*
 * Holds one HTTP/2 frame's header fields and payload, and converts them to and from wire bytes.
 * encode builds the 9-byte header from the payload's actual length. decode fills every field from
 * a buffer and copies out exactly the declared payload.
 */
package TalriTra;

/**
 * An HTTP/2 frame: a 9-byte header (24-bit length, type, flags, 31-bit stream id) and its payload.
 * The type is 0 (DATA) unless a decoded header says otherwise.
 */
public class Http2Frame {
    private int length;
    private int type;
    private int flags;
    private int streamId;
    /**
     * Starts empty so that encode works before any payload is set.
     */
    private byte[] payload = new byte[0];

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * Sets the payload and the length with it.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
        this.length = payload.length;
    }

    public byte[] encode() {
        byte[] b = new byte[9 + payload.length];
        int n = payload.length;
        // The length comes from the payload, not from the length field; a 300-byte payload gives
        // the bytes 00 01 2C.
        b[0] = (byte) (n >>> 16);
        b[1] = (byte) (n >>> 8);
        b[2] = (byte) n;
        b[3] = (byte) type;
        b[4] = (byte) flags;
        // The stream id is written big-endian with its top bit cleared.
        for (int i = 0; i < 4; i++)
            b[5 + i] = (byte) ((streamId & 0x7FFFFFFF) >>> (24 - 8 * i));
        System.arraycopy(payload, 0, b, 9, n);
        return b;
    }

    public void decode(byte[] buffer) {
        if (buffer.length < 9)
            throw new Http2Exception(6, "FRAME_SIZE_ERROR: frame header needs 9 bytes, got " + buffer.length + ".");
        length = (buffer[0] & 0xFF) << 16 | (buffer[1] & 0xFF) << 8 | buffer[2] & 0xFF;
        type = buffer[3] & 0xFF;
        flags = buffer[4] & 0xFF;
        // The top bit of byte 5 is masked off, so the id always falls between 0 and 2^31-1.
        streamId = ((buffer[5] & 0x7F) << 24 | (buffer[6] & 0xFF) << 16 | (buffer[7] & 0xFF) << 8 | buffer[8] & 0xFF);
        // Bytes past the declared payload are ignored; a buffer too short for the payload fails
        // with error code 6.
        if (buffer.length < 9 + length)
            throw new Http2Exception(6, "FRAME_SIZE_ERROR: frame needs " + length + " payload bytes.");
        payload = java.util.Arrays.copyOfRange(buffer, 9, 9 + length);
    }
}
