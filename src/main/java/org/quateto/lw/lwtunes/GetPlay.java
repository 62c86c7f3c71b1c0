/*
 * Opens the draggable player for an item, using the state inherited from Tab_latest1. For a new id
 * it maximizes the panel and calls Resp. For the id already in StoredUID it calls Resp only when
 * the panel was closed to the left or right; otherwise it only maximizes the panel.
 */
package org.quateto.lw.lwtunes;

import android.view.View;

public class GetPlay extends Tab_latest1 {
    public void GetIt(String id,String title,String url,String cover1,String thumb,String views,String artist,String artist_uid){

        if(id.equals(StoredUID)){
            StoredUID=id;

            if (draggablePanel.isClosedAtLeft()){

                Resp(url,id,title,cover1,thumb,views);

            }else if (draggablePanel.isClosedAtRight()){

                Resp(url,id,title,cover1,thumb,views);

            }

            draggablePanel.maximize();
            draggablePanel.setVisibility(View.VISIBLE);

        }else{

            draggablePanel.maximize();
            draggablePanel.setVisibility(View.VISIBLE);

            StoredUID=id;
            Resp(url,id,title,cover1,thumb,views);


        }
    }

}
