/*
 * Holds a DATA frame's body and optional padding, turns them into a payload for the base frame's
 * encode, and splits a decoded payload back into pad length and data. Encoding writes a pad-length
 * byte, the data, then that many zero bytes, and sets the padded flag; decoding strips them when
 * that flag is set.
 */
package TalriTra;

/**
 * A DATA frame.
 */
class DataFrame extends Http2Frame {
	public static final int FLAG_END_STREAM = 0x1;
	public static final int FLAG_PADDED = 0x8;

	private int padLength = 0;
	private byte[] data = null;
	
	
	/**
	 * Sets padLength.
	 */
	public void setPadLength(int padLength) {
		this.padLength = padLength;
	}
	
	/**
	 * Sets data.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}	

	/**
	 * Copies data into a local buffer. 
	 */
	public void copyData(byte[] buffer, int offset, int size) {
		// A size of zero leaves data as an empty array rather than null.
		data = new byte[size];
		if (size > 0) {
			System.arraycopy(buffer, offset, data, 0, size);
		}
	}	
	
	/**
	 * Returns padLength.
	 */
	public int getPadLength() {
		return padLength;
	}
	
	/**
	 * Get data.
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * Return true if END_STREAM is set. 
	 */
	public boolean isEndStream() {
		return (getFlags() & FLAG_END_STREAM) == FLAG_END_STREAM;
	}

	/**
	 * Sets END_STREAM.
	 */
	public void setEndStream() {
		setFlags(getFlags() | FLAG_END_STREAM);
	}	
	
	/**
	 * Encodes the DATA frame. 
	 */
	@Override
	public byte[] encode() {
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		if (padLength > 0) {
			// The pad length goes out as a single byte, so only its low 8 bits are kept.
			buffer.writeByte((byte)padLength);
			setFlags(getFlags() | FLAG_PADDED);
		}	
		buffer.writeBytes(data);
		if (padLength > 0) {
			buffer.writeBytes(new byte[padLength]);
		}
		setLength(0);
		setPayload(buffer.toByteArray());
		return super.encode();
	}	
	
	/**
	 * Decodes the DATA frame. 
	 */
	@Override
	public void decode(byte[] buffer) {
		super.decode(buffer);
		ByteArrayBuffer b = new ByteArrayBuffer(getPayload());
		int wlen = getLength();
		if ((getFlags() & FLAG_PADDED) == FLAG_PADDED) {
			padLength = b.readByte() & 0xFF;
			// Data length is the frame length less the pad-length byte and the padding, e.g.
			// length 20 with padLength 5 leaves 14 data bytes.
			wlen = wlen - 1 - padLength;
			
			if (getPadLength() >= getLength()) {
				throw new Http2Exception(1, "PROTOCOL_ERROR: Receive Data Frame with PadLength " + getPadLength() + " more than dataLen " + wlen + ".");
			 }
		}
		data = b.readBytes(wlen);
	}
}
