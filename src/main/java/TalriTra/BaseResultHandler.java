package TalriTra;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Turns element events into items: each element at the output root (or, given sub-repeat paths,
 * each array entry they select) becomes one item whose keys are its values' paths relative to it
 * with "/" as "_"; the texts at value paths are also written under their output names, as outputs
 * of the request outside items.
 */
public class BaseResultHandler {
	protected boolean trackArrays = false;
	protected boolean optionsEnabled = false;
	protected boolean aliasEnabled = false;
	protected boolean nestedIndex = false;
	protected boolean indexOnly = false;
	/** Absolute value path to output name. */
	protected Hashtable values = new Hashtable();
	/** The value paths matched under the output root. */
	protected Hashtable knownPaths = new Hashtable();
	protected Hashtable<String, String> aliases = new Hashtable<String, String>();
	/** The output root. */
	protected String pathSpec = "";
	/** The first error; events after it are ignored. */
	protected Exception error = null;
	/** The current element's path while an item is open, else empty. */
	protected StringBuilder path = new StringBuilder();
	/** The current element's path. */
	protected StringBuilder objectPath = new StringBuilder();
	/** The current element's path with each array entry's index. */
	protected StringBuilder documentPath = new StringBuilder();
	protected String currentPath = "";
	protected ResultOutput output;
	/** The options of the element being started. */
	protected ElementOptions options = new ElementOptions();
	/** Per open element its array index, -1 for one that is no array entry. */
	protected IntStack levels = new IntStack();
	private ArrayList<String> subRepeats = new ArrayList<String>();

	public BaseResultHandler(ExecutionContext executionContext) throws SchemaException {
		this.output = new ResultOutput(executionContext);
	}

	/** Starts a document: the output root, then any sub-repeat paths ("/a/b/*" selects every array under /a/b). */
	public void onStart(ArrayList<String> paths) throws SchemaException {
		this.pathSpec = paths.get(0);
		this.subRepeats = new ArrayList<String>(paths.subList(1, paths.size()));
	}

	/** Ends the document and raises the first error. */
	public void finishTracking() throws SchemaException {
		this.onFinish();
		this.raiseError();
	}

	/** The base tracks no array values. */
	public void setTrackingEnabled(boolean trackingEnabled) {
	}

	public void setValues(Hashtable table) throws SchemaException {
		this.values = table;
	}

	public void indexPaths(Hashtable paths) throws SchemaException {
		this.matchPaths(paths, this.pathSpec, false);
	}

	/** The entries of paths at spec, or below it unless exact; they become known paths. */
	public Hashtable matchPaths(Hashtable paths, String spec, boolean exact) {
		Hashtable m = new Hashtable();
		Enumeration e = paths.keys();
		while (e.hasMoreElements()) {
			String p = (String) e.nextElement();
			if (p.equals(spec) || !exact && p.startsWith(spec + "/"))
				m.put(p, paths.get(p));
		}
		this.knownPaths.putAll(m);
		return m;
	}

	/** An item still open (a text cut off) ends with what it holds. */
	protected void onFinish() throws SchemaException {
		if (this.output.isActive())
			this.output.close();
	}

	protected void onText(String text) throws SchemaException {
		this.onText(text, false);
	}

	/** The text of the current element; a tracked one is left out of the item. */
	protected void onText(String text, boolean tracked) throws SchemaException {
		if (this.error != null)
			return;
		if (this.values.containsKey(this.currentPath))
			this.output.write(this.currentPath, (String) this.values.get(this.currentPath), text);
		if (this.output.isActive() && !tracked) {
			String root = this.output.getRoot();
			String key = this.currentPath.length() > root.length() ? this.currentPath.substring(root.length() + 1)
					: this.currentPath.substring(this.currentPath.lastIndexOf('/') + 1);
			this.output.write(this.currentPath, key.replace('/', '_'), text);
		}
	}

	public void onElementStart(String uri, String localName, String qName, boolean hasAttributes) {
		if (this.error != null)
			return;
		int index = this.levels.currentIndex();
		this.objectPath.append('/').append(localName);
		this.documentPath.append('/').append(localName);
		if (index >= 0)
			this.documentPath.append('[').append(index).append(']');
		this.currentPath = this.objectPath.toString();
		if (!this.output.isActive() && (this.subRepeats.isEmpty() ? this.currentPath.equals(this.pathSpec)
				: index >= 0 && this.isSubRepeat(this.currentPath)))
			this.output.open(this.currentPath, localName);
		this.setPath();
	}

	public void onElementEnd(String uri, String localName, String qName, boolean hasAttributes) {
		if (this.error != null)
			return;
		try {
			if (this.output.isActive() && this.currentPath.equals(this.output.getRoot()))
				this.output.close();
		} catch (SchemaException e) {
			this.error = e;
		}
		this.objectPath.setLength(this.objectPath.lastIndexOf("/"));
		this.documentPath.setLength(this.documentPath.lastIndexOf("/"));
		this.currentPath = this.objectPath.toString();
		this.setPath();
	}

	void raiseError() throws SchemaException {
		if (this.error instanceof SchemaException)
			throw (SchemaException) this.error;
		if (this.error != null)
			throw new SchemaException("json", this.error.toString());
	}

	private void setPath() {
		this.path.setLength(0);
		if (this.output.isActive())
			this.path.append(this.currentPath);
	}

	private boolean isSubRepeat(String p) {
		for (String s : this.subRepeats) {
			if (p.equals(s) || s.endsWith("/*") && p.lastIndexOf('/') == s.length() - 2
					&& p.startsWith(s.substring(0, s.length() - 1)))
				return true;
		}
		return false;
	}
}
