/*
 * Runs the radio playback notification as a started foreground service; onBind returns null, so
 * nothing binds to it. Each start intent's action picks a branch in onStartCommand. "play" only
 * records a link, list and position. The "...not" actions call StartPlaying, PausePlaying or
 * StopPlaying on the static musicPlaylist before rebuilding or removing the notification, while
 * "Playaction" and the "...in" actions change only the notification. Every rebuild in
 * onStartCommand posts under id 134, and the static service field and isServiceRunning flag let
 * other code reach the live instance and see whether it runs.
 */
package org.quateto.lw.lwtunes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Foreground service driven by the action string of each start intent. The notification buttons
 * send "playnot", "pausenot" (or "stopnot") and "closenot" back to this service. Each press
 * re-enters onStartCommand, which makes the playback call and then rebuilds the notification with
 * the opposite button.
 */
public class PlayerService extends Service {
    static Intent intent;
    /**
     * Set true by each onStartCommand branch that posts a notification and false in onDestroy. The
     * "play" branch and the two Execute methods leave it as it was, so a service started only with
     * "play" still reads false.
     */
    public static boolean isServiceRunning = false;
    private static final String LOG_TAG = "ForegroundService";
    /**
     * Being static, this lives as long as the process; between onCreate and onDestroy it holds the
     * instance the system created.
     */
    static PlayerService service=null;
    /**
     * Returns the running service, which onCreate stores and onDestroy clears; with none running
     * it creates one with new, which has no context.
     */
    public static PlayerService getServiceInstance() {

        if (service == null){

            service = new PlayerService();
        }


        return service;
    }

    /**
     * Holds the most recently built notification; each rebuild overwrites it just before handing
     * it to startForeground.
     */
    Notification notification;
    /**
     * position, song and array are written only by the "play" action, while title is kept across
     * calls as the comments in onStartCommand describe.
     */
    int position=0;
    String name,song,title;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    // The screen whose player streams: Stations or MainActivity's Stations tab names itself in playSong.
    static SelectedItem musicPlaylist;
    ArrayList<String> array;

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishing the system-created instance lets getServiceInstance return a service that has
        // a real context instead of constructing a bare one.
        service = this;
        // Starts empty, and stays non-null until a "play" intent without a "data" extra replaces
        // it with null, since getStringArrayListExtra returns null for a missing key.
        array = new ArrayList<String>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart delivers no intent
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        // Read before the action dispatch, so every notification built below shows this text.
        // The notification's own buttons send no title, so the current one stays; "Radio" when
        // no sender has supplied one.
        if(intent.hasExtra("title")){
           this.title = intent.getStringExtra("title");
        }else if(title==null)
        {
            this.title= "Radio";
        }

