/*
 * Exercises the home, latest, music, artist and programs screens and the music player against the
 * StandInServer, all under Robolectric. Tests build activities, wait with TestBackend.waitFor
 * until adapter counts reach the backend's row counts, tap rows bound through the list's own
 * adapter, and read started activities and services from the application shadow's queues. Static
 * fields on MusicPlayer and Tab_home_new (mp, position, play_count, seekbar) are read directly, so
 * each test reads them only after its own screen is set up. The "LWG" preferences and the DataSql
 * tables hold what the app code and the assertions both see. Media URLs are registered with
 * ShadowMediaPlayer, giving each a 60000 ms duration, before any player prepares them.
 */
package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.StandInServer;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.MusicData;
import org.quateto.lw.lwtunes.Services.MyProgramsService;
import org.quateto.lw.lwtunes.Services.MyProgramsService2;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeMusicProgramsJobsTest {
    /**
     * The application is used for preferences, the database, and the queues of started activities
     * and services.
     */
    final Application app = RuntimeEnvironment.getApplication();

    // U15: the home tab fills its slider and rows from the backend, links on, and plays the saved station.
    @Test
    public void homeShowsSliderRowsAndPlaysTheSavedStation() {
        StandInServer server = TestBackend.server();
        String stream = media(server, "loveworldradio.mp3");
        // MediaInfo(60000, 0) gives a 60-second track with no preparation delay, so playback can
        // start right after prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // commit() writes at once, so the saved title, stream and uid are in place before
        // MainActivity reads them during setup.
        app.getSharedPreferences("LWG", 0).edit().putString("mtitle", "LoveWorld Radio")
                .putString("maudio", stream).putString("muid", "59c13800930b7aigw724mcylk").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, Tab_home_new.class).getView();
        RecyclerView stations = home.findViewById(R.id.stations_rec);
        RecyclerView programs = home.findViewById(R.id.podcast_rec);
        RecyclerView music = home.findViewById(R.id.music_rec);
        DataSql db = new DataSql(app);
        // 7 stations, 3 program cells, 5 music cells and 4 stored events must all be present; the
        // third program cell is the "View more" cell checked next.
        TestBackend.waitFor("home rows and events", () -> count(stations) == 7 && count(programs) == 3
                && count(music) == 5 && db.getEvents("").getCount() == 4);
        assertEquals("View more", ((TextView) row(programs, 2).findViewById(R.id.iMname)).getText().toString());

        // nextActivity() takes the oldest queued intent, so each click is checked before the next
        // one queues another.
        row(programs, 2).findViewById(R.id.imusic_card_view).performClick();
        assertEquals(Programs.class.getName(), nextActivity().getComponent().getClassName());
        row(music, 4).findViewById(R.id.card_view).performClick();
        assertEquals(Music.class.getName(), nextActivity().getComponent().getClassName());
        home.findViewById(R.id.morestations).performClick();
        assertEquals(Stations.class.getName(), nextActivity().getComponent().getClassName());
        SliderLayout slider = home.findViewById(R.id.slider);
        // The slider moves forward at most four times looking for a slide whose bundle type is
        // "live". If none is found, the current slide is clicked anyway and the LiveEventsPlayer
        // lookup fails.
        for (int i = 0; i < 4 && !"live".equals(slider.getCurrentSlider().getBundle().getString("type")); i++) {
            slider.moveNextPosition(false);
        }
        slider.getCurrentSlider().getView().performClick();
        assertEquals("ev_live_1", nextActivity(LiveEventsPlayer.class).getStringExtra("uid"));
        // service() drains the queue up to the "stopall" intent, so the later lookups only see
        // intents sent after it.
        service(StationPlayerService.class, "stopall");

        // The first tap starts playback and sends "Playaction" with the saved title; the second
        // tap must send "pausein" for the same station.
        home.findViewById(R.id.play).performClick();
        TextView np = home.findViewById(R.id.np);
        TestBackend.waitFor("mini-player playing", () -> np.getText().toString().equals("You are listening to"));
        Intent play = service(StationPlayerService.class, "Playaction");
        assertEquals("LoveWorld Radio", play.getStringExtra("title"));
        home.findViewById(R.id.play).performClick();
        assertEquals("LoveWorld Radio", service(StationPlayerService.class, "pausein").getStringExtra("title"));

        // #22: swapping the tab out and back rebuilds its view, and the playing player is released.
        home.findViewById(R.id.play).performClick();
        // A third tap plays again; the wait is on the static player that the tab keeps.
        TestBackend.waitFor("playing again", () -> Tab_home_new.mp.isPlaying());
        // The reference is kept because the static field may point to another player after the
        // view is rebuilt.
        MediaPlayer playing = Tab_home_new.mp;
        Fragment tab = fragment(main, Tab_home_new.class);
        // commitNow() detaches and then attaches at once, destroying and recreating the tab's
        // view. The old player must end up in the END state, meaning it was released.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    // #15: the home mini-player hides with no station saved and shows on coming back from picking one.
    @Test
    public void homeMiniPlayerShowsOnceAStationIsPicked() {
        TestBackend.server();
        // The controller is kept so the lifecycle can be driven by hand when the user comes back
        // from Stations.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View home = fragment(controller.get(), Tab_home_new.class).getView();
        RecyclerView stations = home.findViewById(R.id.stations_rec);
        TestBackend.waitFor("station row", () -> count(stations) == 7);
        // With no station saved, the play button must not be shown.
        assertFalse(home.findViewById(R.id.play).isShown());
        row(stations, 0).findViewById(R.id.iMimg2).performClick();
        assertEquals(Stations.class.getName(), nextActivity().getComponent().getClassName());
        // Pause, stop, restart, start and resume simulate returning from Stations. The mini-player
        // must then appear with the station title without the tab being rebuilt.
        controller.pause().stop().restart().start().resume();
        assertTrue(home.findViewById(R.id.play).isShown());
        assertEquals("LoveWorld Radio", ((TextView) home.findViewById(R.id.small_title)).getText().toString());
    }

    // #15: next from the home grid's last track wraps to the first track, not to the "View More" cell.
    @Test
    public void homeMusicGridNextFromTheLastTrackSkipsViewMore() {
        StandInServer server = TestBackend.server();
        for (String f : new String[]{"nr_1.mp3", "nr_2.mp3", "nr_3.mp3", "nr_4.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media(server, f)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView music = fragment(main, Tab_home_new.class).getView().findViewById(R.id.music_rec);
        TestBackend.waitFor("music grid", () -> count(music) == 5);
        // Row 3 is the last of the four tracks, and row 4 is the "View More" cell. Forward from
        // there must wrap to position 0.
        row(music, 3).findViewById(R.id.card_view).performClick();
        // The player is built from the intent the row click queued, so it gets the list and
        // position the grid passed.
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, nextActivity(MusicPlayer.class)).setup().get();
        player.findViewById(R.id.forward).performClick();
        assertEquals(0, MusicPlayer.position);
    }

    // U20: the latest tab (first page from the backend) lists the tracks and opens the player.
    @Test
    public void latestListsTracksAndOpensThePlayer() {
        TestBackend.server();
        // The "position" extra 7 opens MainActivity on Tab_latest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 7)).setup().get();
        RecyclerView list = fragment(main, Tab_latest.class).getView().findViewById(R.id.new_rec);
        TestBackend.waitFor("latest tracks", () -> count(list) == 4);
        row(list, 0).findViewById(R.id.card_view).performClick();
        Intent player = nextActivity(MusicPlayer.class);
        assertEquals("music", player.getStringExtra("type"));
        assertEquals("nr_1", player.getStringExtra("uid"));
        assertEquals("Yes", player.getStringExtra("downlaodable"));
        service(StationPlayerService.class, "stopall");
    }

    // U20's page of 30 rows over a larger cache; S9 (MusicData, started by the tab) replaces the cache.
    @Test
    public void latestShowsThirtyCachedTracksAndMusicDataReplacesThem() {
        TestBackend.server();
        DataSql db = new DataSql(app);
        // 35 cached rows, uid old0 to old34, with view "1" and every other field empty; more than
        // the 30 rows a page shows.
        for (int i = 0; i < 35; i++) {
            HashMap<String, String> m = new HashMap<>();
            for (String k : new String[]{"track", "view", "art", "details", "status", "artist", "audio", "downloads", "downloadable"}) {
                m.put(k, "");
            }
            m.put("uid", "old" + i);
            m.put("view", "1");
            db.updatetMusic(m);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 7)).setup().get();
        RecyclerView list = fragment(main, Tab_latest.class).getView().findViewById(R.id.new_rec);
        // No wait is needed: the first 30 cached rows are shown during setup.
        assertEquals(30, count(list));
        // Scrolling to the end brings up the load button, and the idle lets it appear.
        list.scrollBy(0, 100000);
        TestBackend.idle(300);
        View root = main.getWindow().getDecorView();
        assertNotNull(StationsJobsTest.withText(root, "Load all music"));
        StationsJobsTest.withText(root, "Load").performClick();
        // The load button extends the list to all 35 cached rows.
        assertEquals(35, count(list));
        // The idle gives the tab time to ask for MusicData. Running that service replaces the 35
        // cached rows with the backend's 4.
        TestBackend.idle(1100);
        runStarted(MusicData.class);
        TestBackend.waitFor("fresh tracks", () -> db.getMusics("all").getCount() == 4);
    }

    // U21: the music hub shows new releases and top artists; Artists lists all and opens an artist.
    @Test
    public void musicHubShowsReleasesTopArtistsAndTheFullArtistList() {
        TestBackend.server();
        Music music = Robolectric.buildActivity(Music.class).setup().get();
        RecyclerView releases = music.findViewById(R.id.music_rec);
        RecyclerView top = music.findViewById(R.id.artist_rec);
        // The backend gives 4 releases and 1 top artist; the top artist's play button opens
        // MusicPlaylist.
        TestBackend.waitFor("releases and top artists", () -> count(releases) == 4 && count(top) == 1);
        row(top, 0).findViewById(R.id.iMplay).performClick();
        assertEquals(MusicPlaylist.class.getName(), nextActivity().getComponent().getClassName());
        music.findViewById(R.id.artist_btn).performClick();
        Artists artists = Robolectric.buildActivity(Artists.class, nextActivity(Artists.class)).setup().get();
        RecyclerView all = artists.findViewById(R.id.artist_rec);
        // The full artist list has 2 entries. The second one opens the playlist for its own uid.
        assertEquals(2, count(all));
        row(all, 1).findViewById(R.id.iMplay).performClick();
        assertEquals("art_kofi", nextActivity(MusicPlaylist.class).getStringExtra("uid"));
    }

    // U21's error path: a failed fetch shows the retry layer.
    @Test
    public void musicHubShowsTheRetryLayerWhenTheBackendFails() {
        TestBackend.server();
        // Port 1 on the loopback address has no listener, so every fetch fails. The finally block
        // repeats the usual server setup even if an assertion fails.
        System.setProperty("lwtunes.server", "http://127.0.0.1:1/app/");
        try {
            Music music = Robolectric.buildActivity(Music.class).setup().get();
            TestBackend.waitFor("retry layer", () -> music.findViewById(R.id.con_layer).getVisibility() == View.VISIBLE);
            // Here 0 means an adapter is set but empty; count() returns -1 when there is no
            // adapter at all.
            assertEquals(0, count(music.findViewById(R.id.music_rec)));
        } finally {
            TestBackend.server();
        }
    }

    // U22: an artist's songs come from j_song.php and open the player as "imusic".
    @Test
    public void artistPlaylistFetchesSongsAndOpensThePlayer() {
        TestBackend.server();
        MusicPlaylist playlist = Robolectric.buildActivity(MusicPlaylist.class, new Intent(app, MusicPlaylist.class)
                .putExtra("uid", "art_joy").putExtra("name", "Joy Singers").putExtra("cover", "")).setup().get();
        RecyclerView songs = playlist.findViewById(R.id.rec_music);
        TestBackend.waitFor("songs", () -> count(songs) == 2);
        row(songs, 0).findViewById(R.id.card_view).performClick();
        Intent player = nextActivity(MusicPlayer.class);
        assertEquals("imusic", player.getStringExtra("type"));
        assertEquals("song_joy_1", player.getStringExtra("uid"));
        service(StationPlayerService.class, "stopall");
    }

    // #15: an artist link (the manifest's VIEW filter, "?id=<artist uid>") lists the songs, fetched and then cached.
    @Test
    public void artistLinkListsTheArtistsSongs() {
        TestBackend.server();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://music-service.example/artist?id=art_joy"));
        // The link is opened twice: the first time the songs are fetched, the second time they
        // must still show 2 from the cache.
        for (int open = 0; open < 2; open++) {
            MusicPlaylist playlist = Robolectric.buildActivity(MusicPlaylist.class, link).setup().get();
            RecyclerView songs = playlist.findViewById(R.id.rec_music);
            TestBackend.waitFor("songs", () -> count(songs) == 2);
        }
        // #22: more parameters after the id, or an empty id
        MusicPlaylist more = Robolectric.buildActivity(MusicPlaylist.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://music-service.example/artist?id=art_joy&ref=share"))).setup().get();
        assertEquals(2, count(more.findViewById(R.id.rec_music)));
        // An empty id only has to survive setup; an exception here fails the test.
        Robolectric.buildActivity(MusicPlaylist.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://music-service.example/artist?id="))).setup();
    }

    // U23: the player plays, skips, seeks, lists and posts comments, and downloads.
    @Test
    public void musicPlayerPlaysSkipsSeeksCommentsAndDownloads() {
        StandInServer server = TestBackend.server();
        MusicPlayer player = startPlayer(server).get();
        RecyclerView comments = player.findViewById(R.id.rec_comment);
        // Both the playback and the one stored comment must be ready before any control is tapped.
        TestBackend.waitFor("playing with comments", () -> MusicPlayer.mp.isPlaying() && count(comments) == 1);
        // #22: from here each call on the player must suit its state (a skip stops before it resets)
        shadowOf(MusicPlayer.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        player.findViewById(R.id.play1).performClick();
        assertFalse(MusicPlayer.mp.isPlaying());
        player.findViewById(R.id.play1).performClick();
        assertTrue(MusicPlayer.mp.isPlaying());
        // onStopTrackingTouch is called by hand because setProgress alone does not fire it. The
        // 30000 to 31000 ms window is half of the 60000 ms track, with 1 s spare for playback
        // after the idle.
        MusicPlayer.seekbar.setProgress(50);
        player.onStopTrackingTouch(MusicPlayer.seekbar);
        TestBackend.idle(10);
        assertTrue(MusicPlayer.mp.getCurrentPosition() >= 30000 && MusicPlayer.mp.getCurrentPosition() < 31000);

        player.findViewById(R.id.forward).performClick();
        // Forward must move to position 1, play it, and report a view of nr_2 to
        // new_release_view_con.
        TestBackend.waitFor("second track", () -> MusicPlayer.position == 1 && MusicPlayer.mp.isPlaying()
                && server.count("new_release_view_con", "nr_2") > 0);
        player.findViewById(R.id.rewind).performClick();
        TestBackend.waitFor("first track again", () -> MusicPlayer.position == 0 && MusicPlayer.mp.isPlaying());

        ((EditText) player.findViewById(R.id.data)).setText("Lovely");
        player.findViewById(R.id.send).performClick();
        TestBackend.waitFor("posted comment listed", () -> count(comments) == 2);
        // The comment is posted after the rewind, so it belongs to the first track, nr_1.
        assertEquals("nr_1", server.records("new_comment_con").get(0).get("puid"));

        assertEquals(View.VISIBLE, player.findViewById(R.id.download).getVisibility());
        player.findViewById(R.id.download).performClick();
        android.app.DownloadManager dm = (android.app.DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download click queues exactly one request. Its id is read back from the
        // DownloadManager query to build the completion broadcast.
        assertEquals(1, shadowOf(dm).getRequestCount());
        android.database.Cursor queued = dm.query(new android.app.DownloadManager.Query());
        queued.moveToFirst();
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(
                android.app.DownloadManager.EXTRA_DOWNLOAD_ID, queued.getLong(queued.getColumnIndex(android.app.DownloadManager.COLUMN_ID))));
        TestBackend.idle(10);
        // #22: the completed download's receiver is gone
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    // U23's rules: a call pauses and idle resumes; on completion repeat replays, otherwise next, shuffle loads a track.
    @Test
    public void musicPlayerRepeatsShufflesAndPausesForACall() {
        StandInServer server = TestBackend.server();
        MusicPlayer player = startPlayer(server).get();
        TestBackend.waitFor("playing", () -> MusicPlayer.mp.isPlaying());
        // The call state listener runs synchronously in the shadow: ringing must pause playback,
        // and idle must resume it.
        shadowOf(player.mgr).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(MusicPlayer.mp.isPlaying());
        shadowOf(player.mgr).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(MusicPlayer.mp.isPlaying());

        player.findViewById(R.id.repeat).performClick();
        // Seeking to 59000 ms of a 60000 ms track lets completion fire within the 1500 ms idle.
        // With repeat on, the same track replays at position 0.
        MusicPlayer.mp.seekTo(59000);
        TestBackend.idle(1500);
        assertEquals(0, MusicPlayer.position);
        assertTrue(MusicPlayer.mp.isPlaying());
        // A second tap turns repeat off, so the next completion moves on to position 1.
        player.findViewById(R.id.repeat).performClick();
        MusicPlayer.mp.seekTo(59000);
        TestBackend.waitFor("next after completion", () -> MusicPlayer.position == 1);
        player.findViewById(R.id.shuffle).performClick();
        // play_count rises by one for each track load; with shuffle on, completion must load
        // exactly one more.
        int loads = MusicPlayer.play_count;
        MusicPlayer.mp.seekTo(59000);
        TestBackend.waitFor("shuffled track loaded", () -> MusicPlayer.play_count == loads + 1 && MusicPlayer.mp.isPlaying());

        // #22: Previous loads the entry it goes to, with shuffle on and then off
        while (MusicPlayer.position == 0) player.findViewById(R.id.forward).performClick();
        int shuffled = MusicPlayer.play_count;
        player.Previous();
        assertEquals(shuffled + 1, MusicPlayer.play_count);
        player.findViewById(R.id.shuffle).performClick();
        while (MusicPlayer.position == 0) player.findViewById(R.id.forward).performClick();
        // With shuffle off, Previous must step the position back by one and load once.
        int from = MusicPlayer.position, before = MusicPlayer.play_count;
        player.Previous();
        assertEquals(from - 1, MusicPlayer.position);
        assertEquals(before + 1, MusicPlayer.play_count);
    }

    // #22: a track that fails to play says so once, one that fails to load hides the dots; a closed player stops listening for calls.
    @Test
    public void musicPlayerReportsAFailedTrackAndStopsListeningWhenClosed() {
        StandInServer server = TestBackend.server();
        ActivityController<MusicPlayer> controller = startPlayer(server);
        MusicPlayer player = controller.get();
        TestBackend.waitFor("playing", () -> MusicPlayer.mp.isPlaying());
        // EMULATE lets calls that are invalid after an error go through without throwing, so the
        // error paths can run.
        shadowOf(MusicPlayer.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        int toasts = ShadowToast.shownToastCount();
        // A server-died error must show one new toast once the 500 ms idle has passed.
        shadowOf(MusicPlayer.mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        TestBackend.idle(500);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Forward shows the progress2 loading view. An IO error during that load must hide it and
        // toast "Error playing".
        player.findViewById(R.id.forward).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress2).getVisibility());
        shadowOf(MusicPlayer.mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(View.GONE, player.findViewById(R.id.progress2).getVisibility());
        assertEquals("Error playing", ShadowToast.getTextOfLatestToast());

        // After destroy, a ringing call must not reach the closed player; an exception thrown here
        // fails the test.
        controller.pause().stop().destroy();
        shadowOf(player.mgr).setCallState(TelephonyManager.CALL_STATE_RINGING);
    }

    // U24 + S5: the programs tab runs MyProgramsService2 and shows the grid; a card opens the playlist.
    @Test
    public void programsTabShowsTheGridAndOpensAProgram() {
        TestBackend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 3)).setup().get();
        RecyclerView grid = fragment(main, Tab_program.class).getView().findViewById(R.id.new_rec);
        // Running the started MyProgramsService2 fills the programs table that the grid reads.
        runStarted(MyProgramsService2.class);
        TestBackend.waitFor("program grid", () -> count(grid) == 2);
        // The card and its play button must both open the playlist of the same program.
        row(grid, 1).findViewById(R.id.imusic_card_view).performClick();
        assertEquals("prog_faith_talks", nextActivity(ProgramsPlaylist.class).getStringExtra("uid"));
        row(grid, 1).findViewById(R.id.iMplay).performClick();
        assertEquals("prog_faith_talks", nextActivity(ProgramsPlaylist.class).getStringExtra("uid"));

        // Programs reads the same table, which is already filled, so it shows 2 during setup
        // without waiting.
        Programs programs = Robolectric.buildActivity(Programs.class).setup().get();
        assertEquals(2, count(programs.findViewById(R.id.programs_rec)));
    }

    // #22: a pull on the programs tab redraws the grid once the service it starts has updated the table.
    @Test
    public void programsTabPullRedrawsAfterTheService() throws Exception {
        TestBackend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 3)).setup().get();
        View tab = fragment(main, Tab_program.class).getView();
        RecyclerView grid = tab.findViewById(R.id.new_rec);
        // Even after the 4100 ms idle the grid stays empty, because the service the tab asked for
        // has not been run.
        TestBackend.idle(4100);
        assertEquals(0, count(grid));
        // The pull asks for the service again. Running it must lead the grid to redraw with 2
        // programs.
        StationsJobsTest.pullDown(tab.findViewById(R.id.swipeContainer));
        runStarted(MyProgramsService2.class);
        TestBackend.waitFor("grid after the pull", () -> count(grid) == 2);
    }

    // #15: a program with one episode shows "1 podcast" in the programs grid.
    @Test
    public void programsGridCountsASingleEpisode() {
        TestBackend.server();
        Programs programs = Robolectric.buildActivity(Programs.class).setup().get();
        RecyclerView grid = programs.findViewById(R.id.programs_rec);
        runStarted(MyProgramsService2.class);
        TestBackend.waitFor("program grid", () -> count(grid) == 2);
        // A program with one episode must use the singular label "1 podcast".
        assertEquals("1 podcast", ((TextView) row(grid, 0).findViewById(R.id.iMalbumCount)).getText().toString());
    }

    // #20: a program saved with an empty name still binds on the home row and in the programs grid.
    @Test
    public void aProgramWithNoNameStillBindsOnHomeAndInTheGrid() {
        TestBackend.server();
        HashMap<String, String> p = new HashMap<>();
        // Every text field is empty apart from uid and count ("1"), so binding must cope with an
        // empty name.
        for (String k : new String[]{"artist", "cover", "thumb", "album", "description", "status"}) p.put(k, "");
        p.put("uid", "prog_noname");
        p.put("count", "1");
        new DataSql(app).SaveProgram(p);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView programs = fragment(main, Tab_home_new.class).getView().findViewById(R.id.podcast_rec);
        TestBackend.waitFor("program row", () -> count(programs) == 2);
        // Row 0 must bind with an empty name instead of failing.
        assertEquals("", ((TextView) row(programs, 0).findViewById(R.id.iMname)).getText().toString());
        Programs grid = Robolectric.buildActivity(Programs.class).setup().get();
        assertEquals("1 podcast", ((TextView) row(grid.findViewById(R.id.programs_rec), 0).findViewById(R.id.iMalbumCount)).getText().toString());
    }

    // U25: a program's episodes, played in the player with the program comments.
    @Test
    public void programPlaylistListsEpisodesAndPlaysOneWithComments() {
        StandInServer server = TestBackend.server();
        ProgramsPlaylist playlist = Robolectric.buildActivity(ProgramsPlaylist.class, new Intent(app, ProgramsPlaylist.class)
                .putExtra("uid", "prog_faith_talks").putExtra("name", "Pastor Ade").putExtra("cover", "")).setup().get();
        RecyclerView episodes = playlist.findViewById(R.id.rec_music);
        runStarted(MyProgramsService2.class);
        TestBackend.waitFor("episodes", () -> count(episodes) == 2);
        row(episodes, 1).findViewById(R.id.card_view).performClick();
        Intent intent = nextActivity(MusicPlayer.class);
        assertEquals("program", intent.getStringExtra("type"));
        // The episode's audio URL is only known from the intent, so it is registered here before
        // the player prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("audio")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, intent).setup().get();
        RecyclerView comments = player.findViewById(R.id.rec_comment);
        TestBackend.waitFor("episode playing with comments", () -> MusicPlayer.mp.isPlaying() && count(comments) == 1);
        // Program episodes keep the download button hidden.
        assertEquals(View.GONE, player.findViewById(R.id.download).getVisibility());
        ((EditText) player.findViewById(R.id.data)).setText("Amen");
        player.findViewById(R.id.send).performClick();
        TestBackend.waitFor("posted episode comment", () -> count(comments) == 2);
        assertEquals("ep_ft_1", server.records("programs_comment_con").get(0).get("puid"));
    }

    // S4: MyProgramsService's timer fetches at once, then not again before the 10-minute expiry.
    @Test
    public void programsServiceTimerFetchesOnceInItsWindow() {
        StandInServer server = TestBackend.server();
        // The count is taken first so the check below does not depend on earlier fetches.
        int before = server.count("j_programs_channel3");
        Robolectric.buildService(MyProgramsService.class).create().startCommand(0, 1);
        DataSql db = new DataSql(app);
        // The first start must fetch 2 programs and 2 entries for prog_faith_talks.
        TestBackend.waitFor("programs fetched", () -> db.getPrograms().getCount() == 2
                && db.getProgramsList("prog_faith_talks").getCount() == 2);
        // A second start inside the expiry window must not fetch again, so the script count rises
        // by exactly one, and an expiry value must be stored in Programs1Exp.
        Robolectric.buildService(MyProgramsService.class).create().startCommand(0, 2);
        TestBackend.idle(1000);
        assertEquals(before + 1, server.count("j_programs_channel3"));
        assertTrue(app.getSharedPreferences("LWG", 0).getString("Programs1Exp", "").length() > 0);
    }

    // ---------------------------------------------------------------- helpers

    private ActivityController<MusicPlayer> startPlayer(StandInServer server) {
        // All four tracks are registered, since skips and shuffle can load any of them.
        for (String f : new String[]{"nr_1.mp3", "nr_2.mp3", "nr_3.mp3", "nr_4.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media(server, f)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 7)).setup().get();
        RecyclerView list = fragment(main, Tab_latest.class).getView().findViewById(R.id.new_rec);
        TestBackend.waitFor("latest tracks", () -> count(list) == 4);
        row(list, 0).findViewById(R.id.card_view).performClick();
        return Robolectric.buildActivity(MusicPlayer.class, nextActivity(MusicPlayer.class)).setup();
    }

    private static String media(StandInServer server, String file) {
        return server.base() + "media/" + file;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int count(RecyclerView rv) {
        // -1 tells "no adapter yet" apart from an empty list, so waits on a positive count keep
        // polling.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The bound row view at a position, made through the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int position) {
        // A fresh holder is created and bound directly, so rows that are offscreen or not yet laid
        // out can still be clicked through the listeners set during binding.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    private Intent nextActivity() {
        // Takes the oldest queued activity intent and fails if none was started.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        return i;
    }

    private Intent nextActivity(Class<?> type) {
        // Intents that do not match are consumed and dropped, so later lookups only see intents
        // queued after the match.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private Intent service(Class<?> type, String action) {
        // Drops non-matching service intents until the requested action for that service is found.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(type.getName()) && action.equals(i.getAction())) return i;
        }
        throw new AssertionError("not sent: " + type.getSimpleName() + " " + action);
    }

    /** Runs, as the system would, each start of this service the app asked for. */
    private void runStarted(Class<? extends Service> type) {
        // All matching starts are gathered before any of them runs, so intents queued by the
        // running service are not picked up in the same pass. Non-matching intents are dropped
        // from the queue.
        List<Intent> starts = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(type.getName())) starts.add(i);
        }
        assertFalse("not started: " + type.getSimpleName(), starts.isEmpty());
        for (Intent i : starts) {
            // Each start gets flags 0 and start id 1, as a fresh start from the system would.
            Robolectric.buildService(type, i).create().startCommand(0, 1);
        }
    }
}
