/*
 * Runs the player as a foreground service whose ongoing notification mirrors the playback state.
 * onStartCommand dispatches on the intent's action string. The playback branches call a method on
 * a new Station object, rebuild the same notification with either a Stop or a Play button plus
 * Close, and hand it to startForeground under ID 13. The closing actions leave the foreground
 * state and call stopSelf. The notification buttons are PendingIntents that start this same
 * service with a new action, so a tap re-enters onStartCommand. The static isServiceRunning flag
 * and service reference are set at start and in onCreate and cleared in onDestroy.
 */
package org.quateto.lw.lwtunes.Services;

import android.annotation.SuppressLint;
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
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Station;

public class ChurchPlayerService extends Service {
    /**
     * Set to true by each branch of onStartCommand that posts a notification, and reset to false
     * in onDestroy.
     */
    public static boolean isServiceRunning = false;
    static Intent intent;
    /**
     * Static handle to the live instance, assigned in onCreate and nulled in onDestroy;
     * getServiceInstance reads it.
     */
    static ChurchPlayerService service = null;
    /**
     * title is the content text of each notification built in this class, so a null title leaves
     * that line empty.
     */
    String title, song, name;
    Station musicPlaylist;
    private static final String LOG_TAG = "ForegroundService";
    ArrayList<String> array;
    /**
     * Index from the "position" extra of a play intent, or 0 when that extra is absent.
     */
    int position;
    /**
     * Holds the last notification passed to startForeground, whichever method built it.
     */
    Notification notification;

    @Override
    public void onCreate() {
        super.onCreate();

        musicPlaylist = new Station();
        array = new ArrayList<String>();
        // Publishing this instance lets getServiceInstance return the system-created service
        // rather than a new one.
        service = this;


    }

    /**
     * Returns the running service, which onCreate stores and onDestroy clears; with none running
     * it creates one with new, which has no context.
     */
    public static ChurchPlayerService getServiceInstance() {
        // onCreate never runs on an instance made with new, so its musicPlaylist and array remain
        // null.
        if (service == null) {
            service = new ChurchPlayerService();
        }
        return service;
    }

