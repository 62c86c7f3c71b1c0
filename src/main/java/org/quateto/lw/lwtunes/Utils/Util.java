package org.quateto.lw.lwtunes.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the user's profile that the app keeps in the "LWG" preferences.
 */
public class Util {
    Context context;

    public Util(Context context) {
        this.context = context;
    }

    public String getuser() {
        SharedPreferences pref = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        return pref.getString("name", "");
    }
}
