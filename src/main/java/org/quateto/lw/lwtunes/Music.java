/*
 * Shows the music screen: a two-column staggered grid of tracks and a horizontal row of artists,
 * both read from the local DataSql cache. When a cache read comes back empty, GetMusic or
 * GetTopArtists calls Music or ServerMusicChannel. Their Volley responses write rows through
 * insertVideoList or InsertMusic, then call the reader again to rebuild the list. The counters
 * cc_music and cc_channel, shared by each reader and its fetcher, stop that read-fetch loop after
 * two attempts, and a pull to refresh resets both and fetches again. Views must be bound in
 * onCreate before either reader runs.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.SliderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.TopMusicAdapter;
import org.quateto.lw.lwtunes.Adaptors.TopMusicChannelAdaptor;
import org.quateto.lw.lwtunes.Adaptors.TopProgramsAdapter;
import org.quateto.lw.lwtunes.Adaptors.TopStationAdapter;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class Music extends AppCompatActivity {

    Context context;
    /**
     * Static, so these views belong to the class rather than to one screen: each onCreate
     * overwrites music_rec and rec_channel with the views of the newest instance.
     */
    static RecyclerView podcast_rec,stations_rec,music_rec,rec_channel;
    TopProgramsAdapter topProgramsAdapter;
    TopStationAdapter topStationAdapter;
    TopMusicAdapter adapter;
    SlideInBottomAnimationAdapter ani_podcast, ani_stations, ani_music,ani_channel;
    ImageButton morepodcast,morestations;
    LinearLayout stationsCon,podcastCon;
    RelativeLayout slider_con;
    DataSql dataSql;

    static RelativeLayout con_layer;
    static SwipeRefreshLayout swipeRefreshLayout;
    static HashMap<String,String> url_event,url_uid,url_date,url_maps,
            url_puid,url_secure,url_views,url_thumb,url_coment,
            url_like,url_share,url_evendate,url_title,url_description,
            url_type,url_link,url_pass;
    ArrayList<VideoListModel> fullArrayList;
    SliderLayout sliderShow;
    static Button btn_con;
    Button artist_btn;
    Runnable Update;
    Handler handler;
    ImageView cover;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        Toolbar toolbar1 = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context =this;
        dataSql = new DataSql(context);
        fullArrayList = new ArrayList<VideoListModel>();
        sliderShow = (SliderLayout)findViewById(R.id.slider);
        slider_con = (RelativeLayout) findViewById(R.id.slider_con);
        music_rec =  findViewById(R.id.music_rec);
        rec_channel =  findViewById(R.id.artist_rec);
        artist_btn = findViewById(R.id.artist_btn);
        cover = findViewById(R.id.cover);
        con_layer = findViewById(R.id.con_layer);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // The refresh only triggers after a drag of 200 pixels.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // NetworkUtil reports the text "none" when offline. In that case no request is
                // made, and the spinner is stopped here because no response callback will run to
                // stop it.
                String st = new NetworkUtil(context).getConnectivityStatus();
                if (st.equals("none")){
                    Message.message(context,"No internet");
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    // Both counters go back to 0, so that if the cache is still empty after this
                    // fetch, each reader may again trigger up to the two fetches it allows.
                    cc_channel =0;
                    cc_music =0;
                    Music(SERVER.URL() + "j_new_release_cetunes.php?limit=500");
                    ServerMusicChannel();
                }
            }
        });
        artist_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,Artists.class));
            }
        });
        // Blurs the bundled background into the cover view. thumbnail(0.01f) first shows a copy at
        // 1% of full size while the full image loads, and BlurTransformation(25,3) blurs with
        // radius 25 after downsampling by 3.
        Glide.with(context)
                .load(R.drawable.bg2)
                .thumbnail(/*sizeMultiplier=*/0.01f)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,3)))
                .into(cover);
        // Both readers run only after every view above is bound, because they set adapters and may
        // call swipeRefreshLayout at once.
        GetMusic("all");
        GetTopArtists();
    }

    /**
     * Rebuilds the track grid from the cached rows for the given type. An empty cursor starts a
     * fetch only while cc_music is below 2; the fetch's reply calls GetMusic again, and that is
     * how new rows reach the screen. Because the grid is built from the cursor right away, an
     * empty table first shows an empty grid.
     */
    public void GetMusic(String type){
        dataSql = new DataSql(context);
        Cursor dataM = dataSql.getMusics(type);
        if (dataM.getCount() < 1){
            if (cc_music < 2) {
                Music(SERVER.URL() + "j_new_release_cetunes.php?limit=500");
            }
            swipeRefreshLayout.setRefreshing(false);
        }else {
            swipeRefreshLayout.setRefreshing(false);
        }
        List<DSG> list = new ArrayList<>();
        adapter = new TopMusicAdapter(context,list);
        ani_music = new SlideInBottomAnimationAdapter(adapter);
        music_rec.setAdapter(ani_music);
        // Cursor columns are read by position, so this mapping depends on the column order
        // DataSql.getMusics returns. Column 3 fills both setMartistEmail and setMname, and column
        // 7 fills both setMviewCount and setMalbumCount.
        while (dataM.moveToNext()){
            DSG dsg = new DSG();
            dsg.setMalbumId(dataM.getString(0));
            dsg.setMuid(dataM.getString(1));
            dsg.setMtitle(dataM.getString(2));
            dsg.setMartistEmail(dataM.getString(3));
            dsg.setMname(dataM.getString(3));
            dsg.setMdesc(dataM.getString(4));
            dsg.setMaudio(dataM.getString(5));
            dsg.setMcover(dataM.getString(6));
            dsg.setMviewCount(dataM.getString(7));
            dsg.setMdownloads(dataM.getString(8));
            dsg.setMdownloadable(dataM.getString(9));
            dsg.setMalbumCount(dataM.getString(7));

            list.add(dsg);
        }
        dataM.close();
        // The filled list gets a fresh adapter, wrapped so its items slide in from the bottom,
        // which replaces the one set above.
        adapter = new TopMusicAdapter(context,list);
        ani_music = new SlideInBottomAnimationAdapter(adapter);
        music_rec.setAdapter(ani_music);

        new LinearLayoutManager(context);
        // Two vertical columns of uneven height; GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets the
        // manager shift items between columns to close gaps left by differing item heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int rest = position % 3;
                if (rest != 0) {
                    if (rest != 1 && rest != 2 && rest != 3) {
                        return -1;
                    }
                    return 1;
                }
                return 2;
            }
        });
        // Only the staggered manager is attached, so the grid shows two columns.
        music_rec.setLayoutManager(staggeredGridLayoutManager);
    }

    // unsuccessful fetches in a row; an empty table is refetched only while this is below 2
    int cc_music=0;

    /**
     * Downloads the new-release list and replaces the cached tracks with it. Only a non-empty
     * "NewR" array clears the table via DelMusic, so an empty reply, a parse error or a network
     * error leaves the old rows in place. Every outcome ends in GetMusic("all"), which redraws the
     * grid and may fetch again.
     */
    public void Music(String url){
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("NewR");
                            if (array.length() > 0){
                                dataSql.DelMusic();
                            }
                            // getString throws JSONException when a key is absent. The catch then
                            // skips the remaining items, while rows stored before the failing item
                            // stay in the table.
                            for (int i =0;i<array.length();i++){
                                JSONObject note_data = array.getJSONObject(i);
                                String track_name = note_data.getString("track_name");
                                String artist = note_data.getString("artist");
                                String uid = note_data.getString("uid");
                                String description = note_data.getString("description");
                                String link = note_data.getString("link");
                                String view = note_data.getString("view");
                                String art = note_data.getString("art");
                                String downloads = note_data.getString("downloads");
                                String downloadable = note_data.getString("downloadable");

                                insertVideoList(uid,track_name,artist,description,link,art,view,
                                        "",downloads,downloadable);
                            }
                            // A non-empty reply resets the count to 0, and an empty one counts as
                            // a failure. For example, two empty replies in a row raise cc_music to
                            // 2, and GetMusic stops asking.
                            if (array.length() > 0) {
                                cc_music = 0;
                            }else {
                                cc_music = cc_music+1;
                            }
                            GetMusic("all");
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            swipeRefreshLayout.setRefreshing(false);
                            cc_music = cc_music+1;
                            GetMusic("all");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // con_layer is set VISIBLE only here; no code in this class hides it
                        // again.
                        con_layer.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        cc_music = cc_music+1;
                        GetMusic("all");
                    }

                });

        // A 30-second timeout with 0 retries and a backoff multiplier of 1 means each request is
        // sent once; a timeout goes straight to onErrorResponse.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        // The tag lets these requests be cancelled as a group through RequestQueue.cancelAll;
        // ServerMusicChannel uses the same tag.
        stringRequest.setTag("jsoncontact");
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
    /**
     * Maps one server item onto the keys DataSql.updatetMusic reads: track_name is stored as
     * "track", link as "audio" and description as "details", and "status" is always the empty
     * string.
     */
    public void insertVideoList(String uid,String track_name,String artist,String description,String link,
                                String art,String view,String category,String downloads,String downloadable){

        HashMap<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("track",track_name);
        map.put("view",view);
        map.put("art",art);
        map.put("details",description);
        map.put("status","");
        map.put("artist",artist);
        map.put("audio",link);
        map.put("downloads",downloads);
        map.put("downloadable",downloadable);

        dataSql.updatetMusic(map);

    }
    /**
     * Rebuilds the horizontal artist row from DataSql.getTopMusicChannel("15"). As in GetMusic, an
     * empty cursor starts ServerMusicChannel while cc_channel is below 2, and that request's reply
     * calls back here.
     */
    public void GetTopArtists() {
        Cursor dataM = dataSql.getTopMusicChannel("15");

        List<DSG> list = new ArrayList<>();
        if (dataM.getCount() < 1){
            if (cc_channel < 2) {
                ServerMusicChannel();
            }
        }
        // Column 0 is skipped; columns 1 to 6 fill uid, name, cover, thumb, album name and album
        // count in that order.
        while (dataM.moveToNext()){
            DSG dsg = new DSG();
            dsg.setiMuid(dataM.getString(1));
            dsg.setiMname(dataM.getString(2));
            dsg.setiMcover(dataM.getString(3));
            dsg.setiMthumb(dataM.getString(4));
            dsg.setiMalbumName(dataM.getString(5));
            dsg.setiMalbumCount(dataM.getString(6));

            list.add(dsg);
        }
        dataM.close();
        musicChannelAdaptor = new TopMusicChannelAdaptor(context,list);
        ani_channel = new SlideInBottomAnimationAdapter(musicChannelAdaptor);
        rec_channel.setAdapter(ani_channel);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        // Only this horizontal, non-reversed linear manager is attached, so the artists scroll
        // sideways in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rec_channel.setLayoutManager(linearLayoutManager);
    }
    /**
     * Counts server replies for the artist list. Unlike cc_music, it also goes up on success, so
     * while the table stays empty at most two fetches run until a refresh resets it.
     */
    int cc_channel =0;

    /**
     * Fetches the artist list from j_imusic.php and stores each entry through InsertMusic without
     * clearing the table first. Every outcome ends in GetTopArtists, and only the success and
     * parse-error paths stop the spinner.
     */
    public void ServerMusicChannel(){
        String url = SERVER.URL()+"j_imusic.php";
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        com.android.volley.toolbox.JsonObjectRequest stringRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("iMusic");
                            for (int i =0;i<array.length();i++){
                                JSONObject data = array.getJSONObject(i);
                                String uid = data.getString("uid");
                                String artist_name = data.getString("artist_name");
                                String album_cover = data.getString("album_cover");
                                String thumb_nail = data.getString("thumb_nail");
                                String album_name = data.getString("album_name");
                                String album_count = data.getString("album_count");
                                String status = data.getString("status");
                                String topartist = data.getString("topartist");

                                InsertMusic(uid,artist_name,album_cover,thumb_nail,
                                        album_name,album_count,status,topartist);

                            }
                            // The count rises even when items arrived. With a non-empty table
                            // GetTopArtists does not fetch, so the count only matters while the
                            // table stays empty.
                            cc_channel = cc_channel+1;
                            GetTopArtists();

                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            cc_channel = cc_channel+1;
                            GetTopArtists();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cc_channel = cc_channel+1;
                        GetTopArtists();

                    }

                });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setTag("jsoncontact");
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Maps one artist entry onto the keys DataSql.SaveMusic reads, passing status and topartist
     * through as the server sent them.
     */
    public void InsertMusic(String uid,String artist_name,String album_cover,String thumb_nail,
                            String album_name,String album_count,String status,String topartist){
        HashMap<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("artist",artist_name);
        map.put("cover",album_cover);
        map.put("thumb",thumb_nail);
        map.put("album",album_name);
        map.put("count",album_count);
        map.put("status",status);
        map.put("topartist",topartist);

        dataSql.SaveMusic(map);
    }


    /**
     * The settings item is consumed with no action taken. The toolbar's home arrow, enabled in
     * onCreate, goes back and then still falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaced by GetTopArtists each time the artist row is rebuilt.
     */
    TopMusicChannelAdaptor musicChannelAdaptor;
}
