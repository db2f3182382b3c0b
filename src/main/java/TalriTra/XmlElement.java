/*
 * Holds one node of the tree that XmlParser builds: a parent link, the local and qualified names,
 * a Vector of attributes that XmlParser reads directly, a Vector of children and the accumulated
 * text. addChild and setChildAt set the child's parent link, which getParent and path building
 * walk; removing a child leaves its parent link unchanged.
 */
package TalriTra;

import java.util.Vector;

/**
 * An element of a parsed XML tree: names, attributes (XmlAttribute), child elements and text.
 */
public class XmlElement {
    private XmlElement parent;
    private String name;
    private String qName;
    private String namespaceUri;
    Vector attributes;
    private Vector children;
    /**
     * Starts empty rather than null, so the parser's appends concatenate cleanly.
     */
    private String text = "";

    public XmlElement() {
        this(null, "", "", "", "", new Vector(), new Vector(), -1, -1);
    }

    public XmlElement(XmlElement parent, String prefix, String name, String namespaceUri, String qName,
                      Vector attributes, Vector children, int start, int end) {
        this.parent = parent;
        // qName is assigned again below, so the qName argument wins; prefix "a", name "b" and
        // qName "x" give getName() "x".
        setName(prefix, name, namespaceUri);
        this.qName = qName;
        this.attributes = attributes;
        // The start and end arguments are not stored.
        this.children = children;
    }

    /** True when name is this element's local or qualified name. */
    boolean matches(String name) {
        // Element a:b matches both "b" and "a:b".
        return name.equals(this.name) || name.equals(qName);
    }

    /**
     * Returns the first match in child order, or null when there is none.
     */
    public XmlElement getChild(String name) {
        for (int i = 0; i < children.size(); i++) {
            if (getChildAt(i).matches(name))
                return getChildAt(i);
        }
        return null;
    }

    public XmlElement getChildAt(int index) {
        // An out-of-range index throws from Vector.elementAt.
        return (XmlElement) children.elementAt(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public void addChild(XmlElement child) {
        child.parent = this;
        children.addElement(child);
    }

    public void setChildAt(XmlElement child, int index) {
        child.parent = this;
        children.setElementAt(child, index);
    }

    public void removeChild(String name) {
        XmlElement child = getChild(name);
        // Only the first child with that name is removed.
        if (child != null)
            children.removeElement(child);
    }

    public void removeElement(XmlElement child) {
        // XmlElement does not override equals, so the child is found by identity.
        children.removeElement(child);
    }

    public XmlElement getParent() {
        return parent;
    }

    /** The qualified name, as written in a tag. */
    public String getName() {
        return qName;
    }

    public void setName(String prefix, String name, String namespaceUri) {
        this.name = name;
        // An empty prefix leaves the qualified name equal to the local name.
        this.qName = prefix.length() > 0 ? prefix + ":" + name : name;
        this.namespaceUri = namespaceUri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
