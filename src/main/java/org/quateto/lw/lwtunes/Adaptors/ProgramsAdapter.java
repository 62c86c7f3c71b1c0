/*
 * Shows a list of DSG records as cards inflated from list_program, writing each record's fields
 * into TextViews in the row. Both the play button and the whole card open ProgramsPlaylist. Their
 * extras are read back from those TextViews rather than from the record, so they match what the
 * last bind wrote. The constructor takes the shared Volley queue, builds the dialogs and opens the
 * "SWAD" preferences. SelectAll rebuilds array with one "/#"-joined string per record, in data
 * order.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.ProgramsPlaylist;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;
import org.quateto.lw.lwtunes.WordColor2;

public class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ViewHolder> {
    Context context;
    WordColor2 wordColor;
    LayoutInflater layoutInflater;
    /**
     * Starts as an empty list and is replaced by the constructor with the caller's list as given,
     * not a copy. getItemCount and each bind read it live, so changes to that list show after the
     * adapter is notified.
     */
    List<DSG> data = Collections.emptyList();
    RequestQueue requestQueue = null;
    AlertDialog alertDialog, detilDialog;
    ProgressDialog progressDialog;
    /**
     * Static, so it is shared by every ProgramsAdapter instance, and each new adapter's
     * constructor resets it for all of them.
     */
    private static int lastcheckedpos;
    private static CheckBox lastchecked;
    boolean checkVisibility = false;
    /**
     * Filled only by SelectAll, which clears it first.
     */
    ArrayList<String> array;
    SharedPreferences sp;

    public ProgramsAdapter(Context context, List<DSG> data) {
        this.context = context;
        this.data = data;
        wordColor = new WordColor2(context);
        layoutInflater = LayoutInflater.from(context);
        // Resets the shared static state, which also affects any other live instance of this
        // adapter.
        lastchecked = null;
        lastcheckedpos = 0;
        // The queue comes from VolleySingleton, so this adapter shares one RequestQueue with every
        // other user of that singleton.
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Confirm action");
        detilDialog = new AlertDialog.Builder(context).create();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        array = new ArrayList<>();
        // Opens or creates the private "SWAD" preferences file for this app.
        sp = context.getSharedPreferences("SWAD", Context.MODE_PRIVATE);
        sp.edit();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = layoutInflater.inflate(R.layout.list_program, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is always below getItemCount, so this index stays inside data.
        final DSG selected = data.get(position);
        holder.title.setText(selected.getiMname());
        holder.track.setText(selected.getiMtrack());
        holder.audio.setText(selected.getiMaudio());
        holder.cover2.setText(selected.getiMcover());
        holder.thumb.setText(selected.getiMthumb());
        holder.artist_email.setText(selected.getiMartistEmail());
        holder.album_id.setText(selected.getiMalbumId());
        holder.album_name.setText(selected.getiMalbumName());
        holder.uid.setText(selected.getiMuid());
        holder.view_count2.setText(selected.getiMviewCount());
        holder.desc.setText(selected.getMdesc());

        // An empty count shows "0 podcast". A non-numeric count makes parseInt throw
        // NumberFormatException. A count of "1" shows "1 podcast"; "2" and above read like
        // "2 podcasts".
        if (selected.getiMalbumCount().equals("")) {
            holder.album_count.setText("0 podcast");
        } else {
            if (Integer.parseInt(selected.getiMalbumCount()) > 1) {
                // Only this branch forces the count visible; the other branches keep whatever
                // visibility the layout or an earlier bind of this recycled row left.
                holder.album_count.setVisibility(View.VISIBLE);
                holder.album_count.setText(selected.getiMalbumCount() + " podcasts");
            } else {
                holder.album_count.setText(selected.getiMalbumCount() + " podcast");
            }
        }

        String name = selected.getiMname();
        // An empty or null name gives an empty letter.
        String letter = name == null || name.isEmpty() ? "" : name.substring(0, 1).toLowerCase();

        // Glide loads the cover URL into the ImageView. It shows the loading drawable until the
        // image is ready, and a copy at 1% of full size (thumbnail 0.01f) before the full image.
        Glide.with(holder.cover.getContext())
                .load(selected.getiMcover())
                .thumbnail(0.01f)
                .apply(
                        new RequestOptions()
                                .placeholder(R.drawable.loading)
                )
                .into(holder.cover);

        // The listener is set again on each bind, replacing the one from the row's previous
        // record, and captures the position passed to this bind.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int pos = position;
                // View.findViewById also checks the view it is called on, so each lookup returns
                // the holder field itself when that view carries the given id; otherwise it
                // returns null and the getText calls below throw.
                final TextView uid = holder.uid.findViewById(R.id.iMuid);
                final TextView track = holder.track.findViewById(R.id.iMtrack);
                final TextView audio = holder.audio.findViewById(R.id.iMaudio);
                final TextView cover2 = holder.cover2.findViewById(R.id.iMcover2);
                final TextView title = holder.title.findViewById(R.id.iMname);
                final TextView thumb = holder.thumb.findViewById(R.id.iMthumb);
                final TextView album_id = holder.album_id.findViewById(R.id.iMalbumID);
                final TextView artist_email = holder.artist_email.findViewById(R.id.iMartistEmail);
                final TextView album_count = holder.album_count.findViewById(R.id.iMalbumCount);
                final TextView album_name = holder.album_name.findViewById(R.id.iMalbumName);

                // Each extra carries the text this bind wrote into the matching TextView. For
                // example, "link" carries getiMaudio and "cover" carries getiMcover.
                Intent i = new Intent(context, ProgramsPlaylist.class);
                i.putExtra("name", title.getText().toString());
                i.putExtra("link", audio.getText().toString());
                i.putExtra("cover", cover2.getText().toString());
                i.putExtra("track", track.getText().toString());
                i.putExtra("thumb", thumb.getText().toString());
                i.putExtra("artist_email", artist_email.getText().toString());
                i.putExtra("album_id", album_id.getText().toString());
                i.putExtra("album_name", album_name.getText().toString());
                i.putExtra("uid", uid.getText().toString());
                // This path leaves out album_count; the row click includes it.
                context.startActivity(i);
            }
        });

        //track row click
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView uid = holder.uid.findViewById(R.id.iMuid);
                TextView track = holder.track.findViewById(R.id.iMtrack);
                TextView audio = holder.audio.findViewById(R.id.iMaudio);
                TextView cover2 = holder.cover2.findViewById(R.id.iMcover2);
                TextView title = holder.title.findViewById(R.id.iMname);
                TextView thumb = holder.thumb.findViewById(R.id.iMthumb);
                TextView album_id = holder.album_id.findViewById(R.id.iMalbumID);
                TextView artist_email = holder.artist_email.findViewById(R.id.iMartistEmail);
                TextView album_count = holder.album_count.findViewById(R.id.iMalbumCount);
                TextView album_name = holder.album_name.findViewById(R.id.iMalbumName);
                // The card lookups match the play button's lookups, with album_count and
                // view_count2 added.
                TextView countItem = holder.view_count2.findViewById(R.id.iMviewcount2);

                String pos = String.valueOf(position);
                // The same keys as the play path go to ProgramsPlaylist, plus "album_count" with
                // the displayed text, such as "3 podcasts" rather than the raw "3".
                Intent i = new Intent(context, ProgramsPlaylist.class);
                i.putExtra("name", title.getText().toString());
                i.putExtra("link", audio.getText().toString());
                i.putExtra("cover", cover2.getText().toString());
                i.putExtra("thumb", thumb.getText().toString());
                i.putExtra("track", track.getText().toString());
                i.putExtra("artist_email", artist_email.getText().toString());
                i.putExtra("album_id", album_id.getText().toString());
                i.putExtra("album_count", album_count.getText().toString());
                i.putExtra("album_name", album_name.getText().toString());
                i.putExtra("uid", uid.getText().toString());

                context.startActivity(i);
            }
        });

        // On each bind this replaces the love button's previous listener with one that only looks
        // up two views.
        holder.love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView uid = holder.uid.findViewById(R.id.iMuid);
                ImageButton love = holder.love.findViewById(R.id.iMlove);
            }
        });

    }

        /**
         * Rebuilds array from scratch with one entry per record in data order, each joined as
         * name, track, audio, thumb, cover. For example, "A", "1", "u", "t", "c" gives
         * "A/#1/#u/#t/#c". A null field becomes the text "null" through string concatenation, and
         * an empty data list leaves array empty.
         */
        public void SelectAll() {
                array.clear();

                for (int i = 0; i < data.size(); i++) {
                    String name = data.get(i).getiMname();
                    String audio = data.get(i).getiMaudio();
                    String track = data.get(i).getiMtrack();
                    String cover = data.get(i).getiMcover();
                    String entry = name + "/#" + track + "/#" + audio + "/#" + data.get(i).getiMthumb() + "/#" + cover;
                    array.add(entry);
                }
        }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind only sets values and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView cover;
        TextView title, uid, track, audio, cover2, thumb, artist_email, album_id, album_name, album_count, view_count, desc, view_count2;
        ImageButton play, love, blove;
        CardView cardView;
        FancyButton action;
        TextView likecount;

        /**
         * Each field is null if list_program has no view with that id, and a later bind that uses
         * the field would then throw.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.iMname);
            audio = itemView.findViewById(R.id.iMaudio);
            cover = itemView.findViewById(R.id.iMcover);
            cover2 = itemView.findViewById(R.id.iMcover2);
            track = itemView.findViewById(R.id.iMtrack);
            play = itemView.findViewById(R.id.iMplay);
            cardView = itemView.findViewById(R.id.imusic_card_view);
            thumb = itemView.findViewById(R.id.iMthumb);
            love = itemView.findViewById(R.id.iMlove);
            blove = itemView.findViewById(R.id.iMblove);
            album_id = itemView.findViewById(R.id.iMalbumID);
            album_name = itemView.findViewById(R.id.iMalbumName);
            album_count = itemView.findViewById(R.id.iMalbumCount);
            artist_email = itemView.findViewById(R.id.iMartistEmail);
            uid = itemView.findViewById(R.id.iMuid);
            view_count = itemView.findViewById(R.id.iMviewcount);
            desc = itemView.findViewById(R.id.iMdesc);
            view_count2 = itemView.findViewById(R.id.iMviewcount2);
        }
    }
}
