/*
 * Holds the driver's fixed identity strings and answers metadata queries about it.
 * connectionProperties flattens each connection setting into a fixed-size group of strings and
 * hands the whole list to PropertyTable, while sensitivePropertyNames builds a separate list of
 * keys by name. getSupportedOperations and getOperators build their results on first use and cache
 * them in static fields. getInfo maps a key to a literal, a static field, a runtime lookup or a
 * license helper. No call order is required; the caches fill whenever they are first asked for.
 */
package TalriTra;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the class keeps no per-instance state and callers never need an
 * instance.
 */
public class DriverInfo
{
  /**
   * Matches the third part of the version string "19.0.7354.0" returned by getInfo, so change them
   * together.
   */
  public static String buildId = "7354";
  /**
   * This and the fields below are public and not final, so any class can reassign them at run
   * time.
   */
  public static String driverPrefix = "cdata.jdbc.linkedin";
  public static String revisionCode = "CLREV";
  /**
   * getInfo reads this field on each Datasource lookup, so a reassignment shows up there at once.
   */
  public static String dataSourceName = "LinkedIn";
  public static String urlPrefix = "jdbc:linkedin:";
  public static String companyName = "Acme Software, Inc.";
  public static String website = "www.vendor.example";
  public static String copyrightNotice = "All rights reserved.";
  /**
   * The jar name is driverPrefix with ".jar" appended; the two strings are kept in step by hand.
   */
  public static String jarName = "cdata.jdbc.linkedin.jar";

