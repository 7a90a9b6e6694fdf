/*
 * Wraps a LoginApi and passes the caller's fields unchanged to send with handOnWithoutCode false,
 * so an answer without a code produces no callback at all.
 */
package ag;

import android.content.Context;

import java.util.Map;

import df.ResponseListener;

/**
 * The startup (OTP) request: the same call as the login's; an answer without a code is not
 * handed on.
 */
public class OtpApi {

    public final LoginApi api;

    public OtpApi(Context context) {
        api = new LoginApi(context);
    }

    public static OtpApi getInstance(Context context) {
        return new OtpApi(context);
    }

    public void request(ResponseListener listener, String url, Map<String, String> params) {
        api.send(listener, url, params, false);
    }
}
