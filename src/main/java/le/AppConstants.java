/*
 * Shared compile-time keys, form field names and server paths, plus two mutable static fields that
 * the login screen resets each time it is created.
 */
package le;

public final class AppConstants {

    public static final boolean DEBUG = false;

    public static final String SESSION_NAME = "session";
    public static final String SESSION_VALUE = "";

    /**
     * Remote configuration keys. Main is the server's address; main and alt must both be set
     * before the login screen lets the user in.
     */
    public static final String CONFIG_MAIN_KEY = "main";
    public static final String CONFIG_ALT_KEY = "alt";
    public static final String CONFIG_PRIMARY_KEY = "primary";
    public static final String CONFIG_SECONDARY_KEY = "secondary";
    public static final String CONFIG_TERTIARY_KEY = "tertiary";
    public static final String CONFIG_QUATERNARY_KEY = "quaternary";
    /** Seconds that fetched configuration values are reused. */
    public static final long CACHE_EXPIRATION = 3600;
    /**
     * Message of the exception that a failed configuration fetch passes to crash reporting.
     */
    public static final String CONFIG_FETCH_FAILED = "Remote configuration fetch failed";

    /**
     * Form field names for the login. The client field carries CLIENT_VALUE, which is also the key
     * of this client's entry in the server data.
     */
    public static final String PARAM_CLIENT = "client";
    public static final String CLIENT_VALUE = "pridenia";
    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_CLIENT_INFO = "client_info";
    public static final String PARAM_ADDRESS = "address";
    public static final String PARAM_CLIENT_TOKEN = "client_token";
    public static final String PARAM_REMEMBER = "remember";

    public static final String PROGRESS_MESSAGE = "Please wait…";
    public static final String EXTRA_FROM_LOGIN = "from_login";

    /** Paths on the server, whose address is the main configuration value. */
    public static final String LOGIN_URL = "api/login";
    public static final String OTP_URL = "api/otp";

    /**
     * Global mutable state: on create, the login screen sets sessionData to null and freshLogin to
     * true.
     */
    public static Object sessionData;
    public static boolean freshLogin;

    private AppConstants() {
    }
}
