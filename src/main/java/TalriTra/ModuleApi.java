package TalriTra;

/**
 * The host API handed to a module.
 */
interface ModuleApi
{
}
