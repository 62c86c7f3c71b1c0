/*
 * Robolectric tests for the polling services, the receivers and push messages, run against the
 * backend from TestBackend.server(). Each test starts a service through Robolectric. It then waits
 * with TestBackend.waitFor for request counts on the server, rows in DataSql or posted
 * notifications. Finally it checks what the ShadowNotificationManager recorded, the "LWG"
 * preferences or the tables. The helpers read the opened activity and back stack from a
 * notification's PendingIntent, a channel's sound, Volley's dispatcher threads and a null-safe
 * cursor count.
 */
package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import backend.StandInServer;

import com.android.volley.NetworkDispatcher;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quateto.lw.lwtunes.Broadcast.CallReceiver;
import org.quateto.lw.lwtunes.FCM.MyFirebaseMessagingService;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.ChurchService;
import org.quateto.lw.lwtunes.Services.EventService;
import org.quateto.lw.lwtunes.Services.MyProgramsService;
import org.quateto.lw.lwtunes.Services.NotificationService;
import org.quateto.lw.lwtunes.Services.StationNotificationService;
import org.quateto.lw.lwtunes.Services.StationsService;
import org.quateto.lw.lwtunes.Services.StationsService2;
import org.quateto.lw.lwtunes.Services.SubscriptionService;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Issue 9: the polling services and their notifications, the services MainActivity starts, the boot
 * and call receivers, and push messages, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * A station uid: the subscription key is this value plus "sub", and the station notification
     * must carry it as its "uid" extra.
     */
    private static final String LOVEWORLD = "59c13800930b7aigw724mcylk"; // seed station, username loveworldradio
    /**
     * The server counts requests per script name, optionally filtered by an argument; the tests
     * compare those counts before and after starting services.
     */
    private final StandInServer server = TestBackend.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences lwg = app.getSharedPreferences("LWG", Context.MODE_PRIVATE);
    /**
     * The shadow records every posted notification, so size() is the number posted so far.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** The host's part: ShadowMediaPlayer plays only sources it knows, here the raw notification sounds. */
    @Before
    public void rawSoundsArePlayable() {
        // Runs before each test. Each raw sound is registered with duration 100 and preparation
        // delay 0, so a service playing it gets a playable source.
        for (String sound : new String[] {"definite2", "cheerful"}) {
            Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/raw/" + sound);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    @Test
    public void notificationServicePostsEachItemOnceOpeningMainActivityAtItsPosition() {
        // Taken before the service starts, so the later wait compares against this baseline rather
        // than zero.
        int fetches = server.count("j_notification");
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        // Waits for both notifications and for the view request naming notif_2, so posting and
        // reporting have both finished.
        TestBackend.waitFor("both seed notifications", () -> notifications.size() == 2
                && server.count("cetunes_notification_view_con", "notif_2") > 0);
        List<String> channels = new ArrayList<>();
        for (Notification n : notifications.getAllNotifications()) channels.add(n.getChannelId());
        assertTrue(channels.contains("org.quateto.lw.lwtunes21"));   // "News": sound
        assertTrue(channels.contains("org.quateto.lw.lwtunes22"));   // "NewRelease", mode mute: silent
        // A null sound means the channel is silent.
        assertNull(channelSound("org.quateto.lw.lwtunes22"));
        Intent opens = top(notifications.getAllNotifications().get(0));
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // Each notification opens MainActivity at its own item: position 1 on channel 21 and 2 on
        // the other.
        for (Notification each : notifications.getAllNotifications()) {   // each its own: News 1, NewRelease 2
            assertEquals(each.getChannelId().equals("org.quateto.lw.lwtunes21") ? 1 : 2, top(each).getIntExtra("position", -1));
        }
        // A posted item is marked in the preferences under its id, and that mark is what stops it
        // being posted again.
        assertEquals("set", lwg.getString("notif_1", ""));

        lwg.edit().remove("NotificationExp").commit();               // the hour is over: it polls again
        service.startCommand(0, 2);
        // fetches + 2 means both the first poll and this second one reached the server.
        TestBackend.waitFor("second poll", () -> server.count("j_notification") >= fetches + 2);
        TestBackend.idle(300);
        // Still two notifications and one view request for notif_1, so already-marked items are
        // not posted again on the second poll.
        assertEquals(2, notifications.size());
        assertEquals(1, server.count("cetunes_notification_view_con", "notif_1"));
    }

    @Test
    public void stationNotificationServicePostsOnlyForSubscribedStationsAndOpensStation() {
        // The station table is filled first, because only a station known to the table can be
        // matched to a subscription.
        Robolectric.buildService(StationsService2.class).create().startCommand(0, 1);
        TestBackend.waitFor("stations saved", () -> count(new DataSql(app).getStationByUsername("loveworldradio")) > 0);
        int fetches = server.count("j_sm_notification");
        ServiceController<StationNotificationService> service =
                Robolectric.buildService(StationNotificationService.class).create().startCommand(0, 1);
        TestBackend.waitFor("poll", () -> server.count("j_sm_notification") >= fetches + 1);
        TestBackend.idle(300);
        assertEquals("not subscribed: nothing posted", 0, notifications.size());

        // Subscribing means putting "yes" under the station uid plus "sub"; clearing
        // NotificationExp2 lets this start command poll again.
        lwg.edit().putString(LOVEWORLD + "sub", "yes").remove("NotificationExp2").commit();
        service.startCommand(0, 2);
        TestBackend.waitFor("station notification", () -> notifications.size() == 1
                && server.count("sm_notification_view_con", "smnotif_1") == 1);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("org.quateto.lw.lwtunes23", n.getChannelId());
        Intent opens = top(n);
        assertEquals(Station.class.getName(), opens.getComponent().getClassName());
        assertEquals(LOVEWORLD, opens.getStringExtra("uid"));
        // The tap opens Station with the uid extra and the username in "uuid".
        assertEquals("loveworldradio", opens.getStringExtra("uuid"));

        lwg.edit().remove("NotificationExp2").commit();
        service.startCommand(0, 3);
        TestBackend.waitFor("third poll", () -> server.count("j_sm_notification") >= fetches + 3);
        TestBackend.idle(300);
        // After the third poll the count is still one, so the station item is not reposted.
        assertEquals(1, notifications.size());
    }

    /**
     * Issue 15: each station notification's tap opens its own station. Issue 21: the muted one
     * (lwfrancais) too, with its stream and the main screen beneath, on a channel without sound.
     */
    @Test
    public void eachStationNotificationTapOpensItsOwnStation() {
        Robolectric.buildService(StationsService2.class).create().startCommand(0, 1);
        // The harvestyoruba row is awaited as the sign that StationsService2 has saved all
        // stations.
        TestBackend.waitFor("stations saved", () -> count(new DataSql(app).getStationByUsername("harvestyoruba")) > 0);
        // Three stations are subscribed, so three notifications are expected.
        lwg.edit().putString("st_pt_grace" + "sub", "yes").putString("st_pt_harvest" + "sub", "yes")
                .putString("st_lw_french" + "sub", "yes").commit();
        Robolectric.buildService(StationNotificationService.class).create().startCommand(0, 1);
        TestBackend.waitFor("three station notifications", () -> notifications.size() == 3);
        for (Notification n : notifications.getAllNotifications()) {
            // The sub text shown on each notification must equal the "station" extra of the intent
            // its tap opens.
            assertEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)), top(n).getStringExtra("station"));
            // The audio extra is built from the server base, "media/", the station username and
            // ".mp3".
            assertEquals(server.base() + "media/" + top(n).getStringExtra("uuid") + ".mp3", top(n).getStringExtra("audio"));
            Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
            // The entry just below the top of the back stack is MainActivity, so going back from
            // the station lands on the main screen.
            assertEquals(MainActivity.class.getName(), stack[stack.length - 2].getComponent().getClassName());
        }
        assertNull(channelSound("org.quateto.lw.lwtunes24"));
    }

    @Test
    public void subscriptionServiceMarksTheUsersStations() {
        lwg.edit().putString("email", "listener@example.com").commit();
        // The singleton is created first so that its dispatcher threads exist before the service
        // starts.
        VolleySingleton.getsInstance();                                  // the app's one queue and its threads
        List<Thread> dispatchers = dispatchers();
        Robolectric.buildService(SubscriptionService.class).create().startCommand(0, 1);
        // Every dispatcher alive after the service starts was alive before it, so the service uses
        // the shared queue and not a new one.
        assertTrue("no queue of its own", dispatchers.containsAll(dispatchers()));
        TestBackend.waitFor("subscription", () -> "yes".equals(lwg.getString(LOVEWORLD + "sub", "")));
        assertEquals("yes", lwg.getString("subscriptions", ""));
        // A station the user is not subscribed to keeps an empty mark.
        assertEquals("", lwg.getString("st_en_beats" + "sub", ""));
    }

    @Test
    public void eventServiceFillsTheEventsTable() {
        Robolectric.buildService(EventService.class).create().startCommand(0, 1);
        // The events feed has four rows, and an empty filter lists all of them.
        TestBackend.waitFor("events", () -> count(new DataSql(app).getEvents("")) == 4);
    }

    @Test
    public void churchServiceFillsTheChurchTable() {
        Robolectric.buildService(ChurchService.class).create().startCommand(0, 1);
        TestBackend.waitFor("church", () -> count(new DataSql(app).getChurchByUsername("gracechapel")) == 1);
        Cursor c = new DataSql(app).getChurchByUsername("gracechapel");
        c.moveToFirst();
        // Column 2 of a church row is its display name.
        assertEquals("Grace Chapel Radio", c.getString(2));
        assertEquals(0, new DataSql(app).getChurch("Gospel").getCount());   // the feed gives no church a type
    }

    /** The sub-category and video-list caches store their rows and list them by parent. */
    @Test
    public void subCategoryAndVideoListTablesStoreAndListTheirRows() {
        // A single map with uid, puid and title is written to both tables; each must then list one
        // row under parent p1.
        DataSql db = new DataSql(app);
        HashMap<String, String> row = new HashMap<>();
        row.put("uid", "v1");
        row.put("puid", "p1");
        row.put("title", "Sunday Service");
        db.updatetSubCag(row);
        db.updatetVideoList(row);
        assertEquals(1, count(db.getSubCag("p1")));
        assertEquals(1, count(db.getVideoList("p1")));
    }

    @Test
    public void myProgramsServiceFillsProgramsAndEpisodesWithTheirArtist() {
        Robolectric.buildService(MyProgramsService.class).create().startCommand(0, 1);
        DataSql db = new DataSql(app);
        // Two programs, and two episodes under prog_faith_talks.
        TestBackend.waitFor("programs", () -> count(db.getPrograms()) == 2 && count(db.getProgramsList("prog_faith_talks")) == 2);
        Cursor episodes = db.getProgramsList("prog_faith_talks");
        episodes.moveToFirst();
        // Column 3 of an episode row holds the artist name copied from its program.
        assertEquals("Pastor Ade", episodes.getString(3));           // ArtistName
    }

    /**
     * PENDING THE LEAD'S CHANGE: fails until MainActivity.onCreate starts these four services (the
     * startService lines are in the issue 9 report; MainActivity is the lead's file).
     */
    @Test
    public void mainActivityStartsTheBackgroundServicesOnStart() {
        // setup() runs onCreate through onResume; the loop then drains every service start the
        // shadow application recorded.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        for (Class<?> s : new Class<?>[] {SubscriptionService.class, EventService.class, ChurchService.class,
                MyProgramsService.class}) {
            assertTrue(s.getSimpleName() + " not started: " + started, started.contains(s.getName()));
        }
    }

    @Test
    public void bootStartsItsServicesAndCallBroadcastsReachCallReceiver() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestBackend.idle(0);
        org.robolectric.shadows.ShadowApplication shadowApp = shadowOf(app);
        // getNextStartedService returns starts in order, so the boot receiver must start these
        // three services in exactly this order.
        assertEquals(StationsService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(StationNotificationService.class.getName(),
                shadowApp.getNextStartedService().getComponent().getClassName());

        // The manifest must resolve both call actions to CallReceiver as the first match.
        for (String action : new String[] {TelephonyManager.ACTION_PHONE_STATE_CHANGED, Intent.ACTION_NEW_OUTGOING_CALL}) {
            assertEquals(action, CallReceiver.class.getName(),
                    app.getPackageManager().queryBroadcastReceivers(new Intent(action), 0).get(0).activityInfo.name);
        }
        // An outgoing call, then off-hook, then idle; there are no asserts, so the test passes as
        // long as CallReceiver handles the sequence without throwing.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "0200000000"));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        TestBackend.idle(0);
    }

    /**
     * PENDING THE LEAD'S BUILD CHANGE: fails with a VerifyError until firebase-messaging 22.0.0's own
     * com.google.android.gms.internal.firebase_messaging classes reach target/classes (firebase-iid
     * 20.1.5 ships 14 classes of the same names and, unpacked first, wins; see the issue 9 report).
     */
    @Test
    public void pushMessageWithANotificationPostsNotification243OpeningMainActivity() {
        Bundle b = new Bundle();
        b.putString("gcm.notification.e", "1");                    // marks a notification payload
        b.putString("gcm.notification.title", "New on CeTunes");
        b.putString("gcm.notification.body", "Tune in tonight");
        b.putString("link", server.base() + "media/x.html");
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage(b));
        // 243 is the notification id the service posts under.
        Notification n = notifications.getNotification(243);
        assertEquals("New on CeTunes", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tune in tonight", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), top(n).getComponent().getClassName());
    }

    @Test
    public void dataOnlyPushMessagePostsNothing() {
        // Without gcm.notification keys the message carries data only, and no notification may be
        // posted.
        Bundle b = new Bundle();
        b.putString("id", "7");
        b.putString("link", server.base() + "media/x.html");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
        assertEquals(0, notifications.size());
    }

    private static Intent top(Notification n) {
        // The last saved intent is the activity a tap opens, and the earlier ones form its back
        // stack.
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    private Uri channelSound(String channel) {
        return app.getSystemService(NotificationManager.class).getNotificationChannel(channel).getSound();
    }

    private static List<Thread> dispatchers() {
        List<Thread> threads = new ArrayList<>();
        // Volley runs its network work on NetworkDispatcher threads, so these identify the live
        // request queues.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof NetworkDispatcher) threads.add(t);
        return threads;
    }

    private static int count(Cursor c) {
        // A null cursor counts as zero rows, so waitFor conditions never throw while a table is
        // still empty.
        return c == null ? 0 : c.getCount();
    }
}
