package TalriTra;

/**
 * An attribute of an XML element: local name, prefix, namespace URI and decoded value.
 */
public class XmlAttribute {
    private String name;
    private String prefix;
    private String namespaceUri;
    public String value;

    public XmlAttribute(String name, String prefix, String namespaceUri, String value) {
        this.name = name;
        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * The name as written: prefix:name, or the name alone without a prefix.
     */
    public String getQualifiedName() {
        return prefix.length() > 0 ? prefix + ":" + name : name;
    }

    public String getValue() {
        return value;
    }
}
