package TalriTra;

import java.util.Vector;

/**
 * The options of the element being started: ordered name/value pairs, like an element's
 * attributes.
 */
public class ElementOptions {
	private final Vector<String> keys = new Vector<String>();
	private final Vector<String> values = new Vector<String>();

	public int size() {
		return this.keys.size();
	}

	public String getKey(int i) {
		return this.keys.get(i);
	}

	public String getValue(int i) {
		return this.values.get(i);
	}

	public void add(String key, String value) {
		this.keys.add(key);
		this.values.add(value);
	}

	public void clear() {
		this.keys.clear();
		this.values.clear();
	}
}
