package TalriTra;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Keys stay null and the size stays 0 until a subclass sets them.
 */
abstract class AsymmetricKeyHolder
{
	protected PrivateKey privateKey = null;
	protected PublicKey publicKey = null;
	protected int keySize = 0;

	public PrivateKey getPrivateKey()
	{
		return privateKey;
	}

	public PublicKey getPublicKey()
	{
		return publicKey;
	}

	public int getKeySize()
	{
		return keySize;
	}

	public abstract int getKeyType();

	/**
	 * Creates a KeyFactory instance, using the given provider when one is set.
	 * 
	 * @param algorithm
	 *            the key algorithm
	 * @param provider
	 *            the security provider to use
	 */
	protected static KeyFactory createKeyFactory(String algorithm, String provider) throws Exception
	{
		KeyFactory factory = null;

		// A null or empty provider uses the default provider lookup. A named provider must be
		// installed, or getInstance throws NoSuchProviderException.
		if (provider != null && provider.length() > 0)
		{
			factory = KeyFactory.getInstance(algorithm, provider);
		}
		else
		{
			factory = KeyFactory.getInstance(algorithm);
		}

		return factory;
	}

}