    /**
     * A "title" extra updates title, even on an intent without an action; an intent without one
     * keeps it. The result is always START_STICKY, so after the process is killed the
     * system restarts the service with a null intent and a fresh instance whose title is null.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        if (intent != null) {
            if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title");
            }
        }
        // A sticky restart delivers no intent
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        // Actions are compared case-sensitively with equals, so "Play" matches no branch and the
        // method only returns START_STICKY.
        if (intent.getAction().equals("play")) {

            song = intent.getStringExtra("link");
            // getStringArrayListExtra returns null when there is no "data" extra, and in that case
            // the list made in onCreate is replaced by null.
            array = intent.getStringArrayListExtra("data");
            position = intent.getIntExtra("position", 0);

        } else if (intent.getAction().equals("Playaction")) {

            // Playaction leaves playback alone and only builds the first notification, with Stop
            // and Close. A tap on its body opens Station; CLEAR_TOP with SINGLE_TOP reuses an
            // existing Station by removing the activities above it rather than stacking a new
            // copy.
            Intent notificationIntent = new Intent(this, Station.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and intent and replaces
            // its extras on each rebuild.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Every button intent targets this same service with its own action, so a tap comes
            // back into onStartCommand; here Close sends "closenot".
            Intent previousIntent = new Intent(this, ChurchPlayerService.class);
            previousIntent.setAction("closenot");

            PendingIntent ppeviousIntent = PendingIntent.getService(this, 1,
                    previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent playIntent = new Intent(this, ChurchPlayerService.class);
            playIntent.setAction("stopnot");

            PendingIntent pplayIntent = PendingIntent.getService(this, 2,
                    playIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent nextIntent = new Intent(this, ChurchPlayerService.class);
            nextIntent.setAction("playnot");

            PendingIntent nnextIntent = PendingIntent.getService(this, 3,
                    nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // This "pausenot" intent backs the Stop button below, and that action leads to the
            // pausenot branch, which shows a Play button.
            Intent nnextIntent2 = new Intent(this, ChurchPlayerService.class);
            nnextIntent2.setAction("pausenot");

            // Request codes 1 to 4 give each service action its own slot, so rebuilding in another
            // branch refreshes the same PendingIntents.
            @SuppressLint("LaunchActivityFromNotification") PendingIntent nnextIntent2pending = PendingIntent.getService(this, 4,
                    nnextIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

            // The launcher icon is decoded and scaled to 128x128 pixels for the large icon on
            // every rebuild.
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);


            isServiceRunning = true;
            // Notification channels exist only from Android 8.0 (API 26); before that the channel
            // ID is ignored and setPriority takes effect instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                // On Android 8+ this LOW importance, not the PRIORITY_MAX set on the builder,
                // decides how the notification shows, so it appears without sound.
                int importance = NotificationManager.IMPORTANCE_LOW;
                String CHANNEL_ID = "org.quateto.lw.lwtunes21221";

                @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, "CeTunes",
                        importance);

                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                // Sets whether notification posted to this channel appears on the lockscreen or not
                mChannel.setShowBadge(true);
                // Public visibility shows the full notification, including its buttons, on a
                // secure lock screen.
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // The channel must exist before startForeground posts to it; re-creating an
                // existing ID on later starts keeps its original importance.
                notificationManager.createNotificationChannel(mChannel);
            }


            // The channel ID passed here must equal CHANNEL_ID above, or on Android 8+ the
            // notification targets a channel that was never created.
            notification = new NotificationCompat.Builder(this, "org.quateto.lw.lwtunes21221")
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Church on Radio")
                    .setSmallIcon(R.drawable.celogo)

                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.pausen, "Stop",
                            nnextIntent2pending).addAction(R.drawable.cross, "Close",
                            ppeviousIntent).build();

            // Posting under ID 13 makes the service foreground; the later branches reuse 13, so
            // their notifications replace this one in place.
            startForeground(13,
                    notification);


        } else if (intent.getAction().equals("playnot")) {

            // Unlike Playaction, this button-driven branch calls StartPlaying on a new Station
            // object before rebuilding the notification.
            new Station().StartPlaying();
            Intent notificationIntent = new Intent(this, Station.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent previousIntent = new Intent(this, ChurchPlayerService.class);
            previousIntent.setAction("closenot");

            PendingIntent ppeviousIntent = PendingIntent.getService(this, 1,
                    previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent playIntent = new Intent(this, ChurchPlayerService.class);
            playIntent.setAction("stopnot");

            PendingIntent pplayIntent = PendingIntent.getService(this, 2,
                    playIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent nextIntent = new Intent(this, ChurchPlayerService.class);
            nextIntent.setAction("playnot");

            PendingIntent nnextIntent = PendingIntent.getService(this, 3,
                    nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent nnextIntent2 = new Intent(this, ChurchPlayerService.class);
            nnextIntent2.setAction("pausenot");

            @SuppressLint("LaunchActivityFromNotification") PendingIntent nnextIntent2pending = PendingIntent.getService(this, 4,
                    nnextIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);


            // Set again on each press, because a new process starts with the static default of
            // false.
            isServiceRunning = true;

            // Unqualified NOTIFICATION_SERVICE is the same constant inherited from Context that
            // the other branches write as Context.NOTIFICATION_SERVICE.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


                int importance = NotificationManager.IMPORTANCE_LOW;
                String CHANNEL_ID = "org.quateto.lw.lwtunes21221";

                @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, "CeTunes",
                        importance);

                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                // Sets whether notification posted to this channel appears on the lockscreen or not
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


                notificationManager.createNotificationChannel(mChannel);
            }


            // Same layout as the Playaction notification, but the Stop button uses the pause1
            // icon; it still sends "pausenot".
            notification = new NotificationCompat.Builder(this, "org.quateto.lw.lwtunes21221")
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Church on Radio")
                    .setSmallIcon(R.drawable.celogo)

                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.pause1, "Stop",
                            nnextIntent2pending).addAction(R.drawable.cross, "Close",
                            ppeviousIntent).build();

            startForeground(13,
                    notification);


        } else if (intent.getAction().equals("pausenot")) {
            // Reached from the Stop button: StopAll runs first, then the notification is rebuilt
            // with Play in place of Stop.
            new Station().StopAll();
            Intent notificationIntent = new Intent(this, Station.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent previousIntent = new Intent(this, ChurchPlayerService.class);
            previousIntent.setAction("closenot");

            PendingIntent ppeviousIntent = PendingIntent.getService(this, 1,
                    previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent playIntent = new Intent(this, ChurchPlayerService.class);
            playIntent.setAction("stopnot");

            PendingIntent pplayIntent = PendingIntent.getService(this, 2,
                    playIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent nextIntent = new Intent(this, ChurchPlayerService.class);
            nextIntent.setAction("playnot");

            PendingIntent nnextIntent = PendingIntent.getService(this, 3,
                    nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent nnextIntent2 = new Intent(this, ChurchPlayerService.class);
            nnextIntent2.setAction("pausenot");

            @SuppressLint("LaunchActivityFromNotification") PendingIntent nnextIntent2pending = PendingIntent.getService(this, 4,
                    nnextIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);


            isServiceRunning = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


                int importance = NotificationManager.IMPORTANCE_LOW;
                String CHANNEL_ID = "org.quateto.lw.lwtunes21221";

                @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, "CeTunes",
                        importance);

                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                // Sets whether notification posted to this channel appears on the lockscreen or not
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(mChannel);
            }


            // The Play button sends "playnot", which closes the Stop/Play loop between the
            // pausenot and playnot branches.
            notification = new NotificationCompat.Builder(this, "org.quateto.lw.lwtunes21221")
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Church on Radio")
                    .setSmallIcon(R.drawable.celogo)
                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.play1, "Play",
                            nnextIntent).addAction(R.drawable.cross, "Close",
                            ppeviousIntent).build();


            // The service stays in the foreground while paused, so the notification remains
            // ongoing and the service keeps running.
            startForeground(13,
                    notification);


        } else if (intent.getAction().equals("stopnot")) {
            // stopnot does the same as pausenot, calling StopAll and showing Play and Close; no
            // button built in onStartCommand sends it, but ExcecutePlayAction's Stop button does.
            new Station().StopAll();
            Intent notificationIntent = new Intent(this, Station.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent previousIntent = new Intent(this, ChurchPlayerService.class);
            previousIntent.setAction("closenot");

            PendingIntent ppeviousIntent = PendingIntent.getService(this, 1,
                    previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent playIntent = new Intent(this, ChurchPlayerService.class);
            playIntent.setAction("stopnot");

            PendingIntent pplayIntent = PendingIntent.getService(this, 2,
                    playIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent nextIntent = new Intent(this, ChurchPlayerService.class);
            nextIntent.setAction("playnot");

            PendingIntent nnextIntent = PendingIntent.getService(this, 3,
                    nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent nnextIntent2 = new Intent(this, ChurchPlayerService.class);
            nnextIntent2.setAction("pausenot");

            @SuppressLint("LaunchActivityFromNotification") PendingIntent nnextIntent2pending = PendingIntent.getService(this, 4,
                    nnextIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);


            isServiceRunning = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_LOW;
                String CHANNEL_ID = "org.quateto.lw.lwtunes21221";

                @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, "CeTunes",
                        importance);

                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                // Sets whether notification posted to this channel appears on the lockscreen or not
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(mChannel);
            }


            notification = new NotificationCompat.Builder(this, "org.quateto.lw.lwtunes21221")
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Church on Radio")
                    .setSmallIcon(R.drawable.celogo)
                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.play1, "Play",
                            nnextIntent).addAction(R.drawable.cross, "Close",
                            ppeviousIntent).build();

            startForeground(13,
                    notification);


        } else if (intent.getAction().equals("closenot")) {
            // Close button: StopPlaying runs, stopForeground(true) also removes the notification,
            // and stopSelf leads to onDestroy clearing the static state.
            new Station().StopPlaying();
            stopForeground(true);
            stopSelf();


        } else if (intent.getAction().equals("stopall")) {
            // Like closenot but with StopAll instead of StopPlaying.
            new Station().StopAll();
            stopForeground(true);
            // stopSelf without a startId stops the service even if newer start requests are still
            // queued.
            stopSelf();

        } else if (intent.getAction().equals("closein")) {

            // closein stops the service without calling any Station method.
            stopForeground(true);
            stopSelf();


        } else if (intent.getAction().equals("playin")) {

            // playin mirrors playnot: StartPlaying first, then a notification with Stop and Close
            // buttons.
            new Station().StartPlaying();
            Intent notificationIntent = new Intent(this, Station.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent previousIntent = new Intent(this, ChurchPlayerService.class);
            previousIntent.setAction("closenot");

            PendingIntent ppeviousIntent = PendingIntent.getService(this, 1,
                    previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent playIntent = new Intent(this, ChurchPlayerService.class);
            playIntent.setAction("stopnot");

            PendingIntent pplayIntent = PendingIntent.getService(this, 2,
                    playIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent nextIntent = new Intent(this, ChurchPlayerService.class);
            nextIntent.setAction("playnot");

            PendingIntent nnextIntent = PendingIntent.getService(this, 3,
                    nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent nnextIntent2 = new Intent(this, ChurchPlayerService.class);
            nnextIntent2.setAction("pausenot");

            @SuppressLint("LaunchActivityFromNotification") PendingIntent nnextIntent2pending = PendingIntent.getService(this, 4,
                    nnextIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);


            isServiceRunning = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_LOW;
                String CHANNEL_ID = "org.quateto.lw.lwtunes21221";

                @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, "CeTunes",
                        importance);

                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                // Sets whether notification posted to this channel appears on the lockscreen or not
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(mChannel);
            }


            notification = new NotificationCompat.Builder(this, "org.quateto.lw.lwtunes21221")
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Church on Radio")
                    .setSmallIcon(R.drawable.celogo)

                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.pause1, "Stop",
                            nnextIntent2pending).addAction(R.drawable.cross, "Close",
                            ppeviousIntent).build();

            // ID 13 again, so switching from a Play-button state to this Stop-button state updates
            // the same notification.
            startForeground(13,
                    notification);


        } else if (intent.getAction().equals("pausein")) {

            // pausein only redraws the notification with a Play button; unlike pausenot, it calls
            // no Station method.
            Intent notificationIntent = new Intent(this, Station.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent previousIntent = new Intent(this, ChurchPlayerService.class);
            previousIntent.setAction("closenot");

            PendingIntent ppeviousIntent = PendingIntent.getService(this, 1,
                    previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent playIntent = new Intent(this, ChurchPlayerService.class);
            playIntent.setAction("stopnot");

            PendingIntent pplayIntent = PendingIntent.getService(this, 2,
                    playIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent nextIntent = new Intent(this, ChurchPlayerService.class);
            nextIntent.setAction("playnot");

            PendingIntent nnextIntent = PendingIntent.getService(this, 3,
                    nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent nnextIntent2 = new Intent(this, ChurchPlayerService.class);
            nnextIntent2.setAction("pausenot");

            @SuppressLint("LaunchActivityFromNotification") PendingIntent nnextIntent2pending = PendingIntent.getService(this, 4,
                    nnextIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);


            isServiceRunning = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_LOW;
                String CHANNEL_ID = "org.quateto.lw.lwtunes21221";

                @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(
                        CHANNEL_ID, "CeTunes",
                        importance);

                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                // Sets whether notification posted to this channel appears on the lockscreen or not
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(mChannel);
            }


            notification = new NotificationCompat.Builder(this, "org.quateto.lw.lwtunes21221")
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Church on Radio")
                    .setSmallIcon(R.drawable.celogo)

                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.play1, "Play",
                            nnextIntent).addAction(R.drawable.cross, "Close",
                            ppeviousIntent).build();

            // Under ID 13 this Play-button notification replaces a Stop-button one posted by
            // playin, playnot or Playaction.
            startForeground(13,
                    notification);

        }

        return START_STICKY;
    }

    /**
     * Builds a paused-state notification whose Play button sends "playnot" and whose Close sends
     * "closenot", and posts it with startForeground; it changes neither playback nor
     * isServiceRunning.
     */
    public void ExecutePauseAction() {

        Log.i(LOG_TAG, "Clicked Pause");


        Intent previousIntent = new Intent(this, ChurchPlayerService.class);
        previousIntent.setAction("playnot");

        // With flags 0, an equal existing PendingIntent is returned as is rather than updated; the
        // action differs from closenot below, so the two don't collide on request code 0.
        final PendingIntent ppeviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent notificationIntent2 = new Intent(this, Station.class);
        notificationIntent2.setAction("com.degbads.loveworldradio.action.main");
        // NEW_TASK with CLEAR_TASK discards the existing task and starts Station as its new root,
        // unlike the CLEAR_TOP flags used in onStartCommand.
        notificationIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(this, 0,
                notificationIntent2, 0);

        Bitmap icon2 = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);


