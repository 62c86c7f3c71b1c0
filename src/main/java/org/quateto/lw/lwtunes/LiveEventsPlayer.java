/*
 * Plays an audio stream named by the "link" intent extra, and shows its cover and a comment
 * thread. One static MediaPlayer is driven by the isPLAYING and isReleased flags. playSong,
 * PausePlaying, StopPlaying and onResume all read these flags, and onPrepared starts the player
 * once asynchronous preparation ends. The play button toggles through PausePlaying, which also
 * sends "pausein" or "playin" actions to StationPlayerService. Comments are loaded with Volley
 * into the RecyclerView and posted with AsyncHttpClient; a "success" reply triggers a reload.
 * onDestroy releases the player.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chibde.visualizer.LineBarVisualizer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.CommentAdapter2;
import org.quateto.lw.lwtunes.Models.CommentModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class LiveEventsPlayer extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    static DataSql dataSql;
    static Context context;


    /**
     * The user's profile values, read from the "LWG" preferences in onCreate, are sent as the
     * author fields of each comment.
     */
    static String name;
    static String country;
    static String email;
    static String phone;
    static String cover;
    static String title;
    static String audio;
    static String audio1;
    static String username;
    static String uuid;
    static String uid;
    CommentAdapter2 commentAdapter;
    static RequestQueue requestQueue, requestQueue2;
    RecyclerView recyclerView;
    EditText data;
    ImageView cover1;
    SlideInBottomAnimationAdapter ani;
    SlideInBottomAnimationAdapter ani2;
    static LineBarVisualizer visualizer;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from the moment playback is requested in PausePlaying, or when onPrepared starts the
     * player, until a pause or a stop.
     */
    static Boolean Slidepause = false;
    static MediaPlayer mp;
    static Intent intent;

    DilatingDotsProgressBar dp;


    FloatingActionButton play1;
    static SharedPreferences sp;
    ImageButton send;
    ProgressBar cProgress;
    static Boolean isPLAYING = false;
    /**
     * True once mp has been released; such a player cannot be reused and must be replaced by a new
     * MediaPlayer.
     */
    static boolean isReleased;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_events_player);
        // The extras are read before the toolbar is built, because the title extra becomes the
        // toolbar title.
        intent = getIntent();
        cover = intent.getStringExtra("cover");
        title = intent.getStringExtra("title");
        uid = intent.getStringExtra("uid");
        uuid = intent.getStringExtra("uuid");
        audio1 = intent.getStringExtra("link");
        Toolbar myToolbar = findViewById(org.lw.cetunes.R.id.toolbar);
        myToolbar.setTitle(title);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        dataSql = new DataSql(context);

        cover1 = findViewById(R.id.cover);
        send = findViewById(R.id.send);
        data = findViewById(R.id.data);

        cProgress = findViewById(R.id.progress);

        recyclerView = findViewById(R.id.rec_comment);
        sp = context.getSharedPreferences("LWG", MODE_PRIVATE);
        name = sp.getString("name", "");
        email = sp.getString("email", "");
        country = sp.getString("country", "");
        phone = sp.getString("phone", "");
        visualizer = findViewById(R.id.visualizer);
        // The player of an earlier screen still open is released before it is replaced.
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();
        isReleased = false;
        isPLAYING = false;

        mp.setOnCompletionListener(this);
        dp = findViewById(R.id.progress2);

        // Glide first shows the placeholder, then a thumbnail at 1% size, then the full cover.
        Glide.with(context).load(cover).thumbnail(0.01f).apply(new RequestOptions().placeholder(R.drawable.loading)).into(cover1);

        visualizer.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        visualizer.setPlayer(mp);
        play1 = findViewById(R.id.play);

        play1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtil networkUtil = new NetworkUtil(context);


                // Pausing is allowed without a connection; only a resume needs one.
                if (isPLAYING) {

                    PausePlaying();

                } else {

                    if (networkUtil.getConnectivityStatus().equals("none")) {
                        Message.message(context, "No internet");

                    } else {

                        PausePlaying();

                    }

                }

            }
        });
        // Playback starts as soon as the screen opens, without a tap.
        playSong(audio1);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        // The user must drag 400 pixels before the comments refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (new NetworkUtil(context).getConnectivityStatus().equals("none")) {
                    Message.message(context, "No internet");
                    swipeRefreshLayout.setRefreshing(false);

                } else {
                    // A swipe refresh requests j_event_comments for this uid, while onCreate, a
                    // post reload and LoadMore use j_tunes_comments.
                    String JSON_URL = SERVER.URL() + "j_event_comments.php?puid=" + uid;
                    CommentData(JSON_URL);


                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!data.getText().toString().equals("")) {
                    Comment(data.getText().toString(), uid, name, country, email, phone);
                    // The text box is cleared as soon as the post is sent, before the server
                    // answers.
                    data.setText("");
                } else {
                    Message.message(context, "Please enter your comment");
                }

            }
        });

        CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid);


    }

    public void playSong(String muri) {
        // The dots indicator stays visible until onPrepared hides it; if setDataSource throws, it
        // stays up and the icon stays on play.
        dp.showNow();
        play1.setImageResource(R.drawable.play1);

        sp = context.getSharedPreferences("LWG", MODE_PRIVATE);


        String muid = sp.getString("muid", "");
        // Stop current playback before switching source; a released player cannot be reused, so
        // a new one takes its place.
        if (!isReleased) {
            if (isPLAYING) {
                mp.pause();

                mp.stop();


            }
        } else {
            mp = new MediaPlayer();
            mp.setOnCompletionListener(this);
            visualizer.setPlayer(mp);
            isReleased = false;


        }
        dp.showNow();
        try {
            // reset() returns a stopped, idle or fresh player to the idle state, which
            // setDataSource requires.
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(muri);
            mp.setOnPreparedListener(this);
            // The player is prepared asynchronously so the UI thread is not blocked while the
            // stream buffers; onPrepared is registered just before and starts playback.
            mp.prepareAsync();
            sp.edit().putString("maudio", muri);
            // The pause icon is set only when every call above succeeded; each of the three caught
            // exceptions is logged and leaves the play icon.
            play1.setImageResource(R.drawable.pause1);

        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }


    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        mp.start();

        upDateUI();

        dp.hideNow();
        isPLAYING = true;

    }

    /**
     * Chooses the icon from the player's actual state rather than from isPLAYING.
     */
    public void upDateUI() {
        if (mp.isPlaying()) {
            play1.setImageResource(R.drawable.pause1);
        } else {
            play1.setImageResource(R.drawable.play1);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {


    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        if (mp.isPlaying()) {
            dp.hideNow();
        } else {
            dp.showNow();
        }
    }


    public void PausePlaying() {

        if (!isReleased) {
            if (isPLAYING) {
                // After stop() the player must be prepared again, which is why the resume branch
                // goes through playSong instead of start(). A stream still buffering is not
                // playing yet: reset drops its preparation, so it does not start once prepared.
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                } else {
                    mp.reset();
                }
                upDateUI();
                isPLAYING = false;
                Intent serviceIntent = new Intent(context, StationPlayerService.class);
                serviceIntent.putExtra("title", title);
                serviceIntent.setAction("pausein");
                context.startService(serviceIntent);



            } else {
                // playSong prepares the stream asynchronously, so isPLAYING becomes true here
                // before any sound plays. A second tap while it buffers therefore takes the reset
                // branch above.
                playSong(audio1);
                upDateUI();
                isPLAYING = true;
                Intent serviceIntent = new Intent(context, StationPlayerService.class);
                serviceIntent.putExtra("title", title);
                serviceIntent.setAction("playin");
                context.startService(serviceIntent);
            }
        } else {
            // A released player is rebuilt by playSong; isPLAYING is left for onPrepared to set.
            playSong(audio1);

        }
    }

    public void StopPlaying() {
        dp.hideNow();
        if (!isReleased) {

            // Updating the icon must come before release, because isPlaying() on a released player
            // throws IllegalStateException.
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();

                    upDateUI();
                    mp.release();
                    isPLAYING = false;
                    // Setting isReleased makes the next playSong create a new player instead of
                    // touching this one.
                    isReleased = true;
                } else {
                    mp.release();
                    isPLAYING = false;
                    isReleased = true;
                }
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // A released player always shows the play icon; otherwise the flag chooses the icon, then
        // upDateUI corrects it from the live player state.
        if (!isReleased) {
            if (isPLAYING) {
                play1.setImageResource(R.drawable.pause1);
            } else {
                play1.setImageResource(R.drawable.play1);
            }
        } else {
            play1.setImageResource(R.drawable.play1);
        }
        if (isPLAYING) {
            upDateUI();
        }

    }

    /**
     * Sends a GET to event_view_con with the given uid; both outcomes are ignored.
     */
    public void Views(String uid) {
        String URL = SERVER.URL() + "event_view_con.php?uid=" + uid;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(URL, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {


            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here stops the static player from going on playing after the screen is gone.
        StopPlaying();
    }

    public void CommentData(String url) {
        cProgress.setVisibility(View.VISIBLE);
        // Each call starts a fresh list, so a reload replaces the comments shown instead of adding
        // to them.
        List<CommentModel> contacts = new ArrayList<>();
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("Comment");

                            // The spinners are cleared before parsing, so they also end when the
                            // array is empty.
                            swipeRefreshLayout.setRefreshing(false);
                            cProgress.setVisibility(View.GONE);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                CommentModel contact = new CommentModel();
                                // Each comment needs all six keys; a missing one throws
                                // JSONException and stops parsing. Comments added before it are
                                // still shown, because the adapter was already set with the same
                                // list.
                                contact.setName((json.getString("name")));
                                contact.setComment((json.getString("comment")));
                                contact.setDate((json.getString("date")));
                                contact.setUid((json.getString("uid")));
                                contact.setEmail((json.getString("email")));
                                contact.setCountry((json.getString("country")));
                                contacts.add(contact);
                                // The adapter is rebuilt on every iteration; the last one holds
                                // every parsed comment. An empty array leaves the previous adapter
                                // and its comments in place.
                                commentAdapter = new CommentAdapter2(context, contacts);
                                ani2 = new SlideInBottomAnimationAdapter(commentAdapter);
                                recyclerView.setAdapter(ani2);
                            }
                        } catch (JSONException e) {
                            cProgress.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);

                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                cProgress.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);


            }
        });

        jsonObjectRequest.setTag("jsoncontact");
        // The request times out after 30 seconds and is never retried by Volley.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        requestQueue.add(jsonObjectRequest);
        // The layout manager is set as soon as the request is queued, before any reply arrives.
        LinearLayoutManager lLayout = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(lLayout);

    }

    public void Comment(String comment, String uid, String username, String country, String email, String phone) {
        cProgress.setVisibility(View.VISIBLE);
        DateTime jodatime = new DateTime();
        // The date is formatted as yyyy-MM-dd HH:mm:ss in the Africa/Lagos time zone, whatever the
        // device's zone.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        String date = jodatime.withZone(DateTimeZone.forID("Africa/Lagos")).toString(formatter);

        RequestParams rp = new RequestParams();
        rp.put("name", username);
        rp.put("country", country);
        rp.put("phone", phone);
        rp.put("comment", comment);
        rp.put("email", email);
        rp.put("puid", uid);
        rp.put("date", date);

        String URL = SERVER.URL() + "tunes_comment_con.php";
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(context, URL, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // The body is decoded with the platform's default charset and must be exactly
                // "success"; any other text, even with extra whitespace, counts as an error.
                String responseString = new String(response);
                if (responseString.equals("success")) {
                    Message.message(context, "Reloading data");
                    // The progress bar stays visible here until CommentData hides it; this reload
                    // adds limit=30 to the query.
                    CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid + "&limit=30");


                } else {
                    Message.message(context, "Error , Try again later");
                    cProgress.setVisibility(View.GONE);
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                Message.message(context, "Error connecting");
                cProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        if (id == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads comments for the current uid without a limit parameter, replacing the list shown.
     */
    public class LoadMore implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid);

        }
    }


}
