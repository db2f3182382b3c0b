/*
 * Drives JsonParser over JSON bodies and checks the items and output attributes it hands to an
 * ExecutionContext. parser sets it up as for a GET: incremental parsing, a repeatelementname
 * column, outputs mapped for the paging links and the total, aggregates, and a root named json.
 * run feeds one chunk and then calls finish. Ctx records each item given to addItem, and outputs
 * reads every value of one attribute on the context's item. The tests cover item selection by
 * path, flattening, aggregates, split chunks, error bodies and failures.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import org.junit.jupiter.api.Test;

class JsonParserTest {
  /** Collects the parsed items as the statement's listener would get them. */
  static class Ctx extends ExecutionContext {
    final List<ConnectionProperties> items = new ArrayList<ConnectionProperties>();

    Ctx() {
      super(new ConnectionProperties(), "");
    }

    @Override
    public void addItem(ConnectionProperties item) throws SchemaException {
      // The base class handles the item first, so an item it rejects is never recorded.
      super.addItem(item);
      items.add(item);
    }
  }

  /** A parser set up as LinkedInRequestHandler sets it up for a GET. */
  static JsonParser parser(ExecutionContext ctx, String repeat, String subRepeat, String... aggregates) {
    JsonParser p = new JsonParser(ctx);
    p.setIncremental(true);
    // Each item gets a repeatelementname field naming the array it came from, such as elements.
    p.setRepeatElementName(true, "repeatelementname");
    if (subRepeat != null)
      p.setSubRepeatElementXpath(subRepeat);
    // Keys are slash paths from the json root and values are output names. A path met once per
    // array entry collects one value each time.
    Hashtable map = new Hashtable();
    map.put("json/paging/links/href", "__pagingurl__");
    map.put("json/paging/links/rel", "__pagindirection__");
    map.put("json/_total", "__totalResults__");
    p.setOutputMap(map, repeat, true);
    Hashtable agg = new Hashtable();
    // Aggregates come in pairs: a path under the item, then the field that receives that subtree's
    // JSON text.
    for (int i = 0; i < aggregates.length; i += 2)
      agg.put(aggregates[i], aggregates[i + 1]);
    p.setPushRootElement(false);
    p.setRootName("json");
    p.setAggregates(agg);
    p.setAggregateOutput(true);
    p.setMode(JsonParser.DEFAULT_MODE);
    return p;
  }

  static Ctx run(String json, String repeat, String subRepeat, String... aggregates) throws SchemaException {
    Ctx ctx = new Ctx();
    JsonParser p = parser(ctx, repeat, subRepeat, aggregates);
    p.parseChunk(json.getBytes(StandardCharsets.UTF_8));
    p.finish();
    return ctx;
  }

  /**
   * An attribute can hold several values, and this reads them all in index order.
   */
  static List<String> outputs(Ctx ctx, String name) {
    List<String> l = new ArrayList<String>();
    for (int i = 0; i < ctx.getItem().getAttributeCount(name); i++)
      l.add(ctx.getItem().getAttributeAt(name, i));
    return l;
  }

  static final String PAGE = "{\"elements\":[{\"id\":1,\"name\":\"Acme\",\"followerCounts\":{\"organicFollowerCount\":5},"
      + "\"score\":1.50,\"active\":true,\"gone\":null},{\"id\":2,\"name\":\"B\\u00e9ta \\\"q\\\"\",\"tags\":[\"x\",\"y\"]}],"
      + "\"paging\":{\"start\":0,\"count\":2,\"links\":[{\"rel\":\"prev\",\"href\":\"/v2/a?start=0\"},"
      + "{\"rel\":\"next\",\"href\":\"/v2/a?start=2\"}]}}";

  @Test
  void itemsFromAnElementsArrayWithPagingOutputs() throws SchemaException {
    // A nested field is named by its lowercased path joined with underscores, and numbers keep
    // their written text, such as 1.50. Null fields are left out, and an array of scalars stays as
    // compact JSON.
    Ctx ctx = run(PAGE, "/json/elements", null);
    assertEquals(2, ctx.items.size());
    ConnectionProperties a = ctx.items.get(0);
    assertEquals("1", a.get("id"));
    assertEquals("5", a.get("followercounts_organicfollowercount"));
    assertEquals("1.50", a.get("score"));
    assertEquals("true", a.get("active"));
    assertNull(a.get("gone"));
    assertEquals("elements", a.get("repeatelementname"));
    ConnectionProperties b = ctx.items.get(1);
    assertEquals("B\u00e9ta \"q\"", b.get("name"));
    assertEquals("[\"x\",\"y\"]", b.get("tags"));
    assertEquals(Arrays.asList("/v2/a?start=0", "/v2/a?start=2"), outputs(ctx, "__pagingurl__"));
    assertEquals(Arrays.asList("prev", "next"), outputs(ctx, "__pagindirection__"));
  }

  @Test
  void singleObjectIsOneItem() throws SchemaException {
    // With the repeat path at the root, the whole object is one item, and nested fields flatten as
    // before.
    Ctx ctx = run("{\"id\":1001,\"name\":\"Acme\",\"locations\":{\"city\":\"X\"}}", "/json", null);
    assertEquals(1, ctx.items.size());
    assertEquals("Acme", ctx.items.get(0).get("name"));
    assertEquals("X", ctx.items.get(0).get("locations_city"));
  }

  @Test
  void followerStatisticsGiveAnItemPerArrayEntry() throws SchemaException {
    String json = "{\"elements\":[{\"organizationalEntity\":\"urn:li:organization:1\","
        + "\"followerCountsByAssociationType\":[{\"followerCounts\":{\"organicFollowerCount\":3,\"paidFollowerCount\":0},"
        + "\"associationType\":\"EMPLOYEE\"}],\"followerCountsBySeniority\":[{\"followerCounts\":{\"organicFollowerCount\":3,"
        + "\"paidFollowerCount\":1},\"seniority\":\"urn:li:seniority:4\"},{\"followerCounts\":{\"organicFollowerCount\":2},"
        + "\"seniority\":\"urn:li:seniority:5\"}]}],\"paging\":{\"count\":10,\"start\":0,\"links\":[]}}";
    // The wildcard makes each entry of every array inside an element an item of its own, without
    // the parent's fields or the previous entry's. One association entry plus two seniority
    // entries give three items.
    Ctx ctx = run(json, "/json/elements", "/json/elements/*");
    assertEquals(3, ctx.items.size());
    ConnectionProperties a = ctx.items.get(0);
    assertEquals("followerCountsByAssociationType", a.get("repeatelementname"));
    assertEquals("EMPLOYEE", a.get("associationType"));
    assertEquals("3", a.get("followercounts_organicfollowercount"));
    ConnectionProperties c = ctx.items.get(2);
    assertEquals("followerCountsBySeniority", c.get("repeatelementname"));
    assertEquals("urn:li:seniority:5", c.get("seniority"));
    assertNull(c.get("followercounts_paidfollowercount"));
    assertNull(c.get("organizationalEntity"));

    // Naming one array keeps only its two entries.
    ctx = run(json, "/json/elements", "/json/elements/followerCountsBySeniority");
    assertEquals(2, ctx.items.size());
  }

  @Test
  void aggregateHoldsTheSubTreeJsonText() throws SchemaException {
    String json = "{\"elements\":[{\"id\":7,\"industries\":[\"a\",\"b\"],\"locations\":[{\"address\":{\"city\":\"X\",\"zip\":1.0}},"
        + "{\"address\":{\"city\":\"Y\"}}],\"size\":{\"n\":[1,{\"m\":null}]}}]}";
    // An aggregate replaces the field it covers, and a path through an array concatenates the
    // matched objects with no separator.
    Ctx ctx = run(json, "/json/elements", null, "industries", "IndustryList", "locations/address", "Addresses", "size", "Size");
    ConnectionProperties item = ctx.items.get(0);
    assertEquals("[\"a\",\"b\"]", item.get("IndustryList"));
    assertEquals("{\"city\":\"X\",\"zip\":1.0}{\"city\":\"Y\"}", item.get("Addresses"));
    assertEquals("{\"n\":[1,{\"m\":null}]}", item.get("Size"));
    assertEquals("7", item.get("id"));
    assertNull(item.get("industries"));
  }

  @Test
  void chunksSplitInsideTokensGiveTheSameItems() throws SchemaException {
    // The escape becomes the raw character, so its two UTF-8 bytes arrive in separate one-byte
    // chunks.
    byte[] bytes = PAGE.replace("\\u00e9", "\u00e9").getBytes(StandardCharsets.UTF_8);
    Ctx ctx = new Ctx();
    JsonParser p = parser(ctx, "/json/elements", null);
    // each chunk is handed once, as LinkedInRequestHandler receives it
    for (byte c : bytes)
      p.parseChunk(new byte[] {c});
    p.finish();
    assertEquals(2, ctx.items.size());
    assertEquals("B\u00e9ta \"q\"", ctx.items.get(1).get("name"));
    assertEquals("1.50", ctx.items.get(0).get("score"));
    assertEquals(Arrays.asList("prev", "next"), outputs(ctx, "__pagindirection__"));
  }

  @Test
  void errorBodyFieldsBecomeOutputs() throws SchemaException {
    Ctx ctx = new Ctx();
    JsonParser p = parser(ctx, "/json/elements", null);
    // A whole body parsed at the root path sets its top-level fields on the context's item instead
    // of producing items.
    p.parse("{\"serviceErrorCode\":65600,\"message\":\"Invalid access token\",\"status\":401}", "/json");
    assertEquals("Invalid access token", ctx.getItem().getAttribute("message"));
    assertEquals("401", ctx.getItem().getAttribute("status"));
    assertTrue(ctx.items.isEmpty());
    // a sample cut off still gives the fields it holds
    p.parse("{\"message\":\"Too many\",\"status\":4", "/json");
    assertEquals("Too many", ctx.getItem().getAttributeAt("message", 1));
  }

  @Test
  void errors() throws SchemaException {
    // A missing value raises code json, and an unclosed document is refused as well.
    SchemaException e = assertThrows(SchemaException.class, () -> run("{\"elements\":[{\"id\":}]}", "/json/elements", null));
    assertEquals("json", e.getCode());
    assertThrows(SchemaException.class, () -> run("{\"elements\":[{\"id\":1}", "/json/elements", null));
    // an error from the item's listener stops the parse and is raised by parseChunk
    Ctx failing = new Ctx() {
      @Override
      public void addItem(ConnectionProperties item) throws SchemaException {
        throw new SchemaException("stop", "no more");
      }
    };
    JsonParser p = parser(failing, "/json/elements", null);
    // After the listener has failed, finish raises the same error again.
    assertEquals("stop", assertThrows(SchemaException.class, () -> p.parseChunk(PAGE.getBytes(StandardCharsets.UTF_8))).getCode());
    assertEquals("stop", assertThrows(SchemaException.class, () -> p.finish()).getCode());
    // an HTML error page is not parsed
    Ctx ctx = new Ctx();
    JsonParser html = parser(ctx, "/json/elements", null);
    // With an HTML content type the body is ignored and yields no items.
    html.setContentType("text/html");
    html.parseChunk("<html>oops</html>".getBytes(StandardCharsets.UTF_8));
    html.finish();
    assertTrue(ctx.items.isEmpty());
  }
}
