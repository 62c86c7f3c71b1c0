/*
 * Shows the comment thread for a station, with a timed image slider above it. Comments are fetched
 * as JSON with Volley from j_tunes_comments.php, keyed by the static uid, and shown in a
 * RecyclerView. New comments are posted with AsyncHttpClient, and a "success" reply triggers a
 * reload. The slider reads rows for uuid from the local DataSql database in init, which runs from
 * onViewCreated after onCreateView has built the views, and a Timer advances the pager every four
 * seconds through a main-thread Handler. Many views and the timer are static, so they are shared
 * by every instance of this fragment and refer to the most recently created view.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import mehdi.sakout.fancybuttons.FancyButton;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.CommentAdapter2;
import org.quateto.lw.lwtunes.Adaptors.StationSliderAdapter;
import org.quateto.lw.lwtunes.Models.CommentModel;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class Tab_station_comment extends Fragment {

    /**
     * Saved scroll position of the comment list; set on pause or before loading more, and cleared
     * before a pull-to-refresh so the refreshed list starts at the top.
     */
    private Parcelable recyclerViewState;
    SlideInBottomAnimationAdapter ani,ani2;
    RecyclerView recyclerView,recyclerView2;
    List<CommentModel> data1;
    private static ViewPager mPager;
    Runnable Update;
    /**
     * Static, so the slider position and page count outlive a single fragment instance;
     * currentPage is the index of the next page to show.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    WebView webView;
    String name,email,country,phone;
    EditText data;
    CommentAdapter2 commentAdapter;
    Context context;
    static RequestQueue requestQueue,requestQueue2;
    public static ProgressBar pDialog,cProgress;
    static DataSql dataSql;
    public static ImageButton send,stop,close;
    static String uid,uuid,thumbnail,cover;
    static Timer swipeTimer;
    static RelativeLayout commentBox;
    /**
     * Scratch values written by the scroll listener in CommentData.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    ArrayList<VideoListModel> fullArrayList;
    RelativeLayout slider_con;
    static SharedPreferences sp;
    View view;
    static Button btn_con;
    static RelativeLayout con_layer;
    FloatingActionButton fab;


    static SwipeRefreshLayout swipeRefreshLayout;
    FancyButton viewCon;
    ProgressBar progressBar;
    Handler handler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_station_comment, container, false);

        context =getActivity();
        dataSql = new DataSql(context);

        sp =context.getSharedPreferences("LWG",Context.MODE_PRIVATE);
        name =sp.getString("name","");
        email =sp.getString("email","");
        country =sp.getString("country","");
        phone =sp.getString("phone","");


        fullArrayList = new ArrayList<>();
        slider_con = (RelativeLayout) view.findViewById(R.id.slide_con);
        recyclerView2 = (RecyclerView) view.findViewById(R.id.comment_rec);
        data = (EditText) view.findViewById(R.id.data);
        send = (ImageButton) view.findViewById(R.id.send);
        close = (ImageButton) view.findViewById(R.id.close);
        commentBox = (RelativeLayout) view.findViewById(R.id.commentBox);
        cProgress = (ProgressBar) view.findViewById(R.id.progress);
        btn_con = (Button) view.findViewById(R.id.btn_cont);
        con_layer = (RelativeLayout) view.findViewById(R.id.con_layer);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);

        // the refresh listener, called when the layout is pulled down
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                NetworkUtil networkUtil = new NetworkUtil(context);
                String status = networkUtil.getConnectivityStatus();
                // When offline, the spinner is stopped at once, because no request will be made to
                // clear it.
                if (status.equals("none")) {
                    Message.message(context,"No internet");

                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    recyclerViewState = null;
                    CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid + "&limit=30");
                }


            }
        });


        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!data.getText().toString().equals("")) {
                    // The static uid is sent as the thread key puid; the contact values come from
                    // preferences and may be empty strings.
                    Comment(data.getText().toString(), uid, name,country,email,phone);

                    // The input is cleared as soon as the request starts, not after the server
                    // replies.
                    data.setText("");
                } else {
                    Message.message(context, "Please enter your comment");
                }

            }
        });



        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                con_layer.setVisibility(View.GONE);
                CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid + "&limit=30");
            }
        });

        // First load of up to 30 comments, made as soon as the view is built.
        CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid + "&limit=30");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs fullArrayList and slider_con, which onCreateView sets, so it runs here after
        // the view exists.
        init(view);

    }

    /**
     * Shows the spinner and queues a GET on the shared Volley queue, then sets a fresh layout
     * manager, restores any saved scroll state and attaches a scroll listener that can request
     * more. The list arrives later in onResponse, and each response path hides the spinner and
     * stops the refresh indicator.
     */
    public void CommentData(String url) {

        cProgress.setVisibility(View.VISIBLE);
        // A local list that hides the data1 field; each call starts from an empty list, so a
        // reload replaces the shown comments instead of appending to them.
        final List data1 = new ArrayList();
        requestQueue2 = VolleySingleton.getsInstance().getRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {


                try {
                    // A reply without a "Comment" array, or an entry missing any of the six keys
                    // read below, raises JSONException and shows the retry layer; btn_con then
                    // hides the layer and fetches again.
                    JSONArray array = response.getJSONArray("Comment");

                    array.length();


                    swipeRefreshLayout.setRefreshing(false);
                    cProgress.setVisibility(View.GONE);

                    // With an empty array the loop sets no adapter, so the previously shown list
                    // stays on screen.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);



                        CommentModel model = new CommentModel();
                        model.setName(json.getString("name"));
                        model.setComment(json.getString("comment"));
                        model.setDate(json.getString("date"));
                        model.setUid(json.getString("uid"));
                        model.setEmail(json.getString("email"));
                        model.setCountry(json.getString("country"));

                        data1.add(model);

                        commentAdapter = new CommentAdapter2(context, data1);
                        ani2 = new SlideInBottomAnimationAdapter(commentAdapter);
                        recyclerView2.setAdapter(ani2);
                    }

                } catch (JSONException e) {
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
        // The tag lets queued requests be cancelled as a group through RequestQueue.cancelAll.
        jsonObjectRequest.setTag("jsoncontact");
        int socketTimeout = 30000;//30 seconds, no retries
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue2.add(jsonObjectRequest);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView2.setLayoutManager(layoutManager);

        // A null state, on first load or after a refresh, leaves the list at the top; the state
        // the listener saves before LoadMore keeps the reader's place after the reload.
        layoutManager.onRestoreInstanceState(recyclerViewState);

        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) returning false means the list is already at its bottom.
                if (!recyclerView.canScrollVertically(1)) {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    layoutManager.findLastVisibleItemPosition();


                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                        // Together the two checks pass only when exactly 30 items are loaded, the
                        // size of a limited page: 30 items trigger LoadMore, while 12 or 45 do
                        // not.
                        if (layoutManager.getItemCount() <= 30) {
                            if (layoutManager.getItemCount() >= 30) {
                                recyclerViewState = layoutManager.onSaveInstanceState();
                                LoadMore();
                            }
                        }


                    }
                }
            }
        });


    }

    /**
     * Fetches the same thread without the limit parameter, so the server's default applies; the
     * reply replaces the list rather than being appended.
     */
    public void LoadMore() {

        CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid);
    }




    /**
     * Posts the comment as a form with a timestamp. On success the spinner stays visible, because
     * the reload in CommentData hides it.
     */
    public void Comment(final String comment, final String uid, String name,String country,String email,String phone) {

        cProgress.setVisibility(View.VISIBLE);

        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        // The timestamp uses the fixed Africa/Lagos zone whatever the device zone is; for example,
        // a phone showing 10:00 UTC sends 11:00:00.
        String date = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);

        RequestParams params = new RequestParams();

        params.put("name", name);
        params.put("country", country);
        params.put("phone", phone);
        params.put("comment", comment);
        params.put("email", email);
        params.put("puid", uid);
        params.put("date", date);

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(context, SERVER.URL() + "tunes_comment_con.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                String responseString = new String(responseBody);



                if (responseString.equals("success")) {

                    Message.message(context, "Reloading data");

                    CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid + "&limit=30");
                } else {
                    Message.message(context, "Error , Try again later");
                    cProgress.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called on an error status or a connection failure
                Message.message(context, "Error connecting");
                cProgress.setVisibility(View.GONE);


            }
        });
    }










    /**
     * Fills and starts the slider. swipeTimer is static, so a timer left by an earlier instance is
     * cancelled first; otherwise it would keep posting page changes alongside the new one.
     */
    private void init(View view) {

        if(swipeTimer!=null){
            swipeTimer.cancel();
        }

        DataSql dataSql = new DataSql(context);

        // Columns are read by index: 0 id, 1 uid, 3 title, 4 image and 5 link; column 2 is not
        // read.
        Cursor cv = dataSql.getStationSlider(uuid);

        // The slider is hidden when the database has no rows for uuid.
        if(cv.getCount()>0){

            slider_con.setVisibility(View.VISIBLE);

        }else{
            slider_con.setVisibility(View.GONE);

        }

        VideoListModel videoListModel;
        ArrayList<VideoListModel> arrayList = new ArrayList<>();

        while (cv.moveToNext()){

            videoListModel = new VideoListModel();
            videoListModel.setTitle(cv.getString(3));
            videoListModel.setId(cv.getString(0));
            videoListModel.setUid(cv.getString(1));
            videoListModel.setImage(cv.getString(4));
            videoListModel.setLink(cv.getString(5));

            fullArrayList.add(videoListModel);

        }
        mPager = (ViewPager) view.findViewById(R.id.fullpager);

        mPager.setAdapter(new StationSliderAdapter(context, fullArrayList));


        final float density = getResources().getDisplayMetrics().density;

        // The page count comes from the cursor row count and is read before the cursor is closed.
        NUM_PAGES = cv.getCount();
        cv.close();


        handler = new Handler();

         // Wraps before advancing: with 3 pages the pager shows 0, 1 and 2, then currentPage
         // reaches 3, is reset, and page 0 shows again.
         Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        // The TimerTask runs on the timer's own thread, so it posts Update through the handler
        // made here on the main thread, where the pager may be changed; the first tick comes after
        // 4 seconds and then every 4 seconds.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 4000, 4000);





    }

    /**
     * Click listener that runs the same unlimited fetch as the LoadMore method.
     */
    public class LoadMore implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid);

        }
    }

    @Override
    public void onPause() {
        // The state saved here is restored in onResume and is also used by the next CommentData
        // call.
        super.onPause();
        // save RecyclerView state
        recyclerViewState = recyclerView2.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // restore RecyclerView state
        recyclerView2.getLayoutManager().onRestoreInstanceState(recyclerViewState);
    }

    @Override
    public void onDestroyView() {
        // Stops the slider by removing a pending Update and cancelling the timer, so nothing
        // changes the pager after its view is gone; handler and swipeTimer are set in init, so
        // this relies on init having run.
        super.onDestroyView();
        handler.removeCallbacks(Update);
        swipeTimer.cancel();
    }


}
