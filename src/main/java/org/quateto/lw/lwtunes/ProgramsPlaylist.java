package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.pedrovgs.DraggablePanel;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.quateto.lw.lwtunes.Adaptors.ProgramsListAdapter;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.MyProgramsService2;

/**
 * Lists the episodes of one program (the "uid" extra) and plays an episode in a DraggablePanel,
 * with player_frag_program on top and comment_frag_program below.
 */
public class ProgramsPlaylist extends AppCompatActivity {

    /**
     * Static, because GetPlayProgram reaches the panel through a new instance that is never
     * attached to a window.
     */
    static String StoredUID;
    static DraggablePanel draggablePanel;
    static player_frag_program playerFrag;
    static comment_frag_program commentFrag;

    Context context;
    RecyclerView recyclerView;
    DataSql dataSql;
    ProgressBar progressBar;
    Intent intent;
    String puid,cover1,name;
    ImageButton close;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgramsListAdapter programsListAdapter;
    SlideInBottomAnimationAdapter ani;
    TextView artist;
    ImageView cover,thumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programs_playlist);

        intent = getIntent();
        context = this;
        dataSql = new DataSql(context);

        puid = intent.getStringExtra("uid");
        name = intent.getStringExtra("name");
        cover1 = intent.getStringExtra("cover");
        artist = findViewById(R.id.artist);
        cover = findViewById(R.id.cover);
        thumb = findViewById(R.id.thumb);

        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String st = new NetworkUtil(context).getConnectivityStatus();
                if (st.equals("none")){
                    Message.message(context,"No internet");
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    GetProgramsList();
                }
            }
        });
        // The same cover URL gives a blurred background and a sharp thumbnail.
        Glide.with(context)
                .load(cover1)
                .thumbnail(/*sizeMultiplier=*/0.01f)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,3)))
                .into(cover);
        Glide
                .with(context)
                .load(cover1)
                .thumbnail(/*sizeMultiplier=*/0.01f)
                .apply(new RequestOptions().placeholder(R.drawable.loading))
                .into(thumb);
        artist.setText(name);

        recyclerView = findViewById(R.id.rec_music);
        progressBar = findViewById(R.id.progress);

        // The panel stays hidden until Resp plays an episode.
        playerFrag = new player_frag_program();
        commentFrag = new comment_frag_program();
        draggablePanel = findViewById(R.id.draggable_panel);
        draggablePanel.setFragmentManager(getSupportFragmentManager());
        draggablePanel.setTopFragment(playerFrag);
        draggablePanel.setBottomFragment(commentFrag);
        draggablePanel.initializeView();
        draggablePanel.setVisibility(View.GONE);

        Data();
    }

    // refreshes run for an empty list; it is refreshed only while this is below 2
    int cc =0;
    /**
     * Called again after every GetProgramsList; cc stops an empty list from refreshing in a loop
     * after two runs.
     */
    public void Data(){
        List<DSG> list = new ArrayList<>();
        Cursor dataC = dataSql.getProgramsList(puid);
        if (dataC.getCount() < 1 && cc < 2){
            GetProgramsList();
        }else {
            progressBar.setVisibility(View.GONE);
        }

        while (dataC.moveToNext()){
            DSG dsg = new DSG();
            // Column indexes follow the column order of getProgramsList; columns 0 and 2 are not
            // read here.
            dsg.setMuid(dataC.getString(1));
            dsg.setMdesc(dataC.getString(3));
            dsg.setMtitle(dataC.getString(4));
            dsg.setMaudio(dataC.getString(5));
            dsg.setMcover(dataC.getString(6));
            dsg.setMthumb(dataC.getString(7));
            // ProgramsListAdapter calls equals on the view count, so it must not be null.
            String views = dataC.getString(8);
            dsg.setMviewCount(views == null ? "" : views);

            list.add(dsg);
        }
        programsListAdapter = new ProgramsListAdapter(context,list);
        ani = new SlideInBottomAnimationAdapter(programsListAdapter);
        recyclerView.setAdapter(ani);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * There is no per-program script: MyProgramsService2 stores the episodes of every program, so
     * the list is read again 4000 ms after starting it.
     */
    public void GetProgramsList(){
        startService(new Intent(context, MyProgramsService2.class));
        new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cc = cc+1;
                swipeRefreshLayout.setRefreshing(false);
                Data();
            }
        }.start();
    }

    /**
     * Plays an episode in the panel's player and loads its comments. It uses only the static
     * fragments and panel, so it works on an instance that was never started, as GetPlayProgram
     * calls it.
     */
    public void Resp(String url, String uid, String title, String cover, String thumb, String views) {
        // The episode rows carry no downloadable flag; player_frag_program hides its download
        // button only for "No".
        playerFrag.GetVideo(uid, url, cover, "Yes");
        comment_frag_program.uid = uid;
        if (comment_frag_program.episode != null) {
            comment_frag_program.episode.setText(title);
        }
        commentFrag.Data(SERVER.URL() + "j_programs_comment.php?puid=" + uid);
        StoredUID = uid;
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
    }
}
