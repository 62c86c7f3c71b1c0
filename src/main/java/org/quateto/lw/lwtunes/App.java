package org.quateto.lw.lwtunes;

import android.app.Application;

import org.quateto.lw.lwtunes.Volley.VolleySingleton;

/**
 * Hands the application context to VolleySingleton, whose callers pass none.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VolleySingleton.init(this);
    }
}