        // An action that matches no branch changes nothing and only returns START_STICKY.
        if(intent.getAction().equals("play")){
            // Only records what to play: this branch builds no notification and does not call
            // startForeground. Missing extras leave song or array null and position 0. For
            // example, an intent carrying only "link" sets song, makes array null and sets
            // position to 0.
            song=intent.getStringExtra("link");
            array=intent.getStringArrayListExtra("data");
            position=intent.getIntExtra("position",0);
        }
        else if (intent.getAction().equals("Playaction"))
        {

            // Tapping the notification body brings Stations forward; CLEAR_TOP with SINGLE_TOP
            // reuses a Stations instance already on the back stack rather than stacking another
            // copy.
            Intent notificationIntent = new Intent(this, Stations.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request codes 0 to 4, together with distinct actions, keep the five PendingIntents
            // apart. FLAG_UPDATE_CURRENT lets each rebuild refresh a matching existing
            // PendingIntent instead of creating a second one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Close sends "closenot", which stops playback through musicPlaylist and then tears
            // down the notification and the service.
            Intent closeIntent = new Intent(this, PlayerService.class);
            closeIntent.setAction("closenot");
            PendingIntent pclose = PendingIntent.getService(this, 1, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent stopIntent = new Intent(this, PlayerService.class);
            stopIntent.setAction("stopnot");
            PendingIntent pstop = PendingIntent.getService(this, 2, stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent playintent = new Intent(this, PlayerService.class);
            playintent.setAction("playnot");
            PendingIntent pplay = PendingIntent.getService(this, 3, playintent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // ppause feeds the first button, so a press arrives here as "pausenot" and the rebuilt
            // notification offers Play instead.
            Intent pauseIntent = new Intent(this, PlayerService.class);
            pauseIntent.setAction("pausenot");
            PendingIntent ppause = PendingIntent.getService(this, 4, pauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Decoded again on every rebuild and scaled to 128 by 128 pixels without filtering for
            // the large icon.
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);

            isServiceRunning = true;
            // NotificationChannel exists only from Android O (API 26), where a notification needs
            // a channel to be shown; below O the builder ignores any channel id passed to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "org.quateto.lw.lwtunes1";
                String channelName = "CeTunes";
                // Creating a channel whose id already exists does not add a second one, so
                // repeating this on every rebuild is harmless; IMPORTANCE_LOW shows the
                // notification without sound.
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.enableLights(true);
                chan.setLightColor(Color.RED);
                chan.setShowBadge(true);
                // VISIBILITY_PRIVATE hides the content text, which here is the station title, on a
                // secure lock screen.
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                // The content text shows the current title, and setOngoing(true) keeps the user
                // from swiping the notification away. The first button, labelled Stop, carries
                // ppause, so pressing it sends "pausenot".
                notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo)
                        .setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.pausen, "Stop", ppause)
                        .addAction(R.drawable.cross, "Close", pclose).build();

            } else {
                notification = new NotificationCompat.Builder(this,"CE tunes")
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo).setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.pausen, "Stop", ppause)
                        .addAction(R.drawable.cross, "Close", pclose).build();
            }
            // All onStartCommand branches post under id 134, so each call replaces the visible
            // notification rather than adding one. The same call also puts the service into the
            // foreground state.
            startForeground(134,
                    notification);
        }

        else if (intent.getAction().equals("playnot"))
        {
            // Resumes playback through the shared musicPlaylist before rebuilding, so
            // musicPlaylist must be set first. If it is null this throws NullPointerException and
            // no notification is rebuilt.
            musicPlaylist.StartPlaying();

            Intent notificationIntent = new Intent(this, Stations.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent closeIntent = new Intent(this, PlayerService.class);
            closeIntent.setAction("closenot");
            PendingIntent pclose = PendingIntent.getService(this, 1, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent stopIntent = new Intent(this, PlayerService.class);
            stopIntent.setAction("stopnot");
            PendingIntent pstop = PendingIntent.getService(this, 2, stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent playintent = new Intent(this, PlayerService.class);
            playintent.setAction("playnot");
            PendingIntent pplay = PendingIntent.getService(this, 3, playintent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent pauseIntent = new Intent(this, PlayerService.class);
            pauseIntent.setAction("pausenot");
            PendingIntent ppause = PendingIntent.getService(this, 4, pauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);

            isServiceRunning = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "org.quateto.lw.lwtunes1";
                String channelName = "CeTunes";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.enableLights(true);
                chan.setLightColor(Color.RED);
                chan.setShowBadge(true);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                // Same playing-state layout as the "Playaction" notification, with the pause1
                // drawable on the first button.
                notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo)
                        .setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.pause1, "Stop", ppause)
                        .addAction(R.drawable.cross, "Close", pclose).build();

            } else {
                notification = new NotificationCompat.Builder(this,"org.quateto.lw.lwtunes1")
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo).setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.pause1, "Stop", ppause)
                        .addAction(R.drawable.cross, "Close", pclose).build();
            }
            startForeground(134,
                    notification);
        }
        else if (intent.getAction().equals("pausenot"))
        {

            // Pauses through musicPlaylist first, then posts a notification whose first button
            // sends "playnot". Pressing the buttons in turn therefore alternates between this
            // branch and "playnot".
            musicPlaylist.PausePlaying();

            Intent notificationIntent = new Intent(this, Stations.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent closeIntent = new Intent(this, PlayerService.class);
            closeIntent.setAction("closenot");
            PendingIntent pclose = PendingIntent.getService(this, 1, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent stopIntent = new Intent(this, PlayerService.class);
            stopIntent.setAction("stopnot");
            PendingIntent pstop = PendingIntent.getService(this, 2, stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent playintent = new Intent(this, PlayerService.class);
            playintent.setAction("playnot");
            PendingIntent pplay = PendingIntent.getService(this, 3, playintent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent pauseIntent = new Intent(this, PlayerService.class);
            pauseIntent.setAction("pausenot");
            PendingIntent ppause = PendingIntent.getService(this, 4, pauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);

            isServiceRunning = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "org.quateto.lw.lwtunes1";
                String channelName = "CeTunes";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.enableLights(true);
                chan.setLightColor(Color.RED);
                chan.setShowBadge(true);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                // The first button now carries pplay instead of ppause; everything else matches
                // the playing-state notification.
                notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo)
                        .setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.play1, "Play", pplay)
                        .addAction(R.drawable.cross, "Close", pclose).build();

            } else {
                // The one-argument builder passes no channel id, which matters only from O onward,
                // where the other branch runs.
                notification = new NotificationCompat.Builder(this)
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo).setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.play1, "Play",pplay)
                        .addAction(R.drawable.cross, "Close", pclose).build();
            }
            startForeground(134,
                    notification);
        } else if (intent.getAction().equals("stopnot"))
        {
            // Stops rather than pauses, but leaves the same Play notification as "pausenot", so a
            // later press of Play sends "playnot" and calls StartPlaying.
            musicPlaylist.StopPlaying();

            Intent notificationIntent = new Intent(this, Stations.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent closeIntent = new Intent(this, PlayerService.class);
            closeIntent.setAction("closenot");
            PendingIntent pclose = PendingIntent.getService(this, 1, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent stopIntent = new Intent(this, PlayerService.class);
            stopIntent.setAction("stopnot");
            PendingIntent pstop = PendingIntent.getService(this, 2, stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent playintent = new Intent(this, PlayerService.class);
            playintent.setAction("playnot");
            PendingIntent pplay = PendingIntent.getService(this, 3, playintent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent pauseIntent = new Intent(this, PlayerService.class);
            pauseIntent.setAction("pausenot");
            PendingIntent ppause = PendingIntent.getService(this, 4, pauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);

            isServiceRunning = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "org.quateto.lw.lwtunes1";
                String channelName = "CeTunes";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.enableLights(true);
                chan.setLightColor(Color.RED);
                chan.setShowBadge(true);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo)
                        .setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.play1, "Play", pplay)
                        .addAction(R.drawable.cross, "Close", pclose).build();

            } else {
                notification = new NotificationCompat.Builder(this)
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo).setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.play1, "Play",pplay)
                        .addAction(R.drawable.cross, "Close", pclose).build();
            }
            startForeground(134,
                    notification);
        }
        else if (intent.getAction().equals("closenot"))
        {
            // Stops playback, then stopForeground(true) removes the notification and stopSelf ends
            // the service. The system then calls onDestroy, which clears service and
            // isServiceRunning.
            musicPlaylist.StopPlaying();

            stopForeground(true);
            stopSelf();
        }
        else if (intent.getAction().equals("closein"))
        {
            // Same teardown as "closenot" but with no call on musicPlaylist, so playback state is
            // left to whoever sent the intent.
            stopForeground(true);
            stopSelf();
        }
        else if (intent.getAction().equals("playin"))
        {

            Stations stations=new Stations();


            // Builds the same playing-state notification as "playnot", pause1 button included, but
            // does not call StartPlaying.
            Intent notificationIntent = new Intent(this, Stations.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent closeIntent = new Intent(this, PlayerService.class);
            closeIntent.setAction("closenot");
            PendingIntent pclose = PendingIntent.getService(this, 1, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent stopIntent = new Intent(this, PlayerService.class);
            stopIntent.setAction("stopnot");
            PendingIntent pstop = PendingIntent.getService(this, 2, stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent playintent = new Intent(this, PlayerService.class);
            playintent.setAction("playnot");
            PendingIntent pplay = PendingIntent.getService(this, 3, playintent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent pauseIntent = new Intent(this, PlayerService.class);
            pauseIntent.setAction("pausenot");
            PendingIntent ppause = PendingIntent.getService(this, 4, pauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);

            isServiceRunning = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "org.quateto.lw.lwtunes1";
                String channelName = "CeTunes";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.enableLights(true);
                chan.setLightColor(Color.RED);
                chan.setShowBadge(true);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo)
                        .setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.pause1, "Stop", ppause)
                        .addAction(R.drawable.cross, "Close", pclose).build();

            } else {
                notification = new NotificationCompat.Builder(this,"CE tunes")
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo).setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.pause1, "Stop", ppause)
                        .addAction(R.drawable.cross, "Close", pclose).build();
            }
            startForeground(134,
                    notification);
        }
        else if (intent.getAction().equals("pausein"))
        {
            // Posts the paused-state notification that "pausenot" builds, with Play and Close
            // buttons, without calling PausePlaying.
            Intent notificationIntent = new Intent(this, Stations.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent closeIntent = new Intent(this, PlayerService.class);
            closeIntent.setAction("closenot");
            PendingIntent pclose = PendingIntent.getService(this, 1, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent stopIntent = new Intent(this, PlayerService.class);
            stopIntent.setAction("stopnot");
            PendingIntent pstop = PendingIntent.getService(this, 2, stopIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent playintent = new Intent(this, PlayerService.class);
            playintent.setAction("playnot");
            PendingIntent pplay = PendingIntent.getService(this, 3, playintent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Intent pauseIntent = new Intent(this, PlayerService.class);
            pauseIntent.setAction("pausenot");
            PendingIntent ppause = PendingIntent.getService(this, 4, pauseIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);

            isServiceRunning = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "org.quateto.lw.lwtunes1";
                String channelName = "CeTunes";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
                chan.enableLights(true);
                chan.setLightColor(Color.RED);
                chan.setShowBadge(true);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);

                notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo)
                        .setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.play1, "Play", pplay)
                        .addAction(R.drawable.cross, "Close", pclose).build();

            } else {
                notification = new NotificationCompat.Builder(this)
                        .setContentTitle("CeTunes")
                        .setTicker("CeTunes")
                        .setContentText(title)
                        .setSubText("Playing now")
                        .setSmallIcon(R.drawable.celogo).setAutoCancel(true)
                        .setWhen(0)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(
                                Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .addAction(R.drawable.play1, "Play",pplay)
                        .addAction(R.drawable.cross, "Close", pclose).build();
            }
            startForeground(134,
                    notification);
        }

        // START_STICKY asks the system to recreate the service after its process is killed. The
        // restart may call onStartCommand with a null intent, which returns at the top.
        return START_STICKY;

    }


    /**
     * Posts a paused-state notification with Play and Close buttons under foreground id 101
     * instead of 134, so it does not replace the onStartCommand notification by id. Its tap target
     * is MainActivity in a fresh task, because NEW_TASK with CLEAR_TASK drops whatever that task
     * held. The Intents and resources here read the service's context, so it needs the instance
     * the system created.
     */
    public void ExecutePauseAction() {

        Log.i(LOG_TAG, "Clicked Pause");

        Intent playIntent = new Intent(this, PlayerService.class);
        playIntent.setAction("playnot");
        // The play and close PendingIntents both use request code 0 and flags 0. They stay
        // distinct because their actions differ, and with flags 0 an existing matching
        // PendingIntent is returned unchanged.
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("com.degbads.loveworldradio.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        Intent closeIntent = new Intent(this, PlayerService.class);
        closeIntent.setAction("closenot");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);
        // Same channel id as every other builder here but IMPORTANCE_HIGH. Once the channel
        // exists, creating it again does not raise its importance, so whichever call creates it
        // first decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "org.quateto.lw.lwtunes1";
            String channelName = "CeTunes";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            chan.enableLights(true);
            chan.setLightColor(Color.RED);
            chan.setShowBadge(true);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            // The Play button uses the platform's ic_media_play drawable and sends "playnot",
            // which enters onStartCommand and calls StartPlaying on musicPlaylist.
            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title).setSubText("Playing now")
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.celogo)
                    .setLargeIcon(
                            Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(android.R.drawable.ic_media_play, "Play",
                            pplayIntent)
                    .addAction(R.drawable.cross, "Close",
                            pcloseIntent).build();

        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title).setSubText("Playing now")
                    .setWhen(0).setAutoCancel(true).setPriority(Notification.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.celogo)
                    .setLargeIcon(
                            Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(android.R.drawable.ic_media_play, "Play",
                            pplayIntent)
                    .addAction(R.drawable.cross, "Close",
                            pcloseIntent).build();
        }
        // Id 101 sits beside, rather than replacing, a notification posted under 134 by
        // onStartCommand.
        startForeground(101,
                notification);

    }

    /**
     * Playing-state counterpart of ExecutePauseAction: it offers Stop and Close buttons, opens
     * MainActivity on tap and posts under id 101. It makes no setWhen call, so the builder keeps
     * its default timestamp of the build time.
     */
    public void ExcecutePlayAction() {
        Log.i(LOG_TAG, "Clicked Play");

        Intent stopIntent = new Intent(this, PlayerService.class);
        stopIntent.setAction("stopnot");
        // "stopnot" enters onStartCommand, calls StopPlaying and then posts the Play notification
        // under id 134.
        PendingIntent pStopIntent = PendingIntent.getService(this, 0,
                stopIntent, 0);

        Intent closeIntent = new Intent(this, PlayerService.class);
        closeIntent.setAction("closenot");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("com.degbads.loveworldradio.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "org.quateto.lw.lwtunes1";
            String channelName = "CeTunes";
            // IMPORTANCE_LOW here against ExecutePauseAction's HIGH; with one shared channel id,
            // only the first creation's importance holds.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            chan.enableLights(true);
            chan.setLightColor(Color.RED);
            chan.setShowBadge(true);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Playing now")
                    .setSmallIcon(R.drawable.celogo)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(
                            Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.ic_media_stop, "Stop",
                            pStopIntent)
                    .addAction(R.drawable.cross, "Close",
                            pcloseIntent).build();

        } else {
            notification = new NotificationCompat.Builder(this)
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Playing now")
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSmallIcon(R.drawable.celogo)
                    .setLargeIcon(
                            Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)

                    .addAction(R.drawable.ic_media_stop, "Stop",
                            pStopIntent)
                    .addAction(R.drawable.cross, "Close",
                            pcloseIntent).build();
        }

        startForeground(101,
                notification);
    }


    @Override
    public void onDestroy() {
        // Clearing the static reference keeps getServiceInstance from returning a destroyed
        // service, and the flag reset makes isServiceRunning read false.
        super.onDestroy();
        isServiceRunning = false;
        service = null;
        Log.i(LOG_TAG, "In onDestroy");

    }

}
