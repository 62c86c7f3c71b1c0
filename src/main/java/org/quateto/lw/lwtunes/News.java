/*
 * Shows a list of news videos from a local SQLite cache and keeps that cache filled from a server.
 * On creation it starts the NewsData2 service with "instant"="reload" and draws the cached rows
 * with Data(). It also fetches JSON with ServerNews(), which writes each item through DataSql and
 * then calls Data() again. Data() itself calls ServerNews() when the cache is empty, and the
 * static counter cc limits how often that happens. The views, the context, cc and the saved scroll
 * state are all static fields, shared by the anonymous callbacks and by later instances in the
 * same process.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInLeftAnimator;
import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.NewsListAdapter;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.NewsData2;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class News extends AppCompatActivity {

    /**
     * Database helper used by insertVideoList to write fetched items. Data() opens its own DataSql
     * instead of using this one.
     */
    DataSql dataSql;
    static Context context;
    static RecyclerView recyclerView, recyclerView2;
    static NewsListAdapter newsListAdapter;
    static SlideInBottomAnimationAdapter ani, ani2;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    static int visibleItemCount2, totalItemCount2, pastVisiblesItems2;
    static FloatingActionButton fab;
    /**
     * Counts finished server fetches (success, JSON error or network error). Data() reads it to
     * stop fetching automatically once two fetches have finished.
     */
    static int cc = 0;

    static SwipeRefreshLayout swipeRefreshLayout;
    static RelativeLayout con_layer;
    static Button btn_con;
    static ProgressBar cProgress;
    static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar toolbar = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept in a static field so the listeners, the Volley callbacks and the timers can reach
        // this activity.
        context = this;
        recyclerView = findViewById(R.id.new_rec);
        dataSql = new DataSql(context);
        // Asks the NewsData2 service to reload each time the activity is created, separately from
        // the direct Volley fetch below.
        Intent intent = new Intent(context, NewsData2.class);
        intent.putExtra("instant", "reload");
        context.startService(intent);
        btn_con = findViewById(R.id.btn_cont);
        con_layer = findViewById(R.id.con_layer);
        cProgress = findViewById(R.id.progress);

        //////////////////////////////////Refresher////////////////


        swipeRefreshLayout = findViewById(R.id.swipeContainer);
        // The user must pull this far, in pixels, before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        // pull to refresh//
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NetworkUtil networkUtil = new NetworkUtil(context);
                String status = networkUtil.getConnectivityStatus();
                // "none" means no network. The spinner is stopped at once, because no callback
                // would ever clear it.
                if (status.equals("none")) {
                    Message.message(context, "No internet");
                    swipeRefreshLayout.setRefreshing(false);
                } else {

                    ServerNews();
                }
            } // onRefresh
        });

        // Draws whatever is cached now. If the cache is empty and cc is below 2, this call also
        // starts a fetch.
        Data();
        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button only redraws from the local cache. It fetches from the server
                // only when Data() finds the cache empty and cc is below 2.
                Data();
            }
        });

        NetworkUtil networkUtil = new NetworkUtil(context);
        String status = networkUtil.getConnectivityStatus();
        if (status.equals("none")) {
            Message.message(context, "No internet");
        } else {
            // Data() above has just hidden the progress bar, so it is shown again only when a
            // network fetch will actually run.
            cProgress.setVisibility(View.VISIBLE);
            ServerNews();
        }
    }

    public void Data() {
        cProgress.setVisibility(View.GONE);
        Cursor cursor;
        String status = "";
        cursor = new DataSql(context).getNews(status);
        // Fetches when the table is empty and fewer than two fetches have finished. Example: cc=0
        // with no rows starts a fetch, which sets cc to 1 and calls Data() again. If the table is
        // still empty, a second fetch runs and cc becomes 2, after which no more automatic fetches
        // happen. Both operands are always evaluated, because & does not short-circuit.
        if (cursor.getCount() < 1 & cc < 2) {
            ServerNews();
        }
        // The adapter is attached over an empty list first, so a table with zero rows still clears
        // the old list.
        final List<VideoListModel> VideoList = new ArrayList<>();
        newsListAdapter = new NewsListAdapter(context, VideoList);
        ani = new SlideInBottomAnimationAdapter(newsListAdapter);
        recyclerView.setAdapter(ani);
        // Columns are read by index, so these positions must match the column order of the query
        // behind getNews. Each pass builds a new adapter over the same growing list and attaches
        // it again. After the loop, the attached adapter holds every row.
        while (cursor.moveToNext()) {
            final VideoListModel postinfo = new VideoListModel();
            String title = cursor.getString(3);
            String uid = cursor.getString(1);
            String puid = cursor.getString(2);
            String view = cursor.getString(6);
            String videolink = cursor.getString(5);
            String comment = cursor.getString(10);
            String like = cursor.getString(9);
            String share = cursor.getString(11);
            String date = cursor.getString(15);
            String descript = cursor.getString(8);
            String id = cursor.getString(0);
            String thumb = cursor.getString(4);
            String post_status = cursor.getString(12);
            String download_status = cursor.getString(14);

            postinfo.setTitle(title);
            postinfo.setPuid(puid);
            postinfo.setId(id);
            postinfo.setUid(uid);
            postinfo.setImage(thumb);
            postinfo.setLink(videolink);
            postinfo.setView(view);
            postinfo.setDescription(descript);
            postinfo.setLikeCount(like);
            postinfo.setCommentCount(comment);
            postinfo.setShareCount(share);
            postinfo.setStatus(post_status);
            postinfo.setDownloadable(download_status);
            postinfo.setDate(date);

            VideoList.add(postinfo);
            newsListAdapter = new NewsListAdapter(context, VideoList);
            ani = new SlideInBottomAnimationAdapter(newsListAdapter);
            recyclerView.setItemAnimator(new ScaleInLeftAnimator());
            recyclerView.setAdapter(ani);
        }
        cursor.close();

        // This manager is replaced at once by the next one. The later one is kept in
        // layoutManager, which both the state restore and the scroll listener use.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);

        // Puts back the scroll position that the refresh timers saved into recyclerViewState, so a
        // reload keeps the user's place.
        layoutManager.onRestoreInstanceState(recyclerViewState);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem;
                // Runs only when the list cannot scroll further down.
                if (!recyclerView.canScrollVertically(1)) {
                    visibleItemCount2 = layoutManager.getChildCount();
                    totalItemCount2 = layoutManager.getItemCount();
                    pastVisiblesItems2 = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // True once the first visible position plus the visible count reaches the
                    // total. Example: 5 visible, first at 15 and 20 in total gives 20 >= 20.
                    if ((visibleItemCount2 + pastVisiblesItems2) >= totalItemCount2) {
                        if (layoutManager.getItemCount() <= 20) {
                            int check = layoutManager.getItemCount();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the service reload, then waits a fixed three seconds before redrawing from the cache.
     * Rows the service writes after that delay appear only on a later load. This method also stops
     * the swipe indicator and hides the progress bar.
     */
    public void ForceRefresh() {
        Intent intent = new Intent(context, NewsData2.class);
        intent.putExtra("instant", "reload");
        startService(intent);
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Fires about once a second while the timer runs. Each tick overwrites the saved
                // state, so the position just before onFinish is the one Data() restores.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            }

            public void onFinish() {
                Data();
                swipeRefreshLayout.setRefreshing(false);
                cProgress.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Same as ForceRefresh, but it shows the progress bar first and does not touch the swipe
     * indicator.
     */
    public void StartRefresh() {
        cProgress.setVisibility(View.VISIBLE);
        Intent intent = new Intent(context, NewsData2.class);
        intent.putExtra("instant", "reload");
        context.startService(intent);
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            }

            public void onFinish() {
                Data();
                cProgress.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Sends a single GET request. The response must be an object holding a "News" array. Each
     * element is turned into 15 string fields and written to the cache, and then the list is
     * redrawn.
     */
    public void ServerNews() {
        String url = SERVER.URL() + "j_news3.php";
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                // The Listener overrides the method onResponse() and passes
                //JSONObject as a parameter
                new Response.Listener<JSONObject>() {

                    // Takes the response from the JSON request
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("News");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // getString throws JSONException when a key is missing. That stops
                                // the loop at that element, while the items already written stay
                                // in the cache.
                                String title = jsonObject.getString("title");
                                String thumb = jsonObject.getString("thumb");
                                String uid = jsonObject.getString("uid");
                                String puid = jsonObject.getString("puid");
                                String videolink = jsonObject.getString("video_link");
                                String view = jsonObject.getString("view");
                                String comments = jsonObject.getString("comments");
                                String status = jsonObject.getString("status");
                                String likecount = jsonObject.getString("likecount");
                                String commentcount = jsonObject.getString("commentcount");
                                String sharecount = jsonObject.getString("sharecount");
                                String description = jsonObject.getString("description");
                                String date = jsonObject.getString("date");
                                String odr = jsonObject.getString("odr");
                                String downloadable = jsonObject.getString("downloadable");


                                // insert into sqlite
                                insertVideoList(uid, puid, title, thumb, videolink, view, comments, status, likecount, commentcount, sharecount, date, description, odr, downloadable);

                            } // for loop

                            // The success path, the catch path and the error listener all do the
                            // same things: count the attempt, redraw and stop both indicators. Any
                            // outcome therefore ends the loading state.
                            cc++;
                            Data();
                            cProgress.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            cc++;
                            Data();
                            cProgress.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                // The final parameter overrides the method onErrorResponse() and passes VolleyError
                //as a parameter
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cc++;
                        Data();
                        cProgress.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        // Adds the JSON object request to the request queue
        request.setTag("jsoncontact");
        // A 30-second timeout with zero retries, so each call makes exactly one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    /**
     * Packs one item into the key names that DataSql.updatetNews reads. Some keys differ from the
     * JSON names: "video_link" arrives as videolink and is stored under "videolink".
     */
    public void insertVideoList(String uid, String puid, String title, String thumb, String videolink, String view, String comments, String status, String likecount,
                                String commentcount, String sharecount, String date, String description, String odr, String downloadable) {
        HashMap<String, String> data = new HashMap<>();

        data.put("uid", uid);
        data.put("title", title);
        data.put("puid", puid);
        data.put("videolink", videolink);
        data.put("view", view);
        data.put("thumb", thumb);
        data.put("comments", comments);
        data.put("status", status);
        data.put("likecount", likecount);

        data.put("commentcount", commentcount);
        data.put("sharecount", sharecount);
        data.put("date", date);
        data.put("description", description);
        data.put("downloadable", downloadable);
        data.put("odr", odr);
        dataSql.updatetNews(data);
    }

    /**
     * Static, so the saved position outlives this activity instance. It stays unset until a
     * refresh timer has ticked.
     */
    private static Parcelable recyclerViewState;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and does nothing else.
            return true;
        }
        if (id == android.R.id.home) {
            // The toolbar's home arrow acts as the back button.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
