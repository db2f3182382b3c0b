/*
 * Encodes two child values as a DER SEQUENCE (tag 48) and decodes them back in order, stopping as
 * soon as either child fails to decode.
 */
package TalriTra;

// A sequence of two elements.

class AsnSequence extends AsnEncodable
{
	AsnAny first = new AsnAny();
	AsnAny second = new AsnAny();

	public AsnSequence()
	{
		// SEQUENCE tag
		tag = 48;
	}

	@Override
	public void encode(DerWriter writer) throws ToolkitException
	{
		DerWriter inner = new DerWriter();

		first.encode(inner);
		second.encode(inner);

		inner.wrap(tag);

		writer.write(inner.toByteArray());
	}

	@Override
	protected int decodeContent(byte[] buffer, int offset)
	{
		// Each decode returns the offset where the next one starts; on failure that returned
		// offset is passed straight back.
		int n = first.decode(buffer, offset);
		if (!first.decoded)
			{
			return n;
			}

		n = second.decode(buffer, n);
		if (!second.decoded)
			{
			return n;
			}

		// Decode whatever remains of the content
		return decodeRemaining(buffer, n);
	}
}
