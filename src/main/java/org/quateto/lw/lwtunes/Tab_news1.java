/*
 * Lists new music releases fetched as JSON and plays a chosen one in a draggable panel with a
 * player pane above a comment pane. onCreateView finds the views, builds the panel, and calls
 * Data. Data queues a Volley GET and, on reply, turns each entry of the "NewR" array into a
 * VideoListModel shown through a NewsListAdapter wrapped in a slide-in animation. A failed load
 * shows a retry layer whose button calls Data again. Resp takes a release's details, fills fresh
 * panes held in static fields, and calls Views to report the view to the server.
 */
package org.quateto.lw.lwtunes;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.pedrovgs.DraggablePanel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.NewsListAdapter;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.Utils.Util;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class Tab_news1 extends Fragment {
    static String StoredUID;
    Button btn_con;
    SlideInBottomAnimationAdapter ani;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    NewsListAdapter adapter;
    List<DSG> data;
    ProgressBar progressBar;
    RelativeLayout con_layer;
    String url, name;
    ActionBar actionBar;
    Util util;
    static int cc;
    static comment_frag comment_frag;
    static Context context;
    static DraggablePanel draggablePanel;
    static player_frag player_frag;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.tab_news,container,false);
        // Kept static so the request callbacks and Resp can reach the activity; each newly created
        // view overwrites it.
        context = getActivity();
        recyclerView = rootView.findViewById(R.id.new_rec);
        btn_con = rootView.findViewById(R.id.btn_cont);
        con_layer = rootView.findViewById(R.id.con_layer);
        progressBar = rootView.findViewById(R.id.progress);
         util = new Util(context);
        // The inline player, hidden until Resp hands it a release. The panes' views are shared
        // (static), so the new panes that Resp makes show here.
        draggablePanel = rootView.findViewById(R.id.draggable_panel);
        // The panel uses the child fragment manager, so its two panes are tied to this fragment
        // rather than the activity. The manager and both panes are set before initializeView,
        // which builds the panel from them.
        draggablePanel.setFragmentManager(getChildFragmentManager());
        draggablePanel.setTopFragment(new player_frag());
        draggablePanel.setBottomFragment(new comment_frag());
        draggablePanel.initializeView();
        data = new ArrayList<>();
        Data();

        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                con_layer.setVisibility(View.GONE);
                // Reruns the whole load; Data also hides the layer and shows the progress bar
                // itself.
                Data();
            }
        });


        return rootView;
    }

    public void Data() {
        // A fresh list on every call, so a retry never appends to rows from an earlier load.
        List<VideoListModel> data = new ArrayList<>();
        con_layer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String url = SERVER.URL() + "j_new_release.php";
        requestQueue = VolleySingleton.getsInstance().
                getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array_list = response.getJSONArray("NewR");

                    // An empty array only hides the progress bar and shows a message. The loop
                    // then does nothing, so the adapter from any earlier load stays in place.
                    if (array_list.length() == 0) {
                        progressBar.setVisibility(View.GONE);
                        Message.message(context, "No new music");
                    }else
                        {
                            progressBar.setVisibility(View.GONE);
                    }
                    // Every key read with getString must be present; a missing one throws
                    // JSONException and jumps to the catch below.
                    for (int i = 0; i < array_list.length(); i++) {
                        JSONObject obj = array_list.getJSONObject(i);
                        VideoListModel rec = new VideoListModel();
                        rec.setTitle(obj.getString("track_name"));
                        rec.setDescription(obj.getString("description"));
                        rec.setLink(obj.getString("link"));
                        rec.setImage(obj.getString("art"));
                        rec.setUid(obj.getString("uid"));
                        // puid is the fixed text "Href" for each item, not a value taken from the
                        // reply.
                        rec.setPuid("Href");
                        rec.setView(obj.getString("view"));

                        data.add(rec);

                        // The adapter is rebuilt after every item, so once the loop ends the
                        // installed adapter holds the whole list. With 3 entries it is built 3
                        // times, and the last one has 3 rows.
                        adapter = new NewsListAdapter(context, data);
                        ani = new SlideInBottomAnimationAdapter(adapter);
                        recyclerView.setAdapter(ani);
                    }

                } catch (JSONException e) {
                    // Reached on a missing key or a missing "NewR" array. Rows installed before
                    // the failing entry stay on screen, and the retry layer appears along with the
                    // exception text.
                    progressBar.setVisibility(View.GONE);
                    con_layer.setVisibility(View.VISIBLE);
                    Message.message(context, e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Network errors and timeouts both end here and show the retry layer.
                con_layer.setVisibility(View.VISIBLE);
            }
        });

        // The tag lets every request carrying it be cancelled together through the queue.
        jsonObjectRequest.setTag("jsoncontact");
        // One attempt with a 30000 ms timeout. There are zero retries, so the backoff multiplier
        // never applies.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        // Set right after queuing. Volley delivers the reply later on the main thread, so the list
        // already has a layout manager when the adapter arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

    }

    /**
     * Replaces the static comment and player fragments with new instances on every call. It then
     * fills them, starts the video, loads comments with the item uid as "puid", records a view
     * and shows the panel.
     */
    public void Resp(final String url1, final String uid, final String puid, final String title, final String artist, final String cover) {
        comment_frag = new comment_frag();
        player_frag = new player_frag();
        player_frag.url1 = url1;
        comment_frag.uid = uid;
        comment_frag.puid = puid;
        comment_frag.url = url1;
        player_frag.GetVideo(uid, url1, artist,cover);
        comment_frag.Data(SERVER.URL() + "j_new_comment.php?puid=" + uid);
        Views(uid);
        // The panel is made visible only here, then opened to full size.
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
    }
    /**
     * Fire-and-forget GET that reports a view of uid. Both handlers are empty, so success and
     * failure alike are ignored and nothing on screen changes.
     */
    public void Views(String uid) {
        String url = SERVER.URL() + "new_release_view_con.php?uid=" + uid;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
