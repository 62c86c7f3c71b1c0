/*
 * Drives the news, events, new-releases, home slider and web screens against a local test server
 * under Robolectric, checking what each screen lists and which screen, service or player a tap
 * opens. The helpers follow one pattern: a test opens a screen, drains Robolectric's queues of
 * started activities and services to find what the app asked for, then builds that activity or
 * runs that service itself, because Robolectric starts neither on its own. Row helpers force a
 * layout so list rows exist before they are read or tapped.
 */
package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.StandInServer;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quateto.lw.lwtunes.Adaptors.LiveEventsAdapter;
import org.quateto.lw.lwtunes.Services.EventService;
import org.quateto.lw.lwtunes.Services.NewsData2;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsEventsJobsTest {
    /**
     * Fetched again before each test; its base address is the root of the media links the
     * assertions expect, and its per-script request counters let tests check that a view, download
     * or fetch reached the backend.
     */
    StandInServer server;
    Application app;

    @Before
    public void setUp() {
        server = TestBackend.server();
        app = RuntimeEnvironment.getApplication();
        // Set before any screen is built, so whatever reads it while a screen is created already
        // sees the test server's media address.
        System.setProperty("lwtunes.stream", server.base() + "media/stream.mp3");
        // Every media source reports a 60-second duration and no preparation delay, so each player
        // the app builds prepares once the main looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Builds a new main activity through create, start and resume with the given tab position;
     * each call gives a separate activity.
     */
    MainActivity main(int position) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs, as the system would, every start of this service the app has asked for so far. */
    void runStarted(Class<? extends Service> service) {
        List<Intent> starts = new ArrayList<>();
        // getNextStartedService pops from Robolectric's queue, so this loop empties it: intents
        // for other services are dropped, and a later call sees only services started after this
        // one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) starts.add(i);
        }
        // Failing here means the screen never asked for the service, which is clearer than a later
        // wait running out.
        assertTrue(service.getSimpleName() + " was started", !starts.isEmpty());
        // Each matching intent gets its own freshly created service instance and one start command
        // with flags 0 and start id 1.
        for (Intent i : starts) Robolectric.buildService(service, i).create().startCommand(0, 1);
    }

    /** The last activity the app started (earlier ones are dropped), checked against the expected screen. */
    Intent started(Class<? extends Activity> screen) {
        Intent last = null;
        // Draining the whole queue keeps only the newest intent, so screens started before the tap
        // being checked don't linger into the next call.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) last = i;
        // Comparing class names checks the explicit component the app set; the returned intent is
        // then used to build that screen with its extras.
        assertEquals(screen.getName(), last.getComponent().getClassName());
        return last;
    }

    /**
     * Lays the list out at 1080 by 20000 pixels so the adapter binds rows, then returns the view
     * at the position; findViewHolderForAdapterPosition only finds rows bound by a layout, and the
     * tall height keeps every row of these short lists on screen.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects the text of the given view id from every row in adapter order, laying the list out
     * again for each row; for the three news rows it yields three strings to compare with a
     * three-item list.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Reads a TextView's current text on an opened screen by id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds and fully sets up the screen from the given intent, usually one returned by started,
     * so the screen receives the extras the app put on it.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The last service the app started (earlier ones are dropped). */
    Intent lastStartedService() {
        // Returns null when no service was started since the queue was last drained.
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) last = i;
        return last;
    }

    /**
     * Returns the first fragment the main screen's fragment manager currently holds that is an
     * instance of the tab class, and fails the test when none is attached.
     */
    static <T extends Fragment> T tab(MainActivity main, Class<T> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return tab.cast(f);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    /**
     * Checks the current slide's description before each step forward and returns the first slide
     * matching the title; eight checks are more than the four slides the home test waits for.
     */
    static BaseSliderView slide(Tab_home_new home, String title) {
        for (int i = 0; i < 8; i++, home.sliderShow.moveNextPosition(false)) {
            if (title.equals(home.sliderShow.getCurrentSlider().getDescription())) return home.sliderShow.getCurrentSlider();
        }
        throw new AssertionError("no slide " + title);
    }

    /**
     * Finds the WebView with the given id inside the tab's view and returns the address
     * Robolectric recorded as its last load; the tab must already be attached or tab fails first.
     */
    static String lastUrl(MainActivity main, Class<? extends Fragment> tab, int webId) {
        return shadowOf((WebView) tab(main, tab).getView().findViewById(webId)).getLastLoadedUrl();
    }

    @Test
    public void newsTabListsTheFeedAndOpensLinkReaderAndPlayer() {
        // Position 1 opens the news tab, which starts the NewsData2 service for its feed; that
        // service has to be run by hand before any rows appear.
        main(1);
        runStarted(NewsData2.class);
        // Tab_news keeps its list in a static field, so the test reads it from the class rather
        // than from a fragment instance.
        TestBackend.waitFor("the three news rows", () -> Tab_news.recyclerView.getAdapter().getItemCount() == 3);
        RecyclerView list = Tab_news.recyclerView;
        assertEquals(List.of("Read the full report online", "Weekly announcements", "Special broadcast recording"),
                texts(list, R.id.title));
        // The live badge is hidden on the second row and shown on the third, the audio item marked
        // live.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.live).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.live).getVisibility());

        // The first row's tap opens the Web screen on that item's page and reports exactly one
        // view for it to the news_view_con counter.
        row(list, 0).findViewById(R.id.container).performClick();
        Web web = open(Web.class, started(Web.class));
        assertEquals(server.base() + "media/news_href_1.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        TestBackend.waitFor("the news view counted", () -> server.count("news_view_con", "news_href_1") == 1);

        // The second row opens the in-app reader rather than Web, carrying the item's title and
        // text.
        row(list, 1).findViewById(R.id.container).performClick();
        ReadMode reader = open(ReadMode.class, started(ReadMode.class));
        assertEquals("Weekly announcements", text(reader, R.id.title));
        assertEquals("Plain text news to read in the app.", text(reader, R.id.description));

        // The third row's card button opens NewsPlayer; idling 100 ms lets the zero-delay
        // preparation finish so playback has begun before the assertions.
        row(list, 2).findViewById(R.id.card_btn).performClick();
        NewsPlayer player = open(NewsPlayer.class, started(NewsPlayer.class));
        TestBackend.idle(100);
        assertEquals("Special broadcast recording", text(player, R.id.title));
        assertEquals("60 views", text(player, R.id.views));
        assertEquals("An audio item (played by NewsPlayer), marked live.", text(player, R.id.description));
        // The player's data source must be the item's audio file on the test server, compared in
        // Robolectric's DataSource form.
        assertEquals(DataSource.toDataSource(server.base() + "media/news_audio_1.mp3"), shadowOf(player.mp).getDataSource());
        assertTrue(player.mp.isPlaying());
    }

    @Test
    public void newsMenuScreenFetchesAndListsTheFeed() {
        // Menu item 2 opens the separate News screen, which gets the same three items without any
        // service being run by the test.
        shadowOf(main(0)).clickMenuItem(2);
        News news = open(News.class, started(News.class));
        TestBackend.waitFor("the three news rows", () -> News.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals("Weekly announcements", texts(News.recyclerView, R.id.title).get(1));
        assertEquals("60 views", texts(News.recyclerView, R.id.views).get(2));
    }

    @Test
    public void eventsMenuListsPlayableEventsAndThePlayerStreamsAndTakesComments() {
        // Menu item 1 opens the Events screen.
        shadowOf(main(0)).clickMenuItem(1);
        Events events = open(Events.class, started(Events.class));
        // The count is taken before the service runs so the wait needs a new j_events request, not
        // one Events may already have made.
        int fetches = server.count("j_events");
        runStarted(EventService.class);
        TestBackend.waitFor("EventService's fetch", () -> server.count("j_events") > fetches);
        RecyclerView list = events.findViewById(R.id.rec_events);
        // The adapter may only be set after the fetch returns, so the wait checks for null before
        // counting rows.
        TestBackend.waitFor("two listed events", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Global Prayer Live", "Youth Conference Notes"), texts(list, R.id.title));
        // a holder that showed the other event shows the live badge again for the live one
        LiveEventsAdapter.ViewHolder holder = Events.eventsAdapter.onCreateViewHolder(list, 0);
        Events.eventsAdapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.live).getVisibility());
        Events.eventsAdapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.live).getVisibility());

        // Play on the first event opens LiveEventsPlayer, whose MediaPlayer is a static field read
        // from the class.
        row(list, 0).findViewById(R.id.play).performClick();
        LiveEventsPlayer player = open(LiveEventsPlayer.class, started(LiveEventsPlayer.class));
        TestBackend.idle(100);
        assertEquals(DataSource.toDataSource(server.base() + "media/ev_live_1.mp3"), shadowOf(LiveEventsPlayer.mp).getDataSource());
        assertTrue(LiveEventsPlayer.mp.isPlaying());
        RecyclerView comments = player.findViewById(R.id.rec_comment);
        // The player loads the event's comments itself; the list starts with exactly one.
        TestBackend.waitFor("the event's comment", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        assertEquals("Praying along.", texts(comments, R.id.iMdesc).get(0));

        ((EditText) player.findViewById(R.id.data)).setText("Amen from Lagos");
        // Sending posts the typed text; once the list reloads with two entries the new comment is
        // the first row.
        player.findViewById(R.id.send).performClick();
        TestBackend.waitFor("the posted comment listed", () -> comments.getAdapter().getItemCount() == 2);
        assertEquals("Amen from Lagos", texts(comments, R.id.iMdesc).get(0));

        // Drains the service queue so the next lastStartedService call sees only what the pause
        // tap started.
        lastStartedService();
        // A tap while playing pauses the stream and starts a service with the pausein action.
        player.findViewById(R.id.play).performClick();
        assertTrue(!LiveEventsPlayer.mp.isPlaying());
        assertEquals("pausein", lastStartedService().getAction());
        player.findViewById(R.id.play).performClick();        // play: the stream buffers again
        player.findViewById(R.id.play).performClick();        // a tap while it buffers pauses it
        // Idling 100 ms would let the pending zero-delay preparation complete; the stream must
        // still be paused after it, with the service again told pausein.
        TestBackend.idle(100);
        assertTrue(!LiveEventsPlayer.mp.isPlaying());
        assertEquals("pausein", lastStartedService().getAction());
    }

    @Test
    public void newReleasesTabListsTracksAndOpensOneAsALink() {
        // Position 2 opens the new releases tab, which loads its four tracks without a service
        // being run.
        Tab_news1 tab = tab(main(2), Tab_news1.class);
        TestBackend.waitFor("the four releases", () -> tab.recyclerView.getAdapter() != null
                && tab.recyclerView.getAdapter().getItemCount() == 4);
        assertEquals(List.of("New Dawn", "Rivers of Praise", "Higher", "Grateful"), texts(tab.recyclerView, R.id.title));
        tab.recyclerView.performClick(); // a tap below the rows does nothing
        row(tab.recyclerView, 0).findViewById(R.id.container).performClick();
        // A track tap opens Web with the track's audio address and uid as extras, not a player.
        Intent web = started(Web.class);
        assertEquals(server.base() + "media/nr_1.mp3", web.getStringExtra("link"));
        assertEquals("nr_1", web.getStringExtra("uid"));
    }

    @Test
    public void newReleasesOfferRetryWhenTheServerIsDown() {
        // The server property is switched before the tab is built, so its first fetch goes to an
        // address where nothing answers and the tab shows its retry layer.
        System.setProperty("lwtunes.server", "http://127.0.0.1:1/app/");
        Tab_news1 tab = tab(main(2), Tab_news1.class);
        TestBackend.waitFor("the retry layer", () -> tab.con_layer.getVisibility() == View.VISIBLE);
        // The retry tap has to come after the property is restored so the new fetch reaches the
        // test server.
        System.setProperty("lwtunes.server", server.base());
        tab.btn_con.performClick();
        TestBackend.waitFor("the four releases", () -> tab.recyclerView.getAdapter() != null
                && tab.recyclerView.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, tab.con_layer.getVisibility());
    }

    @Test
    public void eventsTryTwiceThenOfferTryAgain() {
        Events.cc_events = 0; // a fresh process
        System.setProperty("lwtunes.server", "http://127.0.0.1:1/app/");
        Events events = open(Events.class, new Intent(app, Events.class));
        // Events counts its fetch attempts in the static cc_events; with every fetch failing the
        // count reaches two.
        TestBackend.waitFor("two tries", () -> Events.cc_events == 2);
        // A further 500 ms with the count still two shows no third attempt follows; the snackbar
        // offers the retry instead.
        TestBackend.idle(500);
        assertEquals(2, Events.cc_events);
        assertTrue(Events.snackbar.isShownOrQueued());
        System.setProperty("lwtunes.server", server.base());
        // The snackbar's action is found by the Material library's id and tapped after the server
        // is restored; the list then fills with both events.
        Events.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        RecyclerView list = events.findViewById(R.id.rec_events);
        TestBackend.waitFor("two listed events", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void homeSliderOpensTheLiveEventPlayerAndTheTextReader() {
        Tab_home_new home = tab(main(0), Tab_home_new.class);
        // The home tab puts one entry per slide in the static url_maps once its fetch returns;
        // slides can only be looked up after all four are there.
        TestBackend.waitFor("the event slides", () -> Tab_home_new.url_maps.size() == 4);
        slide(home, "Global Prayer Live").getView().performClick();
        Intent live = started(LiveEventsPlayer.class);
        assertEquals(server.base() + "media/ev_live_1.mp3", live.getStringExtra("link"));
        assertEquals("ev_live_1", live.getStringExtra("uid"));
        // Opening the live event also starts a service with the stopall action.
        assertEquals("stopall", lastStartedService().getAction());

        // The second event's slide opens the in-app reader with its title and text instead of a
        // player.
        slide(home, "Youth Conference Notes").getView().performClick();
        ReadMode reader = open(ReadMode.class, started(ReadMode.class));
        assertEquals("Youth Conference Notes", text(reader, R.id.title));
        assertEquals("Text event read in the app.", text(reader, R.id.description));
    }

    @Test
    public void webPagesLoadTheirAddresses() {
        // Position 5 shows the chat tab and position 10 the partnership tab; each main call builds
        // a new activity whose WebView's last loaded address is checked.
        MainActivity main = main(5);
        assertEquals("https://chat.example/app", lastUrl(main, Tab_chat.class, R.id.web));
        main = main(10);
        assertEquals("https://www.giving.example/mobile-giveonline.html", lastUrl(main, Tab_partnership.class, R.id.webview));
        // Menu item 3 opens the Partnership screen, whose own WebView loads a different address
        // from the partnership tab's.
        shadowOf(main).clickMenuItem(3);
        Partnership partnership = open(Partnership.class, started(Partnership.class));
        assertEquals("https://partnership.example/partnershipmobile",
                shadowOf((WebView) partnership.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
