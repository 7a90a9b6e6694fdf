/*
 * The constructor takes a Context and ignores it; the class holds no state.
 */
package le;

import android.content.Context;

public class AppHelper {

    public AppHelper(Context context) {
    }
}
