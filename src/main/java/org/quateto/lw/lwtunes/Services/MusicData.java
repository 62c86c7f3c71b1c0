/*
 * Fetches the new-release track list when the service starts, but only if the device reports a
 * network connection. Run checks connectivity and builds the request URL. Music sends a GET and,
 * on success, clears stored music when the "NewR" array has entries. Each entry then goes to
 * insertVideoList, which renames several fields before passing a map to DataSql.updatetMusic.
 * Request failures and JSON errors end in empty handlers.
 */
package org.quateto.lw.lwtunes.Services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.NetworkUtil;
import org.quateto.lw.lwtunes.SERVER;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class MusicData extends Service {
    DataSql dataSql;
    SharedPreferences sp;
    RequestQueue requestQueue;
    NetworkUtil networkUtil;

    public MusicData() {
    }

    Date endd;

    long elapsedDays;
    long elapsedHours;
    long elapsedMinutes;
    Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();

        // DataSql must exist before any response arrives; onCreate runs before onStartCommand, so
        // it does.
        dataSql = new DataSql(getApplicationContext());
        networkUtil = new NetworkUtil(getApplicationContext());
        this.requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        timer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command triggers one fresh connectivity check and at most one request.
        Run();
        return super.onStartCommand(intent, flags, startId);
    }

    private void Run() {

        NetworkUtil networkUtil = new NetworkUtil(getApplicationContext());
        // getConnectivityStatus returns a string; "none" means no network and skips the fetch, and
        // any other value lets it proceed.
        String status = networkUtil.getConnectivityStatus();
        if (!status.equals("none")) {
            String url = SERVER.URL();

            // The endpoint and its query string are appended to the server base URL and passed to
            // Music as a whole.
            Music(url + "j_new_release.php?salt=power");
        }
    }

    /**
     * Sends one GET to the URL built in Run. The queue comes from VolleySingleton, as in onCreate.
     */
    public void Music(String URL) {
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // If "NewR" is absent or not an array, JSONException jumps to the empty catch
                    // before anything is deleted.
                    JSONArray jsonArray = response.getJSONArray("NewR");


                    // The stored list is cleared only when at least one release arrived, so an
                    // empty reply preserves it.
                    if (jsonArray.length() > 0) {

                        dataSql.DelMusic();

                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        // Each getString throws on a missing key; the catch then ends the loop
                        // with earlier tracks already saved.
                        String track = jsonObject.getString("track_name");
                        String artist = jsonObject.getString("artist");
                        String uid = jsonObject.getString("uid");
                        String description = jsonObject.getString("description");
                        String link = jsonObject.getString("link");
                        String views = jsonObject.getString("view");
                        String art = jsonObject.getString("art");
                        String downloads = jsonObject.getString("downloads");
                        String downloadable = jsonObject.getString("downloadable");

                        // Status is passed as an empty string, and insertVideoList writes an empty
                        // status anyway.
                        insertVideoList(uid, track, artist, description, link, art, views, "", downloads, downloadable);


                    }
                } catch (JSONException e) {


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        // Same tag as the church and event requests, so a cancel by this tag covers all three.
        jsonObjectRequest.setTag("jsoncontact");

        // One attempt with a 30000 ms timeout, no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);

    }

    public void insertVideoList(String uid, String track, String artist, String details, String audio, String art,
                                String view, String status, String downloads, String downloadable) {

        // Several keys differ from the JSON names: "track_name" goes to "track", "description" to
        // "details", and "link" to "audio"; "view", "art", "downloads" and "downloadable" keep
        // their names.
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("uid", uid);
        h.put("track", track);
        h.put("view", view);
        h.put("art", art);
        h.put("details", details);
        // Always stores an empty status, whatever the status argument holds.
        h.put("status", "");

        h.put("artist", artist);
        h.put("downloads", downloads);
        h.put("audio", audio);
        h.put("downloadable", downloadable);
        dataSql.updatetMusic(h);


    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; a bind attempt ends in this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
