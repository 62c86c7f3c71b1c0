/*
 * Shows station news items (VideoListModel) as rows with a title, a relative age, a view count, a
 * live badge and an action button labelled by the item's type. During binding each item's link,
 * uid, type (puid), image and description are written into text views, and the click handlers read
 * them back from there. A tap on the row always opens ReadMode, while the action button routes by
 * type: "Href" to Web, "Text" to ReadMode and any other value to NewsPlayer, along with a
 * "stopall" request to StationPlayerService. Two helpers write a bitmap to a PNG file and parse
 * the item's timestamp.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.NewsPlayer;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.ReadMode;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Web;

public class StationNewsListAdapter extends RecyclerView.Adapter<StationNewsListAdapter.ViewHolder> {

    /**
     * Starts as an immutable empty list; the constructor replaces it with the caller's list, held
     * by reference, so changes to that list show here after a notify call.
     */
    List<VideoListModel> data = Collections.emptyList();

    LayoutInflater layoutInflater;
    Context context;
    AlertDialog alertDialog,detilDialog;
    RequestQueue requestQueue = null;
    ProgressDialog progressDialog;
    /**
     * Static, so one value is shared by every instance of this adapter; each constructor call
     * resets both.
     */
    private static CheckBox lastchecked = null;
    private static int lastcheckedpos = 0;
    ArrayList<String> array;

    public StationNewsListAdapter(Context context, List<VideoListModel> data){
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked=null;
        lastcheckedpos=0;
        array=new ArrayList<>();
    }

    @Override
    public StationNewsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View view = layoutInflater.inflate(R.layout.list_station_news, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final StationNewsListAdapter.ViewHolder holder, int position){

        // All stored text fields are rewritten on each bind, so a recycled holder carries this
        // item's values, not the previous one's, into the click handlers.
        VideoListModel current = data.get(position);
        holder.link.setText(current.getLink());
        holder.title.setText(current.getTitle());
        holder.puid.setText(current.getPuid());
        holder.uid.setText(current.getUid());
        holder.status.setText(current.getStatus());
        holder.description.setText(current.getDescription());
        holder.downloadable.setText(current.getDownloadable());
        holder.imagelink.setText(current.getImage());
        // The "yyyy-MM-dd HH:mm:ss" timestamp becomes a relative phrase through PrettyTime; when
        // parsing fails timeStringToMilis returns 0, so the label then describes the epoch instant
        // instead of the item's time.
        long milis = timeStringToMilis(current.getDate());
        PrettyTime prettyTime = new PrettyTime();
        Date dt  = new Date(milis);
        String date = prettyTime.format(dt);
        holder.date.setText(date);
        // Counts of 0 or 1 hide both the count and its divider, and larger counts are grouped for
        // the locale with a suffix, e.g. "1500" becomes "1,500 views" in an English locale. The
        // count must parse as a long, and the label only changes for items with a non-null id.
        if (current.getView()!=null && !current.getView().equals("")) {
            long views = Long.parseLong(current.getView());
            NumberFormat lNumberFormat = NumberFormat.getInstance();
            String content = lNumberFormat.format(views);
            lNumberFormat.setMinimumFractionDigits(0);
            if(current.getId()!=null) {
                if (views<=1) {
                    holder.view.setText("");
                    holder.divider.setVisibility(View.GONE);
                }else {
                    holder.view.setText(content + " views");
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // A null or empty count clears the label, whatever the id.
            holder.view.setText("");
        }
        // Items with an id need non-null status and puid, since both are compared with equals. The
        // live badge shows only when the id is set, status is "on" and the type is not "Href";
        // e.g. "on" with "Audio" shows it, and "off" hides it.
        String onstatus = current.getStatus();
        if(current.getId()!=null) {
            if(onstatus.equals("on")) {
                if (current.getPuid().equals("Href")) {
                    holder.live.setVisibility(View.GONE);
                    holder.action_title.setText("VISIT");
                    Glide.with(context)
                            .load(R.drawable.web2)
                            .into(holder.action_icon);
                } else {
                    holder.live.setVisibility(View.VISIBLE);
                }
            }else{
                holder.live.setVisibility(View.GONE);
            }

        }else{
            holder.live.setVisibility(View.GONE);
        }
        // Sets the action button whatever the status: "Href" gives VISIT with the web icon,
        // "Audio" gives PLAY, "Text" gives VIEW. Any other type leaves the label and icon
        // untouched, so they keep the layout's or a previous bind's values.
        if(current.getId()!=null) {
            String action = current.getPuid();
            if (action.equals("Href")) {
                holder.live.setVisibility(View.GONE);
                holder.action_title.setText("VISIT");
                Glide.with(context)
                        .load(R.drawable.web2)
                        .into(holder.action_icon);
            } else if (action.equals("Audio")) {
                holder.action_title.setText("PLAY");
                Glide.with(context)
                        .load(R.drawable.play1)
                        .into(holder.action_icon);
            }else if (action.equals("Text")) {
                holder.action_title.setText("VIEW");
                Glide.with(context)
                        .load(R.drawable.read2)
                        .into(holder.action_icon);
            }
        }
        // thumbnail(0.01f) first loads the image at one hundredth of the target size as a quick
        // preview that the full image then replaces; the view's own context is used for the
        // request.
        Glide.with(holder.thumb.getContext())
                .load(current.getImage())
                .thumbnail(0.01f)
                .into(holder.thumb);

        // A tap on the row ignores the type and always opens ReadMode with type "church"; NEW_TASK
        // lets the start work from a context that is not an Activity.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each lookup returns the holder's own field, because that field was found by this
                // same id.
                TextView link = (TextView) holder.link.findViewById(R.id.link);
                TextView puid = (TextView) holder.puid.findViewById(R.id.puid);
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                TextView title = (TextView) holder.title.findViewById(R.id.title);
                TextView view = (TextView) holder.view.findViewById(R.id.views);
                TextView downloadable = (TextView) holder.downloadable.findViewById(R.id.downloadable);
                TextView imagelink = (TextView) holder.imagelink.findViewById(R.id.image);
                TextView description = (TextView) holder.description.findViewById(R.id.description);
                String type = puid.getText().toString();
                Intent intent = new Intent(context, ReadMode.class);
                intent.putExtra("title", title.getText().toString());
                intent.putExtra("link", link.getText().toString());
                intent.putExtra("uid", uid.getText().toString().trim());
                intent.putExtra("thumb", imagelink.getText().toString().trim());
                intent.putExtra("description", description.getText().toString().trim());
                intent.putExtra("type", "church");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Routes on the exact stored type text: "Href" opens Web with title, link and uid; "Text"
        // opens ReadMode without a type extra; every other value, "Audio" included, opens
        // NewsPlayer.
        holder.card_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView link = (TextView) holder.link.findViewById(R.id.link);
                TextView puid = (TextView) holder.puid.findViewById(R.id.puid);
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                TextView title = (TextView) holder.title.findViewById(R.id.title);
                TextView view = (TextView) holder.view.findViewById(R.id.views);
                TextView downloadable = (TextView) holder.downloadable.findViewById(R.id.downloadable);
                TextView imagelink = (TextView) holder.imagelink.findViewById(R.id.image);
                TextView description = (TextView) holder.description.findViewById(R.id.description);
                String type = puid.getText().toString();
                if(type.equals("Href")){
                    Intent intent = new Intent(context, Web.class);
                    intent.putExtra("title", title.getText().toString());
                    intent.putExtra("link", link.getText().toString());
                    intent.putExtra("uid", uid.getText().toString().trim());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if(type.equals("Text")){
                    Intent intent = new Intent(context, ReadMode.class);
                    intent.putExtra("title", title.getText().toString());
                    intent.putExtra("link", link.getText().toString());
                    intent.putExtra("uid", uid.getText().toString().trim());
                    intent.putExtra("thumb", imagelink.getText().toString().trim());
                    intent.putExtra("description", description.getText().toString().trim());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }else{
                    // Passes trimmed copies of all stored fields, then sends "stopall" with an
                    // empty title to StationPlayerService after the activity has been started.
                    Intent intent = new Intent(context,NewsPlayer.class);
                    intent.putExtra("uid",uid.getText().toString().trim());
                    intent.putExtra("puid",puid.getText().toString().trim());
                    intent.putExtra("link",link.getText().toString().trim());
                    intent.putExtra("title",title.getText().toString().trim());
                    intent.putExtra("view",view.getText().toString().trim());
                    intent.putExtra("downloadable",downloadable.getText().toString().trim());
                    intent.putExtra("logo",imagelink.getText().toString().trim());
                    intent.putExtra("description",description.getText().toString().trim());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Intent intent2 = new Intent(context, StationPlayerService.class);
                    intent2.putExtra("title","");
                    intent2.setAction("stopall");
                    context.startService(intent2);
                }
            }
        });
    }
    /**
     * Writes the bitmap as a PNG into the app's external Pictures folder under a name stamped with
     * the current milliseconds, so calls in different milliseconds get different files, and
     * returns a file Uri for it. PNG is lossless, so the quality value 90 has no effect. On
     * IOException the trace is printed and null is returned.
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
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Resolves each row view once per inflation; the link, uid, puid, image, description and
     * downloadable text views hold the values that the click handlers read back.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView id;
        TextView link;
        TextView uid;
        TextView puid;
        TextView title;
        TextView downloadable;
        TextView description;
        TextView imagelink;
        TextView view;
        CardView cardView;
        TextView live,likecount,commentcount,sharecount;
        TextView status;
        ImageView thumb;
        TextView date;
        ImageButton play;
        ImageButton share;
        TextView action_title,divider,comments,views;
        CardView card_btn;
        ImageView action_icon;
        RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.title);
            id = (TextView)itemView.findViewById(R.id.id);
            uid = (TextView)itemView.findViewById(R.id.uid);
            downloadable = (TextView)itemView.findViewById(R.id.downloadable);

            thumb = (ImageView) itemView.findViewById(R.id.thumb);
            puid = (TextView)itemView.findViewById(R.id.puid);
            imagelink = (TextView)itemView.findViewById(R.id.image);
            link = (TextView)itemView.findViewById(R.id.link);
            description = (TextView)itemView.findViewById(R.id.description);
            view = (TextView)itemView.findViewById(R.id.views);
            live = (TextView)itemView.findViewById(R.id.live);
            divider = (TextView)itemView.findViewById(R.id.divider);
            action_icon = (ImageView) itemView.findViewById(R.id.action_icon);
            action_title = (TextView)itemView.findViewById(R.id.action_title);
            card_btn = (CardView) itemView.findViewById(R.id.card_btn);
            status  = (TextView)itemView.findViewById(R.id.status);
            date = (TextView)itemView.findViewById(R.id.date);
            container = (RelativeLayout)itemView.findViewById(R.id.container);
            likecount = (TextView)itemView.findViewById(R.id.likecount);
            commentcount = (TextView)itemView.findViewById(R.id.commentcount);
            sharecount = (TextView)itemView.findViewById(R.id.sharecount);

        }
    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone; HH is the 24-hour field.
     * Returns 0 when the input is null or does not parse, because every exception is caught.
     */
    public static long timeStringToMilis(String dateStr) {
        long milis = 0;
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between callers.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date mDate = format.parse(dateStr);
            milis = mDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return milis;
    }
}
