/*
 * Marks in the "LWG" preferences which stations the stored email address is subscribed to.
 * onCreate reads the email once. Each start command sends one Volley GET to j_subscribers.php with
 * that email, and the response handler sets a "<station_id>sub" flag for each returned station
 * plus a general "subscriptions" flag. The code here only ever sets these flags to "yes" and never
 * removes them.
 */
package org.quateto.lw.lwtunes.Services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Date;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.NetworkUtil;
import org.quateto.lw.lwtunes.SERVER;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class SubscriptionService extends Service {
    String email;
    Timer timer;
    SharedPreferences sp;
    Date endd;
    long elapsedDays,elapsedHours,elapsedMinutes;
    RequestQueue requestQueue;
    NetworkUtil networkUtil;
    DataSql dataSql;
    @Override
    public void onCreate() {
        super.onCreate();
        dataSql=new DataSql(getApplicationContext());
        networkUtil=new NetworkUtil(getApplicationContext());
        requestQueue= VolleySingleton.getsInstance().getRequestQueue();
        sp=getApplicationContext().getSharedPreferences("LWG",MODE_PRIVATE);
        // Read once per service instance, so an email saved later is used only after the service
        // is created again. An absent email becomes an empty query value.
        email=sp.getString("email","");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Uri.encode escapes characters such as '@' and '+' so the whole address travels as one
        // query value.
        Subscription(SERVER.URL() + "j_subscribers.php?email=" + Uri.encode(email));


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    public void Subscription(String url){

        requestQueue= VolleySingleton.getsInstance().getRequestQueue();

        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray=response.getJSONArray("Subscription");


                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        // The value is discarded, but getString throws if "id" is missing, which
                        // ends the loop through the catch below. Stations marked earlier stay
                        // marked.
                        jsonObject.getString("id");

                        final String stationId=jsonObject.getString("station_id");
                        // mark each subscribed station once
                        if(sp.getString(stationId+"sub","").equals("")) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString(stationId + "sub", "yes");
                            editor.commit();

                            SharedPreferences.Editor editor1 = sp.edit();
                            // Written each time a new station is flagged, so it is also "yes"
                            // whenever at least one station flag was set here.
                            editor1.putString("subscriptions", "yes");
                            editor1.commit();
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
        jsonObjectRequest.setTag("jsoncontact");
        // 30000 ms timeout and 0 retries, so each start command makes one attempt.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        if (requestQueue != null) {
            // Cancelled requests do not reach the response handler, so no flags are written after
            // the service is destroyed.
            requestQueue.cancelAll("jsoncontact");
        }
    }



}
