/*
 * Robolectric tests that drive the station screens (the Stations activity, the Tab_station
 * fragment inside MainActivity, Languages and LanguageStations) against the local StandInServer
 * from TestBackend. setUp registers every media URL with ShadowMediaPlayer and resets the static
 * player flags, because each screen keeps its adapter, player and flags in static fields that the
 * tests read directly. Helpers find a laid-out row by its title, tap category tabs, read button
 * labels and pull matching intents from the started-service queue. ServerController runs
 * PlayerService and replays its notification buttons as start commands. Asynchronous work is
 * awaited with TestBackend.waitFor and idle, and results are checked in adapters, shared
 * preferences and the requests the server recorded.
 */
package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.StandInServer;

import com.aniket.mutativefloatingactionbutton.MutativeFab;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.StationsService;
import org.quateto.lw.lwtunes.Services.StationsService2;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StationsJobsTest {
    /**
     * Each test gets its server from TestBackend.server(). media(), records() and count() all read
     * from it, so assertions about requests see only what this server received.
     */
    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = TestBackend.server();
        app = RuntimeEnvironment.getApplication();
        // Points the lwtunes.stream system property at the server's stream.mp3, which is itself
        // registered with the shadow player below.
        System.setProperty("lwtunes.stream", media("stream.mp3"));
        for (String f : new String[]{"stream.mp3", "loveworldradio.mp3", "lwfrancais.mp3", "gracepartners.mp3",
                "harvestyoruba.mp3", "gospelbeats.mp3", "praisevibes.wav", "live.mp3", "aux.mp3"}) {
            // The shadow player only handles data sources it has media info for. Each file is
            // given a 60000 ms duration and a preparation delay of 0, so prepareAsync completes as
            // soon as the looper runs.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media(f)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // the player state of Stations is static and outlives the previous test's activity
        Stations.isPLAYING = false;
        Stations.isReleased = false;
    }

    /**
     * Builds the exact URL the app must hand to the player. For example, media("live.mp3") is
     * server.base() + "media/live.mp3", which is why DataSource comparisons in the tests use this
     * same helper.
     */
    String media(String file) {
        return server.base() + "media/" + file;
    }

    /** The Stations screen as the home screen's "View more" opens it. */
    Stations openStations() {
        // setup() takes the activity through create, start, resume and visible, so the list and
        // player views exist when this returns.
        Intent intent = new Intent(app, Stations.class).putExtra("action", "view").putExtra("uid", "0040404040");
        return Robolectric.buildActivity(Stations.class, intent).setup().get();
    }

    /**
     * Reads titles in the adapter's current data order, which reflects whatever filter a tab or
     * the search box last applied.
     */
    static List<String> titles(StationAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (DSG d : adapter.data) out.add(d.getiMname());
        return out;
    }

    /** The laid-out row of the station with this title. */
    static View row(RecyclerView list, StationAdapter adapter, String title) {
        // The row must be scrolled into place and laid out before a view holder exists. If the
        // title is absent, i is -1, the lookup yields null and the test fails with a
        // NullPointerException.
        int i = titles(adapter).indexOf(title);
        list.scrollToPosition(i);
        TestBackend.idle(100);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void tapTab(View root, int position) {
        RecyclerView tabs = root.findViewById(R.id.tab2item);
        tabs.scrollToPosition(position);
        TestBackend.idle(100);
        // The click goes to the inner R.id.item view rather than the row itself, and the 200 ms
        // idle lets the filter and the adapter refresh run before callers read titles.
        tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item).performClick();
        TestBackend.idle(200);
    }

    static String fabText(View fab) {
        // Assumes the MutativeFab's label is a TextView at child index 1. Any other layout would
        // make this cast throw.
        return ((TextView) ((MutativeFab) fab).getChildAt(1)).getText().toString();
    }

    Intent nextService(Class<?> service, String action) {
        // Drains the started-service queue until it finds a match, and drops every intent it
        // skips. A null action matches any action. If the queue runs out, an AssertionError names
        // what was missing.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(service.getName())
                    && (action == null || action.equals(i.getAction()))) return i;
        }
        throw new AssertionError("no " + action + " for " + service.getSimpleName());
    }

    /** Lets the requests a test leaves in flight come back before the next test starts. */
    @After
    public void settle() {
        TestBackend.idle(500);
    }

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The tests read the keys CT, mtitle and the per-station fav and
        // sub keys from this file.
        return app.getSharedPreferences("LWG", 0);
    }

    @Test
    public void browseFiltersByCategoryTabAndSearch() {
        Stations stations = openStations();
        // The string is the failure message. The wait ends once all six stations from the server
        // fill the adapter.
        TestBackend.waitFor("stations from j_stations3", () -> Stations.adapter.getItemCount() == 6);

        // Tab index 2 narrows the list to two stations and stores its category under CT.
        tapTab(stations.getWindow().getDecorView(), 2);
        assertEquals(List.of("Grace Partners Radio", "Harvest Radio Yoruba"), titles(Stations.adapter));
        assertEquals("Partnering", prefs().getString("CT", ""));

        ((EditText) stations.findViewById(R.id.search_input)).setText("Gospel");
        // Gospel Beats FM is not in the Partnering tab, so this checks that the search matches
        // over all stations, not only over the selected tab.
        assertEquals(List.of("Gospel Beats FM"), titles(Stations.adapter));

        // "All" is kept like the other tabs, so clearing the search reopens it
        tapTab(stations.getWindow().getDecorView(), 0);
        ((EditText) stations.findViewById(R.id.search_input)).setText("");
        // With All reselected and the search cleared, all six rows return.
        assertEquals(6, Stations.adapter.getItemCount());
    }

    /** MainActivity's Stations tab, with its list loaded. */
    View stationTab() {
        // Chat (5) is opened, which builds its neighbour Stations (6)
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 5)).setup().get();
        // Tab_station.adapter is static and stays null until the fragment builds its list, so the
        // wait checks for null before checking the count.
        TestBackend.waitFor("Tab_station list", () -> Tab_station.adapter != null && Tab_station.adapter.getItemCount() == 6);
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Tab_station).findFirst().get().getView();
    }

    @Test
    public void stationTabOfMainActivityFiltersAndOpensStationsToPlayATappedRow() {
        View tab = stationTab();

        // Tab index 3 in this fragment narrows the list to the two stations asserted next.
        tapTab(tab, 3);
        assertEquals(List.of("Gospel Beats FM", "Praise Vibes"), titles(Tab_station.adapter));
        tapTab(tab, 0);                                  // "All" is kept like the other tabs
        // The default "none" tells a missing key apart from the empty string that All stores.
        assertEquals("", prefs().getString("CT", "none"));

        // the row's comment icon opens the tab's own comment box
        RecyclerView list = tab.findViewById(R.id.playlist_rec);
        row(list, Tab_station.adapter, "Praise Vibes").findViewById(R.id.comment).performClick();
        assertEquals(View.VISIBLE, Tab_station.commentBox.getVisibility());
        // CUID is set to the tapped station's uid, and the comment request to the server carries
        // that uid as puid.
        assertEquals("st_en_vibes", Tab_station.CUID);
        TestBackend.waitFor("its comments asked for", () -> server.records("j_tunes_comments").stream()
                .anyMatch(r -> "st_en_vibes".equals(r.get("puid"))));
        // the search box filters titles
        ((EditText) tab.findViewById(R.id.search_input)).setText("Gospel");
        assertEquals(List.of("Gospel Beats FM"), titles(Tab_station.adapter));
        // a row has no Stations player to drive here: Stations opens and plays it
        row(list, Tab_station.adapter, "Gospel Beats FM").findViewById(R.id.card_view).performClick();
        // The row click starts Stations with action "play" and saves the title first. Robolectric
        // only records the start, so the activity is built from that intent here.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Stations.class.getName(), play.getComponent().getClassName());
        assertEquals("play", play.getStringExtra("action"));
        assertEquals("Gospel Beats FM", prefs().getString("mtitle", ""));
        Robolectric.buildActivity(Stations.class, play).setup();
        TestBackend.waitFor("tapped station playing", () -> Stations.isPLAYING && Stations.mp.isPlaying());
        assertEquals(DataSource.toDataSource(media("gospelbeats.mp3")), shadowOf(Stations.mp).getDataSource());
    }

    @Test
    public void loadMoreShowsTheRestOnlyAfterAFullPageOfTwenty() {
        // Saves 25 active stations locally with view counts 100 through 124 before Stations opens.
        DataSql db = new DataSql(app);
        for (int i = 0; i < 25; i++) {
            HashMap<String, String> s = new HashMap<>();
            s.put("uid", "local" + i);
            s.put("title", "Local " + i);
            s.put("view", String.valueOf(100 + i));
            s.put("status", "active");
            s.put("type", "Loveworld");
            db.SaveStation(s);
        }
        Stations stations = openStations();
        RecyclerView list = stations.findViewById(R.id.playlist_rec);
        // Checked straight after setup with no wait: only the first page of 20 saved rows is
        // shown.
        assertEquals(20, Stations.adapter.getItemCount());

        list.scrollToPosition(19);
        TestBackend.idle(100);
        // Reaching the last shown position (19) loads the remaining 5, making 20 + 5 = 25 rows.
        assertEquals(25, Stations.adapter.getItemCount());
    }

    /**
     * The end of a pull-down gesture: SwipeRefreshLayout shows its spinner and calls the app's
     * listener (the gesture's spinner animation does not run under Robolectric).
     */
    static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // The listener is a private field, so it is read by reflection. If the field is renamed,
        // NoSuchFieldException propagates and the test fails.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set on before the listener runs, so tests can later see the refresh end
        // through isRefreshing() turning false.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void pullToRefreshRunsStationsService2AndRedrawsTheList() throws Exception {
        HashMap<String, String> s = new HashMap<>();
        s.put("uid", "local0");
        s.put("title", "Local 0");
        s.put("status", "active");
        new DataSql(app).SaveStation(s);
        Stations stations = openStations();
        assertEquals(List.of("Local 0"), titles(Stations.adapter));
        SwipeRefreshLayout swipe = stations.findViewById(R.id.swipeContainer);
        // Opening Stations already starts StationsService2 once. Consuming that intent makes the
        // next lookup return the one the pull-down starts.
        nextService(StationsService2.class, null); // the refresh on opening

        pullDown(swipe);
        // Robolectric does not run started services by itself, so the service is built from the
        // queued intent and given one start command.
        Robolectric.buildService(StationsService2.class, nextService(StationsService2.class, null)).create().startCommand(0, 1);
        // A count of seven, up from the single saved row, shows the service's download reached the
        // list. The spinner is stopped as part of that redraw.
        TestBackend.waitFor("redraw after the refresh", () -> Stations.adapter.getItemCount() == 7);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void stationsServiceFetchesOnStartThroughItsTimer() {
        Robolectric.buildService(StationsService.class).create().startCommand(0, 1);
        // DataSql.getStationType("", "all", "") counts the saved stations. The wait passes once
        // the six stations from the server are stored.
        TestBackend.waitFor("stations saved from j_stations2",
                () -> new DataSql(app).getStationType("", "all", "").getCount() == 6);
    }

    @Test
    public void playAStationAndDriveItFromTheNotification() {
        Stations stations = openStations();
        TestBackend.waitFor("stations", () -> Stations.adapter.getItemCount() == 6);
        RecyclerView list = stations.findViewById(R.id.playlist_rec);
        // A baseline count, so the check below stays relative to whatever was counted before this
        // tap.
        int views = server.count("station_view_con", "st_pt_grace");
        row(list, Stations.adapter, "Grace Partners Radio").findViewById(R.id.card_view).performClick();
        // Tapping a row loads it into the player panel, which shows the title, without starting
        // playback.
        assertEquals("Grace Partners Radio", ((TextView) stations.findViewById(R.id.track)).getText().toString());

        // the player takes only the calls its state allows (the shadow is silent about others by default)
        shadowOf(Stations.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        stations.findViewById(R.id.play1).performClick();
        TestBackend.waitFor("playing", () -> Stations.isPLAYING && Stations.mp.isPlaying());
        assertEquals(DataSource.toDataSource(media("gracepartners.mp3")), playing());
        // The row tap and the playback together must add at least two view records for this uid,
        // plus one listen record under the station's title.
        TestBackend.waitFor("view and listen counted", () -> server.count("station_view_con", "st_pt_grace") >= views + 2
                && server.count("activity2", "Grace Partners Radio") >= 1);

        // Playback starts PlayerService with the action Playaction. ServerController runs the
        // service with that intent so its foreground notification can be read.
        ServerController player = new ServerController(nextService(PlayerService.class, "Playaction"));
        Notification n = player.notification();
        assertEquals("Grace Partners Radio", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Stop", n.actions[0].title.toString());

        player.press(n.actions[0]); // Stop sends pausenot
        // The press idles 100 ms, so the static flag, the notification and the play button's label
        // are all updated before these checks.
        assertFalse(Stations.isPLAYING);
        assertEquals("Grace Partners Radio", player.notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Play", player.notification().actions[0].title.toString());
        assertEquals("Play", fabText(stations.findViewById(R.id.play1)));

        player.press(player.notification().actions[0]); // Play sends playnot
        TestBackend.waitFor("playing again", () -> Stations.mp.isPlaying());

        // the running service is handed out, and the buttons of its Execute notifications work
        PlayerService running = PlayerService.getServiceInstance();
        // getServiceInstance() returns the same service object the controller created, not a new
        // instance.
        assertSame(player.controller.get(), running);
        // After each Execute call, actions[0] of the last foreground notification is the button
        // checked next: Stop after ExcecutePlayAction, Play after ExecutePauseAction.
        running.ExcecutePlayAction();
        player.press(player.notification().actions[0]); // Stop
        assertFalse(Stations.isPLAYING);
        assertEquals("Play", player.notification().actions[0].title.toString());
        running.ExecutePauseAction();
        player.press(player.notification().actions[0]); // Play
        TestBackend.waitFor("playing from the Execute notification", () -> Stations.mp.isPlaying());
        // A null intent is what the system passes when it restarts a sticky service, and the
        // service answers with START_STICKY again.
        assertEquals(Service.START_STICKY, running.onStartCommand(null, 0, 99)); // a sticky restart

        player.press(player.notification().actions[1]); // Close sends closenot
        assertFalse(Stations.isPLAYING);
        // Close stops playback and the service calls stopSelf, which the shadow reports through
        // isStoppedBySelf().
        assertTrue(shadowOf(player.controller.get()).isStoppedBySelf());
    }

    @Test
    public void notificationDrivesThePlayerOfTheStationTabThatStartedIt() {
        // Tab_station keeps its own static player flags, which setUp does not reset.
        Tab_station.isPLAYING = false;
        Tab_station.isReleased = false;
        View tab = stationTab();
        shadowOf(Tab_station.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        tab.findViewById(R.id.play1).performClick();
        TestBackend.waitFor("tab playing", () -> Tab_station.isPLAYING && Tab_station.mp.isPlaying());

        // The same notification path as for Stations, but here each button must act on
        // Tab_station.mp, the player that started the service.
        ServerController player = new ServerController(nextService(PlayerService.class, "Playaction"));
        player.press(player.notification().actions[0]); // Stop
        assertFalse(Tab_station.isPLAYING);
        assertFalse(Tab_station.mp.isPlaying());
        player.press(player.notification().actions[0]); // Play
        TestBackend.waitFor("tab playing again", () -> Tab_station.mp.isPlaying());
        player.press(player.notification().actions[1]); // Close
        assertFalse(Tab_station.isPLAYING);
    }

    @Test
    public void stationTabKeepsDrivingItsStreamAfterItsViewIsBuiltAgain() {
        Tab_station.isPLAYING = false;
        Tab_station.isReleased = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 5)).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment station = fm.getFragments().stream().filter(f -> f instanceof Tab_station).findFirst().get();
        station.getView().findViewById(R.id.play1).performClick();
        TestBackend.waitFor("tab playing", () -> Tab_station.mp.isPlaying());
        MediaPlayer playing = Tab_station.mp;
        // Detaching and attaching destroys and rebuilds the fragment's view while keeping the
        // fragment instance and its static player.
        fm.beginTransaction().detach(station).commitNow();       // as the pager does with a far page
        fm.beginTransaction().attach(station).commitNow();
        // The play button in the rebuilt view must pause the player captured before the rebuild,
        // not a new one.
        station.getView().findViewById(R.id.play1).performClick();
        assertFalse(playing.isPlaying());
    }

    @Test
    public void stationTabOffersAReloadWhenTheDownloadFails() {
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // download fails quickly.
        System.setProperty("lwtunes.server", "http://127.0.0.1:1/app/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 5)).setup().get();
        TestBackend.waitFor("the reload offer", () -> Tab_station.snackbar.isShownOrQueued());
        // A failed download hides the progress bar while the Reload snackbar is offered.
        assertEquals(View.GONE, Tab_station.progressBar.getVisibility());
        // The server address is restored before the reload is tapped, so the retried download
        // succeeds.
        System.setProperty("lwtunes.server", server.base());
        withText(main.getWindow().getDecorView(), "Reload now").performClick();
        TestBackend.waitFor("stations", () -> Tab_station.adapter != null && Tab_station.adapter.getItemCount() == 6);
    }

    /** PlayerService as the system runs it for the intents the app and its notification send. */
    static class ServerController {
        /**
         * Each start command gets the next id, counting up from 1 as the system assigns start ids.
         */
        final ServiceController<PlayerService> controller;
        int id = 1;

        ServerController(Intent first) {
            controller = Robolectric.buildService(PlayerService.class, first).create().startCommand(0, id++);
        }

        Notification notification() {
            // The notification passed to the service's latest startForeground call.
            return shadowOf(controller.get()).getLastForegroundNotification();
        }

        void press(Notification.Action action) {
            // The intent saved in the action's PendingIntent is delivered as a new start command,
            // as the system does when the button is pressed. The idle lets the player's posted
            // work run.
            controller.withIntent(shadowOf(action.actionIntent).getSavedIntent()).startCommand(0, id++);
            TestBackend.idle(100);
        }
    }

    void liveDoc(String title, String status, String link, String aux, String wl) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("name", title);
        doc.put("uid", "live");
        doc.put("status", status);
        doc.put("link", link);
        doc.put("aux", aux);
        doc.put("wl", wl);
        // Writes LiveRadio/stations/<title>/now through the default FirebaseFirestore instance.
        // The 100 ms idle gives the app's listener time to switch the stream before the caller
        // asserts.
        FirebaseFirestore.getInstance().collection("LiveRadio").document("stations").collection(title).document("now").set(doc);
        TestBackend.idle(100);
    }

    DataSource playing() {
        return shadowOf(Stations.mp).getDataSource();
    }

    @Test
    public void liveRadioDocumentSwitchesTheStream() {
        // The first open fills the local station table, and the second open plays the station
        // saved in the mtitle, muid, maudio and mcover preferences.
        openStations(); // fills the table the fallback reads
        TestBackend.waitFor("stations", () -> Stations.adapter.getItemCount() == 6);
        prefs().edit().putString("mtitle", "Praise Vibes").putString("muid", "st_en_vibes")
                .putString("maudio", media("praisevibes.wav")).putString("mcover", media("praisevibes_cover.png")).commit();
        openStations();
        TestBackend.waitFor("saved station playing", () -> Stations.mp.isPlaying());
        assertEquals(DataSource.toDataSource(media("praisevibes.wav")), playing());

        // Each write replaces the whole document. The order runs from the saved stream to live, to
        // aux, back to the saved stream, and finally checks wl.
        liveDoc("Praise Vibes", "true", media("live.mp3"), "", "off");
        assertEquals(DataSource.toDataSource(media("live.mp3")), playing());
        liveDoc("Praise Vibes", "true", media("live.mp3"), media("aux.mp3"), "off");
        assertEquals("aux wins over link", DataSource.toDataSource(media("aux.mp3")), playing());
        liveDoc("Praise Vibes", "false", media("live.mp3"), "", "off");
        assertEquals("off air: back to the station's own stream", DataSource.toDataSource(media("praisevibes.wav")), playing());
        liveDoc("Praise Vibes", "true", media("live.mp3"), "", "on");
        assertEquals("wl on: the station's own stream", DataSource.toDataSource(media("praisevibes.wav")), playing());
    }

    @Test
    public void favouriteAppearsInTheFavTab() {
        Stations stations = openStations();
        TestBackend.waitFor("stations", () -> Stations.adapter.getItemCount() == 6);
        RecyclerView list = stations.findViewById(R.id.playlist_rec);
        // The tapped station becomes the current one, and the fav, remove and sub buttons act on
        // it.
        row(list, Stations.adapter, "Gospel Beats FM").findViewById(R.id.card_view).performClick();

        stations.findViewById(R.id.fav).performClick();
        assertEquals("Added", fabText(stations.findViewById(R.id.fav)));
        // Tab index 4 lists favourites only, and each of its rows shows a remove button.
        tapTab(stations.getWindow().getDecorView(), 4);
        assertEquals(List.of("Gospel Beats FM"), titles(Stations.adapter));
        assertEquals(View.VISIBLE, row(list, Stations.adapter, "Gospel Beats FM").findViewById(R.id.remove).getVisibility());

        row(list, Stations.adapter, "Gospel Beats FM").findViewById(R.id.remove).performClick();
        // Removal stores no under the station's fav key and drops the row from the favourites list
        // straight away.
        assertEquals("no", prefs().getString("st_en_beatsfav", ""));
        assertEquals(List.of(), titles(Stations.adapter));
    }

    @Test
    public void subscribeThenUnsubscribe() {
        Stations stations = openStations();
        TestBackend.waitFor("stations", () -> Stations.adapter.getItemCount() == 6);
        RecyclerView list = stations.findViewById(R.id.playlist_rec);
        row(list, Stations.adapter, "Harvest Radio Yoruba").findViewById(R.id.card_view).performClick();
        View sub = stations.findViewById(R.id.sub);

        sub.performClick();
        // The label only changes after the server answers, so it is awaited, while the stored
        // preference is read right after.
        TestBackend.waitFor("added", () -> fabText(sub).equals("Subscribed"));
        assertEquals("yes", prefs().getString("st_pt_harvestsub", ""));
        sub.performClick();
        TestBackend.waitFor("removed", () -> fabText(sub).equals("Subscribe"));
        assertEquals("no", prefs().getString("st_pt_harvestsub", ""));
        List<Map<String, String>> sent = server.records("subscription");
        // The latest subscription request sent to the server names the toggled station.
        assertEquals("Harvest Radio Yoruba", sent.get(sent.size() - 1).get("station"));
    }

    static List<String> comments(Stations stations) {
        // Only attached rows are read, in child order, after a 50 ms idle for layout. Rows outside
        // the visible area are not in the result.
        RecyclerView list = stations.findViewById(R.id.comment_rec);
        List<String> out = new ArrayList<>();
        TestBackend.idle(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.iMdesc)).getText().toString());
        }
        return out;
    }

    @Test
    public void postACommentAndSeeItListed() {
        Stations stations = openStations();
        SlidingUpPanelLayout panel = stations.findViewById(R.id.sliding_layout);
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // setPanelState starts a slide that advances only when computeScroll runs, so up to 40
        // steps of 50 ms are given to finish it.
        for (int i = 0; i < 40 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
            panel.computeScroll(); // the slide advances frame by frame as the panel is drawn
            TestBackend.idle(50);
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        stations.findViewById(R.id.cmt).performClick();
        assertEquals(View.VISIBLE, stations.findViewById(R.id.commentBox).getVisibility());
        // The comments the server already holds include this text, which proves the list was
        // loaded from it.
        TestBackend.waitFor("seeded comments", () -> comments(stations).contains("Listening from Accra."));
        // the box is drawn over the expanded player: its send button is the top view where it lies
        View send = stations.findViewById(R.id.send);
        int[] at = new int[2];
        send.getLocationInWindow(at);
        assertTrue(send.getWidth() > 0);
        // Hit-tests the centre of the send button in window coordinates. The button must come
        // back, so no view drawn after it covers that point.
        assertEquals(send, topAt(stations.getWindow().getDecorView(), at[0] + send.getWidth() / 2, at[1] + send.getHeight() / 2));

        ((EditText) stations.findViewById(R.id.data)).setText("Hello from the test");
        stations.findViewById(R.id.send).performClick();
        // The new comment must appear first in the list.
        TestBackend.waitFor("the new comment listed", () -> comments(stations).size() > 0
                && comments(stations).get(0).equals("Hello from the test"));
    }

    /** The view drawn on top at this point of the window, as a touch would find it by drawing order. */
    static View topAt(View v, int x, int y) {
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            // Children are scanned from last to first, because later children are drawn on top.
            // The first visible child whose layout bounds contain the point wins.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                if (c.getVisibility() == View.VISIBLE && x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()) {
                    // Converts the point into the child's coordinates, adding its scroll, and
                    // descends to the deepest view at that point. Hit-testing uses layout bounds
                    // and scroll only.
                    return topAt(c, x - c.getLeft() + c.getScrollX(), y - c.getTop() + c.getScrollY());
                }
            }
        }
        return v;
    }

    static View withText(View v, String text) {
        // Depth-first search for the first TextView, or subclass such as a Button, whose text
        // equals the given string exactly. Returns null if none is found.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aFullPageOfThirtyCommentsOffersToLoadAll() throws Exception {
        for (int i = 0; i < 31; i++) {
            // The 31 comments are posted straight to the server before the screen opens, one
            // request each, and every request must return HTTP 200.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.base()
                    + "tunes_comment_con.php?puid=st_en_vibes&comment=Comment+" + i).openConnection();
            assertEquals(200, c.getResponseCode());
        }
        Stations stations = openStations();
        TestBackend.waitFor("stations", () -> Stations.adapter.getItemCount() == 6);
        RecyclerView list = stations.findViewById(R.id.playlist_rec);
        row(list, Stations.adapter, "Praise Vibes").findViewById(R.id.card_view).performClick();
        stations.findViewById(R.id.cmt).performClick();
        RecyclerView comments = stations.findViewById(R.id.comment_rec);
        // The first page holds 30 comments even though at least 31 exist.
        TestBackend.waitFor("first page", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 30);

        TestBackend.idle(100);
        // Scrolls far past the end so the list reaches its last row and the load-all offer is
        // shown.
        comments.scrollBy(0, 100000);
        TestBackend.idle(300);
        View root = stations.getWindow().getDecorView();
        assertNotNull(withText(root, "Load all comments"));
        withText(root, "Load").performClick();
        // At least 31, not exactly 31, so comments already on the server for this station do not
        // break the check.
        TestBackend.waitFor("all comments", () -> comments.getAdapter().getItemCount() >= 31);
    }

    @Test
    public void shareSendsTheChannelLink() {
        Stations stations = openStations();
        TestBackend.waitFor("stations", () -> Stations.adapter.getItemCount() == 6);
        RecyclerView list = stations.findViewById(R.id.playlist_rec);
        row(list, Stations.adapter, "Grace Partners Radio").findViewById(R.id.share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the station's /channel/ path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/channel/gracepartners"));
    }

    @Test
    public void channelLinkOpensAndPlaysThatStation() {
        // Fills the local station table, which the link below is resolved against.
        openStations();
        TestBackend.waitFor("stations", () -> Stations.adapter.getItemCount() == 6);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://channels.example/channel/lwfrancais"));
        // A VIEW intent for a /channel/ link opens Stations and plays the station named in the
        // path.
        Stations stations = Robolectric.buildActivity(Stations.class, link).setup().get();
        TestBackend.waitFor("playing", () -> Stations.mp.isPlaying());
        assertEquals(DataSource.toDataSource(media("lwfrancais.mp3")), playing());
        assertEquals("LoveWorld Radio Francais", ((TextView) stations.findViewById(R.id.small_title)).getText().toString());
    }

    @Test
    public void pullToRefreshOnLanguagesAndTheStationsOfALanguageEnds() throws Exception {
        Languages languages = Robolectric.buildActivity(Languages.class).setup().get();
        TestBackend.waitFor("languages", () -> Languages.languageAdapter != null && Languages.languageAdapter.getItemCount() == 3);
        SwipeRefreshLayout swipe = languages.findViewById(R.id.swipeContainer);
        // Refreshes from here on are sent to an address that refuses connections. The spinner must
        // still stop after the failure.
        System.setProperty("lwtunes.server", "http://127.0.0.1:1/app/");
        pullDown(swipe);
        TestBackend.waitFor("the failed refresh ended", () -> !swipe.isRefreshing());
        System.setProperty("lwtunes.server", server.base());

        LanguageStations.fetchAttempts = 0; // a fresh process
        Intent french = new Intent(app, LanguageStations.class).putExtra("station", "French");
        LanguageStations byLang = Robolectric.buildActivity(LanguageStations.class, french).setup().get();
        TestBackend.waitFor("French stations", () -> LanguageStations.adapter != null && LanguageStations.adapter.getItemCount() == 2);
        // A baseline count of station requests, so the pull-down below must add at least one new
        // fetch.
        int fetches = server.count("j_stations3");
        SwipeRefreshLayout stationsSwipe = byLang.findViewById(R.id.swipeContainer);
        pullDown(stationsSwipe);
        TestBackend.waitFor("the refresh fetched and ended", () -> server.count("j_stations3") > fetches && !stationsSwipe.isRefreshing());
    }

    @Test
    public void languagesFromTheMenuLeadToTheStationsOfALanguage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item 0 starts Languages. Robolectric only records the start, so the activity is
        // built from the recorded intent.
        shadowOf(main).clickMenuItem(0);
        Languages languages = Robolectric.buildActivity(Languages.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView langs = languages.findViewById(R.id.rec_lang);
        TestBackend.waitFor("languages", () -> Languages.languageAdapter != null && Languages.languageAdapter.getItemCount() == 3);
        TestBackend.idle(100);
        View french = null;
        // Each of the three rows is scrolled into place before its holder is read. If no row says
        // French, french stays null and the click fails.
        for (int i = 0; i < 3; i++) {
            langs.scrollToPosition(i);
            TestBackend.idle(100);
            View v = langs.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) v.findViewById(R.id.title)).getText().toString().equals("French")) french = v;
        }
        french.findViewById(R.id.card_view).performClick();

        LanguageStations byLang = Robolectric.buildActivity(LanguageStations.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rec = byLang.findViewById(R.id.rec_station);
        TestBackend.waitFor("French stations", () -> LanguageStations.adapter != null && LanguageStations.adapter.getItemCount() == 2);
        TestBackend.idle(100);
        // The first laid-out row is tapped, and its title is kept to compare with the player.
        View first = rec.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) first.findViewById(R.id.iMtitle)).getText().toString();
        first.findViewById(R.id.card_view).performClick();

        // The tap starts Stations with action "play", and the track title shown must match the
        // tapped row.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("play", play.getStringExtra("action"));
        Stations stations = Robolectric.buildActivity(Stations.class, play).setup().get();
        TestBackend.waitFor("playing", () -> Stations.mp.isPlaying());
        assertEquals(title, ((TextView) stations.findViewById(R.id.track)).getText().toString());
    }
}
