package TalriTra;

/**
 * The driver's licence state. No licence is installed with this library and none can be made,
 * so it always reports the driver as unlicensed.
 */
public final class LicenseManager {
  private static final TelemetryClient TELEMETRY = new TelemetryClient();

  private LicenseManager() {
  }

  public static String getLicenseDesc() {
    return "Unlicensed: no licence is installed.";
  }

  /**
   * There is no licence, so there is no serial number.
   */
  public static String getSerialNumber(boolean[] a, boolean[] b, int[] c) throws Exception {
    throw new SchemaException("License", "No licence is installed.");
  }

  public static TelemetryClient getTelemetryInstance() {
    return TELEMETRY;
  }
}
