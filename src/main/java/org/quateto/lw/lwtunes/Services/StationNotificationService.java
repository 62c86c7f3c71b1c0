/*
 * Runs an unbound background service that wakes every 10 seconds and, when the device is online
 * and a stored fetch deadline has arrived, requests a JSON list of notifications from the server.
 * Each entry whose uid is not yet recorded in shared preferences, whose station carries a
 * subscription flag and, for timed entries, whose end time lies at least a minute ahead, is posted
 * as a sounding or silent system notification. Tapping one opens the main screen with the station
 * screen stacked on top. After posting, a view is reported to the server and the uid is recorded
 * so the entry is never posted again. onCreate prepares preferences and the database helper,
 * onStartCommand starts the timer, and onDestroy cancels it.
 */
package org.quateto.lw.lwtunes.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.MainActivity;
import org.quateto.lw.lwtunes.NetworkUtil;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.SERVER;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Station;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

/**
 * The timer task and the Volley response handler both write the elapsed fields and the shared
 * preferences. Each reads the elapsed fields right after computing them, so their meaning is local
 * to one calculation.
 */
public class StationNotificationService extends Service {
    RequestQueue requestQueue;
    AsyncHttpClient client;
    Context context;
    SharedPreferences sp;
    DataSql dataSql;

    Notification notification;
    Uri notificationSound;
    Vibrator mVibrator;
    Ringtone ringtone;

    /**
     * Each onStartCommand call schedules one more MainTask on this same timer, so repeated starts
     * add more periodic tasks.
     */
    Timer timer = new Timer();
    Date endd;
    /**
     * Together with elapsedHours and elapsedMinutes, holds the parts of the last computed time
     * difference. Their sum is used only as a sign test: a difference of 90 minutes gives 0, 1 and
     * 30, which sum to 31.
     */
    long elapsedDays;
    long elapsedHours;
    long elapsedMinutes;

