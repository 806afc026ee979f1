/*
 * Shared string constants, held in a class that can't be instantiated because its only constructor
 * is private. They fall into groups: true and false as text, authorization scheme names and
 * settings, service-provider host, protocol and port names, the single sign-on session URL name,
 * the name of the shrineSP.conf file with its property keys, and a session info name.
 */
package edu.harvard.catalyst.cbmi.shrineSP.core;

public final class Statics {
	private Statics(){};
	
	public final static String TRUE  = "true";
	public final static String FALSE = "false";
	
	public final static String AUTHORIZATION_SCHEME = "authorizationScheme";
	public final static String AUTHZ_EMAIL_IDENTIFIER = "authzEmailIdentifier";
	public final static String AUTHZ_ID_IDENTIFIER = "authzIdIdentifier";
	public final static String URL_AUTH     = "Url";
	public final static String ID_PLACEHOLDER = "DDDD";
	public final static String AUTHORIZATION_URL = "authorizationUrl";
	public final static String TITLE_REGEX = "titleRegex";
	public final static String DB_AUTH     = "Database";
	public final static String LOGGED_IN_AUTH = "LoggedIn";
	
	public final static String SP_HOST = "spHost";
	public final static String SP_HOST_PROTOCOL = "spHostProtocol";
	public final static String SP_HOST_PORT = "spHostPort";
	
	public final static String SSO_SESSION_URL = "ssoSessionUrl";

	public final static String SP_PROPERTIES = "shrineSP.conf";
	public final static String ENTITY_ID_PROP = "entityId";
	public final static String CERTIFICATE_NAME_PROP = "certificateName";
	public final static String ACS_URL_PROP = "acsUrl";

	public final static String SESSION_INFO = "session_info";

}
