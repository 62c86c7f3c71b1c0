/*
 * Shows one radio station in a five-tab pager and plays its live audio stream through a single
 * MediaPlayer held in a static field. onCreate fills the static station fields from a deep link
 * (looked up in DataSql by the username after "channel/") or from intent extras, builds the tabs
 * and the player, then calls RadioLive, whose Firestore snapshots choose a stream URL and hand it
 * to playSong. playSong prepares asynchronously, and onPrepared starts playback and notifies
 * StationPlayerService. The static flags isPLAYING and isReleased are shared by playSong,
 * PausePlaying, StopPlaying and onResume, and a released player must be replaced through playSong
 * before it is used again.
 */
package org.quateto.lw.lwtunes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aniket.mutativefloatingactionbutton.MutativeFab;
import com.chibde.visualizer.CircleBarVisualizer;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.List;

import javax.annotation.Nullable;

import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.NewsData2;
import org.quateto.lw.lwtunes.Services.StationPlayerService;

/**
 * Implements the player callback interfaces so the activity itself can be passed as the completion
 * and prepared listener; onCompletion does nothing and onError only returns false.
 */
public class Station_back  extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    static TabLayout tabLayout;
    static CircleBarVisualizer visualizer;
    /**
     * Static, so it outlives this activity instance: a later onCreate finds it and releases it
     * before creating its own.
     */
    static MediaPlayer mp;
    static SharedPreferences sp;
    static String uid, email, name, country, cover, thumb;
    /**
     * audio is the stream URL that came with the station, from the intent or the local row; live
     * playback chosen by RadioLive is kept in audio1 instead.
     */
    static String audio, title;
    static DilatingDotsProgressBar dp;
    Activity activity;
    ListenerRegistration listenerRegistration;
    static CollectionReference radioCollection;
    static CollectionReference ref;
    DatabaseReference databaseReference;
    ValueEventListener Listener;
    FirebaseDatabase firebaseDatabase;
    static Context context;
    static DataSql dataSql;
    static String username;
    static Cursor cursor;
    /**
     * Stream URL last chosen by RadioLive; PausePlaying and StartPlaying replay this one, and in a
     * fresh process it stays null until the first snapshot assigns it.
     */
    static String audio1;
    static ImageButton play, mini, play2;
    static MutativeFab play1;
    static String url;
    private FirebaseFirestore db;
    static String exp;
    /**
     * Set by onCreateOptionsMenu; the delayed timer in onCreate and the Subscribe callbacks
     * retitle its first item.
     */
    static Menu menu;
    static Intent intent;
    static Uri uri;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Records that playback was requested; PausePlaying and StartPlaying set it before preparation
     * finishes, so it can be true while mp.isPlaying() is still false.
     */
    static Boolean isPLAYING=false;
    /**
     * True once StopPlaying has released mp; playSong checks it to build a new player, and
     * PausePlaying and StopPlaying check it before touching mp, since a released MediaPlayer
     * throws on most calls.
     */
    static boolean isReleased=false;
    static Boolean Slidepause=false;
    /**
     * Index of the last selected tab, read by onBackPressed; 0, the default, lets back leave the
     * screen.
     */
    static int pos;
    static StationSwitcher2 stationSwitcher2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station);
        // Stored statically so listeners, timers and network callbacks can start services and show
        // messages.
        context = this;
        dataSql = new DataSql(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        db = FirebaseFirestore.getInstance();
        // ref and radioCollection both point to the LiveRadio collection; RadioLive reads
        // radioCollection.
        ref = db.collection("LiveRadio");
        radioCollection = db.collection("LiveRadio");
        activity = new Activity();
        // Profile values are read from private preferences, each defaulting to an empty string
        // when absent.
        sp = context.getSharedPreferences("LWG", MODE_PRIVATE);
        name = sp.getString("name", "");
        email = sp.getString("email", "");
        country = sp.getString("country", "");
        // Starts the NewsData2 service on every creation of this screen.
        startService(new Intent(context, NewsData2.class));

        intent = getIntent();
        uri=intent.getData();
        // String.valueOf turns a null URI into the text "null", so this test means the activity
        // was opened by a link carrying data.
        String uriString = String.valueOf(uri);
        if (!uriString.equals("null")){
            // Asks PlayerService to close its notification with "closenot" before this screen
            // starts its own stream.
            Intent i = new Intent(context, PlayerService.class);
            i.setAction("closenot");
            context.startService(i);
            // The part after the first "channel/" is the station username; for example a link
            // ending in channel/abc gives abc, which is then looked up in the local station table.
            String stationUsername= uriString.split("channel/")[1];
            Cursor cursor= new DataSql(context).getStationByUsername(stationUsername);
            // If the lookup returns several rows the fields keep the last row's values; with no
            // rows they keep whatever the static fields already held.
            while (cursor.moveToNext()){
                uid = cursor.getString(1);
                title = cursor.getString(2);
                cursor.getString(3);
                 audio = cursor.getString(4);
                 thumb = cursor.getString(5);
                 cover = cursor.getString(6);
                cursor.getString(7);
                cursor.getString(8);
                username= cursor.getString(10);
            }
        }else {
            intent = getIntent();
            // Two extra layouts are accepted: with "uuid" the title comes from "station" and the
            // username from "uuid"; otherwise they come from "title" and "username". An empty uuid
            // leaves every station field unchanged.
            if (intent.hasExtra("uuid")) {
                String uuid = intent.getStringExtra("uuid");
                String stationTitle = intent.getStringExtra("station");
                if (!uuid.equals("")) {
                    Log.d("Station", uuid + " / " + stationTitle);
                    title = intent.getStringExtra("station");
                    uid = intent.getStringExtra("uid");
                    cover = intent.getStringExtra("cover");
                    thumb = intent.getStringExtra("thumb");
                    audio = intent.getStringExtra("audio");
                    username = intent.getStringExtra("uuid");
                }
            } else {
                title = intent.getStringExtra("title");
                uid = intent.getStringExtra("uid");
                cover = intent.getStringExtra("cover");
                thumb = intent.getStringExtra("thumb");
                audio = intent.getStringExtra("audio");
                username = intent.getStringExtra("username");
            }
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("maudio", audio);
        editor.putString("muid", uid);
        final Toolbar toolbar = findViewById(org.lw.cetunes.R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set up the ViewPager with the sections adapter.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // A limit of 6 is more than the 5 pages, so every tab fragment stays created and keeps its
        // state when the user switches tabs.
        mViewPager.setOffscreenPageLimit(6);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        visualizer = findViewById(R.id.visualizer);
        // The player of an earlier screen still open is released before it is replaced.
        if (mp != null) {
            mp.release();
        }
        // The flags are reset with the new player because they are static and may still describe
        // the previous screen's player.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        isReleased = false;
        isPLAYING = false;
        Bundle params = new Bundle();
        // Logs a select-content analytics event for the station, with uid as item id and title as
        // item name.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, uid);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        dp = (DilatingDotsProgressBar) findViewById(R.id.progress2);
        // view the bars...
        visualizer.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // The visualizer is bound to one player object, so every place that replaces mp must call
        // setPlayer again.
        visualizer.setPlayer(mp);
        play1 = findViewById(R.id.play1);
        play1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing needs no network, so connectivity is checked only before starting; both
                // allowed paths go through PausePlaying, which toggles between pause and play.
                NetworkUtil networkUtil = new NetworkUtil(context);
                if (isPLAYING) {
                    PausePlaying();
                } else {
                    if (networkUtil.getConnectivityStatus().equals("none")) {
                        Message.message(context,"No internet");
                    } else {
                        PausePlaying();
                    }
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int pos) {
                if (pos == 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    // The parameter shadows the static field, so the class name is needed to
                    // record the index for onBackPressed.
                    Station_back.pos= pos;

                    play1.setVisibility(View.VISIBLE);
                    visualizer.setVisibility(View.VISIBLE);
                    // The music tab's player fragment is held in a static field of
                    // Tab_station_music; if its player is playing, it is paused and its button
                    // shows the play icon so the live stream is not mixed with it.
                    player_frag2 player_frag =new Tab_station_music().player_frag;
                    if (player_frag.mp!=null) {
                        if (player_frag.isPLAYING) {
                            player_frag.mp.pause();
                            player_frag.isPaused = true;
                            player_frag.play.setIconActionButton(R.drawable.play1);
                        }
                    }
                } else if (pos == 1) {
                    toolbar.setVisibility(View.VISIBLE);
                    new Tab_news();

                    play1.setVisibility(View.VISIBLE);
                    visualizer.setVisibility(View.VISIBLE);
                    Station_back.pos= pos;
                } else if (pos == 2) {
                    toolbar.setVisibility(View.GONE);
                    play1.setVisibility(View.GONE);
                    visualizer.setVisibility(View.GONE);
                    // Closes the station notification, then StopPlaying releases the player;
                    // afterwards isReleased is true, so the next play from another tab goes
                    // through playSong's new-player branch.
                    Intent i = new Intent(context, StationPlayerService.class);
                    i.putExtra("title", title);
                    i.setAction("closenot");
                    context.startService(i);
                    StopPlaying();
                    Station_back.pos= pos;
                    if (Slidepause){
                        new Tab_station_music();
                    }
                } else if (pos == 3) {
                    toolbar.setVisibility(View.VISIBLE);

                    play1.setVisibility(View.VISIBLE);
                    visualizer.setVisibility(View.VISIBLE);
                    Station_back.pos= pos;
                } else if (pos == 4) {
                    toolbar.setVisibility(View.VISIBLE);

                    play1.setVisibility(View.VISIBLE);
                    visualizer.setVisibility(View.VISIBLE);
                    Station_back.pos= pos;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // One-shot 3 s timer (interval equals duration): menu is only assigned in
        // onCreateOptionsMenu, so the subscription title is applied later from the stored flag uid
        // + "sub", where "yes" means subscribed.
        new CountDownTimer(3000, 3000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                String ssub = sp.getString(uid + "sub", "");
                if (ssub.equals("yes")) {
                    menu.getItem(0).setTitle("Subscribed");
                } else {
                    menu.getItem(0).setTitle("Subscribe");
                }
            }
        }.start();
        // Started last because its snapshot callback calls playSong, which uses dp, play1,
        // visualizer and mp set above.
        RadioLive();
    }


    //The menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_station, menu);
        // Kept in the static field so the timer and the Subscribe callbacks can retitle item 0.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Subscribe toggles the subscription on the server, and the reply decides the new menu
        // title.
        if (id == R.id.subscribe) {
            Subscribe();
            return true;
        }
        // Up is routed through onBackPressed so it follows the same tab-by-tab return; the call
        // then falls through to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //Playing sound stream
    public void playSong(String audio) {
        // Shows the loading dots and the play icon while a new stream is being prepared;
        // onPrepared hides the dots again.
        dp.showNow();
        play1.setFabIcon(R.drawable.play1);

            sp = context.getSharedPreferences("LWG", MODE_PRIVATE);
            sp.getString("muid", "");
            // Reports a view for the current station on every call, including each
            // snapshot-triggered restart.
            Views(uid);
            // When the player is live and isPLAYING is set it is stopped first, when live and not
            // flagged it is reused untouched, and when released it is replaced; reset below then
            // brings either to the idle state.
            if (!isReleased) {
            if (isPLAYING) {
                mp.pause();
                mp.stop();
            }
        }else {
                // A released player cannot be reused: a new one takes its place.
                mp = new MediaPlayer();
                mp.setOnCompletionListener(this);
                visualizer.setPlayer(mp);
                isReleased =false;
            }

        dp.showNow();
        try {
            // reset makes the player usable from any state except released, which the branch above
            // excludes, so setDataSource can follow.
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(audio);
            mp.setOnPreparedListener(this);
            // Preparation runs in the background and this activity's onPrepared starts playback.
            // If any call here throws, the error is only printed and the dots stay visible.
            mp.prepareAsync();
            sp.edit().putString("maudio", audio);
            // The pause icon is set before preparation finishes; callers that run upDateUI right
            // after, such as StartPlaying, switch it back to play until onPrepared runs.
            play1.setFabIcon(R.drawable.pause1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Runs only for players prepared by playSong; GetLive registers its own prepared listener,
        // so its restarts send no service action and no activity report.
        mediaPlayer.start();
        upDateUI();
        dp.hideNow();
        isPLAYING=true;
        Intent i = new Intent(context, StationPlayerService.class);
        i.setAction("Playaction");
        i.putExtra("title", title);
        // Tells StationPlayerService with "Playaction" that title is now playing.
        context.startService(i);
        Activity(title, email);
    }

    public void upDateUI() {
        // Follows the player's real state rather than isPLAYING, so during preparation it shows
        // the play icon.
        if (mp.isPlaying()) {
            play1.setFabIcon(R.drawable.pause1);
        } else {
            play1.setFabIcon(R.drawable.play1);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // The loading dots stay visible while the player reports buffering but is not playing.
        if (mediaPlayer.isPlaying()) {
            dp.hideNow();
        } else {
            dp.showNow();
        }
    }

    //PLay the station
    public void StartPlaying() {
        // Does nothing when mp is null or already playing; otherwise plays audio1, the stream
        // chosen by RadioLive.
        if (mp != null) {
            if (!mp.isPlaying()) {
                playSong(audio1);
                upDateUI();
                isPLAYING = true;
            }
        }
    }

    //Police the playing
public void PausePlaying(){
// Toggles playback: a live player that is playing is stopped and the service gets "pausein"; a
// live idle one is restarted from audio1 with "playin"; a released one is rebuilt by playSong
// without any service action.
if (!isReleased) {
    if (mp.isPlaying()) {
        mp.pause();
        // stop after pause leaves the player in the stopped state, so the next play must go
        // through playSong's reset and a fresh prepare.
        mp.stop();
        upDateUI();
        isPLAYING = false;
        Intent i = new Intent(context, StationPlayerService.class);
        i.putExtra("title", title);
        i.setAction("pausein");
        context.startService(i);
    } else {
        playSong(audio1);
        upDateUI();
        // Set before preparation completes; onPrepared sets it again once audio starts.
        isPLAYING = true;
        Intent i = new Intent(context, StationPlayerService.class);
        i.putExtra("title", title);
        i.setAction("playin");
        context.startService(i);
    }
}else {
    playSong(audio1);
}
}

    @Override
    public void onResume() {
        super.onResume();
        // After a release the icon is play; otherwise it follows isPLAYING, and when isPLAYING is
        // true upDateUI then corrects it from the player's actual state.
        if (!isReleased) {
            if (isPLAYING) {
                play1.setFabIcon(R.drawable.pause1);
            } else {
                play1.setFabIcon(R.drawable.play1);
            }
        }else {
            play1.setFabIcon(R.drawable.play1);
        }
        if (isPLAYING) {
            upDateUI();
        }
    }

    public void Pause() {
    }

    //Making station view
    public void Views(String stationUid) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Counts a view for station stationUid; the response is ignored.
        String Url = SERVER.URL() + "station_view_con.php?uid=" + stationUid;
        client.get(Url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    //Back goes to the first tab before leaving the station
    @Override
    public void onBackPressed() {
        // Back walks to the COMMENTS tab before leaving: tabs 1, 3 and 4 select tab 0 after 100
        // ms, and only when pos is 0 does the activity close.
        if (pos==2){
            new Tab_station_music();
            // On MUSIC the music tab's player fragment is checked first: while its player is
            // playing, a maximised panel is only minimised, otherwise the player is stopped before
            // tab 0 is selected; with no player or a paused one, tab 0 is selected.
            player_frag2 player_frag =Tab_station_music.player_frag;
            if (player_frag.mp!=null){
                if(player_frag.isPLAYING) {
                    if (Tab_station_music.draggablePanel.isMaximized()) {
                                Tab_station_music.draggablePanel.minimize();
                            } else {
                                player_frag.mp.stop();
                                // The tab change is posted to a main-thread handler after 100 ms;
                                // selecting tab 0 runs onPageSelected, which shows the live
                                // controls again.
                                final Handler handler1 = new Handler();
                                handler1.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        final TabLayout.Tab tab = tabLayout.getTabAt(0);
                                        tab.select();
                                    }
                                }, 100);
                            }

                }else {
                    final Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final TabLayout.Tab tab = tabLayout.getTabAt(0);
                            tab.select();
                        }
                    }, 100);
                }
            }else {
                final Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final TabLayout.Tab tab = tabLayout.getTabAt(0);
                        tab.select();
                    }
                }, 100);
            }
        }else if (pos==1){
            final Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final TabLayout.Tab tab = tabLayout.getTabAt(0);
                    tab.select();
                }
            }, 100);
        }else if (pos==3){
            final Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final TabLayout.Tab tab = tabLayout.getTabAt(0);
                    tab.select();
                }
            }, 100);
        } else if (pos==4){
            final Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final TabLayout.Tab tab = tabLayout.getTabAt(0);
                    tab.select();
                }
            }, 100);
    }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Closes the player notification through the service with "closenot", releases the stream
     * player and removes the live listener, so no snapshot restarts playback afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent i = new Intent(context, StationPlayerService.class);
        i.putExtra("title", title);
        i.setAction("closenot");
        context.startService(i);
        StopPlaying();
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
    }

    public void AutoSwitch3() {
    }

