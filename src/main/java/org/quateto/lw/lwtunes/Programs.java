/*
 * onCreate shows the rows already in the table through Data, then calls StartRefresh. StartRefresh
 * starts MyProgramsService2 and calls Data again after a fixed 4 seconds, whether or not the
 * service has finished by then. Data rebuilds the adapter and layout manager each time and stops
 * the refresh spinner. A swipe refreshes only when NetworkUtil reports a connection.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.quateto.lw.lwtunes.Adaptors.ProgramsAdapter;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.MyProgramsService2;

/**
 * The full programs grid, read from the local programs table. MyProgramsService2 is started to
 * refresh that table, and the grid is read again once it has had time to answer.
 */
public class Programs extends AppCompatActivity {

    Context context;
    RecyclerView recyclerView;
    DataSql dataSql;
    ProgramsAdapter adapter;
    SlideInBottomAnimationAdapter ani;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programs);
        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        dataSql = new DataSql(context);
        recyclerView = findViewById(R.id.programs_rec);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // The refresh starts only after the user drags 200 pixels.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String st = new NetworkUtil(context).getConnectivityStatus();
                // Only the exact string "none" counts as offline; "wifi", "mobile" and "other" all
                // start a refresh.
                if (st.equals("none")) {
                    Message.message(context, "No internet");
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    StartRefresh();
                }
            }
        });

        // Cached rows first; StartRefresh reads the table again after the service run.
        Data();
        // This first refresh runs without checking the connection, unlike a swipe.
        StartRefresh();
    }

    public void Data() {
        // Stopping the spinner here is what ends a swipe refresh, once the timer calls Data.
        swipeRefreshLayout.setRefreshing(false);
        List<DSG> data = new ArrayList<>();
        Cursor dt = dataSql.getPrograms();
        DSG rec;
        // Same reading as Tab_program.Data: column 0 is skipped, columns 1 to 7 map by position.
        while (dt.moveToNext()) {
            rec = new DSG();
            rec.setiMuid(dt.getString(1));
            rec.setiMname(dt.getString(2));
            rec.setiMcover(dt.getString(3));
            rec.setiMthumb(dt.getString(4));
            rec.setiMalbumName(dt.getString(5));
            rec.setiMalbumCount(dt.getString(6));
            rec.setMdesc(dt.getString(7));
            data.add(rec);
        }
        adapter = new ProgramsAdapter(context, data);
        StaggeredGridLayoutManager staggeredGridLayoutManager;
        // Three columns in landscape, two in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        } else {
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        // Lets the staggered grid move items between columns to fill gaps left by cells of
        // different heights.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        ani = new SlideInBottomAnimationAdapter(adapter);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(ani);
    }

    /**
     * Starts the service, then reads the table again after 4000 ms, as Tab_program does.
     */
    public void StartRefresh() {
        startService(new Intent(context, MyProgramsService2.class));
        // A 4000 ms timer with 1000 ms ticks whose onTick does nothing; only onFinish does any
        // work. If the service takes longer than 4 seconds, Data shows the rows that are in the
        // table at that moment.
        new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Data();
            }
        }.start();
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
