/*
 * Binds DSG program entries to rows of the list_top_program layout and loads each cover image
 * beneath a randomly tinted overlay. An entry named exactly "View more" is drawn as a link row
 * and, when tapped, opens the Programs activity. Any other row opens ProgramsPlaylist with the
 * entry's name, audio link, cover and uid. The click listener reads these values back from the
 * row's TextViews as they were last bound, not from the DSG object.
 */
package org.quateto.lw.lwtunes.Adaptors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.Programs;
import org.quateto.lw.lwtunes.ProgramsPlaylist;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;
import org.quateto.lw.lwtunes.WordColor2;

public class TopProgramsAdapter extends RecyclerView.Adapter<TopProgramsAdapter.ViewHolder> {
    List<DSG> data = Collections.emptyList();
    Context context;
    RequestQueue requestQueue=null;
    LayoutInflater layoutInflater;

    boolean checkVisibility=false;

    AlertDialog alertDialog, detilDialog;
    ProgressDialog progressDialog;
    ArrayList<String> array;
    SharedPreferences sp;


    /**
     * Static, so this and lastchecked are shared by every instance of the adapter, and each
     * constructor resets both.
     */
    private static int lastcheckedpos;
    private static CheckBox lastchecked;
    WordColor2 wordColor;

    public TopProgramsAdapter(Context context, List<DSG> data ){

        this.context = context;
        this.data = data;
        this.wordColor = new WordColor2(context);
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        this.requestQueue = VolleySingleton.getsInstance().getRequestQueue();

        alertDialog=new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Confirm action");
        detilDialog=new AlertDialog.Builder(context).create();
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        array=new ArrayList<>();
        sp=context.getSharedPreferences("SWAD",Context.MODE_PRIVATE);
        sp.edit();

    }



    @Override
    public TopProgramsAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent supply layout params while RecyclerView
        // adds the row itself.
        View view = layoutInflater.inflate(R.layout.list_top_program, parent, false);
       TopProgramsAdapter.ViewHolder holder = new TopProgramsAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TopProgramsAdapter.ViewHolder holder, final int position) {

        DSG dsg =data.get(position);
        holder.title.setText(dsg.getiMname());
        holder.audio.setText(dsg.getiMaudio());
        // cover2 holds the cover URL as text so the click listener can pass it as the "cover"
        // extra.
        holder.cover2.setText(dsg.getiMcover());
        holder.thumb.setText(dsg.getiMthumb());
        holder.uid.setText(dsg.getiMuid());



        if (dsg.getiMname() != null && !dsg.getiMname().isEmpty()) dsg.getiMname().substring(0,1).toLowerCase();


            // Loads the cover URL rather than thumb, showing the loading drawable until the image
            // arrives.
            Glide.with(holder.cover.getContext())
                    .load(dsg.getiMcover())
                    .thumbnail(0.01f)
                    .apply(new RequestOptions().placeholder(R.drawable.loading))
                   .into(holder.cover);


        // When the name is null, the more/tt visibility and the overlay colour stay as the
        // recycled row last set them.
        if(dsg.getiMname()!=null){
            // The "View more" entry shows the link layout instead of the program title
            if (dsg.getiMname().equals("View more")){
                holder.tt.setVisibility(View.GONE);
                holder.more.setVisibility(View.VISIBLE);
            }else{
                holder.tt.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.GONE);
            }

            // Colours are RRGGBB hex without alpha; the alpha is added as a prefix below.
            String[] clrs={"0A81B9","0A9597","54257A","25415A","E1447E"};

            // Random translucent overlay colour
            int rand=new Random().nextInt(clrs.length);
            String pcolor=clrs[rand];
            // The prefix d9 is alpha 0xD9 = 217 of 255, about 85% opaque; for example, rand 2
            // gives "#d954257A". A new colour is picked on every bind, so a row can change colour
            // when it scrolls back into view.
            holder.filter.setBackgroundColor(Color.parseColor("#d9"+pcolor));


        }


        // Reads the row's TextViews at tap time, so the values are those of the latest bind for
        // this holder.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                TextView uid = (TextView) holder.uid.findViewById(R.id.iMuid);
                TextView audio = (TextView) holder.audio.findViewById(R.id.iMaudio);
                TextView cover2 = (TextView) holder.cover2.findViewById(R.id.iMcover2);
                TextView title = (TextView) holder.title.findViewById(R.id.iMname);
                TextView thumb = (TextView) holder.thumb.findViewById(R.id.iMthumb);


                String pos=String.valueOf(position);

                // Compares against the bound title text, which equals the entry's name, so the
                // same "View more" string decides both the layout and the target activity.
                if(title.getText().toString().equals("View more")){
                    // The Programs list needs no extras from this row.
                    Intent radioIntent = new Intent(context, Programs.class);
                    context.startActivity(radioIntent);
                }else{
                    Intent radioIntent = new Intent(context, ProgramsPlaylist.class);
                    radioIntent.putExtra("name", title.getText().toString());
                    radioIntent.putExtra("link", audio.getText().toString());
                    radioIntent.putExtra("cover", cover2.getText().toString());


                    radioIntent.putExtra("uid", uid.getText().toString());


                    context.startActivity(radioIntent);
                }

            }
        });



    }



    /**
     * RecyclerView binds positions 0 to size-1 from this count.
     */
    public int getItemCount() {
        return data.size();
    }




    /**
     * Looks up the row's views once per inflated row so that each bind only sets text, images and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView title,audio,cover2,track,view_count,desc,view_count2;
        TextView artist_email,album_count,album_id,album_name,uid,thumb;
        FancyButton action;
        CheckBox checkBox;
        CardView cardView;
        ImageButton play,love,blove;
        TextView likecount;
        ImageView cover;
        LinearLayout more,tt;
        RelativeLayout filter;


        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.iMname);
            audio = (TextView) itemView.findViewById(R.id.iMaudio);
            cover  = (ImageView) itemView.findViewById(R.id.iMcover);
            cover2 = (TextView) itemView.findViewById(R.id.iMcover2);
            cardView = (CardView)itemView.findViewById(R.id.imusic_card_view);
            thumb = (TextView) itemView.findViewById(R.id.iMthumb);


            album_id= (TextView) itemView.findViewById(R.id.iMalbumID);
            album_name= (TextView) itemView.findViewById(R.id.iMalbumName);

            uid= (TextView) itemView.findViewById(R.id.iMuid);

            // more and tt are the two alternative layouts switched during bind, and filter
            // receives the tinted overlay colour.
            more=(LinearLayout)itemView.findViewById(R.id.more);
            tt=(LinearLayout)itemView.findViewById(R.id.tt);

            filter=(RelativeLayout) itemView.findViewById(R.id.filter);




        }
    }
}
