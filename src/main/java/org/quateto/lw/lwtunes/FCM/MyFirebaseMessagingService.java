/*
 * Receives Firebase Cloud Messaging pushes and turns each one that carries a notification payload
 * into a local notification. onMessageReceived takes the title and body from the payload and
 * passes them to showNotification2. showNotification2 ensures a high-importance channel exists and
 * builds a notification whose tap opens MainActivity with fixed extras. It then plays a bundled
 * raw sound, vibrates and posts the result under one fixed ID. onNewToken only logs the
 * registration token it receives.
 */
package org.quateto.lw.lwtunes.FCM;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.quateto.lw.lwtunes.MainActivity;
import org.quateto.lw.lwtunes.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    Ringtone ringtone;
    private static final String TAG = "MyGcmListenerService";
    Vibrator mVibrator;
    Context context;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Every field comes from getNotification(); a data-only message has none and shows nothing.
        if (message.getNotification() == null) {
            return;
        }
        String ico = message.getNotification().getIcon();
        String title = message.getNotification().getTitle();
        String body = message.getNotification().getBody();
        String sound = message.getNotification().getSound();
        // Read from the data map, which sits alongside the notification payload; an absent key
        // yields null and id stays 0.
        Object rawId = message.getData().get("id");
        String link = message.getData().get("link");
        int id = 0;

        if (rawId != null) {
            // A value that is not a decimal integer, such as "abc", or one beyond the int range
            // makes Integer.valueOf throw NumberFormatException here, so no notification is shown
            // for that message.
            id = Integer.valueOf(rawId.toString());
        }

        // Title or body is null when the payload omits it, and the builder then shows no text for
        // that field.
        showNotification2(getApplicationContext(), title, body, link);

    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d("TOKENFIREBASE", s);
    }



    public void showNotification2(Context context, String title, String body, String link) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        String NOTIFICATION_CHANNEL_ID = "channel-0144443";
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // On Android 8+ the channel decides importance, not setPriority; calling
            // createNotificationChannel again with an existing ID keeps the importance it was
            // first created with.
            @SuppressLint("WrongConstant") NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel Name3233", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }


        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentText(body);

        // Set the pendingintent to builder
        Intent resultIntent = new Intent(getApplicationContext(),
                MainActivity.class);
        // These extras are fixed strings, not taken from the message, so every MainActivity opened
        // from here sees noti=yes and empty tty, uuid and uid.
        resultIntent.putExtra("noti", "yes");
        resultIntent.putExtra("tty", "");
        resultIntent.putExtra("uuid", "");
        resultIntent.putExtra("uid", "");


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);

        stackBuilder.addParentStack(MainActivity.class);


        // Request code 0 with FLAG_UPDATE_CURRENT makes a later message update the existing
        // PendingIntent's extras instead of creating a second one.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(
                resultPendingIntent
        );

        // Play the custom notification sound
        ringtone = RingtoneManager.getRingtone(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/definite2"));
        // The sound plays directly from the service, on top of any sound the channel itself makes
        // for the notification.
        ringtone.play();


        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);




        // Vibrates for 200 milliseconds at once, separately from the default vibration requested
        // from the builder.
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mVibrator.vibrate(200);


        // The fixed ID 243 means each new message replaces the previous notification from this
        // service instead of stacking beside it.
        notificationManager.notify(243, builder.build());
    }


}
