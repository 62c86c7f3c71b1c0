/*
 * Shows a list of DSG tracks, storing each track's fields in the row's text views so that the
 * click handlers can read them back. Binding fills those views, formats the view count and loads
 * the cover. The share button downloads the cover with Picasso, saves it through getLocalBitmapUri
 * and sends it together with the title. Tapping a row packs every track into the shared array with
 * SelectAll, opens MusicPlayer at that row's position and sends "stopall" to both player services.
 */
package org.quateto.lw.lwtunes.Adaptors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.MusicPlayer;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Services.ChurchPlayerService;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class StationReleaseAdapter extends RecyclerView.Adapter<StationReleaseAdapter.ViewHolder> {
    /**
     * These are static and reset by every constructor, so all instances of this adapter share them
     * and each new adapter overwrites them.
     */
    private static CheckBox lastchecked = null;
    private static int lastcheckedpos = 0;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * The constructor replaces this with the caller's list and keeps no copy, so later changes to
     * that list show up at the next bind or tap.
     */
    List<DSG> data = Collections.emptyList();
    RequestQueue requestQueue = null;
    AlertDialog alertDialog, detilDialog;
    ProgressDialog progressDialog;
    /**
     * Holds the packed track strings passed to MusicPlayer; only SelectAll fills it, and it clears
     * the list first.
     */
    ArrayList<String> array;
    // Picasso holds its targets weakly; this keeps the share target alive until the cover loads.
    com.squareup.picasso.Target shareTarget;

    public StationReleaseAdapter(Context context, List<DSG> data) {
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.list_new2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
        }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listeners below capture position as final, so a click reports the position the row
        // had at its last bind.
        DSG current = data.get(position);
        holder.title.setText(current.getMtitle());
        holder.uid.setText(current.getMuid());
        holder.audio.setText(current.getMaudio());
        holder.cover.setText(current.getMcover());
        holder.downloadable.setText(current.getMdownloadable());
        holder.desc.setText(current.getMdesc());
        holder.track.setText(current.getMtitle());
        holder.artist.setText(current.getMname());
        // getMviewCount must be a decimal integer string; null or any other text makes parseInt
        // throw NumberFormatException. Counts below 2, including 0, read as "1 view" or "0 view",
        // and larger counts as "5 views". The else-if is true whenever the first test fails.
        int views =Integer.parseInt (current.getMviewCount());
        if(views<2) {
            holder.view.setText (current.getMviewCount () + " view");
        }else if(views>1) {
            holder.view.setText (current.getMviewCount () + " views");
        }
        // Glide binds the request to the image view, so a recycled row's pending cover load is
        // replaced by this one.
        Glide.with(holder.art.getContext()).load(current.getMcover()).into(holder.art);

        // Each bind sets a new listener, replacing the one left from the row's previous item.
        holder.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final int i = position;
                // A view's findViewById first checks the view's own id, so these lookups return
                // the holder's own text views, which hold the values from the last bind.
                final TextView titleView = holder.title.findViewById(R.id.title);
                final TextView coverView = holder.cover.findViewById(R.id.cover);
                // Each tap assigns a new Target to shareTarget, so only the newest share keeps its
                // target referenced.
                Picasso.with(context).load(coverView.getText().toString()).into(shareTarget = new com.squareup.picasso.Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // If getLocalBitmapUri hit an IOException, EXTRA_STREAM is null and the
                        // intent still goes out with only the title.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_TEXT, titleView.getText().toString());
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        // NEW_TASK lets startActivity work from a context that is not an Activity.
                        // The read grant lets the receiving app open the FileProvider Uri.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(i);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
        });



       holder.cardView.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               final int i = position;
               // As in the share handler, each lookup returns the holder's own text view.
               final TextView titleView = holder.title.findViewById(R.id.title);
               final TextView descView = holder.desc.findViewById(R.id.desc);
               final TextView uidView = holder.uid.findViewById(R.id.uid);
               final TextView audioView = holder.audio.findViewById(R.id.audio);
               final TextView coverView = holder.cover.findViewById(R.id.cover);
               final TextView viewCountView = holder.view.findViewById(R.id.view);
               final TextView downloadableView = holder.downloadable.findViewById(R.id.downloadable);
               final TextView artistView = holder.artist.findViewById(R.id.artist);

                   // SelectAll runs first so that the "data" extra holds every current item in
                   // data order. Since no item is skipped, "position" indexes the tapped track in
                   // it.
                   SelectAll();
                    Intent intent = new Intent(context, MusicPlayer.class);
                   intent.putExtra("title", titleView.getText().toString());
                   intent.putExtra("artist", artistView.getText().toString());
                    intent.putExtra("audio", audioView.getText().toString());
                    intent.putExtra("uid", uidView.getText().toString());
                    intent.putExtra("cover", coverView.getText().toString());
                    intent.putExtra("thumb", coverView.getText().toString());
                    intent.putExtra("desc", descView.getText().toString());
                    // This carries the label formatted at bind, such as "3 views", not the raw
                    // count.
                    intent.putExtra("view", viewCountView.getText().toString());
                    // The receiver must read this exact key string.
                    intent.putExtra("downlaodable", downloadableView.getText().toString());
                    intent.putExtra("position", i);
                    intent.putExtra("type", "music");
                    intent.putStringArrayListExtra("data", array);
                    context.startActivity(intent);

                   // Both services get the "stopall" action through startService after MusicPlayer
                   // has been started; startService also starts either service if it is not
                   // running.
                   Intent stationPlayer = new Intent(context, StationPlayerService.class);
                   stationPlayer.putExtra("title", "CeTunes");
                   stationPlayer.setAction("stopall");
                   context.startService(stationPlayer);

                   Intent churchPlayer = new Intent(context, ChurchPlayerService.class);
                   churchPlayer.putExtra("title", "CeTunes");
                   churchPlayer.setAction("stopall");
                   context.startService(churchPlayer);

           }
        });

             }


    /**
     * Clears array and then adds one "/#"-joined string per item, in the order artist, title,
     * audio, cover, cover, uid, e.g. "Ann/#Song/#a.mp3/#c.jpg/#c.jpg/#7". The fourth and fifth
     * fields both come from getMcover. Every item is kept, null fields become "null", and an empty
     * list leaves array empty.
     */
    public void SelectAll(){
        array.clear();
        for(int k=0; k<(data.size()); k++)
        {

            String artist = data.get(k).getMname();
            String audio = data.get(k).getMaudio();
            String title = data.get(k).getMtitle();
            String cover = data.get(k).getMcover();

            String totalString = artist + "/#" + title + "/#" + audio + "/#" + data.get(k).getMcover()+ "/#" + cover+ "/#" + data.get (k).getMuid ();
            array.add(totalString);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * The text views double as storage for each track's fields. Fields with no lookup in the
     * constructor, such as action, checkBox and album_id, stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView album_id, album_name, artist_email;
        FancyButton action;
        TextView thumb1, title, audio, desc, uid, cover, artist, downloadable, track, view;

        RelativeLayout cardView;
        CheckBox checkBox;
        ImageView thumb, art, label;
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

        }
    }

    /**
     * Writes bmp as a PNG to the app's external pictures directory and returns its FileProvider
     * content Uri, or null on IOException. The millisecond timestamp gives each share its own
     * file. PNG is lossless, so the quality of 90 is ignored.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // Store image in the app's external pictures directory
            File file =  new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

}
