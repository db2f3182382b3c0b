package TalriTra;

/**
 * A named session whose name tags its log lines.
 */
public class Session
{
	private final String name;

	public Session(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
