/*
 * onCreate sets up the toolbar with an up arrow, then calls GetArtists once. GetArtists reads
 * every row of getMusicChannel into a DSG list and shows it in a vertical list behind a slide-in
 * animation. Nothing refreshes the list while the screen is open; it is read again only when the
 * activity is created again.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.quateto.lw.lwtunes.Adaptors.MusicChannelAdaptor;
import org.quateto.lw.lwtunes.SQL.DataSql;

/**
 * The full artist list, read from the cached channel table that Music fills. Music shows only the
 * top artists of the same table.
 */
public class Artists extends AppCompatActivity {

    Context context;
    RecyclerView recyclerView;
    DataSql dataSql;
    MusicChannelAdaptor musicChannelAdaptor;
    SlideInBottomAnimationAdapter ani;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artists);
        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        // One DataSql per activity instance, used only by GetArtists.
        dataSql = new DataSql(context);
        recyclerView = findViewById(R.id.artist_rec);

        GetArtists();
    }

    /**
     * Each call builds a new adapter and a new layout manager from the current table. The previous
     * adapter is replaced, not updated.
     */
    public void GetArtists() {
        Cursor dataM = dataSql.getMusicChannel();

        List<DSG> list = new ArrayList<>();
        // An empty table leaves list empty, and the screen shows no rows.
        while (dataM.moveToNext()) {
            DSG dsg = new DSG();
            // Same columns as Music.GetTopArtists: 1 to 6, column 0 is not used.
            dsg.setiMuid(dataM.getString(1));
            dsg.setiMname(dataM.getString(2));
            dsg.setiMcover(dataM.getString(3));
            dsg.setiMthumb(dataM.getString(4));
            dsg.setiMalbumName(dataM.getString(5));
            dsg.setiMalbumCount(dataM.getString(6));

            list.add(dsg);
        }
        musicChannelAdaptor = new MusicChannelAdaptor(context, list);
        // The animation adapter wraps the real adapter, so rows slide up from the bottom as they
        // first appear.
        ani = new SlideInBottomAnimationAdapter(musicChannelAdaptor);
        recyclerView.setAdapter(ani);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // After handling home, the item is still passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
