/*
 * Names, as string keys, the settings of an OAuth flow: core token and client values, JWT-based
 * grant options, browser and callback web server options, firewall and proxy connection settings,
 * and recording. Members are read only as static constants.
 */
package TalriTra;

public class OAuthConstants {

	/**
	 * No instances: the only constructor is private and there are no instance members.
	 */
	private OAuthConstants() {
	}

	/**
	 * The only constant holding an address; every other member here is a key name rather than a
	 * value.
	 */
	public static final String OAUTH_BASE_URL = "https://oauth.provider.example/oauth/";

	public static final String TOKEN = "token";
	public static final String TOKEN_SECRET = "token_secret";
	public static final String AUTHORIZE_URL = "authorize_url";
	public static final String ACCESS_TOKEN_URL = "access_token_url";
	public static final String CALLBACK_URL = "callback_url";
	public static final String USER = "user";
	public static final String PASSWORD = "password";
	public static final String SCOPE = "scope";
	public static final String CLIENT_ID = "client_id";
	public static final String CLIENT_SECRET = "client_secret";
	public static final String GRANT_TYPE = "grant_type";
	public static final String OTHER_OPTIONS = "other_options";
	public static final String POST_DATA = "post_data";
	public static final String REFRESH_TOKEN = "refresh_token";
	public static final String REQUEST_TOKEN_URL = "request_token_url";
	public static final String SIGN_METHOD = "sign_method";
	public static final String VERIFIER = "verifier";
	public static final String VERSION = "version";
	public static final String PARAM = "param";
	public static final String STATE = "state";

	/**
	 * Keys for signing a JWT with a certificate from a store, given by type, location, password
	 * and subject, plus its claims and validity time.
	 */
	public static final String OAUTH_USE_JWT = "oauth_use_jwt";
	public static final String JWT_ISSUER = "jwt_issuer";
	public static final String JWT_SUBJECT = "jwt_subject";
	public static final String JWT_AUDIENCE = "jwt_audience";
	public static final String JWT_SCOPE = "jwt_scope";
	public static final String JWT_SIGNATURE_ALGORITHM = "jwt_signature_algorithm";
	public static final String JWT_CERT_STORE_TYPE = "jwt_cert_store_type";
	public static final String JWT_CERT_STORE = "jwt_cert_store";
	public static final String JWT_CERT_STORE_PASSWORD = "jwt_cert_store_password";
	public static final String JWT_CERT_SUBJECT = "jwt_cert_subject";
	public static final String JWT_VALIDITY_TIME = "jwt_validity_time";

	public static final String LAUNCH_BROWSER_CMD = "launch_browser_cmd";
	public static final String WEBSERVERTIMEOUT = "webservertimeout";
	/**
	 * Unlike the other keys this one is mixed case, so any case-sensitive lookup must match it
	 * exactly.
	 */
	public static final String SSL_CERT = "SSLCert";

	public static final String FIREWALL_SERVER = "firewall_server";
	public static final String FIREWALL_TYPE = "firewall_type";
	public static final String FIREWALL_USER = "firewall_user";
	public static final String FIREWALL_PASSWORD = "firewall_password";
	public static final String FIREWALL_PORT = "firewall_port";

	public static final String PROXY_AUTO = "proxy_auto";
	public static final String PROXY_AUTHSCHEME = "proxy_authscheme";
	public static final String PROXY_SSLTYPE = "proxy_ssltype";
	public static final String PROXY_SERVER = "proxy_server";
	public static final String PROXY_USER = "proxy_user";
	public static final String PROXY_PASSWORD = "proxy_password";
	public static final String PROXY_PORT = "proxy_port";

	public static final String RECORD_TO_FILE = "recordtofile";
	public static final String URL = "url";
}
