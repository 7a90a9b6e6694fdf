/*
 * LoginApi.send calls its single method on the main thread only.
 */
package df;

/**
 * Receives the server's answer to a login or startup (OTP) request.
 */
public interface ResponseListener {

    void handleLoginResponse(String code, String message);
}
