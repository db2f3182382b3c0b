package TalriTra;

/**
 * A request parameter.
 */
public class NameValuePair {
	public String name;
	public String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
