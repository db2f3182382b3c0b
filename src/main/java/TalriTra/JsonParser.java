package TalriTra;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.async.ByteArrayFeeder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Reads a JSON response, whole or as it arrives, and drives a PathAwareResultHandler with element
 * events: the top-level value is the root element, object members are elements, array entries are
 * elements named after their array and carry their index, null values are left out. A value at an
 * aggregate path inside an item reaches the handler as one element whose option holds the
 * sub-tree's JSON text.
 */
public class JsonParser {
	/** Element options (the aggregate texts) go through the handler's pending values. */
	public static int DEFAULT_MODE = 1;
	private static final JsonFactory FACTORY = new JsonFactory();

	private final ExecutionContext context;
	private boolean incremental = false;
	private QueryHandler listener = null;
	private String nameKey = null;
	private String subRepeat = null;
	private Hashtable outputMap = new Hashtable();
	private String repeatPath = "/json";
	private boolean relativeMap = false;
	private boolean pushRoot = false;
	private String rootName = "json";
	private Hashtable aggregates = new Hashtable();
	private boolean aggregateOutput = false;
	private int mode = DEFAULT_MODE;
	private String contentType = null;
	private boolean toOutputs = false;

	// the document in progress
	private com.fasterxml.jackson.core.JsonParser tokens = null;
	private PathAwareResultHandler handler;
	private String text = "";
	private int offset = 0;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private final Hashtable<String, String> aggregatePaths = new Hashtable<String, String>();
	private final ArrayList<String> names = new ArrayList<String>();
	/** Per open container: the next entry's index for an array, -1 for an object. */
	private final IntStack counts = new IntStack();
	private String field = null;
	private StringWriter captured;
	private JsonGenerator capture = null;
	private int captureDepth;
	private String captureName;
	private int captureIndex;

	public JsonParser(ExecutionContext ctx) {
		this.context = ctx;
	}

	/** Incremental: each chunk is parsed as it comes; otherwise the text waits for finish. */
	public void setIncremental(boolean incremental) {
		this.incremental = incremental;
	}

	/** Told of each item and, at the end, of their count. */
	public void setListener(QueryHandler listener) {
		this.listener = listener;
	}

	/** Each item holds its element's name (an array's name for its entries) under key. */
	public void setRepeatElementName(boolean on, String key) {
		this.nameKey = on ? key : null;
	}

	/** Each entry of the arrays at this path ("/a/b/*": every array under /a/b) is an item instead. */
	public void setSubRepeatElementXpath(String xpath) {
		this.subRepeat = xpath;
	}

	/**
	 * Value paths to output names, and the path of the repeat element whose every occurrence is an
	 * item; relative: the map's paths start below the document ("json/paging").
	 */
	public void setOutputMap(Hashtable tokenToOutput, String repeatElementXpath, boolean relative) {
		this.outputMap = tokenToOutput;
		this.repeatPath = repeatElementXpath;
		this.relativeMap = relative;
	}

	/** Wraps the document in a further root element. */
	public void setPushRootElement(boolean pushRoot) {
		this.pushRoot = pushRoot;
	}

	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	/** Paths relative to the repeat element to the item keys that hold their sub-tree's JSON text. */
	public void setAggregates(Hashtable aggregates) {
		this.aggregates = aggregates;
	}

