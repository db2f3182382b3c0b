/*
 * Loads module classes from one JAR through a class loader built from the file's canonical path,
 * and reads module metadata from a JAR manifest. The constructor checks that the file exists
 * before it creates the loader. findModule and getManifest return null, and readManifest opens the
 * path it is given rather than the loader's file.
 */
package TalriTra;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

class JarModuleLoader implements ModuleLoader
{
	private ModuleApi api;
	private ClassLoader classLoader;

	public JarModuleLoader(String path, ModuleApi api) throws IOException
	{
		this.api = api;

		File file = new File(path);
		if (!file.exists())
		{
			throw new IOException("File does not exist.");
		}

		// Create a class loader for the JAR file
		this.classLoader = ClassLoaderFactory.create(file.getCanonicalPath());
	}

	@Override
	public ModuleInfo findModule(String name) throws SchemaException
	{
		return null;
	}

	/**
	 * A class the loader cannot find yields null rather than an exception, so callers must check
	 * for null.
	 */
	@Override
	public ModuleClass loadClass(String name, int type) throws SchemaException
	{
		ModuleClass m;

		m = new ModuleClass();

		try
		{
			m.loadedClass = classLoader.loadClass(name);

			if (m.loadedClass != null)
			{
				return m;
			}
		}
		catch (ClassNotFoundException E)
		{
		}

		// Class not found
		return null;
	}

	@Override
	public ModuleManifest getManifest() throws SchemaException
	{
		return null;
	}

	public ModuleManifest readManifest(String path) throws SchemaException
	{
		ModuleManifest manifest = new ModuleManifest();
		Manifest m = null;
		Attributes a;

		JarFile file = null;

		try
		{
			file = new JarFile(path);

			manifest.fileName = file.getName();
			m = file.getManifest();
			file.close();
		}
		catch (IOException E)
		{
			throw new SchemaException("jar_not_found", "Unable to locate the module specified.");
		}

		if (m != null)
		{
			a = m.getMainAttributes();

			// Attributes.getValue returns null for a missing key, so any of these fields can be
			// null.
			manifest.company = a.getValue("Company");
			manifest.configuration = a.getValue("Configuration");
			manifest.copyright = a.getValue("Copyright");
			manifest.description = a.getValue("Description");
			manifest.path = path;
			manifest.keywords = a.getValue("Keywords");
			manifest.product = a.getValue("Product");
			manifest.title = a.getValue("Specification-Title");
			manifest.url = a.getValue("URL");
			manifest.version = a.getValue("Implementation-Version");
			manifest.platforms = a.getValue("Platforms");

			// A JAR without a manifest returns null, while a JAR that cannot be opened throws
			// SchemaException.
			return manifest;
		}
		else
		{
			// Manifest not found
			return null;
		}
	}
}
