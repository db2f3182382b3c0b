/*
 * Feeds WebDAV multistatus bodies to DavConnection.parseMultiStatus and checks what it builds:
 * resource rows when resourceMode is set, property rows otherwise, and each response's href with
 * its re-serialized markup. BODY holds two responses. The first has a 200 propstat and a 404
 * propstat, and the second is a collection. The body also includes an escaped ampersand, a foreign
 * namespace with a prefixed attribute, and empty elements. Status-line parsing is checked on its
 * own.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DavMultiStatusHandlerTest {
  private static final String BODY = "<D:multistatus xmlns:D=\"DAV:\">\n <D:response><D:href>/docs/a&amp;b.txt</D:href>\n"
      + " <D:propstat><D:prop><D:displayname>A &amp; B</D:displayname><D:getcontentlength>42</D:getcontentlength>\n"
      + "  <D:resourcetype/><Z:color xmlns:Z=\"urn:z\" Z:kind=\"x\">red</Z:color></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat>\n"
      + " <D:propstat><D:prop><D:getetag/></D:prop><D:status>HTTP/1.1 404 Not Found</D:status>"
      + "<D:responsedescription>gone</D:responsedescription></D:propstat></D:response>\n"
      + " <D:response><D:href>/docs/</D:href><D:propstat><D:prop><D:resourcetype><D:collection/></D:resourcetype></D:prop>\n"
      + "  <D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response></D:multistatus>";

  @Test
  void readsResources() {
    DavConnection c = new DavConnection();
    c.resourceMode = true;
    c.parseMultiStatus(BODY);
    // Each propstat gives a resource row, so the first href appears twice. Values are unescaped,
    // and only the collection has the last flag true.
    assertEquals(3, c.getResources().size());
    assertArrayEquals(new Object[] {"/docs/a&b.txt", "A & B", "", "42", "", "", false}, (Object[]) c.getResources().get(0));
    assertArrayEquals(new Object[] {"/docs/a&b.txt", "", "", "", "", "", false}, (Object[]) c.getResources().get(1));
    assertArrayEquals(new Object[] {"/docs/", "", "", "", "", "", true}, (Object[]) c.getResources().get(2));
  }

  @Test
  void readsPropertyRowsAndResponseMarkup() {
    DavConnection c = new DavConnection();
    c.parseMultiStatus(BODY);
    // Property values keep their markup, so the ampersand stays escaped and a child element stays
    // as text. A non-OK status joins its reason phrase to the response description.
    String[][] expected = {
        {"/docs/a&b.txt", "DAV:", "displayname", "", "A &amp; B", "OK"},
        {"/docs/a&b.txt", "DAV:", "getcontentlength", "", "42", "OK"},
        {"/docs/a&b.txt", "DAV:", "resourcetype", "", "", "OK"},
        {"/docs/a&b.txt", "urn:z", "color", "Z:kind=\"x\"", "red", "OK"},
        {"/docs/a&b.txt", "DAV:", "getetag", "", "", "Not Found: gone"},
        {"/docs/", "DAV:", "resourcetype", "", "<D:collection/>", "OK"}};
    assertEquals(expected.length, c.getRowCount());
    for (int i = 0; i < expected.length; i++) {
      DavProperty p = c.getRow(i);
      assertArrayEquals(expected[i], new String[] {p.getHref(), p.getNamespace(), p.getName(), p.getAttributes(),
          p.getValue(), p.getStatus()}, "row " + i);
    }
    assertEquals(2, c.getResponses().size());
    String[] second = (String[]) c.getResponses().get(1);
    assertEquals("/docs/", second[0]);
    // The D prefix is declared on multistatus, so the cut-out response gets that declaration
    // added.
    assertEquals("<D:response xmlns:D=\"DAV:\"><D:href>/docs/</D:href><D:propstat><D:prop><D:resourcetype><D:collection/>"
        + "</D:resourcetype></D:prop>\n  <D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>", second[1]);
  }

  @Test
  void writesADefaultNamespaceAsXmlns() {
    DavConnection c = new DavConnection();
    c.parseMultiStatus("<multistatus xmlns=\"DAV:\"><response><href>/a</href></response></multistatus>");
    assertEquals("<response xmlns=\"DAV:\"><href>/a</href></response>", ((String[]) c.getResponses().get(0))[1]);
  }

  @Test
  void keepsOrdinaryAttributes() {
    DavConnection c = new DavConnection();
    c.parseMultiStatus("<multistatus xmlns=\"DAV:\"><response id=\"r\"><href>/a</href><propstat><prop>"
        + "<getetag kind=\"x\">e</getetag></prop></propstat></response></multistatus>");
    // Ordinary attributes follow the namespace declaration on responses, and on properties they
    // are kept as text.
    assertTrue(((String[]) c.getResponses().get(0))[1].startsWith("<response xmlns=\"DAV:\" id=\"r\">"));
    assertEquals("kind=\"x\"", c.getRow(0).getAttributes());
  }

  @Test
  void parsesStatusLines() {
    DavMultiStatusHandler h = new DavMultiStatusHandler(new DavConnection(), null);
    assertEquals("404", h.parseStatusCode("HTTP/1.1 404 Not Found"));
    assertEquals("Not Found", h.parseStatusText("HTTP/1.1 404 Not Found"));
    // An unparsable line falls back to 200 and OK, and a line without a reason phrase gives empty
    // text.
    assertEquals("200", h.parseStatusCode("junk"));
    assertEquals("OK", h.parseStatusText("junk"));
    assertEquals("", h.parseStatusText("HTTP/1.1 200"));
  }
}
