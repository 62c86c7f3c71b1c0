package org.quateto.lw.lwtunes.Volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One RequestQueue shared by the whole app. It is built on the application context that App hands in.
 */
public class VolleySingleton {
    private static VolleySingleton sInstance;
    private static Context appContext;
    private final RequestQueue requestQueue;

    private VolleySingleton() {
        requestQueue = Volley.newRequestQueue(appContext);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized VolleySingleton getsInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
