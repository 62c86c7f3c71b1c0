/*
 * Shows one artist's track list, opened either with "uid", "name" and "cover" extras or with a
 * data URI carrying an id= parameter. onCreate settles puid, the title and the cover, draws the
 * blurred backdrop and the thumbnail, then calls Data, which lists the rows cached for puid by
 * DataSql.getMusicList. When none are cached, Data calls GetMusicList, whose reply stores each
 * track through InsertMusicList and calls Data again. The counter cc, shared by both, ends that
 * loop after two replies, and a pull to refresh calls GetMusicList directly.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.MusicListAdapter;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class MusicPlaylist extends AppCompatActivity {

    Context context;
    RecyclerView recyclerView;
    DataSql dataSql;
    RequestQueue requestQueue;
    Uri uri;
    ProgressBar progressBar;
    Intent intent;
    String puid,toolbarTitle,cover1,name,track;
    ImageButton close;
    SwipeRefreshLayout swipeRefreshLayout;
    MusicListAdapter musicListAdapter;
    SlideInBottomAnimationAdapter ani;
    TextView artist;
    /**
     * Static, so these image views are shared by the class and replaced by each new instance's
     * onCreate.
     */
    static ImageView cover,thumb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_playlist);

        intent = getIntent();
        context =this;
        dataSql = new DataSql(context);

        // toolbarTitle and name both start from the "name" extra. Only toolbarTitle can be
        // replaced from the URI lookup below, so the artist label always shows the extra.
        puid = intent.getStringExtra("uid");
        toolbarTitle = intent.getStringExtra("name");
        cover1 = intent.getStringExtra("cover");
        name = intent.getStringExtra("name");
        artist =findViewById(R.id.artist);
        cover=findViewById(R.id.cover);
        thumb=findViewById(R.id.thumb);

        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // getData returns null when the activity was not opened with a data URI, and
        // String.valueOf turns a null Uri into the text "null", which the check below relies on.
        uri = intent.getData();
        String url = String.valueOf(uri);
        if(!url.equals("null")) {
            if (url.contains("id=")) {
                // Takes the text after the first "id=" up to the next "&"; "x?id=42&s=1" gives
                // "42" and "x?id=" gives "". Text after any later "id=" is dropped.
                String id = url.split("id=", -1)[1].split("&")[0];
                puid = id;
                Cursor dataC = dataSql.getMusicList(id);
                // The link's id is the artist's puid. If several rows match, the last one wins. If
                // none match, the name and cover from the extras stay.
                while (dataC.moveToNext()) {
                    toolbarTitle = dataC.getString(3);
                    puid = dataC.getString(2);
                    cover1 = dataC.getString(6);
                }
                dataC.close();

            }
        }

       // The toolbar still gets the title and becomes the action bar, but it is then hidden, so
       // the close button is the visible way back.
       Toolbar toolbar1 = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        toolbar1.setTitle(toolbarTitle);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar1.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline ("none"), only the spinner is stopped. Otherwise GetMusicList runs
                // regardless of cc, since that counter gates only the fetch Data starts on its
                // own.
                String st = new NetworkUtil(context).getConnectivityStatus();
                if (st.equals("none")){
                    Message.message(context,"No internet");
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    GetMusicList();
                }
            }
        });
        // Both images load cover1, which by now may come from the database row rather than the
        // extras. The backdrop is blurred with radius 25 after downsampling by 3, and the
        // thumbnail shows the loading drawable until the image is ready.
        Glide.with(context)
                .load(cover1)
                .thumbnail(/*sizeMultiplier=*/0.01f)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,3)))
                .into(cover);
        Glide
                .with(context)
                .load(cover1)
                .thumbnail(/*sizeMultiplier=*/0.01f)
                .apply(new RequestOptions().placeholder(R.drawable.loading))
                .into(thumb);
        artist.setText(name);

        recyclerView = findViewById(R.id.rec_music);
        progressBar = findViewById(R.id.progress);

        // Data runs last because it needs recyclerView and progressBar, which are looked up just
        // above.
        Data();

    }

    // unsuccessful fetches; an empty list is refetched only while this is below 2
    int cc =0;
    /**
     * Lists the cached tracks for puid. With no rows and cc below 2 it starts GetMusicList, whose
     * reply calls back here. For example, an artist with no tracks on the server triggers fetches
     * at cc 0 and cc 1, and at cc 2 the empty list stays.
     */
    public void Data(){
        List<DSG> list = new ArrayList<>();
        Cursor dataC = dataSql.getMusicList(puid);
        if (dataC.getCount() < 1){
            if (cc < 2) {
                GetMusicList();
            }
        }else {
            progressBar.setVisibility(View.GONE);

        }

        // Columns are read by position from DataSql.getMusicList: 1 is uid, 3 description, 4
        // title, 5 audio, 6 cover and 7 thumbnail.
        while (dataC.moveToNext()){
            DSG dsg = new DSG();
            dsg.setMuid(dataC.getString(1));
            dsg.setMdesc(dataC.getString(3));
            dsg.setMtitle(dataC.getString(4));
            dsg.setMaudio(dataC.getString(5));
            dsg.setMcover(dataC.getString(6));
            dsg.setMthumb(dataC.getString(7));

            list.add(dsg);
        }
        dataC.close();
        musicListAdapter= new MusicListAdapter(context,list);
        ani =new SlideInBottomAnimationAdapter(musicListAdapter);
        recyclerView.setAdapter(ani);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The progress bar is hidden here on every path, including when a fetch was just started
        // above.
        progressBar.setVisibility(View.GONE);

    }
    /**
     * Fetches the tracks for the current puid from j_song.php, with puid appended to the URL as it
     * is. Rows are saved one by one through InsertMusicList with no delete first. Every outcome
     * raises cc, calls Data and stops both indicators.
     */
    public void GetMusicList(){
        String url = SERVER.URL()+"j_song.php?puid="+puid;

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
                                // This local puid shadows the field: each stored row keeps the
                                // puid the server sent, while the field that Data reads stays
                                // unchanged.
                                String puid = data.getString("puid");
                                String artist_name = data.getString("artist_name");
                                String album_cover = data.getString("album_cover");
                                String thumb_nail = data.getString("thumb_nail");
                                String album_name = data.getString("album_name");
                                String track_name = data.getString("track_name");
                                String track_link = data.getString("track_link");
                                String status = data.getString("status");
                                InsertMusicList(uid,artist_name,album_cover,thumb_nail,
                                        album_name,track_name,track_link,puid,status);

                            }
                            cc = cc+1;
                            Data();

                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            cc = cc+1;
                            Data();
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cc = cc+1;
                        Data();
                        swipeRefreshLayout.setRefreshing(false);
                        progressBar.setVisibility(View.GONE);

                    }

                });

        // Each request is sent once with a 30-second timeout, and a timeout is reported to
        // onErrorResponse. The tag differs from the one used in Music, so this screen's requests
        // can be cancelled apart from that screen's.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        stringRequest.setTag("jsoncontact2");
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Maps one track onto the keys DataSql.SaveMusicList reads; track_link is stored as "link".
     */
    public void InsertMusicList(String uid,String artist_name,String album_cover,String thumb_nail,
                                String album_name,String track_name,String track_link,String puid,String status) {
        HashMap<String,String> map = new HashMap<>();
        map.put("uid",uid);
        map.put("artist",artist_name);
        map.put("cover",album_cover);
        map.put("thumb",thumb_nail);
        map.put("album",album_name);
        map.put("track",track_name);
        map.put("link",track_link);
        map.put("puid",puid);
        map.put("status",status);

        dataSql.SaveMusicList(map);

    }
}
