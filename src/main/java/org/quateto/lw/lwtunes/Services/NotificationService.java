/*
 * Runs as a started Android service that polls a server for notifications and posts them to the
 * user. A Timer fires MainTask every 10 seconds. MainTask keeps a next-due time in shared
 * preferences and calls GetNotification about once an hour, and only while the network status is
 * not "none". GetNotification fetches a JSON batch and maps each entry's destination to a screen
 * position. It posts each entry once, through Notify (sound and vibration) or SilentNotify,
 * reports it with Views, and records its uid in preferences so it is never shown again.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.MainActivity;
import org.quateto.lw.lwtunes.NetworkUtil;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.SERVER;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class NotificationService  extends Service {

    Context context;
    DataSql dataSql;
    /**
     * One Timer serves the whole service: each onStartCommand adds another 10-second MainTask
     * schedule to it, and onDestroy cancels every schedule at once.
     */
    Timer timer = new Timer();
    Ringtone ringtone;
    /**
     * Preferences file "LWG" holds "NotificationExp", the next due time as a "dd-M-yyyy HH:mm:ss"
     * string, plus one key per notification uid whose value "set" marks it as already shown.
     */
    SharedPreferences sp;
    AsyncHttpClient client;
    Vibrator mVibrator;
    Notification notification;
    Date endd;
    /**
     * Scratch values shared by MainTask, on the timer thread, and by the GetNotification response
     * handler: each date comparison writes them, then immediately sums them into a total.
     */
    long elapsedDays;
    long elapsedHours;
    long elapsedMinutes;
    Uri notificationUri;

    RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();

        // Opened here so MainTask can read it on the first tick; GetNotification reopens the same
        // file.
        sp = getApplicationContext().getSharedPreferences("LWG", Context.MODE_PRIVATE);
        dataSql = new DataSql(getApplicationContext());


    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId){

        // Notify reads this field, so it can only run after onStartCommand has set it.
        // SilentNotify uses the service itself and has no such need.
        context = getApplicationContext();
        // Delay 0 runs the first check at once, then every 10,000 ms at a fixed rate on the
        // Timer's own background thread.
        timer.scheduleAtFixedRate(new MainTask(), 0, 10000);

        // The base Service implementation returns START_STICKY, so the system may restart the
        // service with a null intent; the intent is not read here.
        return super.onStartCommand(intent, flags, startId);

    }
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service only works when started.
        return null;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops all pending MainTask runs, so no further polling happens
        // after destruction.
        timer.cancel();
    }


    /**
     * Decides on each tick whether an hour has passed since the last fetch, using the stored due
     * time rather than a longer timer period.
     */
    private class MainTask extends TimerTask {

        @Override
        public void run() {

            NetworkUtil networkUtil = new NetworkUtil(getApplicationContext());

            // Offline ticks do nothing at all, not even advance the due time, so the fetch happens
            // on the first connected tick once the time has passed.
            if(!networkUtil.getConnectivityStatus().equals("none")) {

                String firstnot = sp.getString("NotificationExp", "");

                // An empty value means no fetch has been recorded yet: store a due time one hour
                // ahead and fetch immediately.
                if (firstnot.equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");

                    Date date1 = null;


                    org.joda.time.DateTime dt = new org.joda.time.DateTime();
                    org.joda.time.format.DateTimeFormatter fmt = org.joda.time.format.DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    // The current time is rendered as wall-clock text in the Africa/Accra zone,
                    // then parsed back with sdf in the device's default zone. Stored due times
                    // take the same path, so comparisons stay consistent even though the Date
                    // values are shifted.
                    org.joda.time.DateTime jodatime = dt.withZone(org.joda.time.DateTimeZone.forID("Africa/Accra"));
                    String dateInString = jodatime.toString(fmt);

                    try {
                        date1 = sdf.parse(dateInString.toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Next check is due one hour from now
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date1);
                    cal.add(Calendar.MINUTE, 60 );
                    // Saved in the same pattern the else branch parses, so the stored text
                    // round-trips through sdf.
                    String newTime = sdf.format(cal.getTime());


                    SharedPreferences.Editor e = sp.edit();
                    e.putString("NotificationExp", newTime);
                    // commit writes synchronously, so later ticks read the new due time.
                    e.commit();


                    GetNotification();


                } else {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");

                    Date date1 = null;
                    Date date2 = null;

                    org.joda.time.DateTime dt = new org.joda.time.DateTime();
                    org.joda.time.format.DateTimeFormatter fmt = org.joda.time.format.DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    org.joda.time.DateTime jodatime = dt.withZone(org.joda.time.DateTimeZone.forID("Africa/Accra"));
                    String dateInString = jodatime.toString(fmt);
                    // The due time saved by an earlier fetch.
                    String dateInString1 = sp.getString("NotificationExp", "");

                    //Dates to compare
                    String CurrentDate = dateInString;
                    String FinalDate = dateInString1;

                    //Setting dates
                    try {
                        date1 = sdf.parse(CurrentDate.toString());
                        date2 = sdf.parse(FinalDate);

                        //Comparing dates
                        long difference = date2.getTime() - date1.getTime();
                        System.out.println("startDate : " + date1);
                        System.out.println("endDate : " + date2);
                        System.out.println("different : " + difference);

                        endd = date2;


                        // Integer division truncates toward zero, so every part takes the sign of
                        // the difference, and their sum is 0 or less exactly when under 60,000 ms
                        // remain. Example: 45,000 ms ahead gives 0 days, 0 hours, 0 minutes, a sum
                        // of 0, and a fetch. 1,800,000 ms ahead gives 30 minutes, a sum of 30, and
                        // no fetch. 120,000 ms past gives -2 minutes.
                        elapsedDays = difference / (60 * 60 * 24 * 1000);
                        difference -= elapsedDays * (60 * 60 * 24 * 1000);
                        elapsedHours = difference / (60 * 60 * 1000);
                        difference -= elapsedHours * (60 * 60 * 1000);
                        elapsedMinutes = difference / (60 * 1000);
                        difference -= elapsedMinutes * (60 * 1000);
                        long elapsedSconds = difference/(1000);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    //Comparing Days, Hours and Minutes
                    long tottime = elapsedDays + elapsedHours + elapsedMinutes;

                    // The sum only serves as a sign test; the days, hours and minutes are added as
                    // bare counts, not converted to one unit.
                    if (tottime <= 0) {

                        org.joda.time.DateTime dt1 = new org.joda.time.DateTime();
                        org.joda.time.format.DateTimeFormatter fmt1 = org.joda.time.format.DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                        org.joda.time.DateTime jodatime1 = dt1.withZone(org.joda.time.DateTimeZone.forID("Africa/Accra"));
                        String dateInString3 = jodatime1.toString(fmt1);

                        Date date3 = null;
                        try {
                            // Reads the clock again, so the next due time counts from this moment
                            // rather than from the old due time.
                            date3 = sdf.parse(dateInString3);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(date3);
                        cal1.add(Calendar.MINUTE, 60 );
                        // Next fetch is due 60 minutes after now, in the stored string pattern.
                        String newTime1 = sdf.format(cal1.getTime());


                        SharedPreferences.Editor e = sp.edit();
                        e.putString("NotificationExp", newTime1);
                        e.commit();

                        // Runs after the new due time is committed, so ticks during the request
                        // see a future due time and do not fetch again.
                        GetNotification();

                    }


                }

            }
           }

    }



    /**
     * Sends one GET for the notification list and handles each entry in the response callback. It
     * only enqueues the request, so it returns before any notification is posted.
     */
    public void GetNotification() {


        // Reopened so the callback reads the current preference values.
        sp = getApplicationContext().getSharedPreferences("LWG", Context.MODE_PRIVATE);

        String urlJsonArry = SERVER.URL() + "j_notification.php";

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();

        // A null body with GET sends a plain request; the response must be an object with a
        // "Notification" array.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                urlJsonArry, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Parsing json array response
                            // loop through each json object

                            JSONArray jsonArray = response.getJSONArray("Notification");

                            // Entries are handled in array order. A missing key makes getString
                            // throw, and the catch outside the loop skips that entry and all later
                            // ones, while earlier entries stay shown and marked.
                            for (int ii = 0; ii < jsonArray.length(); ii++) {

                                JSONObject entry = jsonArray
                                        .getJSONObject(ii);

                                String uid = entry.getString("uid");
                                String title = entry.getString("title");
                                String message = entry.getString("message");
                                String duration = entry.getString("duration");
                                String destination = entry.getString("destination");
                                String mode = entry.getString("mode");
                                String date = entry.getString("date");

                                int position = 0;

                                // Destination names map to fixed positions: Main 0, News 1,
                                // NewRelease 2, Programs 3, Contact 4, Chat 5. Any other value
                                // falls back to 0.
                                if(destination.equals("Main")){

                                    position = 0 ;

                                }else if(destination.equals("NewRelease")) {

                                    position = 2;

                                }else if(destination.equals("Contact")){
                                    position = 4;

                                }else if(destination.equals("Chat")){
                                    position = 5;

                                }else if(destination.equals("News")){
                                    position = 1;

                                }else if(destination.equals("Programs")){
                                    position = 3;

                                }else{
                                    position = 0;
                                }

                                String firsview = sp.getString("firstnot", "");

                                // Keyed by the server's uid, so the same uid returned by later
                                // fetches finds "set" and is skipped.
                                String notset = sp.getString(uid, "");


                                // Each notification is shown only once
                                if(notset.equals("")){
                                    // "no" means the entry has no deadline and is posted at once.
                                    // Any other value is taken as a deadline string.
                                    if(duration.equals("no")){

                                            if(mode.equals("mute")){

                                                SilentNotify(uid, title, message, position, "", "");


                                            }else{
                                                Notify(uid, title, message, position, "", "");

                                            }

                                        // Reports the view to the server; the reply is not
                                        // awaited.
                                        Views(uid);

                                            SharedPreferences.Editor e = sp.edit();
                                            // Marked only after posting, so an entry that throws
                                            // earlier in the loop is retried on the next fetch.
                                            e.putString(uid, "set");
                                            e.commit();


                                    }else{

                                        // The deadline is parsed in the same pattern and zone
                                        // handling as MainTask, so it is compared as Accra
                                        // wall-clock time.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");

                                        Date date1 = null;
                                        Date date2 = null;

                                        org.joda.time.DateTime dt = new org.joda.time.DateTime();
                                        org.joda.time.format.DateTimeFormatter fmt = org.joda.time.format.DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                                        org.joda.time.DateTime jodatime = dt.withZone(org.joda.time.DateTimeZone.forID("Africa/Accra"));
                                        String dateInString = jodatime.toString(fmt);
                                        String dateInString1 = duration;

                                        //Dates to compare
                                        String CurrentDate = dateInString;
                                        String FinalDate = dateInString1;

                                        //Setting dates
                                        try {
                                            date1 = sdf.parse(CurrentDate.toString());
                                            date2 = sdf.parse(FinalDate);

                                            //Comparing dates
                                            long difference = date2.getTime() - date1.getTime();
                                            System.out.println("startDate : " + date1);
                                            System.out.println("endDate : " + date2);
                                            System.out.println("different : " + difference);

                                            endd = date2;


                                            // The same truncating split as in MainTask: the sum is
                                            // 1 or more only when at least 60,000 ms remain before
                                            // the deadline.
                                            elapsedDays = difference / (60 * 60 * 24 * 1000);
                                            difference -= elapsedDays * (60 * 60 * 24 * 1000);
                                            elapsedHours = difference / (60 * 60 * 1000);
                                            difference -= elapsedHours * (60 * 60 * 1000);
                                            elapsedMinutes = difference / (60 * 1000);
                                            difference -= elapsedMinutes * (60 * 1000);
                                            long elapsedSconds = difference/(1000);



                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }


                                        //Comparing Days, Hours and Minutes
                                        long tottime = elapsedDays + elapsedHours + elapsedMinutes;

                                        // Entries whose deadline is less than a minute away, or
                                        // already past, are not posted and not marked. Each later
                                        // fetch tests them again, and time only moves further past
                                        // the deadline. Example: a deadline 2 hours ahead gives 2
                                        // hours, a sum of 2, and a post.
                                        if (tottime >= 1) {
                                            if(mode.equals("mute")){

                                                SilentNotify(uid, title, message, position, "", "");


                                            }else{
                                                Notify(uid, title, message, position, "", "");

                                            }
                                            Views(uid);

                                            SharedPreferences.Editor e = sp.edit();
                                            e.putString(uid, "set");
                                            e.commit();

                                        }

                                    }


                                 }

                                }



                        } catch (JSONException e) {
                        }



                    }
                }, new Response.ErrorListener() {
            // Network and parse errors are dropped; no due time is reset, so the next attempt
            // waits for the following hour.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

// Adding request to request queue

        req.setTag("jsoncontact");
        // One attempt with a 30 s timeout and no retries. Errors are dropped, and the next try
        // comes only when MainTask calls again.
        int socketTimeout = 30000;//30 seconds
        // The retry count 0 means a timed-out request fails after its one attempt.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);

        // The queue comes from the shared singleton, and the tag "jsoncontact" lets callers cancel
        // by tag.
        requestQueue.add(req);


    }

    /**
     * Posts an expandable notification on the sounding channel, opening MainActivity at the given
     * position. It also plays a bundled sound and vibrates briefly. It reads the context field, so
     * it must run after onStartCommand.
     */
    public void Notify(String uid, String title, String description, int position, String cover, String covername){

        // Casting the millisecond clock to int keeps its low 32 bits, so ids may be negative.
        // Calls in different milliseconds get distinct ids, and their notifications stack instead
        // of replacing each other.
        Integer id = (int) Calendar.getInstance().getTimeInMillis();

        // The launcher icon is scaled to 128 by 128 pixels for the large icon.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // Channels exist only from API 26. Below that, the channel id is ignored and PRIORITY_MAX
        // sets the prominence.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "org.quateto.lw.lwtunes21";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "CeTunes",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not change its importance or sound, so
            // the settings above apply only on first creation.
            manager.createNotificationChannel(channel);
        }

        // "org.quateto.lw.lwtunes21" is the sounding channel. SilentNotify uses
        // "org.quateto.lw.lwtunes22".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(),"org.quateto.lw.lwtunes21")
                .setAutoCancel(true)
//Set Title
                .setContentTitle("CeTunes")
// Set Text
             .setTicker(title)
                .setContentText(description)
// Set Icon
                .setSmallIcon(R.drawable.celogo)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(
                        Bitmap.createScaledBitmap(bmp, 128, 128, false));



// Create BigTextStyle
        NotificationCompat.BigTextStyle builderBigStyle = new NotificationCompat.BigTextStyle();
        // The expanded view shows the entry's title and full message. The collapsed view shows the
        // fixed app heading with the message.
        builderBigStyle.bigText(description);
        builderBigStyle.setBigContentTitle(title);
// Override Builder style with BigTextStyle format
        builder.setStyle(builderBigStyle);
// Prioritize Notification
        builder.setPriority(Notification.PRIORITY_MAX);
//Intent
        Intent intent2 = new Intent(context,
                MainActivity.class);
        // The PendingIntent's request code is the position, so each position keeps its own.
        intent2.putExtra("uid", uid);
        intent2.putExtra("cover", cover);
        // With the position as request code and FLAG_UPDATE_CURRENT, a later notification for the
        // same position replaces these extras. Tapping an older notification then opens with the
        // newest uid.
        intent2.putExtra("position", position);
// Create Stack builder
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
// Create artificial back stack for activity
        Intent intent3 = new Intent(context,
                MainActivity.class);
        // The entry beneath the tapped screen: MainActivity at the same position, without uid or
        // cover.
        intent3.putExtra("position", position);
        // The stack is built in order: MainActivity's manifest parents, intent3, then intent2 with
        // its parents, so Back leads from the tapped screen to intent3.
        stackBuilder.addParentStack(MainActivity.class);
// Add Intent to stack which invokes to Activity
        stackBuilder.addNextIntent(intent3);
// Adds Intent that launches Activity when the user clicks your notification
        stackBuilder.addNextIntentWithParentStack(intent2);
// Declare PendingIntent
        PendingIntent pIntent = stackBuilder.getPendingIntent(position,
                PendingIntent.FLAG_UPDATE_CURRENT);
// Set PendingIntent into Notification
        builder.setContentIntent(pIntent);
// NotificationManager
        NotificationManager notificationmanager = (NotificationManager)  context.getSystemService(Context.NOTIFICATION_SERVICE);
// Build Notification with NotificationManager

        notificationmanager.notify(id, builder.build());
        //Play the bundled notification sound
        ringtone = RingtoneManager.getRingtone(context, Uri.parse("android.resource://" +  context.getPackageName() + "/raw/definite2"));
        // The sound is played directly by the service from the raw resource, separately from any
        // channel sound.
        ringtone.play();
//Enable phone vibrate
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        mVibrator = (Vibrator)  context.getSystemService( Context.VIBRATOR_SERVICE);
        // A direct 100 ms vibration through the system vibrator.
        mVibrator.vibrate(100);
    }

    /**
     * Same as Notify on its own channel, but the channel has no sound and it plays no ringtone and
     * does not vibrate.
     */
    public void SilentNotify(String uid, String title, String description, int position, String cover, String covername){

        // Same id scheme as Notify: low 32 bits of the millisecond clock.
        Integer id = (int) Calendar.getInstance().getTimeInMillis();

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "org.quateto.lw.lwtunes22";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "CeTunes",
                    NotificationManager.IMPORTANCE_HIGH);

            // A null sound makes this channel silent, but only if that holds when the channel is
            // first created.
            channel.setSound(null, null);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Uses the service itself instead of the context field, so this method works before
            // onStartCommand runs.
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"org.quateto.lw.lwtunes22")
                .setAutoCancel(true)
