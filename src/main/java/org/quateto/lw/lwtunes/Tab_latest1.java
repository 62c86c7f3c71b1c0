package org.quateto.lw.lwtunes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.pedrovgs.DraggablePanel;

/**
 * Plays a new release in a DraggablePanel, with player_frag on top and comment_frag below. The
 * fields are static because GetPlay reaches them through a new instance that is never attached.
 */
public class Tab_latest1 extends Fragment {
    static String StoredUID;
    static DraggablePanel draggablePanel;
    static player_frag player_frag;
    static comment_frag comment_frag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_latest1, container, false);
        player_frag = new player_frag();
        comment_frag = new comment_frag();
        // The panel stays hidden until Resp plays a release.
        draggablePanel = rootView.findViewById(R.id.draggable_panel);
        draggablePanel.setFragmentManager(getChildFragmentManager());
        draggablePanel.setTopFragment(player_frag);
        draggablePanel.setBottomFragment(comment_frag);
        draggablePanel.initializeView();
        draggablePanel.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * Fills the panel's player and comments, as Tab_news1.Resp does, and shows the panel. Resp gets
     * no artist, so the title labels the player.
     */
    public void Resp(String url, String uid, String title, String cover, String thumb, String views) {
        player_frag.url1 = url;
        comment_frag.uid = uid;
        comment_frag.url = url;
        player_frag.GetVideo(uid, url, title, cover);
        comment_frag.Data(SERVER.URL() + "j_new_comment.php?puid=" + uid);
        StoredUID = uid;
        draggablePanel.setVisibility(View.VISIBLE);
        draggablePanel.maximize();
    }
}
