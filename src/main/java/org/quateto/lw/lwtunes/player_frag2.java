/*
 * Streams one station track and shows its title and cover. Play stores the track in static fields,
 * releases any current MediaPlayer and prepares a new one asynchronously. The prepared callback
 * starts playback and sets the button to pause. The play button toggles between pause and resume
 * on that same player. Because the state is static, a pane built later redraws its icon and track
 * info from it.
 */
package org.quateto.lw.lwtunes;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable;

import java.io.IOException;

/**
 * The player pane of a station's MUSIC tab (Tab_station_music). The player and its state are
 * static, so the station screen reaches them through any instance.
 */
public class player_frag2 extends Fragment {
    /**
     * Shared by every instance. It is null until the first Play and is replaced on each Play.
     */
    public static MediaPlayer mp;
    /**
     * True only while the prepared player is running; Play clears it until preparation completes.
     */
    public static Boolean isPLAYING = false;
    static boolean isPaused;
    static FloatingActionButtonExpandable play;
    static TextView title;
    static ImageView art;
    static String name, stream, cover;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_frag2, container, false);
        title = view.findViewById(R.id.title);
        art = view.findViewById(R.id.art);
        play = view.findViewById(R.id.play);
        // A recreated view picks its icon from the shared state rather than from defaults.
        play.setIconActionButton(isPLAYING ? R.drawable.pause1 : R.drawable.play1);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any Play has no player to control and is ignored.
                if (mp == null) {
                    return;
                }
                if (isPLAYING) {
                    mp.pause();
                    isPaused = true;
                    isPLAYING = false;
                    play.setIconActionButton(R.drawable.play1);
                } else {
                    mp.start();
                    isPaused = false;
                    isPLAYING = true;
                    play.setIconActionButton(R.drawable.pause1);
                }
            }
        });
        show();
        return view;
    }

    /**
     * Releases the current track and streams the given one; it starts once prepared.
     */
    public void Play(String name, String stream, String cover) {
        player_frag2.name = name;
        player_frag2.stream = stream;
        player_frag2.cover = cover;
        // Only one player exists at a time; the old one is released before the new one is made, so
        // two streams never overlap.
        if (mp != null) {
            mp.release();
        }
        isPLAYING = false;
        mp = new MediaPlayer();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
                isPLAYING = true;
                isPaused = false;
                // play is null when Play runs before any pane's view exists; the icon is then
                // drawn in onCreateView.
                if (play != null) {
                    play.setIconActionButton(R.drawable.pause1);
                }
            }
        });
        try {
            mp.setDataSource(stream);
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        show();
    }

    void show() {
        // title is null before the view exists, and name is null before the first Play;
        // onCreateView's call to show covers the first case.
        if (title != null && name != null) {
            title.setText(name);
            Glide.with(title.getContext()).load(cover).into(art);
        }
    }
}
