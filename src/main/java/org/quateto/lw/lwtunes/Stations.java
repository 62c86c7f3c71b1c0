/*
 * Lists radio stations from a local SQL cache, filters them by category tab and search text, and
 * streams the chosen station through one static MediaPlayer shared by the activity and its player
 * notification. Data queries DataSql and rebuilds the list; when the cache is empty, GetData
 * downloads the station list, stores each entry through SaveAdvert and then calls Data again.
 * StartRefresh and PullRefresh ask StationsService2 to reload and re-query after a fixed wait.
 * Playback goes through playSong, which prepares asynchronously; onPrepared then starts the
 * stream, while PausePlaying toggles it and StopPlaying releases the player. The current station
 * and the selected tab are shared through static fields and the LWG preferences (mtitle, muid,
 * maudio, mcover, CT, CTI and per-station fav and sub flags). RadioLive watches a Firestore
 * collection that can switch the stream URL, and CommentData and Comment load and post comments
 * for the open station.
 */
package org.quateto.lw.lwtunes;

import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aniket.mutativefloatingactionbutton.MutativeFab;
import com.bumptech.glide.Glide;
import com.github.florent37.viewtooltip.ViewTooltip;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import mehdi.sakout.fancybuttons.FancyButton;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.TabItemAdapter;
import org.quateto.lw.lwtunes.Models.CommentModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Services.StationsService2;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

/**
 * The activity is its own MediaPlayer listener, the TextWatcher for the search box, and the
 * SelectedItem callback handed to StationAdapter in Data. ItemPosition, which overrides the
 * interface, switches tabs.
 */
public class Stations extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnBufferingUpdateListener,TextWatcher, SelectedItem {

    Intent intent;
    private Button btnHide;
    private Button btnShow;
    RelativeLayout main_player_con;
    Vibrator mVibrator;
    Ringtone r;
    Notification notification;
    /**
     * Set to true when the sliding panel is fully expanded and to false when it collapses; only
     * the panel listener writes it.
     */
    boolean isExpanded = false;
    /**
     * These views are static, so each onCreate reassigns them and the player methods and anonymous
     * callbacks reach them from any instance.
     */
    public static ImageButton stop,close,send;
    static ImageButton mini,play,play2,cancel;
    static EditText input_text;
    /**
     * downloadCount counts station downloads that returned a parsable response; Data uses it to
     * choose between downloading and prompting.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount,downloadCount=0;
    int pastVisiblesItems2, visibleItemCount2, totalItemCount2;
    static ImageView art,thumbnail;
    static String exp;
    EditText data;
    /**
     * muid and StoredUID hold the uid of the current station. CUID is the uid whose comments the
     * panel last opened; Comment posts under it and LoadMore reloads it, so comments stay tied to
     * that station even after another one starts.
     */
    static String muid,CUID,phone,name,country,email,StoredUID;
    static String mtitle="";
    /**
     * MediaPlayer gives no way to ask whether it has been released, so isReleased records it.
     * StopPlaying sets it and playSong then builds a new player. isPLAYING decides whether the
     * play buttons pause or resume.
     */
    static Boolean isPLAYING=false,isReleased=false;
    /**
     * Labels in the order of the positions handled by ItemPosition, 0 to 4. The category stored
     * for a position does not always equal its label.
     */
    String [] tabitem = {"All","LoveWorld Stations","Inspirational","Entertainment","myFavorite"};
    static RecyclerView recyclerView,recyclerView2,recyclerView3;
    static Snackbar snackbar,snackbar2;
    static ProgressBar progressBar;
    public static ProgressBar cProgress,pDialog;
    static RequestQueue requestQueue,requestQueue2;
    static StationAdapter adapter;
    static SlideInBottomAnimationAdapter ani,ani2,ani3;
    static TabItemAdapter tabItemAdapter;
    static CommentAdapter commentAdapter;
    String stationAction;
    static DataSql dataSql;
    static Context context;
    static DilatingDotsProgressBar dp;
    static RelativeLayout commentBox;
    static Button btn_con;
    static RelativeLayout con_layer;
    static FancyButton viewCon;
    /**
     * The single player for the whole app. onCreate releases and replaces it, and PlayerService is
     * given this activity in playSong.
     */
    public static MediaPlayer mp;
    /**
     * audio1 is the stream URL that resume and StartPlaying replay. RadioLive overwrites it
     * whenever a live document switches the stream.
     */
    static String audio1,cover,mthumb;
    public static SlidingUpPanelLayout slidingLayout;
    /**
     * Scroll state that Data restores after it rebuilds the list. onPause, the StartRefresh ticks
     * and the end-of-list listener save it, and ItemPosition clears it so a newly chosen tab opens
     * at the top.
     */
    private Parcelable recyclerViewState,recyclerViewState2;
    /**
     * The category of the current tab, with "all" for position 0. LoadMoreStations reads it to
     * decide whether the extra load is filtered by category.
     */
    static String stt = "all";
    static ProgressDialog progressDialog;
    static MutativeFab fav,sub,cmt,cmt1,play1;
    static SharedPreferences sp;
    static CollectionReference radioCollection;
    static CollectionReference ref;
    static Boolean minimiize = false;
    static DraggablePanel draggablePanel;
    static SwipeRefreshLayout swipeRefreshLayout;
    static FirebaseDatabase firebaseDatabase;
    public static TextView textView,small_title,artist,track,np;
    static DatabaseReference databaseReference;
    static ValueEventListener Listener;
    /**
     * The current Firestore listener. Callers remove it before each RadioLive call, so only one
     * station's live collection is watched at a time.
     */
    static ListenerRegistration listenerRegistration;
    static Uri uri;
    private FirebaseFirestore db ;
    static boolean fplay = false;
    static StationSwitcher stationSwitcher;

    private FirebaseAnalytics mFirebaseAnalytics;

