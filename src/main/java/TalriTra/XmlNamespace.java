package TalriTra;

/**
 * A namespace URI and the prefix it is bound to.
 */
public class XmlNamespace {
    private String namespaceUri;
    private String prefix;

    public XmlNamespace(String namespaceUri, String prefix) {
        this.namespaceUri = namespaceUri;
        this.prefix = prefix;
    }

    public String getNamespaceUri() {
        return namespaceUri;
    }

    public String getPrefix() {
        return prefix;
    }
}
