/*
 * Binds VideoListModel items to list_news rows, showing the title, a relative date, a formatted
 * view count, a live badge and an action label chosen from the item's puid text, with the
 * thumbnail loaded by Glide. The item's fields are also copied into the row's text views. The row
 * container and its action card both read these back on click to pick a destination: "Href" opens
 * Web, "Text" opens ReadMode, and any other value opens NewsPlayer. Every launch sets
 * FLAG_ACTIVITY_NEW_TASK so that startActivity also works from a context that is not an activity.
 * timeStringToMilis turns the date text into epoch milliseconds for PrettyTime.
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
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.quateto.lw.lwtunes.Web;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list by reference, and every bind
     * and count reads it in place.
     */
    List<VideoListModel> data = Collections.emptyList();
    LayoutInflater layoutInflater;
    RequestQueue requestQueue = null;
    Context context;
    /**
     * Static, so it is shared by every instance of this adapter and reset by each constructor
     * call.
     */
    private static int lastcheckedpos;
    private static CheckBox lastchecked;
    AlertDialog alertDialog, detilDialog;
    ProgressDialog progressDialog;
    ArrayList<String> array;

    public NewsListAdapter(Context context, List<VideoListModel> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        array = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = layoutInflater.inflate(R.layout.list_news, parent, false);
        NewsListAdapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final VideoListModel current = data.get(position);
        // These text views hold the item's fields so that the click handlers below can rebuild
        // intent extras from the row alone.
        holder.link.setText(current.getLink());
        holder.title.setText(current.getTitle());
        holder.puid.setText(current.getPuid());
        holder.uid.setText(current.getUid());
        holder.status.setText(current.getStatus());
        holder.description.setText(current.getDescription());
        holder.downloadable.setText(current.getDownloadable());
        holder.imagelink.setText(current.getImage());


        // If parsing fails timeStringToMilis returns 0, so PrettyTime then formats the epoch start
        // and the row shows a date far in the past.
        long mill = timeStringToMilis(current.getDate());
        // A new PrettyTime per bind measures the distance from the current time in the default
        // locale.
        PrettyTime prettyTime = new PrettyTime();
        String dates = prettyTime.format(new Date(mill));
        holder.date.setText(dates);

        // A null or empty count string leaves the label blank and skips parsing.
        if(current.getView()!=null && !current.getView().equals("")) {
                long views = Long.parseLong(current.getView());
                // Grouping follows the default locale; for example 1234 formats as "1,234" in an
                // English locale.
                NumberFormat nf = NumberFormat.getInstance();
                String formatted = nf.format(views);
                nf.setMinimumFractionDigits(0);
                if(current.getId()!=null) {
                    // Counts of 0 or 1 hide both the label and the divider, while 2 or more show,
                    // for example, "1,234 views" with the divider visible. This only runs when the
                    // item has an id.
                    if (views <= 1) {
                        holder.view.setText("");
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.view.setText(formatted + " views");
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                }
        }
        else{
            holder.view.setText("");
        }

        String status = current.getStatus();
        // The live badge shows only when the id is non-null, status is "on" and puid is not
        // "Href"; every other case hides it.
        if(current.getId()!=null) {
            if (status.equals("on")) {
                if (current.getPuid().equals("Href")) {
                    holder.live.setVisibility(View.GONE);
                    holder.action_title.setText("VISIT");
                    Glide.with(context).load(R.drawable.web2).into(holder.action_icon);
                } else {
                    holder.live.setVisibility(View.VISIBLE);
                }
            } else {
                holder.live.setVisibility(View.GONE);
            }
        }
        else{
            holder.live.setVisibility(View.GONE);
        }

        // Maps puid to the action label and icon: "Href" to VISIT with web2, "Audio" to PLAY with
        // play1 and "Text" to VIEW with read2. Other values set nothing here, so the label and
        // icon keep what the layout or an earlier binding of this recycled holder left.
        if(current.getId()!=null) {
            String type = current.getPuid();
            if (type.equals("Href")) {
                holder.live.setVisibility(View.GONE);
                holder.action_title.setText("VISIT");
                Glide.with(context).load(R.drawable.web2).into(holder.action_icon);
            } else if (type.equals("Audio")) {
                holder.action_title.setText("PLAY");
                Glide.with(context).load(R.drawable.play1).into(holder.action_icon);
            } else if(type.equals("Text")){
                holder.action_title.setText("VIEW");
                Glide.with(context).load(R.drawable.read2).into(holder.action_icon);
            }
        }

        // The loading drawable is shown until the image or its 1% thumbnail arrives.
        Glide.with(holder.thumb.getContext())
                .load(current.getImage())
                .thumbnail(0.01f)
                .apply(new RequestOptions()
                .placeholder(R.drawable.loading))
                .into(holder.thumb);

        // Tapping anywhere on the row container takes the same routes as the action card below.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View.findViewById returns the view itself when its own id matches, so these are
                // the holder's fields, which hold the text of the item currently bound.
                TextView link = holder.link.findViewById(R.id.link);
                TextView puid = holder.puid.findViewById(R.id.puid);
                TextView uid = holder.uid.findViewById(R.id.uid);
                TextView title = holder.title.findViewById(R.id.title);
                TextView downloadable = holder.downloadable.findViewById(R.id.downloadable);
                TextView view = holder.view.findViewById(R.id.views);
                TextView imgLogo = holder.imagelink.findViewById(R.id.image);
                TextView description = holder.description.findViewById(R.id.description);
                String check = puid.getText().toString();

                // "Href" items open the Web activity with the title, the link and a trimmed uid.
                if(check.equals("Href")){
                    Intent nextScreen = new Intent(context, Web.class);
                    nextScreen.putExtra("title", title.getText().toString());
                    nextScreen.putExtra("link", link.getText().toString());
                    nextScreen.putExtra("uid", uid.getText().toString().trim());
                    nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(nextScreen);
                }else if(check.equals("Text")) {
                    // "Text" items open ReadMode; "thumb" carries the image URL text and "type" is
                    // fixed to "news".
                    Intent nextScreen = new Intent(context, ReadMode.class);
                    nextScreen.putExtra("title", title.getText().toString());
                    nextScreen.putExtra("link", link.getText().toString());
                    nextScreen.putExtra("uid", uid.getText().toString().trim());
                    nextScreen.putExtra("thumb", imgLogo.getText().toString().trim());
                    nextScreen.putExtra("type","news");
                    nextScreen.putExtra("description", description.getText().toString().trim());
                    nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(nextScreen);
                } else{

                    // This branch handles "Audio" and any other puid, including empty text.
                    Intent nextScreen = new Intent(context, NewsPlayer.class);
                    nextScreen.putExtra("uid", uid.getText().toString().trim());
                    nextScreen.putExtra("puid", puid.getText().toString().trim());
                    nextScreen.putExtra("link", link.getText().toString().trim());
                    nextScreen.putExtra("title", title.getText().toString().trim());
                    // This sends the displayed label rather than the raw count, for example "1,234
                    // views", or "" when the count is 0, 1 or missing.
                    nextScreen.putExtra("view", view.getText().toString().trim());
                    nextScreen.putExtra("downloadable", downloadable.getText().toString().trim());
                    nextScreen.putExtra("logo", imgLogo.getText().toString().trim());
                    nextScreen.putExtra("description", description.getText().toString().trim());
                    nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(nextScreen);
                }
            }
        });

        // The handler repeats the container's routing, so a change to one destination or extra has
        // to be made in both handlers to keep the two taps consistent.
        holder.card_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView link = holder.link.findViewById(R.id.link);
                TextView puid = holder.puid.findViewById(R.id.puid);
                TextView uid = holder.uid.findViewById(R.id.uid);
                TextView title = holder.title.findViewById(R.id.title);
                TextView downloadable = holder.downloadable.findViewById(R.id.downloadable);
                TextView view = holder.view.findViewById(R.id.views);
                TextView imgLogo = holder.imagelink.findViewById(R.id.image);
                TextView description = holder.description.findViewById(R.id.description);
                String check = puid.getText().toString();

                if(check.equals("Href")){
                    Intent nextScreen = new Intent(context, Web.class);
                    nextScreen.putExtra("title",title.getText().toString());
                    nextScreen.putExtra("link",link.getText().toString());
                    nextScreen.putExtra("uid",uid.getText().toString().trim());
                    nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(nextScreen);
                }else if(check.equals("Text")) {
                    Intent nextScreen = new Intent(context, ReadMode.class);
                    nextScreen.putExtra("title", title.getText().toString());
                    nextScreen.putExtra("link", link.getText().toString());
                    nextScreen.putExtra("uid", uid.getText().toString().trim());
                    nextScreen.putExtra("thumb", imgLogo.getText().toString().trim());
                    nextScreen.putExtra("type","news");
                    nextScreen.putExtra("description", description.getText().toString().trim());
                    nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(nextScreen);
                } else{

                    Intent nextScreen = new Intent(context, NewsPlayer.class);
                    nextScreen.putExtra("uid", uid.getText().toString().trim());
                    nextScreen.putExtra("puid", puid.getText().toString().trim());
                    nextScreen.putExtra("link", link.getText().toString().trim());
                    nextScreen.putExtra("title", title.getText().toString().trim());
                    nextScreen.putExtra("view", view.getText().toString().trim());
                    nextScreen.putExtra("downloadable", downloadable.getText().toString().trim());
                    nextScreen.putExtra("logo", imgLogo.getText().toString().trim());
                    nextScreen.putExtra("description", description.getText().toString().trim());
                    nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(nextScreen);
                }
            }
        });

    }

    /**
     * Writes the bitmap as a PNG into the app's external pictures folder under a name stamped with
     * the current milliseconds, and returns a file URI for it. PNG ignores the quality value 90.
     * An IOException is printed and the method returns null.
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
        // The count follows the list passed to the constructor, so an empty list shows no rows.
        return data.size();
    }

    /**
     * Finds each child view once per inflated row so that binding and both click handlers reuse
     * the same references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageButton share, play;
        ImageView thumb;
        TextView view;
        TextView comments, views;
        CardView cardView, card_btn;
        TextView action_title, commentcount, sharecount, likecount, id, uid, downloadable, puid, imagelink, link, description, live, status, divider, date;
        ImageView action_icon;
        RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            id = (TextView) itemView.findViewById(R.id.id);
            uid = (TextView)itemView.findViewById(R.id.uid);
            downloadable=(TextView)itemView.findViewById(R.id.downloadable);
            thumb = (ImageView) itemView.findViewById(R.id.thumb);
            puid = (TextView)itemView.findViewById(R.id.puid);
            imagelink=(TextView)itemView.findViewById(R.id.image);
            link = (TextView) itemView.findViewById(R.id.link);
            description=(TextView)itemView.findViewById(R.id.description);
            view=(TextView)itemView.findViewById(R.id.views);
            live = (TextView)itemView.findViewById(R.id.live);
            divider = (TextView)itemView.findViewById(R.id.divider);
            action_icon=(ImageView)itemView.findViewById(R.id.action_icon);
            action_title=(TextView) itemView.findViewById(R.id.action_title);
            card_btn=(CardView)itemView.findViewById(R.id.card_btn);
            status = (TextView)itemView.findViewById(R.id.status);
            date = (TextView)itemView.findViewById(R.id.date);
            container=(RelativeLayout)itemView.findViewById(R.id.container);
            likecount = itemView.findViewById(R.id.likecount);
            commentcount = itemView.findViewById(R.id.commentcount);
            sharecount = itemView.findViewById(R.id.sharecount);
        }

    }

    /**
     * Expects text matching "yyyy-MM-dd HH:mm:ss", read in the device's default time zone. Any
     * failure, including null input, returns 0. A new formatter is made on every call, so no
     * formatter is shared between callers.
     */
    public static long timeStringToMilis(String dates) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls into the next year instead of failing, and parse(String) reads from the start
            // of the text and can leave trailing characters unused.
            Date date = formatter.parse(dates);
            long output = date.getTime();
            return output;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // This line is reached only after an exception, so 0 also marks unparseable input.
        return 0;
    }
}
