package TalriTra;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A SQL statement and its parsed form. The parser reads INSERT, CREATE TABLE name (column type,
 * ...) and SELECT: a select list or *,
 * FROM [catalog].[schema].[table] with an optional alias, and a WHERE of comparisons (=, <>, <,
 * >, <=, >=, LIKE, [NOT] IN, IS [NOT] NULL) joined by AND, OR and parentheses, over columns,
 * 'strings', numbers, TRUE, FALSE, NULL and ?/@name parameters.
 */
public class Query {
  private final ParsedStatement statement;
  private Tokenizer tokens;
  private int positional = 0;
  private String text;

  private Query(ParsedStatement statement) {
    this.statement = statement;
  }

  public static Query parse(String sql) throws SchemaException {
    Query q = new Query(null);
    q.text = sql;
    q.tokens = new Tokenizer(sql);
    if (q.tokens.isAtEnd())
      return q;
    ParsedStatement parsed = q.tokens.peek().is("INSERT") ? q.parseInsert() : q.tokens.peek().is("CREATE") ? q.parseCreate() : q.parseSelect();
    q.tokens.accept(";");
    if (!q.tokens.isAtEnd())
      throw q.tokens.error("Unexpected '" + q.tokens.peek().value + "'.");
    Query query = new Query(parsed);
    query.text = sql;
    return query;
  }

  public boolean isEmpty() {
    return statement == null;
  }

  public ParsedStatement getStatement() {
    return statement;
  }

  public StatementType getType() {
    return statement == null ? null : statement.getType();
  }

  /**
   * The statement when it is a SELECT, else null.
   */
  public SelectStatement getSelect() {
    return statement instanceof SelectStatement ? (SelectStatement) statement : null;
  }

  /**
   * The SQL text as given.
   */
  public String getText() {
    return text;
  }

  /**
   * What identifies the statement among replication status entries.
   */
  public SyncState getSyncState() {
    return new SyncState(text);
  }

  private SelectStatement parseSelect() throws SchemaException {
    tokens.expect("SELECT");
    List<ColumnExpression> columns = new ArrayList<ColumnExpression>();
    if (!tokens.accept("*")) {
      do {
        columns.add(parseSelectItem());
      } while (tokens.accept(","));
    }
    tokens.expect("FROM");
    TableName table = parseTableName();
    if (tokens.peek().type == Tokenizer.QUOTED_NAME || (tokens.peek().type == Tokenizer.NAME && !tokens.peek().is("WHERE")))
      tokens.nextToken();
    Condition where = tokens.accept("WHERE") ? parseOr() : null;
    SelectStatement select = new SelectStatement(table, where);
    select.getColumns().addAll(columns);
    return select;
  }

  private InsertStatement parseInsert() throws SchemaException {
    tokens.expect("INSERT");
    tokens.expect("INTO");
    InsertStatement insert = new InsertStatement(parseTableName());
    tokens.expect("(");
    do {
      insert.getColumns().add(new ColumnReference(null, parseName(), null));
    } while (tokens.accept(","));
    tokens.expect(")");
    tokens.expect("VALUES");
    tokens.expect("(");
    int i = 0;
    do {
      if (i >= insert.getColumns().size())
        throw tokens.error("More values than columns.");
      insert.getColumns().get(i++).setValueSource(parseOperand());
    } while (tokens.accept(","));
    tokens.expect(")");
    if (i != insert.getColumns().size())
      throw tokens.error("Fewer values than columns.");
    return insert;
  }

  private CreateTableStatement parseCreate() throws SchemaException {
    tokens.expect("CREATE");
    tokens.expect("TABLE");
    CreateTableStatement create = new CreateTableStatement(parseTableName());
    tokens.expect("(");
    do {
      String name = parseName();
      String type = parseName().toUpperCase();
      Hashtable<String, String> attributes = new Hashtable<String, String>();
      if (tokens.accept("(")) {
        attributes.put("length", tokens.nextToken().value);
        if (tokens.accept(","))
          attributes.put("scale", tokens.nextToken().value);
        tokens.expect(")");
      }
      try {
        create.getDefinitions().add(new ColumnDefinition(name, type.equals("INT") ? java.sql.Types.INTEGER
            : java.sql.JDBCType.valueOf(type).getVendorTypeNumber(), attributes));
      } catch (IllegalArgumentException ex) {
        throw tokens.error("Unknown type '" + type + "'.");
      }
    } while (tokens.accept(","));
    tokens.expect(")");
    return create;
  }

  private ColumnExpression parseSelectItem() throws SchemaException {
    ColumnExpression item;
    Tokenizer.Token t = tokens.peek();
    if (t.type == Tokenizer.NAME || t.type == Tokenizer.QUOTED_NAME) {
      String name = parseName();
      if (t.type == Tokenizer.NAME && tokens.accept("(")) {
        ExpressionList<SqlExpression> args = new ExpressionList<SqlExpression>();
        if (!tokens.accept(")")) {
          do {
            args.add(parseOperand());
          } while (tokens.accept(","));
          tokens.expect(")");
        }
        return new FunctionCall(name, parseAlias(), args);
      }
      String table = null;
      if (tokens.accept(".")) {
        table = name;
        name = parseName();
      }
      item = new ColumnReference(table, name, parseAlias());
    } else {
      SqlExpression value = parseOperand();
      item = new DerivedColumn(value, parseAlias());
    }
    return item;
  }