//Set Title
                .setContentTitle("CeTunes")
// Set Text
                .setTicker(title)
                .setContentText(description)
// Set Icon
                .setSmallIcon(R.drawable.celogo)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setLargeIcon(
                        Bitmap.createScaledBitmap(bmp, 128, 128, false));



// Create BigTextStyle
        NotificationCompat.BigTextStyle builderBigStyle = new NotificationCompat.BigTextStyle();
        builderBigStyle.bigText(description);
        builderBigStyle.setBigContentTitle(title);
// Override Builder style with BigTextStyle format
        builder.setStyle(builderBigStyle);
// Prioritize Notification
        builder.setPriority(Notification.PRIORITY_MAX);
//Intent
        Intent intent2 = new Intent(getApplicationContext(),
                MainActivity.class);
        intent2.putExtra("uid", uid);
        intent2.putExtra("cover", cover);
        // Same extras as Notify, and the same sharing of extras by request code applies.
        intent2.putExtra("position", position);
// Create Stack builder
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
// Create artificial back stack for activity
        Intent intent3 = new Intent(getApplicationContext(),
                MainActivity.class);
        intent3.putExtra("position", position);
        stackBuilder.addParentStack(MainActivity.class);
// Add Intent to stack which invokes to Activity
        stackBuilder.addNextIntent(intent3);
// Adds Intent that launches Activity when the user clicks your notification
        stackBuilder.addNextIntentWithParentStack(intent2);
// Declare PendingIntent
        PendingIntent pIntent = stackBuilder.getPendingIntent(position,
                PendingIntent.FLAG_UPDATE_CURRENT);
// Set PendingIntent into Notification
        builder.setContentIntent(pIntent);
// NotificationManager
        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
// Build Notification with NotificationManager

        notificationmanager.notify(id, builder.build());

        notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


    }

    /**
     * Sends a GET reporting that the given uid was shown, using a new client each call. Both
     * success and failure handlers are empty, so the result never affects posting or marking.
     */
    public void Views(String uid) {


        // The uid is appended as the value of the "uid" query parameter, exactly as received in
        // the JSON entry.
        String url = SERVER.URL() + "cetunes_notification_view_con.php?uid=" + uid;

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {


            }



            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {



            }
        });



    }




}
