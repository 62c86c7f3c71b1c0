/*
 * Handles the five call events that PhonecallReceiver derives from phone-state broadcasts. In each
 * one it reads the "ringplay" flag from the "SWAD" preferences, with true as the default.
 */
package org.quateto.lw.lwtunes.Broadcast;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class CallReceiver extends PhonecallReceiver
{

    @Override
    protected void onIncomingCallStarted(Context context, String number, Date start){
        SharedPreferences sp=context.getSharedPreferences("SWAD", Context.MODE_PRIVATE);
        sp.getBoolean("ringplay",true);
    }

    @Override
    protected void onOutgoingCallStarted(Context context, String number, Date start){
        SharedPreferences sp=context.getSharedPreferences("SWAD", Context.MODE_PRIVATE);
        sp.getBoolean("ringplay",true);
    }

    @Override
    protected void onIncomingCallEnded(Context context, String number, Date start, Date end){
        SharedPreferences sp=context.getSharedPreferences("SWAD", Context.MODE_PRIVATE);
        sp.getBoolean("ringplay",true);
    }

    @Override
    protected void onOutgoingCallEnded(Context context, String number, Date start, Date end){
        SharedPreferences sp=context.getSharedPreferences("SWAD", Context.MODE_PRIVATE);
        sp.getBoolean("ringplay",true);
    }

    @Override
    protected void onMissedCall(Context context, String number, Date start){
        SharedPreferences sp=context.getSharedPreferences("SWAD", Context.MODE_PRIVATE);
        sp.getBoolean("ringplay",true);
    }

}
