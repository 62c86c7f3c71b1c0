/*
 * Refreshes news items and station slider banners whenever the service receives a start command
 * and a connection is reported. Run checks connectivity, then News and Banner each queue a
 * one-shot Volley GET. Their listeners walk the "News" or "Slider" array and pass each element to
 * insertVideoList or insertBanner, which build key maps for DataSql. dataSql, created in onCreate,
 * is the state shared by every listener.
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
import com.android.volley.RetryPolicy;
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

public class NewsData2 extends Service {
    DataSql dataSql;
    NetworkUtil networkUtil;
    Timer timer;
    RequestQueue requestQueue;
    SharedPreferences sp;
    Date endd;
    long elapsedDays;
    long elapsedHours;
    long elapsedMinutes;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any start command, so every response listener finds the database helper
        // ready.
        this.dataSql = new DataSql(getApplicationContext());
        this.networkUtil = new NetworkUtil(getApplicationContext());
        // News and Banner fetch the VolleySingleton queue again before adding requests.
        this.requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        this.timer = new Timer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command queues a fresh pair of requests; repeated starts fetch the same data
        // again.
        Run();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so callers must start this service, not bind to it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void Run() {

        NetworkUtil networkUtil = new NetworkUtil(getApplicationContext());
        String status = networkUtil.getConnectivityStatus();
        // With "none", no request is made and stored news and banners stay unchanged until a later
        // start command.
        if (!status.equals("none")) {

            String url = SERVER.URL() + "j_news3.php";
            String url1 = SERVER.URL() + "j_station_slider3.php";

            // Both calls only queue their requests and return. Either response may be saved first,
            // or only one if the other fails.
            News(url);
            Banner(url1);

        }

    }


    /**
     * Expects a "News" array and hands each element, in array order, to insertVideoList.
     */
    public void News(String url) {

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();

        final JsonObjectRequest JsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONArray news = response.getJSONArray("News");


                            int count = 0;
                            while (count < news.length()) {

                                JSONObject jo = news.getJSONObject(count);

                                // All fifteen keys must be present; the first missing one throws,
                                // ends the loop at that entry and leaves earlier entries saved.
                                String uid = jo.getString("uid");
                                String title = jo.getString("title");
                                String puid = jo.getString("puid");
                                String videolink = jo.getString("video_link");
                                String view = jo.getString("view");
                                String thumb = jo.getString("thumb");
                                String comments = jo.getString("comments");
                                String status = jo.getString("status");
                                String likecount = jo.getString("likecount");
                                String commentcount = jo.getString("commentcount");
                                String sharecount = jo.getString("sharecount");
                                String description = jo.getString("description");
                                String date = jo.getString("date");
                                String odr = jo.getString("odr");
                                String downloadable = jo.getString("downloadable");

                                // The argument order follows insertVideoList's signature (puid
                                // before title, date before description), not the order the values
                                // were read.
                                insertVideoList(uid, puid, title, thumb, videolink, view, comments, status, likecount, commentcount, sharecount, date,description,odr,downloadable);

                                count++;
                            }

                        } catch (JSONException e) {
                        }

                    }
                }, new Response.ErrorListener() {
            // Failures and timeouts are dropped without touching stored news.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // Banner and MyProgramsService2.GetMusic use the same tag, so cancelAll("jsoncontact")
        // stops all of them together.
        JsObjRequest.setTag("jsoncontact");

        int socketTimeout = 30000; // 30 seconds
        // One attempt with a 30,000 ms timeout and 0 retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        JsObjRequest.setRetryPolicy(policy);
// Add the request to the RequestQueue.
        requestQueue.add(JsObjRequest);

    }

    /**
     * video_link arrives here as videolink and becomes the videolink key; the rest keep their JSON
     * names. The map goes to DataSql.updatetNews.
     */
    public void insertVideoList(String uid, String puid, String title, String thumb, String videolink, String view, String comments, String status, String likecount, String commentcount, String sharecount, String date,String description,String odr,String downloadable) {

        HashMap<String, String> queryValues = new HashMap<String, String>();

        queryValues.put("uid", uid);
        queryValues.put("title", title);
        queryValues.put("puid", puid);
        queryValues.put("videolink", videolink);
        queryValues.put("view", view);
        queryValues.put("thumb", thumb);
        queryValues.put("comments", comments);
        queryValues.put("status", status);
        queryValues.put("likecount", likecount);
        queryValues.put("commentcount", commentcount);
        queryValues.put("sharecount", sharecount);
        queryValues.put("date", date);
        queryValues.put("description", description);
        queryValues.put("downloadable", downloadable);
        queryValues.put("odr", odr);

dataSql.updatetNews(queryValues);

    }

    /**
     * Same request setup as News, against the slider endpoint, reading the "Slider" array.
     */
    public void Banner(String url) {

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();

        final JsonObjectRequest JsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONArray slides = response.getJSONArray("Slider");


                            int count = 0;
                            while (count < slides.length()) {

                                JSONObject jo = slides.getJSONObject(count);

                                String title = jo.getString("name");
                                String image = jo.getString("art");
                                String uid = jo.getString("uid");
                                String uuid = jo.getString("uuid");
                                String link = jo.getString("link");
                                // date is required by getString even though it is not passed on: a
                                // slide without it ends the loop. name becomes title and art
                                // becomes image.
                                String date = jo.getString("date");
                                String status = jo.getString("status");

                                insertBanner(uid, uuid, title, image, link, status);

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


        JsObjRequest.setTag("jsoncontact");

        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        JsObjRequest.setRetryPolicy(policy);
// Add the request to the RequestQueue.
        requestQueue.add(JsObjRequest);

    }

    /**
     * Builds the six-key map that DataSql.SaveBanner reads, one call per slide.
     */
    public void insertBanner(String uid, String uuid, String title, String image, String link, String status) {

        HashMap<String, String> queryValues = new HashMap<String, String>();
        queryValues.put("uid", uid);
        queryValues.put("title", title);
        queryValues.put("uuid", uuid);
        queryValues.put("link", link);
        queryValues.put("image", image);
        queryValues.put("status", status);

        dataSql.SaveBanner(queryValues);

    }


}
