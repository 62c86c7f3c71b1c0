/*
 * Runs the station and church detail screens and their player and data services end to end in
 * Robolectric against the server from TestBackend.server(). Services first fill DataSql tables.
 * Activities are then built from deep links, adapter rows, notification intents or hand-made
 * extras. The assertions check titles, playback on static MediaPlayer fields, tab selection and
 * the records the server counted per script. Helpers give each media URL a duration in
 * ShadowMediaPlayer, pop service starts off the shadow application's queue and bind RecyclerView
 * rows by hand. Asynchronous loading is awaited through TestBackend.waitFor conditions.
 */
package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.StandInServer;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quateto.lw.lwtunes.Adaptors.ChurchAdapter;
import org.quateto.lw.lwtunes.Adaptors.CommentAdapter2;
import org.quateto.lw.lwtunes.Adaptors.LanguageAdapter;
import org.quateto.lw.lwtunes.Adaptors.LiveEventsAdapter;
import org.quateto.lw.lwtunes.Adaptors.StationNewsListAdapter;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.ChurchPlayerService;
import org.quateto.lw.lwtunes.Services.ChurchService;
import org.quateto.lw.lwtunes.Services.MusicData;
import org.quateto.lw.lwtunes.Services.NewsData2;
import org.quateto.lw.lwtunes.Services.StationNotificationService;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Services.StationsService2;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The station / church detail screen (jobs U8-U12): its starts, its five tabs, its player and
 * the services behind them, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDetailJobsTest {
    /**
     * Every activity and service here shares this application, so the shadow's started-service and
     * started-activity queues build up across one test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * count(script[, key]) and records(script) report what the app sent to each server script;
     * tests read a count before an action and compare after it.
     */
    private final StandInServer server = TestBackend.server();

    /**
     * Gives the URL a 60000 ms duration and a 0 ms preparation delay in ShadowMediaPlayer, so a
     * MediaPlayer set to that URL has media info to prepare and play. Call it before the code that
     * plays the URL runs.
     */
    private String media(String name) {
        String url = server.base() + "media/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }

    /** The last start of this service recorded since the previous call. */
    private Intent lastService(Class<?> service) {
        // Pops matching starts until the queue is empty and keeps the last one. This also drops
        // every queued start of other services.
        Intent last = null;
        for (Intent i = nextService(service); i != null; i = nextService(service)) last = i;
        return last;
    }

    /**
     * Returns the next queued start of the given class, or null when the queue runs out.
     */
    private Intent nextService(Class<?> service) {
        Intent i;
        do {
            i = shadowOf(app).getNextStartedService();
        } while (i != null && !service.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    /** The intent ChurchAdapter sends for a church row (its extras). */
    private Intent churchRow(String uid, String title, String audio, String username) {
        // Most extras are empty strings and views is "1"; only uid, title, audio and username vary
        // between tests.
        return new Intent(app, Station.class).putExtra("uid", uid).putExtra("title", title)
                .putExtra("audio", audio).putExtra("username", username).putExtra("thumb", "")
                .putExtra("cover", "").putExtra("views", "1").putExtra("description", "")
                .putExtra("phone", "").putExtra("email", "").putExtra("address", "");
    }

    /**
     * Returns the first attached fragment of the type and throws AssertionError if none is
     * attached yet.
     */
    private static <T extends Fragment> T tab(Station station, Class<T> type) {
        for (Fragment f : station.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Returns 0 while the RecyclerView has no adapter, so waitFor conditions can run before the
     * tab has loaded.
     */
    private static int rows(View root, int recyclerId) {
        RecyclerView r = root.findViewById(recyclerId);
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** U8: church/<username> is read from the church table that ChurchService fills; the notification's actions drive the stream. */
    @Test
    public void churchDeepLinkStreamsTheChurchWithTheNotificationActions() throws Exception {
        // Registered before ChurchService runs, so the audio URL it stores for gracechapel can be
        // played.
        media("gracechapel.mp3");
        // Flags 0 and start id 1; the service's fetch runs in the background, hence the wait
        // below.
        Robolectric.buildService(ChurchService.class).create().startCommand(0, 1);
        DataSql sql = new DataSql(app);
        TestBackend.waitFor("church table", () -> sql.getChurchByUsername("gracechapel").getCount() == 1);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://churchradio.example/church/gracechapel"));
        // Read before the activity is built, so the check at the "church view" wait counts only
        // this open.
        int views = server.count("church_view_con", "gracechapel");
        Station station = Robolectric.buildActivity(Station.class, link).setup().get();
        assertEquals("Grace Chapel Radio", station.getSupportActionBar().getTitle().toString());
        TestBackend.waitFor("church view", () -> server.count("church_view_con", "gracechapel") == views + 1);
        assertTrue(Station.mp.isPlaying());

        // Opening the church queues a ChurchPlayerService start with action "Playaction"; building
        // the service from that intent makes it post its foreground notification.
        Intent play = nextService(ChurchPlayerService.class);
        assertEquals("Playaction", play.getAction());
        ChurchPlayerService service = Robolectric.buildService(ChurchPlayerService.class, play).create().startCommand(0, 1).get();
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals(Station.class.getName(), shadowOf(playing.contentIntent).getSavedIntent().getComponent().getClassName());
        // In Robolectric, send() only records the service start. nextService pops it and
        // onStartCommand receives it by hand, with start ids rising from 2.
        playing.actions[0].actionIntent.send();                      // "Stop"
        service.onStartCommand(nextService(ChurchPlayerService.class), 0, 2);
        assertFalse(Station.mp.isPlaying());
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();  // "Play"
        service.onStartCommand(nextService(ChurchPlayerService.class), 0, 3);
        // Playing again goes through a new prepare, so playback is awaited and not asserted at
        // once.
        TestBackend.waitFor("replay", () -> Station.mp.isPlaying());
    }

    /** U8: a ChurchAdapter row opens the station with its extras; back goes to tab 0, then leaves. */
    @Test
    public void churchRowOpensTheStationAndBackReturnsToTheFirstTabThenLeaves() {
        String audio = media("gracechapel.mp3");
        // Clicks in the adapter call startActivity on this host, which the shadow records for
        // getNextStartedActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();   // ChurchAdapter's host is missing
        DSG row = new DSG();
        row.setiMuid("church_grace");
        row.setiMname("Grace Chapel Radio");
        row.setiMaudio(audio);
        row.setUsername("gracechapel");
        List<DSG> list = new ArrayList<>();
        list.add(row);
        ChurchAdapter adapter = new ChurchAdapter(host, list);
        // The FrameLayout only serves as the parent for inflating the row; view type 0 is the only
        // type used.
        ChurchAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("gracechapel", open.getStringExtra("username"));

        // Building Station from the recorded intent carries the adapter's extras into the screen.
        Station station = Robolectric.buildActivity(Station.class, open).setup().get();
        TestBackend.waitFor("stream", () -> Station.mp.isPlaying());
        // Station copies the uid extra into this static field, and it keeps the last opened
        // station's value.
        assertEquals("church_grace", Tab_station_comment.uid);
        TabLayout tabs = station.findViewById(R.id.tabs);
        // From tab 1, the first back returns to tab 0 and does not finish; idle(200) lets that
        // change take effect.
        tabs.getTabAt(1).select();
        station.onBackPressed();
        TestBackend.idle(200);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(station.isFinishing());
        // On tab 0, back finishes the activity, and the last queued ChurchPlayerService start
        // carries "stopall".
        station.onBackPressed();
        assertTrue(station.isFinishing());
        assertEquals("stopall", lastService(ChurchPlayerService.class).getAction());
    }

    /** U8 + U9: StationNotificationService's notification opens the station; comments list and post; the slider from NewsData2's table. */
    @Test
    public void stationNotificationOpensTheStationWithItsCommentsAndSlider() throws Exception {
        // This uid must match the puid of the posted comment checked at the end.
        String uid = "59c13800930b7aigw724mcylk";
        media("loveworldradio.mp3");
        // Station rows and slider rows come from two services; the wait needs one station row and
        // two slider rows for loveworldradio.
        Robolectric.buildService(StationsService2.class).create().startCommand(0, 1);
        Robolectric.buildService(NewsData2.class).create().startCommand(0, 1);
        DataSql sql = new DataSql(app);
        TestBackend.waitFor("stations and slider", () -> sql.getStationByUsername("loveworldradio").getCount() == 1
                && sql.getStationSlider("loveworldradio").getCount() == 2);
        // Writes "yes" under uid + "sub" in the LWG preferences before the notification service
        // runs; commit() writes at once.
        app.getSharedPreferences("LWG", Context.MODE_PRIVATE).edit().putString(uid + "sub", "yes").commit();

        // The raw resource "cheerful" gets a 1000 ms duration, so a MediaPlayer on that resource
        // Uri has media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName()
                + "/raw/cheerful")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildService(StationNotificationService.class).create().startCommand(0, 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        TestBackend.waitFor("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        // The content intent is an activity stack; the last intent is the one shown on top, and it
        // must be Station.
        Intent[] stack = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        assertEquals(Station.class.getName(), open.getComponent().getClassName());

        Station station = Robolectric.buildActivity(Station.class, open).setup().get();
        assertEquals("LoveWorld Radio", station.getSupportActionBar().getTitle().toString());
        TestBackend.waitFor("stream", () -> Station.mp.isPlaying());
        View comments = tab(station, Tab_station_comment.class).getView();
        // Waits for at least two rows, so the later exact +1 check counts only the posted comment.
        TestBackend.waitFor("comments", () -> rows(comments, R.id.comment_rec) >= 2);   // the seed has two
        int shown = rows(comments, R.id.comment_rec);
        assertTrue(comments.findViewById(R.id.comment_rec).isShown());
        ViewPager slider = comments.findViewById(R.id.fullpager);
        assertTrue(slider.isShown());
        assertEquals(2, slider.getAdapter().getCount());

        ((EditText) comments.findViewById(R.id.data)).setText("Amen from the test");
        comments.findViewById(R.id.send).performClick();
        TestBackend.waitFor("comment reload", () -> rows(comments, R.id.comment_rec) == shown + 1);
        // Records keep their arrival order, so the last one is the comment just sent.
        List<Map<String, String>> posted = server.records("tunes_comment_con");
        assertEquals(uid, posted.get(posted.size() - 1).get("puid"));
    }

    /**
     * Creates and binds a fresh holder for the row outside layout, so the row's listener is bound
     * without scrolling; getItemViewType keeps row types that differ apart.
     */
    private static void tapAction(RecyclerView list, int row) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(row));
        a.bindViewHolder(h, row);
        h.itemView.findViewById(R.id.card_btn).performClick();
    }

    /** U10: the news tab lists j_station_news for the station; the action opens Web, ReadMode or NewsPlayer by type. */
    @Test
    public void newsTabOpensEachItemByItsType() {
        // The loveworldradio station has two news rows: row 0 opens Web and row 1 opens ReadMode.
        Station station = Robolectric.buildActivity(Station.class, churchRow("59c13800930b7aigw724mcylk",
                "LoveWorld Radio", media("loveworldradio.mp3"), "loveworldradio")).setup().get();
        RecyclerView news = tab(station, Tab_station_news.class).getView().findViewById(R.id.new_rec);
        TestBackend.waitFor("news", () -> news.getAdapter().getItemCount() == 2);
        tapAction(news, 0);
        assertEquals(Web.class.getName(), shadowOf(station).getNextStartedActivity().getComponent().getClassName());
        tapAction(news, 1);
        assertEquals(ReadMode.class.getName(), shadowOf(station).getNextStartedActivity().getComponent().getClassName());

        // The gracepartners station has one audio row; it opens NewsPlayer with the item's URL in
        // "link" and sends "stopall" to StationPlayerService.
        Station other = Robolectric.buildActivity(Station.class, churchRow("st_pt_grace", "Grace Partners Radio",
                media("gracepartners.mp3"), "gracepartners")).setup().get();
        RecyclerView audio = tab(other, Tab_station_news.class).getView().findViewById(R.id.new_rec);
        TestBackend.waitFor("audio news", () -> audio.getAdapter().getItemCount() == 1);
        tapAction(audio, 0);
        Intent player = shadowOf(other).getNextStartedActivity();
        assertEquals(NewsPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(server.base() + "media/news_audio_1.mp3", player.getStringExtra("link"));
        assertEquals("stopall", lastService(StationPlayerService.class).getAction());
    }

    /**
     * Fills the four fields, records the script's count, clicks send and waits until the message
     * field is empty. The new record's index equals the old count: with 3 records before, get(3)
     * is the fourth, the one just sent.
     */
    private Map<String, String> send(Fragment form, String script) {
        View v = form.getView();
        ((EditText) v.findViewById(R.id.name)).setText("Ama");
        ((EditText) v.findViewById(R.id.email)).setText("ama@example.com");
        ((EditText) v.findViewById(R.id.country)).setText("Ghana");
        ((EditText) v.findViewById(R.id.message)).setText("Thank you");
        int before = server.count(script);
        v.findViewById(R.id.sendmail).performClick();
        TestBackend.waitFor(script, () -> ((EditText) v.findViewById(R.id.message)).getText().length() == 0);
        assertEquals(before + 1, server.count(script));
        return server.records(script).get(before);
    }

    /** U11 + U12: feedback and testimony tabs send the form with the station's username; the message clears on "success". */
    @Test
    public void feedbackAndTestimonyTabsSendTheFormWithTheStationUsername() {
        Station station = Robolectric.buildActivity(Station.class, churchRow("church_grace", "Grace Chapel Radio",
                media("gracechapel.mp3"), "gracechapel")).setup().get();
        // Both forms are on the same Station, so each must carry the username extra "gracechapel".
        Map<String, String> feedback = send(tab(station, Tab_station_contact.class), "station_contact_con");
        assertEquals("gracechapel", feedback.get("username"));
        assertEquals("Thank you", feedback.get("feedback"));
        Map<String, String> testimony = send(tab(station, Tab_station_testimony.class), "station_testimony_con");
        assertEquals("gracechapel", testimony.get("username"));
        assertEquals("ama@example.com", testimony.get("email"));
    }

    /** Music tab: the music list; back on it minimizes the panel, then stops its player (player_frag2) and returns to tab 0. */
    @Test
    public void musicTabListsTheMusicAndBackStopsItsPanelPlayer() {
        // MusicData fills four rows into the music table before Station opens, and tab 2 then
        // shows all four.
        Robolectric.buildService(MusicData.class).create().startCommand(0, 1);
        DataSql sql = new DataSql(app);
        TestBackend.waitFor("music table", () -> sql.getMusics("all").getCount() == 4);
        Station station = Robolectric.buildActivity(Station.class, churchRow("church_grace", "Grace Chapel Radio",
                media("gracechapel.mp3"), "gracechapel")).setup().get();
        TabLayout tabs = station.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        View music = tab(station, Tab_station_music.class).getView();
        assertEquals(4, rows(music, R.id.music_rec));

        // StationGetPlay (a Tab_station_music) is what opens the panel; nothing in the app calls it yet.
        new StationGetPlay().GetIt("nr_1", "New Dawn", "", media("nr_1.mp3"), "", "", "", "");
        TestBackend.waitFor("panel player", () -> player_frag2.isPLAYING);
        assertTrue(Tab_station_music.draggablePanel.isMaximized());
        // The first back only starts the panel's minimize animation.
        station.onBackPressed();
        View decor = station.getWindow().getDecorView();
        // The canvas matches the decor's size; drawing the decor each time the condition is
        // checked moves the animation forward.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        TestBackend.waitFor("panel minimized", () -> {   // the panel slides as it is drawn
            decor.draw(canvas);
            return !Tab_station_music.draggablePanel.isMaximized();
        });
        assertTrue(player_frag2.mp.isPlaying());
        // The second back stops player_frag2 and returns to tab 0; idle(200) lets both happen.
        station.onBackPressed();
        TestBackend.idle(200);
        assertFalse(player_frag2.mp.isPlaying());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /** #20: the comment and news rows (and the other adapters' parsers) read a stored 12:30 as noon, not midnight. */
    @Test
    public void storedTimesInTheNoonHourParseAsNoon() {
        // The two times are one hour apart, so each parser must give 3600000 ms. If 12:30 were
        // read as 00:30, the difference would be -39600000.
        String noon = "2024-05-01 12:30:00", eleven = "2024-05-01 11:30:00";
        assertEquals(3600000, CommentAdapter2.timeStringToMilis(noon) - CommentAdapter2.timeStringToMilis(eleven));
        assertEquals(3600000, StationNewsListAdapter.timeStringToMilis(noon) - StationNewsListAdapter.timeStringToMilis(eleven));
        assertEquals(3600000, LiveEventsAdapter.timeStringToMilis(noon) - LiveEventsAdapter.timeStringToMilis(eleven));
        assertEquals(3600000, LanguageAdapter.timeStringToMilis(noon) - LanguageAdapter.timeStringToMilis(eleven));
    }

    /** #20: share on the music tab sends the cover through a content Uri, even if the collector runs while it loads. */
    @Test
    public void musicTabSharesTheCoverThroughAContentUri() {
        // Same setup as the music tab test: four music rows, a church station and tab 2 selected.
        Robolectric.buildService(MusicData.class).create().startCommand(0, 1);
        DataSql sql = new DataSql(app);
        TestBackend.waitFor("music table", () -> sql.getMusics("all").getCount() == 4);
        Station station = Robolectric.buildActivity(Station.class, churchRow("church_grace", "Grace Chapel Radio",
                media("gracechapel.mp3"), "gracechapel")).setup().get();
        ((TabLayout) station.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView list = tab(station, Tab_station_music.class).getView().findViewById(R.id.music_rec);
        RecyclerView.Adapter a = list.getAdapter();
        // Binds row 0 by hand, so its share button has a listener without a layout pass.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(0));
        a.bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.share).performClick();
        // Runs right after the click while the cover is loading, so the share must still finish
        // after a collection.
        System.gc();
        // One-element array, because the lambda can only change state held in an effectively final
        // variable.
        Intent[] sent = new Intent[1];
        TestBackend.waitFor("share", () -> {
            // Each check drains the whole activity queue and keeps any ACTION_SEND intent, since
            // other activity starts can come before it.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (Intent.ACTION_SEND.equals(i.getAction())) sent[0] = i;
            }
            return sent[0] != null;
        });
        Uri stream = sent[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // A content Uri needs the read grant flag for the receiving app to open it.
        assertTrue((sent[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Station_back starts from the extras uuid + station and streams the live link Firestore names. */
    @Test
    public void stationBackStartsFromUuidAndStationExtras() {
        // The Firestore document at LiveRadio/stations/<station name>/live gives the link, status
        // "true" and wl "off"; the activity streams that link.
        String live = media("loveworldradio.mp3");
        Map<String, Object> doc = new HashMap<>();
        doc.put("link", live); doc.put("uid", "59c13800930b7aigw724mcylk"); doc.put("status", "true");
        doc.put("name", "LoveWorld Radio"); doc.put("aux", ""); doc.put("wl", "off");
        FirebaseFirestore.getInstance().collection("LiveRadio").document("stations")
                .collection("LoveWorld Radio").document("live").set(doc);
        // Read before opening, so only this open's station_view_con record is counted.
        int views = server.count("station_view_con", "59c13800930b7aigw724mcylk");
        Intent open = new Intent(app, Station_back.class).putExtra("uuid", "loveworldradio")
                .putExtra("station", "LoveWorld Radio").putExtra("uid", "59c13800930b7aigw724mcylk");
        Station_back station = Robolectric.buildActivity(Station_back.class, open).setup().get();
        assertEquals("LoveWorld Radio", station.getSupportActionBar().getTitle().toString());
        TestBackend.waitFor("live stream", () -> Station_back.mp.isPlaying());
        assertEquals("Playaction", lastService(StationPlayerService.class).getAction());
        TestBackend.waitFor("station view", () -> server.count("station_view_con", "59c13800930b7aigw724mcylk") == views + 1);
    }

    /** Station_back's play button after the MUSIC tab released the player, the whitelist stream, and no live switch after close. */
    @Test
    public void stationBackReplaysTheWhitelistStreamAfterTheMusicTabAndStopsListeningOnClose() {
        Robolectric.buildService(StationsService2.class).create().startCommand(0, 1);
        DataSql sql = new DataSql(app);
        TestBackend.waitFor("stations", () -> sql.getStationByUsername("gracepartners").getCount() == 1);
        // With wl "on", the stream that plays is the station's own audio (gracepartners.mp3) and
        // not the document's live.mp3; both data source checks assert this.
        String own = media("gracepartners.mp3");
        Map<String, Object> doc = new HashMap<>();
        doc.put("link", media("live.mp3")); doc.put("uid", "st_pt_grace"); doc.put("status", "true");
        doc.put("name", "Grace Partners Radio"); doc.put("aux", ""); doc.put("wl", "on");
        FirebaseFirestore.getInstance().collection("LiveRadio").document("stations")
                .collection("Grace Partners Radio").document("live").set(doc);
        Intent open = new Intent(app, Station_back.class).putExtra("uuid", "gracepartners")
                .putExtra("station", "Grace Partners Radio").putExtra("uid", "st_pt_grace");
        ActivityController<Station_back> controller = Robolectric.buildActivity(Station_back.class, open).setup();
        Station_back station = controller.get();
        TestBackend.waitFor("whitelist stream", () -> Station_back.mp.isPlaying());
        assertEquals(DataSource.toDataSource(own), shadowOf(Station_back.mp).getDataSource());

        // ASSERT makes any call in an invalid player state throw, so the later play and pause must
        // use the player correctly after the MUSIC tab released it.
        shadowOf(Station_back.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        TabLayout tabs = station.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();                                  // MUSIC releases the stream player
        tabs.getTabAt(0).select();
        View play = station.findViewById(R.id.play1);
        // The first tap plays the station's own stream again; the second pauses it.
        play.performClick();
        TestBackend.waitFor("replay", () -> Station_back.mp.isPlaying());
        assertEquals(DataSource.toDataSource(own), shadowOf(Station_back.mp).getDataSource());
        play.performClick();
        assertFalse(Station_back.mp.isPlaying());

        // After destroy, the document changes to wl "off". Over 300 ms, no new view is recorded
        // and nothing plays, which shows the closed screen no longer reacts to the document.
        controller.pause().stop().destroy();
        int views = server.count("station_view_con", "st_pt_grace");
        doc.put("wl", "off");
        FirebaseFirestore.getInstance().collection("LiveRadio").document("stations")
                .collection("Grace Partners Radio").document("live").set(doc);
        TestBackend.idle(300);
        assertEquals(views, server.count("station_view_con", "st_pt_grace"));
        assertFalse(Station_back.mp.isPlaying());
    }

    /** StationSwitcher2's 10-second check keeps a deadline under a minute away and renews one that has passed. */
    @Test
    public void autoSwitchKeepsADeadlineUnderAMinuteAwayAndRenewsAPassedOne() {
        // DD reads the static Station.context and Station.sp, so both are set before the switcher
        // is used.
        Station.context = app;
        Station.sp = app.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        // Times use the pattern dd-M-yyyy HH:mm:ss in the Africa/Accra zone. At 10:00:00 now, soon
        // is 10:00:50 and passed is 09:59:55. After DD, the value for soon stays the same and the
        // value for passed becomes later than 10:00:50.
        DateTimeFormatter format = DateTimeFormat.forPattern("dd-M-yyyy HH:mm:ss");
        DateTime accra = new DateTime().withZone(DateTimeZone.forID("Africa/Accra"));
        StationSwitcher2 switcher = new StationSwitcher2();
        String soon = accra.plusSeconds(50).toString(format);
        Station.sp.edit().putString("AutoSwitch", soon).commit();
        switcher.DD();
        assertEquals(soon, Station.sp.getString("AutoSwitch", ""));
        String passed = accra.minusSeconds(5).toString(format);
        Station.sp.edit().putString("AutoSwitch", passed).commit();
        switcher.DD();
        assertTrue(format.parseDateTime(Station.sp.getString("AutoSwitch", "")).isAfter(format.parseDateTime(soon)));
    }

    /** StationPlayerService's notification actions drive the home tab's mini-player through MainNew. */
    @Test
    public void stationPlayerServiceActionsDriveTheHomeMiniPlayerThroughMainNew() {
        // The home tab reads mtitle and maudio from the LWG preferences; MainActivity's setup
        // creates that tab and its static player.
        app.getSharedPreferences("LWG", Context.MODE_PRIVATE).edit().putString("mtitle", "LoveWorld Radio")
                .putString("maudio", media("loveworldradio.mp3")).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        StationPlayerService service = Robolectric.buildService(StationPlayerService.class).create().get();
        // Action "playnot" plays on Tab_home_new.mp, "stopnot" clears isPLAYING and "closenot"
        // stops the service, in this order with start ids 1 to 3.
        service.onStartCommand(new Intent(app, StationPlayerService.class).setAction("playnot").putExtra("title", "LoveWorld Radio"), 0, 1);
        TestBackend.waitFor("home player", () -> Tab_home_new.mp.isPlaying());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(MainNew.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        service.onStartCommand(new Intent(app, StationPlayerService.class).setAction("stopnot"), 0, 2);
        assertFalse(Tab_home_new.isPLAYING);
        service.onStartCommand(new Intent(app, StationPlayerService.class).setAction("closenot"), 0, 3);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The running StationPlayerService is handed out; its Execute notifications' buttons reach onStartCommand. */
    @Test
    public void runningStationPlayerServiceExecuteButtonsDriveTheHomeMiniPlayer() {
        app.getSharedPreferences("LWG", Context.MODE_PRIVATE).edit().putString("mtitle", "LoveWorld Radio")
                .putString("maudio", media("loveworldradio.mp3")).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        StationPlayerService service = Robolectric.buildService(StationPlayerService.class).create().get();
        // getServiceInstance returns the service created by buildService, so the Execute methods
        // can be called on the running instance.
        assertSame(service, StationPlayerService.getServiceInstance());
        service.onStartCommand(new Intent(app, StationPlayerService.class).setAction("playnot").putExtra("title", "LoveWorld Radio"), 0, 1);
        TestBackend.waitFor("home player", () -> Tab_home_new.mp.isPlaying());
        // ExcecutePlayAction posts a notification whose button 0 is Stop; ExecutePauseAction posts
        // one whose button 1 is Close. Each button's intent is passed to onStartCommand to act as
        // the tap.
        service.ExcecutePlayAction();
        service.onStartCommand(button(shadowOf(service).getLastForegroundNotification(), 0), 0, 2);   // "Stop"
        assertFalse(Tab_home_new.isPLAYING);
        // The stopped notification's text is still the station title from the playnot extra.
        assertEquals("LoveWorld Radio", shadowOf(service).getLastForegroundNotification().extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
        service.ExecutePauseAction();
        service.onStartCommand(button(shadowOf(service).getLastForegroundNotification(), 1), 0, 3);   // "Close"
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The running ChurchPlayerService is handed out; its Execute notifications' buttons reach onStartCommand. */
    @Test
    public void runningChurchPlayerServiceExecuteButtonsDriveTheStream() {
        Robolectric.buildActivity(Station.class, churchRow("church_grace", "Grace Chapel Radio",
                media("gracechapel.mp3"), "gracechapel")).setup();
        TestBackend.waitFor("stream", () -> Station.mp.isPlaying());
        // The intent is the last queued ChurchPlayerService start that Station sent, so the
        // service starts the way the screen started it.
        ChurchPlayerService service = Robolectric.buildService(ChurchPlayerService.class,
                lastService(ChurchPlayerService.class)).create().startCommand(0, 1).get();
        assertSame(service, ChurchPlayerService.getServiceInstance());
        service.ExcecutePlayAction();
        service.onStartCommand(button(shadowOf(service).getLastForegroundNotification(), 0), 0, 2);   // "Stop"
        assertFalse(Station.mp.isPlaying());
        // After Stop, button 0 reads "Play".
        assertEquals("Play", shadowOf(service).getLastForegroundNotification().actions[0].title.toString());
        service.ExecutePauseAction();
        service.onStartCommand(button(shadowOf(service).getLastForegroundNotification(), 1), 0, 3);   // "Close"
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Returns the intent saved in the action's PendingIntent; n.actions must have more than i
     * entries.
     */
    private static Intent button(Notification n, int i) {
        return shadowOf(n.actions[i].actionIntent).getSavedIntent();
    }

    /** The COMMENTS tab: its slider, list, input and send button take room on the page. */
    @Test
    public void commentsTabShowsItsSliderListInputAndSendOnThePage() {
        Robolectric.buildService(NewsData2.class).create().startCommand(0, 1);
        DataSql sql = new DataSql(app);
        TestBackend.waitFor("slider", () -> sql.getStationSlider("loveworldradio").getCount() == 2);
        Station station = Robolectric.buildActivity(Station.class, churchRow("59c13800930b7aigw724mcylk",
                "LoveWorld Radio", media("loveworldradio.mp3"), "loveworldradio")).setup().get();
        ViewGroup page = (ViewGroup) tab(station, Tab_station_comment.class).getView();
        // Measures and lays out the page at exactly 480 by 800 pixels, because it is not attached
        // to a sized window.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        for (int id : new int[]{R.id.fullpager, R.id.comment_rec, R.id.data, R.id.send}) {
            View v = page.findViewById(id);
            Rect r = new Rect();
            v.getDrawingRect(r);
            // Moves the view's rect into page coordinates. A view at top 700 that is 150 pixels
            // high gets bottom 850 and fails the check.
            page.offsetDescendantRectToMyCoords(v, r);
            assertTrue(v.getClass().getSimpleName() + " " + r, r.height() > 0 && r.bottom <= 800);
        }
    }

    /** After the notification's Close, the play button plays the stream again and its next tap pauses it. */
    @Test
    public void playButtonPausesAfterTheNotificationCloseAndAPlay() throws Exception {
        Station station = Robolectric.buildActivity(Station.class, churchRow("church_grace", "Grace Chapel Radio",
                media("gracechapel.mp3"), "gracechapel")).setup().get();
        TestBackend.waitFor("stream", () -> Station.mp.isPlaying());
        ChurchPlayerService service = Robolectric.buildService(ChurchPlayerService.class,
                lastService(ChurchPlayerService.class)).create().startCommand(0, 1).get();
        // Close is button 1 of the notification posted when the service starts; its queued intent
        // is then passed to onStartCommand.
        shadowOf(service).getLastForegroundNotification().actions[1].actionIntent.send();   // "Close"
        service.onStartCommand(nextService(ChurchPlayerService.class), 0, 2);
        assertFalse(Station.mp.isPlaying());
        View play = station.findViewById(R.id.play1);
        // After the Close, the first tap on play1 starts a fresh play and the second pauses it;
        // idle(200) lets the pause take effect.
        play.performClick();
        TestBackend.waitFor("replay", () -> Station.mp.isPlaying());
        play.performClick();
        TestBackend.idle(200);
        assertFalse(Station.mp.isPlaying());
    }

    /** ChurchPlayerService's notification keeps the church's title after its Stop button; its Play plays again. */
    @Test
    public void churchNotificationKeepsItsTitleAfterStopAndPlaysAgain() throws Exception {
        // The title differs from the table's "Grace Chapel Radio", so the notification text has to
        // come from the row's extras.
        Robolectric.buildActivity(Station.class, churchRow("church_grace", "Grace Chapel Evening",
                media("gracechapel.mp3"), "gracechapel")).setup();
        TestBackend.waitFor("stream", () -> Station.mp.isPlaying());
        ChurchPlayerService service = Robolectric.buildService(ChurchPlayerService.class,
                lastService(ChurchPlayerService.class)).create().startCommand(0, 1).get();
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();   // "Stop"
        service.onStartCommand(nextService(ChurchPlayerService.class), 0, 2);
        Notification stopped = shadowOf(service).getLastForegroundNotification();
        assertEquals("Play", stopped.actions[0].title.toString());
        assertEquals("Grace Chapel Evening", stopped.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Stop released the stream: Play builds a new player, and a second stop leaves a released one alone
        shadowOf(Station.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // The Play button of the stopped notification builds a new Station.mp, so ASSERT is set
        // again on that player afterwards.
        service.onStartCommand(button(stopped, 0), 0, 3);                                        // "Play"
        TestBackend.waitFor("replay", () -> Station.mp.isPlaying());
        shadowOf(Station.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Two "stopall" starts, with ids 4 and 5, follow each other; with ASSERT set, any invalid
        // call on the released player would throw.
        for (int i = 4; i < 6; i++) service.onStartCommand(new Intent(app, ChurchPlayerService.class).setAction("stopall"), 0, i);
    }

    /** MainActivity's menu opens the church list (ChurchService's table); a tapped church opens Station and plays. */
    @Test
    public void churchListFromTheMenuOpensAChurchThatPlays() {
        media("gracechapel.mp3");
        Robolectric.buildService(ChurchService.class).create().startCommand(0, 1);
        DataSql sql = new DataSql(app);
        // An empty filter to getChurch counts all rows; the table holds exactly one church.
        TestBackend.waitFor("church table", () -> sql.getChurch("").getCount() == 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item id 7 is clicked, and the recorded intent opens Churches.
        shadowOf(main).clickMenuItem(7);                            // "Churches"
        Churches churches = Robolectric.buildActivity(Churches.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = churches.findViewById(R.id.rec_church);
        // idle(100) lets the list lay out, so findViewHolderForAdapterPosition(0) returns a
        // holder.
        TestBackend.idle(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        Station station = Robolectric.buildActivity(Station.class, shadowOf(churches).getNextStartedActivity()).setup().get();
        assertEquals("Grace Chapel Radio", station.getSupportActionBar().getTitle().toString());
        TestBackend.waitFor("stream", () -> Station.mp.isPlaying());
        // The uid set from the tapped row is the church's uid, as in the adapter-row test.
        assertEquals("church_grace", Tab_station_comment.uid);
    }
}
