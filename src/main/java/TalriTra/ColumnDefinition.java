package TalriTra;

/**
 * Describes one column: its name and its java.sql.Types code.
 */
public class ColumnDefinition {
  private final String name;
  private final int dataType;

  public ColumnDefinition(String name, int dataType) {
    this.name = name;
    this.dataType = dataType;
  }

  public String getName() {
    return name;
  }

  public int getDataType() {
    return dataType;
  }
}
