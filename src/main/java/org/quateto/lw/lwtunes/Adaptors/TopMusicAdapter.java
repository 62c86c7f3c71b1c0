/*
 * Binds each DSG item's fields into the row's text views, and the click handler reads them back to
 * build the player intent. getItemViewType assigns one of three types in a cycle of eight, but
 * every type inflates the same layout. SelectAll rebuilds the shared array right before each
 * player launch, so the packed list matches data at tap time. getLocalBitmapUri saves a bitmap as
 * a PNG file and returns a file Uri for it.
 */
package org.quateto.lw.lwtunes.Adaptors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.Music;
import org.quateto.lw.lwtunes.MusicPlayer;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

/**
 * Grid of DSG items. An item titled "View More" shows the more panel and opens Music instead of
 * the player. Tapping any other item opens MusicPlayer with every track packed as a string and
 * stops the station service.
 */
public class TopMusicAdapter extends RecyclerView.Adapter<TopMusicAdapter.ViewHolder> {
    /**
     * These are static, so each constructor's reset affects every instance of this adapter.
     */
    private static CheckBox lastchecked = null;
    private static int lastcheckedpos = 0;
    Context context;
    LayoutInflater layoutInflater;
    List<DSG> data = Collections.emptyList();
    RequestQueue requestQueue = null;
    AlertDialog alertDialog, detilDialog;
    ProgressDialog progressDialog;
    /**
     * Returned by getItemViewType. onCreateViewHolder ignores viewType, so these values only split
     * recycled holders into three separate pools.
     */
    private static final int TYPE_FULL = 0;
    private static final int TYPE_HALF = 1;
    private static final int TYPE_QUARTER = 2;
    ArrayList<String> array;

    public TopMusicAdapter(Context context, List<DSG> data) {
        this.context = context;
        this.data = data;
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

    }


