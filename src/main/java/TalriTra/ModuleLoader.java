package TalriTra;

/**
 * Finds and loads the classes of a plug-in module.
 */
interface ModuleLoader
{
	ModuleInfo findModule(String name) throws SchemaException;

	ModuleClass loadClass(String name, int type) throws SchemaException;

	ModuleManifest getManifest() throws SchemaException;
}
