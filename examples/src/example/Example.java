// Example: reads and writes LinkedIn tables with SQL through the driver, against the LinkedIn API
// stand-in (stubs/linkedin-api). Give the port of a running stand-in as the argument, or none to
// start one in this process.
package example;

import TalriTra.Command;
import TalriTra.DriverConnection;
import TalriTra.LinkedinRelationResolver;
import TalriTra.ParameterCollection;
import TalriTra.Query;
import TalriTra.ResultReader;
import TalriTra.SysTableMetadata;
import java.sql.Types;

public class Example {
  public static void main(String[] args) throws Exception {
    // Without an argument, the port used is the one that start(0) returns after starting the
    // server in this process.
    int port = args.length > 0 ? Integer.parseInt(args[0]) : stubs.linkedin.LinkedInApiStandIn.start(0);
    DriverConnection conn = new DriverConnection(
        "OAuthAccessToken=t1;ProxyServer=127.0.0.1;ProxyPort=" + port + ";SSLServerCert=*;PageSize=50");

    print(conn, "SELECT Id, Name, Role FROM CompanyList");
    print(conn, "SELECT Name, Website, StaffCountRange FROM CompanyDetails WHERE CompanyId = '1001'");
    print(conn, "SELECT Category, Type, OrganicFollowerCount, PaidFollowerCount FROM CompanyFollowerStatistics"
        + " WHERE CompanyId = '1001'");
    print(conn, "SELECT PivotValue, Impressions, Clicks, CostInUsd FROM AdAnalytics WHERE Pivot = 'CAMPAIGN'"
        + " AND ReportStartTime = '2024-01-08' AND ReportEndTime = '2024-03-07'");
    print(conn, "INSERT INTO CompanyStatusUpdates (Author, Text) VALUES ('urn:li:organization:1001', 'Posted with SQL')");
    // This SELECT runs after the INSERT, so it reads the table after that write.
    print(conn, "SELECT Id, Author, Text FROM CompanyStatusUpdates WHERE CompanyId = '1001'");

    System.out.println("== SELECT TableName, TableType FROM sys_tables WHERE TableName LIKE 'Company%'");
    // The system table is read through SysTableMetadata rather than the resolver: the parsed query
    // is wrapped in a Command and passed with an empty ParameterCollection and 0.
    show(new SysTableMetadata(conn).executeQuery(new Command(Query.parse(
        "SELECT TableName, TableType FROM sys_tables WHERE TableName LIKE 'Company%'")), new ParameterCollection(), 0));
    // Ends the JVM with status 0, even if non-daemon threads are still running.
    System.exit(0);
  }

  static void print(DriverConnection conn, String sql) throws Exception {
    System.out.println("== " + sql);
    // Each statement gets a new resolver over the same connection, and the ResultReader that
    // applyProjection returns goes straight to show.
    show(new LinkedinRelationResolver(conn, conn).applyProjection(Query.parse(sql), null, 1000));
  }

  static void show(ResultReader r) throws Exception {
    while (r.next()) {
      StringBuilder line = new StringBuilder();
      // Each row becomes one line of name=value pairs joined by " | ", for example "Id=1 |
      // Name=x". Every value is read by column index as VARCHAR.
      for (int i = 0; i < r.getColumns().length; i++)
        line.append(i > 0 ? " | " : "").append(r.getColumns()[i].getName()).append('=').append(r.getValue(i, Types.VARCHAR));
      System.out.println(line);
    }
  }
}
