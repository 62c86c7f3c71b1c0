/*
 * Lists language entries, stored as VideoListModel items, in list_language rows showing each
 * entry's title, number and id. Tapping the card or the go button opens LanguageStations with the
 * row's trimmed number and title as the "number" and "station" extras; both handlers run the same
 * steps. getLocalBitmapUri writes a bitmap as a PNG into the app's external pictures directory and
 * returns a file Uri for it. timeStringToMilis parses "yyyy-MM-dd HH:mm:ss" strings into epoch
 * milliseconds and returns 0 on any failure.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.quateto.lw.lwtunes.LanguageStations;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.R;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    ArrayList<String> array;
    ProgressDialog progressDialog;
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Replaced by the list passed to the constructor. getItemCount and onBindViewHolder read that
     * list directly.
     */
    List<VideoListModel> data = Collections.emptyList();
    RequestQueue requestQueue=null;
    AlertDialog alertDialog;
    AlertDialog detilDialog;
    private static int lastcheckedpos;
    private static CheckBox lastchecked;

    public LanguageAdapter(Context context, List<VideoListModel> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        array=new ArrayList<String>();

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.list_language, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        VideoListModel current = data.get(position);
        holder.title.setText(current.getTitle());
        // The number is shown in two views. The click handlers read it back from number2 only.
        holder.number2.setText(current.getNumber());
        holder.number.setText(current.getNumber());
        holder.sn.setText(current.getId());

        current.getId();

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // findViewById on a view with a matching id returns that view, so these lookups
                // yield the holder's own number2 and title TextViews.
                final TextView number = (TextView) holder.number2.findViewById(R.id.number2);
                final TextView title = (TextView) holder.title.findViewById(R.id.title);


                Intent intent = new Intent(context, LanguageStations.class);
                // The extras are trimmed, so any leading or trailing spaces in the shown text are
                // not passed on to LanguageStations.
                intent.putExtra("number", number.getText().toString().trim());
                intent.putExtra("station", title.getText().toString().trim());
                // NEW_TASK lets this start even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                  }

        });


        // The go button repeats the card's handler, so either tap leads to the same screen with
        // the same extras.
        holder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final TextView number = (TextView) holder.number2.findViewById(R.id.number2);
                final TextView title = (TextView) holder.title.findViewById(R.id.title);


                Intent intent = new Intent(context, LanguageStations.class);
                intent.putExtra("number", number.getText().toString().trim());
                intent.putExtra("station", title.getText().toString().trim());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });



    }



    public Uri getLocalBitmapUri(Bitmap bitmap) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is ignored by the encoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            // On an IOException, bmpUri stays null and that null is returned to the caller.
            e.printStackTrace();
        }
        return bmpUri;
    }






    // return total item from List
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches each row's views so that rebinding only updates their text and click handlers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, number, number2,sn;

        ImageView cover;

        ImageButton play;
        RelativeLayout container;
        ImageButton go;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            number = (TextView) itemView.findViewById(R.id.number);
            number2 = (TextView) itemView.findViewById(R.id.number2);

            go=(ImageButton)itemView.findViewById(R.id.go);

            cardView = (CardView)itemView.findViewById(R.id.card_view);

            sn = (TextView) itemView.findViewById(R.id.sn);

        }
    }
    /**
     * Builds a new SimpleDateFormat on each call, using the device's default time zone. Any
     * exception, including one from a null or wrongly shaped string, is printed and leaves the
     * result at 0.
     */
    public static long timeStringToMilis(String dateTimeStr){

        long mills = 0;

        SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date mDate = sdf.parse(dateTimeStr);
            mills = mDate.getTime();


        }catch (Exception e){
            e.printStackTrace();
        }

        return mills;
    }


}
