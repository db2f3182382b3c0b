package TalriTra;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/****************************************************
 * This is the parser handler for parsing DAV multistatus reponses
 * It creates the proper output representation of the parsed response
 * based on the command type
 */
class DavMultiStatusHandler extends XmlParser {
    // output buffers
    private StringBuffer href = new StringBuffer(),
        status = new StringBuffer(),
        responseDescription = new StringBuffer(),
        displayName = new StringBuffer(),
        contentLanguage = new StringBuffer(),
        contentLength = new StringBuffer(),
        contentType = new StringBuffer(),
        lastModified = new StringBuffer();
    /**
     * Set only in resource mode, when a DAV:collection element closes directly inside a property;
     * reset after each propstat.
     */
    private boolean collection = false;
    private DavConnection directory;   // DAV connection object
    // processing states for the XML parser
    private int state = 0, depth, startIndex = -1;
    // pointer to the current output buffer
    private StringBuffer currentText;
    // XML writer for writing the parsed XML document
    private XmlWriter xmlWriter;
    // output buffer for raw XML response
    private StringBuffer rawXml;
    // namespace mappings for the source namespace to a prefix
    private Vector namespacePrefixes = new Vector(), namespaceUris = new Vector();
    // current XML attributes to add to the current XML element
    private Vector pendingAttributes = new Vector();

    /**********************************************************************
     * Create the parser handler
     * @param directory  reference to the DAV connection object
     * @param connectionInfo  reference to the connection information object
     */
    DavMultiStatusHandler(DavConnection directory, Object connectionInfo) {
        super(null, connectionInfo);
        this.directory = directory;
        // not the full document - it is just a partial document
        setFullDocument(false);
        // do not encode certain characters - they are XML
        setRawOutput(true);
    }

    /*************************************************************************
     * Handle characters within a node
     * @param value character value
     * @throws XmlParseException For Parsing issues
     */
    @Override
    public void handleCharacters(String value) throws XmlParseException {
        // if there is no character data then just return
        if (value == null || value.length() == 0) return;
        // process each character data element
        for (int i = 0; i < value.length(); i++) {
            // Each character goes to the raw buffer, the formatted writer and the base handler,
            // which receives it as a one-character string.
            char ch = value.charAt(i);
            // write to raw output buffer if one exists

            if (rawXml != null) {
                rawXml.append(ch);
            }
            // write to formatted output buffer if one exists

            if (xmlWriter != null) {
                xmlWriter.write(ch);
            }
            // write to current data buffer
            super.handleCharacters(StringUtils.substring(value, i, i + 1));
        }
    }

    /*************************************************************************
     * Convert namespace and attribute information to proper XML format
     * @return XML formatted attribute data
     */
    private String buildAttributes() {
        StringBuffer attrs = new StringBuffer();
        // append any namespace declarations
        for (int i = 0; i < namespacePrefixes.size(); i++) {
            try {
                // namespacePrefixes and namespaceUris are kept index-aligned by the prefix mapping
                // methods, so entry i of one pairs with entry i of the other.
                attrs.append(namespacePrefixes.elementAt(i).equals("") ? " xmlns" : " xmlns:").append((String) namespacePrefixes.elementAt(i))
                    .append("=\"").append((String) namespaceUris.elementAt(i)).append("\"");
            }
            catch (Exception e) {
                // ignore exception
            }
        }
        // append all attributes
        for (int i = 0; i < attributes.size(); i++) {
            // attributes holds the base parser's attributes for the element being started.
            XmlAttribute attr = (XmlAttribute) attributes.elementAt(i);
            try {
                attrs.append(" ").append(attr.getQualifiedName()).append("=\"")
                    .append(attr.getValue()).append("\"");
            }
            catch (XmlParseException ex) {
                reportError(ex);
            }
        }
        // save the attributes so namespace information can be added to them later
        pendingAttributes = (Vector) attributes.clone();
        return attrs.toString();
    }

