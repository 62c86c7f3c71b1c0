/*
 * Shows the comment box, loads the comments for id from the server and keeps id in CUID for later
 * use.
 */
package org.quateto.lw.lwtunes;

import android.view.View;

public class GetComment extends Stations {

    public void GetIt(String id,String title){

        commentBox.setVisibility(View.VISIBLE);
        CommentData(SERVER.URL() + "j_tunes_comments.php?puid="+id);

        CUID=id;

    }
}
