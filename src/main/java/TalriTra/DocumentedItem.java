package TalriTra;

/**
 * Base class for items carrying a name and documentation texts.
 */
abstract class DocumentedItem extends AtomBase {

    private String prefix = "";
    private String title = "";
    private String longDescription = "";
    private String summary = "";
    protected int version = 1;

    public DocumentedItem() {}

    public DocumentedItem(String prefix, XmlParser doc, int version) {
        this.prefix = prefix;
        this.title = doc.getAttribute("Name");
        // Only documents below version 2 have their Documentation children read. Later versions
        // keep summary and description empty unless they are set afterwards.
        if (version < 2) {
            String root = doc.getCurrentPath();

            if (doc.select(root + "/Documentation/Summary"))
                this.summary = doc.getText();

            if (doc.select(root + "/Documentation/LongDescription"))
                this.longDescription = doc.getText();

            // select moves the parser's current path. The path is restored so the caller continues
            // reading from this element.
            doc.setCurrentPath(root);
        }

        this.version = version;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLongDescription() {
        return this.longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }


    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Removes the prefix and the one character after it. For example, prefix "ns" turns "ns.Item"
     * into "Item". Names that StringUtils.isEmpty reports as empty, an empty prefix and a name that
     * is only the prefix leave the name unchanged.
     */
    protected String stripPrefix(String name) {
        if (!StringUtils.isEmpty(name)) {
            if (this.prefix.length() > 0 && name.length() > this.prefix.length() && name.startsWith(this.prefix))
                name = name.substring(this.prefix.length() + 1);
        }

        return name;
    }

}
