/*
 * Stores one boolean flag, whether the app is on its first launch, in its own private preferences
 * file. isFirstTimeLaunch returns true until setFirstTimeLaunch stores a value, and commit writes
 * that value synchronously before the setter returns.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    SharedPreferences.Editor editor;



    private static final String PREF_NAME = "androidhive-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public PrefManager(Context _context) {
        this._context=_context;
        pref = _context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        editor=pref.edit();
    }
    public void setFirstTimeLaunch(boolean val){
        editor.putBoolean(IS_FIRST_TIME_LAUNCH,val);
        editor.commit();
    }
    public boolean isFirstTimeLaunch(){
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH,true);
    }
}
