/*
 * Shows the latest releases as a two-column staggered grid filled from the local music table, and
 * keeps that table filled from the server's JSON feed. onCreateView wires the views, starts the
 * MusicData service after one second and calls Data2, which reads the cached rows; when none are
 * cached it calls Music, whose Volley response replaces the table through insertVideoList and then
 * calls Data2 again. The static counter cc1 links the two so that an empty or failing server is
 * not asked again and again. Swipe-to-refresh and the retry button call Music directly, and a
 * snackbar at the list bottom can reload with the query "all".
 */
package org.quateto.lw.lwtunes;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.NewReleaseAdapter;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.MusicData;
import org.quateto.lw.lwtunes.Utils.Util;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class Tab_latest extends Fragment {

    /**
     * Static, so it is shared by every instance of the fragment; onCreateView resets it to an
     * empty list.
     */
    static List<DSG> data1;
    RecyclerView recyclerView;
    DataSql dataSql;
    /**
     * Scroll counts filled in by the bottom-of-list listener that Data2 attaches.
     */
    int totalItemCount;
    int pastVisiblesItems;
    int visibleItemCount;
    RequestQueue requestQueue;
    Util util;
    //declare adaptor
    NewReleaseAdapter adapter;
    SlideInBottomAnimationAdapter ani;
    ActionBar actionBar;
    Button btn_con;
    RelativeLayout con_layer;
    static comment_frag comment_frag;
    static player_frag player_frag;
    static Context context;
    String url;
    /**
     * Number of fetches in a row that got no rows or failed; Music resets it to 0 when the feed
     * has items, and Data2 only fetches while it is 0 or 1.
     */
    static int cc1;
    String name;
    /**
     * Scroll position saved just before the load-more snackbar is shown and passed to
     * onRestoreInstanceState when Data2 rebuilds the grid.
     */
    private Parcelable recyclerViewState;
    ProgressBar progressBar;
    static SwipeRefreshLayout swipeRefreshLayout;
    static String StoredUID;


    public Tab_latest() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_latest, container, false);
        // The context is stored before DataSql, the timer and the listeners are set up, since all
        // of them read it.
        context = getActivity();

        dataSql = new DataSql(context);
        recyclerView = (RecyclerView) v.findViewById(R.id.new_rec);
        btn_con = (Button) v.findViewById(R.id.btn_cont);
        con_layer = (RelativeLayout) v.findViewById(R.id.con_layer);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        data1 = new ArrayList<>();


        // One tick of 1000 ms, so onFinish starts the MusicData service about one second after the
        // view is built.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                //start service
                context.startService(new Intent(context, MusicData.class));
            }
        }.start();


        //swipe refresh container
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        // The user must pull 400 pixels down before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //check if there is an internet connection
                if (new NetworkUtil(context).getConnectivityStatus().equals("none")) {
                    Message.message(context, "No internet");

                    // No request is made on this path, so the spinner is stopped here rather than
                    // by Music.
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    //fetch new albums in asynchrounous mode
                    Music(SERVER.URL() + "j_new_release_cetunes.php?limit=50");
                }
            }
        });

        //this the query string
        String st = "30";
        //print data
        Data2(st);

        //retry loading music
        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //hide layer
                con_layer.setVisibility(View.GONE);
                //call musics
                Music(SERVER.URL() + "j_new_release_cetunes.php?limit=50");
            }
        });

        return v;
    }

    /**
     * Rebuilds the grid from the local music table, passing text as the query to getMusics: "30"
     * for the normal view and "all" from LoadMore. When nothing is cached and cc1 is 0 or 1 it
     * also starts a fetch through Music, which calls back here when it ends. Trace: empty table
     * with cc1 = 0 fetches; the feed is empty so cc1 becomes 1 and Data2 fetches again; still
     * empty, cc1 becomes 2 and no further fetch runs until a feed with items resets it.
     */
    public void Data2(String text) {
        dataSql = new DataSql(context);
        //query some data using the QUERY STRING
        Cursor c = dataSql.getMusics(text);


        // With no cached rows the progress bar is left showing; it is hidden once a later call
        // finds rows or when Music fails.
        if (c.getCount() < 1) {
            if (cc1 <= 1) {
                //URL
                Music(SERVER.URL() + "j_new_release_cetunes.php?limit=50");
            }
            swipeRefreshLayout.setRefreshing(false);
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }


        // An empty adapter is attached first so the grid is cleared even when the cursor has no
        // rows.
        List<DSG> list = new ArrayList<>();
        //initialize the recylerviewadapt
        adapter = new NewReleaseAdapter(context, list);
        ani = new SlideInBottomAnimationAdapter(adapter);
        recyclerView.setAdapter(ani);

        //initialize data
        while (c.moveToNext()) {
            // Columns are read by position: 0 album id, 1 uid, 2 title, 3 artist, 4 description, 5
            // audio, 6 cover, 7 views, 8 downloads, 9 downloadable; columns 3 and 7 each fill two
            // fields.
            DSG dsg = new DSG();
            dsg.setMalbumId(c.getString(0));
            dsg.setMuid(c.getString(1));
            dsg.setMtitle(c.getString(2));
            dsg.setMartistEmail(c.getString(3));
            //*** we should replace the artist email with name latter
            dsg.setMname(c.getString(3));
            dsg.setMdesc(c.getString(4));
            dsg.setMaudio(c.getString(5));
            dsg.setMcover(c.getString(6));
            dsg.setMviewCount(c.getString(7));
            dsg.setMdownloads(c.getString(8));
            dsg.setMdownloadable(c.getString(9));
            dsg.setMalbumCount(c.getString(7));

            //add data
            list.add(dsg);
            // A new adapter wraps the growing list after each row, so the attached adapter holds
            // every row read so far.
            adapter = new NewReleaseAdapter(context, list);
            ani = new SlideInBottomAnimationAdapter(adapter);
            recyclerView.setAdapter(ani);
        }
        // The cursor is closed only after every row has been copied into the list.
        c.close();


        //set recylerview layoutmanager
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        // The grid has two vertical columns, and items may move between columns to close gaps.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        layoutManager.onRestoreInstanceState(recyclerViewState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // canScrollVertically(1) is false only once the grid cannot move further down, so
                // the counts below are taken at the bottom.
                if (!recyclerView.canScrollVertically(1)) {
                    // scrolled to BOTTOM of list view
                    visibleItemCount = staggeredGridLayoutManager.getChildCount();
                    totalItemCount = staggeredGridLayoutManager.getItemCount();
                    // findFirstVisibleItemPositions returns one position per span; index 0 is the
                    // first column's.
                    pastVisiblesItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
                    // Example: 6 children on screen starting at position 24 with 30 items gives 6
                    // + 24 = 30 >= 30, so the last item is in view.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        //show the snack bar that will say load more music
                        if (totalItemCount <= 30) {
                            // Together with the outer check this passes only when exactly 30 items
                            // are loaded, so the offer to load all music appears only at that
                            // count.
                            if (totalItemCount >= 30) {
                                //save our screen position
                                recyclerViewState = layoutManager.onSaveInstanceState();
                                //bring up snackbar to load all music
                                Snackbar snackbar = Snackbar.make(
                                        getActivity().findViewById(android.R.id.content),
                                        "Load all music",
                                        Snackbar.LENGTH_INDEFINITE);

                                //duration
                                snackbar.setDuration(5000);
                                //snack bar action
                                snackbar.setAction("Load", new LoadMore());


                                //show snack bar
                                snackbar.show();
                            }
                        }
                    }

                }
            }
        });


    }

    /**
     * Reloads the grid with the "all" query; called from the snackbar action.
     */
    public void LoadMore() {
        Data2("all");
    }

    /**
     * Sends a GET to new_release_view_con.php with the track uid; both handlers are empty, so the
     * response and any failure are ignored.
     */
    public void Views(String uid) {
        String BASE_URL = SERVER.URL() + "new_release_view_con.php?uid=" + uid;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(BASE_URL, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //load json data from the server files
    public void Music(String cUrl) {
        // Fetches the release feed from cUrl with Volley and stores it in the local table. The
        // success path, the JSON error path and the network error path all end by calling
        // Data2("30"), so the grid is rebuilt from whatever the table then holds.
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                cUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The feed must be an object holding a "NewR" array; a missing key or field
                    // throws JSONException and takes the catch path.
                    JSONArray jsonArray = response.getJSONArray("NewR");

                    // Old rows are dropped only when the feed has items, so an empty feed keeps
                    // the cached list.
                    if (jsonArray.length() > 0) {
                        //delete all music
                        dataSql.DelMusic();
                    }

                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jobject = jsonArray.getJSONObject(x);
                        String uTitle = jobject.getString("track_name");
                        String uArtist = jobject.getString("artist");
                        String uID = jobject.getString("uid");
                        String uDesc = jobject.getString("description");
                        String uAudio = jobject.getString("link");
                        String uView = jobject.getString("view");
                        String uCover = jobject.getString("art");
                        String uDownload = jobject.getString("downloads");
                        String uDownloadable = jobject.getString("downloadable");

                        insertVideoList(uID, uTitle,
                                uArtist, uDesc, uAudio, uCover, uView,
                                "", uDownload, uDownloadable);
                    }

                    if (jsonArray.length() > 0) {
                        //reset it if we have any new music
                        cc1 = 0;
                    } else {
                        cc1 = cc1 + 1;
                    }

                    //print data
                    Data2("30");

                    Message.message(context, "Successful");
                } catch (JSONException e) {
                    // A parse failure is handled like a network error: the retry layer is shown
                    // and cc1 grows, so Data2 stops fetching after two misses in a row.
                    progressBar.setVisibility(View.GONE);
                    con_layer.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);

                    cc1 = cc1 + 1;
                    //print data
                    Data2("30");
                    Message.message(context, "Error");
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                con_layer.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);

                cc1 = cc1 + 1;
                //print data
                Data2("30");
                Message.message(context, "Error 2");
            }
        });

        //add and start request queue
        jsonObjectRequest.setTag("jsoncontact");
        // Timeout of 30000 ms with 0 retries, so a failed request reaches onErrorResponse once
        // instead of being resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Packs one track into a map keyed by column name and hands it to updatetMusic; the status key
     * is stored as an empty string whatever status holds.
     */
    public void insertVideoList(String uid, String track,
                                String artist, String details, String audio, String art,
                                String view, String status, String downloads, String downloadable) {
        HashMap<String, String> queryValuesMap = new HashMap<>();

        queryValuesMap.put("uid", uid);
        queryValuesMap.put("track", track);
        queryValuesMap.put("view", view);
        queryValuesMap.put("art", art);
        queryValuesMap.put("details", details);
        queryValuesMap.put("status", "");
        queryValuesMap.put("artist", artist);
        queryValuesMap.put("audio", audio);
        queryValuesMap.put("downloads", downloads);
        queryValuesMap.put("downloadable", downloadable);


        //insert into database
        dataSql.updatetMusic(queryValuesMap);
    }


    /**
     * Snackbar action; the call inside resolves to the outer LoadMore method, since a class name
     * and a method name do not clash in Java.
     */
    public class LoadMore implements View.OnClickListener {
        public void onClick(View view) {
            LoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
