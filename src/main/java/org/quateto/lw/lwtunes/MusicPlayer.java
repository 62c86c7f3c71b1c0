/*
 * Plays a list of tracks handed over in the launching intent through one MediaPlayer, and shows
 * and posts comments for whichever track is current. Each list entry is a single string whose
 * fields are joined by "/#". playSong, the next and previous handlers and onCompletion split that
 * string, start preparing the chosen URL, and call Views and Data so a request with the track's id
 * goes to the view endpoint and the comment list reloads for it. onPrepared starts the sound and a
 * 100 ms ticker that keeps the time labels and seek bar in step. The current index, the shuffle
 * and repeat flags and the player itself sit in static fields that all these paths read and write,
 * while a phone-state listener pauses for calls and a static helper hands downloads to the system
 * DownloadManager.
 */
package org.quateto.lw.lwtunes;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ActionMode;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chibde.visualizer.LineBarVisualizer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Models.CommentModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Utils.TimeUtil;
import org.quateto.lw.lwtunes.Utils.Util;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

/**
 * The activity is its own seek bar, completion, prepared and error listener, so the player's
 * callbacks land in the methods below. The prepared listener is attached again in playSong before
 * every prepareAsync, and the completion and error listeners are attached once in onCreate to the
 * player created there.
 */
