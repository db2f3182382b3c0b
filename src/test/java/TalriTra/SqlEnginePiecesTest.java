/*
 * Unit tests for separate SQL engine pieces: CandidateList buffering and hash-join probing,
 * OrderedValueMap's distinct normalized values, the TIMESTAMP-to-CAST rewrite, the ABS and
 * first-day-of-week functions, EngineContext column and attribute lookup, and DefaultSettings
 * presets.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class SqlEnginePiecesTest {
  /**
   * Each value is tagged STRING if it is a String and NUMBER otherwise, Longs included.
   */
  private static Tuple row(int id, Object... values) {
    Tuple t = new ArrayTuple(id);
    for (Object v : values)
      t.addValue(new Value(v instanceof String ? ValueType.STRING : ValueType.NUMBER, v));
    return t;
  }

  @Test
  void candidateListWithoutIndex() throws Exception {
    // offer adds the tuple and returns whether room remains, and the limit starts at 1, so
    // offering t1 gives false. A null tuple is refused.
    CandidateList list = new CandidateList(null, null, null);
    Tuple t1 = row(1, "a");
    assertFalse(list.offer(null));
    assertFalse(list.offer(t1)); // default limit 1
    assertSame(t1, list.next());
    assertNull(list.next());
    // Without an index, insert does no filtering; it resets reading, so next starts again from the
    // first buffered tuple.
    list.insert(row(9, "x"));
    assertSame(t1, list.next());
    // With limit 3, adding b makes 2 tuples (true) and adding c makes 3 (false), yet c is still
    // kept, so count is 3.
    list.setLimit(3);
    assertTrue(list.offer(row(2, "b")));
    assertFalse(list.offer(row(3, "c")));
    assertEquals(3, list.count());
    list.clear();
    assertEquals(0, list.count());
  }

  @Test
  void candidateListAsHashJoinLookup() throws Exception {
    // The index ties build-side column 0 (id) to a bound on probe-side column 1 (ref), so a
    // probe's ref value selects the buffered rows whose id equals it.
    KeyIndex index = new KeyIndex();
    BoundSet bounds = new BoundSet();
    bounds.add(new KeyBound(new IndexKey(KeyExpression.column(1))));
    BoundSetList sets = new BoundSetList();
    sets.add(bounds);
    index.put(new IndexKey(KeyExpression.column(0)), sets);
    CandidateList list = new CandidateList(index,
        new ColumnDefinition[] { new ColumnDefinition("id", Types.INTEGER), new ColumnDefinition("name", Types.VARCHAR) },
        new ColumnDefinition[] { new ColumnDefinition("x", Types.VARCHAR), new ColumnDefinition("ref", Types.INTEGER) });
    list.setLimit(100);
    // a and c share id 1, so a single probe must return both.
    Tuple a = row(1, 1, "a"), b = row(2, 2, "b"), c = row(3, 1, "c");
    assertTrue(list.offer(a));
    assertTrue(list.offer(b));
    assertTrue(list.offer(c));
    assertEquals(3, list.count());

    // A Long 1 from the probe matches the INTEGER ids and returns a, then c, in offer order. A key
    // that is absent, such as 9, gives nothing.
    list.insert(row(0, "x", 1L)); // a BIGINT probe finds INTEGER keys
    assertSame(a, list.next());
    assertSame(c, list.next());
    assertNull(list.next());
    list.insert(row(0, "y", 9));
    assertNull(list.next());

    // nothing from before a clear comes back
    list.insert(row(0, "x", 2));
    // clear drops both the buffered rows and the pending probe.
    list.clear();
    assertNull(list.next());
    list.insert(row(0, "x", 2));
    assertNull(list.next());
  }

  @Test
  void orderedValueMapKeepsDistinctValues() {
    // Values are stored as distinct, ordered keys converted to the map's column type, and an empty
    // map reports isNull. The null value sorts first.
    OrderedValueMap m = new OrderedValueMap(Types.VARCHAR);
    assertTrue(m.isNull());
    m.addIfAbsent(new StringValue("5"));
    m.addIfAbsent(new StringValue("5"));
    m.addIfAbsent(new StringValue("10"));
    m.addIfAbsent(new StringValue(null));
    assertEquals(3, m.size());
    assertTrue(m.firstKey().isNull());
    // An anonymous value whose getValue is the number 5 is found beside the string "5", because
    // lookups compare values after conversion.
    SqlValue five = new StringValue("x") {
      @Override
      public Object getValue() {
        return 5;
      }
    };
    assertTrue(m.containsNormalized(five));
    assertFalse(m.containsNormalized(new StringValue("7")));
    // a value is stored in its converted form, so it is found and not stored twice
    m.clear();
    m.addIfAbsent(new StringValue("6"));
    m.addIfAbsent(five);
    assertTrue(m.containsNormalized(five));
    // After adding "6" and five, the string "5" is the same key as five, so the size stays 2.
    m.addIfAbsent(new StringValue("5"));
    assertEquals(2, m.size());
  }

  @Test
  void timestampCallsBecomeCasts() throws Exception {
    // TIMESTAMP(d, t) becomes CAST(CONCAT(d, ' ', t), 'timestamp') and keeps the alias ts.
    TimestampRewriter r = new TimestampRewriter();
    ExpressionList<SqlExpression> args = new ExpressionList<>();
    args.add(new ColumnExpression("d", null));
    args.add(new ColumnExpression("t", null));
    FunctionCall call = new FunctionCall("timestamp", "ts", args);
    assertTrue(r.matches(call));
    FunctionCall cast = (FunctionCall) r.rewrite(call);
    assertEquals("CAST", cast.getName());
    assertEquals("ts", cast.getAlias());
    FunctionCall concat = (FunctionCall) cast.getArguments().get(0);
    assertEquals("CONCAT", concat.getName());
    assertEquals(" ", ((LiteralExpression) concat.getArguments().get(1)).getValue().getValue());
    assertEquals("timestamp", ((LiteralExpression) cast.getArguments().get(1)).getValue().getValue());

    ExpressionList<SqlExpression> one = new ExpressionList<>();
    one.add(new ColumnExpression("x", null));
    // With one argument, the cast wraps that argument itself rather than a CONCAT. The name
    // matches regardless of case, a column named TIMESTAMP is not a call, and an unrelated call
    // comes back as the same object.
    assertSame(one.get(0), ((FunctionCall) r.rewrite(new FunctionCall("TIMESTAMP", one))).getArguments().get(0));
    assertFalse(r.matches(new ColumnExpression("TIMESTAMP", null)));
    FunctionCall other = new FunctionCall("UPPER", one);
    assertSame(other, r.rewrite(other));
  }

  @Test
  void absFunction() throws Exception {
    AbsFunction abs = new AbsFunction();
    // Input is trimmed and parsed as a decimal, and the result is printed as a double, so "-5"
    // gives "5.0". A non-number fails with code ABS.
    assertEquals("5.0", abs.evaluate(new String[] { "-5" }));
    assertEquals("2.5", abs.evaluate(new String[] { " -2.5 " }));
    assertEquals("ABS", assertThrows(SchemaException.class, () -> abs.evaluate(new String[] { "x" })).getCode());
    assertEquals("You must set one parameter.", assertThrows(SchemaException.class, () -> abs.evaluate(new String[0])).getMessage());
  }

  @Test
  void firstDayOfWeek() throws Exception {
    FirstDayOfWeekFunction f = new FirstDayOfWeekFunction();
    // Weeks start on Sunday: Wednesday 2024-05-15 goes back to 2024-05-12. A second argument
    // shifts by whole weeks, so 2 gives 05-26 and the string "-1" from Sunday 05-12 gives 05-05.
    // The step back can cross a month, as 2024-03-01 becomes 02-25.
    assertDate(2024, 5, 12, f.evaluate(new Object[] { "2024-05-15" }));
    assertDate(2024, 5, 26, f.evaluate(new Object[] { "2024-05-15", 2 }));
    assertDate(2024, 5, 5, f.evaluate(new Object[] { "2024-05-12", "-1" }));
    assertDate(2024, 2, 25, f.evaluate(new Object[] { "2024-03-01" }));
    // A null date still yields a DateValue, whose day of week is 0.
    assertEquals(0, ((DateValue) f.evaluate(new Object[] { null })).getDayOfWeek());
    TimeZone zone = TimeZone.getDefault();
    // Under the Berlin zone, Sunday 2024-09-15 as a java.sql.Date keeps its calendar day. The
    // previous zone is restored in finally so later tests see the usual default.
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    try { // a JDBC date means its local day
      assertDate(2024, 9, 15, f.evaluate(new Object[] { java.sql.Date.valueOf("2024-09-15") }));
    } finally {
      TimeZone.setDefault(zone);
    }
    // Zero arguments and three arguments are both refused.
    assertThrows(SchemaException.class, () -> f.evaluate(new Object[0]));
    assertThrows(SchemaException.class, () -> f.evaluate(new Object[] { "2024-05-15", 1, 2 }));
  }

  private static void assertDate(int y, int m, int d, Object value) {
    DateValue v = (DateValue) value;
    assertEquals(y + "-" + m + "-" + d, v.getYear() + "-" + v.getMonth() + "-" + v.getDay());
  }

  @Test
  void engineContextFindsColumnsAndAttributes() throws Exception {
    // The lookup answers only key "k", and the engine gives no lookup at all for a null statement.
    Attribute attr = new Attribute() { };
    Engine engine = new Engine() {
      public Catalog getCatalog() {
        return new Catalog() { };
      }

      public AttributeLookup lookupFor(ParsedStatement statement) {
        return statement == null ? null : (key, mode) -> "k".equals(key) ? attr : null;
      }
    };
    ParsedStatement stmt = Query.parse("SELECT Id FROM t").getStatement();
    EngineContext ctx = new EngineContext(engine, stmt,
        new ColumnDefinition[] { new ColumnDefinition("Id", Types.INTEGER), new ColumnDefinition("Name", Types.VARCHAR) });
    // Column names match regardless of case, and an unknown name gives -1. getEntry past the end
    // throws, while a context built without columns returns null and -1.
    assertEquals(1, ctx.indexOf("name"));
    assertEquals(-1, ctx.indexOf("x"));
    assertEquals("Name", ctx.getEntry(1).getName());
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> ctx.getEntry(5));
    assertSame(attr, ctx.find("k"));
    EngineContext empty = new EngineContext(engine, null, null);
    assertEquals(-1, empty.indexOf("Id"));
    assertNull(empty.getEntry(0));
    assertNull(empty.find("k"));
  }

  @Test
  void defaultSettingsArePreset() {
    DefaultSettings s = new DefaultSettings();
    assertEquals(3, s.getLevel());
    assertEquals(24, s.getFirst());
    assertEquals(1, s.getSecond());
    assertFalse(s.getFlag());
  }
}
