/*
 * Streams one station's audio through a shared MediaPlayer on a screen that pages through five
 * station tabs. onCreate fills the static station fields from intent extras or, for a link launch,
 * from the local database row named in the link. It then builds the toolbar, pager and visualizer
 * and calls playSong. playSong swaps in a fresh player and prepares it asynchronously; onPrepared
 * starts it and tells ChurchPlayerService that playback began. The play button toggles through
 * PausePlaying, while the static isPLAYING and isReleased flags record whether the player runs and
 * whether it may still be used. Subscription state lives in the LWG preferences under the station
 * uid plus "sub" and is shown as the title of the first menu item.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.ChurchPlayerService;
import org.quateto.lw.lwtunes.Services.NewsData2;
import org.quateto.lw.lwtunes.Services.StationPlayerService;

/**
 * Most fields are static and package-visible, so the player, the flags and the station details are
 * shared by every instance of this activity and can be reached from other classes in the package
 * without an instance.
 */
public class Station extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Stream address of the current station; playSong always reads this field as its data source,
     * whatever path argument it is given.
     */
    static String audio;
    static String exp;
    static String thumb;
    static String uid;
    /**
     * True from onPrepared until PausePlaying or StopPlaying stops the player; the button toggle
     * and onResume pick the icon and the action from it.
     */
    static Boolean isPLAYING = false;
    static String title;
    static String cover;
    /**
     * Passed to playSong by StartPlaying and by the released branch of PausePlaying; because
     * playSong reads audio as its source, the stream played is still the one in audio.
     */
    static String audio1;
    /**
     * The station player; onCreate and every playSong call release the previous one and build a
     * new one, so listeners and the visualizer must be attached again to each new player.
     */
    static MediaPlayer mp;
    static Uri uri;
    static String url;
    static Cursor cursor;
    static Intent intent;
    static Context context;
    static MutativeFab play1;
    static String name,username, email,country;
    static String sphone,saddress,semail;
    /**
     * Stored by onCreateOptionsMenu; the timer in onCreate and the subscribe callback change the
     * title of item 0 through it, so both need the menu to have been created first.
     */
    static Menu menu;


    static SharedPreferences sp;
    static CircleBarVisualizer visualizer;
    Activity activity;
    static  DilatingDotsProgressBar dp;
    static TabLayout tabLayout;
    //firebase
    static boolean isReleased = false;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    ValueEventListener Listener;


    static CollectionReference ref;
    static CollectionReference radioCollection;
    private FirebaseFirestore db;
    static StationSwitcher2 stationSwitcher2;
        //firebase analytics

    private FirebaseAnalytics mFirebaseAnalytics;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    static DataSql dataSql;
    static ImageButton play,play2,mini;
    private ViewPager mViewPager;
    static Boolean Slidepause=false;
    /**
     * Last page chosen in the pager, written only by onPageSelected; onBackPressed uses it to
     * choose between going back to page 0 and leaving. Being static, a new activity starts with
     * whatever value an earlier one left, or 0 the first time.
     */
    static int  pos;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station);
        context=this;

        dataSql=new DataSql(context);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        activity = new Activity();

        sp = context.getSharedPreferences("LWG", MODE_PRIVATE);
        name = sp.getString("name", "");
        email = sp.getString("email", "");
        country=sp.getString("country","");

        startService(new Intent(context, NewsData2.class));

            intent = getIntent();
         uri = intent.getData();

        // A launch without a data URI gives null, which String.valueOf turns into the text "null";
        // that text is how the two launch paths below are told apart.
        String url = String.valueOf(uri);

        if (url.equals("null")) {
            intent = getIntent();

            // Two extra layouts are accepted: one keyed by uuid with the title under "station",
            // the other with the title under "title" and the handle under "username". Both fill
            // the same static fields.
            if (intent.hasExtra("uuid")) {
                String uuid, stationTitle;
                uuid = intent.getStringExtra("uuid");
                stationTitle = intent.getStringExtra("station");
                // An empty uuid skips the copy, so every station field keeps whatever value it
                // last held.
                if (!uuid.equals("")) {

                    Log.d("Station", uuid + " / " + stationTitle);

                    title = intent.getStringExtra("station");
                    uid = intent.getStringExtra("uid");
                    cover = intent.getStringExtra("cover");
                    thumb = intent.getStringExtra("thumb");
                    audio = intent.getStringExtra("audio");
                    username = intent.getStringExtra("uuid");

                    sphone = intent.getStringExtra("phone");
                    semail = intent.getStringExtra("email");
                    saddress = intent.getStringExtra("address");

                }
            }
            else{
                title = intent.getStringExtra("title");
                uid = intent.getStringExtra("uid");
                cover = intent.getStringExtra("cover");
                thumb = intent.getStringExtra("thumb");
                audio = intent.getStringExtra("audio");
                username = intent.getStringExtra("username");



                sphone = intent.getStringExtra("phone");
                semail = intent.getStringExtra("email");
                saddress = intent.getStringExtra("address");

            }
        }
        else{
            Intent ssIntent=new Intent(context, StationPlayerService.class);
            ssIntent.setAction("closenot");
            DataSql ds=new DataSql(context);
            // The station handle is the text after the first "church/" in the link, so a link
            // ending in church/abc looks up abc; a link without that text leaves split with one
            // element, and index 1 then throws.
            Cursor c=ds.getChurchByUsername(url.split("church/")[1]);
            // Columns are read by position. With several matching rows the last one wins; with
            // none the fields keep their previous values.
            while(c.moveToNext()){


                uid=c.getString(1);
                title=c.getString(2);
                audio=c.getString(4);
                thumb=c.getString(5);
                cover=c.getString(6);
                username=c.getString(9);
                sphone=c.getString(11);
                semail=c.getString(12);
                saddress=c.getString(13);



            }
        }

        SharedPreferences.Editor edt=sp.edit();
        edt.putString("maudio",audio);
        edt.putString("muid",uid);





        final Toolbar toolbar = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // A limit of 6 is more than the four other pages, so once created all five fragments stay
        // alive while paging and getItem is not asked for them again.
        mViewPager.setOffscreenPageLimit(6);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(mViewPager);



        visualizer = (CircleBarVisualizer) findViewById(R.id.visualizer);

        //MediaPlayer
        // The player of an earlier screen still open is released before it is replaced.
        if (mp != null) {
            mp.release();
        }
        // This player is short-lived: playSong, called at the end of onCreate, releases it and
        // builds another.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);


        Bundle bundle = new Bundle();
        // The station uid and title are logged as the id and name of a SELECT_CONTENT analytics
        // event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, uid);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        dp = (DilatingDotsProgressBar) findViewById(R.id.progress2);

        visualizer.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // The visualizer follows this player only until playSong swaps it out and binds the new
        // one.
        visualizer.setPlayer(mp);
        play1 = (MutativeFab) findViewById(R.id.play1);


        // Both branches call PausePlaying, which toggles. The only difference is that starting
        // from a stopped state first checks connectivity, and when NetworkUtil reports "none" it
        // shows a message instead of starting.
        play1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil networkUtil=new NetworkUtil(context);


                if(isPLAYING){
                    PausePlaying();


                }

              else{

                    boolean noConnection = networkUtil.getConnectivityStatus().equals("none");
                    if (noConnection==true){
                        Message.message(context,"No internet");

                    }
                    else{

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
            public void onPageSelected(int position) {
                // Pages 0, 1, 3 and 4 show the toolbar, the station button and the visualizer;
                // page 2 hides them.
                if (position == 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    pos=position;

                    play1.setVisibility(View.VISIBLE);
                    visualizer.setVisibility(View.VISIBLE);

                    // pause the music tab's player when returning to the station tab
                    Tab_station_music tab0=new Tab_station_music();
                    // player_frag is reached as a static field, so this throwaway instance only
                    // serves as a path to the shared music player; if that player is running it is
                    // paused and its button switches to the play icon.
                    if (tab0.player_frag.mp != null) {
                        if (tab0.player_frag.isPLAYING) {
                            tab0.player_frag.mp.pause();
                            tab0.player_frag.isPaused = true;
                            tab0.player_frag.play.setIconActionButton(R.drawable.play1);
                        }
                    }

                } else if (position == 1) {
                    toolbar.setVisibility(View.VISIBLE);
                    Tab_news tab1 = new Tab_news();
                    play1.setVisibility(View.VISIBLE);
                    visualizer.setVisibility(View.VISIBLE);

                    pos=position;


                } else if (position == 2) {
                    // The music page hides the toolbar, the station button and the visualizer, but
                    // nothing here pauses the station stream.
                    toolbar.setVisibility(View.GONE);

                    play1.setVisibility(View.GONE);
                    visualizer.setVisibility(View.GONE);
                    Intent ssIntent=new Intent(context, StationPlayerService.class);
                    ssIntent.putExtra("title",title);
                    ssIntent.setAction("closenot");


                    pos=position;

                    if(Slidepause==true){
                        Tab_station_music tab1=new Tab_station_music();
                        MediaPlayer mp=Tab_station_music.player_frag.mp;
                    }



                }else if (position == 3) {
                    toolbar.setVisibility(View.VISIBLE);

                    play1.setVisibility(View.VISIBLE);
                    visualizer.setVisibility(View.VISIBLE);

                    pos=position;

                }
                else if (position == 4) {
                    toolbar.setVisibility(View.VISIBLE);

                    play1.setVisibility(View.VISIBLE);
                    visualizer.setVisibility(View.VISIBLE);

                    pos=position;

                }








            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The duration and the tick interval are both 3000 ms, so the only work is in onFinish,
        // which runs once after three seconds. By then onCreateOptionsMenu is expected to have
        // stored menu.
        CountDownTimer countDownTimer=new CountDownTimer(3000,3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                // The key is the station uid followed by "sub"; for uid 42 it reads "42sub", and
                // only the stored value "yes" shows "Subscribed".
                String status=sp.getString(uid+"sub","");
                if(status.equals("yes")){
                    menu.getItem(0).setTitle("Subscribed");

                }
                else {
                    menu.getItem(0).setTitle("Subscribe");

                }
            }
        }.start();


        playSong(audio);


    }

    public void Pause() {

    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            // Each page first copies the current station fields into static fields of its fragment
            // class, then returns the new fragment. The values travel through static fields rather
            // than arguments, so they hold whichever station was current when getItem ran.
            if (position == 0) {
                fragment = new Tab_station_comment();
                Tab_station_comment.uid = uid;
                Tab_station_comment.cover = cover;
                Tab_station_comment.uuid = username;
            }
            else if (position == 1) {
                fragment = new Tab_station_news();
                Tab_station_news.username = username;

            }
            else if (position == 2) {
                fragment = new Tab_station_music();
                Tab_station_music.username = username;
            }
            else if (position == 3) {
                fragment = new Tab_station_contact();
                Tab_station_contact.username = username;
            } else  if (position == 4) {
                fragment = new Tab_station_testimony();
                Tab_station_testimony.username = username;
            }
            // A position outside 0 to 4 returns null.
            return fragment;
        }

        @Override
        public int getCount() {
            // The count must match the five branches in getItem and the five titles below.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "COMMENTS";
                case 1:
                    return "NEWS";

                case 2:
                    return "MUSIC";

                case 3:
                    return "Feedback";

                case 4:
                    return "Share a testimony";

            }
            return null;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_station, menu);

        // Kept so the subscribe title can be changed later outside this callback.
        this.menu=menu;
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.subscribe) {

            // Subscribe asks the server to toggle the subscription and updates the menu title when
            // the reply arrives.
            Subscribe();

            return true;
        }

        // Home runs the same page-aware back handling, then falls through to super, whose result
        // is returned.
        if (id == android.R.id.home) {
            onBackPressed();

        }


        return super.onOptionsItemSelected(item);
    }



    /**
     * Prepares a new stream without blocking the UI thread; playback starts later in onPrepared.
     * The progress dots stay visible until onPrepared or a buffering update hides them.
     */
    public void playSong(String path) {

        dp.showNow();

        play1.setFabIcon(R.drawable.play1);

        sp = context.getSharedPreferences("LWG", MODE_PRIVATE);

        sp.getString("muid", "");

        // The old player is released and replaced, and isReleased is cleared so the toggle and
        // StopPlaying treat the new one as usable.
        if (mp != null) {
            mp.release();
            mp = new MediaPlayer();
            isReleased = false;
            mp.setOnCompletionListener(this);
            visualizer.setPlayer(mp);
        }

        dp.showNow();

        try {

            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The source comes from the audio field, not from the path argument.
            mp.setDataSource(audio);

            mp.setOnPreparedListener(this);
            // prepareAsync returns at once; start, the UI update and the service notice all wait
            // for onPrepared.
            mp.prepareAsync();
            sp.edit().putString("maudio", path);


            // The pause icon is shown as soon as preparation begins, before any sound plays.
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
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        mp.start();
        upDateUI();

        dp.hideNow();
        isPLAYING=true;

        // ChurchPlayerService receives the action "Playaction" with the station title.
        Intent ssIntent=new Intent(context, ChurchPlayerService.class);
        ssIntent.setAction("Playaction");
        ssIntent.putExtra("title",title);
        context.startService(ssIntent);
        // Each successful start sends one view report to the server.
        Views(uid);



    }

    /**
     * Returning false means, under the MediaPlayer contract, that the completion listener is
     * called next; onCompletion here does nothing.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * The icon follows the real player state rather than isPLAYING: pause while the player runs,
     * play otherwise.
     */
    public void upDateUI() {
        if (mp != null) {
            if (mp.isPlaying()) {
                play1.setFabIcon(R.drawable.pause1);


            } else {
                play1.setFabIcon(R.drawable.play1);

            }
        }

    }

    /**
     * Dots show while the player is buffering without playing and hide once it plays.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp.isPlaying()) {
            dp.hideNow();

        } else {
            dp.showNow();
        }
    }


    /**
     * Restarts only when the player was released or is idle; isPLAYING is set true before
     * preparation has finished.
     */
    public void StartPlaying() {
        if (mp != null) {
            // A player that StopAll or StopPlaying released is not asked whether it plays.
            if (isReleased || mp.isPlaying() == false) {
                playSong(audio1);
                upDateUI();
                isPLAYING=true;



            }
        }

    }

    /**
     * Toggle used by the play button. A usable, running player is stopped, and the service gets
     * "pausein"; a usable, idle player is rebuilt through playSong, and the service gets "playin".
     * A released player is rebuilt with no notice and no flag change here; onPrepared sets
     * isPLAYING later.
     */
    public void PausePlaying() {

        if (isReleased == false) {
            if (mp.isPlaying()) {
                // After stop a MediaPlayer cannot start again without a new prepare, which is why
                // resuming goes through playSong in the branch below instead of calling start.
                mp.pause();
                mp.stop();
                upDateUI();
                isPLAYING=false;

                Intent ssIntent = new Intent(context, ChurchPlayerService.class);
                ssIntent.putExtra("title", title);
                ssIntent.setAction("pausein");
                context.startService(ssIntent);



            } else {
                playSong(audio);
                upDateUI();
                isPLAYING=true;

                Intent ssIntent = new Intent(context, ChurchPlayerService.class);
                ssIntent.putExtra("title", title);
                ssIntent.setAction("playin");
                context.startService(ssIntent);

            }
        }
        else{
            playSong(audio1);


        }
    }
    /**
     * Pauses and releases the player once, then marks it released.
     */
    public void StopAll(){
        if(mp!=null){
            // Marked released, so a later StopAll, toggle or StartPlaying leaves this one alone.
            if (isReleased == false) {
                mp.pause();
                mp.release();
                isReleased = true;
            }
        }
        else{
            mp.pause();
            mp.release();
        }
    }
    /**
     * Hides the dots, then releases a usable player whether or not it is playing. Afterwards
     * isPLAYING is false and isReleased is true, so the next toggle rebuilds the player through
     * playSong.
     */
    public void StopPlaying() {
        dp.hideNow();
        if (isReleased == false) {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.pause();
                    mp.stop();
                    upDateUI();
                    mp.release();
                    isPLAYING=false;
                    isReleased=true;

                } else {
                    mp.release();
                    isPLAYING=false;
                    isReleased=true;

                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
              if(isReleased==false){
                  if(isPLAYING) {
                      play1.setFabIcon(R.drawable.pause1);

                  }
                  else{
                      play1.setFabIcon(R.drawable.play1);

                  }
              }
              else{
                  play1.setFabIcon(R.drawable.play1);

              }

           // While the flag says playing, the icon is taken again from the player itself.
           if(isPLAYING)
             upDateUI();
    }

    /**
     * Reports a station view with a GET request whose response and failure are both ignored.
     */
    public void Views(String uid) {

        String url= SERVER.URL()+"church_view_con.php";
        RequestParams params=new RequestParams();
        params.put("email",email);
        // The "uid" request field carries the station username; the method's uid argument is not
        // sent.
        params.put("uid",username);
        AsyncHttpClient client=new AsyncHttpClient();
        client.get(url,params,new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    @Override
    public void onBackPressed() {

        if(pos==2){
            Tab_station_music tab=new Tab_station_music();
            if(tab.player_frag.mp!=null) {
                if (tab.player_frag.isPLAYING) {
                    // While the music tab plays, the first back press only minimizes a maximized
                    // panel; a later press stops that player and goes to page 0.
                    if(tab.draggablePanel.isMaximized()){
                        tab.draggablePanel.minimize();


                    }
                    else{
                        tab.player_frag.mp.stop();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tabLayout.getTabAt(0).select();

                            }
                        }, 100);
                    }

                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.getTabAt(0).select();

                        }
                    }, 100);

                }
            }
            else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tabLayout.getTabAt(0).select();

                    }
                }, 100);

            }

        }
        else if(pos==1){

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.getTabAt(0).select();

                }
            }, 100);

        }
        else if(pos==3){

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.getTabAt(0).select();

                }
            }, 100);

        }
        else if(pos==4){

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.getTabAt(0).select();

                }
            }, 100);

        }
        else{

            Intent ssIntent=new Intent(context, ChurchPlayerService.class);

            ssIntent.putExtra("title",title);
            ssIntent.setAction("stopall");
            context.startService(ssIntent);
            super.onBackPressed();

        }



    }


    @Override
    public void onDestroy() {
        // Releases the station player without marking it released, then tells ChurchPlayerService
        // "closein", but only when the screen was opened by extras rather than by a link; the
        // "null" test is the same one used in onCreate.
        super.onDestroy();

        if(mp!=null){
            mp.release();
        }

        uri = intent.getData();
        if (String.valueOf(uri).equals("null")) {

            Intent ssIntent=new Intent(context, ChurchPlayerService.class);
            ssIntent.putExtra("title",title);

            ssIntent.setAction("closein");
          context.startService(ssIntent);




        }


    }
    /**
     * The server's plain-text reply decides the result. "added" stores "yes" and "removed" stores
     * "no" under the uid plus "sub" key, each with an immediate commit that the next onCreate
     * timer reads. Both also update the menu title. "error" shows a message, and any other reply
     * is ignored.
     */
    public void Subscribe(){
        Message.message(context,"Please wait...");

        String url= SERVER.URL()+"subscription.php";
        RequestParams params=new RequestParams();
        params.put("email",email);
        params.put("station",title);
        params.put("uid",username);

        AsyncHttpClient client=new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The whole body is compared, so surrounding whitespace or extra text in the reply
                // matches none of the branches.
                String response=new String(responseBody);
                if(response.equals("added")){
                    SharedPreferences.Editor edt=sp.edit();
                    edt.putString(uid+"sub","yes");
                    edt.commit();

                    Message.message(context,"Subscribed");
                    menu.getItem(0).setTitle("Subscribed");


                }
                else if(response.equals("removed")){
                    Message.message(context,"Unsubscribed");
                    menu.getItem(0).setTitle("subscribe");
                    SharedPreferences.Editor edt=sp.edit();
                    edt.putString(uid+"sub","no");
                    edt.commit();

                }
                else if(response.equals("error")){

                    Message.message( context,"Error");
                    sp.edit().putString(uid+"sub","no");


                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP failure only shows a retry message; the stored subscription
                // state and the title stay as they were.
                Message.message(context,"Try again later");
            }
        });


    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them;
         * values go through the arguments bundle instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number is stored in the arguments bundle, which survives recreation,
            // rather than in a field.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_station, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            // getArguments returns null for an instance built with the constructor alone, so only
            // instances made by newInstance can create this view.
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }
}
