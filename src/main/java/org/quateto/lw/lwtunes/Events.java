/*
 * Shows a list of events by downloading them from the server into a local SQL cache and always
 * drawing the list from that cache. onCreate sets up the toolbar, the retry snackbar and
 * pull-to-refresh, then either reads the cache when offline or fetches when online. ServerEvents
 * replaces the cached rows with the server's rows and then calls GetEvent to rebuild the adapter.
 * GetEvent can call ServerEvents again when the cache is empty, and the shared counter cc_events
 * limits that cycle to two fetches before the snackbar appears. The views and the counter are
 * static so that the Volley callbacks and the inner listeners can reach them.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.LiveEventsAdapter;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class Events extends AppCompatActivity {
    /**
     * Opened in onCreate. GetEvent reads from it, ServerEvents clears it and InsertEvent writes to
     * it, all through this one instance.
     */
    static DataSql dataSql;
    static Context context;

    static SwipeRefreshLayout swipeRefreshLayout;
    static RequestQueue requestQueue;
    static RecyclerView rec_events;
    static SlideInBottomAnimationAdapter ani_event;
    /**
     * Counts finished fetch attempts, whether they succeeded, failed or could not be parsed.
     * GetEvent fetches again on an empty cache only while this is below 2. Only pull-to-refresh
     * resets it.
     */
    static int cc_events;
    static ProgressBar progressBar;
    static ArrayList<VideoListModel> fullArrayList ;

    // TO CHECK REFRESH
    static Snackbar snackbar;

    int cc_channel = 0;
     static LiveEventsAdapter eventsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        Toolbar toolbar = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context=this;

        dataSql=new DataSql(context);
        rec_events=(RecyclerView)findViewById(R.id.rec_events);
        progressBar=(ProgressBar)findViewById(R.id.progress);

        // TO CHECK REFRESH
        snackbar = Snackbar
                .make(findViewById(android.R.id.content), "Something went wrong", Snackbar.LENGTH_INDEFINITE);

        // The snackbar is created once and reused. It is shown after failed fetches, and by
        // GetEvent when the cache is still empty after two attempts.
        snackbar.setAction("Try again", new Events.Reload());


        // PULL TO REFRESH
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        // The user must drag 200 pixels before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(200);

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        NetworkUtil net = new NetworkUtil(context);
                        if(net.getConnectivityStatus().equals("none")){
                            Message.message(context,"No internet");
                            swipeRefreshLayout.setRefreshing(false);
                        }else {


                            // A manual refresh restarts the count, so an empty cache can trigger
                            // up to two more fetches.
                            cc_events = 0;

                            ServerEvents();

                        }

                    }
                }
        );


        // At launch the offline case shows only cached events and the online case fetches first.
        // Even offline, GetEvent still calls ServerEvents if the cache is empty and cc_events is
        // below 2.
        NetworkUtil net = new NetworkUtil(context);
        if(net.getConnectivityStatus().equals("none")){


            GetEvent();

        }else {

            ServerEvents();

        }




    }


    public  void GetEvent(){
        Cursor event = dataSql.getEvents("");



        // This local list shadows the static field of the same name, and it is the one passed to
        // the adapter.
        List<VideoListModel> fullArrayList = new ArrayList<>();


        // Worked trace for an empty cache: an online launch whose fetch fails sets cc_events to 1,
        // and GetEvent fetches again. The second failure sets it to 2, so this call shows the
        // snackbar. The loop below still runs on the empty cursor, so an empty adapter is
        // installed until a fetch callback calls GetEvent again.
        if (event.getCount()<1){
            if (cc_events<2) {



                ServerEvents();


            }else{
                snackbar.show();
                progressBar.setVisibility(View.GONE);
            }

        }else{


            progressBar.setVisibility(View.GONE);
        }

        // Column indexes 0 to 10 must match the column order returned by getEvents. Index 0, the
        // row id, lets the adapter show the live badge.
        while (event.moveToNext()){

            VideoListModel videoListModel= new VideoListModel();

            String muid=event.getString(1);
            String muuid=event.getString(2);
            String mtitle=event.getString(3);
            String mcover=event.getString(4);
            String mtype=event.getString(5);
            String mlink=event.getString(6);
            String mstatus=event.getString(7);
            String mdescription=event.getString(8);
            String memail=event.getString(9);
            String mphone=event.getString(10);



            videoListModel.setId(event.getString(0));
            videoListModel.setUid(muid);
            videoListModel.setUuid(muuid);
            videoListModel.setTitle(mtitle);
            videoListModel.setImage(mcover);
            videoListModel.setType(mtype);
            videoListModel.setLink(mlink);
            videoListModel.setStatus(mstatus);
            videoListModel.setDescription(mdescription);
            videoListModel.setEmail(memail);
            videoListModel.setPhone(mphone);



            // link and image entries are not listed
            if(event.getString(5).equals("href")){



            }else if(event.getString(5).equals("image")){

            }else{

                fullArrayList.add(videoListModel);
            }


        }
        // The cursor is closed only after every row has been copied into the models as strings.
        event.close();
        // Each call installs a new adapter and animation wrapper, so every refresh rebuilds the
        // whole list.
        eventsAdapter= new LiveEventsAdapter(context, fullArrayList);


        ani_event = new SlideInBottomAnimationAdapter(eventsAdapter);
        rec_events.setAdapter(ani_event);


        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager( 1 , StaggeredGridLayoutManager.VERTICAL);
        sgm.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rec_events.setLayoutManager(mLayoutManager);


    }




    // VOLLEY
    public void ServerEvents(){
        // Made visible here. The callbacks and GetEvent hide it once cached rows are shown or the
        // attempts run out.
        progressBar.setVisibility(View.VISIBLE);
        String url= SERVER.URL()+"j_events.php";

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response without an Events array throws here and goes to the catch
                            // block, which counts it as an attempt.
                            JSONArray eventJsonArray = response.getJSONArray("Events");

                            // An empty array leaves the cached rows in place, so a response with
                            // no events does not clear the list. Only a non-empty array deletes
                            // the old rows before the new ones are inserted.
                            if (eventJsonArray.length()==0){

                                progressBar.setVisibility(View.GONE);
                            }else{

                                dataSql.DelEvents();

                            }
                            for (int i = 0; i < eventJsonArray.length(); i++) {

                                JSONObject videoJsonObject = eventJsonArray.getJSONObject(i);

                                // getString throws JSONException when a key is missing, so one
                                // incomplete event stops the loop. Rows inserted before it stay in
                                // the cache, which has already been cleared.
                                String muid = videoJsonObject.getString("uid");
                                String muuid = videoJsonObject.getString("uuid");
                                String mtitle = videoJsonObject.getString("title");
                                String mcover = videoJsonObject.getString("cover");
                                String mtype = videoJsonObject.getString("type");
                                String mlink = videoJsonObject.getString("link");
                                String mstatus = videoJsonObject.getString("status");
                                String mviews = videoJsonObject.getString("views");
                                String modr = videoJsonObject.getString("odr");
                                String mdate = videoJsonObject.getString("date");
                                String mdescription = videoJsonObject.getString("description");
                                String mphone = videoJsonObject.getString("phone");
                                String memail = videoJsonObject.getString("email");



                                // The arguments follow InsertEvent's parameter order, with
                                // description before status and email before phone, not the order
                                // in which the fields are read above.
                                InsertEvent(muid,muuid,mtitle,mcover,mtype,mlink,mdescription,mstatus,memail,mphone,modr,mviews,mdate);



                            }

                            // TO CHECK REFRESH
                            cc_events++;


                            GetEvent();


                            swipeRefreshLayout.setRefreshing(false);





                        } catch (JSONException e) {

                            // TO CHECK REFRESH
                            cc_events++;


                            // The catch block still calls GetEvent, so any rows that were cached
                            // or partly inserted appear behind the snackbar.
                            GetEvent();



                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            snackbar.show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // TO CHECK REFRESH
                cc_events++;


                // On a network or server error the cache is shown unchanged. With an empty cache
                // and cc_events below 2, GetEvent starts the next request before this handler
                // hides the progress bar and shows the snackbar.
                GetEvent();

                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);

                snackbar.show();
            }
        });
        request.setTag("jsoncontact");
        // 30 second timeout with no Volley retries. Further attempts come only from cc_events,
        // pull-to-refresh and the snackbar action.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }


    /**
     * Packs one event into a map keyed by the JSON field names and passes it to
     * dataSql.updatetEvents, one call per event.
     */
    public void InsertEvent(String muid,String muuid,String mtitle,String mcover,String mtype,String mlink,String mdescription,String mstatus,String memail,String mphone,String modr,String mviews,String mdate) {


        HashMap<String,String> lWInsertEvent= new HashMap<>();
        lWInsertEvent.put("uid",muid);
        lWInsertEvent.put("uuid",muuid);
        lWInsertEvent.put("title",mtitle);
        lWInsertEvent.put("cover",mcover);
        lWInsertEvent.put("type",mtype);
        lWInsertEvent.put("link",mlink);
        lWInsertEvent.put("description",mdescription);
        lWInsertEvent.put("status",mstatus);
        lWInsertEvent.put("email",memail);
        lWInsertEvent.put("phone",mphone);
        lWInsertEvent.put("odr",modr);
        lWInsertEvent.put("date",mdate);
        lWInsertEvent.put("views",mviews);

        dataSql.updatetEvents(lWInsertEvent);


    }


    /**
     * Snackbar action. It fetches again without resetting cc_events, so once the count has reached
     * 2, an empty result brings the snackbar back at once.
     */
    public class Reload implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            ServerEvents();



        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        if (id == android.R.id.home){

            // The Up arrow behaves like the back button. The item is then also passed to the
            // superclass.
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }
}
