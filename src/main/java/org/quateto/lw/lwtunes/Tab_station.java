/*
 * A fragment that lists radio stations from a local database, plays the chosen stream through one
 * static MediaPlayer, and shows a slide-up player panel with favorite, subscribe and comment
 * actions. Station rows come from DataSql queries keyed by a type, a paging flag and a search key.
 * When no rows match, GetData downloads the list with Volley, saves each station through
 * SaveAdvert and rebuilds the list from the database. Playback runs from playSong through
 * prepareAsync to onPrepared, which starts the player, sets isPLAYING and tells PlayerService;
 * PausePlaying and StopPlaying undo those flags, and isReleased marks a player that must be
 * rebuilt before use. The preferences file "LWG" carries the current station (mtitle, muid,
 * maudio), the chosen tab (CT, CTI) and per-station favorite and subscription flags, while
 * RadioLive follows a Firestore collection named after the current title and switches streams when
 * its links change.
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
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.fragment.app.Fragment;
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
import org.quateto.lw.lwtunes.Services.StationsService2;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

/**
 * Implements the MediaPlayer callbacks for the shared player, TextWatcher for the search field,
 * and SelectedItem so the tab strip can report the chosen tab to ItemPosition.
 */
public class Tab_station extends Fragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,TextWatcher,SelectedItem {
  /**
   * Static, so it outlives one view and is reused by later instances. StopPlaying releases it
   * without clearing the reference, so isReleased, not a null check, tells whether it can still be
   * used.
   */
  public static MediaPlayer mp;
    /**
     * GetData adds its requests to this queue and CommentData uses requestQueue2; both are taken
     * from VolleySingleton rather than created here.
     */
    static RequestQueue requestQueue;
    static RequestQueue requestQueue2;
     static DataSql dataSql;
  public static ProgressBar cProgress;
    public static TextView small_title, artist, track,np;
    ImageButton cancel;
    public static ImageButton stop,close;
    public static ImageButton send;
    static ImageButton play;
    static ImageButton play2;
    static ImageButton mini;
    static ImageView art;
    public static ProgressBar pDialog;
    static ProgressBar progressBar;
    private FirebaseAnalytics mFirebaseAnalytics;
    String name;
    String email;
    String country;
    String phone;


     /**
      * URL of the stream that is playing or was last requested. RadioLive compares incoming links
      * against it and calls playSong only when they differ.
      */
     static String  audio1;
    static String cover;
    static String mthumb;
     /**
      * Uid of the station whose comment box is open. It is copied from StoredUID when the box
      * opens and is what Comment and LoadMore send, so posts go to the station shown at that
      * moment.
      */
     static String CUID;
     static String muid;
    /**
     * Set only in onCreateView, from the saved or default station, and used to open the comment
     * box.
     */
    static String StoredUID;
    static String exp;
    public static SlidingUpPanelLayout slidingLayout;
    static LinearLayout player_small;
    Vibrator mVibrator;
    Ringtone r;
    RelativeLayout main_player_con;
    static SwipeRefreshLayout swipeRefreshLayout;
    static RecyclerView recyclerView;
    static RecyclerView recyclerView2;
    static RecyclerView recyclerView3;
    static RelativeLayout commentBox;
    static RelativeLayout con_layer;
    EditText data;
    ValueEventListener Listener;
    public static TextView textView;
    private Button btnHide;
    private Button btnShow;

    static FirebaseDatabase firebaseDatabase;
    static DatabaseReference databaseReference;
    static CollectionReference radioCollection;
     static Context context;
    static TabItemAdapter tabItemAdapter;
    static StationSwitcher stationSwitcher;
    /**
     * Key of the current tab: "all" for the first tab, otherwise the type string that is also
     * saved as CT. LoadMoreStations and LoadMoreStation check it before reading CT.
     */
    static String stt = "all";
     static DraggablePanel draggablePanel;


 Notification notification;
 static Boolean minimiize = false;
static Button btn_con;
    static Snackbar snackbar, snackbar2;

    /**
     * isPLAYING becomes true in onPrepared, or early in StartPlaying and PausePlaying, and false
     * on pause or stop. isReleased becomes true after StopPlaying calls release, and onCreateView
     * and playSong then build a new player.
     */
    static Boolean isPLAYING = false;
    static Boolean isReleased = false;
    static DilatingDotsProgressBar dp;
    /**
     * Labels for the tab strip. Their order must match the cases in ItemPosition, where position 0
     * is the unfiltered list.
     */
    String[] tabitem = {
            "All","LoveWorld Stations","Inspirational","Entertainment","myFavorite"
    };
    public Tab_station() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_station, container, false);
        // Kept in a static field so that timers, network callbacks and later code can reach it.
        // Every SharedPreferences access in this class goes through it.
        context = getActivity();
        dataSql = new DataSql(context);
        // "LWG" holds the user profile, the current station and the saved tab. Every method that
        // reads or writes those keys uses this same file.
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
         recyclerView = (RecyclerView) view.findViewById(R.id.playlist_rec);
        recyclerView3 = (RecyclerView) view.findViewById(R.id.tab2item);
        // This indefinite snackbar is shared by Data and GetData. Its action is reset to FetchData
        // each time before it is shown.
        snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), "Radio Stations not loaded", Snackbar.LENGTH_INDEFINITE);
        btn_con=(Button)view.findViewById(R.id.btn_cont);
        con_layer=(RelativeLayout)view.findViewById(R.id.con_layer);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        art = (ImageView) view.findViewById(R.id.art);
        mini=(ImageButton)view.findViewById(R.id.mini);
        play = (ImageButton) view.findViewById(R.id.play);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // db, ref and radioCollection all point at the LiveRadio collection. RadioLive reads
        // through radioCollection.
        db = FirebaseFirestore.getInstance();
        ref=db.collection("LiveRadio");
        radioCollection = db.collection("LiveRadio");
        play1=(MutativeFab) view.findViewById(R.id.play1);
        // The label stays "Loading" until onResume or upDateUI replaces it with Play or Pause.
        play1.setFabText("Loading");

        snackbar2 = Snackbar
                .make(getActivity().findViewById(android.R.id.content), "Load more stations", Snackbar.LENGTH_INDEFINITE);
        dp = (DilatingDotsProgressBar) view.findViewById(R.id.progress2);
         thumbnail = (ImageView) view.findViewById(R.id.iThumb);

