/*
 * Binds a list of DSG records to rows of the list_new layout, showing title, artist, a view-count
 * label and cover art, and opens the MusicPlayer activity when a row is tapped. Each record's
 * fields are written into the row's text views during binding, and the click handler reads its
 * intent extras back from those views instead of from the list. Before each launch SelectAll
 * rebuilds the shared array with one delimited string per record, so the player receives the whole
 * list together with the tapped position. After the launch a "stopall" request goes to
 * StationPlayerService.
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
import org.quateto.lw.lwtunes.MusicPlayer;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class NewReleaseAdapter extends RecyclerView.Adapter<NewReleaseAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later edits
     * to that list change what getItemCount and onBindViewHolder see.
     */
    List<DSG> data = Collections.emptyList();
    LayoutInflater layoutInflater;
    RequestQueue requestQueue = null;
    Context context;
    /**
     * Static, so it is shared by every instance of this adapter, and each new adapter resets it in
     * its constructor.
     */
    private static int lastcheckedpos;
    private static CheckBox lastchecked;

    AlertDialog alertDialog, detilDialog;
    ProgressDialog progressDialog;
    /**
     * SelectAll fills this list and it is sent as the "data" extra; it is cleared and refilled on
     * every click rather than at bind time.
     */
    ArrayList<String> array;

    public NewReleaseAdapter(Context context, List<DSG> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        // The dialogs are built once per adapter from the constructor's context.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Confirm action");
        detilDialog = new AlertDialog.Builder(context).create();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        array = new ArrayList<>();
    }


    @Override
    public NewReleaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = layoutInflater.inflate(R.layout.list_new, parent, false);
        NewReleaseAdapter.ViewHolder viewHolder = new NewReleaseAdapter.ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final NewReleaseAdapter.ViewHolder holder, final int position) {
        final DSG current = data.get(position);
        holder.title.setText(current.getMtitle());
        holder.uid.setText(current.getMuid());
        holder.audio.setText(current.getMaudio());
        holder.cover.setText(current.getMcover());
        holder.downloadable.setText(current.getMdownloadable());
        holder.desc.setText(current.getMdesc());
        holder.track.setText(current.getMtitle());
        holder.artist.setText(current.getMname());
        // Counts below 2 (0, 1 or negatives) get the singular label, so "1" shows "1 view" and "5"
        // shows "5 views"; the else-if covers every remaining int.
        int views = Integer.parseInt(current.getMviewCount());
        if (views < 2) {
            holder.view.setText(current.getMviewCount() + " view");
        } else if (views > 1) {
            holder.view.setText(current.getMviewCount() + " views");
        }

        // thumbnail(0.01f) shows a copy at 1% of the cover's size first, then the full image
        // replaces it in the same ImageView.
        Glide.with(holder.art.getContext())
                .load(current.getMcover())
                .thumbnail(0.01f)
                .into(holder.art);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = position;
                // View.findViewById returns the view itself when its own id matches, so these are
                // the holder's fields, which hold the text set when this row was bound.
                TextView titleView = holder.title.findViewById(R.id.title);
                TextView descView = holder.desc.findViewById(R.id.desc);
                TextView uidView = holder.uid.findViewById(R.id.uid);
                TextView audioView = holder.audio.findViewById(R.id.audio);
                TextView coverView = holder.cover.findViewById(R.id.cover);
                TextView viewCountView = holder.view.findViewById(R.id.view);
                TextView downloadableView = holder.downloadable.findViewById(R.id.downloadable);
                TextView artistView = holder.artist.findViewById(R.id.artist);

                    // Must run before putStringArrayListExtra so the array matches the current
                    // list order that "position" indexes into.
                    SelectAll();
                    Intent intent = new Intent(context,MusicPlayer.class);
                    intent.putExtra("title",titleView.getText().toString());
                    intent.putExtra("artist",artistView.getText().toString());
                    intent.putExtra("audio",audioView.getText().toString());
                    intent.putExtra("uid",uidView.getText().toString());
                    intent.putExtra("cover",coverView.getText().toString());
                    intent.putExtra("desc",descView.getText().toString());
                    intent.putExtra("view",viewCountView.getText().toString());
                    intent.putExtra("downlaodable",downloadableView.getText().toString());
                    // The position captured at bind time; it indexes the "data" list because both
                    // follow the same data order.
                    intent.putExtra("position",position);
                    intent.putExtra("type","music");
                    intent.putStringArrayListExtra("data",array);
                    context.startActivity(intent);

                    // Stop any station that is currently playing
                    Intent i = new Intent(context, StationPlayerService.class);
                    i.putExtra("title", "");
                    i.setAction("stopall");
                    context.startService(i);

            }
        });

    }

    /**
     * Builds one string per record joined by "/#" in the order artist, title, audio, thumb, cover,
     * uid; for example artist "A", title "T", audio "a.mp3", thumb "t.jpg", cover "c.jpg", uid "7"
     * gives "A/#T/#a.mp3/#t.jpg/#c.jpg/#7". A null field becomes the text "null" through string
     * concatenation.
     */
    public void SelectAll(){
        array.clear();
        for (int i = 0; i <data.size(); i++) {
                String artist = data.get(i).getMname();
                String audio = data.get(i).getMaudio();
                String title = data.get(i).getMtitle();
                String cover = data.get(i).getMcover();
                String uid = data.get(i).getMuid();
                String entry = artist+"/#"+title+"/#"+audio+"/#"+data.get(i).getMthumb()+"/#"+cover+"/#"+uid;
                array.add(entry);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Finds each child view once per inflated row so that binding and click handling reuse the
     * same references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, thumb1, artist_email, album_name, album_id, audio, uid, cover, desc, track, artist, downloadable, view;
        ImageButton share;
        FancyButton action;
        ImageView thumb;
        RelativeLayout cardView;
        CheckBox checkBox;
        ImageView label, art;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            this.view = (TextView) itemView.findViewById(R.id.view);
            audio = (TextView) itemView.findViewById(R.id.audio);
            uid = (TextView) itemView.findViewById(R.id.uid);
            cover = (TextView) itemView.findViewById(R.id.cover);
            desc = (TextView) itemView.findViewById(R.id.desc);
            track = (TextView) itemView.findViewById(R.id.track);
            artist = (TextView) itemView.findViewById(R.id.artist);
            downloadable = (TextView) itemView.findViewById(R.id.downloadable);
            share = (ImageButton) itemView.findViewById(R.id.share);
            label = (ImageView) itemView.findViewById(R.id.iMimg);
            thumb = (ImageView) itemView.findViewById(R.id.thumb);
            art = (ImageView) itemView.findViewById(R.id.art);
            cardView = (RelativeLayout) itemView.findViewById(R.id.card_view);
        }

    }

    /**
     * Writes the bitmap as a PNG into the app's external pictures folder under a name stamped with
     * the current milliseconds, and returns a file URI for it. PNG is lossless, so the quality
     * value 90 has no effect. An IOException is printed and the method returns null.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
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
