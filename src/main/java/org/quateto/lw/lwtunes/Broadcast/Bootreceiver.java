/*
 * Starts three background services, StationsService, NotificationService and
 * StationNotificationService, when a broadcast reaches this receiver.
 */
package org.quateto.lw.lwtunes.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.quateto.lw.lwtunes.Services.NotificationService;
import org.quateto.lw.lwtunes.Services.StationNotificationService;
import org.quateto.lw.lwtunes.Services.StationsService;

public class Bootreceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent pushIntent = new Intent(context, StationsService .class);
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(pushIntent);

        Intent notificationIntent = new Intent(context, NotificationService.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(notificationIntent);

        Intent stationNotificationIntent = new Intent(context, StationNotificationService.class);
        stationNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(stationNotificationIntent);
    }
}
