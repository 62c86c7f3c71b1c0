/*
 * Loads a chosen station into the sliding player panel, using the player state this class inherits
 * from Stations. Choosing the station already held in StoredUID again only refreshes the stored
 * fields and images. A different uid also updates both titles, calls Views, removes the previous
 * listenerRegistration, calls RadioLive and saves the title and uid. In both cases the favorite
 * and subscribe buttons are styled from per-station preference flags, and the current track
 * details are written to the LWG preferences.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.SharedPreferences;

import com.github.florent37.viewtooltip.ViewTooltip;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

public class GetClick extends Stations {

    public void GetIt(String uid,String name,String img_cover,String audio,String thumb){



        // Same station again: the panel is expanded, but the titles are not set and Views and
        // RadioLive are not called.
        if (uid.equals(StoredUID)){
            StoredUID=uid;
            this.audio1=audio;


            cover=img_cover;
            mtitle=name;
            mthumb=thumb;



            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            Picasso.with(context).load(img_cover).into(art);

            Picasso.with(context).load(thumb).into(thumbnail);

        }else{
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

            StoredUID=uid;
            this.audio1=audio;


            cover=img_cover;
            mtitle=name;
            track.setText(mtitle);
            small_title.setText(mtitle);
            mthumb=thumb;
            Picasso.with(context).load(img_cover).into(art);

            Picasso.with(context).load(thumb).into(thumbnail);

            Views(uid);

            // The previous registration is removed before RadioLive runs for the new name.
            if (listenerRegistration!= null) {
                listenerRegistration.remove();
            }

            RadioLive(name);



            // This sp is the inherited field. The local sp declared below shadows it from that
            // point on.
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("mtitle", name);
            ed.putString("muid", uid);
            ed.commit();


        }

        ViewTooltip
                .on(cmt)
                .autoHide(true, 4000)
                .corner(30)
                .position(ViewTooltip.Position.TOP)
                .text("Comment");


        SharedPreferences sp;
        sp=context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        // Flags are stored per station: for example, uid 42 reads keys 42fav and 42sub. Only the
        // exact value yes counts, and a missing key falls back to a default that is not yes.
        String favKey=uid+"fav";
        final String fav_=sp.getString(favKey,"");
        if (fav_.equals("yes")){
            fav.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
            fav.setFabText("Added");
        }else{
            fav.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_green_500));
            fav.setFabText("Add to favorite");
            // The tooltip prompts only while the station is not yet a favorite.
            ViewTooltip
                    .on(fav)
                    .autoHide(true, 6000)
                    .corner(30)
                    .position(ViewTooltip.Position.TOP)
                    .text("Add to favorite");
        }

        String subKey=uid+"sub";
        final String sub_=sp.getString(subKey,"");
        if (sub_.equals("yes")){
            sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_blue_grey_500));
            sub.setFabText("Subscribed");
        }else{
            sub.setFabBackgroundColor(context.getResources().getColor(R.color.fab_material_red_500));
            sub.setFabText("Subscribe");
            ViewTooltip
                    .on(sub)
                    .autoHide(true, 5000)
                    .corner(30)
                    .position(ViewTooltip.Position.TOP)
                    .text("Subscribe");
        }


        // Written on every call, including a reselection. commit writes synchronously.
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("mtitle", mtitle);
        ed.putString("mcover", cover);
        ed.putString("maudio", audio);
        ed.putString("muid", uid);
        ed.putString("mthumb", thumb);
        ed.commit();
    }
}
