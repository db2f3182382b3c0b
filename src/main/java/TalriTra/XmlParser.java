package TalriTra;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small XML parser. The lexer calls the event hooks (startElement, endElement, appendText, ...)
 * that a subclass may override; the default hooks build an XmlElement tree under root, which
 * select, getText, getAttribute and getCurrentPath navigate, and pass the events on to the owner
 * when it is an XmlEventSink. It tells an empty tag from a start and end tag pair, and hands every
 * entity reference to resolveEntity.
 */
public class XmlParser {
    private static final Pattern STEP = Pattern.compile("([^\\[\\]]+)(?:\\[(\\d+)\\])?");
    private static final Pattern ATTRIBUTE = Pattern.compile("\\s+([^\\s=]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    /** The document element after parse, when the default hooks ran. */
    public XmlElement root;
    /** Attributes of the element being started, without the namespace declarations. */
    protected Vector attributes = new Vector();
    /** Namespace declarations of the element being started, as XmlAttribute (xmlns, or prefix p of xmlns:p). */
    private Vector declarations = new Vector();
    private XmlEventSink sink;
    private String defaultNamespace = "";
    private boolean fullDocument = true;
    private boolean rawOutput = false;
    private XmlElement open;
    private XmlElement cursor;
    // prefix, uri pairs in scope, innermost last
    private Vector scopes = new Vector();
    // qName and number of namespace declarations of each open element
    private Vector stack = new Vector();

    /**
     * @param owner receives the events too when it is an XmlEventSink
     * @param connectionInfo connection information, not read by the parser
     */
    public XmlParser(Object owner, Object connectionInfo) {
        if (owner instanceof XmlEventSink)
            sink = (XmlEventSink) owner;
    }

    /** Namespace URI of unprefixed names where no default namespace is declared. */
    public void setDefaultNamespace(String uri) {
        defaultNamespace = uri;
    }

    /** A full document must close every element; any fault in it is thrown by reportError. */
    public void setFullDocument(boolean fullDocument) {
        this.fullDocument = fullDocument;
    }

    /** With raw output each source span is offered as written to handleCharacters. */
    public void setRawOutput(boolean rawOutput) {
        this.rawOutput = rawOutput;
    }

    public void parse(String text, boolean fullDocument, boolean rawOutput) {
        setFullDocument(fullDocument);
        setRawOutput(rawOutput);
        root = open = cursor = null;
        scopes.clear();
        stack.clear();
        int i = 0, n = text.length();
        while (i < n) {
            int end = text.indexOf('<', i);
            if (end != i) {
                end = end < 0 ? n : end;
                String chars = text.substring(i, end);
                raw(chars);
                if (chars.trim().length() > 0)
                    appendText(decode(chars));
                i = end;
                continue;
            }
            String close = text.startsWith("<!--", i) ? "-->" : text.startsWith("<![CDATA[", i) ? "]]>"
                : text.startsWith("<?", i) ? "?>" : text.startsWith("<!", i) ? ">" : null;
            if (close == null) {
                // a tag: find its '>' outside quoted values
                char quote = 0;
                for (end = i + 1; end < n && (quote != 0 || text.charAt(end) != '>'); end++) {
                    char c = text.charAt(end);
                    if (quote == 0 && (c == '"' || c == '\''))
                        quote = c;
                    else if (c == quote)
                        quote = 0;
                }
            }
            else {
                // a DOCTYPE with an internal subset ends at the first '>' after its ']'
                int from = i + 2, subset = text.indexOf('[', i);
                if (close.equals(">") && subset > 0 && subset < text.indexOf('>', i))
                    from = text.indexOf(']', subset);
                end = from < 0 ? -1 : text.indexOf(close, from);
            }
            if (end < 0 || end >= n) {
                reportError(new XmlParseException("Unterminated markup at offset " + i));
                break;
            }
            String markup = text.substring(i, end + (close == null ? 1 : close.length()));
            raw(markup);
            if (close == null && markup.startsWith("</"))
                endTag(markup.substring(2, markup.length() - 1).trim());
            else if (close == null)
                startTag(markup, i);
            else if (close.equals("]]>"))
                appendCdataValue("CDATA", markup.substring(9, end - i));
            else if (sink != null && close.equals("-->"))
                sink.onComment(markup.substring(4, end - i));
            else if (sink != null && close.equals(">"))
                sink.onDoctype(markup);
            i += markup.length();
        }
        if (!stack.isEmpty())
            reportError(new XmlParseException("Unclosed element <" + stack.elementAt(stack.size() - 2) + ">"));
        if (root == null)
            reportError(new XmlParseException("No root element"));
        cursor = root;
        if (sink != null && root != null)
            sink.onEndDocument(root.getName());
    }

    private void startTag(String markup, int offset) {
        boolean empty = markup.endsWith("/>");
        String body = markup.substring(1, markup.length() - (empty ? 2 : 1)).trim();
        int p = 0;
        while (p < body.length() && !Character.isWhitespace(body.charAt(p)))
            p++;
        String qName = body.substring(0, p);
        if (qName.length() == 0) {
            reportError(new XmlParseException("Missing element name at offset " + offset));
            return;
        }
        Vector plain = new Vector();
        int declared = 0;
        declarations = new Vector();
        Matcher m = ATTRIBUTE.matcher(body);
        while (p < body.length()) {
            if (!m.region(p, body.length()).lookingAt()) {
                reportError(new XmlParseException("Malformed attribute in <" + qName + "> at offset " + offset));
                break;
            }
            String name = m.group(1), value = decode(m.group(2) != null ? m.group(2) : m.group(3));
            if (name.equals("xmlns") || name.startsWith("xmlns:")) {
                String prefix = name.length() > 5 ? name.substring(6) : "";
                scopes.addElement(prefix);
                scopes.addElement(value);
                declared++;
                declarations.addElement(new XmlAttribute(name.substring(name.indexOf(':') + 1), prefixOf(name), "", value));
                startPrefixMapping(prefix, value);
            }
            else {
                plain.addElement(name);
                plain.addElement(value);
            }
            p = m.end();
        }
        attributes = new Vector();
        for (int a = 0; a < plain.size(); a += 2) {
            String name = (String) plain.elementAt(a), prefix = prefixOf(name);
            attributes.addElement(new XmlAttribute(name.substring(name.indexOf(':') + 1), prefix,
                prefix.length() > 0 ? lookup(prefix) : "", (String) plain.elementAt(a + 1)));
        }
        stack.addElement(qName);
        stack.addElement(declared);
        startElement(lookup(prefixOf(qName)), qName.substring(qName.indexOf(':') + 1), qName, empty);
        if (empty)
            endTag(qName, true);
    }

    private void endTag(String qName) {
        if (stack.isEmpty() || !stack.elementAt(stack.size() - 2).equals(qName)) {
            reportError(new XmlParseException("Unexpected </" + qName + ">"));
            return;
        }
        endTag(qName, false);
    }

    private void endTag(String qName, boolean empty) {
        endElement(lookup(prefixOf(qName)), qName.substring(qName.indexOf(':') + 1), qName, empty);
        int declared = (Integer) stack.remove(stack.size() - 1);
        stack.remove(stack.size() - 1);
        for (; declared > 0; declared--) {
            String prefix = (String) scopes.elementAt(scopes.size() - 2);
            scopes.setSize(scopes.size() - 2);
            endPrefixMapping(prefix);
        }
    }

    private static String prefixOf(String qName) {
        return qName.indexOf(':') < 0 ? "" : qName.substring(0, qName.indexOf(':'));
    }

    private String lookup(String prefix) {
        for (int j = scopes.size() - 2; j >= 0; j -= 2) {
            if (scopes.elementAt(j).equals(prefix))
                return (String) scopes.elementAt(j + 1);
        }
        return prefix.length() == 0 ? defaultNamespace : "";
    }

    private void raw(String span) {
        if (rawOutput)
            handleCharacters(span);
    }

    private String decode(String chars) {
        StringBuffer out = new StringBuffer(), value = new StringBuffer();
        int i = 0, amp, semi;
        while ((amp = chars.indexOf('&', i)) >= 0 && (semi = chars.indexOf(';', amp)) > 0) {
            out.append(chars, i, amp);
            value.setLength(0);
            resolveEntity(chars.substring(amp + 1, semi), value);
            out.append(value);
            i = semi + 1;
        }
        return out.append(chars.substring(i)).toString();
    }

    /** Receives each source span as written when raw output is on; the default ignores it. */
    public void handleCharacters(String value) {
    }

    public void startElement(String uri, String localName, String qName, boolean emptyElement) {
        Vector all = (Vector) declarations.clone();
        all.addAll(attributes);
        XmlElement element = new XmlElement(open, prefixOf(qName), localName, uri, qName, all, new Vector(), -1, -1);
        if (open != null)
            open.addChild(element);
        else if (root == null)
            root = element;
        else
            reportError(new XmlParseException("Second root element <" + qName + ">"));
        open = element;
        if (sink != null) {
            sink.onStartElement(localName, qName, prefixOf(qName), emptyElement);
            String[] pairs = new String[attributes.size() * 2];
            for (int a = 0; a < attributes.size(); a++) {
                XmlAttribute attribute = (XmlAttribute) attributes.elementAt(a);
                sink.onAttribute(attribute.getName(), attribute.getValue());
                pairs[2 * a] = attribute.getName();
                pairs[2 * a + 1] = attribute.getValue();
            }
            sink.onAttributes(qName, pairs);
        }
    }

    public void endElement(String uri, String localName, String qName, boolean emptyElement) {
        if (open != null)
            open = open.getParent();
        if (sink != null)
            sink.onEndElement(qName);
    }

    /** Replaces the five predefined entities and character references; others stay as written. */
    public void resolveEntity(String entity, StringBuffer value) {
        int k = Arrays.asList("lt", "gt", "amp", "apos", "quot").indexOf(entity);
        if (k >= 0)
            value.append("<>&'\"".charAt(k));
        else if (entity.matches("#[0-9]+|#x[0-9a-fA-F]+"))
            value.appendCodePoint(entity.charAt(1) == 'x' ? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1)));
        else {
            value.append('&').append(entity).append(';');
            if (sink != null)
                sink.onEntity(entity);
        }
    }

    public void startPrefixMapping(String prefix, String uri) {
        if (sink != null) {
            sink.onPrefixMapping(prefix, uri);
            sink.onNamespace(prefix, prefix.length() > 0 ? "xmlns:" + prefix : "xmlns", uri, true);
        }
    }

    public void endPrefixMapping(String prefix) {
    }

    /** Decoded text of an element; whitespace-only runs between tags never arrive here. */
    public void appendText(String text) {
        if (open != null)
            open.setText(open.getText() + text);
        if (sink != null)
            sink.onText(text);
    }

    public void appendCdataValue(String type, String value) {
        if (open != null)
            open.setText(open.getText() + value);
        if (sink != null)
            sink.onCdata(value);
    }

    /** Throws the error in a full document; a partial document is read on past it. */
    public void reportError(XmlParseException error) {
        if (fullDocument)
            throw error;
    }

    /** The cursor's path, each step indexed among its same-named siblings: /a[1]/b[2]. */
    public String getCurrentPath() {
        String path = "";
        for (XmlElement e = cursor; e != null; e = e.getParent()) {
            int index = 1;
            for (int c = 0; e.getParent() != null && e.getParent().getChildAt(c) != e; c++) {
                if (e.getParent().getChildAt(c).matches(e.getName()))
                    index++;
            }
            path = "/" + e.getName() + "[" + index + "]" + path;
        }
        return path;
    }

    /**
     * Moves the cursor to an absolute path of name or name[k] steps (k counts from 1 among the
     * same-named children). Returns false and leaves the cursor in place when there is no such element.
     */
    public boolean select(String path) {
        if (root == null || !path.startsWith("/"))
            return false;
        Vector top = new Vector();
        top.addElement(root);
        XmlElement found = new XmlElement(null, "", "", "", "", new Vector(), top, -1, -1);
        String[] steps = StringUtils.split(path.substring(1), "/");
        for (int s = 0; s < steps.length; s++) {
            Matcher step = STEP.matcher(steps[s]);
            if (!step.matches())
                return false;
            int index = step.group(2) == null ? 1 : Integer.parseInt(step.group(2));
            XmlElement next = null;
            for (int c = 0; next == null && c < found.getChildCount(); c++) {
                if (found.getChildAt(c).matches(step.group(1)) && --index == 0)
                    next = found.getChildAt(c);
            }
            if (next == null)
                return false;
            found = next;
        }
        cursor = found;
        return true;
    }

    public void setCurrentPath(String path) {
        select(path);
    }

    /** Text of the element at the cursor. */
    public String getText() {
        return cursor == null ? "" : cursor.getText();
    }

    /** Value of the cursor element's attribute, "" when absent. */
    public String getAttribute(String name) {
        for (int a = 0; cursor != null && a < cursor.attributes.size(); a++) {
            XmlAttribute attribute = (XmlAttribute) cursor.attributes.elementAt(a);
            if (attribute.getName().equals(name))
                return attribute.getValue();
        }
        return "";
    }
}
