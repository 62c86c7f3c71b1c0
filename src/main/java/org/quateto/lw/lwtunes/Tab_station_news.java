/*
 * Shows a list of station news items fetched as JSON from the server and lets the user reload it.
 * onCreateView stores its widgets in static fields and starts a first load through the static Data
 * method, which the swipe handler, the retry button and both timer-based refresh methods also
 * call. Data empties the list, queues a Volley GET tagged "jsoncontact", and fills a new adapter
 * from the "News" array; a parse or request error shows the retry layer instead. onStop and
 * onDestroy cancel requests with that tag.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInLeftAnimator;
import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.StationNewsListAdapter;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.Services.NewsData2;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class Tab_station_news extends Fragment {

    /**
     * Widgets, adapter and context are static so Data can run without an instance; they refer to
     * whichever view this fragment inflated last.
     */
    static StationNewsListAdapter newsListAdapter;

    // Volley's request queue variable
    static RequestQueue requestQueue;

    static SlideInBottomAnimationAdapter ani,ani2;

    static RecyclerView recyclerView,recyclerView2;
    static String uid,username;
    static Button btn_con;
    static ProgressBar cProgress;
    static RelativeLayout con_layer;
    static SwipeRefreshLayout swipeRefreshLayout;
    static Context context;
    static FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_news, container, false);
        context=getActivity();

    recyclerView = (RecyclerView)rootView.findViewById(R.id.new_rec);


    btn_con=(Button)rootView.findViewById(R.id.btn_cont);

    con_layer=(RelativeLayout)rootView.findViewById(R.id.con_layer);

    cProgress=(ProgressBar)rootView.findViewById(R.id.progress);

    swipeRefreshLayout =(SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
    // The pull must travel 400 pixels before onRefresh fires.
    swipeRefreshLayout.setDistanceToTriggerSync(400);
    swipeRefreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Offline, the indicator is stopped at once, since no request is made that
                    // would stop it later.
                    NetworkUtil networkUtil = new NetworkUtil(context);
                    String status = networkUtil.getConnectivityStatus();
                    if (status.equals("none")) {
                        Message.message(context,"No internet");
                        swipeRefreshLayout.setRefreshing(false);
                    }else{
                        // The argument has no effect: Data always builds its own URL.
                        Data("");
                    }

                }
            }
    );


    // This load is queued before the connectivity check below, so offline it ends in the error
    // listener, which shows the retry layer.
    Data(SERVER.URL()+"j_news.php");

        btn_con.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Data(SERVER.URL()+"j_news.php");
            // The retry layer is hidden after queuing; it reappears if this attempt also fails.
            con_layer.setVisibility(View.GONE);
        }
    });


    NetworkUtil networkUtil = new NetworkUtil(context);
    String status = networkUtil.getConnectivityStatus();
    if (status.equals("none")) {
        Message.message(context,"No internet");
    }else{
        // Data has already shown the spinner; the response callbacks hide it.
        cProgress.setVisibility(View.VISIBLE);


    }
        return rootView;
    }

    /**
     * Each call attaches a fresh adapter over a new empty list first, so old items vanish before
     * the reply arrives.
     */
    public static void Data(String url){
        cProgress.setVisibility(View.VISIBLE);
        final List<VideoListModel> listDocument=new ArrayList<>();
        newsListAdapter = new StationNewsListAdapter(context,listDocument);
        ani = new SlideInBottomAnimationAdapter(newsListAdapter);
        recyclerView.setAdapter(ani);

        // The url argument is replaced here, so every call requests j_station_news.php for the
        // static username; Data("") and Data(SERVER.URL()+"j_news.php") send the same request.
        url=SERVER.URL()+"j_station_news.php?uuid="+username;

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parsing json object response
                            // response will be a json object
                            JSONArray news = response.getJSONArray("News");

                            // Both branches stop the swipe indicator and the next line hides the
                            // spinner, so an empty "News" array leaves an empty list with no retry
                            // layer.
                            if (news.length()==0){
                                cProgress.setVisibility(View.GONE);
                                swipeRefreshLayout.setRefreshing(false);
                            }else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            cProgress.setVisibility(View.GONE);

                            // Every key read with getString must exist; a missing one throws
                            // JSONException and jumps to the catch, with the items parsed so far
                            // still shown.
                            for (int i = 0; i < news.length(); i++) {

                                JSONObject nws = news.getJSONObject(i);

                                VideoListModel model=new VideoListModel();

                                model.setTitle(nws.getString("title"));

                                model.setPuid(nws.getString("puid"));

                                model.setId(nws.getString("id"));

                                model.setUid(nws.getString("uid"));

                                model.setImage(nws.getString("thumb"));

                                model.setLink(nws.getString("video_link"));
                                model.setView(nws.getString("view"));

                                model.setDescription(nws.getString("description"));

                                model.setLikeCount(nws.getString("likecount"));

                                model.setCommentCount(nws.getString("commentcount"));

                                model.setShareCount(nws.getString("sharecount"));

                                model.setStatus(nws.getString("status"));

                                model.setDownloadable(nws.getString("downloadable"));

                                model.setDate(nws.getString("date"));

                                // After each item the adapter and its animation wrapper are
                                // rebuilt over the same list and reattached; with three items the
                                // adapter is set three times and the last one shows all three.
                                listDocument.add(model);
                                newsListAdapter = new StationNewsListAdapter(context,listDocument);

                                ani = new SlideInBottomAnimationAdapter(newsListAdapter);
                                recyclerView.setItemAnimator(new ScaleInLeftAnimator());
                                recyclerView.setAdapter(ani);


                            }





                        }

                        catch (JSONException e) {
                            cProgress.setVisibility(View.GONE);
                            con_layer.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cProgress.setVisibility(View.GONE);
                con_layer.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        jsonObjectRequest.setTag("jsoncontact");
        // 30000 ms timeout and 0 retries: one attempt, then the error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The "jsoncontact" tag lets onStop and onDestroy cancel this request, so its callbacks do
        // not run on views after the fragment stops.
        requestQueue.add(jsonObjectRequest);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

    }


    @Override
    public void onStop() {
        super.onStop();

        requestQueue.cancelAll("jsoncontact");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll("jsoncontact");
    }


    /**
     * Starts the NewsData2 service with "instant" set to "reload", then after a fixed three
     * seconds reloads the list and stops both indicators; the timer does not wait for the service
     * itself, and onTick does nothing.
     */
    public void ForceRefresh(){

        Intent intent = new Intent(context, NewsData2.class);
        intent.putExtra("instant", "reload");
        getActivity().startService(intent);

        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                Data("");
                swipeRefreshLayout.setRefreshing(false);
                cProgress.setVisibility(View.GONE);

            }
        }.start();
    }

    /**
     * Like ForceRefresh, but starts the service from the stored context, shows the spinner during
     * the wait and leaves the swipe indicator alone.
     */
    public void StartRefresh(){

        cProgress.setVisibility(View.VISIBLE);
        Intent intent = new Intent(context, NewsData2.class);
        intent.putExtra("instant", "reload");
        context.startService(intent);


        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                Data("");

                cProgress.setVisibility(View.GONE);

            }
        }.start();
    }
}