    @Override
    // Maps each position to a view type in a pattern repeating every 8 items
    public int getItemViewType(int position) {
        // For example, position 11 gives 11 % 8 = 3, TYPE_FULL, and position 9 gives 1,
        // TYPE_QUARTER; remainder 7 falls to default. Each cycle holds two half, four quarter and
        // two full items.
        switch (position % 8) {
            case 0:
                return TYPE_HALF;
            case 1:
                return TYPE_QUARTER;
            case 2:
                return TYPE_QUARTER;
            case 3:
                return TYPE_FULL;
            case 4:
                return TYPE_QUARTER;
            case 5:
                return TYPE_HALF;
            case 6:
                return TYPE_QUARTER;
            default:
                return TYPE_FULL;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.list_top_new, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
        }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The click listener captures position as final, so it reports the position from this
        // bind.
        DSG current = data.get(position);
        holder.title.setText(current.getMtitle());
        holder.uid.setText(current.getMuid());
        holder.audio.setText(current.getMaudio());
        holder.cover.setText(current.getMcover());
        holder.downloadable.setText(current.getMdownloadable());
        holder.desc.setText(current.getMdesc());
        holder.track.setText(current.getMtitle());
        holder.artist.setText(current.getMname());

        // A null title changes neither panel nor image, so a recycled row keeps the visibility and
        // picture of its previous item.
        if(current.getMtitle()!=null) {
            if (current.getMtitle().equals("View More")) {
                holder.more.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
            } else {
                holder.more.setVisibility(View.GONE);
                holder.content.setVisibility (View.VISIBLE);
                // thumbnail(0.01f) first shows a copy at 1% of full size while the full cover
                // loads.
                Glide.with(holder.art.getContext()).load(current.getMcover()).thumbnail(0.01f).into(holder.art);

            }
        }

        // Each bind sets a new listener, replacing the one left from the row's previous item.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final int i = position;
                // findViewById on a view returns the view itself when its id matches, so each
                // lookup yields the holder's own text view.
                final TextView titleView = holder.title.findViewById(R.id.title);
                final TextView descView = holder.desc.findViewById(R.id.desc);
                final TextView uidView = holder.uid.findViewById(R.id.uid);
                final TextView audioView = holder.audio.findViewById(R.id.audio);
                final TextView coverView = holder.cover.findViewById(R.id.cover);
                // Bind never sets holder.view's text, so the "view" extra carries whatever text
                // the layout gives that view.
                final TextView viewCountView = holder.view.findViewById(R.id.view);
                final TextView downloadableView = holder.downloadable.findViewById(R.id.downloadable);
                final TextView artistView = holder.artist.findViewById(R.id.artist);

                // Compares the text shown, so a null title, which setText shows as empty, goes to
                // the player branch.
                if(titleView.getText().toString().equals("View More")){
                    // Music starts with no extras, and this path stops no service.
                    Intent intent = new Intent(context, Music.class);
                    context.startActivity(intent);

                }else {
                    // Runs before the intent is built so that "data" reflects the current list.
                    SelectAll();
                    Intent intent = new Intent(context, MusicPlayer.class);
                    intent.putExtra("title", titleView.getText().toString());
                    intent.putExtra("artist", artistView.getText().toString());
                    intent.putExtra("audio", audioView.getText().toString());
                    intent.putExtra("uid", uidView.getText().toString());
                    intent.putExtra("cover", coverView.getText().toString());
                    intent.putExtra("thumb", coverView.getText().toString());
                    intent.putExtra("desc", descView.getText().toString());
                    intent.putExtra("view", viewCountView.getText().toString());
                    intent.putExtra("downlaodable", downloadableView.getText().toString());
                    // SelectAll packs every track in data order, leaving out the "View More" row,
                    // which comes last, so position indexes the same entry in "data".
                    intent.putExtra("position", i);
                    intent.putExtra("type", "music");
                    intent.putStringArrayListExtra("data", array);
                    context.startActivity(intent);

                    // Only StationPlayerService gets "stopall" here, with an empty title extra.
                    Intent stationPlayer = new Intent(context, StationPlayerService.class);
                    stationPlayer.putExtra("title", "");
                    stationPlayer.setAction("stopall");
                    context.startService(stationPlayer);
                }
            }
        });

           }


    /**
     * Builds one string per item, joined by "/#" in the order artist, title, audio, thumb, cover,
     * uid, e.g. "Ann/#Song/#a.mp3/#t.jpg/#c.jpg/#7". Null fields become "null", and an empty list
     * leaves array empty. The "View More" row is left out.
     */
    public void SelectAll(){
        array.clear();
        for(int k=0; k<(data.size()); k++)
        {

            String artist = data.get(k).getMname();
            String audio = data.get(k).getMaudio();
            String title = data.get(k).getMtitle();
            String cover = data.get(k).getMcover();

            String totalString = artist + "/#" + title + "/#" + audio + "/#" + data.get(k).getMthumb()+ "/#" + cover+ "/#" + data.get (k).getMuid ();
            // Putting the constant first means a null title does not throw; that item is kept and
            // packed with "null" as its title.
            if (!"View More".equals(title)) array.add(totalString);
        }
    }



    @Override
    public int getItemCount() {
                return data.size();
            }


        /**
         * Fields with no lookup in the constructor, such as action and checkBox, stay null.
         * Binding toggles more and content to switch between the "View More" panel and normal
         * content.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView album_id, album_name, artist_email;
            FancyButton action;
            TextView thumb1, title, audio, desc,uid,cover,artist,downloadable,track,view;

            RelativeLayout cardView,content;
            LinearLayout more;
            CheckBox checkBox;
            ImageView label,art,thumb;
            ImageButton share;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                view = itemView.findViewById(R.id.view);
                audio = itemView.findViewById(R.id.audio);
                uid = itemView.findViewById(R.id.uid);
                cover = itemView.findViewById(R.id.cover);
                desc = itemView.findViewById(R.id.desc);
                track = itemView.findViewById(R.id.track);
                artist = itemView.findViewById(R.id.artist);
                downloadable = itemView.findViewById(R.id.downloadable);

                share = itemView.findViewById(R.id.share);
                label = itemView.findViewById(R.id.iMimg);
                thumb = itemView.findViewById(R.id.thumb);
                art = itemView.findViewById(R.id.art);
                cardView = itemView.findViewById(R.id.card_view);

                content = itemView.findViewById(R.id.content);
                more = itemView.findViewById(R.id.more);


            }
        }


    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // Store image in the app's external pictures directory
            File file =  new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

}
