package TalriTra;

import java.util.Vector;

/**
 * A WebDAV connection's results: a multistatus body is read either into property rows
 * (DavProperty) with the markup of each response, or, in resource mode, into one resource per
 * propstat.
 */
public class DavConnection {
    /** True: read resources; false: read property rows and response markup. */
    public boolean resourceMode = false;
    private Vector rows = new Vector();
    private Vector responses = new Vector();
    private Vector resources = new Vector();
    private Vector namespaces = new Vector();
    private int responseStart = 0;

    /** Reads a 207 multistatus body into this connection. */
    public void parseMultiStatus(String body) {
        new DavMultiStatusHandler(this, null).parse(body, false, true);
    }

    void startResponse() {
        responseStart = rows.size();
    }

    public int getRowCount() {
        return rows.size();
    }

    void setRowCount(int count) {
        while (rows.size() < count)
            rows.addElement(new DavProperty());
        rows.setSize(count);
    }

    public DavProperty getRow(int row) {
        return (DavProperty) rows.elementAt(row);
    }

    /** Keeps the href and markup of a response and stamps the href on the rows it added. */
    void addResponse(String href, String xml) {
        responses.addElement(new String[] {href, xml});
        for (int i = responseStart; i < rows.size(); i++)
            getRow(i).setHref(href);
    }

    void addResource(String href, String displayName, String contentLanguage, String contentLength,
                     String contentType, String lastModified, boolean collection) {
        resources.addElement(new Object[] {href, displayName, contentLanguage, contentLength, contentType,
            lastModified, collection});
    }

    /** Each an array of href and the response's markup. */
    public Vector getResponses() {
        return responses;
    }

    /** Each an array of href, display name, content language, length and type, last modified and collection flag. */
    public Vector getResources() {
        return resources;
    }

    /** The namespaces seen, as XmlNamespace, the first prefix for each URI. */
    public Vector getNamespaces() {
        return namespaces;
    }
}
