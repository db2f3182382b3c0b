package TalriTra;

/**
 * Which columns a column listing includes, beyond the ordinary ones.
 */
public class ColumnOptions {
  public boolean includeKeyInfo;
  public boolean includeHidden;
  public boolean includePseudoColumns;
  public boolean includeApiCallColumn;
}
