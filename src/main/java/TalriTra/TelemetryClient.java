package TalriTra;

/**
 * Stand-in for the usage telemetry service: it holds no state and sends nothing.
 */
public class TelemetryClient {
}
