/*
 * Keeps every value as a string in one private SharedPreferences file named NAME. Values are read
 * through get with a default and written through set with apply(). The typed getters and setters
 * fix each key and its default. The default is "" except for the address, whose default is
 * "address", and the support contacts, whose defaults are string resources. LoginApi writes the
 * profile fields on SUCCESS, and the login screen routes on them.
 */
package fe;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridenia.R;

/**
 * The app's stored values, one key each.
 */
public class UserPreferences {

    public static final String NAME = "user_preferences";

    public final Context context;
    /**
     * Any instance opened with the same NAME sees the same values, which is how LoginApi's writes
     * reach other readers.
     */
    public final SharedPreferences preferences;

    public UserPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue only when the key is absent; a stored "" comes back as "".
     */
    public final String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public final void set(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, returning no
        // result.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Stores the session entry: its id and token under the session's name.
     */
    public void initSession(String name, String id, String token) {
        // With name "session" the keys are "session_id" and "session_token"; one editor applies
        // both together.
        preferences.edit().putString(name + "_id", id).putString(name + "_token", token).apply();
    }

    /** "address" means no address is known yet. */
    public String getAddress() {
        // The default equals the key's own name, so callers detect "no address" by comparing with
        // "address".
        return get("address", "address");
    }

    public void setAddress(String address) {
        set("address", address);
    }

    /** Main and alt default to empty; until both are set the configuration is not ready. */
    public boolean isConfigReady() {
        // A value made only of spaces counts as set; only an empty string fails.
        return !getMainConfig().isEmpty() && !getAltConfig().isEmpty();
    }

    /**
     * The prefix LoginApi.send puts before every request path.
     */
    public String getMainConfig() {
        return get("config_main", "");
    }

    public void setMainConfig(String value) {
        set("config_main", value);
    }

    public String getAltConfig() {
        return get("config_alt", "");
    }

    public void setAltConfig(String value) {
        set("config_alt", value);
    }

    public String getPrimaryConfig() {
        return get("config_primary", "");
    }

    public void setPrimaryConfig(String value) {
        set("config_primary", value);
    }

    public String getSecondaryConfig() {
        return get("config_secondary", "");
    }

    public void setSecondaryConfig(String value) {
        set("config_secondary", value);
    }

    public String getTertiaryConfig() {
        return get("config_tertiary", "");
    }

    public void setTertiaryConfig(String value) {
        set("config_tertiary", value);
    }

    public String getQuaternaryConfig() {
        return get("config_quaternary", "");
    }

    public void setQuaternaryConfig(String value) {
        set("config_quaternary", value);
    }

    /** The device id, sent with the login as its client info. */
    public String getClientInfo() {
        // Reads the key that setDeviceId writes.
        return get("device_id", "");
    }

    public void setDeviceId(String deviceId) {
        set("device_id", deviceId);
    }

    /** The device token, sent with the login as its client token. */
    public String getClientToken() {
        // Reads the key that setDeviceToken writes.
        return get("device_token", "");
    }

    public void setDeviceToken(String deviceToken) {
        set("device_token", deviceToken);
    }

    /**
     * There is no matching getter; readers use get("login_id", ...).
     */
    public void setLoginId(String loginId) {
        set("login_id", loginId);
    }

    public String getUsernameSuffix() {
        return get("username_suffix", "");
    }

    /**
     * The profile values hold whatever text the SUCCESS answer carried, for example "true" or
     * "false". Routing compares them as text, and each defaults to "".
     */
    public String getProfileCheckEnabled() {
        return get("profile_check_enabled", "");
    }

    public void setProfileCheckEnabled(String value) {
        set("profile_check_enabled", value);
    }

    public String getProfileCheckActive() {
        return get("profile_check_active", "");
    }

    public void setProfileCheckActive(String value) {
        set("profile_check_active", value);
    }

    public String getProfileStrictCheck() {
        return get("profile_strict_check", "");
    }

    public void setProfileStrictCheck(String value) {
        set("profile_strict_check", value);
    }

    public String getProfileValue() {
        return get("profile_value", "");
    }

    public void setProfileValue(String value) {
        set("profile_value", value);
    }

    public String getProfileExtraValue() {
        return get("profile_extra_value", "");
    }

    public void setProfileExtraValue(String value) {
        set("profile_extra_value", value);
    }

    public String getSupportWebsite() {
        // The resource string is loaded on every call, even when a stored value overrides it.
        return get("support_website", context.getString(R.string.support_website));
    }

    public String getSupportEmail() {
        return get("support_email", context.getString(R.string.support_email));
    }

    public String getSupportWhatsApp() {
        return get("support_whatsapp", context.getString(R.string.support_whatsapp));
    }

    public String getSupportPhone() {
        return get("support_phone", context.getString(R.string.support_phone));
    }
}