public class MusicPlayer extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * Request code for the single combined permission request made by checkPermissions;
     * onRequestPermissionsResult only acts when the answer carries this code.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private static final int PERMISSIONS_REQUEST_WRITE_STORAGE = 80;
    private static final int PERMISSIONS_REQUEST_READ_STORAGE = 100;
    public static ProgressDialog prD;
    public static ProgressBar progress;
    public static String publicUID = "";
    private static TextView small_title;
    static DilatingDotsProgressBar dp;
    public static Boolean isActivityLive = false;
    /**
     * Static, so there is one player per process rather than one per screen. Each onCreate assigns
     * a fresh instance, replacing whatever an earlier MusicPlayer left here, and onDestroy
     * releases whichever instance is held at that moment.
     */
    static MediaPlayer mp;
    static SharedPreferences sp;
    static ImageButton repeat, shuffle, forword, rewind, forword1, rewind1, repeat1, dowload, shuffle1, mini, close;
    static ImageView art, disc, thumb, art1, artpic;
    static Animation rotate;
    static TextView Title, artist, timeL, time, time1, timeL1, title1;
    static SeekBar seekbar, seekbar2;
    static String link, phone, country, cover, newSOng;
    /**
     * position is the index in array of the track now loaded, and playSong rewrites it on every
     * call; pos is only the start index taken from the intent (0 when absent); play_count grows by
     * one per playSong call; timePlay is set back to 0 by the forward and rewind buttons.
     */
    static int position, timePlay, pos, play_count;
    static FloatingActionButton play;
    static ImageButton play1;
    static boolean justStarted = false;
    public static Boolean isPLAYING = false;
    static boolean isPaused;
    /**
     * Each entry splits on "/#" into artist, title, audio URL, thumbnail, image and track id, in
     * that order. For example "Band/#Song/#u/#t/#i/#42" gives items[0]="Band", items[1]="Song",
     * items[2]="u", items[3]="t", items[4]="i" and items[5]="42". Every reader indexes up to
     * items[4] or items[5], so an entry with fewer fields throws ArrayIndexOutOfBoundsException.
     */
    static ArrayList<String> array;
    static TextView count, title, title33;
    private static TextView track, textView;
    static String stitle = "";
    static Util util;
    /**
     * isRepeat makes onCompletion replay the current track; isShuffle makes next, previous and
     * completion pick a random index instead of a neighbouring one. Both are static and survive
     * across instances of this screen.
     */
    public static Boolean isRepeat = false, isShuffle = false;
    static TimeUtil timeUtil;
    static Context context;
    static DataSql dataSql;
    static List<DSG> data;
    static RecyclerView recyclerView, recyclerView2;
    static boolean checkVisibility;
    static SlideInBottomAnimationAdapter ani;
    static LinearLayout player_small;
    static DilatingDotsProgressBar dilatingDotsProgressBar, dpd;
    static RelativeLayout con_layer;
    public static ProgressBar progressBar;
    static String artist1, view, email;
    static String uid;
    static RequestQueue requestQueue;
    String path, audiol, thumbnail, name;
    Intent intent;
    Toolbar actionBar;
    LineBarVisualizer lineBarVisualizer;
    Button btn_con;
    ImageButton downloadBtn, back, playlist;
    ActionMode actionMode;
    /**
     * Created during construction on the main thread, so the runnables it posts, including
     * mUpdateTimeTask, run on the main looper and may touch views directly.
     */
    private Handler mHandler = new Handler();
    String puid;
    Timer timer = new Timer();
    ImageButton commentBtn;
    Button send;
    TextView commentCount;
    RelativeLayout listcon, commentBox, main_player_con;
    LinearLayout linearLayout;
    ProgressBar progressbar;
    EditText commentdata;
    String downlaodable;
    RecyclerView rec_comment;
    CommentAdapter adapter;
    int totalItemCount;
    int visibleItemCount;
    int pastVisiblesItems;
    private boolean loading = true;
    boolean isExpanded = false;
    private Button btnShow;
    private Button btnHide;
    String url, type = "";
    /**
     * Set to 1 only when the call listener itself paused a track that was playing, and cleared on
     * idle. Keeping it separate means a track the user had already paused is not restarted when
     * the call ends.
     */
    int pausedForCall = 0;
    /**
     * Both values are in milliseconds. They are fields so that when isPLAYING is false the ticker
     * keeps showing the last values read instead of querying the player.
     */
    long totalDuration = 0;
    long currentDuration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player2);
        // context must be assigned first: DataSql, checkPermissions and the later click handlers
        // all read this static field.
        context = this;
        dataSql = new DataSql(context);
        checkPermissions();
        intent = getIntent();
        array = new ArrayList<>();
        // The start index defaults to 0 when the intent has no "position"; the list it indexes
        // arrives next under "data" and is what playSong later reads with that index.
        pos = intent.getIntExtra("position", 0);
        array = intent.getStringArrayListExtra("data");
        audiol = intent.getStringExtra("audio");
        stitle = intent.getStringExtra("title");
        artist1 = intent.getStringExtra("artist");
        uid = intent.getStringExtra("uid");
        cover = intent.getStringExtra("cover");
        thumbnail = intent.getStringExtra("thumb");
        type = intent.getStringExtra("type");
        downlaodable = intent.getStringExtra("downlaodable");
        // The profile values loaded from the "LWG" preferences are sent with every posted comment
        // by Comment's getParams.
        sp = context.getSharedPreferences("LWG", MODE_PRIVATE);
        name = sp.getString("name", "");
        email = sp.getString("email", "");
        country = sp.getString("country", "");
        phone = sp.getString("phone", "");
        rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotateinfinite);
        back = findViewById(R.id.back);

        listcon = findViewById(R.id.listcon);
        close = findViewById(R.id.close);
        send = findViewById(R.id.send);
        commentBox = findViewById(R.id.commentbox);
        commentdata = findViewById(R.id.data);
        commentBtn = findViewById(R.id.chatBtn);
        commentCount = findViewById(R.id.commentcount);
        commentCount.setVisibility(View.GONE);
        rec_comment = findViewById(R.id.rec_comment);
        progressbar = findViewById(R.id.progressBar);
        downloadBtn = findViewById(R.id.download);

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentBox.setVisibility(View.VISIBLE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty comment only flags the input field; no request is made.
                if (commentdata.getText().toString().equals("")) {
                    commentdata.setError("Write your comment");
                } else {
                    NetworkUtil networkUtil = new NetworkUtil(context);
                    String status = networkUtil.getConnectivityStatus();
                    // Comment is sent only when NetworkUtil reports a status other than "none";
                    // otherwise a short message is shown and the text stays in the box.
                    if (status.equals("none")) {
                        Message.message(context, "No internet");
                    } else {
                        Comment(commentdata.getText().toString(), uid, type);
                    }
                }
            }
        });
        // The button is shown only when the "downlaodable" extra is exactly "Yes"; equals is
        // called on the extra itself, so the launching intent is expected to include it.
        if (downlaodable.equals("Yes")) {
            downloadBtn.setVisibility(View.VISIBLE);
        } else {
            downloadBtn.setVisibility(View.GONE);
        }
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // audiol is the URL of whichever track is current, because the next, previous and
             // completion paths overwrite it before each playSong, so the download follows the
             // track on screen.
             downloadThroughManager(audiol,context);
            }
        });
         dilatingDotsProgressBar =  findViewById(R.id.progress2);

        art1 = findViewById(R.id.art);
        thumb = findViewById(R.id.thumb);
        // These two calls touch progressbar, commentCount and rec_comment, which is why those
        // views are looked up above before this point.
        Views(uid);
        Data(uid, type);

        // Sends PlayerService an intent with action "closenot" and an empty title through
        // startService each time this screen is created.
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction("closenot");
        intent.putExtra("title", "");
        context.startService(intent);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });

        seekbar = findViewById(R.id.media_seekbar);

        lineBarVisualizer = (LineBarVisualizer) findViewById(R.id.visualizer1);
        lineBarVisualizer.setColor(ContextCompat.getColor(this, R.color.colorAccent));
        // A new player is created each time the screen is created. The visualizer is bound to this
        // instance once the microphone permission is held, here or when the permission answer comes.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        // If the permission is not yet held, onRequestPermissionsResult attaches the visualizer
        // later when the answer grants it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            lineBarVisualizer.setPlayer(mp);
        }
        timeUtil = new TimeUtil();
        play = findViewById(R.id.play1);
        // Registered here and unregistered in onDestroy with LISTEN_NONE; while registered,
        // phoneStateListener pauses and resumes the static player around calls.
        mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        textView = findViewById(R.id.text);
        timeUtil = new TimeUtil();
        seekbar = findViewById(R.id.media_seekbar);
        seekbar.setOnSeekBarChangeListener(this);
        title33 = findViewById(R.id.title33);
        artist = findViewById(R.id.artist);
        title33.setText(stitle);
        artist.setText(artist1);
        time = findViewById(R.id.time);
        timeL = findViewById(R.id.timeL);
        btn_con = findViewById(R.id.btn_cont);
        con_layer = findViewById(R.id.con_layer);
        progressBar = findViewById(R.id.progress);
        shuffle = findViewById(R.id.shuffle);
        repeat = findViewById(R.id.repeat);
        rewind = findViewById(R.id.rewind);
        forword = findViewById(R.id.forward);
        // Each tap flips isRepeat and swaps the icon; nothing is replayed until onCompletion reads
        // the flag at the end of the track.
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isRepeat) {
                    repeat.setImageResource(R.drawable.repeat1);
                    isRepeat = true;

                } else {
                    repeat.setImageResource(R.drawable.repeat_grey);
                    isRepeat = false;
                }
            }
        });
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isShuffle) {
                    shuffle.setImageResource(R.drawable.shuffle);
                    isShuffle = true;

                } else {
                    shuffle.setImageResource(R.drawable.shuffle_grey2);
                    isShuffle = false;
                }
            }
        });
        // Toggles between pause and start on the current player and updates isPLAYING before the
        // icon, so upDateUI shows the new state.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mp.isPlaying()) {
                    mp.pause();
                    isPLAYING = false;
                    upDateUI();
                } else {
                    if (mp != null) {
                        mp.start();
                        isPLAYING = true;
                        upDateUI();
                    }
                }

            }
        });


        // Worked example with a list of 3 tracks: at position 2, position2 is 3, which is past the
        // last index 2, so playback wraps to index 0 whether or not shuffle is on. At position 0
        // with shuffle off, index 1 is played and position becomes 1. With shuffle on, any index
        // from 0 to 2 may be chosen, including the current one.
        forword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePlay = 0;
                if (array != null) {
                    int position2 = position + 1;
                    if (position2  > array.size() - 1) {
                        // past the end of the list, wrap to the first track
                        position = 0;
                        // The same parsing and loading steps repeat in each branch: split the
                        // entry, update the view count and comments for its id, play its URL, blur
                        // the large image into the background and show the thumbnail, falling back
                        // to the image when the thumbnail field is empty.
                        String item = array.get(position);
                        String[] items = item.split("/#");
                        String title = items[1];
                        String music_url = items[2];
                        String thumb = items[3];
                        String image = items[4];
                        String artist = items[0];
                        String uid = items[5];
                        audiol = music_url;
                        Views(uid);
                        Data(uid, type);
                        playSong(audiol, array, position);
                        // BlurTransformation(25, 3) blurs with radius 25 after downsampling by 3,
                        // so the cover becomes a soft backdrop behind the sharp thumbnail.
                        Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                        if (thumb.equals("")) {
                            Glide.with(context).load(image).into(MusicPlayer.thumb);
                        } else {
                            Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                        }
                        stitle = title;
                    } else {
                        if (isShuffle) {
                            // pick a random track from the whole list
                            position2 = new Random().nextInt(array.size());
                            String item = array.get(position2);
                            String[] items = item.split("/#");
                            String title = items[1];
                            String music_url = items[2];
                            String thumb = items[3];
                            String image = items[4];
                            String artist = items[0];
                            String uid = items[5];
                            Views(uid);
                            Data(uid, type);
                            audiol = music_url;
                            playSong(audiol, array, position2);
                            Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                            if (thumb.equals("")) {
                                Glide.with(context).load(image).into(MusicPlayer.thumb);
                            } else {
                                Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                            }
                            stitle = title;
                        } else {
                            String item = array.get(position2);
                            String[] items = item.split("/#");
                            String title = items[1];
                            String music_url = items[2];
                            String thumb = items[3];
                            String image = items[4];
                            String artist = items[0];
                            String uid = items[5];
                            Views(uid);
                            Data(uid, type);
                            audiol = music_url;
                            playSong(audiol, array, position2);
                            Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                            if (thumb.equals("")) {
                                Glide.with(context).load(image).into(MusicPlayer.thumb);
                            } else {
                                Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                            }
                            stitle = title;
                        }
                        position = position2;
                    }
                }
            }
        });

        // Worked example with a list of 3 tracks: at position 0, position2 is -1, so index 0 is
        // replayed from the start. At position 2 with shuffle off, position drops to 1 and index 1
        // plays. With shuffle on, position is replaced by a random index from 0 to 2.
        rewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePlay = 0;
                if (array != null) {
                    int position2 = position - 1;
                    if (position2  < 0) {
                        // already at the first track, replay it
                        position = 0;
                        String item = array.get(position);
                        String[] items = item.split("/#");
                        String title = items[1];
                        String music_url = items[2];
                        String thumb = items[3];
                        String image = items[4];
                        String artist = items[0];
                        String uid = items[5];
                        Views(uid);
                        Data(uid, type);
                        audiol = music_url;
                        playSong(audiol, array, position);
                        Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                        if (thumb.equals("")) {
                            Glide.with(context).load(image).into(MusicPlayer.thumb);
                        } else {
                            Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                        }
                        stitle = title;
                    } else {
                        // position is lowered here, before the shuffle check, so the non-shuffle
                        // branch below reads the previous entry through position itself.
                        position = position - 1;
                        if (isShuffle) {
                            // pick a random track from the whole list
                            position = new Random().nextInt(array.size());
                            String item = array.get(position);
                            String[] items = item.split("/#");
                            String title = items[1];
                            String music_url = items[2];
                            String thumb = items[3];
                            String image = items[4];
                            String artist = items[0];
                            String uid = items[5];
                            Views(uid);
                            Data(uid, type);
                            audiol = music_url;
                            playSong(audiol, array, position);
                            Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                            if (thumb.equals("")) {
                                Glide.with(context).load(image).into(MusicPlayer.thumb);
                            } else {
                                Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                            }
                            stitle = title;
                        } else {
                            String item = array.get(position);
                            String[] items = item.split("/#");
                            String title = items[1];
                            String music_url = items[2];
                            String thumb = items[3];
                            String image = items[4];
                            String artist = items[0];
                            String uid = items[5];
                            Views(uid);
                            Data(uid, type);
                            audiol = music_url;
                            playSong(audiol, array, position);
                            Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                            if (thumb.equals("")) {
                                Glide.with(context).load(image).into(MusicPlayer.thumb);
                            } else {
                                Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                            }
                            stitle = title;
                        }
                    }
                }

            }
        });

        // The playlist view is looked up but is not given an adapter here; data starts as an empty
        // list.
        recyclerView = findViewById(R.id.playlist_rec);
        progressBar = findViewById(R.id.progress);
        data = new ArrayList<>();
        // Starts the first track; this must come after dilatingDotsProgressBar, title33, seekbar
        // and play are found, because playSong uses all four.
        playSong(audiol, array, pos);
        // The backdrop and thumbnail for the first track come from the "cover" and "thumb" extras,
        // not from the list entry that playSong parses.
        Glide.with(context).load(cover).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
        Glide.with(context).load(thumbnail).into(thumb);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Refreshes the play icon from isPLAYING on each return to the screen, and restarts the player
     * only when isPaused is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        upDateUI();

        if (isPaused) {
            mp.start();
            isPaused = false;
        }

    }

    /**
     * Posts one run of mUpdateTimeTask after 100 ms; from then on the task reposts itself every
     * 100 ms until onDestroy removes it.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Only the play button icon follows isPLAYING; the repeat and shuffle icons are set by their
     * own click handlers.
     */
    public void upDateUI() {
        if (isPLAYING) {
            play.setImageResource(R.drawable.pause1);
        } else {
            play.setImageResource(R.drawable.play1);
        }
    }

    /**
     * The seek is applied only when the finger lifts, not on every progress change. The bar's
     * range is 100, set in playSong, so the progress value and the total duration in milliseconds
     * go to timeUtil.progressToTimer, and the player seeks to the millisecond value it returns.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        totalDuration = mp.getDuration();
        currentDuration = timeUtil.progressToTimer(seekBar.getProgress(), (int) totalDuration);
        mp.seekTo((int) currentDuration);
        updateProgressBar();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Loads and starts preparing the entry at index pos of urls, using path as the audio source;
     * urls also replaces the shared array, and position becomes pos. The title label is set at
     * once, and sound begins only when onPrepared runs. pos must be a valid index of urls, or
     * array.get throws before the player is touched.
     */
    public void playSong(String path, ArrayList urls, int pos) {
        // Stops the old track only if it is playing; the reset inside the try below also covers a
        // player that is paused, completed or still preparing.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
            mp.reset();
        }

       // The dots indicator stays visible until onPrepared or onError hides it.
       dilatingDotsProgressBar.showNow();
        play_count = play_count + 1;
        array = urls;
        String item = array.get(pos);
        String[] items = item.split("/#");
        String title = items[1];
        String music_url = items[2];
        String thumb = items[3];

        String image = items[4];
        String artist = items[0];
        stitle = title;
        title33.setText(title);
        position = pos;
        try {
            // reset returns the player to its idle state, the only state in which setDataSource is
            // allowed, and clears any source left by the previous track.
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(path);
            mp.setOnPreparedListener(this);
            // The ticker leaves the player alone while it prepares; onPrepared sets this again.
            isPLAYING = false;
            mp.prepareAsync();
            // The pause icon is shown as soon as preparation starts, before any sound plays.
            play.setImageResource(R.drawable.pause1);
            seekbar.setProgress(0);
            // A maximum of 100 makes the bar a percentage, matching the value the ticker computes
            // with getProgressPercentage and the value onStopTrackingTouch converts back.
            seekbar.setMax(100);


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once the asynchronous prepare from playSong finishes. It sets isPLAYING before starting
     * so the ticker begins reading duration and position at once, hides the loading dots, and
     * posts another ticker run.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        play.setImageResource(R.drawable.pause1);
        isPLAYING = true;
        mediaPlayer.start();
        dilatingDotsProgressBar.hideNow();
        upDateUI();
        updateProgressBar();

    }

    /**
     * Returning true marks the error as handled, so the player does not also call onCompletion; no
     * further track is chosen and the user has to pick another one.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        isPLAYING = false;
        upDateUI();
        dilatingDotsProgressBar.hideNow();
        Message.message(context, "Error playing");

        return true;
    }


    /**
     * Reads duration and position only while isPLAYING is true, so a player that is preparing or
     * stopped is never queried; otherwise the labels and bar repeat the last values kept in the
     * fields.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (mp != null && isPLAYING) {
                totalDuration = mp.getDuration();
                currentDuration = mp.getCurrentPosition();
            }

            // time shows the total length and timeL the elapsed time, both formatted from
            // milliseconds by TimeUtil.
            time.setText("" + timeUtil.milliSecondsToTimer(totalDuration));
            timeL.setText("" + timeUtil.milliSecondsToTimer(currentDuration));
            // The percentage matches the seek bar's 0 to 100 range set in playSong.
            int progress = timeUtil.getProgressPercentage(currentDuration, totalDuration);
            seekbar.setProgress(progress);

            // Running this thread after 100 milliseconds

            mHandler.postDelayed(this, 100);

        }
    };

    /**
     * The call listener is detached first so no call-state callback reaches the player, and the
     * ticker is removed before release so it never queries a released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mp != null) {
            StopPlaying();
            int currentPosition = mp.getCurrentPosition();
            mHandler.removeCallbacks(mUpdateTimeTask);
            mp.release();
        }
    }

    /**
     * Starts only a player that is not already playing; a player left stopped by StopPlaying must
     * be prepared again before start is valid.
     */
    public void StartPlaying() {
        if (mp != null) {
            if (!mp.isPlaying()) {
                mp.start();
                upDateUI();
                isPLAYING = true;
            }
        }
    }

    /**
     * Acts as a toggle: a playing track is paused, and anything else is started.
     */
    public void PausePlaying() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                upDateUI();
                isPLAYING = false;
            } else {
                mp.start();
                upDateUI();
                isPLAYING = true;
            }
        }
    }

    /**
     * Pauses and then stops a playing track, leaving the player in the stopped state; a player
     * that is not playing is left as it is.
     */
    public void StopPlaying() {

        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                mp.stop();
                upDateUI();
                isPLAYING = false;
            }
        }

    }

    /**
     * Unlike PausePlaying this never starts playback, so calling it twice leaves the track paused.
     */
    public void PauseOnly() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                upDateUI();
                isPLAYING = false;
            }
        }

    }

    /**
     * Flips the shared repeat flag; upDateUI only refreshes the play icon, so the repeat button's
     * image is not changed here.
     */
    public void Repeat() {
        if (isRepeat) {
            isRepeat = false;
            upDateUI();
        } else {
            isRepeat = true;
            upDateUI();
        }

    }

    public void Shuffle() {
        if (isShuffle) {
            isShuffle = false;
            upDateUI();
        } else {
            isShuffle = true;
            upDateUI();
        }

    }

    /**
     * Same selection rules as the forward button: wrap to index 0 past the last entry, otherwise a
     * random index under shuffle or the next index. With 4 tracks at position 3, position2 is 4 >
     * 3, so index 0 plays; at position 1 without shuffle, index 2 plays and position becomes 2.
     */
    public void Next() {
        if (array != null) {
            int position2 = position + 1;
            if (position2  > array.size() - 1) {
                // past the end of the list, wrap to the first track
                position = 0;
                String item = array.get(position);
                String[] items = item.split("/#");
                String title = items[1];
                String music_url = items[2];
                String thumb = items[3];
                String image = items[4];
                String artist = items[0];
                String uid = items[5];
                Views(uid);
                Data(uid, type);

                audiol = music_url;
                stitle = title;
                playSong(audiol, array, position);
                Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                // In this wrap branch the thumbnail field is loaded as it is, without the fallback
                // to the image used in the other branches.
                Glide.with(context).load(thumb).into(MusicPlayer.thumb);
            } else {
                if (isShuffle) {
                    // pick a random track from the whole list
                    position2 = new Random().nextInt(array.size());
                    String item = array.get(position2);
                    String[] items = item.split("/#");
                    String title = items[1];
                    String music_url = items[2];
                    String thumb = items[3];
                    String image = items[4];
                    String artist = items[0];
                    String uid = items[5];
                    Views(uid);
                    Data(uid, type);
                    stitle = title;
                    audiol = music_url;
                    playSong(audiol, array, position2);
                    Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                    if (thumb.equals("")) {
                        Glide.with(context).load(image).into(MusicPlayer.thumb);
                    } else {
                        Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                    }

                } else {
                    String item = array.get(position2);
                    String[] items = item.split("/#");
                    String title = items[1];
                    String music_url = items[2];
                    String thumb = items[3];
                    String image = items[4];
                    String artist = items[0];
                    String uid = items[5];
                    Views(uid);
                    Data(uid, type);
                    stitle = title;
                    audiol = music_url;
                    playSong(audiol, array, position2);
                    Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                    if (thumb.equals("")) {
                        Glide.with(context).load(image).into(MusicPlayer.thumb);
                    } else {
                        Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                    }
                }
                position = position2;
            }
        }

    }

    /**
     * Mirrors the rewind button: at index 0 the first track replays, otherwise the previous entry
     * or, under shuffle, a random one. The wrap branch also refreshes the comment list adapter,
     * which Data assigns when a comment response arrives.
     */
    public void Previous() {
        if (array != null) {
            int position2 = position - 1;
            if (position2  < 0) {
                // already at the first track, replay it
                position = 0;
                String item = array.get(position);
                String[] items = item.split("/#");
                String title = items[1];
                String music_url = items[2];
                String thumb = items[3];
                String image = items[4];
                String artist = items[0];
                String uid = items[5];
                Views(uid);
                Data(uid, type);
                audiol = music_url;
                ani.notifyDataSetChanged();
                playSong(audiol, array, position);
                stitle = title;
            } else {
                // position is set before the shuffle check, so the non-shuffle branch's position2
                // and position refer to the same index.
                position = position2;
                if (isShuffle) {
                    // pick a random track from the whole list
                    position = new Random().nextInt(array.size());
                    String item = array.get(position);
                    String[] items = item.split("/#");
                    String title = items[1];
                    String music_url = items[2];
                    String thumb = items[3];
                    String image = items[4];
                    String artist = items[0];
                    String uid = items[5];
                    Views(uid);
                    Data(uid, type);
                    audiol = music_url;
                    Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                    Glide.with(context).load(image).into(art1);

                    if (thumb.equals("")) {
                        Glide.with(context).load(image).into(MusicPlayer.thumb);
                    } else {
                        Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                    }
                    playSong(audiol, array, position);
                    stitle = title;
                } else {
                    String item = array.get(position2);
                    String[] items = item.split("/#");
                    String title = items[1];
                    String music_url = items[2];
                    String thumb = items[3];
                    String image = items[4];
                    String artist = items[0];
                    String uid = items[5];
                    Views(uid);
                    Data(uid, type);
                    audiol = music_url;
                    playSong(audiol, array, position2);
                    stitle = title;
                }
            }
        }
    }



    /**
     * Chooses what follows a finished track: repeat replays the same one, otherwise shuffle picks
     * a random index, otherwise the next index, wrapping to 0 after the last.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // Skips an empty list, and ignores a completion reported at 1 ms or less into the track,
        // so such a report does not advance the list.
        if (!array.isEmpty() && mediaPlayer.getCurrentPosition() > 1) {
            // Repeat rewinds the same prepared player with seekTo and start instead of calling
            // playSong, so no new prepare happens. The view count and comments are still refreshed
            // for the same id.
            if (isRepeat) {
                String item = array.get(position);
                String[] items = item.split("/#");
                String title = items[1];
                String music_url = items[2];
                String thumb = items[3];
                String image = items[4];
                String artist = items[0];
                String uid = items[5];
                Views(uid);
                Data(uid, type);
                stitle = title;
                audiol = music_url;
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            } else if (isShuffle) {
                // Shuffle may land on the track that just ended, since nextInt returns any index
                // from 0 to size minus 1.
                position = new Random().nextInt(array.size());// get a new position//
                String item = array.get(position);
                String[] items = item.split("/#");
                String title = items[1];
                String music_url = items[2];
                String thumb = items[3];
                String image = items[4];
                String artist1 = items[0];
                String uid = items[5];
                Views(uid);
                Data(uid, type);
                stitle = title;
                audiol = music_url;
                artist.setText(artist1);

                Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);

                if (thumb.equals("")) {
                    Glide.with(context).load(image).into(MusicPlayer.thumb);
                } else {
                    Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                }
                playSong(audiol, array, position);

            } else {
                // Worked example with 3 tracks: at position 2, position2 is 3, past the last
                // index, so index 0 plays; at position 0, index 1 plays and position becomes 1.
                int position2 = position + 1;
                if (position2 > array.size() - 1) {
                    position = 0;
                    String item = array.get(0);
                    String[] items = item.split("/#");
                    String title = items[1];
                    String music_url = items[2];
                    String thumb = items[3];
                    String image = items[4];
                    String artist1 = items[0];
                    String uid = items[5];
                    Views(uid);
                    Data(uid, type);
                    stitle = title;
                    audiol = music_url;
                    artist.setText(artist1);
                    Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                    if (thumb.equals("")) {
                        Glide.with(context).load(image).into(MusicPlayer.thumb);
                    } else {
                        Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                    }
                    playSong(audiol, array, position);
                } else {
                    position = position2;
                    String item = array.get(position2);
                    String[] items = item.split("/#");
                    String title = items[1];
                    String music_url = items[2];
                    String thumb = items[3];
                    String image = items[4];
                    String artist1 = items[0];
                    String uid = items[5];
                    Views(uid);
                    Data(uid, type);
                    stitle = title;
                    artist.setText(artist1);
                   Glide.with(context).load(image).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(art1);
                    if (thumb.equals("")) {
                        Glide.with(context).load(image).into(MusicPlayer.thumb);
                    } else {
                        Glide.with(context).load(thumb).into(MusicPlayer.thumb);
                    }

                    audiol = music_url;
                    playSong(audiol, array, position);
                }

            }


        }

    }


    /**
     * Both listeners act on btnShow: the show listener hides it and the hide listener shows it
     * again.
     */
    private View.OnClickListener onShowListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnShow.setVisibility(View.GONE);
            }
        };
    }

    private View.OnClickListener onHideListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnShow.setVisibility(View.VISIBLE);
            }
        };
    }



    /**
     * Asks the animated comment adapter built by Data to redraw its rows.
     */
    public void DataChange() {
        ani.notifyDataSetChanged();
    }



    /**
     * Pauses when a call rings or is active, and resumes on idle only if this listener did the
     * pausing. pausedForCall records that, so a track the user paused stays paused after the call.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook handle a playing track the same way, so a call answered after
            // ringing still counts as one pause and one resume.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mp != null) {
                        if (!mp.isPlaying()) {
                            // Restarts only if this listener did the pausing; the flag is cleared
                            // on every idle so a later idle does not restart the track.
                            if (pausedForCall == 1) mp.start();
                            pausedForCall = 0;
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                            pausedForCall = 1;
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mp != null) {
                        if (mp.isPlaying()) {
                            mp.pause();
                            pausedForCall = 1;
                        }
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    /**
     * The settings item is consumed with no action; the home arrow goes through onBackPressed, so
     * an open comment box closes before the screen does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * All four permissions are asked for together; only RECORD_AUDIO changes anything in
     * onRequestPermissionsResult, where it attaches the visualizer.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Collects the permissions not yet granted and asks for them in one request with code
     * MULTIPLE_PERMISSIONS. Returns true only when nothing had to be requested; onCreate goes on
     * without waiting for the answer.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(context, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Playback does not depend on the answer; a granted microphone permission attaches the
     * visualizer to the player.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers to the combined request are handled; other request codes are ignored.
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                // The loop is bounded by both arrays because an interrupted request can deliver
                // empty results.
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        lineBarVisualizer.setPlayer(mp);
                    }
                }
                return;
            }
        }
    }

    TelephonyManager mgr;

    /**
     * With the comment box open, back only closes the box; a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {


        if(commentBox.getVisibility()==View.VISIBLE){
            commentBox.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }


    }

    /**
     * Queries the device's music files, with IS_MUSIC not 0, sorted by title, and builds a map of
     * title, artist, file path, formatted duration and album id for each row, then looks up that
     * album's art row.
     */
    public void Data1() {
        Cursor mCursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_KEY, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST}, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.TITLE);

        if (mCursor != null && mCursor.moveToFirst()) {
            int titleColumn = mCursor.getColumnIndex(
                    android.provider.MediaStore.Audio.Media.TITLE);
            int idColumn = mCursor.getColumnIndex(
                    android.provider.MediaStore.Audio.Media._ID);
            int artistColumn = mCursor.getColumnIndex(
                    MediaStore.Audio.Media.ARTIST);
            // This throws IllegalArgumentException if the album id column is missing, whereas the
            // other columns are looked up with getColumnIndex, which returns -1 instead of
            // throwing.
            int albumArt = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ID);
            int data = mCursor.getColumnIndex(MediaStore.Audio.Media.DATA);

            do {
                DSG DSG = new DSG();
                Long dur = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String dus = new TimeUtil().milliSecondsToTimer(dur);

                Uri sArtworkUri = Uri
                        .parse("content://media/external/audio/albumart");

                Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumArt);

                // The album id is read as text; it is parsed back to a long for the album query
                // below, so a missing or non-numeric id throws there.
                String thumb = mCursor.getString(albumArt);

                final Map<String, String> map = new HashMap<>();
                map.put("title", mCursor.getString(titleColumn));
                map.put("artist", mCursor.getString(artistColumn));
                map.put("link", mCursor.getString(data));
                map.put("duration", dus);
                map.put("thumb", thumb);
                // The art cursor is closed right after the first row is read, so one cursor per
                // track is not left open while the loop runs.
                final Cursor cursor = context.getContentResolver()
                        .query(
                                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                                new String[]
                                        {
                                                MediaStore.Audio.Albums.ALBUM_ART
                                        },
                                MediaStore.Audio.Albums._ID + "=?",
                                new String[]
                                        {
                                                String.valueOf(Long.parseLong(thumb))
                                        },
                                null
                        );
                if (cursor != null) {
                    if (cursor.moveToFirst())
                        cursor.getString(0);
                    cursor.close();
                }

            } while (mCursor.moveToNext());
        }


    }

    /**
     * Sends a GET with the track id to the view endpoint under SERVER.URL(); both success and
     * failure handlers are empty, so nothing on screen depends on the result.
     */
    public void Views(String uid) {
        String url = SERVER.URL() + "new_release_view_con.php?uid=" + uid;


        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    public void CloseModal(View view) {
        commentBox.setVisibility(View.GONE);

    }

    /**
     * A field rather than a local, so when type matches none of the three known values the URL
     * from the previous Comment call is reused.
     */
    String dataUrl = "";

    /**
     * Posts one comment for track uid to the endpoint chosen by type, with the user's profile
     * values and a timestamp. On the exact reply "success" the comment list is reloaded and the
     * input is cleared; any other reply or a network error shows a message and leaves the text in
     * place for another try.
     */
    public void Comment(final String data, final String uid, final String type) {
        progressbar.setVisibility(View.VISIBLE);

        // Each content type has its own comment endpoint; "music", "program" and "imusic" are the
        // values handled.
        if (type.equals("music")) {
            dataUrl = SERVER.URL() + "new_comment_con.php";
        } else if (type.equals("program")) {
            dataUrl = SERVER.URL() + "programs_comment_con.php";
        } else if (type.equals("imusic")) {
            dataUrl = SERVER.URL() + "music_comment_con.php";
        }
        DateTime dt = new DateTime();
        // The timestamp is formatted as year-month-day hours:minutes:seconds in the fixed zone
        // passed to forID, not in the device's own zone.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        String dateNTime = dt.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);
        StringRequest sr = new StringRequest(Request.Method.POST, dataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Server", response);
                progressbar.setVisibility(View.GONE);
                // Only the exact body "success" counts; any other body, including extra
                // whitespace, takes the error path.
                if (response.equals("success")) {
                    Data(uid, type);
                    commentdata.setText("");
                } else {
                    Message.message(context, "Error try again later");
                    Log.e("Server", response + " / Error try again later / " + name + " / " + email + " / " + country + " / " + uid + " / " + data);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.setVisibility(View.GONE);
                Message.message(context, "Error connecting");
                Log.e("Server", error.toString() + " Error connecting");

            }

        }) {
            // Volley calls this when it builds the body, sending the fields form-encoded; puid
            // carries the track id.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("country", country);
                params.put("comment", data);
                params.put("email", email);
                params.put("puid", uid);
                params.put("date", dateNTime);

                return params;
            }
        };
        // 30 seconds per attempt with 0 retries, so a timed-out post is reported once and never
        // sent twice.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // This call builds a new request queue for each comment, while Data reuses the queue from
        // VolleySingleton.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        sr.setRetryPolicy(policy);
        requestQueue.add(sr);
    }

    /**
     * Fetches the comments for track newuid from the list endpoint chosen by type and rebuilds the
     * comment list when the reply arrives. A network error is ignored, so the previous list and
     * the visible spinner stay as they were.
     */
    public void Data(String newuid, String type) {


        progressbar.setVisibility(View.VISIBLE);
        String commentsUrl = "";
        if (type.equals("music")) {
            commentsUrl = SERVER.URL() + "j_new_comment.php?puid=" + newuid;
        } else if (type.equals("program")) {
            commentsUrl = SERVER.URL() + "j_programs_comment.php?puid=" + newuid;
        } else if (type.equals("imusic")) {
            commentsUrl = SERVER.URL() + "j_music_comment.php?puid=" + newuid;
        }

        // A new list per call, so comments from the previous track are never mixed into the new
        // one.
        final List<CommentModel> data = new ArrayList<>();
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest commentsRequest = new JsonObjectRequest(Request.Method.GET,
                commentsUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The adapter is replaced with the still-empty list at once, so a track with no
                // comments shows an empty list rather than the previous track's comments.
                adapter = new CommentAdapter(context, data);
                ani = new SlideInBottomAnimationAdapter(adapter);
                rec_comment.setAdapter(ani);
                // A reply without a "Comment" array, or a row missing one of the six fields,
                // throws JSONException; the empty catch then keeps whatever rows were added before
                // the failure.
                try {
                    JSONArray subs = response.getJSONArray("Comment");

                    if (subs.length() == 0) {
                        progressbar.setVisibility(View.GONE);
                    }
                    // The badge shows the number of comments, for example 3 for a three-item
                    // array, and is hidden when there are none.
                    if (subs.length() > 0) {
                        commentCount.setVisibility(View.VISIBLE);
                        commentCount.setText(String.valueOf(subs.length()));
                    } else {
                        commentCount.setVisibility(View.GONE);
                    }
                    progressbar.setVisibility(View.GONE);
                    // The adapter is rebuilt after each row, so the list ends up holding every
                    // parsed comment once the loop finishes.
                    for (int i = 0; i < subs.length(); i++) {
                        JSONObject object = subs.getJSONObject(i);
                        CommentModel comment = new CommentModel();
                        comment.setName(object.getString("name"));
                        comment.setComment(object.getString("comment"));
                        comment.setDate(object.getString("date"));
                        comment.setUid(object.getString("uid"));
                        comment.setEmail(object.getString("email"));
                        comment.setCountry(object.getString("country"));
                        data.add(comment);
                        adapter = new CommentAdapter(context, data);
                        ani = new SlideInBottomAnimationAdapter(adapter);
                        rec_comment.setAdapter(ani);
                    }


                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // The tag groups this request under "jsoncontact" so it can be found by tag in the shared
        // queue.
        commentsRequest.setTag("jsoncontact");
        final int socketTimeout = 30000;
        // 30 seconds per attempt and no retries, like the comment post.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        commentsRequest.setRetryPolicy(policy);

        requestQueue.add(commentsRequest);

        // Setting the layout manager after queuing is enough, because the response is handled
        // later on the main thread.
        rec_comment.setLayoutManager(new LinearLayoutManager(context));
    }
    /**
     * Queues downloadLink with the system DownloadManager into the public Downloads folder, named by
     * its last path segment, e.g. ".../tracks/song.mp3" becomes "song.mp3". A notification is
     * shown while it runs and after it completes.
     */
    public static void downloadThroughManager(String downloadLink,Context context) {

        // File.getName takes the text after the last slash, so a link ending in a slash yields an
        // empty name.
        final String filename = new File(downloadLink).getName();
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(downloadLink);

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setTitle(filename)// Title of the Download Notification
                .setDescription(filename) /// Description of the Download Notification
                .setVisibleInDownloadsUi(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        // enqueue returns the id of this download; the receiver below compares incoming broadcasts
        // against it.
        final long reference = downloadManager.enqueue(request);

        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the passed context until this download completes; broadcasts for other
        // downloads are left to their own receivers.
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                // A broadcast without the id extra yields -1.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId != reference) {
                    return;
                }
                // Unregistered on the first matching broadcast, so each download's receiver runs
                // its report once and is not kept on the context afterwards.
                context.unregisterReceiver(this);

                Log.i("GenerateTurePDfAsync", "Download completed");

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                // A row exists only for a known id.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    // The status is read from the system's record of this download rather than
                    // assumed from the broadcast, which arrives for failures as well as successes.
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        Toast.makeText(ctxt, "File has been downloaded successfully." , Toast.LENGTH_SHORT).show();
                    }
                    else  if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
                        // Any other reason shows nothing.
                        switch(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON))){
                            case DownloadManager.ERROR_UNKNOWN:
                                Toast.makeText(ctxt, "Download Failed." , Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_FILE_ERROR:
                                Toast.makeText(ctxt, "Download Failed.File is corrupt." ,
                                        Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                Toast.makeText(ctxt, "Download Failed. Http Code Error Found." ,
                                        Toast.LENGTH_LONG).show();                    break;
                            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                Toast.makeText(ctxt, "Download Failed.Http Error Found." , Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                Toast.makeText(ctxt, "ERROR_TOO_MANY_REDIRECTS" , Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                Toast.makeText(ctxt, "Download Failed due to insufficient space in internal storage" , Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                Toast.makeText(ctxt, "ERROR_DEVICE_NOT_FOUND" , Toast.LENGTH_LONG).show();
                                break;
                            case DownloadManager.ERROR_CANNOT_RESUME:
                                Toast.makeText(ctxt, "ERROR_CANNOT_RESUME" , Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;

                        }
                    }
                }

            }
        };
        context.registerReceiver(onComplete, filter);

    }
}
