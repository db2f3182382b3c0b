package TalriTra;

/**
 * A table to create: its name and columns (keys and options are not given here).
 */
public class TableDefinition {
  private final String name;
  private final ColumnDefinition[] columns;

  public TableDefinition(String name, ColumnDefinition[] columns, Object keys, Object options) {
    this.name = name;
    this.columns = columns;
  }

  public String getName() {
    return name;
  }
}
