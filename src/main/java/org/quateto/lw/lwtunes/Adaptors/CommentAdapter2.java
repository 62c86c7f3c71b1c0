/*
 * Binds a list of CommentModel entries to list_comment2 rows. Each row shows the commenter's name,
 * the comment text and the country, plus a relative time that PrettyTime computes from the stored
 * date string. It also shows a one-letter badge whose card colour WordColor picks from the first
 * letter of the name. timeStringToMilis turns the stored "yyyy-MM-dd HH:mm:ss" string into epoch
 * milliseconds for that relative time.
 */
package org.quateto.lw.lwtunes.Adaptors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;
import org.quateto.lw.lwtunes.Models.CommentModel;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.WordColor;

public class CommentAdapter2 extends RecyclerView.Adapter<CommentAdapter2.ViewHolder> {
    ArrayList<String> array;
    ProgressDialog progressDialog;
    LayoutInflater layoutInflater;
    Context context;
    List<CommentModel> data = Collections.emptyList();
    RequestQueue requestQueue=null;
    AlertDialog alertDialog;
    AlertDialog detilDialog;
    WordColor wordColor;
    private static int lastcheckedpos;
    private static CheckBox lastchecked;

    public CommentAdapter2(Context context, List<CommentModel> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        array=new ArrayList<String>();
        // One WordColor is built per adapter and reused on every bind to colour the badges.
        wordColor = new WordColor(this.context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.list_comment2, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        CommentModel current = data.get(position);
        holder.name.setText(current.getName());
        holder.comment.setText(current.getComment());
        // The raw date string is replaced further down by its relative form.
        holder.date.setText(current.getDate());
        holder.country.setText(current.getCountry());

        // initial: upper-case letter shown as label, colourKey: lower-case one picking the colour
        String name=current.getName();
        // These defaults stay when the name is empty. For example, "grace" becomes initial "G"
        // with colourKey "g", while "" keeps "O" and "o".
        String initial="O",colourKey="o";


        if(current.getName().equals("")){

        }else {
            initial = name.substring(0, 1);
            colourKey = initial.toLowerCase();
            initial = initial.toUpperCase();
        }

        long now = System.currentTimeMillis();
        long mil = timeStringToMilis("2014-01-02 00:00:00");
        // A date string that fails to parse gives 0, so that row's time is measured from the start
        // of the epoch.
        long millis = timeStringToMilis(current.getDate());



        // A fresh PrettyTime uses the current moment as its reference point, so a bound row keeps
        // its text until it is bound again.
        PrettyTime prettyTime = new PrettyTime();


        holder.date.setText(prettyTime.format(new Date(millis)));

        holder.label2.setText(initial);
        // The lower-case key keeps "G" and "g" on the same colour, because only the lower-case
        // letter is passed to WordColor.cls.
        holder.card2.setCardBackgroundColor(wordColor.cls(colourKey));


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views. card2 is the badge card that gets coloured, and label2 shows the
     * initial letter inside it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name,uid,puid,date, comment,label2;
        ImageView image;
        ImageButton play;
        CardView card2;
TextView country,email;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.iMtitle);
            comment = (TextView) itemView.findViewById(R.id.iMdesc);
            date = (TextView) itemView.findViewById(R.id.date);
            email=(TextView) itemView.findViewById(R.id.email);
            puid=(TextView) itemView.findViewById(R.id.puid);
            image = (ImageView) itemView.findViewById(R.id.iMimg);
            country=(TextView) itemView.findViewById(R.id.iMCountry);
            label2 = (TextView) itemView.findViewById(R.id.label2);
            cardView=(CardView)itemView.findViewById(R.id.card_view);
            card2=(CardView)itemView.findViewById(R.id.card_2);


        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and locale. Any exception,
     * including a null or wrongly shaped string, is printed and gives 0. A new formatter is made
     * per call, so no instance is shared between threads.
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
