package TalriTra;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Creates class loaders over jar files, parented on the library's own loader.
 */
final class ClassLoaderFactory
{
	private ClassLoaderFactory()
	{
	}

	public static ClassLoader create(String canonicalPath) throws IOException
	{
		return new URLClassLoader(new URL[] { new File(canonicalPath).toURI().toURL() },
				ClassLoaderFactory.class.getClassLoader());
	}
}
