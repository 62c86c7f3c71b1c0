/*
 * Shows the player panel and loads a station into it through Resp, keeping the last station's uid
 * in StoredUID.
 */
package org.quateto.lw.lwtunes;

import android.view.View;

public class StationGetPlay extends Tab_station_music {

    public void GetIt(String UID, String Title, String Cover, String Stream, String Thumb, String Desc, String UN, String lan){

        // The same uid reloads only if the panel was closed to the left or right; otherwise the
        // panel is just maximized.
        if (UID.equals(StoredUID)) {
            StoredUID = UID;
            if (draggablePanel.isClosedAtLeft()) {
                Resp(Cover, UID, Title, Stream, Thumb, Desc);
            } else if (draggablePanel.isClosedAtRight()) {
                Resp(Cover, UID, Title, Stream, Thumb, Desc);
            }

            draggablePanel.maximize();
            draggablePanel.setVisibility(View.VISIBLE);

        } else {
            draggablePanel.maximize();
            draggablePanel.setVisibility(View.VISIBLE);
            StoredUID = UID;
            Resp(Cover, UID, Title, Stream, Thumb, Desc);

        }
    }




}
