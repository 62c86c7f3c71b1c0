/*
 * Builds the home tab: an event slider, a station row, a programs row and a music grid. Each
 * section is read from the local DataSql cache. When the cache is empty or the user pulls to
 * refresh, the data is fetched from server JSON endpoints and saved to the cache first. Every
 * fetch ends, on success or failure, by bumping that section's counter and re-reading the cache,
 * and the counter stops the empty-cache path once two fetches have finished. A player strip plays
 * the last saved track through a static MediaPlayer, keeps its state in the texts of two views,
 * and reports play, pause and close to StationPlayerService.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chibde.visualizer.LineVisualizer;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.TopMusicAdapter;
import org.quateto.lw.lwtunes.Adaptors.TopProgramsAdapter;
import org.quateto.lw.lwtunes.Adaptors.TopStationAdapter;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class Tab_home_new extends Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, BaseSliderView.OnSliderClickListener {
    /**
     * Current track details come from the LWG preference keys mtitle, mcover, maudio, muid and
     * mthumb, and are re-read in onCreateView and onResume. name, email and country come from the
     * keys of the same names. Being static, they are shared by every instance of this fragment.
     */
    static String name, uid, thumb, cover, title, country, email, audio, audio1;

    /**
     * Per-event slide data keyed by event title, filled by init2 from the events table. Because
     * the key is the title, two events with the same title keep only the later row's values.
     */
    static HashMap<String, String> url_maps,url_description, url_uid, url_thumb, url_link, url_type, url_email, url_phone, url_status, url_uuid;
    static HashMap<String, String> url_title, url_like, url_secure, url_coment, url_views, url_share, url_pass, url_event, url_puid;

    static SharedPreferences sp;
    /**
     * Set from getActivity in onCreateView and used for every activity launch, service intent and
     * DataSql instance, including inside network callbacks that run after the view was built.
     */
    static Context context;
    static SwipeRefreshLayout swipeRefreshLayout;
    TopMusicAdapter adapter;
    Handler handler;
    Runnable Update;
    /**
     * Whether the strip counts as playing. onPrepared and the start branch of PausePlaying set it
     * true, and the stop branches set it false. The play button reads it to decide whether a tap
     * needs a connection check first.
     */
    static Boolean isPLAYING = false;
    static Boolean Slidepause = false;
ImageView bg;
LinearLayout podcastCon,player_con;
RelativeLayout slider_con;
LinearLayout stationsCon;
    RecyclerView recyclerView3;
    static RecyclerView stations_rec, podcast_rec, music_rec;
    static ImageButton morepodcast, morestations, play;
RequestQueue requestQueue;
    static Button music_btn, station_btn, podcast_btn;
      /**
       * Finished server fetches per section (music, stations, programs, events), counted on
       * success and failure alike. The empty-cache paths only fetch while the matching counter is
       * below 2. These are instance fields, so a new fragment instance starts again from 0.
       */
      int cc_music = 0, cc_station = 0,cc_podcast = 0,cc_events = 0;
    private static int NUM_PAGES;
    private static int currentPage;
    ArrayList<VideoListModel> fullArrayList;
