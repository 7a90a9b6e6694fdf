/*
 * Sends the login and startup requests to the server and hands each answer back to a
 * ResponseListener. Every send starts its own thread. On it, post writes the form as a URL-encoded
 * body and reads the reply as UTF-8 text. The reply is parsed as JSON, and the resulting code and
 * message are posted through a main-looper Handler. login adds the credentials to the caller's
 * fields before calling send. OtpApi calls send directly. The shared UserPreferences is read for
 * the server address on the calling thread and written with profile fields on the worker thread.
 */
package ag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import df.ResponseListener;
import fe.UserPreferences;
import le.AppConstants;

/**
 * Calls on the app's server, whose address is the main configuration value. The request is a
 * form-encoded POST made off the main thread; the answer's code and message are handed to the
 * listener on the main thread.
 */
public class LoginApi {

    /**
     * Holds the main configuration value that prefixes every path, and receives the profile fields
     * of a SUCCESS answer.
     */
    public final UserPreferences prefs;
    /**
     * Bound to the main looper, so the listener always runs on the UI thread, never on the worker
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoginApi(Context context) {
        prefs = new UserPreferences(context);
    }

    /**
     * Builds a new instance on every call; nothing is cached or shared between instances.
     */
    public static LoginApi getInstance(Context context) {
        return new LoginApi(context);
    }

    public void login(ResponseListener listener, String username, String password, boolean remember, String url, Map<String, String> params) {
        // Copies the fields so the caller's map is left unchanged. Body order follows the params'
        // order, then username, password and remember. A params key equal to one of those three
        // keeps its earlier position but takes the new value.
        Map<String, String> form = new LinkedHashMap<>(params);
        form.put(AppConstants.PARAM_USERNAME, username);
        form.put(AppConstants.PARAM_PASSWORD, password);
        // Sent as the text "true" or "false".
        form.put(AppConstants.PARAM_REMEMBER, String.valueOf(remember));
        send(listener, url, form, true);
    }

    /**
     * Posts the form to url on the server. A SUCCESS answer's profile settings and values are
     * stored first. An answer without a code is handed on as "" only when handOnWithoutCode is
     * set; a server that can't be reached, or an answer that can't be read, gives "ERROR" with
     * the reason.
     */
    void send(final ResponseListener listener, String url, final Map<String, String> form, final boolean handOnWithoutCode) {
        // Plain concatenation with no separator added: a main value "S/" and url "api/login" give
        // "S/api/login". An empty main value leaves only the path, which new URL rejects, so the
        // listener gets "ERROR".
        final String address = prefs.getMainConfig() + url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code;
                String message;
                try {
                    // Any failure lands in the catch: no connection, a timeout, a body that isn't
                    // JSON. optString gives "" for an absent key, so an answer without a code
                    // yields an empty code.
                    JSONObject answer = new JSONObject(post(address, form));
                    code = answer.optString("code");
                    message = answer.optString("message");
                    // The profile fields are stored before the listener runs, so it can read them;
                    // an absent field is stored as "".
                    if (code.equals("SUCCESS")) {
                        prefs.setProfileCheckEnabled(answer.optString("profile_check_enabled"));
                        prefs.setProfileCheckActive(answer.optString("profile_check_active"));
                        prefs.setProfileStrictCheck(answer.optString("profile_strict_check"));
                        prefs.setProfileValue(answer.optString("profile_value"));
                        prefs.setProfileExtraValue(answer.optString("profile_extra_value"));
                    }
                } catch (Exception e) {
                    // e.toString() gives the exception class and its message, so a refused
                    // connection reports "Connection refused".
                    code = "ERROR";
                    message = e.toString();
                }
                // Only an empty code with handOnWithoutCode false is dropped, and then the
                // listener is never called; "ERROR" is always handed on.
                if (code.isEmpty() && !handOnWithoutCode) {
                    return;
                }
                // Final copies, because the anonymous Runnable can capture only effectively final
                // locals, and code and message are assigned in two branches.
                final String answerCode = code;
                final String answerMessage = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.handleLoginResponse(answerCode, answerMessage);
                    }
                });
            }
        }).start();
    }

    /**
     * Encodes each key and value as UTF-8 and joins the pairs with '&': {a: "x y", b: null} gives
     * "a=x+y&b=null", since String.valueOf(Object) turns null into "null".
     */
    private static String post(String address, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // The connect and read timeouts are 15 seconds each; when one expires, the exception
        // becomes "ERROR".
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // Enabling output makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so such replies end as "ERROR" rather than
        // being parsed; disconnect runs whether or not reading succeeds.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