  private String parseAlias() throws SchemaException {
    if (tokens.accept("AS"))
      return parseName();
    Tokenizer.Token t = tokens.peek();
    if (t.type == Tokenizer.QUOTED_NAME || (t.type == Tokenizer.NAME && !t.is("FROM")))
      return parseName();
    return null;
  }

  private TableName parseTableName() throws SchemaException {
    List<String> parts = new ArrayList<String>();
    parts.add(parseName());
    while (tokens.accept("."))
      parts.add(parseName());
    if (parts.size() > 3)
      throw tokens.error("Invalid table name.");
    while (parts.size() < 3)
      parts.add(0, null);
    return new TableName(parts.get(0), parts.get(1), parts.get(2));
  }

  private String parseName() throws SchemaException {
    Tokenizer.Token t = tokens.nextToken();
    if (t.type != Tokenizer.NAME && t.type != Tokenizer.QUOTED_NAME)
      throw tokens.error("Expected a name but found '" + t.value + "'.");
    return t.value;
  }

  private Condition parseOr() throws SchemaException {
    Condition left = parseAnd();
    while (tokens.accept("OR"))
      left = new CompoundCondition(LogicalOperator.Or, left, parseAnd());
    return left;
  }

  private Condition parseAnd() throws SchemaException {
    Condition left = parsePredicate();
    while (tokens.accept("AND"))
      left = new CompoundCondition(LogicalOperator.And, left, parsePredicate());
    return left;
  }

  private Condition parsePredicate() throws SchemaException {
    if (tokens.accept("(")) {
      Condition c = parseOr();
      tokens.expect(")");
      return c;
    }
    SqlExpression left = parseOperand();
    if (tokens.accept("IS")) {
      FilterOperator op = tokens.accept("NOT") ? FilterOperator.IS_NOT : FilterOperator.IS;
      tokens.expect("NULL");
      return new ComparisonCondition(left, op, new LiteralExpression(new Value(ValueType.NULL, null)), null);
    }
    boolean not = tokens.accept("NOT");
    if (tokens.accept("IN")) {
      tokens.expect("(");
      List<SqlExpression> values = new ArrayList<SqlExpression>();
      do {
        values.add(parseOperand());
      } while (tokens.accept(","));
      tokens.expect(")");
      return new ComparisonCondition(left, not ? FilterOperator.NOT_IN : FilterOperator.IN, null, values);
    }
    if (not)
      throw tokens.error("Expected IN after NOT.");
    Tokenizer.Token t = tokens.nextToken();
    FilterOperator op;
    if (t.is("=")) op = FilterOperator.EQUAL;
    else if (t.is("<>") || t.is("!=")) op = FilterOperator.NOT_EQUAL;
    else if (t.is("<")) op = FilterOperator.SMALLER;
    else if (t.is(">")) op = FilterOperator.BIGGER;
    else if (t.is("<=")) op = FilterOperator.SMALLER_EQUAL;
    else if (t.is(">=")) op = FilterOperator.BIGGER_EQUAL;
    else if (t.is("LIKE")) op = FilterOperator.LIKE;
    else throw tokens.error("Expected a comparison but found '" + t.value + "'.");
    return new ComparisonCondition(left, op, parseOperand(), null);
  }

  private SqlExpression parseOperand() throws SchemaException {
    Tokenizer.Token t = tokens.nextToken();
    switch (t.type) {
    case Tokenizer.STRING:
      return new LiteralExpression(new Value(ValueType.STRING, t.value));
    case Tokenizer.NUMBER:
      return new LiteralExpression(new Value(ValueType.NUMBER, new java.math.BigDecimal(t.value)));
    case Tokenizer.PARAMETER:
      return new ParameterNode(t.value.isEmpty() ? Integer.toString(++positional) : t.value);
    case Tokenizer.NAME:
      if (t.is("NULL"))
        return new LiteralExpression(new Value(ValueType.NULL, null));
      if (t.is("TRUE") || t.is("FALSE"))
        return new LiteralExpression(new Value(ValueType.BOOLEAN, Boolean.valueOf(t.value.toLowerCase())));
      // fall through: a column
    case Tokenizer.QUOTED_NAME:
      if (tokens.accept("."))
        return new ColumnReference(t.value, parseName(), null);
      return new ColumnReference(null, t.value, null);
    default:
      if (t.is("-") && tokens.peek().type == Tokenizer.NUMBER)
        return new LiteralExpression(new Value(ValueType.NUMBER, new java.math.BigDecimal("-" + tokens.nextToken().value)));
      throw tokens.error("Unexpected '" + t.value + "'.");
    }
  }
}
