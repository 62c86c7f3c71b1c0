/*
 * Shows one text item on its own screen. onCreate reads the title, thumb and description extras
 * from the launching intent. It puts the title on the toolbar and in a text view, puts the
 * description in a second text view, and loads the thumb image through Glide. The toolbar's up
 * arrow acts as back.
 */
package org.quateto.lw.lwtunes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

/**
 * Reader for "Text" items: shows the "title", "thumb" and "description" extras.
 */
public class ReadMode extends AppCompatActivity {
    String title, thumb, description;
    Intent intent;
    TextView title1, description1;
    ImageView thumb1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_mode);
        intent = getIntent();
        title = intent.getStringExtra("title");
        thumb = intent.getStringExtra("thumb");
        description = intent.getStringExtra("description");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above; the up arrow needs both calls.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title1 = (TextView) findViewById(R.id.title);
        thumb1 = (ImageView) findViewById(R.id.thumb);
        description1 = (TextView) findViewById(R.id.description);
        title1.setText(title);
        description1.setText(description);
        // thumbnail(0.01f) first shows a copy at 1% of the full size while the full image loads.
        Glide.with(this).load(thumb).thumbnail(0.01f).into(thumb1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home; it is consumed as back, and any other
        // item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
