package gf;

/**
 * The session that the login screen starts; SessionHolder hands it on.
 */
public class AppSession {
}
