/*
 * Tests XmlParser as a navigable document and as an event source. With full parsing, select moves
 * a cursor by slash paths with 1-based sibling indexes, and DocumentedItem reads the name and
 * documentation of the selected element. With a sink, the parser forwards doctype, namespace,
 * element, attribute, comment, entity, text and CDATA events in document order. Malformed input
 * raises XmlParseException, though parsing with full set to false still accepts a mismatched
 * closing tag.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XmlParserTest {
  /**
   * Only the second EntityType has Documentation, so reading the first one gives empty text.
   */
  private static final String SCHEMA = "<Schema><EntityType Name=\"ns.A\"/><EntityType Name=\"ns.B\"><Documentation>"
      + "<Summary>Sum B</Summary><LongDescription>Long B</LongDescription></Documentation></EntityType></Schema>";

  private static XmlParser parse(String xml, boolean full) {
    XmlParser p = new XmlParser(null, null);
    p.parse(xml, full, false);
    return p;
  }

  @Test
  void documentedItemReadsItsElement() {
    XmlParser doc = parse(SCHEMA, true);
    assertTrue(doc.select("/Schema/EntityType[2]"));
    // The item reads the element under the cursor: its Name is the title, and the Summary and
    // LongDescription texts are read from Documentation.
    DocumentedItem item = new DocumentedItem("ns", doc, 1) {};
    assertEquals("ns.B", item.getTitle());
    assertEquals("Sum B", item.getSummary());
    assertEquals("Long B", item.getLongDescription());
    // The current path gives an index for every step, including [1] on the root.
    assertEquals("/Schema[1]/EntityType[2]", doc.getCurrentPath());
    assertEquals("B", item.stripPrefix("ns.B"));
    // stripPrefix removes "ns." only when a dot follows the prefix; a bare "ns" is returned
    // unchanged.
    assertEquals("ns", item.stripPrefix("ns"));
    assertEquals("B", new DocumentedItem() {}.stripPrefix("B"));
    // With 2 as the last argument, the summary reads empty for the same selected element.
    assertEquals("", new DocumentedItem("ns", doc, 2) {}.getSummary());
  }

  @Test
  void pathCountsSiblingsAsSelectMatchesThem() {
    XmlParser doc = parse("<r><x:T Name=\"first\"/><T Name=\"second\"/></r>", true);
    // The prefixed x:T counts as a T sibling, so T[2] is the second element, and the reported path
    // selects the same node again.
    assertTrue(doc.select("/r/T[2]"));
    assertTrue(doc.select(doc.getCurrentPath()));
    assertEquals("second", doc.getAttribute("Name"));
  }

  @Test
  void unknownPathLeavesTheCursor() {
    XmlParser doc = parse(SCHEMA, true);
    assertTrue(doc.select("/Schema[1]/EntityType[1]"));
    // Failed selects leave the cursor where it was, on the first EntityType.
    assertFalse(doc.select("/Schema/EntityType[3]"));
    assertFalse(doc.select("/Schema/Nope"));
    // A path without the leading slash is not matched.
    assertFalse(doc.select("Schema"));
    assertEquals("ns.A", doc.getAttribute("Name"));
    // A missing attribute and an element with no text both read as "".
    assertEquals("", doc.getAttribute("Other"));
    assertEquals("", doc.getText());
  }

  @Test
  void forwardsEventsToASink() {
    StringBuilder log = new StringBuilder();
    XmlEventSink sink = new XmlEventSink() {
      public void onText(String t) { log.append("text:" + t + " "); }
      public void onComment(String c) { log.append("comment:" + c + " "); }
      public void onStartElement(String n, String q, String p, boolean e) { log.append("start:" + q + (e ? "/ " : " ")); }
      public void onEndElement(String n) { log.append("end:" + n + " "); }
      public void onIndexedText(int i, String n) { }
      public void onAttributes(String n, String[] a) { log.append("attrs:" + n + "=" + String.join(",", a) + " "); }
      public void onCdata(String t) { log.append("cdata:" + t + " "); }
      public void onDoctype(String t) { log.append("doctype "); }
      public void onEntity(String t) { log.append("entity:" + t + " "); }
      public void onAttribute(String n, String t) { log.append("attr:" + n + "=" + t + " "); }
      public void onNamespace(String n, String q, String u, boolean l) { log.append("decl:" + q + "=" + u + " "); }
      public void onPrefixMapping(String n, String u) { log.append("ns:" + n + "=" + u + " "); }
      public void onEndDocument(String n) { log.append("done:" + n); }
    };
    new XmlParser(sink, null).parse("<?xml version=\"1.0\"?><!DOCTYPE a [<!ENTITY e \"v\">]>"
        + "<a xmlns:p=\"urn:p\" p:k='1 &lt; 2'><!--c--><b/>\n <c></c>t&#65;&#x42;&e;<![CDATA[<d>]]></a>", true, false);
    // The prefix mapping and the namespace declaration come before the element start, and
    // entity-escaped attribute values arrive unescaped. The whitespace between b and c gives no
    // text event. Character references become "A" and "B", while &e; is reported as an entity and
    // left as written in the text. CDATA content is passed on raw.
    assertEquals("doctype ns:p=urn:p decl:xmlns:p=urn:p start:a attr:k=1 < 2 attrs:a=k,1 < 2 comment:c start:b/ attrs:b= end:b "
        + "start:c attrs:c= end:c entity:e text:tAB&e; cdata:<d> end:a done:a", log.toString());
  }

  @Test
  void malformedDocuments() {
    // Each bad input is passed as the assertion message, so a failure names the case that did not
    // throw.
    for (String bad : new String[] {"<a><b></a>", "<a>", "<a x=1/>", "<a", "<a><!-- x</a>", "</a>", "", "<a/><b/>"})
      assertThrows(XmlParseException.class, () -> parse(bad, true), bad);
    // With full set to false, the unmatched </a> is accepted and the text of b can still be read.
    XmlParser partial = parse("<a><b>t</a>", false);
    assertTrue(partial.select("/a/b"));
    assertEquals("t", partial.getText());
  }
}
