/*
 * Wraps one JDBC connection for a destination database. It reads table columns from the database
 * metadata and quotes identifiers with the driver's quote string. It runs parameterized SQL
 * through prepare, which binds parameters by position. Each call closes its statement and result
 * set, but the connection stays open for the caller to close.
 */
package TalriTra;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A destination database reached through a JDBC connection.
 */
public class DataSourceAdapter {
  private final Connection connection;

  public DataSourceAdapter(Connection connection) {
    this.connection = connection;
  }

  public Connection getConnection() {
    return connection;
  }

  /**
   * The columns of a table, or an empty array when the table is absent.
   */
  public ColumnDefinition[] getColumns(String catalog, String schema, String table) throws SQLException {
    DatabaseMetaData meta = connection.getMetaData();
    // Schema and table names are escaped with this string so that a literal _ or % in a name is
    // not treated as a wildcard.
    String esc = meta.getSearchStringEscape();
    List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
    // The catalog is passed as given, and the column pattern "%" matches every column.
    try (ResultSet rs = meta.getColumns(catalog, escape(schema, esc), escape(table, esc), "%")) {
      while (rs.next()) {
        columns.add(new ColumnDefinition(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE")));
      }
    }
    return columns.toArray(new ColumnDefinition[0]);
  }

  private static String escape(String pattern, String esc) {
    if (pattern == null || esc == null || esc.isEmpty()) {
      return pattern;
    }
    // The escape string is doubled first, so the escapes added for _ and % are not doubled as
    // well. For example, with esc "\" the name my_tab becomes my\_tab.
    return pattern.replace(esc, esc + esc).replace("_", esc + "_").replace("%", esc + "%");
  }

  public String quote(String identifier) throws SQLException {
    String q = connection.getMetaData().getIdentifierQuoteString().trim();
    // A quote character inside the name is doubled. For example, with a double quote, a"b becomes
    // "a""b".
    return q + identifier.replace(q, q + q) + q;
  }

  public String quote(TableName name) throws SQLException {
    StringBuilder sb = new StringBuilder();
    for (String part : new String[] { name.getCatalog(), name.getSchema(), name.getTable() }) {
      // Null or empty parts are skipped and the rest are joined with dots, so a table with no
      // schema gives "cat"."tbl".
      if (part != null && !part.isEmpty()) {
        if (sb.length() > 0) {
          sb.append('.');
        }
        sb.append(quote(part));
      }
    }
    return sb.toString();
  }

  public int executeUpdate(String sql, Object... params) throws SQLException {
    try (PreparedStatement ps = prepare(sql, params)) {
      // Returns the driver's count of rows changed.
      return ps.executeUpdate();
    }
  }

  /**
   * Runs a query and returns its rows, each a map from column label to value in column order.
   */
  public List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
      ResultSetMetaData md = rs.getMetaData();
      while (rs.next()) {
        // LinkedHashMap keeps the columns in result order, and a repeated label overwrites the
        // earlier value.
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
          row.put(md.getColumnLabel(i), rs.getObject(i));
        }
        rows.add(row);
      }
    }
    return rows;
  }

  private PreparedStatement prepare(String sql, Object... params) throws SQLException {
    PreparedStatement ps = connection.prepareStatement(sql);
    for (int i = 0; i < params.length; i++) {
      // JDBC parameter indexes start at 1, so params[0] binds to the first ?.
      ps.setObject(i + 1, params[i]);
    }
    return ps;
  }
}
