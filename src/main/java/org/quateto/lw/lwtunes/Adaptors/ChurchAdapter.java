/*
 * Shows a list of DSG records as cards in a RecyclerView, one inflated list_church row per record.
 * onBindViewHolder copies each record's fields into the row's TextViews and loads the thumbnail
 * URL into an image with Glide. The click handlers later read those TextViews back instead of the
 * record, so the row's text is what they pass on. A card click opens the Station screen with the
 * row's fields as extras and then sends a "stopall" action to StationPlayerService; the share icon
 * sends a plain-text message, and the comment icon hands the row's uid to GetComment. SelectAll
 * separately builds joined track strings from the whole data list.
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
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.GetComment;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Station;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class ChurchAdapter  extends RecyclerView.Adapter<ChurchAdapter.ViewHolder> {
    ArrayList<String> array;
    DataSql dataSql;
    ProgressDialog progressDialog;
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Replaced by the constructor's list, which is stored by reference, so later changes to that
     * list show up here once the adapter is notified.
     */
    List<DSG> data = Collections.emptyList();
    RequestQueue requestQueue=null;
    AlertDialog alertDialog;
    AlertDialog detilDialog;
    /**
     * Static, so this and lastchecked are shared by every ChurchAdapter, and each new constructor
     * call resets them.
     */
    private static int lastcheckedpos;
    private static CheckBox lastchecked;

    public ChurchAdapter(Context context, List<DSG> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        dataSql = new DataSql(context);
        // Fetches a RequestQueue from VolleySingleton when the adapter is built; none of the
        // methods shown here send requests on it.
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        array=new ArrayList<String>();

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row's XML layout params apply, while
        // RecyclerView still adds the view itself.
        View view = layoutInflater.inflate(R.layout.list_church, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position is the index at bind time. The listeners below capture it together with this
        // holder's views.
        DSG current = data.get(position);
        holder.title.setText(current.getiMname());
        holder.comments.setText(current.getiMcommentCount());

        holder.view2.setText(current.getiMviewCount());
        holder.audio.setText(current.getiMaudio());
        holder.uid.setText(current.getiMuid());
        holder.cover.setText(current.getiMcover());
        holder.desc.setText(current.getiMdesc());
        holder.thumbnail.setText(current.getiMthumb());
        holder.username.setText(current.getUsername());
        holder.view.setText(current.getLanguage());
        holder.phone.setText(current.getPhone());
        holder.email.setText(current.getEmail());
        holder.address.setText(current.getAddress());
        holder.view.setText(current.getCountry());
        // Glide ties the load to context and puts the image at the thumbnail URL into the label
        // ImageView.
        Glide.with(context).load(current.getiMthumb()).into(holder.label);


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int pos = position;

                // Calling findViewById on a view whose own id matches returns that same view. Each
                // holder field was found by the id used here, so these lookups give back the
                // holder's own TextViews.
                final TextView title = (TextView) holder.title.findViewById(R.id.iMtitle);
                final TextView desc = (TextView) holder.desc.findViewById(R.id.iMdesc);
                final TextView uid = (TextView) holder.uid.findViewById(R.id.uid);

                final TextView audio = (TextView) holder.audio.findViewById(R.id.audio);
                final TextView cover = (TextView) holder.cover.findViewById(R.id.cover);
                final TextView views = (TextView) holder.view2.findViewById(R.id.views2);
                final TextView views2 = (TextView) holder.view2.findViewById(R.id.views2);

                final TextView thumb = (TextView) holder.thumbnail.findViewById(R.id.thumb);
                final TextView phone = (TextView) holder.phone.findViewById(R.id.phone);
                final TextView email = (TextView) holder.email.findViewById(R.id.email);
                final TextView address = (TextView) holder.address.findViewById(R.id.address);
                final TextView username = (TextView) holder.username.findViewById(R.id.username);


                // The "views" extra comes from view2, the views2 TextView, so both views and
                // views2 point to the same widget.
                Intent intent = new Intent(context, Station.class);
                intent.putExtra("uid", uid.getText().toString());
                intent.putExtra("title", title.getText().toString());
                intent.putExtra("thumb", thumb.getText().toString());
                intent.putExtra("views", views.getText().toString());
                intent.putExtra("cover", cover.getText().toString());
                intent.putExtra("description", desc.getText().toString());
                intent.putExtra("audio", audio.getText().toString());
                intent.putExtra("username", username.getText().toString());
                intent.putExtra("phone", phone.getText().toString());
                intent.putExtra("email", email.getText().toString());
                intent.putExtra("address", address.getText().toString());
                // No FLAG_ACTIVITY_NEW_TASK is set here, unlike the share intent, so context must
                // be an Activity for startActivity to succeed.
                context.startActivity(intent);

                // stop whatever the player service is currently playing
                Intent i = new Intent(context,StationPlayerService.class);
                // The service receives the "stopall" action along with a fixed title. What it
                // stops is decided inside StationPlayerService.
                i.putExtra("title","CeTunes");
                i.setAction("stopall");
                context.startService(i);
                  }

        });



        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final TextView title = (TextView) holder.title.findViewById(R.id.iMtitle);
                final TextView username= (TextView) holder.username.findViewById(R.id.username);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                // The message is built from the row's username and title text as they appear on
                // screen.
                String socialtext="Visit http://churchradio.example/church/"+username.getText()+" to join to "+title.getText().toString()+" live on CeTunes";

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title.getText().toString());
                // NEW_TASK lets the chooser start even when context is not an Activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT, socialtext);
                context.startActivity(shareIntent);
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                // Passes this row's uid with an empty second argument. Everything after that is
                // handled inside GetComment.
                GetComment gt=new GetComment();
                gt.GetIt(uid.getText().toString(),"");

            }
        });






    }



    /**
     * Clears array, then adds one string per record in data order, joining desc, title, audio,
     * thumb and cover with "/#". For example, "d", "t", "a", "h", "c" gives "d/#t/#a/#h/#c". A
     * null field becomes the text "null", and an empty data list leaves array empty.
     */
    public void SelectAll() {
        array.clear();
        for (int i = 0; i < data.size(); i++) {

            String desc = data.get(i).getMdesc();
            String audio = data.get(i).getMaudio();
            String title = data.get(i).getMtitle();
            String cover = data.get(i).getMcover();

            // fields of one track joined with "/#"
            String singletrack = desc + "/#" + title + "/#" + audio + "/#" + data.get(i).getMthumb()+ "/#" + cover;
            array.add(singletrack);

        }
    }

    // return total item from List
    @Override
    public int getItemCount() {
        // The count is taken straight from the data list, so data must not be null.
        return data.size();
    }

    /**
     * Looks up each row's views once so that rebinding only sets their text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,phone,email,address,artist,comments,uid,audio,desc,thumbnail,view,view2,username,cover;
        TextView artist_email, album_name, album_id;
        ImageView thumb,art;

        ImageButton play;
        RoundedImageView roundedImageView;
        ImageView share, comment,label;

        CheckBox checkBox;
        FancyButton action;
        CardView cardView;
        ImageButton remove;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.iMtitle);
            view2 = (TextView) itemView.findViewById(R.id.views2);
            view=(TextView) itemView.findViewById(R.id.views);
            comments=(TextView)itemView.findViewById(R.id.comments);
            audio = (TextView) itemView.findViewById(R.id.audio);
            uid = (TextView) itemView.findViewById(R.id.uid);
            cover = (TextView) itemView.findViewById(R.id.cover);
            desc = (TextView) itemView.findViewById(R.id.iMdesc);
            artist = (TextView) itemView.findViewById(R.id.artist);
            thumbnail = (TextView) itemView.findViewById(R.id.thumb);
            username = (TextView) itemView.findViewById(R.id.username);
           play = (ImageButton) itemView.findViewById(R.id.play);
            label=(ImageView)itemView.findViewById(R.id.iMimg22);
            share= (ImageView) itemView.findViewById(R.id.share);
            comment=(ImageView)itemView.findViewById(R.id.comment);
            art=(ImageView)itemView.findViewById(R.id.art);
            cardView = (CardView)itemView.findViewById(R.id.card_view);
            remove=(ImageButton)itemView.findViewById(R.id.remove);
            phone=(TextView)itemView.findViewById(R.id.phone);
            email=(TextView)itemView.findViewById(R.id.email);
            address=(TextView)itemView.findViewById(R.id.address);

        }
    }


}
