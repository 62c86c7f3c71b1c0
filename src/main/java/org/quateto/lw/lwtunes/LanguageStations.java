/*
 * Lists the stations for one language, named by the "station" intent extra, and always draws the
 * list from the local SQL cache. onCreate sets the toolbar title, the snackbar and
 * pull-to-refresh, then calls Data. Data reads the cached stations for that language and, when
 * there are none, calls GetData, which downloads the station list, saves each entry through
 * SaveAdvert and calls Data again. The static fetchAttempts counter, shared by these callbacks,
 * bounds that cycle. The views and state are static so that the Volley callbacks and the inner
 * listeners can reach them.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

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
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.LanguageStationAdapter;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class LanguageStations extends AppCompatActivity {
    /**
     * Only pull-to-refresh resets this to 0. Each finished request increments it once, whether it
     * succeeded, failed to parse or failed on the network.
     */
    static int fetchAttempts;

    static DataSql dataSql;
    static Context context;
    static Intent intent;
    /**
     * Language name from the launching intent. It sets the toolbar title and selects the cached
     * rows in Data.
     */
    static String station;

    static Snackbar snackbar;
    static SwipeRefreshLayout swipeRefreshLayout;
    static RequestQueue requestQueue;
    static RecyclerView rec_station;

    static ProgressBar progressBar;

    static SlideInBottomAnimationAdapter ani_station;

    static ArrayList<VideoListModel> fullArrayList ;

    // TO CHECK REFRESH
    static int cc_lang=0;

    int cc_channel = 0;

    static LanguageStationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_stations);

        intent = getIntent();
        station = intent.getStringExtra("station");

        Toolbar toolbar = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        // With no extra, string concatenation makes the title read "null stations".
        toolbar.setTitle(station + " stations");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context=this;

        dataSql=new DataSql(context);
        rec_station=(RecyclerView)findViewById(R.id.rec_station);
        progressBar=(ProgressBar)findViewById(R.id.progress);



        snackbar = Snackbar
                .make(findViewById(android.R.id.content), "Something went wrong", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Try again",new LanguageStations.Reload());


        // PULL TO REFRESH
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeContainer);
        // Drag distance in pixels needed to trigger a refresh.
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
                            // up to two more downloads.
                            fetchAttempts = 0;

                            GetData();

                        }

                    }
                }
        );



        // Both branches call Data, so a launch always reads the cache first and downloads only
        // when the cache has nothing for this language.
        NetworkUtil net = new NetworkUtil(context);
        if(net.getConnectivityStatus().equals("none")){

            Data();

        }else {


            Data();

        }


    }


    /**
     * Rebuilds the list from the cache on every call. An empty result triggers GetData until
     * fetchAttempts reaches 2, then shows the snackbar.
     */
    public  void Data(){


        // Rows built from the cursor. This list, not the static fullArrayList, is what the adapter
        // receives.
        List<DSG> dsg = new ArrayList<>();




        // The cursor comes from getStationBylanguage(station). GetData saves every station in the
        // response without filtering by language.
        Cursor cc = dataSql.getStationBylanguage(station);





        // Worked trace for an offline launch with an empty cache: count 0 starts a download that
        // fails, count 1 starts another, and count 2 makes this branch show the snackbar. The loop
        // below still runs on the empty cursor, so an empty list is shown until a callback calls
        // Data again.
        if (cc.getCount()<1){
            if (fetchAttempts<2){
                progressBar.setVisibility(View.VISIBLE);

                GetData();



            }else{
                snackbar.show();
            }

        }else{


            progressBar.setVisibility(View.GONE);
        }


        // Column 0 is skipped. Indexes 1 to 12 must match the column order returned by
        // getStationBylanguage.
        while (cc.moveToNext()){
            DSG dsg_lang=new DSG();
            String ch_uid=cc.getString(1);

            String ch_name=cc.getString(2);

            String ch_desc=cc.getString(3);

            String ch_audio=cc.getString(4);

            String ch_thumb=cc.getString(5);

            String ch_cover=cc.getString(6);

            String ch_ccount=cc.getString(7);

            String ch_vcount=cc.getString(8);

            String ch_dtype=cc.getString(9);

            String ch_username=cc.getString(10);

            String ch_country =cc.getString(11);

            String ch_language=cc.getString(12);


            dsg_lang.setiMuid(ch_uid);
            dsg_lang.setiMname(ch_name);
            dsg_lang.setiMdesc(ch_desc);
            dsg_lang.setiMaudio(ch_audio);
            dsg_lang.setiMthumb(ch_thumb);
            dsg_lang.setiMcover(ch_cover);
            dsg_lang.setiMcommentCount(ch_ccount);
            dsg_lang.setiMviewCount(ch_vcount);
            dsg_lang.setMdtype(ch_dtype);
            dsg_lang.setUsername(ch_username);
            dsg_lang.setCountry(ch_country);
            dsg_lang.setLanguage(ch_language);




            dsg.add(dsg_lang);

        }
        cc.close();
        // Each call replaces the adapter and its slide-in wrapper, so the whole list is rebuilt.
        adapter= new LanguageStationAdapter(context, dsg);


        ani_station = new SlideInBottomAnimationAdapter(adapter);
        rec_station.setAdapter(ani_station);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rec_station.setLayoutManager(mLayoutManager);


    }


    // VOLLEY
    public void GetData(){
        progressBar.setVisibility(View.VISIBLE);
        // The request has no language parameter, so the whole station list is downloaded every
        // time.
        String url= SERVER.URL()+"j_stations3.php";

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // A missing Stations array, or a missing key in any entry, throws
                            // JSONException. Entries saved before the failure stay in the cache,
                            // and the catch block shows them through Data.
                            JSONArray detailsJsonArray = response.getJSONArray("Stations");
                            for (int i = 0; i < detailsJsonArray.length(); i++) {
                                JSONObject detailsJsonObject = detailsJsonArray.getJSONObject(i);

                                String uid = detailsJsonObject.getString("uid");
                                String title = detailsJsonObject.getString("title");
                                String link = detailsJsonObject.getString("link");
                                String thumb = detailsJsonObject.getString("thumb");
                                String cover = detailsJsonObject.getString("cover");
                                String view = detailsJsonObject.getString("view");
                                String comment = detailsJsonObject.getString("comment");
                                String about = detailsJsonObject.getString("about");
                                String status = detailsJsonObject.getString("status");
                                String type = detailsJsonObject.getString("type");
                                String username = detailsJsonObject.getString("username");
                                String country = detailsJsonObject.getString("country");
                                String lang = detailsJsonObject.getString("lang");

                                // Each entry is saved as soon as it is parsed. This method deletes
                                // no cached rows before or after saving.
                                SaveAdvert(uid, title, link, thumb, cover, view, comment, about, status, type, username, country, lang);


                            }

                            // fetchAttempts is incremented before Data, so an empty cache for this
                            // language stops fetching after two attempts.
                            fetchAttempts++;
                            progressBar.setVisibility(View.GONE);
                            Data();




                            swipeRefreshLayout.setRefreshing(false);

                        } catch (JSONException e) {


                            // A parse failure counts as an attempt, just like a network error.
                            fetchAttempts++;
                            progressBar.setVisibility(View.GONE);
                            Data();

                            swipeRefreshLayout.setRefreshing(false);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No snackbar here. Data shows it once fetchAttempts reaches 2 with nothing cached.
                fetchAttempts++;

                progressBar.setVisibility(View.GONE);

                swipeRefreshLayout.setRefreshing(false);

                Data();

            }
        });
        request.setTag("jsoncontact");
        // 30 second timeout and no Volley retries. Repeat attempts come only from fetchAttempts and
        // the snackbar.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Packs one station into a map keyed by the JSON field names and passes it to
     * dataSql.SaveStation.
     */
    public void SaveAdvert(String uid,String title,String link, String thumb,String cover,String view,String comment,String about,String status,String type,String username ,String country,String lang) {


        HashMap<String,String> lwStationIns= new HashMap<>();
        lwStationIns.put("uid",uid);
        lwStationIns.put("thumb",thumb);
        lwStationIns.put("cover",cover);
        lwStationIns.put("link",link);
        lwStationIns.put("title",title);
        lwStationIns.put("view",view);
        lwStationIns.put("comment",comment);
        lwStationIns.put("about",about);
        lwStationIns.put("status",status);
        lwStationIns.put("type",type);
        lwStationIns.put("username",username);
        lwStationIns.put("country",country);
        lwStationIns.put("lang",lang);


        dataSql.SaveStation(lwStationIns);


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

            // The Up arrow acts as back. The item then also reaches the superclass.
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Snackbar action, registered in onCreate.
     */
    public class Reload implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Fetches without resetting fetchAttempts, so after two attempts an empty result shows
            // the snackbar again at once.
            GetData();



        }

    }
}
