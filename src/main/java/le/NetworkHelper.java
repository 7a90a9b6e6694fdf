/*
 * Reports whether an active network exists and is connected; false when there is none. The class
 * holds no state, so the one static instance serves every caller.
 */
package le;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    public static final NetworkHelper instance = new NetworkHelper();

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
