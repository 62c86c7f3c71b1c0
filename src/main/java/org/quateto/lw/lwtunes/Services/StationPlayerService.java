/*
 * Runs as a started Android service that keeps a foreground notification for radio playback and
 * turns that notification's buttons back into start intents for itself. onStartCommand first
 * refreshes the stored title from any non-null intent, then dispatches on the action string.
 * "play" only records the link, list and position extras. Several other actions rebuild and repost
 * the notification with either a Stop or a Play button plus Close, some of them after calling a
 * playback method on a newly constructed MainNew, while "closenot", "stopall" and "closein" drop
 * foreground state and stop the service. The static service and isServiceRunning fields are shared
 * with other code: onCreate stores the instance, the notification-posting paths set the flag, and
 * onDestroy clears both.
 */
package org.quateto.lw.lwtunes.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import org.quateto.lw.lwtunes.MainNew;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Station;

public class StationPlayerService extends Service {

    /**
     * Tag for the Log.i calls in the two Execute methods and in onDestroy.
     */
    private static final String LOG_TAG = "ForegroundService";
    static Intent intent;
    /**
     * Holds the instance the system created: onCreate stores it, onDestroy sets it back to null,
     * and getServiceInstance reads it.
     */
    static StationPlayerService service;
    /**
     * Every branch that posts a foreground notification sets this to true, and only onDestroy sets
     * it to false; the close branches rely on stopSelf leading to onDestroy. Being public and
     * static, it can be read without a reference to the service.
     */
    public static boolean isServiceRunning = false;
    /**
     * The notification last built; each posting path overwrites it just before calling
     * startForeground.
     */
    Notification notification;
    MainNew musicPlaylist;
    /**
     * title becomes the notification's content text and keeps its value across start intents;
     * onStartCommand decides when it changes.
     */
    String title, name;
    /**
     * onCreate makes this an empty list, so it is non-null before the first "play" action; a
     * "play" intent without a "data" extra replaces it with null.
     */
    ArrayList<String> array;
    /**
     * Taken from the "position" extra of a "play" intent, defaulting to 0 when the extra is
     * absent.
     */
    int position;
    /**
     * Taken from the "link" extra of a "play" intent; null when that extra is absent.
     */
    String song;

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate once per service instance, before the first onStartCommand, so
        // these fields exist before any intent is handled.
        musicPlaylist = new MainNew();
        array = new ArrayList<>();
        // Publishing the system-created instance here lets getServiceInstance return it instead of
        // building a new object.
        service = this;
    }
    /**
     * Returns the running service, which onCreate stores and onDestroy clears; with none running
     * it creates one with new, which has no context.
     */
    public static StationPlayerService getServiceInstance(){
        if(service==null){
            service = new StationPlayerService();
        }
        return  service;
    }

    /**
     * Android creates services through a public no-argument constructor, so this one must stay.
     */
    public StationPlayerService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The title refresh runs for every non-null intent, whether or not it carries an action,
        // and always before the action dispatch below.
        if(intent!=null){

            // The notification intents built below carry no extras, so tapping Play or Stop keeps
            // the current title; an empty string until a sender supplies one.
            if(intent.hasExtra("title")){
                title = intent.getStringExtra("title");
            }else if(title == null){
                title = "";
            }
        }

        // When the system restarts a sticky service with no pending start, the intent is null.
        // Returning START_STICKY here keeps that restart behaviour and skips the dispatch, which
        // would fail on a null action.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }

        // Example: action "play" with link L, data [a, b] and no position gives song = L, array =
        // [a, b] and position = 0. No notification is posted and isServiceRunning is left
        // unchanged.
        if (intent.getAction().equals("play")) {
            song = intent.getStringExtra("link");
            array = intent.getStringArrayListExtra("data");
            position = intent.getIntExtra("position",0);

        } else if (intent.getAction().equals("Playaction")) {

            // Tapping the notification body opens MainNew. SINGLE_TOP with CLEAR_TOP brings an
            // existing instance to the front and removes activities above it, rather than stacking
            // a new copy.
            Intent intent1 = new Intent(this, MainNew.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request codes 0 to 4 keep the five PendingIntents apart. With FLAG_UPDATE_CURRENT,
            // rebuilding them on each start reuses any matching PendingIntent and updates its
            // extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent closeintent = new Intent(this,StationPlayerService.class);
            closeintent.setAction("closenot");
            // The Close button sends "closenot" back to this service, which re-enters
            // onStartCommand and stops it.
            PendingIntent closepending = PendingIntent.getService(this,1,closeintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Stopintent = new Intent(this,StationPlayerService.class);
            Stopintent.setAction("stopnot");
            PendingIntent stopnotpending = PendingIntent.getService(this,2,Stopintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Playintent = new Intent(this,StationPlayerService.class);
            Playintent.setAction("playnot");
            PendingIntent Playpending = PendingIntent.getService(this,3,Playintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Pauseintent = new Intent(this,StationPlayerService.class);
            Pauseintent.setAction("pausenot");
            // "pausenot" is the action the Stop button below sends, so a tap moves the
            // notification to its Play state.
            PendingIntent pausenotpending = PendingIntent.getService(this,4,Pauseintent,PendingIntent.FLAG_UPDATE_CURRENT);
            // The launcher icon is decoded on each post and scaled to 128 by 128 pixels for the
            // large icon.
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            // Set before startForeground, so the flag already reads true while the notification is
            // being posted.
            isServiceRunning = true;

            // The builder must use the same id as the channel created below; on versions before O,
            // NotificationCompat ignores the channel id.
            String channelId = "org.quateto.lw.lwtunes2";
            // Notification channels exist only from API 26 (O). Creating a channel whose id
            // already exists does not reset the user's settings for it, so repeating this on every
            // post is harmless.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String id = "org.quateto.lw.lwtunes2";
                CharSequence name = "CeTunes";
                // On O and later the channel's low importance governs sound and intrusion, so the
                // PRIORITY_MAX set on the builder only takes effect on older versions.
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);

            }

            // setOngoing keeps the user from swiping the notification away. Its content text is
            // the stored title, so it shows whatever the most recent titled intent carried, or an
            // empty string.
            notification = new NotificationCompat.Builder(this,channelId)
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Radio Station")
                    .setSmallIcon(R.drawable.celogo)
                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.pausen, "Stop",
                            pausenotpending)
                    .addAction(R.drawable.cross, "Close",closepending)
                    .build();
            // Every branch in onStartCommand posts under id 13, so each post replaces the one
            // notification in place instead of adding another. The two Execute methods use id 101
            // instead.
            startForeground(13, notification);
        }else if(intent.getAction().equals("playnot")){
            // "playnot" comes from the Play buttons posted by "pausenot", "stopnot", "pausein" and
            // ExecutePauseAction. It calls StartPlaying on a fresh MainNew, then reposts with Stop
            // and Close.
            MainNew musicplayer = new MainNew();
            musicplayer.StartPlaying();
            Intent intent1 = new Intent(this, MainNew.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent closeintent = new Intent(this,StationPlayerService.class);
            closeintent.setAction("closenot");
            PendingIntent closepending = PendingIntent.getService(this,1,closeintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Stopintent = new Intent(this,StationPlayerService.class);
            Stopintent.setAction("stopnot");
            PendingIntent stopnotpending = PendingIntent.getService(this,2,Stopintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Playintent = new Intent(this,StationPlayerService.class);
            Playintent.setAction("playnot");
            PendingIntent Playpending = PendingIntent.getService(this,3,Playintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Pauseintent = new Intent(this,StationPlayerService.class);
            Pauseintent.setAction("pausenot");
            PendingIntent pausenotpending = PendingIntent.getService(this,4,Pauseintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            isServiceRunning = true;

            String channelId = "org.quateto.lw.lwtunes2";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String id = "org.quateto.lw.lwtunes2";
                CharSequence name = "CeTunes";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);

            }

            notification = new NotificationCompat.Builder(this,channelId)

                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Radio Station")
                    .setSmallIcon(R.drawable.celogo)
                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.pause1, "Stop",
                            pausenotpending)
                    .addAction(R.drawable.cross, "Close",closepending)
                    .build();
            startForeground(13, notification);
        }
        else if(intent.getAction().equals("pausenot")) {

            // "pausenot" calls StopAll on a fresh MainNew and then reposts the notification with a
            // Play button in place of Stop.
            MainNew musicplayer = new MainNew();
            musicplayer.StopAll();
            Intent intent1 = new Intent(this, MainNew.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent closeintent = new Intent(this,StationPlayerService.class);
            closeintent.setAction("closenot");
            PendingIntent closepending = PendingIntent.getService(this,1,closeintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Stopintent = new Intent(this,StationPlayerService.class);
            Stopintent.setAction("stopnot");
            PendingIntent stopnotpending = PendingIntent.getService(this,2,Stopintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Playintent = new Intent(this,StationPlayerService.class);
            Playintent.setAction("playnot");
            PendingIntent Playpending = PendingIntent.getService(this,3,Playintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Pauseintent = new Intent(this,StationPlayerService.class);
            Pauseintent.setAction("pausenot");
            PendingIntent pausenotpending = PendingIntent.getService(this,4,Pauseintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            isServiceRunning = true;

            String channelId = "org.quateto.lw.lwtunes2";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String id = "org.quateto.lw.lwtunes2";
                CharSequence name = "CeTunes";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);

            }

            notification = new NotificationCompat.Builder(this,channelId)

                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Radio Station")
                    .setSmallIcon(R.drawable.celogo)
                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.play1, "Play", Playpending)
                    .addAction(R.drawable.cross, "Close",closepending)
                    .build();

            // The same id 13 replaces the Stop version of the notification with this Play version.
            startForeground(13, notification);

        }else if(intent.getAction().equals("stopnot")) {
            // "stopnot" is sent by the Stop button that ExcecutePlayAction posts. In the code here
            // it behaves the same as "pausenot": it calls StopAll and reposts with Play and Close.
            MainNew musicplayer = new MainNew();
            musicplayer.StopAll();

            Intent intent1 = new Intent(this, MainNew.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent closeintent = new Intent(this,StationPlayerService.class);
            closeintent.setAction("closenot");
            PendingIntent closepending = PendingIntent.getService(this,1,closeintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Stopintent = new Intent(this,StationPlayerService.class);
            Stopintent.setAction("stopnot");
            PendingIntent stopnotpending = PendingIntent.getService(this,2,Stopintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Playintent = new Intent(this,StationPlayerService.class);
            Playintent.setAction("playnot");
            PendingIntent Playpending = PendingIntent.getService(this,3,Playintent,PendingIntent.FLAG_UPDATE_CURRENT);

            Intent Pauseintent = new Intent(this,StationPlayerService.class);
            Pauseintent.setAction("pausenot");
            PendingIntent pausenotpending = PendingIntent.getService(this,4,Pauseintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            isServiceRunning = true;

            String channelId = "org.quateto.lw.lwtunes2";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String id = "org.quateto.lw.lwtunes2";
                CharSequence name = "CeTunes";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);

            }

            notification = new NotificationCompat.Builder(this,channelId)

                    .setContentTitle("CeTunes")  .setTicker("CeTunes")
                    .setContentText(title).setSubText("Radio Station")
                    .setSmallIcon(R.drawable.celogo)
                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.play1, "Play", Playpending)
                    .addAction(R.drawable.cross, "Close",closepending)
                    .build();

            startForeground(13, notification);

        }else if(intent.getAction().equals("closenot")){
            // "closenot" comes from every Close button. It calls StopPlaying rather than StopAll.
            // stopForeground(true) removes the notification, and stopSelf ends the service, which
            // leads to onDestroy clearing the static state.
            MainNew musicplayer = new MainNew();
            musicplayer.StopPlaying();
            stopForeground(true);
            stopSelf();

        } else if(intent.getAction().equals("stopall")){
            // "stopall" ends the service the same way as "closenot" but calls StopAll on the fresh
            // MainNew instead of StopPlaying.
            MainNew musicplayer = new MainNew();
            musicplayer.StopAll();
            stopForeground(true);
            stopSelf();

        }else if(intent.getAction().equals("closein")){
            // "closein" removes the notification and stops the service without calling any MainNew
            // method.
            stopForeground(true);
            stopSelf();
        }else if(intent.getAction().equals("playin")){
            // In the code here "playin" matches "playnot": it calls StartPlaying and then posts
            // the Stop and Close notification under id 13.
            MainNew musicplayer = new MainNew();
            musicplayer.StartPlaying();
            Intent intent1 = new Intent(this, MainNew.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent closeintent = new Intent(this,StationPlayerService.class);
            closeintent.setAction("closenot");
            PendingIntent closepending = PendingIntent.getService(this,1,closeintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Stopintent = new Intent(this,StationPlayerService.class);
            Stopintent.setAction("stopnot");
            PendingIntent stopnotpending = PendingIntent.getService(this,2,Stopintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Playintent = new Intent(this,StationPlayerService.class);
            Playintent.setAction("playnot");
            PendingIntent Playpending = PendingIntent.getService(this,3,Playintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Pauseintent = new Intent(this,StationPlayerService.class);
            Pauseintent.setAction("pausenot");
            PendingIntent pausenotpending = PendingIntent.getService(this,4,Pauseintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            isServiceRunning = true;

            String channelId = "org.quateto.lw.lwtunes2";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String id = "org.quateto.lw.lwtunes2";
                CharSequence name = "CeTunes";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);

            }

            notification = new NotificationCompat.Builder(this,channelId)
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Radio Station")
                    .setSmallIcon(R.drawable.celogo)
                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.pause1, "Stop",
                            pausenotpending)
                    .addAction(R.drawable.cross, "Close",closepending)
                    .build();
            startForeground(13, notification);
        }

        else if(intent.getAction().equals("pausein")){
            // "pausein" posts the Play and Close notification without calling any MainNew method,
            // so playback is left as it was.
            Intent intent1 = new Intent(this, MainNew.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent closeintent = new Intent(this,StationPlayerService.class);
            closeintent.setAction("closenot");
            PendingIntent closepending = PendingIntent.getService(this,1,closeintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Stopintent = new Intent(this,StationPlayerService.class);
            Stopintent.setAction("stopnot");
            PendingIntent stopnotpending = PendingIntent.getService(this,2,Stopintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Playintent = new Intent(this,StationPlayerService.class);
            Playintent.setAction("playnot");
            PendingIntent Playpending = PendingIntent.getService(this,3,Playintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Intent Pauseintent = new Intent(this,StationPlayerService.class);
            Pauseintent.setAction("pausenot");
            PendingIntent pausenotpending = PendingIntent.getService(this,4,Pauseintent,PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            isServiceRunning = true;

            String channelId = "org.quateto.lw.lwtunes2";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String id = "org.quateto.lw.lwtunes2";
                CharSequence name = "CeTunes";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);

            }

            notification = new NotificationCompat.Builder(this,channelId)
                    .setContentTitle("CeTunes")
                    .setTicker("CeTunes")
                    .setContentText(title)
                    .setSubText("Radio Station")
                    .setSmallIcon(R.drawable.celogo)
                    .setAutoCancel(true)
                    .setWhen(0)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .addAction(R.drawable.play1, "Play",
                            Playpending)
                    .addAction(R.drawable.cross, "Close",closepending)
                    .build();
            startForeground(13, notification);
        }


        // Every path returns START_STICKY, including those that called stopSelf. An explicitly
        // stopped service is not restarted by that return value.
        return START_STICKY;
    }


    /**
     * Posts a foreground notification with Play and Close buttons under id 101. It keeps the title
     * as last set and does not touch playback.
     */
    public void ExecutePauseAction() {
        Log.i(LOG_TAG, "Clicked Pause");
        Intent playIntent = new Intent(this, StationPlayerService.class);
        playIntent.setAction("playnot");
        // Both service PendingIntents in this method use request code 0 and no flags. They stay
        // distinct because their actions ("playnot" and "closenot") differ, and intent matching
        // includes the action.
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);
        // The body tap opens the Station activity. NEW_TASK with CLEAR_TASK starts it in a cleared
        // task, unlike the MainNew intent used in onStartCommand.
        Intent notificationIntent = new Intent(this, Station.class);
        notificationIntent.setAction("com.example.loveworldradio.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        Intent closeintent = new Intent(this,StationPlayerService.class);
        closeintent.setAction("closenot");
        PendingIntent pcloseIntent = PendingIntent.getService(this,0,closeintent,0);

        // The channel setup matches onStartCommand, so this notification shares the channel id and
        // the channel's settings.
        String channelId = "org.quateto.lw.lwtunes2";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String id = "org.quateto.lw.lwtunes2";
            CharSequence name = "CeTunes";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);

        }

        notification = new NotificationCompat.Builder(this,channelId)

                .setContentTitle("CeTunes")
                .setTicker("CeTunes")
                .setContentText(title)
                .setSubText("Radio Station")
                .setWhen(0)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.celogo)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .addAction(android.R.drawable.ic_media_play, "Play",
                        pplayIntent)
                .addAction(R.drawable.cross, "Close",pcloseIntent)
                .build();
        // Id 101 differs from the 13 used in onStartCommand, so the notification posted here is
        // tracked under its own id.
        startForeground(101, notification);
    }

    /**
     * Posts a foreground notification with Stop and Close buttons under id 101. Its Stop button
     * sends "stopnot", whose branch calls StopAll and reposts under id 13. Like
     * ExecutePauseAction, it neither starts playback nor sets isServiceRunning, and unlike it, it
     * sets no subtext or when value.
     */
    public void ExcecutePlayAction() {
        Log.i(LOG_TAG, "Clicked Play");
        Intent stopIntent = new Intent(this, StationPlayerService.class);
        stopIntent.setAction("stopnot");
        // Request code 0 is shared with the Close PendingIntent below; the different actions
        // ("stopnot" and "closenot") keep the two apart.
        PendingIntent pstopIntent = PendingIntent.getService(this, 0,
                stopIntent, 0);
        Intent closeintent = new Intent(this,StationPlayerService.class);
        closeintent.setAction("closenot");
        PendingIntent pcloseIntent = PendingIntent.getService(this,0,closeintent,0);
        // The body tap opens Station in a cleared task, matching ExecutePauseAction rather than
        // the MainNew intent used in onStartCommand.
        Intent notificationIntent = new Intent(this, Station.class);
        notificationIntent.setAction("com.example.loveworldradio.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);


        String channelId = "org.quateto.lw.lwtunes2";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String id = "org.quateto.lw.lwtunes2";
            CharSequence name = "CeTunes";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);

        }

        notification = new NotificationCompat.Builder(this,channelId)

                .setContentTitle("CeTunes")
                .setTicker("CeTunes")
                .setContentText(title)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.celogo)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .addAction(R.drawable.ic_media_stop, "Stop",
                        pstopIntent)
                .addAction(R.drawable.cross,"Close",pcloseIntent)
                .build();
        // Posting under id 101 replaces any notification ExecutePauseAction left under that id, so
        // the two methods switch the same notification between its Play and Stop states.
        startForeground(101, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag here is the only way it returns to false, so any close path must
        // reach onDestroy through stopSelf.
        isServiceRunning = false;
        // Clearing the reference stops getServiceInstance from handing out a destroyed instance;
        // the next call creates a new object instead.
        service = null;
        Log.i(LOG_TAG, "In onDestroy");
    }

    /**
     * Returning null means bindService callers get no binder, so the service is driven only
     * through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }
}
