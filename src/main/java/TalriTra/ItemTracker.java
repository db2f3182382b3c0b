package TalriTra;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * One tracked array entry of a value key: its element name and the options it carried. Entries are
 * joined without a separator, so its text is self-delimited JSON: an object of its pairs (in
 * arrival order when ordered, else by name), or its name as a string.
 */
public class ItemTracker {
	private final String key;
	private final Map<String, String> pairs;
	private String content = "";
	private String path = null;
	private boolean open = true;

	public ItemTracker(String key, boolean ordered) {
		this.key = key;
		this.pairs = ordered ? new LinkedHashMap<String, String>() : new TreeMap<String, String>();
	}

	public String getKey() {
		return this.key;
	}

	/** The document path the entry ended at. */
	public void setPath(String path) {
		this.path = path;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void addPair(String name, String value) {
		if (this.open)
			this.pairs.put(name, value);
	}

	/** The entry's element has ended: it takes no more pairs. */
	public void finish() {
		this.open = false;
	}

	/** Tracking stops: its text has been handed on. */
	public void close() {
		this.finish();
	}

	/** Drops what it holds. */
	public void release() {
		this.close();
		this.pairs.clear();
		this.content = "";
	}

	@Override
	public String toString() {
		if (this.pairs.isEmpty())
			return ResultOutput.quote(this.content);
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : this.pairs.entrySet())
			sb.append(sb.length() > 1 ? "," : "").append(ResultOutput.quote(e.getKey())).append(':').append(ResultOutput.quote(e.getValue()));
		return sb.append('}').toString();
	}
}
