package TalriTra;

/**
 * A fault in an XML document. Unchecked, so that parser hooks and attribute readers need not
 * declare it.
 */
public class XmlParseException extends RuntimeException {

    public XmlParseException(String message) {
        super(message);
    }
}