    /*********************************************************************
     * Handle start of a XML element
     * @param uri element namespace uri
     * @param localName element local name without a namespace prefix
     * @param qName element name with a namespace prefix
     * @param emptyElement true if the element does not have children
     */
    @Override
    public void startElement(String uri, String localName, String qName, boolean emptyElement) {
        // States: 0 outside multistatus, 1 inside multistatus, 2 inside a response, 3 inside a
        // propstat, 4 inside a prop. Outside state 4, a positive depth means an ignored subtree is
        // being skipped; in state 4 it counts nesting below prop.
        currentText = null;
        // if this node is in a skipped state then just bump the current depth
        if (depth > 0 && state != 4) {
            // bump the current depth
            depth++;
            // While skipping, only depth is tracked; endElement unwinds it the same way before any
            // state change.
            return;
        }
        // get the full name of the element
        String nodeName = uri + localName;
        // based on the current XML processing state handle the element
        switch (state) {
            // looking for the root element of the XML document
            case 0:
                // if the root element then bump the processing state
                if (nodeName.equals("DAV:multistatus")) {
                    // the next element should be a response element
                    state = 1;
                // otherwise bump the depth
                }
                else {
                    // Any element other than the multistatus root is skipped together with its
                    // whole subtree.
                    depth++;
                }
                break;
            // looking for the first response element
            case 1:
                // if this is a response element then clear the attributes for reuse
                // and bump the proccessing state
                if (nodeName.equals("DAV:response")) {
                    // change to a response state
                    state = 2;
                    // create a new row
                    directory.startResponse();
                    // create a new raw output buffer
                    xmlWriter = new XmlWriter();
                    // create a new href output buffer for formatted output
                    href = new StringBuffer();
                    // save the start of the response in the raw output buffer
                    xmlWriter.append("<").append(qName).append(buildAttributes()).append(">");
                // otherwise bump the depth
                }
                else {
                    depth++;
                }
                break;
            // looking for the href or propstat element for a response
            case 2:
                // if this is a href then capture to this into the href output buffer
                if (nodeName.equals("DAV:href")) {
                    // depth is raised so the closing href tag only decrements it and does not
                    // leave state 2.
                    currentText = href;
                    depth++;
                // if this is a propstat element then bump the processing state
                }
                else {
                    // startIndex records the row count before this propstat, so its status can
                    // later be applied to every row it adds.
                    if (nodeName.equals("DAV:propstat")) {
                        // change to a propstat state
                        state = 3;
                        // remember where we are located in the table so that all the fields can be updated with the proper status
                        startIndex = directory.getRowCount();
                        // clear the status output buffer for reuse
                        status = new StringBuffer();
                    // otherwise bump the depth
                    }
                    else {
                        depth++;
                    }
                }
                break;
            // looking for a status or prop element for a propstat element
            case 3:
                // if this is a status element then capture the data into the status buffer
                if (nodeName.equals("DAV:status")) {
                    currentText = status;
                // if this is a prop element then bump the processing state
                }
                else {
                    if (nodeName.equals("DAV:prop")) {
                        // change to a prop state
                        state = 4;
                        // Breaks before the depth bump so state 4 starts at depth 0, meaning the
                        // next element is a direct property.
                        break;
                    // response description
                    }
                    else {
                        if (nodeName.equals("DAV:responsedescription"))
                            currentText = responseDescription;
                    }
                }
                // bump the depth
                depth++;
                // Status, responsedescription and unknown elements all bump depth, so their
                // closing tags only decrement it.
                break;
            // looking for properties to save or to print the response
            case 4:
                // if not a nested element then continue
                if (depth == 0) {
                    // if using the DAV API then handle the formatted output
                    if (directory.resourceMode) {
                        // display name
                        if (nodeName.equals("DAV:displayname")) {
                            // In resource mode each recognised property gets a fresh buffer, which
                            // endElement moves into the matching field; unrecognised properties
                            // leave currentText null and their text is dropped. Otherwise raw XML
                            // is collected per direct property, starting with its own start tag.
                            currentText = new StringBuffer();
                        // content language
                        }
                        else {
                            if (nodeName.equals("DAV:getcontentlanguage")) {
                                currentText = new StringBuffer();
                            // content length
                            }
                            else {
                                if (nodeName.equals("DAV:getcontentlength")) {
                                    currentText = new StringBuffer();
                                // content type
                                }
                                else {
                                    if (nodeName.equals("DAV:getcontenttype")) {
                                        currentText = new StringBuffer();
                                    // last modified date
                                    }
                                    else {
                                        if (nodeName.equals("DAV:getlastmodified")) {
                                            currentText = new StringBuffer();
                                        }
                                    }
                                }
                            }
                        }
                    // output the raw XML response
                    }
                    else {
                        // create the raw output buffer
                        rawXml = new StringBuffer();
                        // add the property root element
                        rawXml.append("<").append(qName).append(buildAttributes()).append(emptyElement ? "/>" : ">");
                    }
                }
                // bump the nesting level
                depth++;
                break;
        }
    }

