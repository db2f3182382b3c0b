package TalriTra;

/**
 * Serves the sys_* tables: describes them and answers SELECTs on them.
 */
public interface SysMetadataProvider {
  ColumnDefinition[] getColumns(String catalog, String schema, String table) throws Exception;

  ResultReader executeQuery(Command cmd, ParameterCollection parameters, int omode) throws Exception;
}
