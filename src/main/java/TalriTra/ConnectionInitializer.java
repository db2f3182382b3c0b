package TalriTra;

/**
 * Prepares a statement's request properties: the access token the requests carry comes from the
 * OAuthAccessToken property. Obtaining a token through a sign-in service is not part of this
 * library.
 */
public class ConnectionInitializer {
  public void initialize(ExecutionContext context, Connection connection, ConnectionProperties properties) throws SchemaException {
    String token = properties.get("OAuthAccessToken");
    if (StringUtils.isNullOrEmpty(token) && connection != null)
      token = connection.getProperty("OAuthAccessToken");
    if (StringUtils.isNullOrEmpty(token))
      throw new SchemaException("OAuth", "No access token: set the OAuthAccessToken connection property.");
    properties.set(OAuthConstants.TOKEN, token);
  }
}
