/*
 * Stand-in for the crash reporting service, which can't be had here: writes what it is given to
 * the Android log under the tag ErrorReporter.
 */
package ia;

import android.util.Log;

public class ErrorReporter {

    public static final String TAG = "ErrorReporter";

    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Recorded exception", throwable);
    }
}
