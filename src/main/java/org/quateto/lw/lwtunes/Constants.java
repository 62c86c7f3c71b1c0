/*
 * Holds shared constants: two server endpoint URLs that differ only in their query flag, a message
 * key and a sender id string, all package-private, plus intent action names and a notification id
 * grouped in nested interfaces.
 */
package org.quateto.lw.lwtunes;

public class Constants {

    /**
     * Package-private like the other top-level fields here, so only classes in
     * org.quateto.lw.lwtunes can read it.
     */
    static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";

    //for push message
    static final String APP_SERVER_URL = "http://www.station-server.example/GCMServer/gcm/gcm.php?shareRegId=true";

    static final String APP_SERVER_URL_SUBMIT_FEEDBACK = "http://www.station-server.example/GCMServer/gcm/gcm.php?feedback=true";

    static final String MSG_KEY = "m";


    /**
     * Interface fields are implicitly public static final, so any class can read them as, for
     * example, Constants.ACTION.PLAY_ACTION.
     */
    public interface ACTION {
        String MAIN_ACTION = "com.degbads.loveworldradio.action.main";
        String STOPFOREGROUND_ACTION = "com.degbads.loveworldradio.action.stopforeground";
        String PLAY_ACTION = "com.degbads.loveworldradio.action.play";
        String STARTFOREGROUND_ACTION = "com.degbads.loveworldradio.action.startforeground";
        String NEXT_ACTION = "com.degbads.loveworldradio.action.next";
        String STOP_ACTION = "com.degbads.loveworldradio.action.stop";
        String CLOSE_ACTION = "com.degbads.loveworldradio.action.close";
    }

    public interface NOTIFICATION_ID {
        int FOREGROUND_SERVICE = 101;
    }


}
