/*
 * Shows a list of station items as tappable cards and opens the station screen for the one the
 * user taps. onCreateViewHolder inflates each row, and onBindViewHolder copies one DSG item's
 * fields into the row's TextViews and loads its thumbnail. The card's click listener later reads
 * those same TextViews back rather than the list, so anything it sends comes from what was last
 * bound. A tap writes the chosen item to the "LWG" preferences, unless it is the "View more" row.
 * It then starts Stations with the fields as extras and sends a "stopall" action to
 * StationPlayerService.
 */
package org.quateto.lw.lwtunes.Adaptors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Stations;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class TopStationAdapter extends RecyclerView.Adapter<TopStationAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list, which is kept by reference, so the caller
     * must notify the adapter after changing it.
     */
    List<DSG> data = Collections.emptyList();
    RequestQueue requestQueue = null;
    Context context;
    LayoutInflater layoutInflater;
    DataSql dataSql;
    AlertDialog alertDialog;
    AlertDialog detilDialog;
    ProgressDialog progressDialog;
    ArrayList<String> array;
    /**
     * The "LWG" preferences where the click handler stores the last tapped station under keys such
     * as "mtitle" and "maudio".
     */
    SharedPreferences sp;
    /**
     * Finds each row's views once per inflated layout, and the adapter reuses the holder when
     * RecyclerView recycles rows. The hidden data TextViews act as per-row storage that the click
     * handler reads.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView roundedImageView;
        TextView album_id;
        TextView thumbnail;
        TextView uid;

        TextView album_name;
        TextView artist_email;
        TextView title;
        TextView view2;
        TextView view;
        TextView comments;
        TextView audio;
        TextView cover;
        TextView desc;
        TextView artist;
        ImageView art;
        TextView username;
        TextView type;
        CheckBox checkBox;
        ImageButton play;
        ImageButton remove;
        FancyButton action;
        ImageView label,share,comment,thumb;
        CardView cardView;
        LinearLayout more;
        public ViewHolder(View view) {
            super(view);
            thumbnail = (TextView)view.findViewById(R.id.thumb);
            uid = (TextView)view.findViewById(R.id.uid);

            title = (TextView) view.findViewById(R.id.iMtitle);
            view2 = (TextView)  view.findViewById(R.id.views2);
            this.view = (TextView)  view.findViewById(R.id.views);
            comments = (TextView)  view.findViewById(R.id.comments);
            audio = (TextView)  view.findViewById(R.id.audio);
            cover = (TextView) view.findViewById(R.id.cover);
            desc = (TextView) view.findViewById(R.id.iMdesc);
            artist=(TextView)view.findViewById(R.id.artist);
            username = (TextView) view.findViewById(R.id.username);

            label = (ImageView)view.findViewById(R.id.iMimg22);
            cardView = (CardView)view.findViewById(R.id.iMimg2);
            more = (LinearLayout) view.findViewById(R.id.more);
            type = (TextView) view.findViewById(R.id.type);
        }

    }
    /**
     * Builds the dialogs and progress dialog once per adapter, so the context passed in must be
     * able to host dialogs.
     */
    public TopStationAdapter(Context context, List<DSG> data) {

        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        dataSql=   new DataSql(context);
        // Uses the app-wide queue from VolleySingleton instead of creating one per adapter.
        this.requestQueue = VolleySingleton.getsInstance().getRequestQueue() ;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Confirm action");
        this.detilDialog = new AlertDialog.Builder(context).create();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        array = new ArrayList<String>();
        sp=context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
    }
    private static CheckBox lastchecked;
    private static int lastcheckedpos;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = layoutInflater.inflate(R.layout.list_top_station, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // RecyclerView only passes positions below getItemCount(), which is data.size().
        DSG current = data.get(position);

        holder.title.setText(current.getiMname());
        holder.comments.setText(current.getiMcommentCount());
        holder.view2.setText(current.getiMviewCount());
        holder.audio.setText(current.getiMaudio());
        holder.username.setText(current.getUsername());
        holder.uid.setText(current.getiMuid());
        holder.cover.setText(current.getiMcover());
        holder.desc.setText(current.getiMdesc());holder.thumbnail.setText(current.getiMthumb());
        holder.type.setText(current.getMdtype());
        SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String CT = sharedPreferences.getString("CT", "");
        int CTI= sharedPreferences.getInt("CTI", 0);

        // Runs on every bind, so a recycled row gets the new item's thumbnail.
        Glide.with(context)
                .load(current.getiMthumb())
                .into(holder.label);
        // A "View more" item shows the more layout in place of the image. Both branches set both
        // visibilities because a recycled holder may still carry the other state. A null name
        // would throw here.
        if(current.getiMname().equals("View more")) {
            holder.more.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.GONE);
        }else {
            holder.more.setVisibility(View.GONE);
            holder.label.setVisibility(View.VISIBLE);
        }
        // The listener captures this holder and reads its TextViews when tapped, so it sees
        // whatever item was bound last.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView title;
                TextView view;
                TextView uid;
                TextView audio;

                TextView cover;
                TextView desc;
                TextView view2;
                TextView thumbnail;
                TextView username,type;

                // View.findViewById returns the view itself when its own id matches, so each
                // lookup yields the same TextView already held in the holder.
                title = (TextView) holder.title.findViewById(R.id.iMtitle);
                desc = (TextView) holder.desc.findViewById(R.id.iMdesc);
                uid = (TextView) holder.uid.findViewById(R.id.uid);
                audio = (TextView) holder.audio.findViewById(R.id.audio);
                cover= (TextView) holder.cover.findViewById(R.id.cover);
                view = (TextView) holder.view.findViewById(R.id.views);
                view2 = (TextView) holder.view2.findViewById(R.id.views2);
                thumbnail=(TextView)holder.thumbnail.findViewById(R.id.thumb);
                username=(TextView)holder.username.findViewById(R.id.username);
                type=(TextView)holder.type.findViewById(R.id.type);
                Intent intent = new Intent(context, Stations.class);
                // The "View more" row asks Stations for the "view" action and stores nothing.
                // Other rows ask for "play" and save the item first.
                if(title.getText().toString().equals("View more")){
                    intent.putExtra("action", "view");
                }else {
                    intent.putExtra("action", "play");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("mtitle",title.getText().toString());
                    editor.putString("mcover",cover.getText().toString());
                    editor.putString("maudio",audio.getText().toString());
                    editor.putString("muid",uid.getText().toString());
                    editor.putString("mthumb",thumbnail.getText().toString());
                    // commit writes synchronously, so the values are saved before the activity is
                    // started below.
                    editor.commit();
                }
                intent.putExtra("uid", uid.getText().toString());
                intent.putExtra("title", title.getText().toString());
                intent.putExtra("thumb", thumbnail.getText().toString());
                intent.putExtra("views", view.getText().toString());
                intent.putExtra("cover", cover.getText().toString());
                intent.putExtra("description", desc.getText().toString());
                intent.putExtra("audio", audio.getText().toString());
                intent.putExtra("username",username.getText().toString());
                context.startActivity(intent);
                    // After Stations is launched, the player service gets a "stopall" action with
                    // an empty title.
                    Intent intent1=new Intent(context, StationPlayerService.class);
                    intent1.putExtra("title","");

                    intent1.setAction("stopall");
                    context.startService(intent1);


            }

        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
