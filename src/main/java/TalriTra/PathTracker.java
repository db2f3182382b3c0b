package TalriTra;

import java.util.Vector;

/**
 * An ordered queue of pending value paths. Each entry is named after its element and gathers its
 * text from the options named like it; the entries lying at an element are drained at its end.
 */
public class PathTracker {
	private final Vector<String> paths = new Vector<String>();
	private final Vector<String> names = new Vector<String>();
	private final Vector<StringBuilder> texts = new Vector<StringBuilder>();
	private boolean ordered = true;
	private String root = null;
	private String at = null;
	private int pos = -1;

	/** Unordered, the entries drain newest first. */
	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
	}

	public boolean isEmpty() {
		return this.paths.isEmpty();
	}

	public boolean contains(String path) {
		return this.paths.contains(path);
	}

	public int size() {
		return this.paths.size();
	}

	public void add(String path) {
		this.paths.add(path);
		this.names.add(path.substring(path.lastIndexOf('/') + 1));
		this.texts.add(new StringBuilder());
	}

	/** The element whose options the following put calls give. */
	public void setRoot(String name) {
		this.root = name;
	}

	/** An option named like the root element is the text of the entries of that name. */
	public void put(String key, String value) {
		if (key.equals(this.root)) {
			for (int i = 0; i < this.size(); i++)
				this.addIndexedPair(key, value, i);
		}
	}

	/** Names an entry after another element. */
	public void addIndexed(String name, int index) {
		this.names.set(index, name);
	}

	/** An option named like the entry's element adds to its text. */
	public void addIndexedPair(String key, String value, int index) {
		if (this.names.get(index).equals(key))
			this.texts.get(index).append(value);
	}

	/** Drains the entries at a document path, its indices aside. */
	public void startAt(String documentPath) {
		this.at = documentPath.replaceAll("\\[\\d+\\]", "");
	}

	public void begin() {
		this.pos = this.find(this.ordered ? 0 : this.size() - 1);
	}

	public boolean hasNext() {
		return this.pos >= 0;
	}

	public String current() {
		return this.paths.get(this.pos);
	}

	public String value() {
		return this.texts.get(this.pos).toString();
	}

	/** Drops the current entry and moves to the next one at the drained path. */
	public void advance() {
		this.paths.remove(this.pos);
		this.names.remove(this.pos);
		this.texts.remove(this.pos);
		this.pos = this.find(this.ordered ? this.pos : this.pos - 1);
	}

	private int find(int from) {
		for (int i = from; i >= 0 && i < this.size(); i += this.ordered ? 1 : -1) {
			if (this.paths.get(i).equals(this.at))
				return i;
		}
		return -1;
	}
}