mini.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Collapsing the panel fires onPanelCollapsed, which swaps the full player for the small
        // bar.
        slidingLayout.setPanelState((SlidingUpPanelLayout.PanelState.COLLAPSED));

    }
});


         recyclerView2 = (RecyclerView) view.findViewById(R.id.comment_rec);
         data=(EditText)view.findViewById(R.id.data);
        send = (ImageButton) view.findViewById(R.id.send);
        close = (ImageButton) view.findViewById(R.id.close);
        commentBox = (RelativeLayout) view.findViewById(R.id.commentBox);
        cProgress = (ProgressBar) view.findViewById(R.id.cprogress);
viewCon=(FancyButton)view.findViewById(R.id.viewCom);
        input_text = (EditText) view.findViewById(R.id.search_input);
        cancel = (ImageButton) view.findViewById(R.id.cancel);
        sub=(MutativeFab) view.findViewById(R.id.sub);
        fav=(MutativeFab) view.findViewById(R.id.fav);
        cmt=(MutativeFab) view.findViewById(R.id.cmt);
swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeContainer);

        // The pull must travel 400 pixels before onRefresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(400);

        // The profile is read once per view, and these copies are what Comment posts with each new
        // comment.
        name=sp.getString("name","");
        email=sp.getString("email","");
        country=sp.getString("country","");
        phone=sp.getString("phone","");

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty comment is rejected. A non-empty one is sent and the field is cleared
                // at once, before the server replies.
                if(!data.getText().toString().equals("")){
                    Comment(data.getText().toString(),muid,name,country,email,phone);
                    data.setText("");
                }else{
                    Message.message(context,"Please enter your comment");
                }
            }
        });
       viewCon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Opens the box for StoredUID and fetches only the first 30 comments. CUID is set
               // to the same uid, so later posts and the load-all action target this station.
               commentBox.setVisibility(View.VISIBLE);
               CommentData(SERVER.URL()+"j_tunes_comments.php?puid="+StoredUID+"&limit=30");
               CUID =StoredUID;
           }
       });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentBox.setVisibility(View.GONE);
            }
        });




        // Only ForceReload shows this dialog, during its six-second wait.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");


        // A player that an earlier view left alive is kept, so the new buttons still drive it.
        if(mp == null || isReleased) {
            mp = new MediaPlayer();
            // Only the completion listener is set here. playSong attaches the prepared listener
            // each time a stream starts.
            mp.setOnCompletionListener(this);
            isReleased = false;
        }
        small_title = (TextView) view.findViewById(R.id.small_title);
        artist = (TextView) view.findViewById(R.id.artist);
        track = (TextView) view.findViewById(R.id.track);
        np = (TextView) view.findViewById(R.id.np);

       player_small = (LinearLayout) view.findViewById(R.id.player_small);
        main_player_con = (RelativeLayout) view.findViewById(R.id.main_player_con);

        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        // The listener swaps the small bar and the full player and refreshes the favorite and
        // subscribe buttons when the panel opens.
        slidingLayout.setPanelSlideListener(onSlideListener());


        //======== Tab start
        List<TextView> textViewList = new ArrayList<>();
        // One TextView is built per label for the adapter. The adapter positions are the indexes
        // ItemPosition receives.
        for (int i = 0; i < tabitem.length; i++) {
            TextView textview = new TextView(context);
            textview.setText(tabitem[i]);
            textViewList.add(textview);
        }

        tabItemAdapter = new TabItemAdapter(context, textViewList);
        // The adapter gets this fragment as its SelectedItem, and tab taps are handled in
        // ItemPosition.
        tabItemAdapter.selectedItem = this;
        ani3=new SlideInBottomAnimationAdapter(tabItemAdapter);
        recyclerView3.setAdapter(ani3);

        recyclerView3.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        SharedPreferences sharedPreferences5 = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String st = sharedPreferences5.getString("CT","");
        int st2 = sharedPreferences5.getInt("CTI",0);

        //======== Tab end


        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is network connection available
                NetworkUtil networkUtil=new NetworkUtil(context);
                // Both branches end in PausePlaying, which toggles: it pauses when playing and
                // otherwise prepares audio1 again. The connectivity check guards only the start.
                if(isPLAYING) {
                    PausePlaying();

                }else{
                    if(networkUtil.getConnectivityStatus().equals("none")) {
                        Message.message(context,"No internet");

                    }else{
                        PausePlaying();
                    }
                }
            }
        });



        play1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is network connection available
                NetworkUtil networkUtil=new NetworkUtil(context);
                // Same toggle as the small play button, so both controls stay in step through the
                // shared flags.
                if(isPLAYING) {
                    PausePlaying();

                }else{
                    if(networkUtil.getConnectivityStatus().equals("none")) {
                        Message.message(context,"No internet");

                    }else{
                        PausePlaying();
                    }
                }
            }
        });
        SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String savedString = sharedPreferences.getString("CT","");
        int savedint = sharedPreferences.getInt("CTI",0);
        // An empty CT means nothing has been saved yet or "All" was picked, so all stations load
        // and tab 0 is highlighted.
        if(savedString.equals("")){
            Data("","");
            tabItemAdapter.Activate(0);

        }else{
            Data(savedString,"");
            stt = savedString;
            tabItemAdapter.Activate(savedint);
        }



        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows all stations without changing the saved CT and CTI, so the highlighted tab
                // can differ from the list.
                Data("","");

            }
        });

        // Reads the last station saved to preferences. These values are empty on first run, and
        // the analytics event below then carries empty id and name.
        String mtitle2 = sp.getString("mtitle", "");
        cover = sp.getString("mcover", "");
        String maudio = sp.getString("maudio", "");
        String muid2 = sp.getString("muid", "");
        String mthumb2 = sp.getString("mthumb", "");
        Bundle param = new Bundle();
        param.putString(FirebaseAnalytics.Param.ITEM_ID, muid2);
        param.putString(FirebaseAnalytics.Param.ITEM_NAME, mtitle2);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, param);

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String muid3 = sharedPreferences.getString("muid", "");
                // The favorite flag is stored under the station uid plus "fav". Any value other
                // than "yes", including a missing key, counts as not favorite, so the first tap
                // adds.
                String favorite = sharedPreferences.getString(muid3+"fav", "");
                if(favorite.equals("yes")){
                    dataSql = new DataSql(context);
                    // The flag is written to the database and to preferences. DataSql keeps it for
                    // the favorites tab, and preferences let onPanelExpanded color the button.
                    dataSql.UpdateFavorite(muid3,"no");
                    Message.message(context,"Removed");
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString(muid3+"fav","no");
                    editor.commit();
                    fav.setFabBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    fav.setFabText("Add to favorite");
                }else{
                    dataSql = new DataSql(context);
                    dataSql.UpdateFavorite(muid3,"yes");
                    Message.message(context,"Added");
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString(muid3+"fav","yes");
                    editor.commit();
                    fav.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
                    fav.setFabText("Added");
                }
            }
        });

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil networkUtil=new NetworkUtil(context);
                if(networkUtil.getConnectivityStatus().equals("none")) {
                    Message.message(context,"No internet");
                }else{
                    // The label stays "Subscribing" until Subscribe's response sets it, or resets
                    // it on failure.
                    sub.setFabText("Subscribing");
                    Subscribe();
                }
            }
        });

        cmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the comments button in the panel. It opens the first 30 comments
                // of StoredUID and pins CUID to that uid.
                commentBox.setVisibility(View.VISIBLE);
                CommentData(SERVER.URL()+"j_tunes_comments.php?puid="+StoredUID+"&limit=30");
                CUID =StoredUID;
            }
        });

        if(mtitle2.equals("")){
            // No saved station yet: fall back to the default one
            mtitle="LoveWorld Radio";
            // The stream URL can be overridden by the system property lwtunes.stream. Otherwise
            // the built-in address is used.
            maudio=System.getProperty("lwtunes.stream", "http://203.0.113.14:8208");
            muid="59c13800930b7aigw724mcylk";
            cover=SERVER.URL() + "cover.jpg";
            StoredUID="59c13800930b7aigw724mcylk";
            audio1 = maudio;
            // Only muid and maudio are saved here. Unless mtitle has been stored in the meantime,
            // the next view takes this default branch again.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("muid", muid);
            editor.putString("maudio", audio1);
            editor.commit();

            NetworkUtil networkUtil=new NetworkUtil(context);
            // The default station is never started automatically. Both branches leave the play
            // icon showing and the dots hidden.
            if(networkUtil.getConnectivityStatus().equals("none")) {
                play.setVisibility(View.VISIBLE);
                small_title.setVisibility(View.VISIBLE);
                play.setImageResource(R.drawable.play1);
                dp.hideNow();
            }else{
                play.setImageResource(R.drawable.play1);
            }
            dp.hideNow();
            small_title.setText("LoveWorld Radio");
            track.setText("LoveWorld Radio");

            Glide.with(context).load(cover).into(art);
            Glide.with(context).load(cover).into(thumbnail);


        }else{
            // A saved station starts playing as soon as the view is built, provided the device
            // reports a connection.
            audio1 = maudio;
            mtitle = mtitle2;
            muid=muid2;
            StoredUID=muid;
            NetworkUtil networkUtil=new NetworkUtil(context);
            if(networkUtil.getConnectivityStatus().equals("none")) {
                play.setVisibility(View.VISIBLE);
                small_title.setVisibility(View.VISIBLE);
                play.setImageResource(R.drawable.play1);
                dp.hideNow();
            }else{
                playSong(maudio);
            }
            small_title.setText(mtitle2);
            track.setText(mtitle2);

            Picasso.with(context).load(cover).into(art);
            // The thumbnail is loaded only when one was saved, so an empty value keeps the view's
            // current image.
            if(!mthumb2.equals("")) {
                Picasso.with(context).load(mthumb2).into(thumbnail);
            }


            new ImageView(context).setImageResource(R.drawable.main);




        }


