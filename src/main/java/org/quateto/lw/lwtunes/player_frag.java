package org.quateto.lw.lwtunes;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.IOException;

/**
 * Player pane for new releases: GetVideo streams the link and shows the artist and cover. The
 * player and views are static, as comment_frag's are, so a new pane replaces what the previous one
 * was playing and shows in the last pane built; only the pane that started the stream releases it.
 */
public class player_frag extends Fragment implements MediaPlayer.OnPreparedListener {
    String url1, uid, link, artist, cover;
    static MediaPlayer mp;
    static player_frag owner;
    static TextView artist1;
    static ImageView artpic;

    public player_frag() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_frag, container, false);
        artist1 = view.findViewById(R.id.artist);
        artpic = view.findViewById(R.id.artpic);
        showInfo();
        return view;
    }

    /**
     * May be called before the view exists; the artist and cover are then shown in onCreateView.
     */
    public void GetVideo(String uid, String link, String artist, String cover) {
        this.uid = uid;
        this.link = link;
        this.artist = artist;
        this.cover = cover;
        showInfo();
        playSong();
    }

    public void showInfo() {
        if (artist1 != null) {
            artist1.setText(artist);
            Glide.with(artpic).load(cover).thumbnail(0.01f).into(artpic);
        }
    }

    public void playSong() {
        if (mp == null) {
            mp = new MediaPlayer();
        } else {
            mp.reset();
        }
        owner = this;
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(link);
            mp.setOnPreparedListener(this);
            mp.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (owner == this) {
            mp.release();
            mp = null;
            owner = null;
        }
    }
}
