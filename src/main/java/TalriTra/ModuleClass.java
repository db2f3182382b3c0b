package TalriTra;

/**
 * A class loaded from a module.
 */
class ModuleClass
{
	public Class<?> loadedClass;
}
