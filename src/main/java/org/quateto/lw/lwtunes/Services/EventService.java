/*
 * Downloads the event list from the server on each service start and replaces the locally stored
 * events with it. onCreate opens DataSql, and onStartCommand calls ServerEvents. ServerEvents
 * queues a single GET. Its listener clears stored events when the "Events" array is non-empty and
 * passes each parsed entry to InsertEvent, which builds a key/value map for DataSql.updatetEvents.
 * Request errors reach an empty listener, and JSON errors reach an empty catch, so neither
 * produces any output or state change beyond rows already written.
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

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.SERVER;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class EventService extends Service {
    DataSql dataSql;
    SharedPreferences sp;
    RequestQueue requestQueue;

    public EventService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created before onStartCommand can run, so the response callback always finds dataSql
        // set.
        dataSql = new DataSql(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        sp = getApplicationContext().getSharedPreferences("LWG", MODE_PRIVATE);
        ServerEvents();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; binding to this service ends in this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    public void ServerEvents() {
        // The events endpoint is appended to the shared server base URL.
        String URL = SERVER.URL() + "j_events.php";
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A missing or non-array "Events" key throws JSONException, which skips both
                    // the delete and the inserts.
                    JSONArray jsonArray = response.getJSONArray("Events");


                    // Only a non-empty list clears the old events, so an empty reply keeps what is
                    // stored.
                    if (jsonArray.length() != 0) {

                        dataSql.DelEvents();

                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws on any missing key; the catch then stops the loop with
                        // earlier events already inserted.
                        String uid = jsonObject.getString("uid");
                        String uuid = jsonObject.getString("uuid");
                        String title = jsonObject.getString("title");
                        String cover = jsonObject.getString("cover");
                        String type = jsonObject.getString("type");
                        String link = jsonObject.getString("link");
                        String status = jsonObject.getString("status");
                        String views = jsonObject.getString("views");
                        String odr = jsonObject.getString("odr");
                        String date = jsonObject.getString("date");
                        String description = jsonObject.getString("description");
                        String phone = jsonObject.getString("phone");
                        String email = jsonObject.getString("email");

                        // The arguments follow InsertEvent's parameter order, not the order the
                        // fields are read in; for example, description comes seventh here but was
                        // read eleventh.
                        InsertEvent(uid, uuid, title, cover, type, link, description, status, email, phone, odr, views, date);


                    }
                } catch (JSONException e) {


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        // This tag is shared with ChurchService and MusicData, so a cancel by this tag affects all
        // of them.
        jsonObjectRequest.setTag("jsoncontact");

        // One attempt with a 30000 ms timeout and no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);

    }


    public void InsertEvent(String uid, String uuid, String title, String cover, String type, String link,
                            String description, String status, String email, String phone, String odr, String views, String date

    ) {

        // Every key equals the JSON field it came from; for example, "odr" and "views" are stored
        // under those same names.
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("uid", uid);
        h.put("uuid", uuid);
        h.put("title", title);
        h.put("cover", cover);
        h.put("type", type);
        h.put("link", link);
        h.put("description", description);
        h.put("status", status);
        h.put("email", email);
        h.put("phone", phone);
        h.put("odr", odr);
        h.put("date", date);
        h.put("views", views);

        // One DataSql call per event, made inside the loop in ServerEvents.
        dataSql.updatetEvents(h);


    }
}
