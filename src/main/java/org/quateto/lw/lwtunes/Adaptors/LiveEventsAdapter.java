/*
 * Binds VideoListModel events to rows of the list_events layout in a RecyclerView, showing each
 * event's cover image, text fields and a live badge. Text views in each row also hold the event's
 * link, uuid, uid, type, phone and image URL. Tapping the play button or the cover reads these
 * back, trims them and opens LiveEventsPlayer with them as extras. Two helpers stand apart from
 * binding: one saves a bitmap as a PNG file and returns its file URI, and one turns a timestamp
 * string into epoch milliseconds.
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
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.quateto.lw.lwtunes.LiveEventsPlayer;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.R;

public class LiveEventsAdapter extends RecyclerView.Adapter<LiveEventsAdapter.ViewHolder> {

    /**
     * Held as passed, not copied; the constructor always replaces the empty default.
     */
    List<VideoListModel> data = Collections.emptyList();
    Context context;
    LayoutInflater layoutInflater;
    RequestQueue requestQueue = null;
    /**
     * Static, so shared by all instances of this adapter; each constructor call resets both.
     */
    private static int lastcheckedpos;
    private static CheckBox lastchecked = null;
    ProgressDialog progressDialog;
    ArrayList<String> array;
    AlertDialog detilDialog;
    AlertDialog alertDialog;

    /**
     * Holds the row views, found once at inflation; the listeners look up the text views again
     * through these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView link,uuid,type,imagelink,email,phone,description,title,comments, view,uid,puid, commentcount,sharecount,likecount,action_title,downloadable,date,views,live,id, divider;
        ImageButton share;
        ImageButton play;
        ImageView cover;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            id = (TextView) itemView.findViewById(R.id.id);
            uid = (TextView) itemView.findViewById(R.id.uid);
            type = (TextView) itemView.findViewById(R.id.type);
            cover = itemView.findViewById(R.id.cover);
            uuid = itemView.findViewById(R.id.uuid);
            imagelink = itemView.findViewById(R.id.image);
            link = itemView.findViewById(R.id.link);
            description = itemView.findViewById(R.id.description);
            live = itemView.findViewById(R.id.live);
            play = itemView.findViewById(R.id.play);
            status = itemView.findViewById(R.id.status);
            container = itemView.findViewById(R.id.container);
            email = itemView.findViewById(R.id.email);
            phone = itemView.findViewById(R.id.phone);
        }
    }

    /**
     * Keeps the context for inflation and for starting activities, resets the static selection
     * state and creates the empty array.
     */
    public LiveEventsAdapter(Context context, List<VideoListModel> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        array = new ArrayList<>();
    }

    /**
     * Inflates list_events without attaching it, because RecyclerView attaches rows itself.
     */
    @Override
    public LiveEventsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.list_events, parent, false);
        LiveEventsAdapter.ViewHolder holder = new LiveEventsAdapter.ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final LiveEventsAdapter.ViewHolder holder, final int position) {

        // Every text view is set on each bind, so a recycled row never keeps text from an earlier
        // event. Email and status are shown but are not passed to the player.
        final VideoListModel current = data.get(position);

        holder.link.setText(current.getLink());
        holder.title.setText(current.getTitle());
        holder.uuid.setText(current.getUuid());
        holder.uid.setText(current.getUid());
        holder.status.setText(current.getStatus());
        holder.type.setText(current.getType());
        holder.description.setText(current.getDescription());
        holder.phone.setText(current.getPhone());
        holder.email.setText(current.getEmail());
        holder.imagelink.setText(current.getImage());

        String status = current.getStatus();

        // The live badge shows when id is set and status is "on", and is hidden otherwise. If id is
        // non-null, status must not be null, or equals throws.
        if(current.getId() != null) {
            if(!status.equals("on")){
                holder.live.setVisibility(View.GONE);
            }else{
                holder.live.setVisibility(View.VISIBLE);
            }
        }else{
            holder.live.setVisibility(View.GONE);
        }

        String id = current.getId();

        // Uses the cover view's own context. The request first loads a copy at one hundredth of
        // the target size as a preview, and shows the loading drawable until an image is ready.
        Glide.with(holder.cover.getContext())
                .load(current.getImage())
                .thumbnail(0.01f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loading))
                .into(holder.cover);


        // findViewById on a view returns that view when its own id matches, so each lookup yields
        // the holder's text view. Values are trimmed before they are sent, and the image URL
        // travels under the cover key. FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the
        // player even when it is not an activity.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView link = (TextView) holder.link.findViewById(R.id.link);
                TextView uuid = (TextView) holder.uuid.findViewById(R.id.uuid);
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                TextView title = (TextView) holder.title.findViewById(R.id.title);
                TextView phone = (TextView) holder.phone.findViewById(R.id.phone);
                TextView image = (TextView) holder.imagelink.findViewById(R.id.image);
                TextView type = (TextView) holder.type.findViewById(R.id.type);
                TextView description = (TextView) holder.description.findViewById(R.id.description);

                Intent intent = new Intent(context, LiveEventsPlayer.class);
                intent.putExtra("uid", uid.getText().toString().trim());
                intent.putExtra("uuid", uuid.getText().toString().trim());
                intent.putExtra("link", link.getText().toString().trim());
                intent.putExtra("title", title.getText().toString().trim());
                intent.putExtra("phone", phone.getText().toString().trim());
                intent.putExtra("cover", image.getText().toString().trim());
                intent.putExtra("description", description.getText().toString().trim());
                intent.putExtra("type", type.getText().toString().trim());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // A tap on the cover opens the player exactly as the play button does, with the same
        // trimmed extras.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView link = (TextView) holder.link.findViewById(R.id.link);
                TextView uuid = (TextView) holder.uuid.findViewById(R.id.uuid);
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                TextView title = (TextView) holder.title.findViewById(R.id.title);
                TextView phone = (TextView) holder.phone.findViewById(R.id.phone);
                TextView image = (TextView) holder.imagelink.findViewById(R.id.image);
                TextView type = (TextView) holder.type.findViewById(R.id.type);
                TextView description = (TextView) holder.description.findViewById(R.id.description);

                Intent intent = new Intent(context, LiveEventsPlayer.class);
                intent.putExtra("uid", uid.getText().toString().trim());
                intent.putExtra("uuid", uuid.getText().toString().trim());
                intent.putExtra("link", link.getText().toString().trim());
                intent.putExtra("title", title.getText().toString().trim());
                intent.putExtra("phone", phone.getText().toString().trim());
                intent.putExtra("cover", image.getText().toString().trim());
                intent.putExtra("description", description.getText().toString().trim());
                intent.putExtra("type", type.getText().toString().trim());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


    }

    /**
     * Writes the bitmap as PNG to the app's external pictures directory, under a name that carries
     * the current time in milliseconds, so each call makes a new file unless two calls fall in the
     * same millisecond. PNG is lossless, so the quality argument of 90 does not change the output.
     * Returns a file URI, or null when writing throws IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Matches the list size.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Parses text in the pattern yyyy-MM-dd HH:mm:ss, using the default time zone. Any failure,
     * including null or malformed input, is caught and returns 0, so a result of 0 cannot be told
     * apart from the epoch. A new SimpleDateFormat is built on each call because instances must
     * not be shared across threads.
     */
    public static long timeStringToMilis(String timeStr) {
        long milis = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mDate = sdf.parse(timeStr);
            // getTime counts milliseconds from the epoch in UTC, so the same text yields different
            // values under different default time zones.
            milis = mDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return milis;
    }
}
