/*
 * SHA384 digest; the no-argument constructor passes a null secret key.
 */
package TalriTra;

public class Sha384Digest extends DigestBase
{
	public Sha384Digest() throws ToolkitException
	{
		this(null);
	}

	public Sha384Digest(byte[] secretKey) throws ToolkitException
	{
		super("SHA384", secretKey);
	}
}
