/*
 * Binds a list of DSG records to music channel cards in a RecyclerView, writing each record's
 * fields into TextViews of the list_music_channel layout and its thumbnail into an ImageView
 * through Glide. Clicking the card or the play button reads those TextViews back and starts
 * MusicPlaylist with their text as string extras, so the row's views carry the values from binding
 * to click. The card click first rebuilds the adapter's string list through SelectAll. ViewCount
 * separately posts an album id to the server's view endpoint.
 */
package org.quateto.lw.lwtunes.Adaptors;

import org.quateto.lw.lwtunes.SERVER;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.MusicPlaylist;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;
import org.quateto.lw.lwtunes.WordColor2;

public class MusicChannelAdaptor extends RecyclerView.Adapter<MusicChannelAdaptor.ViewHolder> {
    /**
     * Starts as an immutable empty list; the constructor replaces it with the caller's list, which
     * getItemCount and onBindViewHolder read directly, so changes to that list reach the screen
     * only after the adapter is notified.
     */
    List<DSG> data = Collections.emptyList();
    RequestQueue requestQueue = null;
    Context context;
    LayoutInflater layoutInflater;

    boolean checkVisibility = false;

    /**
     * Static, so every instance of this adapter shares them; each constructor call resets both to
     * their starting values.
     */
    private static int lastcheckedpos = 0;
    private static CheckBox lastchecked = null;
    WordColor2 wordColor;
    ProgressDialog progressDialog;
    AlertDialog alertDialog, detilDialog;
    /**
     * Holds one joined string per row, rebuilt by SelectAll; each adapter instance has its own
     * list.
     */
    ArrayList<String> array;
    SharedPreferences sp;

