package TalriTra;

/**
 * One property row of a WebDAV multistatus response: the resource's href, the property's
 * namespace, name, attributes and raw XML value, and the status of its propstat.
 */
public class DavProperty {
    private String href = "", namespace = "", name = "", attributes = "", value = "", status = "";

    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
    public String getNamespace() { return namespace; }
    public void setNamespace(String namespace) { this.namespace = namespace; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAttributes() { return attributes; }
    public void setAttributes(String attributes) { this.attributes = attributes; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
