/*
 * getConnectivityStatus asks ConnectivityManager for the active network on each call and caches
 * nothing, so results follow the current connection.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the kind of connection: "wifi", "mobile" or "other" when connected, exactly "none" when not.
 */
public class NetworkUtil {
    Context context;

    public NetworkUtil(Context context) {
        this.context = context;
    }

    public String getConnectivityStatus() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system service is missing, this is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than wifi or mobile, such as ethernet, gives "other".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }
}
