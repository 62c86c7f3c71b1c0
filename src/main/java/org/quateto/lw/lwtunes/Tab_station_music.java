package org.quateto.lw.lwtunes;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.pedrovgs.DraggablePanel;

import org.quateto.lw.lwtunes.Adaptors.StationReleaseAdapter;
import org.quateto.lw.lwtunes.SQL.DataSql;

import java.util.ArrayList;
import java.util.List;

/**
 * The MUSIC tab of a station screen: the music list through StationReleaseAdapter, and a
 * DraggablePanel with the player (player_frag2) above the track's comments (comment_frag2).
 * The player, the panel and the station's username are static, so a fresh instance reaches them.
 */
public class Tab_station_music extends Fragment {
    static player_frag2 player_frag = new player_frag2();
    static comment_frag2 comment_frag = new comment_frag2();
    static DraggablePanel draggablePanel;
    static String username;
    static String StoredUID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_station_music, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.music_rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The same columns as Tab_latest reads from getMusics.
        List<DSG> list = new ArrayList<>();
        Cursor c = new DataSql(getActivity()).getMusics("all");
        while (c.moveToNext()) {
            DSG dsg = new DSG();
            dsg.setMuid(c.getString(1));
            dsg.setMtitle(c.getString(2));
            dsg.setMname(c.getString(3));
            dsg.setMdesc(c.getString(4));
            dsg.setMaudio(c.getString(5));
            dsg.setMcover(c.getString(6));
            dsg.setMviewCount(c.getString(7));
            dsg.setMdownloadable(c.getString(9));
            list.add(dsg);
        }
        c.close();
        recyclerView.setAdapter(new StationReleaseAdapter(getActivity(), list));

        player_frag = new player_frag2();
        comment_frag = new comment_frag2();
        draggablePanel = view.findViewById(R.id.draggable_panel);
        draggablePanel.setFragmentManager(getChildFragmentManager());
        draggablePanel.setTopFragment(player_frag);
        draggablePanel.setBottomFragment(comment_frag);
        draggablePanel.initializeView();
        draggablePanel.setVisibility(View.GONE);
        return view;
    }

    /**
     * Plays the track in the panel's player and shows its comments.
     */
    public void Resp(String cover, String uid, String title, String stream, String thumb, String desc) {
        player_frag.Play(title, stream, cover);
        comment_frag.uid = uid;
        comment_frag.Data(SERVER.URL() + "j_new_comment.php?puid=" + uid);
    }
}
