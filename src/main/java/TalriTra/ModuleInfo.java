package TalriTra;

/**
 * A module found by name.
 */
class ModuleInfo
{
}
