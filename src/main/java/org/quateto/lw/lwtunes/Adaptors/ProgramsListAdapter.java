/*
 * Shows DSG records as rows from list_program_list. A tap on the play button or the card starts
 * MusicPlayer with the row's fields and a queue of every record. Each tap first calls SelectAll,
 * which rebuilds array from data so the "data" extra matches the current list, and sends the bound
 * position as an index into it. Row values are read back from the TextViews written in
 * onBindViewHolder. The two taps differ only in "view": the play button sends the integer 0 and
 * the card sends the views text as a String.
 */
package org.quateto.lw.lwtunes.Adaptors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.MusicPlayer;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;
import org.quateto.lw.lwtunes.WordColor2;

public class ProgramsListAdapter extends RecyclerView.Adapter<ProgramsListAdapter.ViewHolder> {
    Context context;
    WordColor2 wordColor;
    LayoutInflater layoutInflater;
    /**
     * Replaced in the constructor by the caller's list, stored as given, not copied. Bind,
     * SelectAll and getItemCount all read it live.
     */
    List<DSG> data = Collections.emptyList();
    RequestQueue requestQueue = null;
    AlertDialog alertDialog, detilDialog;
    ProgressDialog progressDialog;
    /**
     * Static fields shared by all instances of this adapter; each constructor resets them.
     */
    private static int lastcheckedpos;
    private static CheckBox lastchecked;
    /**
     * Rebuilt by SelectAll on every tap and passed to MusicPlayer as the "data" extra.
     */
    ArrayList<String> array;

