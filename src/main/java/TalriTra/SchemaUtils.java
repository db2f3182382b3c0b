package TalriTra;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Table schemas and the helpers that turn statements into request parameters. The LinkedIn table
 * schemas are read once from the resource linkedin-tables.xml beside this class.
 */
public final class SchemaUtils {
  /** Whether a comparison gives one value or a list (IN). */
  public enum ValueKind {
    SINGLE, LIST
  }

  private static Map<String, ColumnSet> schemas;

  private SchemaUtils() {
  }

  /**
   * Every table schema the driver ships, by lower-case name, in file order.
   */
  static synchronized Map<String, ColumnSet> getSchemas() throws SchemaException {
    if (schemas == null) {
      Map<String, ColumnSet> all = new LinkedHashMap<String, ColumnSet>();
      try (InputStream in = SchemaUtils.class.getResourceAsStream("linkedin-tables.xml")) {
        NodeList tables = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("table");
        for (int i = 0; i < tables.getLength(); i++) {
          Element t = (Element) tables.item(i);
          ColumnSet set = new ColumnSet(t.getAttribute("name"));
          set.getOptions().putAll(attributes(t));
          set.getOptions().remove("name");
          NodeList cols = t.getElementsByTagName("column");
          for (int j = 0; j < cols.getLength(); j++) {
            Map<String, String> a = attributes((Element) cols.item(j));
            set.add(new ColumnDefinition(a.get("name"), java.sql.JDBCType.valueOf(a.get("type")).getVendorTypeNumber(), a));
          }
          all.put(set.getTableName().toLowerCase(), set);
        }
      } catch (Exception ex) {
        throw new SchemaException("Schema", "Unable to read the table schemas: " + ex.getMessage());
      }
      schemas = all;
    }
    return schemas;
  }