    /**
     * Sets up helpers once per adapter: the shared Volley queue, two alert dialogs, a progress
     * dialog and the private "SWAD" preferences.
     */
    public MusicChannelAdaptor(Context context, List<DSG> data) {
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
        array = new ArrayList<>();
        sp = context.getSharedPreferences("SWAD", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.list_music_channel, parent, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DSG current = data.get(position);
        holder.title.setText(current.getiMname());
        holder.track.setText(current.getiMtrack());
        holder.audio.setText(current.getiMaudio());
        holder.cover2.setText(current.getiMcover());
        holder.thumb.setText(current.getiMthumb());
        holder.artist_email.setText(current.getiMartistEmail());
        // album_count first gets the plural label; the else branch below overwrites it with the
        // singular form.
        holder.album_count.setText(current.getiMalbumCount() + " songs");
        holder.album_id.setText(current.getiMalbumId());

        holder.album_name.setText(current.getiMalbumName());
        holder.uid.setText(current.getiMuid());

        holder.view_count2.setText(current.getiMviewCount());

        holder.desc.setText(current.getiMname());

        // The album count must be numeric text, since parseInt throws on null or non-digit values.
        // Example: "3" makes the count visible and puts the album name in the track view, while
        // "1" gives "1 song" and "0" gives "0 song", leaving the track title in place.
        int albumCount = Integer.parseInt(current.getiMalbumCount());
        if (albumCount > 1) {
            holder.album_count.setVisibility(View.VISIBLE);
            holder.track.setText(current.getiMalbumName());

        } else {
            holder.album_count.setText(current.getiMalbumCount() + " song");
        }

        // An empty or null name gives an empty letter.
        String letter = current.getiMname() == null || current.getiMname().isEmpty() ? "" : current.getiMname().substring(0, 1).toLowerCase();

        // thumbnail(0.01f) has Glide load a copy at one percent of the target size first, shown
        // until the full image arrives; the context comes from the ImageView, tying the request to
        // that view's host.
        Glide.with(holder.cover.getContext()).load(current.getiMthumb())
                .thumbnail(0.01f).into(holder.cover);


        // Sends the row's values to MusicPlaylist. The keys match the card click except that
        // album_count is not included.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = position;

                // Each lookup matches the holder view's own id, and View.findViewById checks the
                // view itself first, so it returns that same view and reads back what the bind
                // wrote.
                TextView uid = (TextView) holder.uid.findViewById(R.id.iMuid);
                TextView track = (TextView) holder.track.findViewById(R.id.iMtrack);
                TextView audio = (TextView) holder.audio.findViewById(R.id.iMaudio);


                TextView cover2 = (TextView) holder.cover2.findViewById(R.id.iMcover2);
                TextView title = (TextView) holder.title.findViewById(R.id.iMname);
                TextView thumb = (TextView) holder.thumb.findViewById(R.id.iMthumb);
                TextView album_id = (TextView) holder.album_id.findViewById(R.id.iMalbumID);
                TextView artist_email = (TextView) holder.artist_email.findViewById(R.id.iMartistEmail);
                TextView album_count = (TextView) holder.album_count.findViewById(R.id.iMalbumCount);
                TextView album_name = (TextView) holder.album_name.findViewById(R.id.iMalbumName);

                Intent open = new Intent(context, MusicPlaylist.class);
                open.putExtra("name", title.getText().toString());
                open.putExtra("link", audio.getText().toString());
                open.putExtra("cover", cover2.getText().toString());
                open.putExtra("track", track.getText().toString());
                open.putExtra("thumb", thumb.getText().toString());
                open.putExtra("artist_email", artist_email.getText().toString());
                open.putExtra("album_id", album_id.getText().toString());
                open.putExtra("album_name", album_name.getText().toString());
                open.putExtra("uid", uid.getText().toString());

                context.startActivity(open);


            }
        });


        // Unlike the play button, rebuilds array through SelectAll before opening MusicPlaylist,
        // and also sends album_count, whose text is the label such as "3 songs" rather than the
        // bare number.
        holder.cardView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                TextView uid = (TextView) holder.uid.findViewById(R.id.iMuid);
                TextView track = (TextView) holder.track.findViewById(R.id.iMtrack);
                TextView audio = (TextView) holder.audio.findViewById(R.id.iMaudio);

                TextView cover2 = (TextView) holder.cover2.findViewById(R.id.iMcover2);
                TextView title = (TextView) holder.title.findViewById(R.id.iMname);
                TextView thumb = (TextView) holder.thumb.findViewById(R.id.iMthumb);
                TextView album_id = (TextView) holder.album_id.findViewById(R.id.iMalbumID);
                TextView artist_email = (TextView) holder.artist_email.findViewById(R.id.iMartistEmail);
                TextView album_count = (TextView) holder.album_count.findViewById(R.id.iMalbumCount);
                TextView album_name = (TextView) holder.album_name.findViewById(R.id.iMalbumName);
                TextView view_count = (TextView) holder.view_count2.findViewById(R.id.iMviewcount2);

                String itemPosition = String.valueOf(position);

                SelectAll();


                Intent i = new Intent(context, MusicPlaylist.class);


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


        holder.love.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                TextView uid = (TextView) holder.uid.findViewById(R.id.iMuid);
                ImageButton love = (ImageButton) holder.love.findViewById(R.id.iMlove);


            }
        });


    }


    /**
     * Clears array and adds one entry per data row, in data order, joining title, track, audio,
     * thumb and cover with "/#". Example: title "A", track "B", audio "c.mp3", thumb "t.jpg" and
     * cover "k.jpg" give "A/#B/#c.mp3/#t.jpg/#k.jpg". A null field appears as the text "null"
     * through string concatenation. Clearing first keeps repeated clicks from piling up duplicate
     * entries.
     */
    public void SelectAll() {
        array.clear();
        for (int x = 0; x < data.size(); x++) {

            String title = data.get(x).getiMname();
            String audio = data.get(x).getiMaudio();
            String track = data.get(x).getiMtrack();
            String cover = data.get(x).getiMcover();
            String thumb = data.get(x).getiMthumb();

            String allvalues = title + "/#" + track + "/#" + audio + "/#" + thumb + "/#" + cover;

            array.add(allvalues);


        }


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so onBindViewHolder and the
     * click listeners reach them without searching the layout again; several text views serve only
     * to carry values from bind to click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, audio, cover2, track, thumb, artist_email, album_id, uid, album_count, album_name, desc, view_count, view_count2, likecount;
        ImageView cover;
        ImageButton play, love, blove;
        CardView cardView;
        FancyButton action;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.iMname);
            audio = (TextView) itemView.findViewById(R.id.iMaudio);
            cover = (ImageView) itemView.findViewById(R.id.iMcover);
            cover2 = (TextView) itemView.findViewById(R.id.iMcover2);
            track = (TextView) itemView.findViewById(R.id.iMtrack);
            play = (ImageButton) itemView.findViewById(R.id.iMplay);

            cardView = (CardView) itemView.findViewById(R.id.imusic_card_view);

            thumb = (TextView) itemView.findViewById(R.id.iMthumb);
            love = (ImageButton) itemView.findViewById(R.id.iMlove);
            blove = (ImageButton) itemView.findViewById(R.id.iMblove);
            album_id = (TextView) itemView.findViewById(R.id.iMalbumID);
            album_name = (TextView) itemView.findViewById(R.id.iMalbumName);
            album_count = (TextView) itemView.findViewById(R.id.iMalbumCount);
            artist_email = (TextView) itemView.findViewById(R.id.iMartistEmail);
            uid = (TextView) itemView.findViewById(R.id.iMuid);
            view_count = (TextView) itemView.findViewById(R.id.iMviewcount);
            desc = (TextView) itemView.findViewById(R.id.iMdesc);
            view_count2 = (TextView) itemView.findViewById(R.id.iMviewcount2);

        }


    }


    /**
     * Posts album_id as a form parameter to SERVER.URL() plus "imusic_view.php" on a new
     * AsyncHttpClient; the call returns at once, and both the success and failure handlers leave
     * the response unused.
     */
    public void ViewCount(final String TAG, String album_id) {
        RequestParams params = new RequestParams();
        params.put("album_id", album_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(SERVER.URL() + "imusic_view.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {


            }
        });


    }


}