    public ProgramsListAdapter(Context context, List<DSG> data) {
        this.context = context;
        this.data = data;
        wordColor = new WordColor2(context);
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        // Takes the process-wide queue from VolleySingleton rather than creating its own.
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Confirm action");
        detilDialog = new AlertDialog.Builder(context).create();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        array = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.list_program_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The M-prefixed getters are used here, unlike the iM-prefixed ones in ProgramsAdapter.
        final DSG selected = data.get(position);
        holder.title.setText(selected.getMtitle());
        holder.desc.setText(selected.getMdesc());
        holder.audio.setText(selected.getMaudio());
        holder.cover.setText(selected.getMcover());
        holder.thumb.setText(selected.getMthumb());
        holder.album_name.setText(selected.getMalbumName());
        holder.artist_email.setText(selected.getMartistEmail());
        holder.album_id.setText(selected.getMalbumId());
        holder.desc.setText(selected.getMdesc());
        holder.uid.setText(selected.getMuid());

        //views
        final String plays = selected.getMviewCount();
        // An empty count clears the views text; its visibility stays as the layout or an earlier
        // bind left it. Non-numeric text throws NumberFormatException. Both branches show the raw
        // count, so "1" shows "1".
        if (!plays.equals("")) {
            if (Integer.parseInt(plays) > 1) {
                holder.views.setVisibility(View.VISIBLE);
                holder.views.setText(plays);

            } else {
                holder.views.setVisibility(View.VISIBLE);
                holder.views.setText(plays);
            }
        } else {
            holder.views.setText("");
        }

        // The thumb URL, not the cover URL, goes into the label ImageView, with a 1% thumbnail
        // first and no placeholder.
        Glide.with(holder.label.getContext())
                .load(selected.getMthumb())
                .thumbnail(0.01f)
                .into(holder.label);

        // Captures this bind's position, which the player uses as the index into the queue built
        // below.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int pos = position;
                final TextView title = holder.title.findViewById(R.id.iMtitle);
                final TextView description = holder.desc.findViewById(R.id.iMdesc);
                final TextView cover = holder.cover.findViewById(R.id.iMcover2);
                final TextView audio = holder.audio.findViewById(R.id.iMaudio);
                final TextView thumb = holder.thumb.findViewById(R.id.iMthumb);
                final TextView album_id = holder.album_id.findViewById(R.id.iMalbumID);
                final TextView album_name = holder.album_name.findViewById(R.id.iMalbumName);
                final TextView artist_email = holder.artist_email.findViewById(R.id.iMartistEmail);
                // This layout's uid view has id uid, not iMuid as in list_program.
                final TextView uid = holder.uid.findViewById(R.id.uid);
                final TextView viewCount = holder.views.findViewById(R.id.views);

                // Rebuilding array here, just before the Intent is built, makes the queue match
                // data at tap time even if the list changed since binding.
                SelectAll();
                Intent intent = new Intent(context, MusicPlayer.class);
                intent.putExtra("title", title.getText().toString());
                // Both "artist" and "desc" carry the description text.
                intent.putExtra("artist", description.getText().toString());
                intent.putExtra("audio", audio.getText().toString());
                intent.putExtra("uid", uid.getText().toString());
                intent.putExtra("cover", cover.getText().toString());
                intent.putExtra("desc", description.getText().toString());
                intent.putExtra("thumb", thumb.getText().toString());
                // This path puts "view" as an int, while the card path puts it as a String. A
                // receiver reading it with one type gets no value for the other path's type.
                intent.putExtra("view", 0);
                // The key is spelled "downlaodable", and the receiver must look it up with exactly
                // that string.
                intent.putExtra("downlaodable","false");
                // Because SelectAll adds entries in data order, this position selects the tapped
                // row's entry. For example, position 2 is the third "/#" string.
                intent.putExtra("position",position);
                intent.putExtra("type","program");
                intent.putStringArrayListExtra("data", array);
                context.startActivity(intent);

            }
        });

        //track row click
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final int pos = position;
                // These lookups match the play button's; album_id, album_name and artist_email are
                // found but not sent.
                final TextView title = holder.title.findViewById(R.id.iMtitle);
                final TextView description = holder.desc.findViewById(R.id.iMdesc);
                final TextView cover = holder.cover.findViewById(R.id.iMcover2);
                final TextView audio = holder.audio.findViewById(R.id.iMaudio);
                final TextView thumb = holder.thumb.findViewById(R.id.iMthumb);
                final TextView album_id = holder.album_id.findViewById(R.id.iMalbumID);
                final TextView album_name = holder.album_name.findViewById(R.id.iMalbumName);
                final TextView artist_email = holder.artist_email.findViewById(R.id.iMartistEmail);
                final TextView uid = holder.uid.findViewById(R.id.uid);
                final TextView viewCount = holder.views.findViewById(R.id.views);

                SelectAll();
                Intent intent = new Intent(context, MusicPlayer.class);
                intent.putExtra("title", title.getText().toString());
                intent.putExtra("artist", description.getText().toString());
                intent.putExtra("audio", audio.getText().toString());
                intent.putExtra("uid", uid.getText().toString());
                intent.putExtra("cover", cover.getText().toString());
                intent.putExtra("desc", description.getText().toString());
                intent.putExtra("thumb", thumb.getText().toString());
                // Sends the displayed view count text, which is empty when the record's count was
                // empty.
                intent.putExtra("view",viewCount.getText().toString());
                intent.putExtra("downlaodable","false");
                intent.putExtra("position",position);
                intent.putExtra("type","program");
                intent.putStringArrayListExtra("data", array);
                context.startActivity(intent);

            }
        });

    }

    /**
     * Clears array and adds one six-part entry per record in data order, with the fixed label
     * "Podcast" first, then title, audio, thumb, cover and uid. For example, title "T", audio "a",
     * thumb "t", cover "c" and uid "9" give "Podcast/#T/#a/#t/#c/#9". A null field appears as
     * "null".
     */
    public void SelectAll() {
        array.clear();
        for (int i = 0; i < data.size(); i++) {
            String name = "Podcast";
            String desc = data.get(i).getMdesc();
            String audio = data.get(i).getMaudio();
            String title = data.get(i).getMtitle();
            String cover = data.get(i).getMcover();
            String uid = data.get(i).getMuid();
            String thumb = data.get(i).getMthumb();
            String entry = name + "/#" + title + "/#" + audio + "/#" + thumb + "/#" + cover + "/#" + uid;
            array.add(entry);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated list_program_list layout; binds only set values
     * and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView label;
        TextView title, audio, cover, thumb, album_name, album_id,views,desc, artist_email, uid;
        ImageButton play;
        CardView cardView;
        FancyButton action;

        public ViewHolder(View itemView) {
            super(itemView);
            uid = itemView.findViewById(R.id.uid);
            title = itemView.findViewById(R.id.iMtitle);
            audio = itemView.findViewById(R.id.iMaudio);
            cover = itemView.findViewById(R.id.iMcover2);
            thumb = itemView.findViewById(R.id.iMthumb);
            audio = itemView.findViewById(R.id.iMaudio);
            desc = itemView.findViewById(R.id.iMdesc);
            album_id = itemView.findViewById(R.id.iMalbumID);
            // The views TextView holds the view count that onBindViewHolder shows or clears.
            views = itemView.findViewById(R.id.views);
            artist_email = itemView.findViewById(R.id.iMartistEmail);
            play = itemView.findViewById(R.id.iMplay);
            // The label ImageView at iMimg receives the Glide thumbnail.
            label = itemView.findViewById(R.id.iMimg);
            album_name = itemView.findViewById(R.id.iMalbumName);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}
