/*
 * onCreate reads the extras, fills the views, sets up the play button and then calls playSong.
 * playSong prepares the player asynchronously, and onPrepared marks it ready and starts playback
 * on its own. The button then toggles between pause and start, and onDestroy releases the player.
 */
package org.quateto.lw.lwtunes;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;

/**
 * Plays the media at the "link" extra of a news item and shows its title, "logo" image, "view"
 * text and description.
 */
public class NewsPlayer extends AppCompatActivity implements MediaPlayer.OnPreparedListener {
    String title, link, view, logo, description;
    Intent intent;
    MediaPlayer mp;
    /**
     * Stays false until onPrepared, so the button never calls isPlaying, start or pause on a
     * player that is still preparing.
     */
    boolean isPrepared;
    FloatingActionButton play;
    TextView title1, view1, description1;
    ImageView logo1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_player);
        intent = getIntent();
        title = intent.getStringExtra("title");
        link = intent.getStringExtra("link");
        view = intent.getStringExtra("view");
        logo = intent.getStringExtra("logo");
        description = intent.getStringExtra("description");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title1 = findViewById(R.id.title);
        logo1 = findViewById(R.id.cover);
        view1 = findViewById(R.id.views);
        description1 = findViewById(R.id.description);
        play = findViewById(R.id.play);
        title1.setText(title);
        view1.setText(view);
        description1.setText(description);
        // thumbnail(0.01f) shows a 1% size version of the image while the full one loads.
        Glide.with(this).load(logo).thumbnail(0.01f).into(logo1);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before onPrepared, or after a failed setup, are ignored.
                if (!isPrepared) {
                    return;
                }
                if (mp.isPlaying()) {
                    mp.pause();
                    play.setImageResource(R.drawable.play1);
                } else {
                    mp.start();
                    play.setImageResource(R.drawable.pause1);
                }
            }
        });
        playSong(link);
    }

    public void playSong(String muri) {
        // The icon shows "play" until onPrepared switches it to "pause".
        play.setImageResource(R.drawable.play1);
        mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(muri);
            mp.setOnPreparedListener(this);
            mp.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        mp.start();
        play.setImageResource(R.drawable.pause1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the player cannot be used again.
        mp.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the item as handled, so the superclass does not see it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