  // Eleven strings per property: display name, description, type, allowed values,
  // default, category, five flags/extras, and finally the property key.
  public static PropertyTable connectionProperties()
  {
    // A raw List, hence the cast when the array is built. Because the table is positional, adding
    // or dropping a single string shifts every later property out of alignment, so entries are
    // edited as whole blocks.
    List properties = new ArrayList();

    // Blocks are grouped by category in this order: Authentication (2), OAuth (7), Caching (7),
    // Firewall (5), Logging (4), Miscellaneous (17), Proxy (8), Schema (3), 53 entries in all.
    properties.add("Company Id");
    properties.add("The company Id of the currently logged on user.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Authentication");
    // The seventh string is "true" only for CompanyId, OAuthScope and OAuthAccessToken; the other
    // 50 entries carry "false" there.
    properties.add("true");
    // The eighth string is empty and the ninth is "false" in every entry.
    properties.add("");
    properties.add("false");
    properties.add("false");
    // In every entry the key equals the display name with its spaces removed, e.g. "Company Id"
    // becomes CompanyId.
    properties.add("CompanyId");
    properties.add("OAuth Scope");
    properties.add("A specific scope that the user requires the access token.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Authentication");
    properties.add("true");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("OAuthScope");
    properties.add("Callback URL");
    properties.add("The OAuth callback URL to return to when authenticating. This value must match the callback URL you specify in your app settings.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("OAuth");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("CallbackURL");
    properties.add("Initiate OAuth");
    properties.add("Set this property to initiate the process to obtain or refresh the OAuth access token when you connect.");
    properties.add("String");
    // Only four entries give an allowed-values list (InitiateOAuth, FirewallType, ProxyAuthScheme,
    // ProxySSLType), written as one comma-separated string; in each, the default on the next line
    // is the first listed value, here OFF. Every other entry leaves this string empty.
    properties.add("OFF,GETANDREFRESH");
    properties.add("OFF");
    properties.add("OAuth");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("InitiateOAuth");
    // OAuthAccessToken is the only OAuth-category entry with "true" in the seventh position, so
    // that flag is set per entry rather than per category.
    properties.add("OAuth Access Token");
    properties.add("The access token for connecting using OAuth.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("OAuth");
    properties.add("true");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("OAuthAccessToken");
    properties.add("OAuth Client Id");
    properties.add("The client ID assigned when you register your application with an OAuth authorization server.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("OAuth");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("OAuthClientId");
    // Apart from its texts, this entry differs from OAuthClientId above only in its tenth string.
    properties.add("OAuth Client Secret");
    properties.add("The client secret assigned when you register your application with an OAuth authorization server.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("OAuth");
    properties.add("false");
    properties.add("");
    properties.add("false");
    // The tenth string is "true" only here and for FirewallPassword and ProxyPassword; the
    // matching user and ID entries carry "false".
    properties.add("true");
    properties.add("OAuthClientSecret");
    properties.add("OAuth Settings Location");
    properties.add("The location of the settings file where OAuth values are saved when InitiateOAuth is set to GETANDREFRESH or REFRESH. Alternatively, this can be held in memory by specifying a value starting with memory://.");
    properties.add("String");
    properties.add("");
    // The %APPDATA% text is stored unexpanded; nothing in this class substitutes it.
    properties.add("%APPDATA%\\Acme\\LinkedIn Data Provider\\OAuthSettings.txt");
    properties.add("OAuth");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("OAuthSettingsLocation");
    properties.add("OAuth Verifier");
    properties.add("The verifier code returned from the OAuth authorization URL.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("OAuth");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("OAuthVerifier");
    properties.add("Auto Cache");
    properties.add("Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .");
    properties.add("Boolean");
    properties.add("");
    properties.add("false");
    properties.add("Caching");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("AutoCache");
    properties.add("Cache Connection");
    properties.add("The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Caching");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("CacheConnection");
    properties.add("Cache Driver");
    properties.add("The database driver to be used to cache data.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Caching");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("CacheDriver");
    properties.add("Cache Location");
    properties.add("Specifies the path to the cache when caching to a file.");
    properties.add("String");
    properties.add("");
    // This default is also the leading part of the OAuthSettingsLocation and Location defaults, so
    // moving the folder means changing all three strings.
    properties.add("%APPDATA%\\Acme\\LinkedIn Data Provider");
    properties.add("Caching");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("CacheLocation");
    properties.add("Cache Metadata");
    properties.add("This property determines whether or not to cache the table metadata to a file store.");
    properties.add("Boolean");
    properties.add("");
    properties.add("false");
    properties.add("Caching");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("CacheMetadata");
    properties.add("Cache Tolerance");
    properties.add("The tolerance for stale data in the cache specified in seconds when using AutoCache .");
    properties.add("String");
    properties.add("");
    // A numeric default kept as text under type String; the description gives seconds, so 600 is
    // ten minutes.
    properties.add("600");
    properties.add("Caching");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("CacheTolerance");
    properties.add("Offline");
    properties.add("Use offline mode to get the data from the cache instead of the live source.");
    properties.add("Boolean");
    properties.add("");
    properties.add("false");
    properties.add("Caching");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("Offline");
    // NONE is the default; the other four firewall entries have empty defaults.
    properties.add("Firewall Type");
    properties.add("The protocol used by a proxy-based firewall.");
    properties.add("String");
    properties.add("NONE,TUNNEL,SOCKS4,SOCKS5");
    properties.add("NONE");
    properties.add("Firewall");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("FirewallType");
    properties.add("Firewall Server");
    properties.add("The name or IP address of a proxy-based firewall.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Firewall");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("FirewallServer");
    properties.add("Firewall User");
    properties.add("The user name to use to authenticate with a proxy-based firewall.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Firewall");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("FirewallUser");
    properties.add("Firewall Password");
    properties.add("A password used to authenticate to a proxy-based firewall.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Firewall");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("true");
    properties.add("FirewallPassword");
    properties.add("Firewall Port");
    properties.add("The TCP port for a proxy-based firewall.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Firewall");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("FirewallPort");
    properties.add("Logfile");
    properties.add("A path to the log file.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Logging");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("Logfile");
    properties.add("Max Log File Count");
    properties.add("A string specifying the maximum file count of log files. When the limit is hit, a new log is created in the same folder with the date and time appended to the end and the oldest log file will be deleted.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Logging");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("MaxLogFileCount");
    // The default carries its unit inside the text, "100MB", while MaxLogFileCount has no default
    // at all.
    properties.add("Max Log File Size");
    properties.add("A string specifying the maximum size in bytes for a log file (for example, 10 MB). When the limit is hit, a new log is created in the same folder with the date and time appended to the end.");
    properties.add("String");
    properties.add("");
    properties.add("100MB");
    properties.add("Logging");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("MaxLogFileSize");
    properties.add("Verbosity");
    properties.add("The verbosity level that determines the amount of detail included in the log file.");
    properties.add("String");
    properties.add("");
    properties.add("1");
    properties.add("Logging");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("Verbosity");
    properties.add("Batch Size");
    properties.add("The maximum size of each batch operation to submit.");
    // BatchSize is the only entry typed Integer; eight are Boolean and the other 44 are String,
    // numeric ones included. Its default is still the text "0".
    properties.add("Integer");
    properties.add("");
    properties.add("0");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("BatchSize");
    properties.add("Connection Life Time");
    properties.add("The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.");
    properties.add("String");
    properties.add("");
    properties.add("0");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("ConnectionLifeTime");
    properties.add("Connect On Open");
    properties.add("This property species whether to connect to the LinkedIn when the connection is opened.");
    properties.add("Boolean");
    properties.add("");
    properties.add("false");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("ConnectOnOpen");
    properties.add("Max Rows");
    properties.add("Limits the number of rows returned rows when no aggregation or group by is used in the query. This helps avoid performance issues at design time.");
    properties.add("String");
    properties.add("");
    // The only negative default in the table.
    properties.add("-1");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("MaxRows");
    properties.add("Other");
    properties.add("These hidden properties are used only in specific use cases.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("Other");
    properties.add("Page Size");
    properties.add("The number of results to return per page from LinkedIn.");
    properties.add("String");
    properties.add("");
    properties.add("100");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("PageSize");
    properties.add("Pool Idle Timeout");
    properties.add("The allowed idle time for a connection before it is closed.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("PoolIdleTimeout");
    // Pool defaults are a maximum of 100 and a minimum of 1; the idle timeout and wait time
    // entries give no default.
    properties.add("Pool Max Size");
    properties.add("The maximum connections in the pool.");
    properties.add("String");
    properties.add("");
    properties.add("100");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("PoolMaxSize");
    properties.add("Pool Min Size");
    properties.add("The minimum number of connections in the pool.");
    properties.add("String");
    properties.add("");
    properties.add("1");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("PoolMinSize");
    properties.add("Pool Wait Time");
    properties.add("The max seconds to wait for an available connection.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("PoolWaitTime");
    properties.add("Pseudo Columns");
    properties.add("This property indicates whether or not to include pseudo columns as columns to the table.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("PseudoColumns");
    properties.add("Readonly");
    properties.add("You can use this property to enforce read-only access to LinkedIn from the provider.");
    properties.add("Boolean");
    properties.add("");
    properties.add("false");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("Readonly");
    properties.add("RTK");
    properties.add("The runtime key used for licensing.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("RTK");
    properties.add("SSL Server Cert");
    properties.add("The certificate to be accepted from the server when connecting using TLS/SSL.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("SSLServerCert");
    properties.add("Support Enhanced SQL");
    properties.add("This property enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.");
    properties.add("Boolean");
    properties.add("");
    properties.add("true");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("SupportEnhancedSQL");
    // Sixty seconds, one minute, per the description.
    properties.add("Timeout");
    properties.add("The value in seconds until the timeout error is thrown, canceling the operation.");
    properties.add("String");
    properties.add("");
    properties.add("60");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("Timeout");
    properties.add("Use Connection Pooling");
    properties.add("This property enables connection pooling.");
    properties.add("Boolean");
    properties.add("");
    properties.add("False");
    properties.add("Miscellaneous");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("UseConnectionPooling");
    properties.add("Proxy Auto Detect");
    properties.add("This indicates whether to use the system proxy settings or not. This takes precedence over other proxy settings, so you'll need to set ProxyAutoDetect to FALSE in order use custom proxy settings.");
    properties.add("Boolean");
    properties.add("");
    properties.add("False");
    properties.add("Proxy");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("ProxyAutoDetect");
    properties.add("Proxy Server");
    properties.add("The hostname or IP address of a proxy to route HTTP traffic through.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Proxy");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("ProxyServer");
    properties.add("Proxy Auth Scheme");
    properties.add("The authentication type to use to authenticate to the ProxyServer proxy.");
    properties.add("String");
    properties.add("BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY");
    properties.add("BASIC");
    properties.add("Proxy");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("ProxyAuthScheme");
    properties.add("Proxy User");
    properties.add("A user name to be used to authenticate to the ProxyServer proxy.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Proxy");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("ProxyUser");
    properties.add("Proxy Password");
    properties.add("A password to be used to authenticate to the ProxyServer proxy.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Proxy");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("true");
    properties.add("ProxyPassword");
    // ProxyPort defaults to "80", while FirewallPort has an empty default.
    properties.add("Proxy Port");
    properties.add("The TCP port the ProxyServer proxy is running on.");
    properties.add("String");
    properties.add("");
    properties.add("80");
    properties.add("Proxy");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("ProxyPort");
    properties.add("Proxy SSL Type");
    properties.add("The SSL type to use when connecting to the ProxyServer proxy.");
    properties.add("String");
    properties.add("AUTO,ALWAYS,NEVER,TUNNEL");
    properties.add("AUTO");
    properties.add("Proxy");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("ProxySSLType");
    properties.add("Proxy Exceptions");
    properties.add("A semicolon separated list of hosts or IPs that are exempt from connecting through the ProxyServer .");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Proxy");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("ProxyExceptions");
    properties.add("Location");
    properties.add("A path to the directory that contains the schema files defining tables, views, and stored procedures.");
    properties.add("String");
    properties.add("");
    // Identical to getDefaultSchemaPath's return value; getInfo("DefaultLocation") reads that
    // method, not this entry, so the two strings are kept equal by hand.
    properties.add("%APPDATA%\\Acme\\LinkedIn Data Provider\\Schema");
    properties.add("Schema");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("Location");
    // Tables and Views both default to empty; their descriptions show comma-separated name lists.
    properties.add("Tables");
    properties.add("This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Schema");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("Tables");
    properties.add("Views");
    properties.add("Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.");
    properties.add("String");
    properties.add("");
    properties.add("");
    properties.add("Schema");
    properties.add("false");
    properties.add("");
    properties.add("false");
    properties.add("false");
    properties.add("Views");

    // 53 entries of eleven strings give a 583-element array, which PropertyTable receives as one
    // flat sequence.
    return new PropertyTable((String[])properties.toArray(new String[properties.size()]));
  }

  /**
   * The names are written out by hand and are not derived from the tenth-string flags in
   * connectionProperties.
   */
  public static String[] sensitivePropertyNames()
  {
    List properties = new ArrayList();
    properties.add("FirewallPassword");
    properties.add("OAuthEncryptKey");
    properties.add("OdaPassword");
    properties.add("Password");
    properties.add("ProxyPassword");

    // toArray with a zero-length array allocates a new array on every call, so a caller that
    // changes it affects no other caller.
    return (String[])properties.toArray(new String[0]);
  }

  /**
   * Null until the first getSupportedOperations call fills it; the value is a literal, so a
   * repeated fill yields the same text.
   */
  private static String supportedOperationsCache = null;
  public static String getSupportedOperations() {
    if (supportedOperationsCache == null) {
        // Operation names separated by commas, with a trailing comma after the last one.
        supportedOperationsCache = "oauth,select,insert,";
    }
    return supportedOperationsCache;
  }
  /**
   * Filled on the first getOperators call and returned as is after that.
   */
  private static String[] operatorCache = null;
  public static String[] getOperators() {
    if (operatorCache == null) {
        List operators = new ArrayList();
        // Six operators, five comparisons and AND; OR, <>, != and LIKE are not listed.
        operators.add("=");
        operators.add(">");
        operators.add("<");
        operators.add(">=");
        operators.add("<=");
        operators.add("AND");
        // After the first call every caller gets this same array object, so an element changed by
        // one caller is seen by all later ones.
        operatorCache = (String[])operators.toArray(new String[0]);
    }
    return operatorCache;
  }

  /**
   * Keys match case-insensitively and each branch returns at once, so getInfo("datasource")
   * returns the current dataSourceName; no two keys are equal ignoring case, so branch order
   * changes no result.
   */
  public static String getInfo(String key) {
        if ("Product".equalsIgnoreCase(key)) return "Acme JDBC Driver for LinkedIn 2019";
        if ("Version".equalsIgnoreCase(key)) return "19.0.7354.0";
        if ("Datasource".equalsIgnoreCase(key)) return dataSourceName;
        // NodeId, License and SNO are the only keys answered by license helpers; the rest are
        // literals, fields or runtime lookups.
        if ("NodeId".equalsIgnoreCase(key)) return LicenseCheck.LIC_GETNODEID();
        if ("HelpURL".equalsIgnoreCase(key)) return "https://cdn.vendor.example/help/CLE/jdbc/default.htm";
        if ("SKU".equalsIgnoreCase(key)) return "CLE";
        if ("License".equalsIgnoreCase(key)) return LicenseManager.getLicenseDesc();
        // URL.getPath returns the path in URL form without decoding it, so a space in the folder
        // name appears as %20.
        if ("Location".equalsIgnoreCase(key)) return DriverInfo.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        // The running JVM's version string, read on each call.
        if ("Environment".equalsIgnoreCase(key)) return System.getProperty("java.version");
        if ("DataSyncVersion".equalsIgnoreCase(key)) return "Starter";
        if ("DataSyncCategory".equalsIgnoreCase(key)) return "Source";
        if ("AppCfg".equalsIgnoreCase(key)) return "OAUTH_WEB";
        if ("DefaultLocation".equalsIgnoreCase(key)) return getDefaultSchemaPath();
        if ("RealDB".equalsIgnoreCase(key)) return "false";
        if ("SNO".equalsIgnoreCase(key)) {
            // Any exception from the serial-number lookup yields null, the same result as an
            // unknown key, so a caller cannot tell the two apart.
            try {return LicenseManager.getSerialNumber((boolean[])null,(boolean[])null,(int[])null);} catch (Exception e){return null;}
        }
    // Unknown or null keys end here; equalsIgnoreCase is called on each literal, so a null key
    // raises no exception.
    return null;
  }

  /**
   * Ignores its argument and returns null for every id.
   */
  public static String getInfoById(int property) {
        return null;
  }

  /**
   * Delegates every call; this class holds no reference of its own.
   */
  public static TelemetryClient telemetry() {
      return LicenseManager.getTelemetryInstance();
  }
  /**
   * Returns the unexpanded %APPDATA% path, the same text as the Location entry's default.
   */
  private static String getDefaultSchemaPath() {
    return "%APPDATA%\\Acme\\LinkedIn Data Provider\\Schema";
  
  }
}
