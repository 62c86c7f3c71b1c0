/*
 * Downloads the church list from the server each time the service is started and replaces the
 * locally stored churches with it. onCreate opens DataSql, and onStartCommand calls Servern.
 * Servern queues one GET on the shared Volley queue. Its response listener clears the stored
 * churches when the "Feed" array has entries, then hands each entry to SaveChurch, which packs the
 * fields into a map for DataSql.UpdateChurch. The error listener does nothing, and deletion
 * happens only inside onResponse, so a failed request leaves the stored rows as they were.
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
import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.SERVER;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class ChurchService extends Service {

    DataSql dataSql;
    SharedPreferences sp;
    RequestQueue requestQueue;

    public ChurchService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // dataSql is built here because onCreate runs before onStartCommand, so it already exists
        // when the response callback uses it.
        dataSql = new DataSql(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        sp = getApplicationContext().getSharedPreferences("LWG", MODE_PRIVATE);
        Servern();
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; a bindService call on this service ends in this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    public void Servern() {
        // The full address is the base from SERVER.URL() with the church endpoint appended.
        String URL = SERVER.URL() + "j_church.php";
        // The queue comes from VolleySingleton, the same source the other services in this package
        // use.
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getJSONArray throws JSONException if "Feed" is missing or is not an array;
                    // control then jumps to the empty catch, so nothing is deleted or saved.
                    JSONArray jsonArray = response.getJSONArray("Feed");


                    // The table is cleared only when at least one entry arrived, so an empty feed
                    // keeps the old churches instead of wiping them.
                    if (jsonArray.length() != 0) {

                        dataSql.DelChurch();

                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        DSG dsg = new DSG();
                        // Every field is read with getString, which throws if the key is absent;
                        // the catch then ends the loop, so entries saved before that one stay and
                        // later ones are skipped.
                        String uid = jsonObject.getString("uid");
                        String title = jsonObject.getString("title");
                        String link = jsonObject.getString("link");
                        String thumb = jsonObject.getString("thumb");
                        String cover = jsonObject.getString("cover");
                        String view = jsonObject.getString("view");
                        String comment = jsonObject.getString("comment");
                        String about = jsonObject.getString("about");
                        String status = jsonObject.getString("status");
                        String username = jsonObject.getString("username");
                        String country = jsonObject.getString("country");
                        String phone = jsonObject.getString("phone");
                        String email = jsonObject.getString("email");
                        String address = jsonObject.getString("address");


                        // Each church is written as soon as it is parsed, one DataSql call per
                        // entry.
                        SaveChurch(uid, title, link, thumb, cover, view, comment, about, status, username, country,
                                phone, email, address);


                    }
                } catch (JSONException e) {


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        // The tag lets the request be cancelled by tag on the queue; EventService and MusicData
        // use the same tag.
        jsonObjectRequest.setTag("jsoncontact");

        // A 30000 ms timeout with 0 retries means one attempt only; a timeout goes to the empty
        // error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);

    }


    public void SaveChurch(String uid, String title, String link, String thumb, String cover, String view

            , String comment, String about, String status, String username, String country, String phone, String email
            , String address
    ) {

        // The map keys are exactly the JSON field names, e.g. the "about" value is stored under
        // "about".
        HashMap<String, String> h = new HashMap<String, String>();
        h.put("uid", uid);
        h.put("thumb", thumb);
        h.put("cover", cover);
        h.put("link", link);
        h.put("title", title);
        h.put("view", view);
        h.put("comment", comment);
        h.put("about", about);
        h.put("status", status);
        h.put("phone", phone);
        h.put("email", email);
        h.put("address", address);
        h.put("username", username);
        h.put("country", country);


        dataSql.UpdateChurch(h);


    }


}
