/*
 * Plays one remote audio track inside a fragment and lets the user save it to the device. GetVideo
 * stores the track's link, id, cover and download flag in static fields and calls playSong.
 * playSong resets or rebuilds the shared static MediaPlayer, loads the cover and prepares the
 * stream asynchronously. onPrepared then starts playback and a seek-bar loop that Handler reposts.
 * The play button toggles the player, the seek bar seeks when released, and the download button
 * both reports the download to a server and enqueues the file with the system DownloadManager.
 * Nearly all state is static and shared by every instance, and onCreateView must run before
 * GetVideo, because playSong uses the views and context set there.
 */
package org.quateto.lw.lwtunes;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.pedrovgs.DraggableView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.quateto.lw.lwtunes.Utils.TimeUtil;

/**
 * The fragment is itself the seek bar and player listener, so the same instance is registered
 * again on every new MediaPlayer built in onCreateView or playSong.
 */
public class player_frag_program extends Fragment implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    static String url1, title, cover, covers, view;
    static RelativeLayout con_layer;
    Button btn_con;
    static String uid,link;
    static String puid;
    static RecyclerView recyclerView;
    /**
     * Static and created when the class loads; it both schedules and cancels nothing else, only
     * posting mUpdateTimeTask on its Looper.
     */
    private static Handler mHandler = new Handler();
    static String desc;
    static SeekBar seekbar;
    static Context context;
    static SlideInBottomAnimationAdapter ani;
    /**
     * The single player shared by all instances and by the static Release; onCreateView and
     * playSong replace it with a new object.
     */
    public static MediaPlayer mp;
    static RequestQueue requestQueue;
    static TimeUtil timeUtil;
    static String audiolink;
    /**
     * isPLAYING follows the play button and is set by the click handler, onPrepared and onError;
     * isRelease is set by Release and cleared when playSong builds a fresh player.
     */
    public static Boolean isActivityLive = false;
    static boolean justStarted;
    public static Boolean isPLAYING = false;
    public static Boolean isRelease = false;
    static FloatingActionButtonExpandable play;
    static SharedPreferences sp;
    /**
     * downloadable is written by GetVideo and read only in onCreateView, so it affects only views
     * built after it was set.
     */
    static String name,email,phone,country,downloadable;
    static ImageButton min,dowload;
    static boolean isPaused;
    static DilatingDotsProgressBar dp;
    static DraggableView draggableView;
    static VideoView videoview;
    static ImageView art;
    static VideoView videoView;
    static ProgressBar progressBar;
    static ImageView artpic;

    public player_frag_program() {

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_frag_program, container,
                false);
        context=getActivity();

        dp=(DilatingDotsProgressBar) view.findViewById(R.id.progress2);
        seekbar = (SeekBar) view.findViewById(R.id.media_seekbar);
        artpic=view.findViewById(R.id.artpic);
        // Profile values from the "LWG" preferences default to empty strings; they are sent as
        // parameters by NewDownload.
        sp=context.getSharedPreferences("LWG",Context.MODE_PRIVATE);
        name = sp.getString("name","");
        email = sp.getString("email","");
        country = sp.getString("country","");
        phone = sp.getString("phone","");

        seekbar.setOnSeekBarChangeListener(this);
        // A new player is created each time the view is built, replacing the shared static one,
        // which is released first so it does not go on playing out of reach.
        if (mp != null) {
            mp.release();
        }
        mp = new MediaPlayer();

        mp.setOnCompletionListener(this);
        timeUtil = new TimeUtil();

        play=view.findViewById(R.id.play);
        dowload=view.findViewById(R.id.download);

        // downloadable is null until GetVideo has run, and any value other than "No" leaves the
        // download button visible.
        if(downloadable!=null){
            if(downloadable.equals("No")){
                dowload.setVisibility(View.GONE);
            }
        }

        dowload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NetworkUtil networkUtil = new NetworkUtil(context);
                String status = networkUtil.getConnectivityStatus();
                // A status of "none" only shows a message; otherwise the server request and the
                // DownloadManager enqueue both start, and neither waits for the other.
                if(status.equals("none")){
                    Message.message(context,"No network");
                }
                else{
                    NewDownload();
                    downloadThroughManager(audiolink,context);

                }

            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle trusts isPLAYING rather than asking the player, and resuming also
                // restarts the seek loop, which stops itself while paused.
                if(isPLAYING){
                    if (mp != null) {
                        mp.pause();
                        play.setIconActionButton(R.drawable.play1);
                        isPLAYING=false;
                    }
                }

                else{
                    if (mp != null) {
                        mp.start();
                        isPLAYING=true;
                        play.setIconActionButton(R.drawable.pause1);
                        updateProgressBar();
                    }
                }
            }
        });


        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Brings the icon back in line with the player's actual state, since playback may have
        // paused or finished while the fragment was hidden.
        upDateUI();
    }



    /**
     * Assigns the static fields through this, so the values are shared by all instances; both
     * branches call playSong, and the null branch only also sets justStarted.
     */
    public void GetVideo(String uid,String audiolink,String cover,String downloadable) {


        this.audiolink=audiolink;
        this.uid=uid;
        this.cover=cover;
        this.downloadable=downloadable;


        if (mp != null) {

             playSong();
        } else {
            justStarted=true;

            playSong();


        }
    }


    public void updateProgressBar() {
        // The first tick comes 100 ms later, and each tick schedules the next one itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    public void upDateUI(){
        if(mp.isPlaying()){
            play.setIconActionButton(R.drawable.pause1);
        }
        else{
            play.setIconActionButton(R.drawable.play1);
        }
    }

    /**
     * Every 100 ms while the player is playing, converts position and duration into a seek bar
     * value and reposts itself; once released or not playing it stops reposting, and only
     * updateProgressBar starts it again.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if (isRelease) {

            } else {

                if (mp.isPlaying()) {
                    if (mp != null) {
                        long totalDuration = mp.getDuration();
                        long currentDuration = mp.getCurrentPosition();

                        // playSong sets the seek bar maximum to 100, so the value from TimeUtil is
                        // read on that 0 to 100 scale.
                        int progress = timeUtil.getProgressPercentage(currentDuration, totalDuration);


                        seekbar.setProgress(progress);


                        mHandler.postDelayed(this, 100);
                    }
                }
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the bar's 0 to 100 position back to a time in the track, using the player's
        // duration, then restarts the loop, since a seek during pause would otherwise leave it
        // stopped.
        final int totalDuration = mp.getDuration();
        int currentposition = timeUtil.progressToTimer(seekBar.getProgress(), totalDuration);


        mp.seekTo(currentposition);

        updateProgressBar();
    }


    public void playSong() {

        // The icon shows play during loading and switches to pause only in onPrepared.
        play
                .setIconActionButton(R.drawable.play1);

        // A released player cannot be reused, so a new one is built and needs its completion
        // listener again. A live player is stopped and reset instead. The prepared and error
        // listeners are set below for both paths.
        if (isRelease) {

            mp = new MediaPlayer();

            mp.setOnCompletionListener(this);
            isRelease = false;
        } else {

            if (mp.isPlaying()) {
                mp.stop();
            }
            // Return the player to the idle state so a new data source can be set
            mp.reset();
        }


        // The loading dots stay visible until onPrepared or onError hides them.
        dp.showNow();

        // thumbnail(0.01f) shows a copy at one hundredth of the size first, and the loading
        // drawable fills the view until any image arrives.
        Glide.with(context).load(cover)
                .thumbnail(0.01f)
                .apply(new RequestOptions().placeholder(R.drawable.loading)).into(artpic);

        try {

            // The stream type and data source must both be set while the player is idle, before
            // preparing.
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(audiolink);

            mp.setOnPreparedListener(this);
            mp.setOnErrorListener(this);
            // prepareAsync returns at once; the result arrives later through onPrepared or onError
            // on this fragment.
            mp.prepareAsync();

            // Resets the bar to the start of a 0 to 100 range, matching the scale used by the
            // update loop and onStopTrackingTouch.
            seekbar.setProgress(0);
            seekbar.setMax(100);

        } catch (IllegalArgumentException e) {
            // Failures here are only printed, and no listener callback follows them.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {

        // The parameter mp is the player that finished preparing, so the static field of the same
        // name is not read here.
        play
                .setIconActionButton(R.drawable.pause1);

        isPLAYING = true;
        mp.start();
        dp.hideNow();
        // The seek bar loop stops while the player is not playing, so it starts once playback has.
        updateProgressBar();

        // Sends a "closenot" action with an empty title to PlayerService each time a track starts.
        Intent intent = new Intent(context, PlayerService.class);
                    intent.setAction("closenot");
                    intent.putExtra("title","");

                    context.startService(intent);

    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        dp.hideNow();
        Message.message(context,"Error playing");
        isPLAYING = false;

        return true;
    }

    /**
     * Static, so other classes can stop playback without an instance; the isRelease guard keeps a
     * second call from touching a released player, and the next playSong builds a new one.
     */
    public static void Release() {
        if (!isRelease) {

            mp.pause();
            mp.release();

            isRelease = true;
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only refreshes the icon; isPLAYING is left as it was.
        upDateUI();
    }

    /**
     * Sends the stored profile and the track uid as query parameters to the server's download
     * endpoint; the response is read into a string and nothing else is done with it.
     */
    public void NewDownload(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("name",name);
        params.put("email",email);
        params.put("phone",phone);
        params.put("uid",uid);
        params.put("country",country);

        client.get(SERVER.URL() + "new_release_download_con.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {

                String result = new String(response);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable t) {

            }

        });
    }


    /**
     * Building an instance sends a request to the same endpoint as NewDownload; both response
     * handlers are empty.
     */
    static class Downloaded extends NewPreview {
        public Downloaded() {

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("name", name);
            params.put("email", email);
            params.put("phone", phone);
            params.put("uid", uid);
            params.put("country", country);

            client.get(SERVER.URL() + "new_release_download_con.php", null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {

                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable t) {

                }

            });
        }
    }

    public static void downloadThroughManager(String download_link, Context context){

        // The file name is the last path segment of the link, so a link ending in
        // "/media/song.mp3" gives "song.mp3", used as the title, the description and the file name
        // in the public Downloads folder.
        String fileName = new File(download_link).getName();
        String title=fileName;
        // Create request for android download manager
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(download_link);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setDescription(title);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,fileName);
        // enqueue returns this download's id, which the receiver below compares against each
        // completion broadcast.
        final long enqueued = downloadManager.enqueue(request);

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Each call registers a receiver for its own download: it ignores the broadcasts of other
        // downloads and unregisters itself once its download completes.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without an id yields -1, which never matches an id returned by
                // enqueue.
                long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (reference != enqueued) {
                    return;
                }
                context.unregisterReceiver(this);
                Log.i("GenerateTurePDfAsync", "Download completed");

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(reference);
                Cursor cursor = downloadManager.query(query);

                // it shouldn't be empty, but just in case
                if (!cursor.moveToFirst()) {
                    return;
                }

                int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(statusIndex);

                // Only the successful and failed statuses give feedback; any other status ends the
                // method without a message.
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                   String  filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

                   Toast.makeText(context,
                            "File has been downloaded successfully.", Toast.LENGTH_SHORT)
                            .show();
                }

                else if (DownloadManager.STATUS_FAILED == status) {
                    int reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int reason = cursor.getInt(reasonIndex);
                    // Any other reason shows no toast.
                    switch (reason) {
                        case DownloadManager.ERROR_UNKNOWN:
                            Toast.makeText(context, "Download Failed.", Toast.LENGTH_LONG)
                                    .show();
                            break;
                        case DownloadManager.ERROR_FILE_ERROR:
                            Toast.makeText(context,
                                    "Download Failed.File is corrupt.", Toast.LENGTH_LONG)
                                    .show();
                            break;
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            Toast.makeText(context,
                                    "Download Failed. Http Code Error Found.",
                                    Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            Toast.makeText(context, "Download Failed.Http Error Found.",
                                    Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            Toast.makeText(context, "ERROR_TOO_MANY_REDIRECTS",
                                    Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            Toast.makeText(
                                    context,
                                    "Download Failed due to insufficient space in internal storage",
                                    Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            Toast.makeText(context, "ERROR_DEVICE_NOT_FOUND",
                                    Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            Toast.makeText(context, "ERROR_CANNOT_RESUME",
                                    Toast.LENGTH_LONG).show();
                            break;
                    }
                }

            }
        };

        // Registered on the context passed in, and it stays registered until the broadcast for its
        // own download arrives.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
