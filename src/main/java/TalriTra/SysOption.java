package TalriTra;

/**
 * The driver-wide options that the sys_options and sys_sqlinfo tables report, read from the global
 * ConfigStore or from a connection property of the same name.
 */
public enum SysOption {
  ExpandCatalogSchemas,
  SortTables,
  CustomizedTableTypeExtension,
  IdentifierOpenQuote,
  IdentifierCloseQuote,
  StringFunctions,
  NumericFunctions,
  TimeDateFunctions,
  ReplicationSkipTables,
  ReplicationTimeCheckColumns,
  IdentifierPattern,
  SupportTransaction,
  Dialect,
  KeyProperties,
  SupportsMultipleSchemas,
  SupportsMultipleCatalogs,
  PreferredCacheOptions,
  EnableEFAdvancedQuery,
  CustomizedSysCatalogs,
  CustomizedSysTables,
  CustomizedSysViews,
  CustomizedSysTableColumns,
  CustomizedSysViewColumns
}
