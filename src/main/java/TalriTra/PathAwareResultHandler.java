/*
 * Collects values from a streamed document, element by element, and writes them to the output
 * grouped by key. indexPaths must run before parsing so that matchedPaths and the array flags
 * exist. onElementStart queues matching paths in pendingQueue, and onText routes text.
 * onElementEnd drains the queue and the current ItemTracker into pendingValues, which is written
 * when the object path returns to the output root, when a sibling element closes an item, and in
 * onFinish or finishTracking. With array tracking on, setValues opens an array scope that
 * pruneSeenKeys closes once every value key has been seen.
 */
package TalriTra;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PathAwareResultHandler extends BaseResultHandler {

	public PathAwareResultHandler(ExecutionContext executionContext)
			throws SchemaException {
		super(executionContext);
	}

	/**
	 * When false, onStart drops the array scope, and onElementStart skips both item closing and
	 * array element handling.
	 */
	private boolean trackingEnabled = false;
	/**
	 * Ordering flag given to pendingQueue and to every new ItemTracker.
	 */
	private boolean ordered = true;
	/**
	 * Set by indexPaths. It is true only when matchPaths returned at least one path, and it gates
	 * queueing in onElementStart and the flush in finishTracking.
	 */
	private boolean hasMatches = false;

	@Override
	public void onStart(ArrayList<String> paths) throws SchemaException {
		super.onStart(paths);
		// Without tracking no array scope is kept, so any seen-key table left by setValues is
		// emptied and dropped.
		if (!this.trackingEnabled) {
			this.inArrayScope = false;
			if (this.seenKeys != null) {
				this.seenKeys.clear();
			}
			this.seenKeys = null;
		}
	}

	@Override
	public void finishTracking() throws SchemaException {
		// Pending values are written before the base class ends tracking, so nothing collected is
		// left behind.
		if (this.hasMatches) {
			this.flushPending();
		}
		super.finishTracking();
	}

	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
		// The queue gets the same flag, so queued entries and new ItemTrackers follow one ordering
		// rule.
		this.pendingQueue.setOrdered(ordered);
	}

	@Override
	public void setTrackingEnabled(boolean trackingEnabled) {
		this.trackingEnabled = trackingEnabled;
	}

	@Override
	public void setValues(Hashtable table) throws SchemaException {
		super.setValues(table);
		if (this.trackArrays) {
			// every value key stays pending until its element has been seen
			this.seenKeys = new Hashtable(this.values.size());
			Enumeration e = this.values.keys();
			while (e.hasMoreElements()) {
				this.seenKeys.put((String) e.nextElement(), "");
			}
			// Once opened, the scope is closed only by pruneSeenKeys, when its table becomes
			// empty.
			this.inArrayScope = true;
		} else {
			this.inArrayScope = false;
		}
	}

	/**
	 * Spec paths that matchPaths found. A key may carry an option suffix that starts with '@'.
	 */
	private Hashtable matchedPaths = null;
	/**
	 * True when any matched path has '[' after its first character.
	 */
	protected boolean hasArrayPath = false;
	/**
	 * True when some bracketed path does not have "[0]" only as its trailing segment; see the test
	 * in indexPaths.
	 */
	protected boolean hasIndexedPath = false;
	/**
	 * True when any matched path, with its option removed, ends with ']'.
	 */
	protected boolean hasLastIndex = false;

	@Override
	public void indexPaths(Hashtable paths) throws SchemaException {
		matchedPaths = super.matchPaths(paths, this.pathSpec, false);
		hasMatches = (matchedPaths != null) && matchedPaths.size() > 0;
		if (hasMatches) {
			Enumeration e = matchedPaths.keys();
			while (e.hasMoreElements()) {
				String s = (String) e.nextElement();
				String option = "";
				// The '@' suffix is split off so the bracket tests see the bare path. oi > 0
				// leaves a leading '@' as part of the path.
				int oi = s.indexOf('@');
				if (oi > 0) {
					option = s.substring(oi);
					s = s.substring(0, oi);
				}
				if (!hasLastIndex && s.endsWith("]")) {
					hasLastIndex = true;
				}
				if (s.indexOf('[') > 0) {
					hasArrayPath = true;
					// indexOf gives -1 when "[0]" is absent, so the test passes then too. It fails
					// only when the first "[0]" sits at the end: for "a/b[0]", indexOf is 3 and
					// length-3 is 3.
					if (s.indexOf("[0]") < s.length() - 3) {
						hasIndexedPath = true;
						// The alias maps the path with every "[0]" removed to the path with only a
						// trailing "[0]" cut, option kept on both. For example, "a[0]/b[0]" gives
						// alias "a/b" to "a[0]/b".
						String unindexed = StringUtils.replace(s, "[0]", "");
						if (s.endsWith("[0]"))
							s = s.substring(0, s.length() - 3);
						this.aliases.put(unindexed + option, s + option);
					}
				}
			}

		}
	}

	/**
	 * Paths queued while the current element is open. onElementEnd drains them into pendingValues.
	 */
	private PathTracker pendingQueue = new PathTracker();
	/**
	 * Fragments per key waiting for output. flushPending and closeCurrentItem join a key's
	 * fragments in insertion order.
	 */
	private Hashtable<String, Vector<String>> pendingValues = new Hashtable<String, Vector<String>>();

	@Override
	public void onElementStart(String uri, String localName, String qName,
			boolean hasAttributes) {
		if (this.error != null)
			return;
		// Captured before super.onElementStart moves the path, so handleArrayElement gets the
		// parent element's path.
		String parentPath = this.path.toString();
		try {
			if (this.trackingEnabled) {
				this.closeCurrentItem(uri, localName, qName, hasAttributes);
			}
		} catch (Exception ex) {
			// Errors are stored, not thrown. Every later start and end callback returns at once
			// while error is set.
			this.error = ex;
			return;
		}
		super.onElementStart(uri, localName, qName, hasAttributes);
		if (!this.output.isActive()) {
			return;
		}
		try {
			if (this.hasMatches) {

				String s = this.objectPath.toString();
				// Each candidate is queued at most once. The isEmpty test only saves the contains
				// call on an empty queue.
				if (this.matchedPaths.containsKey(s)
						&& !(!this.pendingQueue.isEmpty() && this.pendingQueue
								.contains(s))) {
					pendingQueue.add(s);
				}

				if (this.hasArrayPath) {
					// For array paths the element path is also tried, through its alias when
					// indexed paths exist.
					s = this.path.toString();
					if (this.hasIndexedPath) {
						if (this.aliases.containsKey(s)) {
							s = this.aliases.get(s);
						}
					}
					if (this.matchedPaths.containsKey(s)
							&& !(!this.pendingQueue.isEmpty() && this.pendingQueue
									.contains(s))) {
						pendingQueue.add(s);
					}
					if (this.hasLastIndex) {
						// The indexed variant adds the index stored at depth minus two in levels.
						// For example, s "a/b" with that index 2 tries "a/b[2]".
						String indexed = s + "["
								+ this.levels.indexAt(this.levels.depth() - 2)
								+ "]";
						if (this.matchedPaths.containsKey(indexed)
								&& !(!this.pendingQueue.isEmpty() && this.pendingQueue
										.contains(indexed))) {
							pendingQueue.add(indexed);
						}
					}
				}

				if (!this.pendingQueue.isEmpty()) {
					// Once anything is queued, this element becomes the queue root and every
					// current option key/value pair is attached.
					this.pendingQueue.setRoot(localName);
					if (this.optionsEnabled) {
						int size = this.options.size();
						for (int i = 0; i < size; i++) {
							this.pendingQueue.put(this.options.getKey(i),
									this.options.getValue(i));
						}
					}
				}
			}

			if (this.trackingEnabled) {
				this.handleArrayElement(parentPath, uri, localName, qName,
						hasAttributes);
			}
		} catch (Exception e) {
			this.error = e;
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName,
			boolean hasAttributes) {
		if (this.error != null)
			return;
		try {
			if (!this.pendingQueue.isEmpty()) {
				// Drain from the current document path. Each value is appended to its key's
				// fragment list, which is created on first use.
				this.pendingQueue.startAt(this.documentPath.toString());
				this.pendingQueue.begin();
				while (this.pendingQueue.hasNext()) {
					if (this.pendingValues.containsKey(this.pendingQueue
							.current())) {
						this.pendingValues.get(this.pendingQueue.current())
								.add(this.pendingQueue.value());
					} else {
						Vector<String> v = new Vector<String>();
						v.add(this.pendingQueue.value());
						this.pendingValues.put(this.pendingQueue.current(), v);
					}
					this.pendingQueue.advance();
				}
			}
			// Finish the currently tracked item
			if (this.currentItem != null) {
				// The path is set and finish called before the item's text is read. The text goes
				// into pendingValues only when its key already has fragments or was emitted.
				this.currentItem.setPath(this.documentPath.toString());
				this.currentItem.finish();
				if (this.pendingValues.containsKey(this.currentItem.getKey())) {
					this.pendingValues.get(this.currentItem.getKey()).add(
							this.currentItem.toString());
				} else {
					if (this.emittedKeys.containsKey(this.currentItem.getKey())) {
						Vector<String> v = new Vector<String>();
						v.add(this.currentItem.toString());
						this.pendingValues.put(this.currentItem.getKey(), v);
					}
				}
			}
			if (this.output.isActive()) {
				// Writing when back at the output root keeps one object's values together in a
				// single write per key.
				if (this.pendingValues.size() > 0
						&& this.objectPath.toString().equals(
								this.output.getRoot())) {
					this.flushPending();
				}
			}
			super.onElementEnd(uri, localName, qName, hasAttributes);
		} catch (Exception ex) {
			this.error = ex;
		}
	}

	@Override
	protected void onFinish() throws SchemaException {
		// Values still pending at the end of the document are written before the base class
		// finishes.
		if (this.output.isActive()) {
			if (this.pendingValues.size() > 0)
				this.flushPending();
		}
		super.onFinish();
	}

	/**
	 * Array element whose text is being collected. handleArrayElement replaces or closes it, and
	 * closeCurrentItem releases it.
	 */
	private ItemTracker currentItem = null;
	/**
	 * Parallel lists of the last remembered option key/value pairs. Entry j of each belongs
	 * together, and they are re-attached to later indexed queue entries.
	 */
	private Vector<String> ancestorNames = new Vector<String>();
	private Vector<String> ancestorValues = new Vector<String>();

	@Override
	protected void onText(String text) throws SchemaException {
		// Pruning first lets the array scope close before this text is routed.
		this.pruneSeenKeys();
		if (this.inArrayScope) {
			String s = this.path.toString();
			if (this.aliases.containsKey(s))
				s = this.aliases.get(s);
			// Inside the scope, text under an emitted key goes through the base overload with
			// true; any other text uses the one-argument overload.
			if (this.emittedKeys.containsKey(s)) {
				super.onText(text, true);
				return;
			}
		}
		super.onText(text);
	}

	private void flushPending() throws SchemaException {
		// Each key is written with its entry in values and the concatenation of its fragments:
		// fragments "x" and "y" under k give write(k, values[k], "xy"). Keys come in Hashtable
		// enumeration order.
		Enumeration<String> k = this.pendingValues.keys();
		while (k.hasMoreElements()) {
			String key = k.nextElement();
			Vector<String> vi = this.pendingValues.get(key);
			StringBuilder sb = new StringBuilder();
			for (String s : vi) {
				sb.append(s);
			}
			this.output.write(key, (String) this.values.get(key), sb.toString());
		}
		this.pendingValues.clear();
	}

	/**
	 * Value keys not yet seen in the current array scope. It is null outside a scope and after
	 * handleArrayElement resets it.
	 */
	private Hashtable seenKeys = null;
	private boolean inArrayScope = false;
	/**
	 * Keys first met on an indexed element (index > 0), mapped to the output root current at that
	 * time.
	 */
	private Hashtable<String, String> emittedKeys = new Hashtable<String, String>();

	private void pruneSeenKeys() throws SchemaException {
		// Array scope ends once every value key has been seen
		if (this.inArrayScope) {
			if (this.seenKeys == null)
				return;
			else {
				// The object path, the element path (aliased when aliasEnabled), its indexed form
				// when nestedIndex is set, and the plain path when indexOnly is set each count as
				// seen.
				String s = this.objectPath.toString();
				if (this.seenKeys.containsKey(s)) {
					this.seenKeys.remove(s);
				}
				s = this.path.toString();
				if (this.aliasEnabled) {
					if (this.aliases.containsKey(s)) {
						s = this.aliases.get(s);
					}
				}
				if (this.nestedIndex) {
					String indexed = s + "[" + this.levels.currentIndex() + "]";
					if (this.seenKeys.containsKey(indexed)) {
						this.seenKeys.remove(indexed);
					}
				}
				if (this.indexOnly) {
					if (this.seenKeys.containsKey(s)) {
						this.seenKeys.remove(s);
					}
				}
				if (this.seenKeys.size() == 0) {
					this.seenKeys = null;
					this.inArrayScope = false;
				}
			}
		}
	}

	private void closeCurrentItem(String uri, String localName, String qName,
			boolean hasAttributes) throws SchemaException {
		if (this.inArrayScope) {
			if (this.emittedKeys.size() > 0) {
				if (this.currentItem != null) {
					if (this.pendingValues.containsKey(this.currentItem
							.getKey())) {
						String currentElementPath;
						// The path the new element will have: the current path, "[i]" when the
						// current index is above 0, then "/name". Path "a/b", index 2 and name "c"
						// give "a/b[2]/c". With an empty path the object path is used instead.
						if (this.path.length() > 0) {
							currentElementPath = this.path.toString()
									+ (this.levels.currentIndex() > 0 ? "["
											+ this.levels.currentIndex() + "]"
											: "") + "/" + localName;
						} else {
							currentElementPath = this.objectPath.toString()
									+ "/" + localName;
						}
						// A new element at another path means the item has ended, so its key is
						// written and removed, and the item is released.
						if (!this.currentItem.getKey().equals(
								currentElementPath)
								&& this.pendingValues.containsKey(this.currentItem
										.getKey())) {
							// The current item has ended, flush its pending values
							Vector<String> vi = this.pendingValues
									.get(this.currentItem.getKey());
							StringBuilder sb = new StringBuilder();
							for (String s : vi) {
								sb.append(s);
							}
							this.output.write(this.currentItem.getKey(),
									(String) this.values.get(this.currentItem.getKey()),
									sb.toString());
							this.pendingValues.remove(this.currentItem.getKey());
							this.currentItem.release();
							this.currentItem = null;
						}
					}
				}
			}
		}
	}

	/**
	 * The parentPath parameter is the path taken before the base handler saw the element.
	 */
	private void handleArrayElement(String parentPath, String uri,
			String localName, String qName, boolean hasAttributes)
			throws SchemaException {
		if (this.inArrayScope) {
			String s;
			boolean handled = false;
			// Only elements whose current path is longer than the output root are matched against
			// knownPaths.
			if (this.currentPath.length() > this.output.getRoot().length()) {
				if (this.knownPaths.containsKey(this.currentPath)) {
					if (this.values.containsKey(this.currentPath)) {
						if (!(!this.pendingQueue.isEmpty() && this.pendingQueue
								.contains(this.currentPath))) {
							// The full path is queued and indexed by its last segment. Each
							// remembered ancestor pair is attached to the new entry at position
							// size-1.
							this.pendingQueue.add(this.currentPath);
							this.pendingQueue.addIndexed(this.currentPath
									.substring(this.currentPath.lastIndexOf('/') + 1),
									this.pendingQueue.size() - 1);
							if (this.ancestorNames.size() > 0) {
								for (int j = 0; j < this.ancestorNames.size(); j++) {
									this.pendingQueue.addIndexedPair(
											this.ancestorNames.get(j),
											this.ancestorValues.get(j),
											this.pendingQueue.size() - 1);
								}
							}
							// With seenKeys null, pruneSeenKeys returns early, so the array scope
							// stays open.
							this.seenKeys = null;
							handled = true;
						}
					}
					if (this.indexOnly) {
						// Index-only handling

						s = parentPath;
						if (this.aliasEnabled) {
							if (this.aliases.containsKey(s)) {
								s = this.aliases.get(s);
							}
						}
						if (this.values.containsKey(s)) {
							if (!(!this.pendingQueue.isEmpty() && this.pendingQueue
									.contains(s))) {
								this.pendingQueue.add(s);
								this.pendingQueue
										.addIndexed(
												this.currentPath
														.substring(this.currentPath
																.lastIndexOf('/') + 1),
												this.pendingQueue.size() - 1);
								if (this.ancestorNames.size() > 0) {
									for (int j = 0; j < this.ancestorNames
											.size(); j++) {
										this.pendingQueue
												.addIndexedPair(
														this.ancestorNames
																.get(j),
														this.ancestorValues
																.get(j),
														this.pendingQueue
																.size() - 1);
									}
								}
								this.seenKeys = null;
								handled = true;
							}
						}
						if (this.nestedIndex) {
							// The index at depth minus two is added. For example, parent "p" with
							// index 3 tries "p[3]".
							s = s
									+ "["
									+ this.levels
											.indexAt(this.levels.depth() - 2)
									+ "]";
							if (this.values.containsKey(s)) {
								if (!(!this.pendingQueue.isEmpty() && this.pendingQueue
										.contains(s))) {
									this.pendingQueue.add(s);
									this.pendingQueue
											.addIndexed(
													this.currentPath
															.substring(this.currentPath
																	.lastIndexOf('/') + 1),
													this.pendingQueue.size() - 1);
									if (this.ancestorNames.size() > 0) {
										for (int j = 0; j < this.ancestorNames
												.size(); j++) {
											this.pendingQueue
													.addIndexedPair(
															this.ancestorNames
																	.get(j),
															this.ancestorValues
																	.get(j),
															this.pendingQueue
																	.size() - 1);
										}
									}
									this.seenKeys = null;
									handled = true;
								}
							}
						}
					}
				}

				// This element's options replace the remembered ancestor pairs used for its
				// children.
				if (this.optionsEnabled) {
					this.ancestorNames.clear();
					this.ancestorValues.clear();
					int size = this.options.size();
					for (int i = 0; i < size; i++) {
						this.ancestorNames.add(this.options.getKey(i));
						this.ancestorValues.add(this.options.getValue(i));
					}
				}

				// Stop tracking the current item once the pending queue took indexed values
				if (handled && (this.currentItem != null)) {
					this.currentItem.close();
					this.currentItem = null;
				}
			}
			// Not queued: the element is handled as an array item when its aliased path is a value
			// key and its object path is not known.
			if (!handled) {
				boolean seen = false;
				s = this.path.toString();
				if (this.aliases.containsKey(s)) {
					s = this.aliases.get(s);
				}
				if (this.values.containsKey(s)) {
					if (!this.knownPaths.containsKey(this.objectPath.toString())) {
						// The first indexed occurrence of key s records it as emitted, marks it in
						// output and moves the previous item's text into pendingValues.
						if ((this.levels.currentIndex() > 0)
								&& !this.emittedKeys.containsKey(s)) {
							this.emittedKeys.put(s, this.output.getRoot());
							this.output.markEmitted(s);
							if (this.currentItem != null) {
								Vector<String> vi = new Vector<String>();
								vi.add(this.currentItem.toString());
								this.pendingValues.put(this.currentItem.getKey(), vi);
								this.currentItem.close();
							}
							this.seenKeys = null;
						}
						// Every matching element starts a new tracker with its name as content.
						// Option pairs go both to the tracker and to the ancestor lists.
						this.currentItem = new ItemTracker(s, this.ordered);
						this.currentItem.setContent(localName);
						if (this.optionsEnabled) {
							this.ancestorNames.clear();
							this.ancestorValues.clear();
							int size = this.options.size();
							for (int i = 0; i < size; i++) {
								this.currentItem.addPair(this.options.getKey(i),
										this.options.getValue(i));
								this.ancestorNames.add(this.options.getKey(i));
								this.ancestorValues.add(this.options.getValue(i));
							}
						}
						seen = true;
					}
				}
				if (!seen) {
					if (this.values.containsKey(this.objectPath.toString())) {
						// Object-level value: remember its options for the child values
						if (this.optionsEnabled) {
							this.ancestorNames.clear();
							this.ancestorValues.clear();
							int size = this.options.size();
							for (int i = 0; i < size; i++) {
								this.ancestorNames.add(this.options.getKey(i));
								this.ancestorValues.add(this.options.getValue(i));
							}
						}

					}
				}
			}
			// As in onElementStart, a non-empty queue takes this element as root and gets the
			// current option pairs.
			if (!this.pendingQueue.isEmpty()) {
				this.pendingQueue.setRoot(localName);
				if (this.optionsEnabled) {
					int size = this.options.size();
					for (int i = 0; i < size; i++) {
						this.pendingQueue.put(this.options.getKey(i),
								this.options.getValue(i));
					}
				}
			}
		}
	}
}
