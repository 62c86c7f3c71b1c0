/*
 * Shows programs from a local SQLite table in a staggered grid. It refreshes them by starting
 * MyProgramsService2 and reloading the table 4000 ms later. onCreateView starts the service, sets
 * up pull-to-refresh and a retry button, then calls Data. Data reads getPrograms into DSG items
 * and installs a new adapter and layout manager, restoring the saved scroll state.
 * recyclerViewState carries the scroll position between onPause, the refresh timer and Data, and
 * is cleared on pull-to-refresh. onResume starts another service run and reload every time the
 * fragment returns to the foreground.
 */
package org.quateto.lw.lwtunes;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.github.pedrovgs.DraggablePanel;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.quateto.lw.lwtunes.Adaptors.ProgramsAdapter;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.MyProgramsService2;
import org.quateto.lw.lwtunes.Utils.Util;

public class Tab_program extends Fragment{
    static String StoredUID;
    Button btn_con;
    SlideInBottomAnimationAdapter ani;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    ProgramsAdapter adapter;
    List<DSG> data;
    ProgressBar progressBar;
    RelativeLayout con_layer;
    String url, name;
    ActionBar actionBar;
    Util util;
    DataSql dataSql;
    static Context context;
    static comment_frag comment_frag;
    static player_frag player_frag;
    static int cc;
    static DraggablePanel draggablePanel;
    static SwipeRefreshLayout swipeRefreshLayout;
    private Parcelable recyclerViewState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.tab_program,container,false);
        context = getActivity();
        dataSql = new DataSql(context);
        Intent intent = new Intent(context, MyProgramsService2.class);
        // The service is also started again by onResume through StartRefresh, so it runs twice
        // when the fragment first appears.
        context.startService(intent);
        recyclerView = rootView.findViewById(R.id.new_rec);
        btn_con = rootView.findViewById(R.id.btn_cont);
        con_layer = rootView.findViewById(R.id.con_layer);
        progressBar = rootView.findViewById(R.id.progress);
        util = new Util(context);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NetworkUtil nt = new NetworkUtil(context);
                String status = nt.getConnectivityStatus();
                if (status.equals("none")){
                    Message.message(context,"No internet");
                    // Clearing the saved state means nothing is restored onto the new layout
                    // manager, so the grid starts from the top.
                    recyclerViewState = null;
                    swipeRefreshLayout.setRefreshing(false);
                }else
                    {
                        recyclerViewState = null;
                        Intent intent = new Intent(context, MyProgramsService2.class);
                        context.startService(intent);
                        // Reloads 4000 ms after starting the service, once it has updated the
                        // table.
                        new CountDownTimer(4000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                Data();
                            }
                        }.start();
                        // The spinner stops at once rather than when the timer finishes; Data
                        // clears it again after the reload.
                        swipeRefreshLayout.setRefreshing(false);
                    }
            }
        });
        util.getuser();
        data = new ArrayList<>();
        Data();

        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                con_layer.setVisibility(View.GONE);
                // Reloads straight from the table without starting the service.
                Data();
            }
        });

        return rootView;
    }

    public void Data() {
        swipeRefreshLayout.setRefreshing(false);
        // A fresh list on every call, so each reload shows only the current table rows.
        List<DSG> data = new ArrayList<>();
        progressBar.setVisibility(View.GONE);
        Cursor dt = dataSql.getPrograms();
        DSG rec;
        // Columns 1 to 7 are read by position, so the column order from getPrograms must match
        // these setters.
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
        dt.close();
        adapter = new ProgramsAdapter(context, data);
        progressBar.setVisibility(View.GONE);
        // Added items animate over 1000 ms.
        recyclerView.getItemAnimator().setAddDuration(1000);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 3 columns in landscape and 2 in portrait; the first assignment above is always replaced
        // here.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        } else {
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }

        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        ani = new SlideInBottomAnimationAdapter(adapter);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Restored on the new manager before the adapter is set, so the position applies at the
        // next layout. A null state restores nothing.
        staggeredGridLayoutManager.onRestoreInstanceState(recyclerViewState);
        recyclerView.setAdapter(ani);

    }

    public void StartRefresh() {
        Intent intent = new Intent(context, MyProgramsService2.class);
        getActivity().startService(intent);
        // A tick comes about once a second during the 4000 ms wait. Each one saves the current
        // scroll, so the reload in onFinish keeps a position the user scrolled to while waiting.
        new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            }

            @Override
            public void onFinish() {
                Data();
            }
        }.start();
    }
    /**
     * Saves the position so the reload started in onResume can put the grid back where it was.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Save Instance State Here
        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView, so the list
        // loads twice when the fragment first shows.
        StartRefresh();
        // Restore Instance State Here
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
    }
}