    @Override
    public void onCreate() {
        super.onCreate();
        // The "LWG" file holds the per-notification uid markers, the "<station UID>sub"
        // subscription flags and the "NotificationExp2" fetch deadline.
        sp = getApplicationContext().getSharedPreferences("LWG", Context.MODE_PRIVATE);
        // Local station rows, looked up by the notification's destination to find the station UID
        // and the station screen's details.
        dataSql = new DataSql(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = getApplicationContext();
        // The first run happens immediately with no delay, then every 10,000 ms on the Timer's own
        // background thread. The 10-minute throttle is enforced inside MainTask, not by this
        // period.
        timer.scheduleAtFixedRate(new MainTask(), 0, 10000);
        // Keeps the base Service return value, so restart behaviour is whatever Service provides
        // by default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service is only ever started and
        // stopped.
        return null;
    }

    /**
     * Sends one GET request for the notification list and handles the reply asynchronously.
     * MainTask calls it only after moving the fetch deadline forward.
     */
    public void GetNotification(){
        sp = getApplicationContext().getSharedPreferences("LWG", Context.MODE_PRIVATE);
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, SERVER.URL() + "j_sm_notification.php",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects a top-level object with a "Notification" array, and every
                            // entry must carry all eight string fields. A missing field throws
                            // JSONException, which is caught outside the loop, so any entries
                            // after it are skipped for this fetch.
                            JSONArray jsonArray = response.getJSONArray("Notification");
                            for(int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String uid = jsonObject.getString("uid");
                                String title = jsonObject.getString("title");
                                String message = jsonObject.getString("message");
                                String duration = jsonObject.getString("duration");
                                String destination = jsonObject.getString("destination");
                                String mode = jsonObject.getString("mode");
                                String station = jsonObject.getString("station");
                                String date = jsonObject.getString("date");
                                // Column 1 of the matching row is taken as the station UID. With
                                // several matching rows, the last one wins.
                                Cursor resst = dataSql.getStationByUsername(destination);
                                // If no station row matches destination, stationUid stays empty and
                                // the subscription check below reads the bare key "sub".
                                String stationUid = "";
                                while (resst.moveToNext())
                                {
                                    stationUid = resst.getString(1);
                                }
                                sp = getApplicationContext().getSharedPreferences("LWG", Context.MODE_PRIVATE);
                                // Each notification is shown only once; its uid is marked "set" afterwards
                                if(sp.getString(uid,"").equals("")) {
                                    // A duration of "no" means the entry has no end time. Any
                                    // other value must be an end timestamp in the form dd-M-yyyy
                                    // HH:mm:ss.
                                    if (duration.equals("no")) {
                                        sp = getApplicationContext().getSharedPreferences("LWG", Context.MODE_PRIVATE);
                                        // The user must have subscribed to the station, stored as
                                        // "<station UID>sub" = "yes", before anything is shown.
                                        if (sp.getString(stationUid + "sub", "").equals("yes")) {
                                            if (mode.equals("mute")) {
                                                // "mute" selects the silent channel; every other
                                                // mode gets the channel with a ringtone and
                                                // vibration.
                                                SilentNotify(uid,title,message,destination,station,"");
                                            } else {
                                                Notify(uid, title, message, destination, station,"");
                                            }
                                            // The uid is recorded only when the entry is actually
                                            // posted. An entry skipped for lack of a subscription
                                            // is examined again on every later fetch and shows up
                                            // once the user subscribes.
                                            Views(uid);
                                            SharedPreferences.Editor edt = sp.edit();
                                            edt.putString(uid, "set");
                                            edt.commit();
                                        }
                                    } else {
                                        // The current time is rendered as text in the Africa/Accra
                                        // zone and then parsed back with the device-zone
                                        // formatter, just like duration. Both strings are
                                        // therefore compared as wall-clock times in the same zone.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                                        DateTime dt = new DateTime();
                                        org.joda.time.format.DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                                        DateTimeZone d = DateTimeZone.forID("Africa/Accra");
                                        DateTime e = dt.withZone(d);
                                        String now = e.toString(dtf);


                                        try {
                                            Date d1 = sdf.parse(now.toString());
                                            Date d2 = sdf.parse(duration);

                                            //in milliseconds
                                            long diff = d2.getTime() - d1.getTime();

                                            System.out.println("startDate : " + d1);
                                            System.out.println("endDate : " + d2);
                                            System.out.println("different : " + diff);
                                            endd = d2;

                                            // A gap of 183,900,000 ms gives 2 days, 3 hours and 5
                                            // minutes. Each component is truncated toward zero, so
                                            // a negative gap yields components that are zero or
                                            // negative.
                                            long diffSeconds = diff / 1000 % 60;
                                            long diffMinutes = diff / (60 * 1000) % 60;
                                            long diffHours = diff / (60 * 60 * 1000) % 24;
                                            long diffDays = diff / (24 * 60 * 60 * 1000);

                                            elapsedDays = diffDays;
                                            elapsedHours = diffHours;
                                            elapsedMinutes = diffMinutes;

                                        } catch (ParseException elseDiff) {
                                            elseDiff.printStackTrace();
                                        }
                                        // Only notify while the notification has not expired yet
                                        if ((elapsedDays + elapsedHours + elapsedMinutes) >= 1L) {
                                            // At least one whole minute must remain. With 45
                                            // seconds left, days, hours and minutes are all 0, the
                                            // sum is 0 and the entry is not posted.
                                            sp = getApplicationContext().getSharedPreferences("LWG", Context.MODE_PRIVATE);
                                            if (sp.getString(stationUid + "sub", "").equals("yes")) {
                                                if (mode.equals("mute")) {
                                                    SilentNotify(uid,title,message,destination,station,"");
                                                } else {
                                                    Notify(uid, title, message, destination, station,"");
                                                }
                                                Views(uid);
                                                SharedPreferences.Editor edt = sp.edit();
                                                edt.putString(uid, "set");
                                                edt.commit();
                                            }
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // The tag lets the queue cancel this request as a group with others sharing the same tag.
        jsonObjectRequest.setTag("jsoncontact");
        int socketTimeout = 30000;
        // Uses a 30-second timeout with zero retries, so each fetch is a single attempt. Because
        // errors are ignored, the next try only comes after the next 10-minute deadline.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Posts a notification on the sounding channel, then plays a bundled sound and vibrates
     * briefly. uid is accepted but not used here.
     */
    public void Notify(String uid, String messagetopic, String messagebody, String stationuuid, String station, final String version){
        // The current time in milliseconds, cast to int, serves as the ID. Successive
        // notifications therefore get different IDs and stack rather than replace each other.
        int notifyID = (int) Calendar.getInstance().getTimeInMillis();
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // This runs on every call; the system keeps an existing channel with this ID rather than
        // creating a second one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("org.quateto.lw.lwtunes23", "CeTunes", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }

        // The channel ID here must match the one created above, or the notification won't show on
        // Android O and later. The title is fixed, while the topic goes to the ticker and the
        // expanded title.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), "org.quateto.lw.lwtunes23")
                .setAutoCancel(true)
                .setContentTitle("CeTunes")
                .setTicker(messagetopic)
                .setSubText(station)
                .setContentText(messagebody)
                .setSmallIcon(R.drawable.celogo)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(Bitmap.createScaledBitmap(bm, 128, 128, false));

        // The expanded view shows the whole message body, which the collapsed content text may cut
        // off.
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();

            bigText.bigText(messagebody);
            bigText.setBigContentTitle(messagetopic);


        builder.setStyle(bigText);
        // Priority affects how the notification is shown only below Android O; from O onward, the
        // channel importance decides.
        builder.setPriority(Notification.PRIORITY_MAX);
        //view intent
        Intent stationintent = stationIntent(stationuuid, station);
        //Notification intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The back stack is built as MainActivity's declared parents, then MainActivity with the
        // station extras, then the station screen with its own parents. A tap therefore lands on
        // the station screen, and Back returns to the main screen.
        Intent resultintent = new Intent(context, MainActivity.class);
        resultintent.putExtra("station", station);
        resultintent.putExtra("cover", version);
        resultintent.putExtra("uuid", stationuuid);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultintent);
        stackBuilder.addNextIntentWithParentStack(stationintent);
        // The request code comes from the station, so each station keeps its own PendingIntent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(stationuuid.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        // Because the request code is shared per station and FLAG_UPDATE_CURRENT is used, a newer
        // notification for the same station refreshes the extras behind older ones for that
        // station.
        builder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notifyID, builder.build());
        //Sound
        ringtone = RingtoneManager.getRingtone(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/cheerful"));
        // Plays the bundled raw "cheerful" sound directly, separately from any sound the channel
        // itself plays.
        ringtone.play();

        builder.setDefaults(Notification.DEFAULT_VIBRATE);

        //Vibration
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 ms through the Vibrator service, independent of the notification's own
        // settings.
        mVibrator.vibrate(100);
    }

    /**
     * Does the same as Notify but on a second channel whose sound is switched off, and it plays no
     * ringtone and triggers no vibration. The fetched default URI is only stored in
     * notificationSound.
     */
    public void SilentNotify(String uid,String messagetopic, String messagebody, String stationuuid, String station, final String version){
        int notifyID = (int) Calendar.getInstance().getTimeInMillis();
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("org.quateto.lw.lwtunes24", "CeTunes", NotificationManager.IMPORTANCE_HIGH);
            // Passing null for both the sound and its audio attributes makes this channel silent.
            // The setting must be made before the channel is first created.
            channel.setSound(null, null);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "org.quateto.lw.lwtunes24")
                .setAutoCancel(true)
                .setContentTitle("CeTunes")
                .setTicker(messagetopic)
                .setSubText(station)
                .setContentText(messagebody)
                .setSmallIcon(R.drawable.celogo)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(Bitmap.createScaledBitmap(bm, 128, 128, false));

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();

        bigText.bigText(messagebody);
        bigText.setBigContentTitle(messagetopic);


        builder.setStyle(bigText);
        builder.setPriority(Notification.PRIORITY_MAX);

        //view intent
        Intent stationintent = stationIntent(stationuuid, station);
        //Notification intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultintent = new Intent(context, MainActivity.class);
        // Unlike Notify, this also passes the station identifier under "position" to MainActivity.
        resultintent.putExtra("position", stationuuid);
        resultintent.putExtra("station", station);
        resultintent.putExtra("cover", version);
        resultintent.putExtra("uuid", stationuuid);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultintent);
        stackBuilder.addNextIntentWithParentStack(stationintent);
        // Uses the same station-based request code as Notify, so silent and sounding notifications
        // for one station share a PendingIntent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(stationuuid.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notifyID, builder.build());
        //Sound
        notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }




    /**
     * The station screen's intent, with the station's details read from its stored row. Columns
     * are read by position, so this depends on the column order returned by
     * getStationByUsername. If several rows match, the last row's values win.
     */
    private Intent stationIntent(String stationuuid, String station) {
        // These values stay empty strings when no stored row matches stationuuid, and the intent
        // is still built with them.
        String audio = "";
        String cover = "";
        String thumb = "";
        String comments = "";
        String views = "";
        String cuid = "";
        Cursor resst = dataSql.getStationByUsername(stationuuid);
        while (resst.moveToNext())
        {
            cuid = resst.getString(1);
            audio = resst.getString(4);
            thumb = resst.getString(5);
            cover = resst.getString(6);
            comments = resst.getString(7);
            views = resst.getString(8);
        }
        // The cursor is closed here once the last matching row has been read.
        resst.close();

        Intent stationintent = new Intent(context, Station.class);
        stationintent.putExtra("station", station);
        stationintent.putExtra("cover", cover);
        stationintent.putExtra("uuid", stationuuid);
        stationintent.putExtra("thumb", thumb);
        stationintent.putExtra("audio", audio);
        stationintent.putExtra("views", views);
        stationintent.putExtra("comments", comments);
        stationintent.putExtra("uid", cuid);
        return stationintent;
    }

    // Fetches notifications at most once every 10 minutes
    private class MainTask extends TimerTask {
        @Override
        public void run() {
            NetworkUtil util = new NetworkUtil(getApplicationContext());
            // A status of "none" means no connection, so the tick is skipped and the deadline
            // stays unchanged.
            if(!util.getConnectivityStatus().equals("none"))
            {
                // With no deadline stored yet, the first online tick sets a deadline 10 minutes
                // ahead and fetches right away.
                if (sp.getString("NotificationExp2", "").equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                    DateTime dt = new DateTime();
                    org.joda.time.format.DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    DateTimeZone d = DateTimeZone.forID("Africa/Accra");
                    DateTime e = dt.withZone(d);
                    String now = e.toString(dtf);
                    Date d1 = null;
                    try {
                        d1 = sdf.parse(now);
                    } catch (ParseException et) {
                        et.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(d1);
                    // The new deadline is 10 minutes past the current time: 14:55:00 becomes
                    // 15:05:00, and 23:55:00 rolls over to 00:05:00 with the date advanced by
                    // Calendar.
                    cal.add(Calendar.MINUTE, 10);
                    String nowTime = sdf.format(cal.getTime());

                    SharedPreferences.Editor edt = sp.edit();
                    edt.putString("NotificationExp2", nowTime);
                    edt.commit();

                    GetNotification();
                }else{
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                    DateTime dt = new DateTime();
                    org.joda.time.format.DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    DateTimeZone d = DateTimeZone.forID("Africa/Accra");
                    DateTime e = dt.withZone(d);
                    String now = e.toString(dtf);
                    // With a deadline stored, the tick works out the time still left until it,
                    // using the same zone and format as when it was written.
                    String expiry = sp.getString("NotificationExp2","");
                    try {
                        Date d1 = sdf.parse(now.toString());
                        Date d2 = sdf.parse(expiry);

                        //in milliseconds
                        long diff = d2.getTime() - d1.getTime();

                        System.out.println("startDate : " + d1);
                        System.out.println("endDate : " + d2);
                        System.out.println("different : " + diff);
                        endd = d2;

                        long diffSeconds = diff / 1000 % 60;
                        long diffMinutes = diff / (60 * 1000) % 60;
                        long diffHours = diff / (60 * 60 * 1000) % 24;
                        long diffDays = diff / (24 * 60 * 60 * 1000);

                        elapsedDays = diffDays;
                        elapsedHours = diffHours;
                        elapsedMinutes = diffMinutes;

                    } catch (ParseException elseDiff) {
                        elseDiff.printStackTrace();
                    }
                    // A sum of zero or less means under a minute is left or the deadline has
                    // passed. With 30 seconds left, every part is 0 and a fetch happens; with 5
                    // minutes left, the sum is 5 and the tick waits.
                    if((elapsedDays+elapsedHours+elapsedMinutes) <= 0)
                    {
                        // The next deadline counts from now, not from the old deadline, so a long
                        // offline gap leads to a single fetch rather than a series of catch-up
                        // fetches.
                        SimpleDateFormat s = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                        DateTime d1 = new DateTime();
                        org.joda.time.format.DateTimeFormatter dtf1 = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                        DateTimeZone d3 = DateTimeZone.forID("Africa/Accra");
                        DateTime e1 = d1.withZone(d3);
                        String nowt = e1.toString(dtf1);
                        Date d11 = null;
                        try {
                            d11 = s.parse(nowt);
                        } catch (ParseException et) {
                            et.printStackTrace();
                        }
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d11);
                        cal.add(Calendar.MINUTE, 10);
                        String nowTime = s.format(cal.getTime());

                        SharedPreferences.Editor edt = sp.edit();
                        edt.putString("NotificationExp2", nowTime);
                        edt.commit();

                        GetNotification();

                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every MainTask scheduled on this timer. A request already added to the Volley
        // queue can still complete and post notifications.
        timer.cancel();
    }



    /**
     * Sends a one-off GET to the view-count endpoint, with the notification uid appended to the
     * query as is. Both callbacks are empty, so the outcome is ignored and the uid is recorded
     * whether or not the report succeeds.
     */
    public void Views(String data){
        String url = SERVER.URL()+"sm_notification_view_con.php?uid="+data;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
