/*
 * Polls on a background Timer every 10 seconds and refreshes the program data from the server at
 * most about once per 10 minutes while a network is available. The expiry time is kept in the
 * "LWG" preferences under "Programs1Exp". MainTask compares it with the current Accra clock time.
 * When none is stored, or under a minute remains, MainTask writes a new expiry 10 minutes ahead
 * and queues two GETs. GetMusic saves each program channel through InsertMusic into
 * DataSql.SaveProgram, and GetMusicList saves each track through InsertMusicList into
 * DataSql.SaveProgramsList. Nothing is deleted before these saves. onDestroy cancels the timer.
 */
package org.quateto.lw.lwtunes.Services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.format.DateUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.NetworkUtil;
import org.quateto.lw.lwtunes.SERVER;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class MyProgramsService extends Service {

    DataSql dataSql;
    SharedPreferences sp;
    RequestQueue requestQueue;
    Timer timer = new Timer();
    Date endd;
    Uri notificationUri;
    Notification notification;
    Ringtone ringtone;

    /**
     * Instance fields, so the values from the last successful parse carry over to later ticks when
     * parsing fails.
     */
    long elapsedDays;
    long elapsedHours;
    long elapsedMinutes;

    AsyncHttpClient client;

    Vibrator mVibrator;


    public MyProgramsService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // DataSql is opened before the timer can start in onStartCommand, so MainTask and the
        // callbacks always find it.
        dataSql = new DataSql(getApplicationContext());
        timer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // sp must be assigned before the task is scheduled on the next line, because MainTask
        // reads it on its first run.
        sp = getApplicationContext().getSharedPreferences("LWG", MODE_PRIVATE);

        // Delay 0 and period 10000 ms: the first check runs at once, then every 10 s on the
        // Timer's own thread. Each start command schedules one more MainTask on this same Timer.
        timer.scheduleAtFixedRate(new MainTask(), 0, 10000);


        return super.onStartCommand(intent, flags, startId);
    }

    // Refetches the programs whenever the stored expiry time (Accra time) has passed, then sets it 10 minutes ahead.
    private class MainTask extends TimerTask {

        @Override
        public void run() {


            NetworkUtil networkUtil = new NetworkUtil(getApplicationContext());
            String s = networkUtil.getConnectivityStatus();
            // With no connection the tick does nothing, and the expiry is left untouched until a
            // later tick finds a network.
            if (!s.equals("none")) {

                // getString returns the "" default when no expiry has been saved yet, so this
                // branch handles the first run.
                if (sp.getString("Programs1Exp", "").equals("")) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                    DateTime dt = new DateTime();
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    // The current time is formatted in the Africa/Accra zone and then parsed by
                    // sdf in the device's default zone. This yields the Accra wall-clock reading
                    // as a Date: an Accra time of 14:05:00 becomes 14:05:00 local. The stored
                    // expiry is built the same way, so the two compare consistently.
                    String nowText = dt.withZone(DateTimeZone.forID("Africa/Accra")).toString(fmt);

                    Date startDate = null;

                    try {

                        // If parsing fails, the catch only prints the trace, and startDate stays
                        // null when it reaches setTime below.
                        startDate = sdf.parse(nowText);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar startTime = Calendar.getInstance();
                    startTime.setTime(startDate);
                    // The expiry is now plus 10 minutes, e.g. 14:05:00 becomes a stored 14:15:00.
                    startTime.add(Calendar.MINUTE, 10);


                    SimpleDateFormat DateFormat = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                    String newDate = DateFormat.format(startTime.getTime());

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("Programs1Exp", newDate);
                    // commit writes synchronously, so the next tick, 10 s later, already sees the
                    // new expiry and does not refetch.
                    editor.commit();

                    // Both requests are queued independently; neither waits for the other's
                    // response.
                    GetMusic();
                    GetMusicList();


                } else {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                    DateTime dt = new DateTime();
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    String nowText = dt.withZone(DateTimeZone.forID("Africa/Accra")).toString(fmt);

                    String expiry = sp.getString("Programs1Exp", "");

                    Date startDate = null;
                    Date endDate = null;
                    try {

                        startDate = sdf.parse(nowText);
                        endDate = sdf.parse(expiry);
                        // The milliseconds left until expiry; this is negative once the expiry has
                        // passed.
                        long difference = endDate.getTime() - startDate.getTime();
                        // This will output the total days, hours, minutes, seconds from the milliseconds difference.
                        System.out.println("startDate : " + startDate);
                        System.out.println("endDate : " + endDate);
                        System.out.println("different : " + difference);

                        endd = endDate;

                        // Integer division and remainder split the difference into whole days,
                        // hours and minutes, truncating toward zero. With an expiry of 14:15:00, a
                        // now of 14:09:30 gives 330000 ms, which is 0 days, 0 hours and 5 minutes.
                        // A now of 14:14:30 gives 30000 ms, so all three are 0. A now of 14:16:00
                        // gives -60000 ms, so the minutes are -1.
                        elapsedDays = difference / DateUtils.DAY_IN_MILLIS;
                        difference = difference % DateUtils.DAY_IN_MILLIS;

                        elapsedHours = difference / DateUtils.HOUR_IN_MILLIS;
                        difference = difference % DateUtils.HOUR_IN_MILLIS;

                        elapsedMinutes = difference / DateUtils.MINUTE_IN_MILLIS;
                        difference = difference % DateUtils.MINUTE_IN_MILLIS;

                        long elapsedSeconds = difference / 1000;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The sum is at most 0 when less than a whole minute remains or the expiry has
                    // passed. At 14:14:30 in the example above, the refetch fires 30 s early.
                    if (elapsedDays + elapsedHours + elapsedMinutes <= 0) {
                        DateTime dt2 = new DateTime();
                        DateTimeFormatter fmt2 = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                        // The current Accra time is read again so the new expiry counts from this
                        // moment.
                        String nowText2 = dt2.withZone(DateTimeZone.forID("Africa/Accra")).toString(fmt2);
                        Date startDate2 = null;


                        try {
                            startDate2 = sdf.parse(nowText2);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar startTime = Calendar.getInstance();
                        startTime.setTime(startDate2);
                        startTime.add(Calendar.MINUTE, 10);


                        SimpleDateFormat DateFormat = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");
                        String newDate = DateFormat.format(startTime.getTime());

                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("Programs1Exp", newDate);
                        // Saving the new expiry before queueing the requests keeps later ticks
                        // from firing duplicates while these requests are in flight.
                        editor.commit();

                        GetMusic();
                        GetMusicList();


                    }


                }
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a bind yields no interface, unlike the other services here, which
        // throw.
        return null;
    }

    public void GetMusic() {
        String URL = SERVER.URL() + "j_programs_channel3.php";
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The channel list arrives under "Programs"; a missing key skips every insert
                    // through the empty catch.
                    JSONArray jsonArray = response.getJSONArray("Programs");


                    jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        String uid = jsonObject.getString("uid");
                        String artistName = jsonObject.getString("artist_name");
                        String albumCover = jsonObject.getString("album_cover");
                        String thumbNail = jsonObject.getString("thumb_nail");
                        String albumName = jsonObject.getString("album_name");
                        String albumCount = jsonObject.getString("album_count");
                        String status = jsonObject.getString("status");
                        String description = jsonObject.getString("description");


                        // Saved row by row as parsed, with no delete first; a getString failure
                        // stops the loop after the rows already saved.
                        InsertMusic(uid, artistName, albumCover, thumbNail, albumName, albumCount, status, description);
                    }
                } catch (JSONException e) {


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        jsonObjectRequest.setTag("jsoncontact");

        // One attempt with a 30000 ms timeout, no retries; failures go to the empty error
        // listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }

    public void InsertMusic(String uid, String artist, String cover, String thumb, String album, String count, String status, String description) {
        // Keys are shortened from the JSON names: "artist_name" becomes "artist", "album_cover"
        // becomes "cover", "thumb_nail" becomes "thumb", "album_name" becomes "album" and
        // "album_count" becomes "count".
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("uid", uid);
        h.put("artist", artist);
        h.put("cover", cover);
        h.put("thumb", thumb);
        h.put("album", album);
        h.put("count", count);
        h.put("status", status);
        h.put("description", description);

        dataSql.SaveProgram(h);

    }

    public void GetMusicList() {
        String URL = SERVER.URL() + "j_programs3.php";
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The track list uses the same "Programs" key as GetMusic but from a different
                    // endpoint.
                    JSONArray jsonArray = response.getJSONArray("Programs");


                    jsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        String uid = jsonObject.getString("uid");
                        String puid = jsonObject.getString("puid");
                        String artistName = jsonObject.getString("artist_name");
                        String albumCover = jsonObject.getString("album_cover");
                        String thumbNail = jsonObject.getString("thumb_nail");
                        String albumName = jsonObject.getString("album_name");
                        String trackName = jsonObject.getString("track_name");
                        String trackLink = jsonObject.getString("track_link");
                        String status = jsonObject.getString("status");
                        String viewCount = jsonObject.getString("view_count");


                        // Each track carries puid as well as its own uid, and both are passed
                        // through unchanged to InsertMusicList.
                        InsertMusicList(uid, artistName, albumCover, thumbNail, albumName, trackName, trackLink, puid, status, viewCount);
                    }
                } catch (JSONException e) {


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        // A tag distinct from GetMusic's, so the track-list request can be cancelled on its own.
        jsonObjectRequest.setTag("jsoncontact2");

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }

    public void InsertMusicList(String uid, String artist, String cover, String thumb, String album, String track, String link, String puid, String status, String views) {
        // As in InsertMusic, names are shortened: "track_name" becomes "track", "track_link"
        // becomes "link" and "view_count" becomes "views".
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("uid", uid);
        h.put("artist", artist);
        h.put("cover", cover);
        h.put("thumb", thumb);
        h.put("album", album);
        h.put("track", track);
        h.put("link", link);
        h.put("puid", puid);
        h.put("status", status);
        h.put("views", views);

        dataSql.SaveProgramsList(h);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops every MainTask scheduled on it; a tick already running still
        // finishes, and requests already queued still deliver.
        timer.cancel();
    }
}
