package TalriTra;

/**
 * A text buffer that XML is written into; callers do their own escaping.
 */
public class XmlWriter {
    private StringBuffer output = new StringBuffer();

    public XmlWriter append(String text) {
        output.append(text);
        return this;
    }

    public void write(char ch) {
        output.append(ch);
    }

    public String getOutput() {
        return output.toString();
    }

    public String toString() {
        return getOutput();
    }
}
