/*
 * Checks that AtomEntry writes its fields as tab-indented XML with CR LF line ends, reads them
 * back from Atom markup, and nests inside a parsed feed. Setters change the next getXml result,
 * and values are escaped on output and unescaped on input.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class AtomEntryTest {
  private static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<entry>";

  @Test
  void writesAnEntryAndFollowsTheSetters() {
    // The author block is absent until a name is set, and it disappears again for an empty name.
    AtomEntry e = new AtomEntry("Hello", "World", "http://x/1");
    assertEquals(HEAD + "\r\n\t<title type=\"text\">Hello</title>\r\n\t<content type=\"text\">World</content>"
        + "\r\n\t<link href=\"http://x/1\"/>\r\n</entry>", e.getXml());
    // Content type 1 is written as html; reading maps html to 1 and xhtml to 2 in the same way.
    e.setContentType(1);
    e.setTitle("C<D");
    e.setAuthorName("Ann");
    assertEquals(HEAD + "\r\n\t<title type=\"text\">C&lt;D</title>\r\n\t<content type=\"html\">World</content>"
        + "\r\n\t<link href=\"http://x/1\"/>\r\n\t<author>\r\n\t\t<name>Ann</name>\r\n\t</author>\r\n</entry>", e.getXml());
    e.setAuthorName("");
    assertFalse(e.getXml().contains("author"));
    e.setLinkHref("http://x/?a=1&b=\"2\"");
    e.setId("a&b<c");
    assertTrue(e.getXml().contains("<link href=\"http://x/?a=1&amp;b=&quot;2&quot;\"/>\r\n\t<id>a&amp;b&lt;c</id>"), e.getXml());
  }

  @Test
  void readsAnEntryFromXml() {
    String xml = "<entry xmlns=\"http://www.w3.org/2005/Atom\"><title type=\"html\">A &amp; B</title>"
        + "<link href=\"u\" rel=\"alternate\"/><author><name>Ann</name></author><category term=\"t\"/>"
        + "<content type=\"xhtml\"><div xmlns=\"http://www.w3.org/1999/xhtml\">x</div></content></entry>";
    AtomEntry e = new AtomEntry();
    e.setXml(xml);
    assertEquals("A & B", e.getTitle());
    assertEquals(1, e.getTitleType());
    assertEquals("alternate", e.getLinkRel());
    assertEquals("Ann", e.getAuthorName());
    assertEquals("t", e.getCategoryTerm());
    assertEquals(2, e.getContentType());
    // Right after setXml the entry returns the same string object; a later setter makes it write
    // fresh XML, with the xhtml content reindented.
    assertSame(xml, e.getXml());
    e.setLinkRel("self");
    String out = e.getXml();
    assertTrue(out.contains("\t<title type=\"html\">A &amp; B</title>\r\n\t<link href=\"u\" rel=\"self\"/>"), out);
    assertTrue(out.contains("<content type=\"xhtml\">\r\n\t\t<div xmlns=\"http://www.w3.org/1999/xhtml\">x</div>\r\n\t</content>"), out);
  }

  @Test
  void entryInsideAFeed() throws Exception {
    XmlParser feed = new XmlParser(null, null);
    feed.parse("<feed><entry><title>Old</title></entry></feed>", true, false);
    // Built over the feed's first child, the entry keeps that node as its root after setXml, and a
    // clone shares it.
    AtomEntry e = new AtomEntry(feed.root.getChildAt(0), feed.root, 0, "<entry><title>Old</title></entry>");
    e.setXml("<entry><title type=\"text\">T</title></entry>");
    assertSame(e.getRoot(), feed.root.getChildAt(0));
    Vector ns = new Vector();
    ns.add(new XmlNamespace("http://www.w3.org/2005/Atom", "xmlns"));
    ns.add(new XmlNamespace("urn:m", "m"));
    // The default namespace is written as a bare xmlns and the others with their prefix, and the
    // whole entry is indented one level deeper inside the feed.
    e.setNamespaces(ns);
    XmlWriter w = new XmlWriter();
    e.writeXml(w);
    assertEquals("\r\n\t<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:m=\"urn:m\">"
        + "\r\n\t\t<title type=\"text\">T</title>\r\n\t</entry>", w.getOutput());
    assertSame(e.getRoot(), ((AtomEntry) e.clone()).getRoot());
  }
}
