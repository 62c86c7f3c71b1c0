/*
 * Shows news items from the local database in a vertical list and asks the NewsData2 service to
 * refresh that data. Almost all state is static, so the static Data method can rebuild the list
 * from a timer or a click using whichever views the last onCreateView stored. Each refresh path
 * starts the service with the "instant" extra set to "reload", waits three seconds on a
 * CountDownTimer while saving the scroll position, then calls Data to reread the table and restore
 * that position. The fragment never reads a service result directly; it only rereads the table
 * after the wait.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInLeftAnimator;
import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.quateto.lw.lwtunes.Adaptors.NewsListAdapter;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.NewsData2;

public class Tab_news extends Fragment {


    /**
     * Static views, replaced each time onCreateView runs and read by the static Data method and
     * its listener.
     */
    static RecyclerView recyclerView, recyclerView2;
    static RelativeLayout con_layer;
    static Button btn_con;
    static Context context;
    static FloatingActionButton fab;

    //our own volley
    static RequestQueue requestQueue;
    /**
     * Scroll position saved on each refresh timer tick and restored by Data after the list is
     * rebuilt.
     */
    private static Parcelable recyclerViewState;
    static NewsListAdapter newsListAdapter;
    static SlideInBottomAnimationAdapter ani, ani2;
    int totalItemCount;
    int pastVisiblesItems;
    int visibleItemCount;
    static int totalItemCount2;

    static SwipeRefreshLayout swipeRefreshLayout;

    static ProgressBar cProgress;
    static int pastVisiblesItems2;
    static int visibleItemCount2;

    public Tab_news() {
        //empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_news, container, false);

        //assign context
        context = getActivity();

        //set the recyclerview
        recyclerView = (RecyclerView) v.findViewById(R.id.new_rec);

        //ask the news service to reload
        Intent intent = new Intent(context, NewsData2.class);
        // First service start on view creation; StartRefresh starts it again below when a
        // connection is present.
        intent.putExtra("instant", "reload");
        context.startService(intent);

        //connection button
        btn_con = (Button) v.findViewById(R.id.btn_cont);

        //connection layer
        con_layer = (RelativeLayout) v.findViewById(R.id.con_layer);

        //set progress bar
        cProgress = (ProgressBar) v.findViewById(R.id.progress);


        //refresh listener
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        // A refresh only fires after a 400-pixel pull.
        swipeRefreshLayout.setDistanceToTriggerSync(400);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //check if there is an internet connection
                if (new NetworkUtil(context).getConnectivityStatus().equals("none")) {
                    Message.message(context, "No internet");

                    // No request is made on this path, so the spinner is stopped here.
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    //reload news from the service
                    ForceRefresh();
                }
            }
        });

        //this the query string
        String url = SERVER.URL() + "j_news3.php";
        //print data
        Data(url);

        // Retry only rereads the local table; it does not start the service.
        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show stored news again
                Data(SERVER.URL() + "j_news3.php");
            }
        });


        //check if there is an internet connection
        if (new NetworkUtil(context).getConnectivityStatus().equals("none")) {
            Message.message(context, "No internet");
        } else {
            //refresh news on normal loads
            cProgress.setVisibility(View.VISIBLE);
            // Data has already drawn the cached items and hidden the progress bar, so it is shown
            // again for the three-second wait.
            StartRefresh();
        }
        return v;
    }

    /**
     * Rebuilds the news list from getNews(""); the url argument is not read, so callers pass
     * either the feed address or "". The progress bar is hidden first, and an empty adapter is
     * attached before reading so an empty table leaves an empty list.
     */
    public static void Data(String url) {
        cProgress.setVisibility(View.GONE);
        //setup the database
        DataSql dataSql = new DataSql(context);

        //query data from database
        Cursor c = dataSql.getNews("");

        List<VideoListModel> list = new ArrayList<>();
        newsListAdapter = new NewsListAdapter(context, list);
        ani = new SlideInBottomAnimationAdapter(newsListAdapter);
        recyclerView.setAdapter(ani);

        //push the query into recyler view
        while (c.moveToNext()) {
            // Columns by position: 0 id, 1 uid, 2 puid, 3 title, 4 image, 5 link, 6 view, 8
            // description, 9 likes, 10 comments, 11 shares, 12 status, 14 downloadable, 15 date; 7
            // and 13 are not read.
            VideoListModel videoListModel = new VideoListModel();
            videoListModel.setTitle(c.getString(3));
            videoListModel.setPuid(c.getString(2));
            videoListModel.setId(c.getString(0));
            videoListModel.setUid(c.getString(1));
            videoListModel.setImage(c.getString(4));
            videoListModel.setLink(c.getString(5));
            videoListModel.setView(c.getString(6));
            videoListModel.setDescription(c.getString(8));
            videoListModel.setLikeCount(c.getString(9));
            videoListModel.setCommentCount(c.getString(10));
            videoListModel.setShareCount(c.getString(11));
            videoListModel.setStatus(c.getString(12));
            videoListModel.setDownloadable(c.getString(14));
            videoListModel.setDate(c.getString(15));

            //populate the list
            list.add(videoListModel);
            newsListAdapter = new NewsListAdapter(context, list);
            ani = new SlideInBottomAnimationAdapter(newsListAdapter);
            recyclerView.setItemAnimator(new ScaleInLeftAnimator());
            recyclerView.setAdapter(ani);
        }
        c.close();

        //set layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This second manager is the one left attached; it receives the saved scroll state, so a
        // refresh keeps the reader's place.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.onRestoreInstanceState(recyclerViewState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // True once the list cannot scroll further down; the counts are stored in the
                // static fields, but nothing here loads more items.
                if (!recyclerView.canScrollVertically(1)) {
                    // scrolled to BOTTOM of list view
                    visibleItemCount2 = layoutManager.getChildCount();
                    totalItemCount2 = layoutManager.getItemCount();
                    pastVisiblesItems2 = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    if ((visibleItemCount2 + pastVisiblesItems2) >= totalItemCount2) {
                        if (layoutManager.getItemCount() <= 20) {
                            layoutManager.getItemCount();
                        }
                    }

                }
            }
        });

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //force refresh

    public void ForceRefresh() {
        //ask the news service to reload
        Intent intent = new Intent(context, NewsData2.class);
        // Used by swipe-to-refresh: starts the service through getActivity(), then after 3000 ms
        // rebuilds the list and stops both spinners. Ticks fire about every 1000 ms, at roughly 0,
        // 1 and 2 seconds, each saving the current scroll position, so the last one saved is what
        // Data restores.
        intent.putExtra("instant", "reload");
        getActivity().startService(intent);

        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                //save recycler state
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            }

            public void onFinish() {
                //launch new data
                Data("");
                swipeRefreshLayout.setRefreshing(false);
                cProgress.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Same wait-and-reload as ForceRefresh, but it starts the service through the stored context
     * and leaves the swipe spinner alone, since it runs on normal loads with no pull gesture.
     */
    public void StartRefresh() {
        cProgress.setVisibility(View.VISIBLE);
        //ask the news service to reload
        Intent intent = new Intent(context, NewsData2.class);
        intent.putExtra("instant", "reload");
        context.startService(intent);

        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                //save recycler state
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            }

            public void onFinish() {
                //launch new data
                Data("");
                cProgress.setVisibility(View.GONE);
            }
        }.start();
    }

}