  private static Map<String, String> attributes(Element e) {
    Map<String, String> map = new Hashtable<String, String>();
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      map.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
    }
    return map;
  }

  public static ColumnSet getColumnSet(ExecutionContext context, String table) throws SchemaException {
    ColumnSet set = getSchemas().get(table.toLowerCase());
    if (set == null)
      throw ErrorFactory.create("UnknownTable", "The table [{0}] does not exist.", table);
    return set;
  }

  /**
   * The table's condition from the connection: CompanyId = the connection's CompanyId, when the
   * statement is a SELECT, the table has that column, the connection sets it and the statement's
   * WHERE does not name it.
   */
  public static Condition getCondition(ExecutionContext context, String table, boolean fromConnection) throws SchemaException {
    Connection connection = (Connection) context.getAttribute("connection");
    Query query = (Query) context.getAttribute("query");
    String companyId = connection == null ? null : connection.getProperty("CompanyId");
    if (!fromConnection || query.getType() != StatementType.SELECT || StringUtils.isNullOrEmpty(companyId) || findValue(query.getStatement().getWhere(), "CompanyId") != null)
      return null;
    for (ColumnDefinition c : getColumnSet(context, table).getColumns()) {
      if (c.getName().equalsIgnoreCase("CompanyId"))
        return new ComparisonCondition(new ColumnReference(null, c.getName(), null), FilterOperator.EQUAL,
            new LiteralExpression(new Value(ValueType.STRING, companyId)), null);
    }
    return null;
  }

  /**
   * The right side of the first comparison on the column (ignoring case) that the condition joins
   * with AND, or null.
   */
  public static SqlExpression findValue(SqlExpression where, String column) {
    ComparisonCondition c = findComparison(where, column, x -> x.getRight() != null);
    return c == null ? null : c.getRight();
  }

  /**
   * The first comparison on the column (ignoring case) that the condition joins with AND and that
   * accept takes, or null.
   */
  private static ComparisonCondition findComparison(SqlExpression where, String column, java.util.function.Predicate<ComparisonCondition> accept) {
    if (where instanceof CompoundCondition && ((CompoundCondition) where).getOperator() == LogicalOperator.And) {
      ComparisonCondition c = findComparison(((CompoundCondition) where).getLeft(), column, accept);
      return c != null ? c : findComparison(((CompoundCondition) where).getRight(), column, accept);
    }
    if (where instanceof ComparisonCondition && column != null && column.equalsIgnoreCase(((ComparisonCondition) where).getColumnName())
        && accept.test((ComparisonCondition) where))
      return (ComparisonCondition) where;
    return null;
  }

  /**
   * For a comparison of a column that has the key attribute with a literal (or an IN list of
   * literals), fills col with the attribute's value as its request name and the column, and val
   * with the text (or the list). Any other comparison gives false.
   */
  public static boolean matchColumns(ComparisonCondition comparison, ColumnValue col, ColumnValue val, ColumnSet columns,
      FilterOperator op, String key) throws SchemaException {
    String name = comparison.getColumnName();
    ColumnDefinition column = null;
    for (ColumnDefinition c : columns.getColumns()) {
      if (c.getName().equalsIgnoreCase(name))
        column = c;
    }
    if (column == null || StringUtils.isNullOrEmpty(column.getProperty(key)))
      return false;
    if (comparison.getValues() != null) {
      for (SqlExpression e : comparison.getValues()) {
        if (!(e instanceof LiteralExpression))
          return false;
        val.values.add(text(e));
      }
      val.kind = ValueKind.LIST;
      val.name = String.join(",", val.values);
    } else if (comparison.getRight() instanceof LiteralExpression) {
      val.name = text(comparison.getRight());
      val.values.add(val.name);
    } else {
      return false;
    }
    val.value = val.name;
    col.name = column.getProperty(key);
    col.column = column;
    return true;
  }

  private static String text(SqlExpression literal) {
    Object v = ((LiteralExpression) literal).getValue().getValue();
    return v instanceof java.math.BigDecimal ? ((java.math.BigDecimal) v).toPlainString() : v == null ? null : v.toString();
  }

  /**
   * Puts the text of an INSERT value into the holder.
   */
  public static Object bindValue(Object valueSource, ColumnValue holder) {
    holder.value = valueSource instanceof LiteralExpression ? text((SqlExpression) valueSource) : null;
    holder.name = holder.value;
    return holder;
  }

  public static boolean listContains(String value, List<String> list) {
    for (String s : list) {
      if (StringUtils.equalsIgnoreCase(s, value))
        return true;
    }
    return false;
  }

  /**
   * Records the column's attribute under the column's name, when the column has it.
   */
  public static void collectAttribute(ColumnDefinition column, Hashtable<String, String> into, String attribute) {
    if (column.getProperty(attribute) != null)
      into.put(column.getName(), column.getProperty(attribute));
  }

  /**
   * For a column with the aggregate attribute, adds its path (the attribute, or the column's
   * other:xpath when the attribute is "true" or empty) and its name to the two multi-valued
   * properties; a trailing '#' in a key marks it as multi-valued.
   */
  public static void expandAggregate(ColumnDefinition column, ConnectionProperties props, String aggregateKey, String xpathsKey,
      String namesKey) {
    String path = column.getProperty(aggregateKey);
    if (path == null)
      return;
    if (path.isEmpty() || path.equalsIgnoreCase("true"))
      path = column.getProperty("other:xpath");
    props.add(xpathsKey.replace("#", ""), path);
    props.add(namesKey.replace("#", ""), column.getName());
  }

  /**
   * Picks the template whose {placeholders} are all given by the parameters and that has the most
   * of them (the first template when none qualifies), fills them with the encoded values and
   * appends the remaining parameters as name=value.
   */
  public static String buildUrlParams(List<NameValuePair> params, String[] templates, boolean unused) {
    String best = templates.length > 0 ? templates[0] : "";
    int bestCount = -1;
    for (String t : templates) {
      List<String> names = placeholders(t);
      boolean covered = true;
      for (String n : names)
        covered &= find(params, n) != null;
      if (covered && names.size() > bestCount) {
        best = t;
        bestCount = names.size();
      }
    }
    List<String> used = placeholders(best);
    String url = best;
    for (String n : used) {
      NameValuePair p = find(params, n);
      if (p != null)
        url = url.replace("{" + n + "}", StringUtils.encode(StringUtils.nullToEmpty(p.value)));
    }
    StringBuilder sb = new StringBuilder(url);
    for (NameValuePair p : params) {
      if (listContains(p.name, used))
        continue;
      char last = sb.length() == 0 ? '?' : sb.charAt(sb.length() - 1);
      sb.append(last == '?' || last == '&' ? "" : sb.indexOf("?") >= 0 ? "&" : "?");
      sb.append(p.name).append('=').append(StringUtils.encode(StringUtils.nullToEmpty(p.value)));
    }
    return sb.toString();
  }

  private static List<String> placeholders(String template) {
    List<String> names = new ArrayList<String>();
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{([^}]+)\\}").matcher(template);
    while (m.find())
      names.add(m.group(1));
    return names;
  }

  private static NameValuePair find(List<NameValuePair> params, String name) {
    for (NameValuePair p : params) {
      if (StringUtils.equalsIgnoreCase(p.name, name))
        return p;
    }
    return null;
  }

  /**
   * Fails when a URL still holds a {placeholder}, naming it.
   */
  public static void validate(String[] urls) throws SchemaException {
    for (String url : urls) {
      List<String> left = placeholders(url);
      if (!left.isEmpty())
        throw ErrorFactory.create("500", "A value for '{0}' is required in the query.", left.get(0));
    }
  }

  /**
   * The JSON value kind for a driver type name.
   */
  public static int toTypeCode(String typeName, int dflt) {
    switch (StringUtils.nullToEmpty(typeName).toLowerCase()) {
    case "string": return DataTypes.STRING;
    case "boolean": return DataTypes.BOOLEAN;
    case "short": case "int": case "long": case "float": case "double": case "decimal": return DataTypes.NUMBER;
    case "aggregate": return DataTypes.JSON;
    default: return dflt;
    }
  }

  /**
   * A value's text as the given type writes it: booleans in lower case, the rest as given.
   */
  public static String formatValue(String value, String type, String style) {
    return "boolean".equalsIgnoreCase(type) && value != null ? value.toLowerCase() : value;
  }

  /**
   * The value of the first comparison with = (or LIKE as well, with like) on the column that the
   * condition joins with AND, ignoring case; null when there is none or it is not a value.
   */
  public static ValueNode findValue(SqlExpression where, String column, boolean like) {
    ComparisonCondition c = findComparison(where, column, x -> (x.getOperator() == FilterOperator.EQUAL
        || like && x.getOperator() == FilterOperator.LIKE) && x.getRight() instanceof ValueNode);
    return c == null ? null : (ValueNode) c.getRight();
  }

  /**
   * Every value the condition allows for the column: from =, IN, and OR of those; null when it
   * does not narrow the column to values.
   */
  public static ValueNode[] findValues(SqlExpression where, String column) {
    List<ValueNode> values = values(where, column);
    return values == null || values.isEmpty() ? null : values.toArray(new ValueNode[0]);
  }

  private static List<ValueNode> values(SqlExpression where, String column) {
    if (where instanceof CompoundCondition) {
      CompoundCondition c = (CompoundCondition) where;
      List<ValueNode> left = values(c.getLeft(), column);
      List<ValueNode> right = values(c.getRight(), column);
      if (c.getOperator() == LogicalOperator.And)
        return left != null ? left : right;
      if (left == null || right == null)
        return null;
      left.addAll(right);
      return left;
    }
    if (!(where instanceof ComparisonCondition) || column == null || !column.equalsIgnoreCase(((ComparisonCondition) where).getColumnName()))
      return null;
    ComparisonCondition c = (ComparisonCondition) where;
    List<SqlExpression> given = c.getOperator() == FilterOperator.IN ? c.getValues()
        : c.getOperator() == FilterOperator.EQUAL ? java.util.Collections.singletonList(c.getRight()) : null;
    List<ValueNode> values = new ArrayList<ValueNode>();
    for (SqlExpression e : given == null ? new ArrayList<SqlExpression>() : given) {
      if (!(e instanceof ValueNode))
        return null;
      values.add((ValueNode) e);
    }
    return given == null ? null : values;
  }

  /**
   * The parameter of that name (ignoring case and a leading @), or null.
   */
  public static Parameter findParameter(ParameterCollection params, String name) {
    for (Parameter p : params == null ? new ParameterCollection() : params) {
      if (StringUtils.equalsIgnoreCase(p.getName().replaceFirst("^@", ""), name.replaceFirst("^@", "")))
        return p;
    }
    return null;
  }
}