	public void setAggregateOutput(boolean aggregateOutput) {
		this.aggregateOutput = aggregateOutput;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** A content type that is not JSON (an HTML error page) is not parsed. */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/** Takes the next bytes received; parses them as they come when incremental. */
	public void parseChunk(byte[] bytes) throws SchemaException {
		this.received.write(bytes, 0, bytes.length);
		if (this.incremental)
			this.run(false);
	}

	/** Parses what is left and ends the document. */
	public void finish() throws SchemaException {
		this.run(true);
	}

	/**
	 * Parses a text such as an error body: the values under outputRoot become outputs of the
	 * request. A text cut off gives what it holds.
	 */
	public void parse(String text, String outputRoot) throws SchemaException {
		JsonParser p = new JsonParser(this.context);
		p.listener = this.listener;
		p.rootName = this.rootName;
		p.contentType = this.contentType;
		p.repeatPath = outputRoot;
		p.toOutputs = true;
		p.text = text;
		p.run(false);
		if (p.handler != null)
			p.handler.finishTracking();
	}

	private void run(boolean last) throws SchemaException {
		if (this.contentType != null && !this.contentType.toLowerCase().contains("json"))
			return;
		try {
			if (this.tokens == null)
				this.start();
			this.handler.raiseError();
			int end = this.text.length();
			// a character whose bytes have not all arrived is decoded as U+FFFD: it waits
			while (!last && end > this.offset && this.text.charAt(end - 1) == '\uFFFD')
				end--;
			ByteArrayFeeder feeder = (ByteArrayFeeder) this.tokens.getNonBlockingInputFeeder();
			if (end > this.offset) {
				this.received.writeBytes(this.text.substring(this.offset, end).getBytes(StandardCharsets.UTF_8));
				this.offset = end;
			}
			// the parser keeps a character whose bytes are split over two chunks until the rest comes
			byte[] b = this.received.toByteArray();
			this.received.reset();
			feeder.feedInput(b, 0, b.length);
			if (last)
				feeder.endOfInput();
			JsonToken t;
			while (this.handler.error == null && (t = this.tokens.nextToken()) != null && t != JsonToken.NOT_AVAILABLE)
				this.onToken(t);
		} catch (IOException e) {
			this.handler.error = new SchemaException("json", "Malformed JSON: " + e.getMessage());
		}
		this.handler.raiseError();
		if (last) {
			if (this.pushRoot)
				this.end(this.rootName);
			this.handler.finishTracking();
			if (this.listener != null)
				this.listener.onCount(this.handler.output.count);
		}
	}

	private void start() throws SchemaException, IOException {
		this.handler = new PathAwareResultHandler(this.context);
		this.tokens = FACTORY.createNonBlockingByteArrayParser();
		this.handler.optionsEnabled = (this.mode & DEFAULT_MODE) != 0;
		this.handler.output.nameKey = this.nameKey;
		this.handler.output.listener = this.listener;
		this.handler.output.toOutputs = this.toOutputs;
		Hashtable values = new Hashtable();
		for (Enumeration e = this.outputMap.keys(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			values.put(this.relativeMap ? "/" + k : k, this.outputMap.get(k));
		}
		for (Enumeration e = this.aggregates.keys(); this.aggregateOutput && e.hasMoreElements();) {
			String k = (String) e.nextElement();
			this.aggregatePaths.put(this.repeatPath + "/" + k, (String) this.aggregates.get(k));
		}
		values.putAll(this.aggregatePaths);
		this.handler.setValues(values);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(this.repeatPath);
		if (this.subRepeat != null)
			paths.add(this.subRepeat);
		this.handler.onStart(paths);
		this.handler.indexPaths(this.aggregatePaths);
		if (this.pushRoot)
			this.start(this.rootName, -1, false);
	}

	private void onToken(JsonToken t) throws IOException, SchemaException {
		if (this.capture != null) {
			this.copy(t);
			return;
		}
		if (t == JsonToken.FIELD_NAME) {
			this.field = this.tokens.currentName();
			return;
		}
		if (t.isStructEnd()) {
			String name = this.names.remove(this.names.size() - 1);
			if (this.counts.pop() < 0)
				this.end(name);
			return;
		}
		boolean entry = this.counts.depth() > 0 && this.counts.peek() >= 0;
		String name = this.names.isEmpty() ? this.rootName : entry ? this.names.get(this.names.size() - 1) : this.field;
		int index = entry ? this.counts.pop() : -1;
		if (entry)
			this.counts.push(index + 1);
		if (this.handler.output.isActive() && this.aggregatePaths.containsKey(this.handler.objectPath + "/" + name)) {
			this.captured = new StringWriter();
			this.capture = FACTORY.createGenerator(this.captured);
			this.captureDepth = 0;
			this.captureName = name;
			this.captureIndex = index;
			this.copy(t);
		} else if (t == JsonToken.START_ARRAY || t == JsonToken.START_OBJECT) {
			if (t == JsonToken.START_OBJECT)
				this.start(name, index, false);
			this.names.add(name);
			this.counts.push(t == JsonToken.START_ARRAY ? 0 : -1);
		} else if (t != JsonToken.VALUE_NULL) {
			this.start(name, index, false);
			this.handler.onText(this.tokens.getText());
			this.end(name);
		}
	}

	/** Copies a token of an aggregate's sub-tree; its last one hands the text on. */
	private void copy(JsonToken t) throws IOException {
		this.capture.copyCurrentEventExact(this.tokens);
		this.captureDepth += t.isStructStart() ? 1 : t.isStructEnd() ? -1 : 0;
		if (this.captureDepth > 0)
			return;
		this.capture.close();
		this.capture = null;
		this.handler.options.add(this.captureName, this.captured.toString());
		this.start(this.captureName, this.captureIndex, true);
		this.handler.options.clear();
		this.end(this.captureName);
	}

	private void start(String name, int index, boolean hasOptions) {
		this.handler.levels.push(index);
		this.handler.onElementStart("", name, name, hasOptions);
	}

	private void end(String name) {
		this.handler.onElementEnd("", name, name, false);
		this.handler.levels.pop();
	}
}