// Every keystroke runs onTextChanged, which queries the list again with the field's text.
input_text.addTextChangedListener(this);
cancel.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // Clearing the field already reloads all stations through onTextChanged. The explicit Data
        // call repeats that reload.
        input_text.setText("");
        Data("","");

    }
});
swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {

        NetworkUtil net = new NetworkUtil(context);
        // When offline, the spinner is stopped at once. Otherwise PullRefresh stops it after its
        // timer ends.
        if(net.getConnectivityStatus().equals("none")) {
            Message.message(context,"No internet");
            swipeRefreshLayout.setRefreshing(false);
        }else{
            PullRefresh();
        }

    }
});
        NetworkUtil net = new NetworkUtil(context);
        if(!net.getConnectivityStatus().equals("")) {
            StartRefresh();
        }
        snackbar2.setDuration(5000);
        snackbar2.setAction("Load", new LoadMoreStation());

return view;
    }

    @Override
    public void onStart() {
        super.onStart();
// Runs on every start, using the title set in onCreateView. The Firestore listener is tied to the
// activity, so it is removed when the activity stops.
RadioLive();
    }
    /**
     * Shortcut with no search key.
     */
    public void Data(String type, String cmt){
        Data(type, cmt, "");
    }
    /**
     * Rebuilds the station list from DataSql.getStationType on each call, with a new adapter and
     * layout manager. It then restores recyclerViewState so the scroll position survives. Callers
     * pass type as the saved CT (empty for all), cmt as "all" from the load-more paths and empty
     * elsewhere, and key as the search text.
     */
    public void Data(String type, String cmt, String key){
        List<DSG> list = new ArrayList<>();
        // Both the retry layer and the spinner are hidden first. The branch below shows the
        // spinner again only when a download starts.
        con_layer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        Cursor c =dataSql.getStationType(type,cmt,key);
        // When no rows match, the server is asked only while downloadCount is still 0, that is,
        // before any successful GetData response. After that, an empty list offers a manual
        // reload through the snackbar instead of fetching on every call.
        if(c.getCount()<1){
            if(downloadCount<1) {
                progressBar.setVisibility(View.VISIBLE);
                GetData();
            }else{
                snackbar.setAction("Reload now",
                        new FetchData());
                snackbar.show();


            }

        }else{
            progressBar.setVisibility(View.GONE);

        }


        // Columns are read by position: 1 to 8 and then 10. Columns 0 and 9 are skipped, so this
        // code depends on the column order of DataSql's station query.
        while (c.moveToNext()){
            DSG dsg = new DSG();

            String iMuid = c.getString(1);
            String iMname = c.getString(2);
            String iMdesc = c.getString(3);
            String iMaudio = c.getString(4);
            String iMthumb = c.getString(5);
            String iMcover = c.getString(6);
            String iMcommentCount = c.getString(7);
            String iMviewCount = c.getString(8);
            String username = c.getString(10);


            dsg.setiMuid(iMuid);
            dsg.setiMname(iMname);
            dsg.setiMdesc(iMdesc);
            dsg.setiMaudio(iMaudio);
            dsg.setiMthumb(iMthumb);
            dsg.setiMcover(iMcover);
            dsg.setiMcommentCount(iMcommentCount);
            dsg.setiMviewCount(iMviewCount);
            dsg.setUsername(username);
            list.add(dsg);
        }
        // The previous adapter is replaced. With no rows the list shows empty while GetData or the
        // snackbar takes over.
        adapter = new StationAdapter(context, list);
        ani=new SlideInBottomAnimationAdapter(adapter);
        recyclerView.setAdapter(ani);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // recyclerViewState is null after a tab change, and the list then opens at the top.
        layoutManager.onRestoreInstanceState(recyclerViewState);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The check runs only when the list cannot scroll further down, which avoids the
                // count test on ordinary scrolls.
                if(!recyclerView.canScrollVertically(1)) {
                    visibleItemCount2 = layoutManager.getChildCount();
                    totalItemCount2 = layoutManager.getItemCount();
                    pastVisiblesItems2 = layoutManager.findFirstVisibleItemPosition();
                    int lastEle = layoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items, the first visible at 14 and 6 children showing, 14 +
                    // 6 = 20 >= 20 and the count is exactly 20, so the state is saved and
                    // LoadMoreStations runs. With 19 or 21 items nothing happens.
                    if ( (visibleItemCount2 + pastVisiblesItems2) >= totalItemCount2) {
                        // A full page of 20 stations is shown: fetch the rest
                        if(layoutManager.getItemCount()>20 || layoutManager.getItemCount()<20) {
                        }else{
                                // The scroll state is saved before reloading, so Data restores the
                                // same position in the longer list.
                                recyclerViewState = layoutManager.onSaveInstanceState();
                                LoadMoreStations();

                        }

                    }else if((visibleItemCount2 + pastVisiblesItems2) < totalItemCount2) {
                        int ty = visibleItemCount2;
                        int ty2 = totalItemCount2;
                    }
                }
            }
        });

    }

    static boolean fplay=false;
    @Override public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String title = sp.getString("mtitle", "");
        // Before the player is stopped, PlayerService gets the "closenot" action with the current
        // title.
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction("closenot");
        intent.putExtra("title", title);
        context.startService(intent);
        // Releases the shared player and sets isReleased, so the next onCreateView builds a new
        // one.
        StopPlaying();

    }

    /**
     * Prepares a stream asynchronously on the shared player. The current uid from preferences is
     * counted through Views. The play button, title and thumbnail hide while the dots show, and
     * onPrepared shows them again and starts playback.
     */
    public void playSong(String music) {

        // Play song
        PlayerService.musicPlaylist = this;
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        // This local muid comes from preferences and shadows the static field of the same name.
        String muid = sp.getString("muid","");

        Views(muid);
        play.setImageResource(R.drawable.play1);
        play1.setFabIcon(R.drawable.more);
        play1.setFabText("Loading");

        // A released player is rebuilt. A live one that is playing is paused and stopped before
        // being reset.
        if(!isReleased) {
            if(isPLAYING) {
                mp.pause();
                mp.stop();
            }
        }else{
            mp = new MediaPlayer();
            mp.setOnCompletionListener(this);
            isReleased = false;
        }
        dp.showNow();
        try {
            // reset returns the player to the idle state from any state, which setDataSource
            // requires. This lets a player that was stopped or already prepared take a new URL.
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(music);
            mp.setOnPreparedListener(this);
            // Returns at once; onPrepared starts playback once the stream is ready.
            mp.prepareAsync();
            play.setVisibility(View.INVISIBLE);
            small_title.setVisibility(View.INVISIBLE);
            np.setVisibility(View.INVISIBLE);
            thumbnail.setVisibility(View.INVISIBLE);
            // maudio and audio1 change as soon as preparation starts, before the stream is known
            // to work.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("maudio", music);
            editor.commit();
            audio1 = music;



            play.setImageResource(R.drawable.pause1);
            play1.setFabIcon(R.drawable.more);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPrepared(MediaPlayer player) {
        // Callback when MediaPlayer is ready
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        // The title is reread from preferences because the static mtitle can lag behind the
        // station just chosen.
        String aTitle = sp.getString("mtitle","");
        String muid = sp.getString("muid","");
        player.start();


        dp.hideNow();
        mtitle=aTitle;
        // isPLAYING becomes true only here for a normal start. upDateUI below therefore shows the
        // pause icons.
        isPLAYING=true;
        if (!fplay){
            fplay=true;
        }
        // Reports the title as listened to through Activity. Activity reads the email from
        // preferences, not from its second argument.
        Activity(aTitle,email);
        upDateUI();
        // PlayerService gets the "Playaction" action with the title.
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction("Playaction");
        intent.putExtra("title", aTitle);
        context.startService(intent);
        play.setVisibility(View.VISIBLE);
        small_title.setVisibility(View.VISIBLE);
        np.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here lets the next Data call, for example from StartRefresh, restore the scroll
        // position.
        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mtitle is static and starts empty, so the texts and cover refresh only once a station
        // title is known.
        if(!mtitle.equals("")){
           small_title.setText(mtitle);
            track.setText(mtitle);
            Picasso.with(context).load(cover).into(art);
        }

        // The icons mirror isPLAYING. With no player at all, the large button shows "Loading".
        if(mp!=null) {
            if (isPLAYING) {
                play.setImageResource(R.drawable.pause1);
                play1.setFabIcon(R.drawable.pause1);
                play1.setFabText("Pause");
            } else {
                play.setImageResource(R.drawable.play1);
                play1.setFabIcon(R.drawable.play1);
                play1.setFabText("Play");
            }
        }else{
            play.setImageResource(R.drawable.play1);
            play1.setFabIcon(R.drawable.more);
            play1.setFabText("Loading");
        }
        if(isPLAYING) {
            upDateUI();
        }
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

//set up Expandpanel listener
    private SlidingUpPanelLayout.PanelSlideListener onSlideListener() {
        return new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            // Fades out the full player and shows the small bar, then records the state in
            // isExpanded.
            @Override
            public void onPanelCollapsed(View panel) {
                Animation a = AnimationUtils.loadAnimation(context, R.anim.fab_fade_out);
                main_player_con.setAnimation(a);
                main_player_con.setVisibility(View.GONE);

                Animation a2 = AnimationUtils.loadAnimation(context, R.anim.fab_fade_in);
                player_small.setAnimation(a2);
                player_small.setVisibility(View.VISIBLE);
                isExpanded=false;
            }

            @Override
            public void onPanelExpanded(View panel) {
                Animation a = AnimationUtils.loadAnimation(context, R.anim.fab_fade_out);
                player_small.setAnimation(a);
                player_small.setVisibility(View.GONE);

                Animation a2 = AnimationUtils.loadAnimation(context, R.anim.fab_fade_in);
                main_player_con.setAnimation(a2);
                main_player_con.setVisibility(View.VISIBLE);
                isExpanded=true;

                SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String muid3 = sharedPreferences.getString("muid", "");
                String favorite = sharedPreferences.getString(muid3+"fav", "");
                if(favorite.equals("yes")) {
                    fav.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
                    fav.setFabText("Added");
                }else{
                    fav.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_green_500));
                    fav.setFabText("Add to favoite");
                    ViewTooltip
                            .on(fav)
                            .autoHide(true, 6000)
                            .corner(30)
                            .position(ViewTooltip.Position.TOP)
                            .text("Add to favorite");
                }

                // The subscription flag is written by Subscribe after a server reply, under the
                // uid plus "sub".
                String sub2 = sharedPreferences.getString(muid3+"sub", "");
                if(sub2.equals("yes")){
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
                    sub.setFabText("Subscribed");

                }else{
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_red_500));
                    sub.setFabText("Subscribe");
                    ViewTooltip
                            .on(sub)
                            .autoHide(true, 5000)
                            .corner(30)
                            .position(ViewTooltip.Position.TOP)
                            .text("Subscribe");
                }

            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        };
    }

    static StationAdapter adapter;

    /**
     * Changes only the icons and the label, from isPLAYING. Callers must set the flag first for
     * the icons to match.
     */
    public void upDateUI(){
        if(isPLAYING){
            play.setImageResource(R.drawable.pause1);
            play1.setFabIcon(R.drawable.pause1);
            play1.setFabText("Pause");
        }else{
            play.setImageResource(R.drawable.play1);
            play1.setFabIcon(R.drawable.play1);
            play1.setFabText("Play");
        }
    }
    /**
     * Works only while not playing. It sets isPLAYING before the stream is prepared, and
     * onPrepared sets it again.
     */
    public void StartPlaying(){
        if(mp != null && !isPLAYING){
            playSong(audio1);
            isPLAYING = true;
            upDateUI();
        }
    }
    static SharedPreferences sp;
    /**
     * Toggles playback. Pausing stops the player, so resuming prepares audio1 again from the start
     * instead of continuing, as suits a live stream.
     */
    public void PausePlaying(){

        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String title = sp.getString("mtitle", "");
        if(mp != null) {
            if (isPLAYING) {
                // After stop, the player must be reset before reuse, and playSong does that reset.
                mp.pause();
                mp.stop();
                // upDateUI runs while isPLAYING is still true, so it shows pause icons. The three
                // lines after the service call then set the play icons explicitly.
                upDateUI();
                isPLAYING = false;
                // PlayerService gets the "pausein" action with the title.
                Intent aintent = new Intent(context, PlayerService.class);
                aintent.setAction("pausein");
                aintent.putExtra("title", title);
                context.startService(aintent);
                play.setImageResource(R.drawable.play1);
                play1.setFabIcon(R.drawable.play1);
                play1.setFabText("Play");
            } else {
                dp.showNow();
                play.setVisibility(View.INVISIBLE);
                small_title.setVisibility(View.INVISIBLE);
                np.setVisibility(View.INVISIBLE);
                thumbnail.setVisibility(View.INVISIBLE);
                // isPLAYING is set after playSong, which must not pause or stop the stopped
                // player. onPrepared sets it again once the stream is ready.
                playSong(audio1);
                isPLAYING = true;
                upDateUI();
                // PlayerService gets the "playin" action with the title.
                Intent intent = new Intent(context, PlayerService.class);
                intent.setAction("playin");
                intent.putExtra("title", title);
                context.startService(intent);
            }
        }
    }
    public void StopPlaying(){
        // Nothing happens once the player is released, so calling StopPlaying twice is harmless.
        if(!isReleased) {

            if (isPLAYING) {
                // A playing player is paused and stopped before release, and the controls are
                // reset to the play state.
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
            }else if(mp!=null){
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
/**
 * Title of the current station. It starts empty, is set in onCreateView and refreshed in
 * onPrepared. RadioLive uses it as the Firestore collection name.
 */
static String mtitle="";
    static ImageView thumbnail;
FancyButton viewCon;
    CommentAdapter commentAdapter;

    /**
     * Same choice as LoadMoreStations: "all" or an empty CT loads every type, otherwise the saved
     * type, always with "all" as the paging flag.
     */
    public class LoadMoreStation implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
            String savedString = sharedPreferences.getString("CT","");
            sharedPreferences.getInt("CTI",0);
            if(stt.equals("all")){
                Data("","all");
            }else if(savedString.equals("")){
                Data("","all");
            }else{
                Data(savedString,"all");
            }
        }
    }

    public class LoadMore implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Same endpoint as the first page but without the limit parameter, for the station in
            // CUID.
            CommentData(SERVER.URL()+"j_tunes_comments.php?puid="+CUID);
        }
    }
    public class ForceReload implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Asks StationsService2 to reload. The list is rebuilt after a fixed six-second wait,
            // not after a signal from the service.
            Intent intent = new Intent(context, StationsService2.class);
            intent.putExtra("instant","reload");
            context.startService(intent);
            progressDialog.show();
            new CountDownTimer(6000,1000){
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    // Shows all stations, whatever tab was saved.
                    Data("","");
                    progressDialog.hide();
                }
            }.start();

        }
    }
    public class FetchData implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The snackbar is dismissed before the download, so a failed attempt can show it again
            // with a fresh action.
            snackbar.dismiss();
            GetData();
        }
    }
    static SlideInBottomAnimationAdapter ani2;
    static SlideInBottomAnimationAdapter ani3;
    static SlideInBottomAnimationAdapter ani;
    /**
     * An instance field, so a new fragment starts again at 0 and downloads once more when the
     * database is empty.
     */
    int downloadCount = 0;
    private FirebaseFirestore db;
    static CollectionReference ref;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    int visibleItemCount2;
    int totalItemCount2;
    int pastVisiblesItems2;
    /**
     * Fetches comments as a JSON object with a "Comment" array. The adapter is rebuilt and
     * reattached before parsing and after each row, so the list grows as rows parse. A
     * JSONException stops at the failing row and keeps the rows parsed so far.
     */
    public void CommentData(String url){
        cProgress.setVisibility(View.VISIBLE);
        List<CommentModel> dataState = new ArrayList<>();
        requestQueue2 = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest contactRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        commentAdapter = new CommentAdapter(context, dataState);
                        ani2=new SlideInBottomAnimationAdapter(commentAdapter);
                        recyclerView2.setAdapter(ani2);
                        try {
                            JSONArray jsonArray = response.getJSONArray("Comment");
                            cProgress.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                CommentModel data = new CommentModel();
                                data.setName(jsonObject.getString("name"));
                                data.setComment(jsonObject.getString("comment"));
                                data.setDate(jsonObject.getString("date"));
                                data.setUid(jsonObject.getString("uid"));
                                data.setEmail(jsonObject.getString("email"));
                                data.setCountry(jsonObject.getString("country"));
                                dataState.add(data);
                                commentAdapter = new CommentAdapter(context, dataState);
                                ani2=new SlideInBottomAnimationAdapter(commentAdapter);
                                recyclerView2.setAdapter(ani2);

                            }

                        } catch (JSONException e) {
                            cProgress.setVisibility(View.GONE);

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cProgress.setVisibility(View.GONE);

                    }

                }
        );
        contactRequest.setTag("jsoncontact");
        // 30-second timeout with zero retries, so one failure goes straight to the error listener
        // and only hides the spinner.
        contactRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue2.add(contactRequest);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Each call installs a new layout manager and scroll listener on the comment list.
        recyclerView2.setLayoutManager(layoutManager);


        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked.
                if(dy >0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    int lastEle = layoutManager.findLastVisibleItemPosition();
                    // Example: with 30 comments, the first visible at 24 and 6 showing, 24 + 6 =
                    // 30 >= 30 and the count is exactly 30, so the "Load all comments" snackbar
                    // appears. Fewer than 30 means the whole list already arrived.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Only the first 30 comments were requested: offer to load all
                        if (layoutManager.getItemCount() > 30 || layoutManager.getItemCount() < 30) {
                        } else {
                            Snackbar snackbar3 = Snackbar
                                    .make(getActivity().findViewById(android.R.id.content), "Load all comments", Snackbar.LENGTH_INDEFINITE);
                            snackbar3.setDuration(5000);
                            snackbar3.setAction("Load", new LoadMore());
                            snackbar3.show();

                        }

                    } else if ((visibleItemCount + pastVisiblesItems) < totalItemCount) {
                        int ty = visibleItemCount;
                        int ty2 = totalItemCount;
                    }
                }
            }
        });
    }
    /**
     * Posts one comment as form parameters. The timestamp is formatted as yyyy-MM-dd HH:mm:ss in
     * the Africa/Lagos zone on the device. The station sent is CUID, not the muid argument.
     */
    public void Comment(String data,String muid,String name,String country ,String email,String phone){

        cProgress.setVisibility(View.VISIBLE);
        DateTime dt = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        String date = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        RequestParams params = new RequestParams();
        params.put("name",name);
        params.put("country",country );
        params.put("phone",phone);
        params.put("comment",data);
        params.put("email",email);
        params.put("puid",CUID);
        params.put("date",date);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(context, SERVER.URL()+"tunes_comment_con.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                // Only a body of exactly "success" counts. It reloads the first 30 comments, which
                // hides the spinner again once they parse. Any other body is reported as an error.
                if(s.equals("success")) {
                    Message.message(context,"Reloading data");
                    CommentData(SERVER.URL()+"j_tunes_comments.php?puid="+CUID+"&limit=30");
                }else{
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

        // Also attaches a listener to the shared player that shows the dots while it buffers and
        // hides them when buffering ends.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch(what) {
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
    public void AutoSwitch(){
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Sends one view count for the uid. Both outcomes are ignored, so a failed count does not
     * affect playback.
     */
    public void Views(String uid){

        String url = SERVER.URL()+"station_view_con.php?uid="+uid;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url,null, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Queries the list again with the field's text as the title key. An empty field lists all
        // stations.
        if(input_text.getText().toString().equals("")){
            Data("","");
        }else {

            Data("","",input_text.getText().toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void SelectedItem(int position) {

    }

    @Override
    public void ItemPosition(int position) {
        // Clearing the saved scroll state makes the new tab open at the top instead of at the old
        // tab's position.
        recyclerViewState=null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The cases follow the order of tabitem, but the database type keys differ from the
        // labels; the third tab queries "Partnering". Each position saves CT and CTI so
        // onCreateView and the refreshes reopen the same tab; "All" saves an empty CT.
        switch (position){
            case 0 :
                Data("","");
                editor.putString("CT","");
                editor.putInt("CTI",position);
                editor.commit();
                stt ="all";
                break;

            case 1 :
                Data("Loveworld","");
                editor.putString("CT","Loveworld");
                editor.putInt("CTI",position);
                editor.commit();
                stt ="Loveworld";

                break;
            case 2 :
                Data("Partnering","");
                editor.putString("CT","Partnering");
                editor.putInt("CTI",position);
                editor.commit();
                stt ="Partnering";

                break;
            case 3 :
                Data("Entertainment","");
                editor.putString("CT","Entertainment");
                editor.putInt("CTI",position);
                editor.commit();
                stt ="Entertainment";
                break;

            case 4:
                Data("Fav","");
                editor.putString("CT","Fav");
                editor.putInt("CTI",position);
                editor.commit();
                stt ="Fav";
                break;

            // Any other position shows all stations but leaves CT, CTI and stt unchanged.
            default:
                Data("","");
        }

    }
    /**
     * Asks StationsService2 to reload, then rebuilds the list for the saved tab six seconds later.
     */
    public void StartRefresh(){
        Intent intent2 = new Intent(context, StationsService2.class);
        intent2.putExtra("instant","reload");
        getActivity().startService(intent2);

        new CountDownTimer(6000,1000){
            @Override
            public void onTick(long millisUntilFinished) {

                // The scroll state is saved every second during the wait, so the rebuild keeps the
                // latest position.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();

            }
            @Override
            public void onFinish() {
                // All stations load first, then the saved tab loads again below. The saved tab's
                // list is the one left on screen.
                Data("","");
                SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String savedString = sharedPreferences.getString("CT","");
                int savedint = sharedPreferences.getInt("CTI",0);
                if(savedString.equals("")){
                    Data("","");
                    tabItemAdapter.Activate(0);

                }else{
                    Data(savedString,"");
                    tabItemAdapter.Activate(savedint);
                }


            }
        }.start();
    }
    /**
     * Same reload as StartRefresh with a four-second wait. onFinish stops the spinner, restores
     * the saved tab and asks DataSql for the current station by uid.
     */
    public void PullRefresh(){
        Intent intent2 = new Intent(context, StationsService2.class);
        intent2.putExtra("instant","reload");
        getActivity().startService(intent2);

        new CountDownTimer(4000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
               swipeRefreshLayout.setRefreshing(false);
                SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String savedString = sharedPreferences.getString("CT","");
                int savedint = sharedPreferences.getInt("CTI",0);
                if(savedString.equals("")){
                    Data("","");
                    tabItemAdapter.Activate(0);

                }else{
                    Data(savedString,"");
                    tabItemAdapter.Activate(savedint);
                }
                dataSql = new DataSql(context);
                sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                String maudio = sp.getString("maudio", "");
                String id = sp.getString("muid","");
                dataSql.getCurrentStation(id);
            }
        }.start();
    }
    public void LoadMoreStations(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String savedString = sharedPreferences.getString("CT","");
        int savedint = sharedPreferences.getInt("CTI",0);
       // Uses "all" as the paging flag. stt "all" or an empty CT mean every type; otherwise the
       // saved CT type is used.
       if(stt.equals("all")){
           Data("","all");
       }else {

           if (savedString.equals("")) {
               Data("", "all");
           } else {
               Data(savedString, "all");
           }
       }

    }

    static MutativeFab sub,fav,cmt,cmt1;
    static MutativeFab play1;
    EditText input_text;

    boolean isExpanded = false;

    /**
     * Sends a GET with email, title and uid as query parameters. The server replies exactly
     * "added", "removed" or "error", and each reply recolors the button and writes the "sub" flag.
     * Any other body leaves the label at "Subscribing".
     */
    public void Subscribe(){
        String title = sp.getString("mtitle", "");
        String email2 = sp.getString("email", "");
        final String uid = sp.getString("muid", "");
        String url = SERVER.URL()+"subscription.php";
        RequestParams params = new RequestParams();
        params.put("email",email2);
        params.put("station",title);
        params.put("uid",uid);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url,params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                if(s.equals("added")){
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
                    sub.setFabText("Subscribed");

                    SharedPreferences.Editor editor=sp.edit();
                    editor.putString(uid+"sub","yes");
                    editor.commit();
                    Message.message(context,"Subscribed");
                }else if(s.equals("removed")){
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_red_500));
                    sub.setFabText("Subscribe");
                    Message.message(context,"Unsubscribed");
                    SharedPreferences.Editor editor=sp.edit();
                    editor.putString(uid+"sub","no");
                    editor.commit();
                }else if(s.equals("error")){
                    sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_red_500));
                    sub.setFabText("Subscribe");
                    Message.message(context,"Error");
                    SharedPreferences.Editor editor=sp.edit();
                    editor.putString(uid+"sub","no");
                    editor.commit();
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only resets the label. The stored flag keeps its previous
                // value.
                sub.setFabText("Subscribe");
            }
        });
    }
    /**
     * Rebuilds the list for the saved tab and highlights it, using the same choice as StartRefresh
     * and PullRefresh.
     */
    public void ResetFav(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String savedString = sharedPreferences.getString("CT","");
        int savedint = sharedPreferences.getInt("CTI",0);
        if(savedString.equals("")){
            Data("","");
            tabItemAdapter.Activate(0);

        }else{
            Data(savedString,"");
            tabItemAdapter.Activate(savedint);
        }
    }
    public void Activity(String vstation,String email1){
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        final String v1 = vstation;
        final String email2 = sp.getString("email", "");
        String url = SERVER.URL()+"activity2.php";
        // A form POST whose body comes from getParams. Both the response and any error are
        // ignored.
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<>();
                params.put("email",email2);
                params.put("station", v1);

                return params;
            }
        };
        RequestQueue volleyQueue = Volley.newRequestQueue(context);
        req.setTag("jsoncontact");
        req.setRetryPolicy(new DefaultRetryPolicy( 30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyQueue.add(req);
    }

    public void RadioLive(){
        // Each snapshot of the collection named after mtitle, under LiveRadio/stations, is checked
        // document by document.
        radioCollection.document("stations").collection(mtitle)
                .addSnapshotListener(getActivity(), new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        if(queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()){
                            for(DocumentSnapshot snapshot : queryDocumentSnapshots.getDocuments()){
                                String link = snapshot.getString("link");
                                String suid = snapshot.getString("uid");
                                String status = snapshot.getString("status");
                                String name = snapshot.getString("name");
                                String aux = snapshot.getString("aux");
                                String wl = snapshot.getString("wl");
                                // When wl is "on", the stream comes from the local database by
                                // title, and the fields of the live document are not used.
                                if(wl.equals("on")){//Loveworld Station
                                    String localStream = dataSql.getCurrentStationByname(mtitle);
                                    if(localStream.equals(audio1)){
                                    }else{
                                        playSong(localStream);
                                        audio1=localStream;
                                    }
                                }else{//Others

                                    // Only the document whose name matches the current title is
                                    // used. With status "true" and a non-empty link, a non-empty
                                    // aux wins over link. Example: link A, aux B and audio1 A give
                                    // playSong(B) and audio1 B, and the next identical snapshot
                                    // changes nothing.
                                    if(name.equals(mtitle)){
                                        if(status.equals("true")){
                                            if(link.equals("")){

                                            }else {
                                                if (aux.equals("")) {
                                                    if(link.equals(audio1)){

                                                    }else{

                                                        playSong(link);
                                                        audio1=link;
                                                    }
                                                } else {
                                                    if(aux.equals(audio1)){

                                                    }else{
                                                        playSong(aux);
                                                        audio1=aux;

                                                    }
                                                }
                                            }
                                        }else{
                                            // A status other than "true" falls back to the locally
                                            // stored stream for the title. It switches only when
                                            // that stream differs from audio1.
                                            String localStream = dataSql.getCurrentStationByname(mtitle);
                                            if(localStream.equals(audio1)){
                                            }else{
                                                playSong(localStream);
                                                audio1=localStream;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Listens to Events/radio in the Realtime Database and compares each entry's name with the
     * saved title. It picks aux over link, or the local stream when status is not "true", like
     * RadioLive, but calls playSong on every change without comparing with audio1.
     */
    public void GetLive(){
        Listener = databaseReference.child("Events").child("radio").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.getChildrenCount()>0){
                    for(DataSnapshot datas : dataSnapshot.getChildren()){
                        String name = datas.child("name").getValue(String.class);
                        String uid = datas.child("uid").getValue(String.class);
                        String link = datas.child("link").getValue(String.class);
                        String status = datas.child("status").getValue(String.class);
                        String aux = datas.child("aux").getValue(String.class);

                        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                        String audio = sp.getString("maudio", "");
                        String muid = sp.getString("muid","");
                        String stationName = sp.getString("mtitle","");
                        if(name.equals(stationName)){
                            if(status.equals("true")){
                                if(link.equals("")) {

                                }else{
                                    if(aux.equals("")){
                                        playSong(link);
                                    }else{
                                        playSong(aux);
                                    }
                                }

                            }else{

                                String localStream = dataSql.getCurrentStationByname(stationName);
                                playSong(localStream);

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
    public void GetData(){
        progressBar.setVisibility(View.VISIBLE);
        // Downloads the full station list as JSON with a "Stations" array. Each entry's eleven
        // fields go to SaveAdvert.
        String strUrl = SERVER.URL()+"j_stations3.php";

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest contactRequest = new JsonObjectRequest(
                Request.Method.GET,
                strUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("Stations");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String iMuid = jsonObject.getString("uid");
                                String iMname = jsonObject.getString("title");
                                String iMlink = jsonObject.getString("link");
                                String iMthumb = jsonObject.getString("thumb");
                                String iMcover = jsonObject.getString("cover");
                                String iMview = jsonObject.getString("view");
                                String iMcomment = jsonObject.getString("comment");
                                String iMabout =  jsonObject.getString("about");
                                String iMstatus =  jsonObject.getString("status");
                                String iMtype =  jsonObject.getString("type");
                                String iMUsername =  jsonObject.getString("username");
                                // A missing field throws JSONException, which ends the loop with
                                // earlier stations already saved. It then shows the reload
                                // snackbar without counting the response.
                                SaveAdvert(iMuid,iMname,iMlink,iMthumb,iMcover,iMview,iMcomment,iMabout,iMstatus,iMtype,iMUsername);
                            }
                            if(jsonArray.length()==0){
                                progressBar.setVisibility(View.GONE);
                                snackbar.setAction("Reload now",
                                        new FetchData());
                                snackbar.show();
                                // downloadCount counts parsed server responses, empty or not, and
                                // Data reads it to choose between fetching and showing the reload
                                // snackbar. A failed request or a JSON error leaves downloadCount
                                // unchanged.
                                downloadCount=downloadCount+1;
                            }else{
                                progressBar.setVisibility(View.GONE);
                                // Reads back the rows just saved through SaveAdvert, so the list
                                // always comes from the local database and never straight from the
                                // response. Data runs here before downloadCount is incremented.
                                Data("","");
                                downloadCount=downloadCount+1;
                            }
                        } catch (JSONException e) {
                            progressBar.setVisibility(View.GONE);
                            snackbar.setAction("Reload now",
                                    new FetchData());
                            snackbar.show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed download offers the same reload as an empty one.
                        progressBar.setVisibility(View.GONE);
                        snackbar.setAction("Reload now",
                                new FetchData());
                        snackbar.show();
                    }

                }
        );
        contactRequest.setTag("jsoncontact");
        contactRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(contactRequest);
    }
    /**
     * Repacks one station under the keys DataSql.SaveStation reads. The title goes under "title"
     * and the stream URL under "link".
     */
    public void SaveAdvert(String iMuid ,String iMname,String iMlink,String iMthumb,String iMcover,String iMview, String iMcomment,String iMabout,String stat,String type,String username){
        HashMap<String,String> data = new HashMap<String, String>();
        data.put("uid",iMuid);
        data.put("thumb",iMthumb);
        data.put("cover",iMcover);
        data.put("link",iMlink);
        data.put("title",iMname);
        data.put("view",iMview);
        data.put("comment",iMcomment);
        data.put("about",iMabout);
        data.put("status",stat);
        data.put("type",type);
        data.put("username",username);
        dataSql.SaveStation(data);

    }
    /**
     * Scroll state of the station list. It is saved by onPause, the load-more trigger and
     * StartRefresh, restored by Data, and cleared by ItemPosition.
     */
    private Parcelable recyclerViewState;
    private Parcelable recyclerViewState2;
    static ProgressDialog progressDialog;
}