/**
 * Releases mp whether or not it is playing and marks it released; it does nothing when mp is
 * already released or null, so a second call has no effect.
 */
public void StopPlaying(){
        dp.hideNow();
if (!isReleased) {
    if (mp != null){
    if (mp.isPlaying()) {
        mp.pause();
        mp.stop();
        upDateUI();
        mp.release();
        isPLAYING = false;
        isReleased=true;
    }else {
        mp.release();
        isPLAYING = false;
        isReleased=true;
    }
    }
}
}

    /**
     * Sends username by POST and takes the reply body as the current stream URL; playback restarts
     * only when it differs from audio, so an identical reply changes nothing.
     */
    public void AutoSwitch1() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = SERVER.URL() + "station_link_con.php";
        RequestParams params = new RequestParams();
        params.put("username", username);
        client.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                if (!response.equals(audio)) {
                    audio = response;
                    playSong(response);
                    upDateUI();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Sends email, station title and uid; a reply of "added" or "removed" is stored under uid +
     * "sub" as "yes" or "no" and shown in the menu, "error" only shows a message, and any other
     * reply is ignored.
     */
    public void Subscribe() {
        Message.message(context, "Please wait...");
        AsyncHttpClient client = new AsyncHttpClient();
        String url = SERVER.URL() + "subscription.php";
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("station", title);
        params.put("uid", uid);
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                if (response.equals("added")) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(uid + "sub", "yes");
                    editor.commit();
                    Message.message(context, "Subscribed");
                    menu.getItem(0).setTitle("Subscribed");

                } else if (response.equals("removed")) {
                    Message.message(context, "Unsubscribed");
                    menu.getItem(0).setTitle("subscribe");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(uid + "sub", "no");
                    editor.commit();
                }else if (response.equals("error")){
                    Message.message(context,"Error");
                    sp.edit().putString(uid+"sub","no");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure leaves the stored flag and the menu title unchanged.
                Message.message(context, "Try again later");
            }
        });
    }

    /**
     * Reports that the user with email userEmail is listening to station stationTitle. The
     * response is ignored.
     */
    public void Activity(String stationTitle, String userEmail) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = SERVER.URL() + "activity2.php";
        RequestParams params = new RequestParams();
        params.put("email", userEmail);
        params.put("station", stationTitle);
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    public void RadioLive() {
        // Listens to LiveRadio/stations/<title>, a subcollection named after the station title, so
        // stations with the same title share one live feed.
        DocumentReference reference = radioCollection.document("stations");
        CollectionReference stationCollection = reference.collection(title);
        // The registration is kept so onDestroy can remove the listener.
        listenerRegistration = stationCollection.addSnapshotListener(activity, new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot querySnapshot, @Nullable FirebaseFirestoreException e) {
                // A null snapshot comes with an error and an empty one carries no station
                // documents; both are ignored.
                if (querySnapshot != null && !querySnapshot.isEmpty()) {
                    List<DocumentSnapshot> list = querySnapshot.getDocuments();
                    // Every document of every snapshot is handled, and each one that reaches
                    // playSong restarts the stream, so the last such document decides audio1 and
                    // each update restarts playback even when the URL is unchanged.
                    for (DocumentSnapshot doc : list) {
                                final String link = doc.getString("link");
                                doc.getString("uid");
                                String status = doc.getString("status");
                                String rname = doc.getString("name");
                                String aux = doc.getString("aux");
                                String wl = doc.getString("wl");
                                // wl set to "on" overrides the live link: the stream stored
                                // locally for this title is played, and this branch does not
                                // compare name with title.
                                if (wl.equals("on")){
                                    String wlink= dataSql.getCurrentStationByname(title);
                                    // audio1 records the chosen stream, as below, so a later
                                    // play/pause toggle replays it.
                                    playSong(wlink);
                                    audio1 = wlink;

                                }else {
                                // Documents for other station names are skipped.
                                if (rname.equals(title)) {
                                    if (status.equals("true")) {
                                        if (!link.equals("")) {
                                            // When live, a non-empty aux wins over link: link "A"
                                            // with aux "B" plays B, while aux "" plays A. A live
                                            // document with an empty link changes nothing.
                                            if (aux.equals("")) {
                                                playSong(link);
                                                audio1 = link;
                                            } else {
                                                playSong(aux);
                                                audio1 = aux;
                                            }
                                        }
                                    } else {
                                        // Not live: playback falls back to the stream stored
                                        // locally for this title.
                                        String link1= dataSql.getCurrentStationByname(title);
                                        playSong(link1);
                                        audio1 = link1;
                                    }
                                }}
                            }
                }
            }

        });
    }

    public void GetLive() {
        // Realtime Database counterpart of RadioLive on Events/radio; it rebuilds the player
        // itself instead of calling playSong and keeps the returned listener in Listener.
        Listener = databaseReference.child("Events").child("radio").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getChildrenCount() > 0) {
                    for (final DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        final String link = snapshot.child("link").getValue(String.class);
                        String uid = snapshot.child("uid").getValue(String.class);
                        String status = snapshot.child("status").getValue(String.class);
                        final String rname = snapshot.child("name").getValue(String.class);
                        final String aux = snapshot.child("aux").getValue(String.class);
                        dataSql = new DataSql(context);
                        sp = context.getSharedPreferences("LWG", MODE_PRIVATE);
                        sp.getString("maudio", "");
                        sp.getString("muid", "");
                        dataSql.getCurrentStation(uid);
                        // Only children whose name equals the station title are acted on, and each
                        // one builds a fresh player.
                        if (rname.equals(title)) {
                            if (status.equals("true")) {
                                if (!link.equals("")) {
                                    // Same choice as RadioLive: aux when non-empty, otherwise
                                    // link; a live child with an empty link is skipped.
                                    String streamLink;
                                    if (aux.equals("")) {
                                        streamLink = link;
                                    } else {
                                        streamLink = aux;
                                    }
                                    if (mp.isPlaying()) {
                                        mp.pause();
                                        mp.stop();
                                    }
                                    audio = streamLink;
                                    try {
                                        dp.showNow();
                                        isPLAYING = false;
                                        upDateUI();
                                        // The old player is reset, released and replaced, and the
                                        // visualizer is rebound to the new one.
                                        mp.reset();
                                        mp.release();
                                        mp = new MediaPlayer();
                                        // view the bars...
                                        visualizer.setPlayer(mp);
                                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        mp.setDataSource(streamLink);
                                        // This prepared listener only starts audio, sets isPLAYING
                                        // and refreshes the icon and dots.
                                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mediaPlayer) {
                                                mediaPlayer.start();
                                                isPLAYING = true;
                                                upDateUI();
                                                dp.hideNow();
                                            }
                                        });
                                        mp.prepareAsync();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Not live: the locally stored stream for this title is played
                                // through the same teardown and rebuild.
                                String link1= dataSql.getCurrentStationByname(title);
                                if (mp.isPlaying()) {
                                    mp.pause();
                                    mp.stop();
                                }
                                audio = link1;
                                try {
                                    dp.showNow();
                                    isPLAYING = false;
                                    upDateUI();
                                    mp.reset();
                                    mp.release();
                                    mp = new MediaPlayer();
                                    // view the bars...
                                    visualizer.setPlayer(mp);
                                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    mp.setDataSource(link1);
                                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mediaPlayer) {
                                            mediaPlayer.start();
                                            isPLAYING = true;
                                            upDateUI();
                                            dp.hideNow();
                                        }
                                    });
                                    mp.prepareAsync();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Fragment that shows its section number in a label; newInstance puts the number in the
     * arguments bundle, which the framework keeps when it recreates the fragment.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        public PlaceholderFragment() {
        }

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_station, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            // Reads the number stored by newInstance and formats it with the section_format
            // string.
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

    /**
     * Builds the five station tabs; each fragment receives station fields through its public
     * fields at creation rather than through arguments, so it sees the static values current when
     * getItem runs.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            // Indices must match getPageTitle and the tab handling in onPageSelected and
            // onBackPressed, which treat 2 as MUSIC and 0 as the home tab.
            if (position == 0) {
                f = new Tab_station_comment();

                Tab_station_comment tab_station_comment = (Tab_station_comment) f;
                tab_station_comment.uid= uid;
                tab_station_comment.cover= cover;
                tab_station_comment.uuid= username;

            } else if (position == 1) {
                f = new Tab_station_news();
                Tab_station_news tab_station_news = (Tab_station_news) f;
                tab_station_news.username=username;

            } else if (position == 2) {
                f = new Tab_station_music();
                Tab_station_music tab_station_music = (Tab_station_music) f;
                tab_station_music.username = username;

            } else if (position == 3) {
                f = new Tab_station_contact();
                Tab_station_contact tab_station_contact = (Tab_station_contact) f;
                tab_station_contact.username =username;
            } else if (position == 4) {
                f = new Tab_station_testimony();
                Tab_station_testimony tab_station_testimony = (Tab_station_testimony) f;
                tab_station_testimony.username =username;
            }
            // Returns null for positions outside 0 to 4, which getCount keeps the pager from
            // requesting.
            return f;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 2:
                    return "MUSIC";
                case 0:
                    return "COMMENTS";
                case 1:
                    return "NEWS";
                case 3:
                    return "Feedback";
                case 4:
                    return "Share a testimony";
            }
            return null;
        }
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }

}