    /********************************************************************
     * Handle end of a XML element
     * @param uri element namespace uri
     * @param localName element local name without a namespace prefix
     * @param qName element name with a namespace prefix
     * @param emptyElement true if the element does not have children
     */
    @Override
    public void endElement(String uri, String localName, String qName, boolean emptyElement) {
        // if in a nested stage then keep track of the nesting and return
        if (depth > 0 && state != 4) {
            // Mirrors the skipping in startElement: a nested closing tag only unwinds depth.
            depth--;
            return;
        }
        // based on the current state process the element
        switch (state) {
            // looking for the response element
            case 1:
                // response element no longer the current element
                state = 0;
                // Reaching state 1 here means the multistatus element itself closed.
                break;
            // looking for the propstat element
            case 2:
                // propstat element no longer the current element
                state = 1;
                // add an entry for the href
                if (!directory.resourceMode) {
                    // Outside resource mode one entry is added per response, holding the href and
                    // the markup collected by the writer; resource mode adds entries per propstat
                    // instead.
                    directory.addResponse(href.toString(), xmlWriter.toString());
                }
                // clear the href and raw output
                href = null;

                // Both are recreated at the next response start.
                xmlWriter = null;
                break;
            // looking for the status or prop element
            case 3:
                // status element no longer the current element
                state = 2;
                // set info for the current record
                if (directory.resourceMode) {
                    // One resource is added per propstat; properties that did not appear stay as
                    // empty strings.
                    directory.addResource(href.toString(), displayName.toString(), contentLanguage.toString(), contentLength.toString(), contentType.toString(), lastModified.toString(), collection);
                }
                else {
                    // save the response code
                    try {
                        // "HTTP/1.1 404 Not Found" gives code "404" and text "Not Found"; for
                        // codes other than 200 the description is appended, e.g. "Not Found:
                        // gone".
                        String code = parseStatusCode(status.toString());
                        String text = parseStatusText(status.toString());
                        if (!code.equals("200") && responseDescription.length() > 0)
                            text += ": " + responseDescription.toString();
                        // The text is applied to every row added since this propstat opened;
                        // without a status element the rows are left unchanged.
                        if (startIndex > -1 && status.length() > 0) {
                            for (int i = startIndex; i < directory.getRowCount(); i++)
                                directory.getRow(i).setStatus(text);
                        }
                    }
                    catch (XmlParseException e) {
                        // ignore status parsing exception
                    }
                }
                // clear the output fields
                displayName = new StringBuffer();
                // New buffers are assigned rather than cleared, because a field can be the same
                // object as the last currentText.
                contentLanguage = new StringBuffer();
                contentLength = new StringBuffer();
                contentType = new StringBuffer();
                lastModified = new StringBuffer();
                collection = false;

                // -1 means no propstat is open.
                startIndex = -1;

                status = new StringBuffer();
                break;
            // looking for properties to save or to print the response
            case 4:
                // if this is the end of the properties container reset the state
                if (depth == 0) {
                    // propstat element no longer the current element
                    state = 3;
                // otherwise not in the properties container
                }
                else {
                    // In state 4 closing tags always decrement depth, because nesting below prop
                    // is what depth measures.
                    depth--;
                    // depth back at 0 means a direct child of prop has closed, so its captured
                    // data is stored now.
                    if (depth == 0) {
                        // get the full name of the element
                        String nodeName = uri + localName;
                        try {
                            // if this is result set data then set the output fields
                            if (directory.resourceMode) {
                                // display name
                                if (nodeName.equals("DAV:displayname")) {
                                    // The field takes the buffer object itself, not a copy.
                                    displayName = currentText;
                                // content language
                                }
                                else {
                                    if (nodeName.equals("DAV:getcontentlanguage")) {
                                        contentLanguage = currentText;
                                    // content length
                                    }
                                    else {
                                        if (nodeName.equals("DAV:getcontentlength")) {
                                            contentLength = currentText;
                                        // content type
                                        }
                                        else {
                                            if (nodeName.equals("DAV:getcontenttype")) {
                                                contentType = currentText;
                                            // last modified
                                            }
                                            else {
                                                if (nodeName.equals("DAV:getlastmodified")) {
                                                    lastModified = currentText;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // if not a result set then just write the raw XML to the new row
                            else {
                                // Each property becomes one new row appended at the end of the
                                // table.
                                int row = directory.getRowCount();
                                // insert a new row
                                directory.setRowCount(row + 1);
                                DavProperty currentRow = directory.getRow(row);
                                // write the attributes
                                String attrs = "";
                                // Builds space-separated prefix:name="value" pairs, e.g. prefix a,
                                // name b, value c gives a:b="c", and no prefix gives b="c".
                                for (int i = 0; i < pendingAttributes.size(); i++) {
                                    if (i > 0)
                                        attrs += " ";
                                    XmlAttribute attr = (XmlAttribute) pendingAttributes.get(i);
                                    attrs += attr.getQualifiedName() + "=" +
                                        "\"" + attr.getValue() + "\"";
                                }
                                // Cleared so these attributes are not reused for the next
                                // property.
                                pendingAttributes.clear();
                                // get the element namespace prefix
                                String prefix = qName.indexOf(":") >= 0 ? qName.substring(0, qName.indexOf(":")) : "";
                                // write the data to the entry and clear the XML string
                                currentRow.setAttributes(attrs);
                                currentRow.setName(localName);
                                // The prefix comes from the qualified name, e.g. "D:getetag" gives
                                // "D"; an unknown prefix resolves to an empty namespace.
                                currentRow.setNamespace(lookupPrefix(prefix));

                                String value = rawXml.toString();
                                // Only the text strictly between the first '>' and the last '<' is
                                // kept; when there is no such span the row's value is left unset.
                                int begin = value.indexOf(">") + 1, end = value.lastIndexOf("<");
                                if (begin > 0 && end > begin) {
                                    value = value.substring(begin, end);
                                    currentRow.setValue(value);
                                }
                                // clear the raw output
                                rawXml = null;
                            }
                        }
                        catch (XmlParseException e) {
                            // ignore the exception - data will not be returned
                        }
                    }
                    else if (depth == 1 && directory.resourceMode) {
                        String nodeName = uri + localName;
                        // depth 1 here means a direct child of a property closed; a DAV:collection
                        // element there marks the resource as a collection.
                        if (nodeName.equals("DAV:collection"))
                            collection = true;
                    }
                }
                break;
        }
    }

    /***********************************************************************
     * Resolve XML entities
     *
     * @param entity entity name
     * @param value  string buffer where to save the entity equivalent
     **********************************************************************/
    @Override
    public void resolveEntity(String entity, StringBuffer value) {
        // The buffer is reset so only this entity's replacement ends up in it.
        value.setLength(0);
        if (entity.equals("lt")) {
            value.append("<");
        }
        else if (entity.equals("gt")) {
            value.append(">");
        }
        else if (entity.equals("amp")) {
            value.append("&");
        }
        else if (entity.equals("apos")) {
            value.append("'");
        }
        else if (entity.equals("quot")) {
            value.append("\"");
        }
        else if (entity.startsWith("#")) {
            try {
                // Only decimal references parse, e.g. "#65" gives 'A'; a form such as "#x41" fails
                // and is echoed back as "&#x41;".
                value.append((char) Integer.parseInt(entity.substring(1)));
            }
            catch (Exception e) {
                // Don't Care!
            }
        }
        // Unknown or unparsable entities are written back unchanged as "&name;".
        if (value.length() == 0) {
            value.append("&" + entity + ";");
        }
    }

    /************************************************************************
     * Look up the namespace URI for the given prefix
     * @param key namespace prefix
     * @return namespace URI
     **********************************************************************/
    private String lookupPrefix(String key) {
        // lookup the specific namespace prefix
        for (int i = 0; i < directory.getNamespaces().size(); i++) {
            XmlNamespace ns = (XmlNamespace) directory.getNamespaces().get(i);
            // The first matching prefix wins.
            if (ns.getPrefix().equals(key)) {
                return ns.getNamespaceUri();
            }
        }
        // return an empty namespace if not found
        return "";
    }

    /*******************************************************************
     * This helper function parses out the status code from the raw response
     * (e.g. HTTP/1.1 200 OK)
     * @param status HTTP status response
     * @return HTTP status code
     * @see #parseStatusText
     **********************************************************************/
    protected String parseStatusCode(String status) {
        // The first token (the protocol) is skipped; with fewer than two tokens the code defaults
        // to "200".
        StringTokenizer tk = new StringTokenizer(status);
        try {
            tk.nextToken();
            return tk.nextToken();
        }
        catch (NoSuchElementException e) {
            return "200";
        }
    }

    /****************************************************************
     * This helper function parses out then status text from the raw response
     * (e.g. HTTP/1.1 200 OK)
     * @param status HTTP status response
     * @return Status text
     *
     * @see #parseStatusCode
     *******************************************************************/
    protected String parseStatusText(String status) {
        StringTokenizer tk = new StringTokenizer(status);
        try {
            tk.nextToken();
            String code = tk.nextToken();
            // The text is everything after the code and one separator character, "" when none follows.
            return status.substring(Math.min(status.indexOf(code)+code.length()+1, status.length()));
        }
        catch (NoSuchElementException e) {
            // A status line with fewer than two tokens is treated as "OK".
            return "OK";
        }
    }

    /************************************************************************************
     * Remember the prefix and namespace mapping for additional lookup when the endElement
     * is encountered
     * @param prefix namespace prefix
     * @param namespaceURI namespace URI
     *************************************************************************************/
    @Override
    public void startPrefixMapping(String prefix, String namespaceURI) {
        // save the prefix if not found
        Vector namespaces = directory.getNamespaces();
        // The connection's namespace list keeps one entry per URI; the first prefix seen for a URI
        // is the one kept.
        boolean found = false;
        for (int i = 0; i < namespaces.size(); i++) {
            XmlNamespace ns = (XmlNamespace) namespaces.get(i);
            if (ns.getNamespaceUri().equals(namespaceURI)) {
                found = true;
            }
        }
        if (!found) {
            directory.getNamespaces().add(new XmlNamespace(namespaceURI, prefix));
        }
        // add the prefix to the namesoace mapping for use by the writer
        int index = namespacePrefixes.indexOf(prefix);
        // The local mapping is keyed by prefix, and rebinding a prefix replaces its URI in place.
        if (index < 0) {
            namespacePrefixes.addElement(prefix);
            namespaceUris.addElement(namespaceURI);
        }
        else {
            namespaceUris.setElementAt(namespaceURI, index);
        }
    }

    /**********************************************************************************
     * Remove the mapping for a prefix and a namespace URI when the end tag is hit
     * @param prefix namespace prefix
     *********************************************************************************/
    @Override
    public void endPrefixMapping(String prefix) {
        // remove the prefix from the namespace mapping
        int index = namespacePrefixes.indexOf(prefix);
        // Mappings are not stacked: ending a prefix removes it outright, even if an outer element
        // declared the same prefix.
        if (index > -1) {
            namespacePrefixes.removeElementAt(index);
            namespaceUris.removeElementAt(index);
        }
    }

    /************************************************************************************
     * Append the characters to the current buffer
     * @param chars characters to append
     ***********************************************************************************/
    @Override
    public void appendText(String chars) {
        // write to formatted output buffer if one exists
        if (currentText != null)
            currentText.append(chars);
        }

    /***********************************************************************************************
     * Append the attribute value to the output if is between CDATA tags
     * @param type attribute type
     * @param value attribute value
     ***************************************************************************************************/
    @Override
    public void appendCdataValue(String type, String value) {
        // if capturing text then append the value to the buffer
        if (currentText != null) {
            // only CDATA values are appended
            if (type.equals("CDATA"))
                currentText.append(value);
        }
    }
}
