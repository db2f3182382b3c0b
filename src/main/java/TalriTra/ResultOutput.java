package TalriTra;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import java.util.Hashtable;

/**
 * Where a result handler writes: the item open at the output root, or, outside items, the outputs
 * of the request item. A closed item goes to the context (or, for an error body, its values become
 * outputs of the request).
 */
public class ResultOutput {
	private final ExecutionContext context;
	private String root = "";
	private ConnectionProperties item = null;
	private final Hashtable<String, String> emitted = new Hashtable<String, String>();
	/** The key that names each item's element, or null. */
	String nameKey = null;
	ResponseListener listener = null;
	boolean toOutputs = false;
	int count = 0;

	public ResultOutput(ExecutionContext context) {
		this.context = context;
	}

	public boolean isActive() {
		return this.item != null;
	}

	/** The path of the open item's element. */
	public String getRoot() {
		return this.root;
	}

	public void open(String root, String name) {
		this.root = root;
		this.item = new ConnectionProperties();
		this.emitted.clear();
		if (this.nameKey != null)
			this.item.set(this.nameKey, name);
	}

	/** Adds the text of the value at key under name; for a key marked emitted it replaces. */
	public void write(String key, String name, String text) {
		if (this.item == null)
			this.context.setOutput(name, text);
		else if (this.emitted.containsKey(key))
			this.item.set(name, text);
		else
			this.item.add(name, text);
	}

	/** The key's pieces are gathered elsewhere and written once, joined. */
	public void markEmitted(String key) {
		this.emitted.put(key, key);
	}

	/** Ends the item; a name holding several values (array entries) gets them as a JSON array. */
	public void close() throws SchemaException {
		ConnectionProperties done = this.item;
		this.item = null;
		for (String name : done.names()) {
			int n = done.getCount(name);
			if (n > 1) {
				StringBuilder sb = new StringBuilder("[");
				for (int i = 0; i < n; i++)
					sb.append(i > 0 ? "," : "").append(quote(done.getAt(name, i)));
				done.set(name, sb.append(']').toString());
			}
			if (this.toOutputs)
				this.context.setOutput(name, done.get(name));
		}
		if (!this.toOutputs) {
			this.count++;
			this.context.addItem(done);
			if (this.listener != null)
				this.listener.onItem(done);
		}
	}

	static String quote(String text) {
		return "\"" + new String(JsonStringEncoder.getInstance().quoteAsString(text)) + "\"";
	}
}
