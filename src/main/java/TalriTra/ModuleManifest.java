package TalriTra;

/**
 * The manifest attributes of a module jar.
 */
class ModuleManifest
{
	public String fileName;
	public String company;
	public String configuration;
	public String copyright;
	public String description;
	public String path;
	public String keywords;
	public String product;
	public String title;
	public String url;
	public String version;
	public String platforms;
}
