/*
 * Downloads program channels and their track lists from two server endpoints and writes each
 * returned JSON entry into the local database through DataSql. GetMusic and GetMusicList each
 * queue a one-shot Volley GET request, and their response listeners pass every array element to
 * InsertMusic or InsertMusicList. Those methods rename the fields into the maps that DataSql
 * expects. MainTask, a TimerTask, keeps a ten-minute expiry stamp in the "LWG" preferences under
 * Programs1Exp and repeats both downloads when the stamp is missing or due, but only while a
 * connection is reported. It reads sp, which is set in onStartCommand.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class MyProgramsService2 extends Service {
    DataSql dataSql;
    Timer timer = new Timer();
    RequestQueue requestQueue;
    AsyncHttpClient client;
    SharedPreferences sp;
    Ringtone ringtone;
    Vibrator mVibrator;
    Notification notification;
    Uri notificationUri;
    Date endd;
    /**
     * These are fields, not locals, so a failed parse in MainTask leaves the previous run's values
     * in place and the refresh check uses them. They start at 0, so a parse failure before any
     * successful run counts as due.
     */
    long elapsedDays;
    long elapsedHours;
    long elapsedMinutes;

    @Override
    public void onCreate() {
        super.onCreate();
        // dataSql must exist before any response listener runs. Requests are only queued from
        // onStartCommand or MainTask, both after onCreate, so InsertMusic and InsertMusicList
        // always find it set.
        dataSql = new DataSql(getApplicationContext());
        this.timer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // sp is assigned here, not in onCreate, so MainTask can only read it after at least one
        // start command.
        sp = this.getApplicationContext().getSharedPreferences("LWG", MODE_PRIVATE);
        // Both downloads start on every start command, regardless of the stored expiry and of
        // connectivity. They run independently, so either table may be updated first, or only one
        // of them.
        GetMusic();
        GetMusicList();

        // The inherited return value decides what the system does with this service if its process
        // is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Queues one GET to the channel endpoint and returns at once. On success, each element of
     * "Programs" is saved through InsertMusic in array order.
     */
    public void GetMusic() {
        final String url = SERVER.URL() + "j_programs_channel3.php";
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        final JsonObjectRequest JsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // A missing "Programs" key or a non-array value throws JSONException
                            // into the catch below, so nothing from this response is saved.
                            JSONArray programs = response.getJSONArray("Programs");

                            int count = 0;
                            while (count < programs.length()) {

                                JSONObject jo = programs.getJSONObject(count);

                                // getString throws on any absent key, which ends the loop at that
                                // entry; entries before it are already saved and later ones are
                                // not. Numeric values such as album_count come back as text.
                                String uid = jo.getString("uid");
                                String artist = jo.getString("artist_name");
                                String cover = jo.getString("album_cover");
                                String thumb = jo.getString("thumb_nail");
                                String album = jo.getString("album_name");
                                String albumCount = jo.getString("album_count");
                                String status = jo.getString("status");
                                String description = jo.getString("description");

                                InsertMusic(uid, artist, cover, thumb, album, albumCount, status, description);

                                count++;
                            }

                        } catch (JSONException e) {
                        }

                    }
                }, new Response.ErrorListener() {
            // A network failure, timeout or HTTP error is ignored here: the database keeps its old
            // rows until the next call.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // The tag lets RequestQueue.cancelAll("jsoncontact") drop this request. NewsData2 puts the
        // same tag on its requests, so one such cancel affects all of them.
        JsObjRequest.setTag("jsoncontact");

        int socketTimeout = 30000; // 30 seconds
        // A 30,000 ms timeout with 0 retries gives exactly one attempt; a response slower than 30
        // s goes to the error listener. The backoff multiplier only scales retries, so it has no
        // effect here.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        JsObjRequest.setRetryPolicy(policy);
// Add the request to the RequestQueue.
        requestQueue.add(JsObjRequest);

    }

    /**
     * Renames JSON fields to the keys DataSql.SaveProgram reads: artist_name becomes artist,
     * album_cover cover, thumb_nail thumb, album_name album and album_count count.
     */
    public void InsertMusic(String uid, String artist, String cover, String thumb, String album, String count, String status, String description) {

        HashMap<String, String> queryValues = new HashMap<String, String>();

        queryValues.put("uid", uid);
        queryValues.put("artist", artist);
        queryValues.put("cover", cover);
        queryValues.put("thumb", thumb);
        queryValues.put("album", album);
        queryValues.put("count", count);
        queryValues.put("status", status);
        queryValues.put("description", description);

        dataSql.SaveProgram(queryValues);

    }

    /**
     * Same flow as GetMusic, against the track list endpoint. Its tag, "jsoncontact2", lets it be
     * cancelled apart from GetMusic.
     */
    public void GetMusicList() {
        final String url = SERVER.URL() + "j_programs3.php";
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        final JsonObjectRequest JsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONArray programs = response.getJSONArray("Programs");

                            int count = 0;
                            while (count < programs.length()) {

                                JSONObject jo = programs.getJSONObject(count);

                                String uid = jo.getString("uid");
                                String puid = jo.getString("puid");
                                String artist = jo.getString("artist_name");
                                String cover = jo.getString("album_cover");
                                String thumb = jo.getString("thumb_nail");
                                String album = jo.getString("album_name");
                                String track = jo.getString("track_name");
                                String link = jo.getString("track_link");
                                String status = jo.getString("status");
                                String views = jo.getString("view_count");

                                // puid is read second but passed eighth to match InsertMusicList's
                                // parameter order; reordering one side needs the other changed
                                // too.
                                InsertMusicList(uid, artist, cover, thumb, album, track, link, puid, status, views);

                                count++;
                            }

                        } catch (JSONException e) {
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        JsObjRequest.setTag("jsoncontact2");

        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        JsObjRequest.setRetryPolicy(policy);
// Add the request to the RequestQueue.
        requestQueue.add(JsObjRequest);

    }

    /**
     * Builds the map for DataSql.SaveProgramsList. track_name becomes track, track_link link and
     * view_count views; the other renames match InsertMusic.
     */
    public void InsertMusicList(String uid, String artist, String cover, String thumb, String album, String track, String link, String puid, String status, String views) {

        HashMap<String, String> queryValues = new HashMap<String, String>();

        queryValues.put("uid", uid);
        queryValues.put("artist", artist);
        queryValues.put("cover", cover);
        queryValues.put("thumb", thumb);
        queryValues.put("album", album);
        queryValues.put("track", track);
        queryValues.put("link", link);
        queryValues.put("puid", puid);
        queryValues.put("status", status);
        queryValues.put("views", views);

        dataSql.SaveProgramsList(queryValues);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be used through start commands.
        return null;
    }

    /**
     * Both "now" and the stored expiry pass through the same pattern. They are formatted as
     * Africa/Accra wall time, then parsed by SimpleDateFormat in the device's default zone, so
     * their difference is consistent even when the device zone differs.
     */
    private class MainTask extends TimerTask {
        public void run() {
            NetworkUtil networkUtil = new NetworkUtil(getApplicationContext());
            String status = networkUtil.getConnectivityStatus();
            // When the status is "none", the run does nothing and the expiry stays as it is, so
            // the first connected run after it falls due refreshes.
            if (!status.equals("none")) {
                // An absent or empty stamp marks the first run: it stores now plus ten minutes and
                // downloads at once.
                if (sp.getString("Programs1Exp", "").equals("")) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");


                    DateTime now = new DateTime();
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    // For example, an Accra wall time of 14:20:05 formats with that time and a
                    // one- or two-digit month, and parsing it back yields a Date at 14:20:05 in
                    // the device zone.
                    String nowText = now.withZone (DateTimeZone.forID( "Africa/Accra" )).toString(formatter);


                    Date date = null;
                    try {
                        date = dateFormat.parse(nowText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar carries the overflow, so 23:55:00 plus ten minutes becomes 00:05:00
                    // with the day part advanced.
                    calendar.add(Calendar.MINUTE, 10);
                    String dateString = dateFormat.format(calendar.getTime());

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("Programs1Exp", dateString);
                    // commit writes synchronously, so the new stamp is stored before the downloads
                    // are queued.
                    editor.commit();

                    GetMusic();
                    GetMusicList();

                } else {


                    SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");

                    Date startDate;
                    Date endDate;

                    DateTime now = new DateTime();
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                    String nowText = now.withZone (DateTimeZone.forID( "Africa/Accra" )).toString(formatter);

                    String exp = sp.getString("Programs1Exp", "");
                    long different;
                    try {
                        startDate = sdf.parse(nowText);
                        endDate = sdf.parse(exp);
                        // Positive while the expiry is ahead, negative once it has passed.
                        different = endDate.getTime() - startDate.getTime();

                        System.out.println("startDate : " + startDate);
                        System.out.println("endDate : " + endDate);
                        System.out.println("different : " + different);

                        endd = endDate;


                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;

                        // Worked example: 250,000 ms gives 0 days and 0 hours, then 4 minutes with
                        // 10,000 ms left, which gives 10 seconds.
                        elapsedDays = different / daysInMilli;
                        different = different % daysInMilli;

                        elapsedHours = different / hoursInMilli;
                        different = different % hoursInMilli;

                        elapsedMinutes = different / minutesInMilli;
                        different = different % minutesInMilli;

                        long elapsedSeconds = different / secondsInMilli;

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Seconds are left out, so this holds exactly when less than one full minute
                    // remains or the stamp has passed. 59,999 ms gives 0 minutes and refreshes,
                    // while 60,000 gives 1 and waits. Java division truncates toward zero and
                    // every part keeps the sign of the difference: -30,000 gives 0 minutes and
                    // -3,600,000 gives -1 hour, both refreshing.
                    if ((elapsedDays + elapsedHours + elapsedMinutes) <= 0) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy HH:mm:ss");


                        DateTime now2 = new DateTime();
                        DateTimeFormatter formatter2 = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
                        String nowText2 = now2.withZone (DateTimeZone.forID( "Africa/Accra" )).toString(formatter2);


                        Date date2 = null;
                        try {
                            date2 = dateFormat.parse(nowText2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar c = Calendar.getInstance();
                        c.setTime(date2);
                        c.add(Calendar.MINUTE, 10);
                        // The new expiry counts from the current time, not from the old stamp, so
                        // any delay between runs pushes later refreshes back.
                        String dateString = dateFormat.format(c.getTime());

                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("Programs1Exp", dateString);
                        editor.commit();

                        GetMusic();
                        GetMusicList();
                    }

                }

            }

        }
    }

}
