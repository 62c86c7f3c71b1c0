/*
 * Binds DSG records to music list rows, writing each record's title, album name, audio link,
 * cover, thumb, album id, artist email and uid into TextViews and loading the thumbnail into an
 * ImageView with Picasso. A card click rebuilds a list of joined track strings through SelectAll,
 * opens MusicPlayer with the clicked row's values, that list and the row position, then sends
 * StationPlayerService a "stopall" action. The position extra lines up with the list because
 * SelectAll walks data in the same order the adapter shows it.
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.MusicPlayer;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;
import org.quateto.lw.lwtunes.WordColor2;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder> {

    /**
     * Empty until the constructor stores the caller's list; row binding and the item count read
     * that list directly.
     */
    List<DSG> data = Collections.emptyList();
    RequestQueue requestQueue = null;
    Context context;
    LayoutInflater layoutInflater;


    /**
     * Static, so every instance shares them; each new adapter resets them.
     */
    private static int lastcheckedpos = 0;
    private static CheckBox lastchecked = null;
    WordColor2 wordColor;
    ProgressDialog progressDialog;
    AlertDialog alertDialog, detilDialog;
    ArrayList<String> array;


    /**
     * Creates the dialogs, the Volley queue handle and the string list once per adapter.
     */
    public MusicListAdapter(Context context, List<DSG> data) {
        this.context = context;
        this.data = data;
        wordColor = new WordColor2(context);
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Confirm action");
        detilDialog = new AlertDialog.Builder(context).create();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        array = new ArrayList<String>();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.list_music_list, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DSG current = data.get(position);
        holder.title.setText(current.getMtitle());
        // desc shows the album name; the card click later sends this text as the "artist" extra,
        // while "desc" gets the title.
        holder.desc.setText(current.getMalbumName());
        holder.audio.setText(current.getMaudio());
        holder.cover.setText(current.getMcover());
        holder.thumb.setText(current.getMthumb());
        holder.album_name.setText(current.getMalbumName());
        holder.artist_email.setText(current.getMartistEmail());
        holder.album_id.setText(current.getMalbumId());
        holder.uid.setText(current.getMuid());

        // The thumb link loads into label, whereas holder.cover is a TextView that only stores the
        // cover link for the click.
        Picasso.with(context).load(current.getMthumb()).into(holder.label);



        holder.cardView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                int itemPosition = position;
                // Each lookup matches the holder view's own id, so it returns that same view and
                // reads back what the bind wrote.
                TextView title = (TextView) holder.title.findViewById(R.id.iMtitle);
                TextView desc = (TextView) holder.desc.findViewById(R.id.iMdesc);
                TextView cover = (TextView) holder.cover.findViewById(R.id.iMcover2);
                TextView audio = (TextView) holder.audio.findViewById(R.id.iMaudio);
                TextView thumb = (TextView) holder.thumb.findViewById(R.id.iMthumb);
                TextView album_id = (TextView) holder.album_id.findViewById(R.id.iMalbumID);
                TextView album_name = (TextView) holder.album_name.findViewById(R.id.iMalbumName);
                TextView artist_email = (TextView) holder.artist_email.findViewById(R.id.iMartistEmail);
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);

                // Runs before the extras are filled so "data" carries the current rows; the
                // position extra is the index of this row's entry in that list.
                SelectAll();
                Intent open = new Intent(context, MusicPlayer.class);
                open.putExtra("title", title.getText().toString());
                open.putExtra("artist", desc.getText().toString());
                open.putExtra("audio", audio.getText().toString());
                open.putExtra("uid", uid.getText().toString());
                open.putExtra("cover", cover.getText().toString());
                open.putExtra("thumb", thumb.getText().toString());
                open.putExtra("desc", title.getText().toString());
                open.putExtra("view", "0");
                open.putExtra("downlaodable", "");
                open.putExtra("position", position);
                open.putExtra("type", "imusic");
                open.putStringArrayListExtra("data", array);

                context.startActivity(open);

                // Sent only after the player activity has been started, with the "stopall" action
                // and an empty title.
                Intent open2 = new Intent(context, StationPlayerService.class);
                open2.putExtra("title", "");
                open2.setAction("stopall");
                context.startService(open2);


            }
        });



    }

    /**
     * Clears array and adds one entry per data row in data order: name, title, audio, thumb, cover
     * and uid joined with "/#". Example: name "N", title "T", audio "a.mp3", thumb "t.jpg", cover
     * "c.jpg" and uid "7" give "N/#T/#a.mp3/#t.jpg/#c.jpg/#7". Unlike the channel adapter's
     * SelectAll, each entry has six fields and ends with the uid.
     */
    public void SelectAll() {

        array.clear();

        for (int x = 0; x < data.size(); x++) {

            String name = data.get(x).getMname();
            String audio = data.get(x).getMaudio();
            String title = data.get(x).getMtitle();
            String cover = data.get(x).getMcover();
            String thumb = data.get(x).getMthumb();

            String allvalues = name + "/#" + title + "/#" + audio + "/#" + thumb + "/#" + cover + "/#" + data.get(x).getMuid();

            array.add(allvalues);


        }


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the row's views once; uid uses the id uid and the card uses card_view, so the lookups
     * in the click listener must use the same ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, audio, cover, thumb, desc, album_id, album_name, artist_email, uid;
        CardView cardView;
        ImageButton play,listens;
        ImageView label;
        FancyButton action;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.iMtitle);
            audio = (TextView) itemView.findViewById(R.id.iMaudio);
            cover = (TextView) itemView.findViewById(R.id.iMcover2);
            thumb = (TextView) itemView.findViewById(R.id.iMthumb);
            audio = (TextView) itemView.findViewById(R.id.iMaudio);
            desc = (TextView) itemView.findViewById(R.id.iMdesc);
            album_id = (TextView) itemView.findViewById(R.id.iMalbumID);
            artist_email = (TextView) itemView.findViewById(R.id.iMartistEmail);
            play = (ImageButton) itemView.findViewById(R.id.iMplay);
            label = (ImageView) itemView.findViewById(R.id.iMimg);
            album_name = (TextView) itemView.findViewById(R.id.iMalbumName);
            cardView = (CardView) itemView.findViewById(R.id.card_view);

            listens = (ImageButton) itemView.findViewById(R.id.listens);
            uid = (TextView) itemView.findViewById(R.id.uid);

        }


    }



}