    Intent stationIntent;
    static LinearLayout player_small;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stations);
        Toolbar toolbar = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        dataSql = new DataSql(context);
        stationIntent = getIntent();
        this.intent = getIntent();
        uri = intent.getData();
        // String.valueOf on a null Uri gives the text "null", so the check below is true only when
        // the activity was opened from a link that carries data.
        String appLinkData = String.valueOf(uri);
        if(!appLinkData.equals("null"))
        {
            sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
            // The link is split on "channel/" and the text after it is taken as the station
            // username. For example, ".../channel/abc" gives "abc". A link without "channel/" has
            // no element at index 1.
            String linkParts[] = appLinkData.split("channel/");
            String username = linkParts[1];
            // Columns 1 to 12 are read in the same order that Data uses. Only the name, cover,
            // audio, uid and thumbnail are kept. If several rows match, the last row's values are
            // the ones left in LWG.
            Cursor cursor = dataSql.getStationByUsername(username);
            while (cursor.moveToNext()) {
                String muid = cursor.getString(1);
                String mname = cursor.getString(2);
                String mdesc = cursor.getString(3);
                String maudio = cursor.getString(4);
                String mthumb = cursor.getString(5);
                String mcover = cursor.getString(6);
                String mcommentCount = cursor.getString(7);
                String mviewCount = cursor.getString(8);
                String mdtype = cursor.getString(9);
                String mUserN = cursor.getString(10);
                String mCountry = cursor.getString(11);
                String mLanguage = cursor.getString(12);


                // Writing the linked station as the current station means the saved-station branch
                // further down picks it up and plays it, exactly as if the user had chosen it
                // earlier.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("mtitle", mname);
                editor.putString("mcover", mcover);
                editor.putString("maudio", maudio);
                editor.putString("muid", muid);
                editor.putString("mthumb", mthumb);
                editor.commit();


            }
        }
        else
        {
            // Without a link, StationPlayerService receives the closenot action with a fixed title
            // before the screen is built.
            Intent intent1 = new Intent(context, StationPlayerService.class);
            intent1.putExtra("title","CeTunes");
            intent1.setAction("closenot");
            context.startService(intent1);
        }
        // Reloaded here because the deep-link branch is the only one that sets sp before this
        // line.
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);

        recyclerView = (RecyclerView)findViewById(R.id.playlist_rec);
        recyclerView3 = (RecyclerView)findViewById(R.id.tab2item);
        snackbar = Snackbar.make(findViewById(android.R.id.content), "Radio Stations not loaded", Snackbar.LENGTH_INDEFINITE);
        btn_con =(Button)findViewById(R.id.btn_cont);
        con_layer = (RelativeLayout)findViewById(R.id.con_layer);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        art = (ImageView)findViewById(R.id.art);
        mini = (ImageButton)findViewById(R.id.mini);
        play = (ImageButton)findViewById(R.id.play);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        db = FirebaseFirestore.getInstance();
        ref = db.collection("LiveRadio");
        radioCollection = db.collection("LiveRadio");
        play1 = (MutativeFab)findViewById(R.id.play1);
        play1.setFabText("Loading");
        dp = (DilatingDotsProgressBar)findViewById(R.id.progress2);
        thumbnail = (ImageView)findViewById(R.id.iThumb);
        mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        recyclerView2 = (RecyclerView)findViewById(R.id.comment_rec);
        data = (EditText)findViewById(R.id.data);
        send = (ImageButton)findViewById(R.id.send);
        close = (ImageButton)findViewById(R.id.close);
        commentBox = (RelativeLayout)findViewById(R.id.commentBox);
        cProgress = (ProgressBar)findViewById(R.id.cprogress);
        viewCon = (FancyButton)findViewById(R.id.viewCom);
        input_text = (EditText) findViewById(R.id.search_input);
        cancel = (ImageButton)findViewById(R.id.cancel);
        sub = (MutativeFab)findViewById(R.id.sub);
        fav = (MutativeFab)findViewById(R.id.fav);
        cmt = (MutativeFab)findViewById(R.id.cmt);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // The pull must travel 400 pixels before onRefresh fires, which keeps small drags on the
        // list from starting a reload.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        // The user's profile is read once at creation, and send passes it to every comment posted
        // from this screen.
        name = sp.getString("name","");
        email = sp.getString("email","");
        country = sp.getString("country","");
        phone = sp.getString("phone","");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment is never sent; the user gets a prompt instead, and the text box
                // is cleared only after a send.
                if (!data.getText().toString().equals("")) {
                    Comment(data.getText().toString(), muid, name, country, email, phone);
                    data.setText("");
                }
                else
                    Message.message(context,"Please enter your comment");

            }
        });
        viewCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentBox.setVisibility(View.VISIBLE);
                // Loads the first 30 comments of the current station, then fixes CUID so that a
                // later post or a Load more request uses this same station.
                CommentData(SERVER.URL()+"j_tunes_comments.php?puid="+StoredUID+"&limit=30");
                CUID = StoredUID;
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentBox.setVisibility(View.GONE);
            }
        });
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        // The player of an earlier screen still open is released before it is replaced.
        if(mp != null){
            mp.release();
        }
        // A new player with both flags reset gives playSong a known starting state: not released
        // and not playing.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        isReleased = false;
        isPLAYING = false;
        small_title = (TextView)findViewById(R.id.small_title);
        artist = (TextView)findViewById(R.id.artist);
        track = (TextView)findViewById(R.id.track);
        np = (TextView)findViewById(R.id.np);
        player_small = (LinearLayout)findViewById(R.id.player_small);
        main_player_con = (RelativeLayout)findViewById(R.id.main_player_con);
        slidingLayout = (SlidingUpPanelLayout)findViewById(R.id.sliding_layout);
        slidingLayout.setPanelSlideListener(onSlideListener());
        // Each label is wrapped in a TextView because TabItemAdapter takes a list of views rather
        // than strings.
        final List<TextView> tabitem2 = new ArrayList<>();
        for(int i=0;i<tabitem.length;i++)
        {
            TextView v = new TextView(context);
            v.setText(tabitem[i]);
            tabitem2.add(v);
        }

        tabItemAdapter = new TabItemAdapter(context,tabitem2);
        ani3 = new SlideInBottomAnimationAdapter(tabItemAdapter);
        recyclerView3.setAdapter(ani3);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        recyclerView3.setLayoutManager(linearLayoutManager2);
        SharedPreferences sp1 = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String ct = sp1.getString("CT","");
        int cti = sp1.getInt("CTI",0);
        // When the intent asks to play, the player panel opens fully expanded, which also runs the
        // panel's expanded handling for the fav and sub buttons.
        if(stationIntent.hasExtra("action"))
        {
            String action = stationIntent.getStringExtra("action");
            stationAction = action;
            if(action.equals("play"))
            {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }
        // Both branches call PausePlaying, which toggles by itself. The connectivity check guards
        // only resuming, because pausing needs no network.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil networkUtil = new NetworkUtil(context);
                if(isPLAYING)
                {
                    PausePlaying();
                }
                else
                {
                    // getConnectivityStatus returns "none" when offline; any other value lets the
                    // stream be reloaded.
                    if(networkUtil.getConnectivityStatus().equals("none"))
                        Message.message(context,"No internet");
                    else
                        PausePlaying();
                }

            }
        });
        play1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil networkUtil = new NetworkUtil(context);
                if(isPLAYING)
                {
                    PausePlaying();
                }
                else
                {
                    if(networkUtil.getConnectivityStatus().equals("none"))
                        Message.message(context,"No internet");
                    else
                        PausePlaying();

                }
            }
        });
        SharedPreferences prefs = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String savedCategory = prefs.getString("CT","");
        int savedTab = prefs.getInt("CTI",0);

        // An empty CT means the All tab. Otherwise the saved category and tab index restore the
        // tab chosen in the last session.
        if(savedCategory.equals(""))
        {   Data("","","");
            tabItemAdapter.Activate(0);}
        else
        {  Data(savedCategory,"","");
            stt = savedCategory;
            tabItemAdapter.Activate(savedTab);
        }
        // The reconnect button always reloads the All list, whatever tab is saved.
        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Data("","","");
            }
        });

        // The saved station is logged to Firebase Analytics as selected content before the code
        // below decides whether to play it.
        String title = sp.getString("mtitle","");
        String mcover = sp.getString("mcover","");
        String maudio = sp.getString("maudio","");
        String muid2 = sp.getString("muid","");
        String mthumb1 = sp.getString("mthumb","");
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, muid2);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // The per-station preference, keyed by the uid plus "fav" (uid "x" gives "xfav"), is what
        // decides the toggle. Any value other than "yes", a missing key included, counts as not
        // favorite; DataSql is then updated to match.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String muid = sp.getString("muid","");
                String saveuid = muid+"fav";
                String favorite = sp.getString(saveuid,"");
                if(favorite.equals("yes"))
                {
                    dataSql = new DataSql(context);
                    dataSql.UpdateFavorite(muid,"no");
                    Message.message(context,"Removed");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(muid+"fav","no");
                    editor.commit();
                    fav.setFabBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    fav.setFabText("Add to favorite");
                }
                else
                {
                    dataSql = new DataSql(context);
                    dataSql.UpdateFavorite(muid,"yes");
                    Message.message(context,"Added");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(muid+"fav","yes");
                    editor.commit();
                    fav.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
                    fav.setFabText("Added");
                }

            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil networkUtil = new NetworkUtil(context);
                if(networkUtil.getConnectivityStatus().equals("none"))
                {
                    Message.message(context,"No internet");
                }
                else
                {
                    // The label shows progress until Subscribe's handler sets it from the server's
                    // answer, or sets it back to Subscribe on failure.
                    sub.setFabText("Subscribing");
                    Subscribe();
                }
            }
        });
        cmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentBox.setVisibility(View.VISIBLE);
                CommentData(SERVER.URL()+"j_tunes_comments.php?puid="+StoredUID+"&limit=30");
                CUID = StoredUID;
            }
        });

        // An empty saved title means no station has been chosen yet, so a built-in default is set
        // up without playing it. Only muid and maudio are saved here, not mtitle, so later
        // launches take this branch again until a station is picked.
        if (title.equals("")) {
            // The stream URL can be overridden through the lwtunes.stream system property, with
            // the literal as the fallback.
            audio1 = System.getProperty("lwtunes.stream", "http://203.0.113.14:8208");
            mtitle = "LoveWorld Radio";
            cover = SERVER.URL() + "cover.jpg";
            muid = "59c13800930b7aigw724mcylk";
            StoredUID = "59c13800930b7aigw724mcylk";
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("muid",muid);
            editor.putString("maudio",audio1);
            editor.commit();
            // In both cases the default only shows the play icon; playback starts only when the
            // user presses play.
            String status = new NetworkUtil(context).getConnectivityStatus();
            if(status.equals("none"))
            {
                play.setVisibility(View.VISIBLE);
                small_title.setVisibility(View.VISIBLE);
                play.setImageResource(R.drawable.play1);
                dp.hideNow();
            }
            else
            {
                play.setImageResource(R.drawable.play1);
            }
            dp.hideNow();
            small_title.setText("LoveWorld Radio");
            track.setText("LoveWorld Radio");

            Glide.with(context).load(SERVER.URL() + "cover.jpg").into(art);
            Glide.with(context).load(SERVER.URL() + "cover.jpg").into(thumbnail);
        } else {
            // A saved station restores the static fields from preferences, then starts playing at
            // once if the device is online.
            audio1 = maudio;
            mtitle = title;
            cover = mcover;
            muid = muid2;
            StoredUID = muid2;
            String status = new NetworkUtil(context).getConnectivityStatus();
            if(status.equals("none"))
            {
                play.setVisibility(View.VISIBLE);
                small_title.setVisibility(View.VISIBLE);
                play.setImageResource(R.drawable.play1);
                dp.hideNow();
            }
            else
            {
                playSong(maudio);
                // The old Firestore listener is removed first, so that RadioLive's new listener is
                // the only one able to switch the stream.
                if(listenerRegistration!= null){
                    listenerRegistration.remove();
                }
                RadioLive(mtitle);
            }
            small_title.setText(title);
            track.setText(title);
            Picasso.with(context).load(mcover).into(art);
            if(!mthumb1.equals(""))
            Picasso.with(context).load(mthumb1).into(thumbnail);
            ImageView img = new ImageView(context);
            img.setImageResource(R.drawable.main);
        }
        // Each edit of the search box re-queries the list through onTextChanged.
        input_text.addTextChangedListener(this);
        // Clearing the text returns the list to all stations, whatever tab was saved.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_text.setText("");
                Data("","","");
            }
        });
        // Offline, the spinner is stopped right away; otherwise PullRefresh stops it when its
        // timer ends.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        NetworkUtil networkUtil = new NetworkUtil(context);
                        if(networkUtil.getConnectivityStatus().equals("none"))
                        {
                            Message.message(context,"No internet");
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        else
                            PullRefresh();
                    }
                }
        );
        // StartRefresh runs at every launch whose status is not an empty string, so the cache is
        // reloaded behind the list that Data has just shown.
        String networkstatus = new NetworkUtil(context).getConnectivityStatus();
        if (!networkstatus.equals("")) {
            StartRefresh();
        }

        // This snackbar is prepared with a Load action that runs LoadMoreStation; it lasts 5000 ms
        // whenever something shows it.
        snackbar2 = Snackbar.make(findViewById(android.R.id.content), "Load more stations", Snackbar.LENGTH_INDEFINITE);
        snackbar2.setDuration(5000);
        snackbar2.setAction("Load", new LoadMoreStation());
    }
    /**
     * Rebuilds the station list from the local cache. ct is the category (empty for all), ty is
     * the type filter (LoadMoreStations passes "all") and search is the search text; the three are
     * passed straight to getStationType. A new adapter replaces the old one on every call, so the
     * list always shows exactly what the query returned.
     */
    public void Data(String ct, String ty, String search)
    {
        List<DSG> data = new ArrayList<>();
        // Hides the reconnect layer and the spinner before querying. The empty-result branch turns
        // the spinner on again only when a download is started.
        con_layer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        Cursor cursor = dataSql.getStationType(ct,ty,search);
        if(cursor.getCount()<1)
        {
            // downloadCount counts parsed station downloads. The first empty result downloads from
            // the server; later ones only show a manual reload prompt, so an empty server list
            // cannot loop.
            if(downloadCount<1)
            {
                progressBar.setVisibility(View.VISIBLE);
                GetData();
            }
            else
            {
                snackbar.setAction("Reload now", new FetchData());
                snackbar.show();
            }

        }
        else
        {
            progressBar.setVisibility(View.GONE);
        }
        // Column 0 is not read. Columns 1 to 12 map to uid, name, description, audio, thumbnail,
        // cover, comment count, view count, type, username, country and language.
        while (cursor.moveToNext())
        {
            DSG dsg = new DSG();
            String muid = cursor.getString(1);
            String mname = cursor.getString(2);
            String mdesc = cursor.getString(3);
            String maudio = cursor.getString(4);
            String mthumb = cursor.getString(5);
            String mcover = cursor.getString(6);
            String mcommentCount = cursor.getString(7);
            String mviewCount = cursor.getString(8);
            String mdtype = cursor.getString(9);
            String mUserN = cursor.getString(10);
            String mCountry = cursor.getString(11);
            String mLanguage = cursor.getString(12);

            dsg.setiMuid(muid);
            dsg.setiMname(mname);
            dsg.setiMdesc(mdesc);
            dsg.setiMaudio(maudio);
            dsg.setiMthumb(mthumb);
            dsg.setiMcover(mcover);
            dsg.setiMcommentCount(mcommentCount);
            dsg.setiMviewCount(mviewCount);
            dsg.setMdtype(mdtype);
            dsg.setUsername(mUserN);
            dsg.setCountry(mCountry);
            dsg.setLanguage(mLanguage);

            data.add(dsg);
        }
        // The activity is handed to the new adapter as its SelectedItem callback.
        adapter = new StationAdapter(context,data);
        adapter.selectedItem = this;
        ani = new SlideInBottomAnimationAdapter(adapter);
        recyclerView.setAdapter(ani);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // A null state, as left by ItemPosition, is ignored by LinearLayoutManager, so the list
        // starts at the top; a saved state puts it back where it was before the rebuild.
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs only when the list cannot scroll further down. It loads more only when the
                // list holds exactly 20 rows, since the count must be both at most and at least
                // 20. For example, 20 rows, first visible 14 and 6 visible gives 14 + 6 >= 20, so
                // the scroll state is saved and LoadMoreStations runs.
                if (!recyclerView.canScrollVertically(1)) {
                    visibleItemCount2 = layoutManager.getChildCount();
                    totalItemCount2 = layoutManager.getItemCount();
                    pastVisiblesItems2 = layoutManager.findFirstVisibleItemPosition();
                    int itemLastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    if( (visibleItemCount2+pastVisiblesItems2) >= totalItemCount2)
                    {
                        if(layoutManager.getItemCount() <= 20)
                        {
                            if(layoutManager.getItemCount() >= 20)
                            {
                                recyclerViewState = layoutManager.onSaveInstanceState();
                                LoadMoreStations();
                            }
                        }
                    }


                }
            }
        });



    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
    @Override
    public void onStop()
    {
        super.onStop();
    }
    /**
     * The notification service gets the closenot action with the saved title, the player is
     * released, and the Firestore listener is removed so it no longer calls playSong for a closed
     * screen.
     */
    public void onDestroy()
    {
        super.onDestroy();
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String title = sp.getString("mtitle","");
        Intent intent = new Intent(context, PlayerService.class );
        intent.setAction("closenot");
        intent.putExtra("title",title);
        context.startService(intent);
        StopPlaying();
        if(listenerRegistration!= null){
            listenerRegistration.remove();
        }
    }
    /**
     * Leaving by the back button also removes the live listener; onDestroy removes it again if it
     * still exists.
     */
    public void onBackPressed()
    {
        super.onBackPressed();
        if(listenerRegistration!= null){
            listenerRegistration.remove();
        }
    }
    /**
     * Starts the given URL. It registers this activity with PlayerService, counts a view for the
     * saved uid, hides the controls behind the loading dots and prepares asynchronously;
     * onPrepared finishes the start. Callers that re-register RadioLive remove its old listener
     * first.
     */
    public void playSong(String url){
        PlayerService.musicPlaylist = this;
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String muid = sp.getString("muid","");
        Views(muid);
        play.setImageResource(R.drawable.play1);
        play1.setFabIcon(R.drawable.more);
        play1.setFabText("Loading");

        // A player that is still alive is paused and stopped if it is playing. After StopPlaying
        // has released it, a new player must be built, because a released MediaPlayer cannot be
        // reused.
        if(!isReleased) {
            if (isPLAYING) {
                mp.pause();
                mp.stop();
            }
        }
        else
        {
            mp = new MediaPlayer();
            mp.setOnCompletionListener(this);
            isReleased = false;
        }
        dp.showNow();
        // reset returns the player to the idle state, which setDataSource needs whatever state the
        // player was in. Any exception below is only printed, leaving the dots shown and the
        // controls hidden.
        try{
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(url);
            mp.setOnPreparedListener(this);
            // prepareAsync returns at once; the stream starts in onPrepared, which this activity
            // receives because it was set as the prepared listener just above.
            mp.prepareAsync();
            play.setVisibility(View.INVISIBLE);
            small_title.setVisibility(View.INVISIBLE);
            np.setVisibility(View.INVISIBLE);
            thumbnail.setVisibility(View.INVISIBLE);
            // maudio is saved from the field audio1, not from url, so it holds whatever audio1 was
            // when this call ran.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("maudio",audio1);
            editor.commit();
            play.setImageResource(R.drawable.pause1);
            play1.setFabIcon(R.drawable.more);
        }
        catch (IllegalArgumentException e) {e.printStackTrace();}
        catch (IllegalStateException e) {e.printStackTrace();}
        catch (IOException e) {e.printStackTrace();}
    }
    //once the song is buffered
    public void onPrepared(MediaPlayer player) {
        // Reached when preparation finishes. It starts the stream, stores the title as the current
        // one, marks the player as playing and shows the controls that playSong hid.
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String title = sp.getString("mtitle","");
        String u_id = sp.getString("muid","");
        player.start();
        dp.hideNow();
        mtitle = title;
        isPLAYING = true;
        if(!fplay)
        {
            fplay = true;
        }
        // Sends the station title and the saved email to activity2.php; Activity reads the email
        // from preferences itself.
        Activity(title,email);
        upDateUI();
        // Tells the notification service that playback started, using the Playaction action and
        // the saved title.
        Intent intent = new Intent(context,PlayerService.class);
        intent.setAction("Playaction");
        intent.putExtra("title",title);
        context.startService(intent);
        play.setVisibility(View.VISIBLE);
        small_title.setVisibility(View.VISIBLE);
        np.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the play controls from isPLAYING, so callers must set the flag before calling it to
     * show the new state.
     */
    public void upDateUI(){
        if(isPLAYING){
            play.setImageResource(R.drawable.pause1);
            play1.setFabIcon(R.drawable.pause1);
            play1.setFabText("Pause");
        }
        else{
            play.setImageResource(R.drawable.play1);
            play1.setFabIcon(R.drawable.play1);
            play1.setFabText("Play");
        }
    }
    /**
     * Does nothing if a stream is already playing or there is no player. Otherwise it replays
     * audio1 and watches the live collection again for the current title.
     */
    public void StartPlaying() {
        if(mp != null && !isPLAYING){
            playSong(audio1);
            if(listenerRegistration!= null){
                listenerRegistration.remove();
            }
            RadioLive(mtitle);
            isPLAYING = true;
            upDateUI();

        }
    }

    /**
     * Toggles playback. A playing stream is paused and stopped and the service receives pausein; a
     * stopped one is reloaded through playSong and the service receives playin.
     */
    public void PausePlaying(){
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String title = sp.getString("mtitle","");
        if(mp != null) {
            if (isPLAYING) {
                // upDateUI runs while isPLAYING is still true, so it shows the pause icon for a
                // moment. The explicit icon and label lines that follow put the play state back.
                mp.pause();
                mp.stop();
                upDateUI();
                isPLAYING = false;
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("pausein");
                intent.putExtra("title", title);
                context.startService(intent);
                play.setImageResource(R.drawable.play1);
                play1.setFabIcon(R.drawable.play1);
                play1.setFabText("Play");
            }
            else
            {
                // The dots replace the controls while the stream prepares again; onPrepared shows
                // the controls when it is ready.
                dp.showNow();
                play.setVisibility(View.INVISIBLE);
                small_title.setVisibility(View.INVISIBLE);
                np.setVisibility(View.INVISIBLE);
                thumbnail.setVisibility(View.INVISIBLE);
                // A stopped MediaPlayer must be prepared again before it can start, so resuming
                // reloads the stream from audio1 through playSong instead of calling start.
                // isPLAYING is set after playSong, which must not pause or stop the stopped player.
                //start playing audio again
                playSong(audio1);
                isPLAYING = true;
                // Resuming watches the live collection again, so a live switch made while paused
                // takes effect.
                if(listenerRegistration!= null){
                    listenerRegistration.remove();
                }
                RadioLive(mtitle);
                upDateUI();
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("playin");
                intent.putExtra("title", title);
                context.startService(intent);
            }
        }
    }

    //stop the player
    public void StopPlaying() {
        // Releases the player at most once: after isReleased is set, further calls do nothing
        // until playSong builds a new player. Both branches leave the controls showing the play
        // state.
        if(!isReleased) {
            if (isPLAYING) {
                mp.pause();
                mp.stop();
                upDateUI();
                mp.release();
                isReleased = true;
                isPLAYING = false;
                dp.hideNow();
                play.setVisibility(View.VISIBLE);
                small_title.setVisibility(View.VISIBLE);
                np.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                play.setImageResource(R.drawable.play1);
                play1.setFabIcon(R.drawable.play1);
                play1.setFabText("Play");
            } else {
                if (mp != null) {
                    mp.release();
                    isReleased = true;
                    isPLAYING = false;
                    dp.hideNow();
                    play.setVisibility(View.VISIBLE);
                    small_title.setVisibility(View.VISIBLE);
                    np.setVisibility(View.VISIBLE);
                    thumbnail.setVisibility(View.VISIBLE);
                    play.setImageResource(R.drawable.play1);
                    play1.setFabIcon(R.drawable.play1);
                    play1.setFabText("Play");
                }
            }
        }

    }


    /**
     * The static title and cover survive the activity, so they are shown again when it returns.
     * Icons follow isPLAYING, and if there is no player the button reads Loading.
     */
    public void onResume(){
        super.onResume();
        if (!mtitle.equals("")){
            small_title.setText(mtitle);
            track.setText(mtitle);
            Picasso.with(context).load(cover).into(art);
        }
        if(mp!=null){
            if(isPLAYING){
                play.setImageResource(R.drawable.pause1);
                play1.setFabIcon(R.drawable.pause1);
                play1.setFabText("Pause");
            }
            else
            {
                play.setImageResource(R.drawable.play1);
                play1.setFabIcon(R.drawable.play1);
                play1.setFabText("Play");
            }
        }
        else
        {
            play.setImageResource(R.drawable.play1);
            play1.setFabIcon(R.drawable.more);
            play1.setFabText("Loading");
        }
        if(isPLAYING)
            upDateUI();
    }


    /**
     * Nothing happens at the end of a stream; the controls keep their state until the user acts.
     */
    @Override
    public void onCompletion(MediaPlayer player) {}

    /**
     * Returning false means the MediaPlayer also calls the completion listener after an error, and
     * that listener does nothing.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Returns the listener that swaps between the small player bar and the full controls as the
     * panel opens and closes.
     */
    private SlidingUpPanelLayout.PanelSlideListener onSlideListener() {
        return new SlidingUpPanelLayout.PanelSlideListener() {
            @Override public void onPanelSlide(View panel, float slideOffset) {}

            // On expand, the fav and sub buttons take their colours and labels from the current
            // station's preference flags, which are keyed by uid plus "fav" and uid plus "sub".
            @Override public void onPanelExpanded(View panel) {
                Animation fadeOut = AnimationUtils.loadAnimation(context,R.anim.fab_fade_out);
                player_small.setAnimation(fadeOut);
                player_small.setVisibility(View.GONE);
                Animation fadeIn = AnimationUtils.loadAnimation(context,R.anim.fab_fade_in);
                main_player_con.setAnimation(fadeIn);
                main_player_con.setVisibility(View.VISIBLE);
                isExpanded = true;
                SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String muid = sp.getString("muid","");
                String saveuid = muid+"fav";
                String favorite = sp.getString(saveuid,"");
                if(favorite.equals("yes"))
                {
                    fav.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
                    fav.setFabText("Added");
                }
                else
                {
                    fav.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_green_500));
                    fav.setFabText("Add to favoite");
                    ViewTooltip
                            .on(fav)
                            .autoHide(true,6000)
                            .corner(30)
                            .position(ViewTooltip.Position.TOP)
                            .text("Add to favorite");
                }
                // The subscription flag is the one Subscribe writes from the server's answer; a
                // missing flag shows Subscribe.
                String saveUid2 = muid+"sub";
                String sub2 = sp.getString(saveUid2,"");
                if(sub2.equals("yes"))
                {
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
                    sub.setFabText("Subscribed");
                }
                else
                {
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_red_500));
                    sub.setFabText("Subscribe");
                    ViewTooltip
                            .on(sub)
                            .autoHide(true,5000)
                            .corner(30)
                            .position(ViewTooltip.Position.TOP)
                            .text("Subscribe");
                }
            }

            // Collapsing reverses the expand animation and brings back the small bar.
            @Override public void onPanelCollapsed(View panel) {

                Animation fadeVip = AnimationUtils.loadAnimation(context,R.anim.fab_fade_out);
                main_player_con.setAnimation(fadeVip);
                main_player_con.setVisibility(View.GONE);
                Animation fadeIn = AnimationUtils.loadAnimation(context,R.anim.fab_fade_in);
                player_small.setAnimation(fadeIn);
                player_small.setVisibility(View.VISIBLE);
                isExpanded = false;
            }

            @Override public void onPanelAnchored(View panel) {
            }

            @Override public void onPanelHidden(View panel) {
            }
        };
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-queries the list with the saved category and the current text, which has no search
        // when empty. For example, on the Fav tab typing "gos" calls Data("Fav","","gos").
        if(input_text.getText().toString().equals(""))
        {
            SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
            String ct = sp.getString("CT","");
            int cti = sp.getInt("CTI",0);
            if(ct.equals(""))
                Data("","","");
            else
                Data(ct,"","");
        }
        else
        {
            SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
            String ct = sp.getString("CT","");
            int cti = sp.getInt("CTI",0);
            if(ct.equals(""))
                Data("","",input_text.getText().toString());
            else
                Data(ct,"",input_text.getText().toString());
        }
    }


    @Override
    public void afterTextChanged(Editable s) {}
    /**
     * Each index saves the category name in CT (empty for index 0, all stations) and the index in
     * CTI, so the refreshes and the next launch reopen the same tab. The stored names differ from
     * the labels; for example, index 2, "Inspirational", stores "Partnering".
     */
    @Override
    public void ItemPosition(int position) {
        // Cleared so that Data does not restore the previous tab's scroll position into the new
        // list.
        recyclerViewState = null;
        SharedPreferences.Editor editor = context.getSharedPreferences("LWG", Context.MODE_PRIVATE).edit();
        switch (position){
            case 0:
                Data("","","");
                editor.putString("CT","");
                editor.putInt("CTI",position);
                editor.commit();
                stt = "all";
                break;
            case 1:
                Data("Loveworld","","");
                editor.putString("CT","Loveworld");
                editor.putInt("CTI",position);
                editor.commit();
                stt = "Loveworld";
                break;
            case 2:
                Data("Partnering","","");
                editor.putString("CT","Partnering");
                editor.putInt("CTI",position);
                editor.commit();
                stt = "Partnering";
                break;
            case 3:
                Data("Entertainment","","");
                editor.putString("CT","Entertainment");
                editor.putInt("CTI",position);
                editor.commit();
                stt = "Entertainment";
                break;
            case 4:
                Data("Fav","","");
                editor.putString("CT","Fav");
                editor.putInt("CTI",position);
                editor.commit();
                stt = "Fav";
                break;
            // Any position outside 0 to 4 shows all stations but saves nothing and leaves stt
            // unchanged.
            default:
                Data("","","");
        }
    }

    public void AutoSwitch() {

    }

    /**
     * The action of the reload snackbar. It downloads whatever downloadCount holds, because the
     * count only limits automatic downloads in Data.
     */
    public class FetchData implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            snackbar.dismiss();
            GetData();
        }
    }
    /**
     * Asks StationsService2 to reload and shows the progress dialog; the six-second timer's
     * callbacks do nothing.
     */
    public class ForceReload implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,StationsService2.class);
            intent.putExtra("instant","reload");
            context.startService(intent);
            progressDialog.show();
            CountDownTimer countDownTimer = new CountDownTimer(6000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                }
            }.start();

        }
    }
    /**
     * Requests the comments of CUID without the limit parameter, so the server decides how many to
     * return.
     */
    public class LoadMore implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CommentData(SERVER.URL()+"j_tunes_comments.php?puid="+CUID);
        }
    }
    /**
     * Passes "all" as the type argument. The All tab uses no category, and any other tab uses the
     * saved CT, falling back to no category when CT is empty.
     */
    public class LoadMoreStation implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
            String ct = sp.getString("CT","");
            int cti = sp.getInt("CTI",0);
            if(stt.equals("all"))
                Data("","all","");
            else
            {
                if(ct.equals(""))
                {
                    Data("","all","");
                }
                else
                {
                    Data(ct,"all","");
                }
            }
        }
    }

    /**
     * Loads comments from the given URL into the comment list. An empty adapter is set first, so a
     * response with no rows clears the list. The scroll listener below offers the full list when
     * the first page ends.
     */
    public void CommentData(String url){
        cProgress.setVisibility(View.VISIBLE);
        final List<CommentModel> data = new ArrayList<>();
        // The shared Volley queue is used, and the request is tagged jsoncontact like the other
        // requests here.
        requestQueue2 = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                commentAdapter = new CommentAdapter(context,data);
                ani2 = new SlideInBottomAnimationAdapter(commentAdapter);
                recyclerView2.setAdapter(ani2);
                try {
                    // A response without the Comment array, or a row missing a field, throws
                    // JSONException. The rows added before it stay shown, because the adapter is
                    // replaced after each row.
                    JSONArray jsonArray = response.getJSONArray("Comment");
                    cProgress.setVisibility(View.GONE);
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CommentModel commentModel = new CommentModel();
                        commentModel.setName(jsonObject.getString("name"));
                        commentModel.setComment(jsonObject.getString("comment"));
                        commentModel.setDate(jsonObject.getString("date"));
                        commentModel.setUid(jsonObject.getString("uid"));
                        commentModel.setEmail(jsonObject.getString("email"));
                        commentModel.setCountry(jsonObject.getString("country"));
                        data.add(commentModel);
                        commentAdapter = new CommentAdapter(context,data);
                        ani2 = new SlideInBottomAnimationAdapter(commentAdapter);
                        recyclerView2.setAdapter(ani2);
                    }
                } catch (JSONException e) {
                    cProgress.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cProgress.setVisibility(View.GONE);
            }
        });
        jsonObjectRequest.setTag("jsoncontact");
        // 30 seconds timeout with 0 retries, so a slow server fails once instead of sending the
        // request again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue2.add(jsonObjectRequest);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView2.setLayoutManager(linearLayoutManager);
        // Each call adds another scroll listener to the same list.
        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    int itemLastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    if( (visibleItemCount+pastVisiblesItems) >= totalItemCount)
                    {
                        // Offers Load all comments only when the list holds exactly 30 items and
                        // the user has scrolled down to the last one, which matches the limit=30
                        // of the first page.
                        if(linearLayoutManager.getItemCount() <= 30)
                        {
                            if(linearLayoutManager.getItemCount() >= 30)
                            {
                                Snackbar snackbar2 = Snackbar.make(findViewById(android.R.id.content), "Load all comments", Snackbar.LENGTH_INDEFINITE);
                                snackbar2.setDuration(5000);
                                snackbar2.setAction("Load", new LoadMore());
                                snackbar2.show();
                            }
                        }
                    }
                    else
                    {
                        int a  = visibleItemCount;
                        int b = totalItemCount;

                    }


                }
            }
        });
    }
    /**
     * Posts a comment as form data. The uid argument is not sent; puid comes from CUID, so the
     * comment joins the station whose comments are open.
     */
    public void Comment(String comment, String uid, String name, String country, String email, String phone){
        cProgress.setVisibility(View.VISIBLE);
        // The date is formatted as yyyy-MM-dd HH:mm:ss in the Africa/Lagos zone before it is sent,
        // so the server receives that zone's local time, not the device's.
        DateTime dateTime = new DateTime();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeZone zoneID = DateTimeZone.forID("Africa/Lagos");
        String date = dateTime.withZone(zoneID).toString(formatter);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("name",name);
        params.put("country",country);
        params.put("phone",phone);
        params.put("comment",comment);
        params.put("email",email);
        params.put("puid",CUID);
        params.put("date",date);
        client.post(context, SERVER.URL()+"tunes_comment_con.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // Only the exact body "success" counts. The first 30 comments of CUID are then
                // fetched again to show the new one; any other body shows an error.
                if(result.equals("success"))
                {
                    Message.message(context,"Reloading data");
                    CommentData(SERVER.URL()+"j_tunes_comments.php?puid="+CUID+"&limit=30");
                }
                else
                {
                    Message.message(context,"Error , Try again later");
                    cProgress.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Message.message(context,"Error connecting");
                cProgress.setVisibility(View.GONE);
            }
        });
        // Shows the dots while the player in mp is buffering and hides them when buffering ends.
        // It is set on that player only when a comment is posted.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        dp.showNow();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        dp.hideNow();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Counts a view for the station with a fire-and-forget GET; both handlers ignore the result.
     */
    public void Views(String uid){
        String url = SERVER.URL() + "station_view_con.php?uid="+uid;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url,null,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    public void SelectedItem(int position)
    {
    }

    /**
     * Asks StationsService2 to reload, then re-queries after six seconds. Each one-second tick
     * saves the scroll position so the rebuilt list keeps it. The wait is fixed, so Data shows
     * whatever the cache holds at that moment.
     */
    public void StartRefresh()
    {
        Intent intent2 = new Intent(context,StationsService2.class);
        intent2.putExtra("instant","reload");
        startService(intent2);
        CountDownTimer countDownTimer = new CountDownTimer(6000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            }

            @Override
            public void onFinish() {
                // After the wait, the saved tab is rebuilt and marked active, exactly as at
                // launch.
                SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String ct = sp.getString("CT","");
                int cti = sp.getInt("CTI",0);
                if(ct.equals(""))
                {   Data("","","");
                    tabItemAdapter.Activate(0);}
                else
                {  Data(ct,"","");
                    tabItemAdapter.Activate(cti);}
            }
        };countDownTimer.start();
    }
    /**
     * Same as StartRefresh with a four-second wait, and it also stops the pull-to-refresh spinner.
     */
    public void PullRefresh()
    {
        Intent intent2 = new Intent(context,StationsService2.class);
        intent2.putExtra("instant","reload");
        startService(intent2);
        CountDownTimer countDownTimer = new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The spinner stops when the timer ends, whether or not the service has finished.
                swipeRefreshLayout.setRefreshing(false);
                SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String ct = sp.getString("CT","");
                int cti = sp.getInt("CTI",0);
                if(ct.equals(""))
                {   Data("","","");
                    tabItemAdapter.Activate(0);}
                else
                {  Data(ct,"","");
                    tabItemAdapter.Activate(cti);}

                dataSql = new DataSql(context);
                Stations.sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String maudio = sp.getString("maudio", "");
                String uid = sp.getString("muid", "");
                String stationLink = dataSql.getCurrentStation(uid);
            }
        };countDownTimer.start();
    }
    /**
     * Called by the end-of-list listener in Data. The All tab loads with no category; other tabs
     * use the saved CT, with "all" passed as the type in every case.
     */
    public void LoadMoreStations()
    {
        SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String ct = sp.getString("CT","");
        int cti = sp.getInt("CTI",0);
        if(stt.equals("all"))
            Data("","all","");
        else
        {
            if(ct.equals(""))
            {
                Data("","all","");
            }
            else
            {
                Data(ct,"all","");
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saves the scroll state so that the next Data call restores it.
        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
    }
    /**
     * Toggles the subscription for the current station: a GET with the saved email, station title
     * and uid. The server's answer decides the new state.
     */
    public void Subscribe()
    {
        String mmtitle = sp.getString("mtitle","");
        String email = sp.getString("email","");
        String uid = sp.getString("muid","");
        String url = SERVER.URL()+"subscription.php";
        RequestParams params = new RequestParams();
        params.put("email",email);
        params.put("station",mmtitle);
        params.put("uid",uid);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // added sets the flag under uid plus "sub" to yes, while removed and error set it
                // to no. Any other body leaves the label at Subscribing and the flag unchanged.
                if(result.equals("added"))
                {
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
                    sub.setFabText("Subscribed");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(uid+"sub","yes");
                    editor.commit();
                    Message.message(context,"Subscribed");
                }
                else if(result.equals("removed"))
                {
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_red_500));
                    sub.setFabText("Subscribe");
                    Message.message(context,"Unsubscribed");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(uid+"sub","no");
                    editor.commit();
                }
                else if(result.equals("error"))
                {
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_red_500));
                    sub.setFabText("Subscribe");
                    Message.message(context,"Error");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(uid+"sub","no");
                    editor.commit();
                }
            }

            // A failed request only restores the label and keeps the stored flag.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                sub.setFabText("Subscribe");
            }
        });
    }
    /**
     * Rebuilds the list for the saved tab and marks it active, the same way the refresh timers do.
     */
    public void ResetFav()
    {
        SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String ctf = sp.getString("CT","");
        int cti = sp.getInt("CTI",0);
        if(ctf.equals(""))
        {
            Data("","","");
            tabItemAdapter.Activate(0);
        }
        else
        {
            Data(ctf,"","");
            tabItemAdapter.Activate(cti);
        }
    }
    /**
     * POSTs the station name and the saved email to activity2.php. The email argument is not sent,
     * since the email is read from preferences. Both responses are ignored.
     */
    public void Activity(final String station,final String email)
    {
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        final String email1 = sp.getString("email","");
        String url = SERVER.URL()+"activity2.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("email",email1);
                params.put("station",station);
                return params;
            }
        };
        // A new request queue is created for each call, not the shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        stringRequest.setTag("jsoncontact");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Watches the Firestore collection LiveRadio/stations/<stationTitle>. Every snapshot, the
     * first one on registration included, can restart the stream, and audio1 is updated to the URL
     * it picks so that later resumes replay it.
     */
    public void RadioLive(final String stationTitle)
    {
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String title = sp.getString("mtitle","");
        // Callers remove the previous registration before calling this, since this line overwrites
        // the field.
        listenerRegistration =
                radioCollection.document("stations").collection(stationTitle)
                        .addSnapshotListener(new EventListener<QuerySnapshot>() {
                            @Override
                            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                                // the snapshot is null when the listener reports an error
                                if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()) {

                                    // Each document is checked in turn, so several matching
                                    // documents each call playSong and the last one decides what
                                    // plays.
                                    for (DocumentSnapshot d : queryDocumentSnapshots.getDocuments()) {
                                        String link = d.getString("link");
                                        String uid = d.getString("uid");
                                        String status = d.getString("status");
                                        String name = d.getString("name");
                                        String aux = d.getString("aux");
                                        String value = d.getString("wl");
                                        // wl set to "on" plays the station's stored URL, looked up
                                        // by title, whatever the document's other fields hold.
                                        if(value.equals("on"))
                                        {
                                            String urlS= dataSql.getCurrentStationByname(stationTitle);
                                            playSong(urlS);
                                            audio1 = urlS;
                                        }
                                        else
                                        {
                                            // Only a document whose name equals the watched title
                                            // changes the stream; other documents in the
                                            // collection are skipped.
                                            if(name.equals(stationTitle))
                                            {
                                                // status "true" with a non-empty link plays aux if
                                                // aux is non-empty, otherwise link. For example,
                                                // link A with an empty aux plays A. Any other status
                                                // returns to the stored URL, while "true" with an
                                                // empty link changes nothing.
                                                if(status.equals("true"))
                                                {
                                                    if(!link.equals(""))
                                                    {
                                                        if(aux.equals(""))
                                                        {
                                                            playSong(link);
                                                            audio1 = link;
                                                        }
                                                        else
                                                        {
                                                            playSong(aux);
                                                            audio1 = aux;
                                                        }
                                                    }
                                                }
                                                else
                                                {
                                                    String urlS= dataSql.getCurrentStationByname(stationTitle);
                                                    playSong(urlS);
                                                    audio1 = urlS;
                                                }
                                            }

                                        }


                                    }
                                }

                            }
                        });
    }
    /**
     * The same switching logic as RadioLive, on the Events/radio node of the Realtime Database. It
     * compares against the saved mtitle and does not update audio1.
     */
    public void GetLive()
    {
        Listener = databaseReference.child("Events").child("radio")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A snapshot with no children changes nothing.
                        if(dataSnapshot.getChildrenCount()>0)
                        {
                            for(DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                //Getting the data from snapshot
                                String link = postSnapshot.child("link").getValue(String.class);
                                String uid = postSnapshot.child("uid").getValue(String.class);
                                String status = postSnapshot.child("status").getValue(String.class);
                                String name = postSnapshot.child("name").getValue(String.class);
                                String aux = postSnapshot.child("aux").getValue(String.class);

                                sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                                String maudio = sp.getString("maudio","");
                                String muid = sp.getString("muid","");
                                String title = sp.getString("mtitle","");

                                if(name.equals(title))
                                {
                                    if(status.equals("true"))
                                    {
                                        if(!link.equals(""))
                                        {
                                            if(aux.equals(""))
                                                playSong(link);
                                            else
                                                playSong(aux);
                                        }
                                    }
                                    else
                                    {
                                        String urlS= dataSql.getCurrentStationByname(title);
                                        playSong(urlS);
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
     * Downloads the full station list and stores each entry in the local cache, then shows the
     * saved tab. An empty, unparsable or failed response shows the reload snackbar instead.
     */
    public void GetData(){
        progressBar.setVisibility(View.VISIBLE);
        final String url = SERVER.URL()+"j_stations3.php";
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        // The response must hold a Stations array. Each field read below must exist, or the rest
        // of the list is skipped through the JSONException branch.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray jsonArray = response.getJSONArray("Stations");
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String muid = jsonObject.getString("uid");
                        String mname = jsonObject.getString("title");
                        String maudio = jsonObject.getString("link");
                        String mthumb = jsonObject.getString("thumb");
                        String mcover = jsonObject.getString("cover");
                        String mviewCount = jsonObject.getString("view");
                        String mcommentCount = jsonObject.getString("comment");
                        String mdesc = jsonObject.getString("about");
                        String mstatus = jsonObject.getString("status");
                        String mdtype = jsonObject.getString("type");
                        String mUserN = jsonObject.getString("username");
                        String mCountry = jsonObject.getString("country");
                        String mLanguage = jsonObject.getString("lang");
                        // Each station is written through SaveAdvert before the list is rebuilt,
                        // so the Data call below reads the new rows.
                        SaveAdvert(muid, mname, maudio, mthumb, mcover, mviewCount, mcommentCount, mdesc, mstatus, mdtype, mUserN, mCountry, mLanguage);
                    }
                    // downloadCount rises after any parsed response, empty or not, so Data then
                    // offers a reload instead of downloading again. A network error or unparsable
                    // JSON leaves downloadCount unchanged, and the next empty query downloads once
                    // more.
                    if(jsonArray.length() == 0)
                    {
                        progressBar.setVisibility(View.GONE);
                        snackbar.setAction("Reload now", new FetchData());
                        snackbar.show();
                        downloadCount = downloadCount+1;
                    }
                    else
                    {
                        progressBar.setVisibility(View.GONE);
                        SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                        String ct = sp.getString("CT","");
                        int cti = sp.getInt("CTI",0);
                        // Data runs here before downloadCount is raised. If the saved tab is still
                        // empty, such as Fav with no favorites, Data starts one more download, and
                        // that second response finds the count raised and prompts instead.
                        if(ct.equals(""))
                        {   Data("","","");
                            tabItemAdapter.Activate(0);}
                        else
                        {  Data(ct,"","");
                            tabItemAdapter.Activate(cti);}
                        downloadCount = downloadCount+1;
                    }
                } catch (JSONException e) {
                    // A parse failure shows the reload prompt without changing downloadCount.
                    progressBar.setVisibility(View.GONE);
                    snackbar.setAction("Reload now", new FetchData());
                    snackbar.show();
                }
            }

        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed download offers the same reload as an empty one.
                progressBar.setVisibility(View.GONE);
                snackbar.setAction("Reload now", new FetchData());
                snackbar.show();
            }
        });
        jsonObjectRequest.setTag("jsoncontact");
        // 30 seconds timeout and no retries, the same policy as the comment requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Repacks one station under the server's JSON field names and stores it with
     * DataSql.SaveStation.
     */
    public void SaveAdvert(String muid,String mname,String maudio, String mthumb, String mcover,String mviewCount,String mcommentCount,String mdesc,String mstatus,String mdtype,String mUserN,String mCountry, String mLanguage){
        HashMap<String,String> data = new HashMap<>();
        data.put("uid", muid);
        data.put("thumb",mthumb);
        data.put("cover",mcover);
        data.put("link",maudio);
        data.put("title",mname);
        data.put("view",mviewCount);
        data.put("comment",mcommentCount);
        data.put("about",mdesc);
        data.put("status",mstatus);
        data.put("type",mdtype);
        data.put("username",mUserN);
        data.put("country",mCountry);
        data.put("lang",mLanguage);
        dataSql.SaveStation(data);
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The settings item is consumed here and does nothing else.
            case R.id.action_settings:
                return true;
            case android.R.id.home:
                // The home case has no return, so after onBackPressed the call also reaches the
                // superclass.
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