private static ViewPager mPager;

    TopStationAdapter topStationAdapter;

    TopProgramsAdapter topProgramsAdapter;
    /**
     * Static, so a player left by an earlier instance of this fragment can still be released in
     * onCreateView. playSong replaces it with a fresh instance before every new track.
     */
    static MediaPlayer mp;
    static LineVisualizer lineVisualizer;

    static TextView np, small_title;
    Boolean playClicked = false;


    SlideInBottomAnimationAdapter ani_music,ani_stations,ani_podcast;
    SliderLayout sliderShow;
    static RelativeLayout con_layer;
    static Button btn_con;
    /**
     * The fetch callbacks write through this field. GetMusic replaces it with a new instance each
     * time it runs.
     */
    DataSql dataSql;
    static CollectionReference ref, radioCollection;
    private FirebaseFirestore db;
    static String username;

    static boolean isReleased;



    /**
     * Inflates the tab, wires every button, loads the blurred background, restores the player
     * strip from preferences, and fills each section. The three Get calls near the end run
     * straight away. When a connection exists, the slider and a music fetch wait two seconds.
     * Returns the inflated root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_newhome, container, false);
        context = getActivity();
        dataSql = new DataSql(context);

        // Player and profile values all live in the private LWG preferences file. An absent key
        // reads as an empty string, which the title check below uses to hide the strip.
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        name = sp.getString("name", "");
        email = sp.getString("email", "");
        country = sp.getString("country", "");
        fullArrayList = new ArrayList<>();
        sliderShow = view.findViewById(R.id.slider);
        slider_con = view.findViewById(R.id.slider_con);
        podcastCon = view.findViewById(R.id.podcast_con);
        stationsCon = view.findViewById(R.id.stations_con);
        stations_rec = view.findViewById(R.id.stations_rec);
        podcast_rec = view.findViewById(R.id.podcast_rec);
        music_rec = view.findViewById(R.id.music_rec);

        morepodcast = view.findViewById(R.id.morepodcast);
        morestations = view.findViewById(R.id.morestations);

        music_btn = view.findViewById(R.id.music_btn);
        podcast_btn = view.findViewById(R.id.podcast_btn);
        station_btn = view.findViewById(R.id.station_btn);

        player_con = view.findViewById(R.id.player_con);
        play = view.findViewById(R.id.play);

        small_title = view.findViewById(R.id.small_title);
        np = view.findViewById(R.id.np);
        bg = view.findViewById(R.id.cover);
        slider_con = view.findViewById(R.id.slider_con);
        sliderShow = view.findViewById(R.id.slider);
        // Only these ten maps are created here. init2 writes into them and never empties them, so
        // while this view lives, an event read by one init2 call is rebuilt as a slide by every
        // later call.
        url_maps= new HashMap<>();
        url_uid = new HashMap<>();
        url_link = new HashMap<>();
        url_thumb = new HashMap<>();
        url_description = new HashMap<>();
        url_type = new HashMap<>();
        url_phone= new HashMap<>();
        url_email= new HashMap<>();
        url_uuid= new HashMap<>();
        url_status= new HashMap<>();

        // Loads the bundled bg2 drawable, first as a thumbnail at 1% of full size, then blurred
        // with radius 25 and sampling 3.
        Glide.with(context).load(R.drawable.bg2).thumbnail(0.01f).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(bg);



        // Each of the three program entry points opens the Programs screen with no extras.
        podcastCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context,Programs.class);
                startActivity(intent);
            }
        });

        morepodcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context,Programs.class);
                startActivity(intent);
            }
        });
        podcast_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(context,Programs.class);
                startActivity(intent);
            }
        });

        // Opens Stations in view mode with a fixed uid and empty title, thumb and cover. Unlike
        // the two station entry points below, this one does not send the stopall action to the
        // service.
        morestations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Stations.class);
                intent.putExtra("action", "view");
                intent.putExtra("uid", "0040404040");
                intent.putExtra("title", "");
                intent.putExtra("thumb", "");
                intent.putExtra("cover", "");
                startActivity(intent);


            }
        });

        stationsCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Stations.class);
                intent.putExtra("action", "view");
                intent.putExtra("uid", "0040404040");
                intent.putExtra("title", "");
                intent.putExtra("thumb", "");
                intent.putExtra("cover", "");
                startActivity(intent);
                // After opening Stations, StationPlayerService is sent the stopall action with an
                // empty title.
                Intent intent6 = new Intent(context, StationPlayerService.class);
                intent6.putExtra("title", "");
                intent6.setAction("stopall");
                context.startService(intent6);

            }
        });
        station_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Stations.class);
                intent.putExtra("action", "view");
                intent.putExtra("uid", "0040404040");
                intent.putExtra("title", "");
                intent.putExtra("thumb", "");
                intent.putExtra("cover", "");
                startActivity(intent);
                Intent intent6 = new Intent(context, StationPlayerService.class);
                intent6.putExtra("title", "");
                intent6.setAction("stopall");
                context.startService(intent6);

            }
        });

        music_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Music.class);
                context.startActivity(intent);

            }
        });
        swipeRefreshLayout = view.findViewById(R.id.swipeContainer);
        // A pull must travel 200 pixels before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync(200);

// setting an on refresh listener for the swipe refresh layout
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh re-fetches music, programs and stations directly, without checking the
                // counters; the event slider is not refetched here. The spinner is stopped by the
                // music and station paths, not by the programs one.
                NetworkUtil conn = new NetworkUtil(context);
                String connection = conn.getConnectivityStatus();

                // Only the exact string none from NetworkUtil counts as offline; any other status
                // lets the fetches run.
                if (connection.equals("none")) {
                    Message.message(context, "No internet");
                    swipeRefreshLayout.setRefreshing(false);

                } else {


                    Music(SERVER.URL() + "j_new_release_cetunes.php?limit=500");
                    ServerPodcast();
                    ServerStation();

                }

            }
        });
        lineVisualizer = view.findViewById(R.id.linevisualizer);

        int color = ContextCompat.getColor(context, R.color.fab_material_cyan_500);
        lineVisualizer.setColor(color);
        // The player of an earlier view of this tab is released, so it does not play on unreachable.
        if (mp != null) {
            mp.release();
        }
        // The new player gets a completion listener and is tied to the visualizer. Its prepared
        // listener is only set later, inside playSong.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        lineVisualizer.setPlayer(mp);
        // audio and audio1 both read maudio. playSong rewrites maudio each time it starts
        // preparing a URL.
        title = sp.getString("mtitle", "");
        cover = sp.getString("mcover", "");
        audio = sp.getString("maudio", "");
        audio1 = sp.getString("maudio", "");
        uid = sp.getString("muid", "");
        thumb = sp.getString("mthumb", "");

        small_title.setText(title);
        // With no saved title the strip is hidden. onResume repeats this check when the tab comes
        // back.
        if (title.equals("")){
            player_con.setVisibility(View.GONE);
        }else{
            player_con.setVisibility(View.VISIBLE);
        }

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap while playing always goes to PausePlaying, which stops. A tap while
                // stopped first needs a connection, because PausePlaying may then start streaming.
                NetworkUtil conn = new NetworkUtil(context);
                String connection = conn.getConnectivityStatus();
                if (isPLAYING == true) {
                    PausePlaying();
                } else {

                    if (connection.equals("none")) {
                        Message.message(context, "No internet");
                    } else {
                        PausePlaying();
                    }

                }
            }
        });



        // Offline, the slider is built at once from cached events and no music fetch is made.
        // Online, a two-second timer with empty ticks delays both init2 and a full music fetch of
        // up to 500 tracks.
        NetworkUtil conn = new NetworkUtil(context);
        final String connection = conn.getConnectivityStatus();
        if (connection.equals("none")) {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "You are offline", Snackbar.LENGTH_LONG);
            snackbar.show();
            init2();
        } else {
            new CountDownTimer(2000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    init2();
                    Music(SERVER.URL() + "j_new_release_cetunes.php?limit=500");

                }
            }.start();

        }





        // These read the cache synchronously. With an empty cache each one starts its own server
        // fetch, and the music one can run alongside the timer's fetch above, so cc_music may pass
        // 2.
        GetStations("", "10");
        GetPrograms();
        GetMusic("9");

        // Reports the saved track title to the activity endpoint every time the view is created,
        // even when that title is empty.
        Activity(title, email);
        return view;
    }


    /**
     * Rebuilds the event slider from the events table: one text slide per distinct title, with
     * every event field copied into the slide's bundle for onSliderClick. With no cached rows the
     * slider area is hidden. While fewer than two event fetches have finished, ServerEvents is
     * started, and its callback calls this method again.
     */
    public void  init2(){
        sliderShow.removeAllSliders();

        Cursor rowsShowEvents;
        ArrayList<String> results = new ArrayList<String>();

        DataSql eventsSql = new DataSql(context);
        rowsShowEvents = eventsSql.getEvents("");
        if (rowsShowEvents.getCount()>0) {
            slider_con.setVisibility(View.VISIBLE);


        }else{
            if (cc_events<2) {
                ServerEvents();
            }
            slider_con.setVisibility(View.GONE);
        }

        ArrayList<String> playListArray = new ArrayList<String>();
        while (rowsShowEvents.moveToNext()) {

            // Columns are read by position, so the events table must keep the order uid, uuid,
            // title, cover, type, link, status, description, email, phone in columns 1 to 10.
            String uid = rowsShowEvents.getString(1);
            String uuid = rowsShowEvents.getString(2);
            String title = rowsShowEvents.getString(3);
            String cover = rowsShowEvents.getString(4);
            String type = rowsShowEvents.getString(5);
            String link = rowsShowEvents.getString(6);
            String status = rowsShowEvents.getString(7);
            String description = rowsShowEvents.getString(8);
            String email = rowsShowEvents.getString(9);
            String phone = rowsShowEvents.getString(10);





            url_maps.put(title, cover);
            url_uid.put(title, uid);
            // The cover doubles as the thumb that onSliderClick passes to ReadMode and as the
            // cover for LiveEventsPlayer.
            url_thumb.put(title, cover);
            url_description.put(title, description);
            url_link.put(title, link);
            url_type.put(title, type);
            url_email.put(title, email);
            url_phone.put(title, phone);
            url_status.put(title, status);
            url_uuid.put(title, uuid);

        }
        rowsShowEvents.close();
        // Slides follow the HashMap's key order, not the cursor's row order, so the server order
        // of events is not kept.
        for (String eventTitle : url_maps.keySet()) {

            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView
                    .description(eventTitle)
                    .image(url_maps.get(eventTitle))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("title", eventTitle);
            textSliderView.getBundle().putString("uid", url_uid.get(eventTitle));
            textSliderView.getBundle().putString("link", url_link.get(eventTitle));
            textSliderView.getBundle().putString("thumb", url_thumb.get(eventTitle));
            textSliderView.getBundle().putString("description", url_description.get(eventTitle));
            textSliderView.getBundle().putString("type", url_type.get(eventTitle));
            textSliderView.getBundle().putString("status", url_status.get(eventTitle));
            textSliderView.getBundle().putString("phone", url_phone.get(eventTitle));
            textSliderView.getBundle().putString("email", url_email.get(eventTitle));
            textSliderView.getBundle().putString("uuid", url_uuid.get(eventTitle));

            sliderShow.addSlider(textSliderView);
        }
        // Sets depth-page transitions, a centred bottom indicator and an animated description,
        // with 5000 ms between automatic slide changes.
        sliderShow.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShow.setCustomAnimation(new DescriptionAnimation());
        sliderShow.setDuration(5000);
    }

    /**
     * Chooses the target screen by the slide's type. href opens Web with the link. Text opens
     * ReadMode with the description and thumb. Any other type opens LiveEventsPlayer and sends
     * stopall to StationPlayerService. Each launch sets the new-task flag because it starts from
     * the stored context.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {


        String title = slider.getBundle().getString("title");
        String uid = slider.getBundle().getString("uid");
        String thumb = slider.getBundle().getString("thumb");
        String description = slider.getBundle().getString("description");


        String link = slider.getBundle().getString("link");
        String type = slider.getBundle().getString("type");
        String status = slider.getBundle().getString("status");
        String phone = slider.getBundle().getString("phone");
        String email = slider.getBundle().getString("email");
        String uuid = slider.getBundle().getString("uuid");

        // The comparisons are case-sensitive, so a type of text or HREF falls through to the live
        // events player.
        if (type.equals("href")) {
            Intent intent = new Intent(context, Web.class);
            intent.putExtra("title", title);
            intent.putExtra("link", link);
            intent.putExtra("uid", uid);
            intent.putExtra("uuid", uuid);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else if (type.equals("Text")) {

            Intent intent = new Intent(context, ReadMode.class);
            intent.putExtra("title", title);
            intent.putExtra("link", link);
            intent.putExtra("uid", uid);
            intent.putExtra("uuid", uuid);
            intent.putExtra("thumb", thumb);
            intent.putExtra("description", description);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {

            Intent intent = new Intent(context, LiveEventsPlayer.class);
            intent.putExtra("uid", uid);
            intent.putExtra("uuid", uuid);
            intent.putExtra("link", link);
            intent.putExtra("title", title);
            intent.putExtra("phone", phone);
            intent.putExtra("cover", thumb);
            intent.putExtra("description", description);
            intent.putExtra("type", type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Intent intent1 = new Intent(context, StationPlayerService.class);
            intent1.putExtra("title", "");
            intent1.setAction("stopall");
            context.startService(intent1);

        }

    }

    /**
     * Runs when prepareAsync from playSong completes. upDateUI runs while np still reads Ready to
     * play, so it sets the pause icon. np then changes to You are listening to, which PausePlaying
     * reads as the playing state. The service gets Playaction with the title, and the activity
     * endpoint is told again.
     */
    @Override
    public void onPrepared(MediaPlayer mp2) {

        mp2.start();
        upDateUI();
        small_title.setText(title);
        np.setText("You are listening to");

        Activity(title, email);
        isPLAYING = true;


        Intent intent = new Intent(context, StationPlayerService.class);

        intent.setAction("Playaction");
        intent.putExtra("title", title);
        context.startService(intent);



    }

    /**
     * Shows pause while np reads Ready to play and play otherwise. Its result therefore depends on
     * being called before np changes, as onPrepared does.
     */
    public void upDateUI() {
        if (np.getText().toString().equals("Ready to play")) {
            play.setImageResource(R.drawable.pause1);
        } else {
            play.setImageResource(R.drawable.play1);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    /**
     * Both branches set the same title, so the buffering percent has no visible effect on the
     * strip.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

        if (mediaPlayer.isPlaying()) {
            small_title.setText(title);
        } else {
            small_title.setText(title);
        }
    }

    public void Pause() {

    }

    /**
     * Performs the same steps as the start branch of PausePlaying, without the connection check
     * the play button adds.
     */
    public void StartPlaying() {
        play.setImageResource(R.drawable.pause1);
        np.setText("Ready to play");
        playClicked = isPLAYING = true;
        mp.release();
        playSong(audio);
        small_title.setText("Loading..");
    }

    /**
     * Resets the strip to its stopped look and releases the player without notifying
     * StationPlayerService. StopPlaying performs the same steps.
     */
    public void StopAll() {
        play.setImageResource(R.drawable.play1);
        np.setText("Ready to play");
        playClicked = isPLAYING = false;
        small_title.setText(title);
        mp.release();
    }

    /**
     * A three-way toggle keyed on view texts. If np reads Ready to play and small_title reads
     * Loading.., a track is still preparing, so it is cancelled: the player is released and
     * pausein is sent. If np reads Ready to play otherwise, the strip is stopped, so audio is
     * streamed again. Any other np text, which only onPrepared sets, means playing, so it stops
     * and sends pausein.
     */
    public void PausePlaying() {
        if (np.getText().equals("Ready to play")) {
            if (small_title.getText().equals("Loading..")) {
                play.setImageResource(R.drawable.play1);
                np.setText("Ready to play");
                playClicked = isPLAYING = false;
                small_title.setText(title);
                mp.release();
                Intent intent = new Intent(context, StationPlayerService.class);
                intent.putExtra("title", title);
                intent.setAction("pausein");
                context.startService(intent);
            } else {
                // Example: after a stop, np is Ready to play and small_title shows the track
                // title, so this branch runs. The strip then shows Loading.. until onPrepared
                // replaces it.
                play.setImageResource(R.drawable.pause1);
                np.setText("Ready to play");
                playClicked = isPLAYING = true;
                mp.release();
                playSong(audio);
                small_title.setText("Loading..");
            }


        } else {
            play.setImageResource(R.drawable.play1);
            np.setText("Ready to play");
            playClicked = isPLAYING = false;
            small_title.setText(title);
            mp.release();
            Intent intent = new Intent(context, StationPlayerService.class);
            intent.putExtra("title", title);
            intent.setAction("pausein");
            context.startService(intent);
        }

    }

    /**
     * Called from onDestroy. The released player stays referenced, and playSong releases it again
     * before building a new one.
     */
    public void StopPlaying() {
        play.setImageResource(R.drawable.play1);
        np.setText("Ready to play");
        playClicked = isPLAYING = false;
        small_title.setText(title);
        mp.release();
    }

    /**
     * Swaps in a fresh MediaPlayer, points it at the given URL and prepares it asynchronously;
     * playback starts in onPrepared. The URL is saved as maudio right after preparation begins,
     * before it is known to play.
     */
    public void playSong(final String audio) {
        // Play song
        play.setImageResource(R.drawable.play1);
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String muid = sp.getString("muid", "");

        if (mp != null) {
            mp.release();
            mp = new MediaPlayer();
            mp.setOnCompletionListener(this);
        }
        small_title.setText("Loading..");
        try {
            // reset puts the new player in the idle state, which setDataSource requires.
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(audio);
            mp.setOnPreparedListener(this);
            mp.prepareAsync();
            sp.edit().putString("maudio", audio).apply();

            play.setImageResource(R.drawable.pause1);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * Posts the email saved in preferences and the given station name as form fields to
     * activity2.php. Both the response and any error are ignored. A new Volley queue is built for
     * each call, with a 30-second timeout and no retries.
     */
    public void Activity(final String station, final String email) {
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        final String email1 = sp.getString("email", "");
        String url = SERVER.URL() + "activity2.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email1);
                params.put("station", station);
                return params;
            }
        };
        RequestQueue requestQueue2 = Volley.newRequestQueue(context);
        request.setTag("jsoncontact");
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue2.add(request);

    }


    // get stations
    public void GetStations(final String category, final String limit) {
        // Loads up to limit cached stations of the given category into the horizontal row, plus a
        // View more item when any row exists. With no rows it starts ServerStation while fewer
        // than two station fetches have finished, and still shows an empty row. Example:
        // onCreateView asks for 10, giving at most 11 items; the fetch callback asks for 20.
        List<DSG> al = new ArrayList<DSG>();

        // get the details from the remote server and insert into SQLITE

        Cursor rowsRemoteStations = dataSql.getStationType(category, limit,"");
        if (rowsRemoteStations.getCount() < 1) {
            if (cc_station < 2) {
                ServerStation();
            }

        }
        while (rowsRemoteStations.moveToNext()) {
            // Columns are read by position: 1 to 8 and 10 to 12, with column 9 skipped.
            String id = rowsRemoteStations.getString(1);
            String name = rowsRemoteStations.getString(2);
            String desc = rowsRemoteStations.getString(3);
            String audio = rowsRemoteStations.getString(4);
            String thumb = rowsRemoteStations.getString(5);
            String cover = rowsRemoteStations.getString(6);
            String commentCount = rowsRemoteStations.getString(7);
            String viewCount = rowsRemoteStations.getString(8);
            String username = rowsRemoteStations.getString(10);
            String country = rowsRemoteStations.getString(11);
            String language = rowsRemoteStations.getString(12);


            DSG ds = new DSG();
            ds.setiMuid(id);
            ds.setiMname(name);
            ds.setiMdesc(desc);
            ds.setiMaudio(audio);
            ds.setiMthumb(thumb);
            ds.setiMcover(cover);
            ds.setiMcommentCount(commentCount);
            ds.setiMviewCount(viewCount);
            ds.setUsername(username);
            ds.setCountry(country);
            ds.setLanguage(language);
            al.add(ds);
        }

        // The View more item carries fixed texts and sets no country or language.
        if (rowsRemoteStations.getCount() > 0) {
            DSG ds = new DSG();
            ds.setiMuid("4444444");
            ds.setiMname("View more");
            ds.setiMdesc("More");
            ds.setiMaudio("More");
            ds.setiMthumb("More");
            ds.setiMcover("More");
            ds.setiMcommentCount("4");
            ds.setiMviewCount("3");
            ds.setUsername("More");

            al.add(ds);

        }
        rowsRemoteStations.close();


        // A new adapter is built on every call, so each fetch callback replaces the whole row
        // instead of appending to it.
        topStationAdapter = new TopStationAdapter(context, al);
         ani_stations = new SlideInBottomAnimationAdapter(topStationAdapter);
        stations_rec.setAdapter(ani_stations);  //Set the adapter before layout manager

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        stations_rec.setLayoutManager(mLayoutManager);


    }


    // Get top podcasts
    public void GetPrograms() {
        // Retrieve data from sqlite and put it on a list
        List<DSG> al = new ArrayList<DSG>();

        // get the details from the remote server and insert into SQLITE

        Cursor rowsRemoteP = dataSql.getLimitPrograms("10");
        // Reads up to 10 cached programs. With none, ServerPodcast starts while fewer than two
        // program fetches have finished, and its callback calls this method again.
        if (rowsRemoteP.getCount() < 1) {
            if (cc_podcast < 2) {
               ServerPodcast();
            }
        }

        while (rowsRemoteP.moveToNext()) {
            // Columns 1 to 7 supply uid, name, cover, thumb, album name, album count and
            // description, in that order.
            String iMuid = rowsRemoteP.getString(1);
            String iMname = rowsRemoteP.getString(2);
            String Mcover = rowsRemoteP.getString(3);
            String Mthumb = rowsRemoteP.getString(4);
            String MAlbumName = rowsRemoteP.getString(5);
            String albumCount = rowsRemoteP.getString(6);
            String Mdesc = rowsRemoteP.getString(7);


            DSG ds = new DSG();
            ds.setiMuid(iMuid);
            ds.setiMname(iMname);
            ds.setiMcover(Mcover);
            ds.setiMthumb(Mthumb);
            ds.setiMalbumName(MAlbumName);
            ds.setiMalbumCount(albumCount);
            ds.setMdesc(Mdesc);

            al.add(ds);
        }
        // A trailing View more item is appended only when at least one program was read.
        if (rowsRemoteP.getCount() > 0) {
            DSG ds = new DSG();
            ds.setiMuid("49949944");
            ds.setiMname("View more");
            ds.setiMcover("more");
            ds.setiMthumb("More");
            ds.setiMalbumName("More");
            ds.setiMalbumCount("More");
            ds.setMdesc("More");
            al.add(ds);

        }
        rowsRemoteP.close();


        topProgramsAdapter = new TopProgramsAdapter(context, al);
         ani_podcast = new SlideInBottomAnimationAdapter(topProgramsAdapter);
        // New items animate in over 1000 ms on the row's item animator.
        podcast_rec.getItemAnimator().setAddDuration(1000);
        podcast_rec.setAdapter(ani_podcast);  //Set the adapter before layout manager

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        podcast_rec.setLayoutManager(mLayoutManager);


    }

    /**
     * Fills the music grid with up to limit cached tracks plus a View more item, and stops the
     * refresh spinner whatever the cache holds. An empty cache starts a music fetch while fewer
     * than two have finished. The callback of that fetch calls this method again with 9.
     */
    public void GetMusic(final String limit) {


        dataSql = new DataSql(context);
        Cursor rowsMusic = dataSql.getMusics(limit);

        if (rowsMusic.getCount() < 1){
            if (cc_music<2) {
                Music(SERVER.URL() + "j_new_release_cetunes.php?limit=500");
            }
            swipeRefreshLayout.setRefreshing(false);
        } else{

            swipeRefreshLayout.setRefreshing(false);

        }
        // An empty adapter is attached first, so the grid is blank while rows are read. It is
        // replaced below once the list is complete.
        List<DSG> al = new ArrayList<DSG>();
        adapter = new TopMusicAdapter(context, al);
        ani_music = new SlideInBottomAnimationAdapter(adapter);
        music_rec.setAdapter(ani_music);

        while (rowsMusic.moveToNext()) {
            // Column 3 supplies both the artist email and the artist name, and column 7 both the
            // view count and the album count.
            String albumId = rowsMusic.getString(0);
            String muid = rowsMusic.getString(1);
            String trackTitle = rowsMusic.getString(2);
            String artistEmail = rowsMusic.getString(3);
            String artistName = rowsMusic.getString(3);
            String desc = rowsMusic.getString(4);
            String audio = rowsMusic.getString(5);
            String cover = rowsMusic.getString(6);
            String viewCount = rowsMusic.getString(7);
            String downloads = rowsMusic.getString(8);
            String downloadable = rowsMusic.getString(9);
            String count = rowsMusic.getString(7);


            DSG ds = new DSG();


            ds.setMalbumId(albumId);
            ds.setMuid(muid);
            ds.setMtitle(trackTitle);
            ds.setMartistEmail(artistEmail);
            ds.setMname(artistName);
            ds.setMdesc(desc);
            ds.setMaudio(audio);
            ds.setMcover(cover);
            ds.setMviewCount(viewCount);
            ds.setMdownloads(downloads);
            ds.setMdownloadable(downloadable);
            ds.setMalbumCount(count);


            al.add(ds);

        }
        // The View more item uses the same marker string for every field and is appended only when
        // tracks were read.
        if (rowsMusic.getCount() > 0) {
            DSG ds = new DSG();
            ds.setMalbumId("999939393");
            ds.setMuid("999939393");
            ds.setMtitle("View More");
            ds.setMartistEmail("999939393");
            ds.setMname("999939393");
            ds.setMdesc("999939393");
            ds.setMaudio("999939393");
            ds.setMcover("999939393");
            ds.setMviewCount("999939393");
            ds.setMdownloads("999939393");
            ds.setMdownloadable("999939393");
            ds.setMalbumCount("999939393");


            al.add(ds);

        }
        rowsMusic.close();


        adapter = new TopMusicAdapter(context, al);
        ani_music = new SlideInBottomAnimationAdapter(adapter);
        music_rec.setAdapter(ani_music);  //Set the adapter before layout manager

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        GridLayoutManager recyclerManager = new GridLayoutManager(context, 2);
        // With two spans, a position where position % 3 is 0 fills the row and the next two share
        // one. Example with 9 tracks plus View more: rows are 0; 1 and 2; 3; 4 and 5; 6; 7 and 8;
        // then View more at 9 alone.
        recyclerManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // every third item takes the full width, the others half
                switch (position % 3) {
                    // 0 == full width
                    case 0:
                        return 2;

                    case 1:
                    case 2:
                    case 3:
                        return 1;

                    default:
                        return -1;
                }
            }
        });
        music_rec.setLayoutManager(recyclerManager);


    }


    // get all music
    public void Music(String url) {

        // Fetches tracks from url into the cache through the shared Volley queue. A non-empty NewR
        // array first deletes every cached track and then saves each one, so an empty array keeps
        // the old cache. Success, a parse error and a network error all bump cc_music and rebuild
        // the grid with GetMusic of 9.
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray tracks = response.getJSONArray("NewR");

                    if (tracks.length() > 0) {
                        dataSql.DelMusic();
                    }
                    for (int i = 0; i < tracks.length(); i++) {
                        JSONObject object = tracks.getJSONObject(i);

                        // A missing key throws JSONException and ends the loop. Tracks saved
                        // before it stay in the cache, and the catch still rebuilds the grid.
                        String track_name = object.getString("track_name");
                        String artist = object.getString("artist");
                        String uid = object.getString("uid");
                        String description = object.getString("description");
                        String link = object.getString("link");
                        String view = object.getString("view");
                        String art = object.getString("art");
                        String downloads = object.getString("downloads");
                        String downloadable = object.getString("downloadable");


                        // Argument mapping: JSON "link" is stored as audio, "description" as
                        // details and "view" as view. The status argument gets an empty string.
                        insertVideoList(uid,track_name, artist,description, link, art, view,"",downloads,downloadable );
                    }

                    // count increases
                    cc_music++;
                    GetMusic("9");

                } catch (JSONException e) {

                    swipeRefreshLayout.setRefreshing(false);
                    cc_music++;
                    GetMusic("9");


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                cc_music++;
                GetMusic("9");

            }
        });
        jsonObjectRequest.setTag("jsoncontact");
        // Each request has a 30-second timeout and no retries, so a slow server reaches the error
        // listener after one attempt.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds one map per track and hands it to updatetMusic. The map keys, not the parameter
     * order, decide which column each value reaches.
     */
    public void insertVideoList(String uid, String track, String artist, String details, String audio, String art,String view,String status,String downloads, String downloadable) {

        HashMap<String, String> queryValues = new HashMap<>();
        queryValues.put("uid", uid);
        queryValues.put("track", track);
        queryValues.put("view", view);
        queryValues.put("art", art);
        queryValues.put("details", details);
        queryValues.put("status", "");
        queryValues.put("artist", artist);
        queryValues.put("audio", audio);
        queryValues.put("downloads", downloads);
        queryValues.put("downloadable", downloadable);

        dataSql.updatetMusic(queryValues);

    }



        /**
         * Re-reads the saved track from preferences whenever the tab resumes, so values saved
         * while it was away show in the strip. Playback itself is not restarted here.
         */
        @Override
    public void onResume() {

        super.onResume();

        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        title = sp.getString("mtitle", "");
        cover = sp.getString("mcover", "");
        audio = sp.getString("maudio", "");
        audio1 = sp.getString("maudio", "");
        uid = sp.getString("muid", "");
        thumb = sp.getString("mthumb", "");

        small_title.setText(title);
        player_con.setVisibility(title.equals("") ? View.GONE : View.VISIBLE);



    }

  /**
   * Sends closenot with the current title to StationPlayerService, then resets the strip and
   * releases the player.
   */
  @Override
    public void onDestroy() {
        super.onDestroy();
// Stop any playing music

        Intent intent = new Intent(context, StationPlayerService.class);
        intent.putExtra("title", title);
        intent.setAction("closenot");
        context.startService(intent);
        StopPlaying();

    }

    // records
    public void Views(String uid) {
        // Sends a GET to station_view_con.php with the uid appended as given, using
        // AsyncHttpClient rather than Volley. Success and failure are both ignored.
        String url = SERVER.URL() + "station_view_con.php?uid=" + uid;
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {

            }
        });
    }


    /**
     * Fetches the Programs array. A non-empty one replaces the whole cached programs table, row by
     * row through InsertPodcast. Every outcome bumps cc_podcast and calls GetPrograms, and the
     * refresh spinner is not stopped on this path.
     */
    public void ServerPodcast(){
        String url = SERVER.URL() + "j_programs_channel3.php";

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray programs = response.getJSONArray("Programs");
                    if (programs.length() != 0) {
                        dataSql.DelPrograms();
                    }
                    for (int i = 0; i < programs.length(); i++) {
                        JSONObject object = programs.getJSONObject(i);


                        String suid = object.getString("uid");
                        String sname = object.getString("artist_name");
                        String scover = object.getString("album_cover");
                        String sthumb = object.getString("thumb_nail");
                        String salbumName = object.getString("album_name");
                        String salbumCount = object.getString("album_count");
                        String sstatus = object.getString("status");
                        String sdesc = object.getString("description");

                        InsertPodcast(suid, sname, scover, sthumb, salbumName, salbumCount, sstatus,sdesc);
                    }

                    // count increases
                    cc_podcast++;
                    GetPrograms();


                } catch (JSONException e) {

                    cc_podcast ++;
                    GetPrograms();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cc_podcast ++ ;
                GetPrograms();
            }
        });
        jsonObjectRequest.setTag("jsoncontact");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Maps JSON fields to the keys SaveProgram reads: artist_name becomes artist, album_cover
     * becomes cover, thumb_nail becomes thumb, album_name becomes album and album_count becomes
     * count.
     */
    public void InsertPodcast(String suid, String sname, String scover, String sthumb, String salbumName, String salbumCount, String sstatus, String sdesc) {

        HashMap<String, String> queryValues = new HashMap<>();
        queryValues.put("uid", suid);
        queryValues.put("artist", sname);
        queryValues.put("cover", scover);
        queryValues.put("thumb", sthumb);
        queryValues.put("album", salbumName);
        queryValues.put("count", salbumCount);
        queryValues.put("status", sstatus);
        queryValues.put("description", sdesc);

        dataSql.SaveProgram(queryValues);


    }

    /**
     * Fetches the Stations array and saves each row without first clearing the cache, then
     * re-reads up to 20 stations and stops the spinner. A parse error or a network error does the
     * same after bumping cc_station.
     */
    public void ServerStation(){
        String url = SERVER.URL() + "j_stations3.php";

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray stations = response.getJSONArray("Stations");

                    for (int i = 0; i < stations.length(); i++) {
                        JSONObject object = stations.getJSONObject(i);

                        DSG ds = new DSG();


                        String uid = object.getString("uid");
                        String title = object.getString("title");
                        String link = object.getString("link");
                        String thumb = object.getString("thumb");
                        String cover = object.getString("cover");
                        String view = object.getString("view");
                        String comment = object.getString("comment");
                        String about = object.getString("about");
                        String status = object.getString("status");
                        String type = object.getString("type");
                        String username = object.getString("username");
                        String country = object.getString("country");
                        String lang = object.getString("lang");

                        SaveStation(uid, title, link, thumb, cover, view, comment, about, status, type,username,country,lang);


                    }

                    // count increases
                    cc_station++;
                    GetStations("", "20");


                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {

                    cc_station ++;
                    GetStations("", "20");

                    swipeRefreshLayout.setRefreshing(false);


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cc_station ++;
                GetStations("", "20");

                swipeRefreshLayout.setRefreshing(false);

            }
        });
        jsonObjectRequest.setTag("jsoncontact");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Builds one map per station keyed as DataSql.SaveStation expects, with the thirteen JSON
     * fields stored under their own names.
     */
    public void SaveStation(String uid, String title, String link, String thumb, String cover, String view, String comment, String about, String status, String type,String username,String country, String lang){
        HashMap<String, String> queryValues = new HashMap<>();
        queryValues.put("uid", uid);
        queryValues.put("thumb", thumb);
        queryValues.put("cover", cover);
        queryValues.put("link", link);
        queryValues.put("title", title);
        queryValues.put("view", view);
        queryValues.put("comment", comment);
        queryValues.put("about", about);
        queryValues.put("status", status);
        queryValues.put("type", type);
        queryValues.put("username", username);
        queryValues.put("country", country);
        queryValues.put("lang", lang);
        dataSql.SaveStation(queryValues);
    }

    /**
     * Fetches the Events array. A non-empty one clears cached events before saving, then cc_events
     * is bumped and init2 rebuilds the slider. Only the success path stops the refresh spinner.
     */
    public void ServerEvents(){

        String url = SERVER.URL() + "j_events.php";

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray events = response.getJSONArray("Events");

                    if (events.length() != 0) {
                        dataSql.DelEvents();
                    }
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject object = events.getJSONObject(i);

                        String uid = object.getString("uid");
                        String uuid = object.getString("uuid");
                        String title = object.getString("title");
                        String cover = object.getString("cover");
                        String type = object.getString("type");
                        String link = object.getString("link");
                        String status = object.getString("status");
                        String views = object.getString("views");
                        String odr = object.getString("odr");
                        String date = object.getString("date");
                        String description = object.getString("description");
                        String phone = object.getString("phone");
                        String email = object.getString("email");

                        InsertEvent(uid, uuid, title, cover, type, link,description, status,email,phone,odr,views,date);
                    }

                    // count increases
                    cc_events++;
                    init2();

                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    cc_events++;
                    init2();


                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cc_events++;

                init2();

            }
        });
        jsonObjectRequest.setTag("jsoncontact");
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

        /**
         * Passes the event map to updatetEvents. The parameter order differs from the JSON read
         * order, with description before status and email before phone, so callers must follow
         * this signature.
         */
        public void InsertEvent(String uid, String uuid, String title, String cover, String type, String link,String description, String status ,String email, String phone, String odr,String views,String date){
             HashMap<String, String> queryValues = new HashMap<>();
        queryValues.put("uid", uid);
        queryValues.put("uuid", uuid);
        queryValues.put("title", title);
        queryValues.put("cover", cover);
        queryValues.put("type", type);
        queryValues.put("link", link);
        queryValues.put("description", description);
        queryValues.put("status", status);
        queryValues.put("email", email);
        queryValues.put("phone", phone);
        queryValues.put("odr", odr);
        queryValues.put("date", date);
        queryValues.put("views", views);
        dataSql.updatetEvents(queryValues);
    }

    }
