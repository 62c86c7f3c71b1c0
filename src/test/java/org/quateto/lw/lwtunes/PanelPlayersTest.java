/*
 * Checks the sliding-panel players against the test server: each test builds the screen that hosts
 * a panel, calls the class that opens it with a track's id, title and audio address, then waits
 * for the player to stream and for the comment pane to load. The players, comment fragments and
 * panels are read through static fields, so state one test leaves in them can reach the next, and
 * stored ids are cleared before each test. The helpers register audio sources with Robolectric's
 * media player, read comment rows straight from the adapter, and post a comment while checking the
 * request the backend recorded.
 */
package org.quateto.lw.lwtunes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.StandInServer;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The three DraggablePanel players (U19/U25/U26), each opened through its GetIt class on the host
 * that builds the panel: the player streams the link, the comment pane lists and posts comments.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelPlayersTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server handle from
     * TestBackend.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = TestBackend.server();

    @Before
    public void freshProcess() {
        // Robolectric keeps the app's static fields between tests; a new app process starts with none stored.
        ProgramsPlaylist.StoredUID = null;
        Tab_latest1.StoredUID = null;
        Tab_station_music.StoredUID = null;
    }

    /**
     * Builds the address of a file under the server's media path and registers it with Robolectric
     * as 60 seconds long with no preparation delay; the player must be given exactly this string
     * for the registration to apply, so tests pass on the returned value.
     */
    private String media(String name) {
        String url = server.base() + "media/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }

    /** The comment texts of the list's rows. */
    private static List<String> comments(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // Each row gets a fresh holder created and bound by the adapter directly, bypassing
            // layout, so every row is read whatever the list's size; with no adapter yet the
            // result is empty.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(R.id.iMdesc)).getText().toString());
        }
        return out;
    }

    /** Posts a comment from the pane and waits for the list to reload with it; returns what the backend got. */
    private Map<String, String> post(View pane, String script, String text) {
        RecyclerView list = pane.findViewById(R.id.comment_rec);
        // The count before sending marks where the new record will sit: with two earlier records
        // the new one is at index 2, the one returned below.
        int before = server.count(script);
        ((EditText) pane.findViewById(R.id.data)).setText(text);
        pane.findViewById(R.id.send).performClick();
        TestBackend.waitFor("comment reload", () -> comments(list).contains(text));
        // After a successful post the input box is cleared.
        assertEquals("", ((EditText) pane.findViewById(R.id.data)).getText().toString());
        // Exactly one request reached the script, so a doubled send fails here.
        assertEquals(before + 1, server.count(script));
        return server.records(script).get(before);
    }

    /** U25: GetPlayProgram on the program's playlist plays the episode, lists and posts its comments, downloads it. */
    @Test
    public void programPanelPlaysTheEpisodeWithCommentsAndDownload() {
        // The playlist screen gets a program uid, a name and an empty cover; waiting for the
        // comment spinner to hide ensures the first load is over before the episode is opened.
        Robolectric.buildActivity(ProgramsPlaylist.class, new Intent(app, ProgramsPlaylist.class)
                .putExtra("uid", "prog_faith_talks").putExtra("name", "Pastor Ade").putExtra("cover", "")).setup();
        TestBackend.waitFor("first comment load", () -> comment_frag_program.progressBar.getVisibility() == View.GONE);
        String audio = media("ep_ft_1.mp3");

        // GetIt takes the episode id, title and audio address first; it shows the playlist's panel
        // and maximizes it.
        new GetPlayProgram().GetIt("ep_ft_1", "Faith Talks 1: Beginnings", audio, "", "", "120", "", "");
        assertTrue(ProgramsPlaylist.draggablePanel.isShown());
        assertTrue(ProgramsPlaylist.draggablePanel.isMaximized());
        TestBackend.waitFor("episode playing", () -> player_frag_program.mp.isPlaying());
        assertEquals(DataSource.toDataSource(audio), shadowOf(player_frag_program.mp).getDataSource());
        // The comment pane is the view of the playlist's static comment fragment.
        View pane = ProgramsPlaylist.commentFrag.getView();
        RecyclerView list = pane.findViewById(R.id.comment_rec);
        TestBackend.waitFor("episode comments", () -> comments(list).contains("Very helpful episode."));
        assertEquals("Faith Talks 1: Beginnings", ((TextView) pane.findViewById(R.id.episode)).getText().toString());

        Map<String, String> sent = post(pane, "programs_comment_con", "Thank you, Pastor");
        assertEquals("ep_ft_1", sent.get("puid"));

        // The download button shows for an episode; a tap reports it to new_release_download_con
        // under the episode id and enqueues one DownloadManager request for the audio address.
        View download = ProgramsPlaylist.playerFrag.getView().findViewById(R.id.download);
        assertTrue(download.isShown());
        int downloads = server.count("new_release_download_con", "ep_ft_1");
        download.performClick();
        TestBackend.waitFor("download counted", () -> server.count("new_release_download_con", "ep_ft_1") == downloads + 1);
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(Uri.parse(audio), shadowOf(shadowOf(dm).getRequest(0)).getUri());

        // The same id while the panel is maximized only maximizes it again: no reload, playback goes on.
        MediaPlayer mp = player_frag_program.mp;
        // Idling 500 ms lets playback advance, so a restart from the beginning would show as a
        // smaller position.
        TestBackend.idle(500);
        int position = mp.getCurrentPosition();
        int loads = server.count("j_programs_comment");
        new GetPlayProgram().GetIt("ep_ft_1", "Faith Talks 1: Beginnings", audio, "", "", "120", "", "");
        TestBackend.idle(300);
        assertTrue(mp.isPlaying());
        assertTrue(mp.getCurrentPosition() >= position);
        // An unchanged j_programs_comment count shows the comments were not fetched again.
        assertEquals(loads, server.count("j_programs_comment"));
    }

    /**
     * #22: the program panel's seek bar follows playback that starts after a slow prepare; a rebuilt
     * player view releases the old player; a failing stream hides the dots and says so; each
     * download's receiver answers its own download once.
     */
    @Test
    public void programPanelSeekBarRebuildErrorAndDownloadReceivers() {
        ProgramsPlaylist playlist = Robolectric.buildActivity(ProgramsPlaylist.class, new Intent(app, ProgramsPlaylist.class)
                .putExtra("uid", "prog_faith_talks").putExtra("name", "Pastor Ade").putExtra("cover", "")).setup().get();
        String slow = server.base() + "media/ep_ft_1.mp3", broken = server.base() + "media/ep_ft_2.mp3";
        // One source takes 500 ms to prepare; the other has a negative delay, so it never leaves
        // preparation and the error is raised by hand below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slow), new ShadowMediaPlayer.MediaInfo(60000, 500));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), new ShadowMediaPlayer.MediaInfo(60000, -1));

        new GetPlayProgram().GetIt("ep_ft_1", "Faith Talks 1: Beginnings", slow, "", "", "120", "", "");
        TestBackend.waitFor("episode playing", () -> player_frag_program.mp.isPlaying());
        // With playback begun only after the delay, 1.5 s more must still move the seek bar above
        // zero.
        TestBackend.idle(1500);
        int progress = player_frag_program.seekbar.getProgress();
        assertTrue(progress > 0);
        View play = ProgramsPlaylist.playerFrag.getView().findViewById(R.id.play);
        // Pause, wait, resume: the seek bar must keep advancing after the resume, past where it
        // stood before the pause.
        play.performClick();
        TestBackend.idle(300);
        play.performClick();
        TestBackend.idle(1500);
        assertTrue(player_frag_program.seekbar.getProgress() > progress);

        MediaPlayer playing = player_frag_program.mp;
        FragmentManager fm = playlist.getSupportFragmentManager();
        // Detaching and reattaching the player fragment rebuilds its view; the player it held must
        // end in Robolectric's END state, meaning it was released.
        fm.beginTransaction().detach(ProgramsPlaylist.playerFrag).commitNow();
        fm.beginTransaction().attach(ProgramsPlaylist.playerFrag).commitNow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        // The broken source keeps the dots shown while it prepares; the error listener is then
        // invoked with an unknown error carrying an IO extra.
        new GetPlayProgram().GetIt("ep_ft_2", "Faith Talks 2: Growing", broken, "", "", "80", "", "");
        View dots = ProgramsPlaylist.playerFrag.getView().findViewById(R.id.progress2);
        assertEquals(View.VISIBLE, dots.getVisibility());
        shadowOf(player_frag_program.mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(View.GONE, dots.getVisibility());
        assertEquals("Error playing", ShadowToast.getTextOfLatestToast());

        View download = ProgramsPlaylist.playerFrag.getView().findViewById(R.id.download);
        // Two taps enqueue two downloads; marking the request with id 0 successful and
        // broadcasting its completion twice must add exactly one toast.
        download.performClick();
        download.performClick();
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        shadowOf(shadowOf(dm).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        int toasts = ShadowToast.shownToastCount();
        for (int sent = 0; sent < 2; sent++) {
            app.sendBroadcast(done);
            TestBackend.idle(10);
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** U19/U26: GetPlay on Tab_latest1 plays the new release with its comments; a posted comment reloads the list. */
    @Test
    public void newReleasePanelPlaysTheReleaseWithItsComments() {
        // A plain AppCompatActivity hosts Tab_latest1 in its content view; commitNow attaches it
        // at once, so its static panel and fragments exist before the waits.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Tab_latest1()).commitNow();
        TestBackend.waitFor("first comment load", () -> comment_frag.progressBar.getVisibility() == View.GONE);
        String audio = media("nr_1.mp3");

        // GetIt takes the release id, title and audio address first, as the program panel's does.
        new GetPlay().GetIt("nr_1", "New Dawn", audio, "", "", "340", "Joy Singers", "art_joy");
        assertTrue(Tab_latest1.draggablePanel.isShown());
        TestBackend.waitFor("release playing", () -> player_frag.mp.isPlaying());
        assertEquals(DataSource.toDataSource(audio), shadowOf(player_frag.mp).getDataSource());
        // The player fragment's artist view shows the title passed to GetIt.
        assertEquals("New Dawn", ((TextView) Tab_latest1.player_frag.getView().findViewById(R.id.artist)).getText().toString());
        View pane = Tab_latest1.comment_frag.getView();
        TestBackend.waitFor("release comments", () -> comments(pane.findViewById(R.id.comment_rec)).contains("Great song."));

        Map<String, String> sent = post(pane, "new_comment_con", "Lovely release");
        assertEquals("nr_1", sent.get("puid"));
    }

    /** U19/U26: Tab_news1.Resp hands a listed release to the tab's inline player: it plays, lists and posts comments, counts a view. */
    @Test
    public void newReleasesTabPlaysAReleaseInlineWithItsComments() {
        // The new releases tab is reached through the main screen at position 2, reusing
        // NewsEventsJobsTest's helpers for the tab lookup and row layout.
        Intent intent = new Intent(app, MainActivity.class).putExtra("position", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Tab_news1 tab = NewsEventsJobsTest.tab(main, Tab_news1.class);
        TestBackend.waitFor("the releases", () -> tab.recyclerView.getAdapter() != null);
        View first = NewsEventsJobsTest.row(tab.recyclerView, 0);
        // The uid is read from the first listed row, and the view counter for nr_1 is read before
        // the call so the wait below needs one new view.
        String audio = media("nr_1.mp3"), uid = ((TextView) first.findViewById(R.id.uid)).getText().toString();
        int counted = server.count("new_release_view_con", "nr_1");

        // Resp takes the audio address, uid, a link, the title and the artist name; the artist
        // name is what artist1 shows.
        tab.Resp(audio, uid, "Href", "New Dawn", "Joy Singers", "");
        assertTrue(Tab_news1.draggablePanel.isShown());
        TestBackend.waitFor("release playing", () -> player_frag.mp.isPlaying());
        assertEquals(DataSource.toDataSource(audio), shadowOf(player_frag.mp).getDataSource());
        assertEquals("Joy Singers", player_frag.artist1.getText().toString());
        TestBackend.waitFor("view counted", () -> server.count("new_release_view_con", "nr_1") == counted + 1);
        TestBackend.waitFor("release comments", () -> comments(comment_frag.recyclerView).contains("Great song."));
        // The panel itself serves as the pane, since its view tree holds the comment list, the
        // input and the send button.
        assertEquals("nr_1", post(Tab_news1.draggablePanel, "new_comment_con", "Heard it in the new releases").get("puid"));
    }

    /** U26: StationGetPlay on the station's music tab plays the track with its comments; a posted comment reloads the list. */
    @Test
    public void stationMusicPanelPlaysTheTrackWithItsComments() {
        // The station screen is opened with its uid, title, registered audio and empty optional
        // fields.
        Intent open = new Intent(app, Station.class).putExtra("uid", "church_grace").putExtra("title", "Grace Chapel Radio")
                .putExtra("audio", media("gracechapel.mp3")).putExtra("username", "gracechapel").putExtra("thumb", "")
                .putExtra("cover", "").putExtra("views", "1").putExtra("description", "")
                .putExtra("phone", "").putExtra("email", "").putExtra("address", "");
        Station station = Robolectric.buildActivity(Station.class, open).setup().get();
        ((TabLayout) station.findViewById(R.id.tabs)).getTabAt(2).select();
        TestBackend.waitFor("first comment load", () -> comment_frag2.progressBar.getVisibility() == View.GONE);
        String audio = media("nr_1.mp3");

        // StationGetPlay takes the audio address in fourth place, after the id, title and an empty
        // field.
        new StationGetPlay().GetIt("nr_1", "New Dawn", "", audio, "", "Lead single.", "gracechapel", "English");
        assertTrue(Tab_station_music.draggablePanel.isShown());
        TestBackend.waitFor("track playing", () -> player_frag2.mp.isPlaying());
        assertEquals(DataSource.toDataSource(audio), shadowOf(player_frag2.mp).getDataSource());
        View comments = Tab_station_music.comment_frag.getView();
        TestBackend.waitFor("track comments", () -> comments(comments.findViewById(R.id.comment_rec)).contains("Great song."));

        // Posts go to the same new_comment_con script as the new release panels, keyed by the
        // track id.
        Map<String, String> sent = post(comments, "new_comment_con", "Heard it on Grace Chapel");
        assertEquals("nr_1", sent.get("puid"));
    }
}