        Intent playIntent2 = new Intent(this, ChurchPlayerService.class);
        playIntent2.setAction("closenot");

        final PendingIntent playIntent22 = PendingIntent.getService(this, 0,
                playIntent2, 0);

        // Same channel definition as onStartCommand, so both paths post to one LOW-importance
        // channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_LOW;
            String CHANNEL_ID = "org.quateto.lw.lwtunes21221";

            @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, "CeTunes",
                    importance);

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // Sets whether notification posted to this channel appears on the lockscreen or not
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(mChannel);
        }


        // Unlike the notifications from onStartCommand, the Play button here uses the platform's
        // ic_media_play icon.
        notification = new NotificationCompat.Builder(this, "org.quateto.lw.lwtunes21221")
                .setContentTitle("CeTunes")
                .setTicker("CeTunes")
                .setContentText(title)
                .setSubText("Church on Radio")
                .setWhen(0)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.celogo)
                .setLargeIcon(Bitmap.createScaledBitmap(icon2, 128, 128, false))
                .setContentIntent(pendingIntent2)
                .setOngoing(true)
                .addAction(android.R.drawable.ic_media_play, "Play",
                        ppeviousIntent).addAction(R.drawable.cross, "Close",
                        playIntent22)
                .build();


        // ID 101 differs from the 13 used in onStartCommand, so this notification does not replace
        // that one by ID.
        startForeground(101,
                notification);

    }

    /**
     * Playing-state counterpart of ExecutePauseAction: Stop sends "stopnot" and Close sends
     * "closenot", posted under ID 101; this builder sets no timestamp or subtext.
     */
    public void ExcecutePlayAction() {

        Log.i(LOG_TAG, "Clicked Play");
        Intent previousIntent = new Intent(this, ChurchPlayerService.class);
        previousIntent.setAction("stopnot");

        final PendingIntent ppeviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);


        Intent playIntent2 = new Intent(this, ChurchPlayerService.class);
        playIntent2.setAction("closenot");

        // Shares request code 0 with the Stop PendingIntent above; the two stay separate because
        // their actions differ.
        final PendingIntent playIntent22 = PendingIntent.getService(this, 0,
                playIntent2, 0);

        Intent notificationIntent2 = new Intent(this, Station.class);
        notificationIntent2.setAction("com.degbads.loveworldradio.action.main");
        notificationIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(this, 0,
                notificationIntent2, 0);

        Bitmap icon2 = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_LOW;
            String CHANNEL_ID = "org.quateto.lw.lwtunes21221";

            @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, "CeTunes",
                    importance);

            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // Sets whether notification posted to this channel appears on the lockscreen or not
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(mChannel);
        }


        notification = new NotificationCompat.Builder(this, "org.quateto.lw.lwtunes21221")
                .setContentTitle("CeTunes")
                .setTicker("CeTunes")
                .setContentText(title)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.celogo)
                .setLargeIcon(Bitmap.createScaledBitmap(icon2, 128, 128, false))
                .setContentIntent(pendingIntent2)
                .setOngoing(true)
                .addAction(R.drawable.ic_media_stop, "Stop",
                        ppeviousIntent).addAction(R.drawable.cross, "Close",
                        playIntent22)
                .build();


        // Calling startForeground again with 101 replaces whatever ExecutePauseAction posted under
        // the same ID.
        startForeground(101,
                notification);

    }


    /**
     * Clears the static state, so isServiceRunning reads false and getServiceInstance no longer
     * returns this stopped instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        isServiceRunning = false;
        service = null;
        Log.i(LOG_TAG, "In onDestroy");
    }


    /**
     * A null binder gives bindService callers no interface, so the service is driven only by start
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }


}
