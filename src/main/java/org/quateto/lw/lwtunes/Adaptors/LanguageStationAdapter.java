/*
 * Binds a list of DSG station records to rows of the list_station layout in a RecyclerView. Each
 * row shows the record's name, counts, description and language, and also keeps raw values such as
 * audio, uid, cover and thumb in its text views. The click listeners read those values back from
 * the views rather than from the list. Tapping the image or the card saves five of them to the
 * "LWG" preferences and opens Stations with them as extras, while the share and comment buttons
 * hand the title and uid to a send intent and to GetComment. SelectAll flattens every record into
 * one delimited string held in the adapter.
 */
package org.quateto.lw.lwtunes.Adaptors;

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
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.GetComment;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Stations;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class LanguageStationAdapter extends RecyclerView.Adapter<LanguageStationAdapter.ViewHolder> {

    /**
     * Held as passed to the constructor, not copied, so the adapter reads the caller's list; the
     * empty default is replaced by every constructor call.
     */
    List<DSG> data = Collections.emptyList();
    Context context;
    LayoutInflater layoutInflater;
    RequestQueue requestQueue = null;
    DataSql dataSql;
    /**
     * Static, so one value is shared by all instances of this adapter; each constructor call
     * resets both, to zero and null.
     */
    private static int lastcheckedpos;
    private static CheckBox lastchecked = null;
    /**
     * Opened in the constructor as the private "LWG" preferences; the row click handlers write the
     * selected station's title, cover, audio, uid and thumb here.
     */
    SharedPreferences sp;
    ProgressDialog progressDialog;
    /**
     * Rebuilt by SelectAll with one delimited string per record.
     */
    ArrayList<String> array;
    AlertDialog detilDialog;
    AlertDialog alertDialog;

    /**
     * Holds the row's views, found once when the layout is inflated. The uid, audio, cover and
     * thumb text views carry record data that the click handlers read back.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView title, comments, view, artist, view2, thumbnail, desc, uid, audio, cover, username;
        ImageView label;
        ImageView share;
        ImageView comment;
        ImageButton play;
        TextView album_name;
        TextView album_id;
        TextView artist_email;
        FancyButton action;
        RoundedImageView roundedImageView;
        ImageView thumb;
        ImageView art;
        ImageButton remove;

        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.iMtitle);
            view2 = (TextView) itemView.findViewById(R.id.views2);
            view = itemView.findViewById(R.id.views);
            comments = itemView.findViewById(R.id.comments);
            audio = (TextView) itemView.findViewById(R.id.audio);
            uid = (TextView) itemView.findViewById(R.id.uid);
            cover = (TextView) itemView.findViewById(R.id.cover);
            desc = (TextView) itemView.findViewById(R.id.iMdesc);
            artist = (TextView) itemView.findViewById(R.id.artist);
            thumbnail = (TextView) itemView.findViewById(R.id.thumb);
            username = (TextView) itemView.findViewById(R.id.username);
            play = (ImageButton) itemView.findViewById(R.id.play);
            label = (ImageView) itemView.findViewById(R.id.iMimg22);
            share = itemView.findViewById(R.id.share);
            comment = itemView.findViewById(R.id.comment);
            art = (ImageView) itemView.findViewById(R.id.art);
            cardView = itemView.findViewById(R.id.card_view);
            remove = itemView.findViewById(R.id.remove);
        }
    }


    /**
     * Resets the static selection state, opens the DataSql helper, takes the shared Volley queue
     * from VolleySingleton and opens the "LWG" preferences, all bound to the given context.
     */
    public LanguageStationAdapter(Context context, List<DSG> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        dataSql = new DataSql(context);
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        array = new ArrayList<>();
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
    }


    /**
     * Inflates list_station with attachToRoot false, because RecyclerView adds the row to its
     * parent itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.list_station, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Each text view is set from this record on every bind, so a recycled holder never shows
        // the previous record's text.
        final DSG current = data.get(position);

        holder.title.setText(current.getiMname());
        holder.comments.setText(current.getiMcommentCount());
        holder.view2.setText(current.getiMviewCount());
        holder.audio.setText(current.getiMaudio());
        holder.uid.setText(current.getiMuid());
        holder.cover.setText(current.getiMcover());
        holder.desc.setText(current.getiMdesc());
        holder.thumbnail.setText(current.getiMthumb());
        holder.username.setText(current.getUsername());
        // The view field shows the language, not a count, unless the branch below overwrites it.
        holder.view.setText(current.getLanguage());


        String views = current.getiMviewCount();

        // A non-empty count must be all digits or parseLong throws NumberFormatException; in an
        // English default locale, 1234567 formats as 1,234,567. On a null or empty count the view
        // field is set to that null or empty value, which clears the language shown there.
        if (current.getiMviewCount() != null && !current.getiMviewCount().equals("")) {
            long viewNum = Long.parseLong(current.getiMviewCount());
            NumberFormat formatter = NumberFormat.getInstance();
            views = formatter.format(viewNum);
            formatter.setMinimumFractionDigits(0);
        } else {
            holder.view.setText(current.getiMviewCount());
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE); //0 - for private mode
        // CT names the current tab and defaults to empty when it was never saved.
        String currenttab = sharedPreferences.getString("CT", "");
        int tabnum = sharedPreferences.getInt("CTI", 0);

        // getiMname must not be null here, or equals throws. On the Fav tab, remove shows when the
        // preference keyed by the uid followed by "fav" holds "yes" (uid 42 gives key 42fav), and
        // is hidden otherwise. An empty name hides it on any tab.
        if (!current.getiMname().equals("")) {
            if (currenttab.equals("Fav")) {
                String check = sharedPreferences.getString(current.getiMuid() + "fav", "");
                if (check.equals("yes")) {
                    holder.remove.setVisibility(View.VISIBLE);
                } else {
                    holder.remove.setVisibility(View.GONE);
                }
            }
        } else {
            holder.remove.setVisibility(View.GONE);
        }


        // Glide loads the thumb value as the image source into the label view.
        Glide.with(context).load(current.getiMthumb()).into(holder.label);


        // View.findViewById returns the view itself when its own id matches, so each lookup below
        // yields the holder's text view with its currently bound text.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedPosition = position;

                TextView title = (TextView) holder.title.findViewById(R.id.iMtitle);
                TextView desc = (TextView) holder.desc.findViewById(R.id.iMdesc);
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                TextView audio = (TextView) holder.audio.findViewById(R.id.audio);
                TextView cover = (TextView) holder.cover.findViewById(R.id.cover);
                TextView views2 = (TextView) holder.view2.findViewById(R.id.views2);
                TextView views = (TextView) holder.view2.findViewById(R.id.views2);
                TextView thumb = (TextView) holder.thumbnail.findViewById(R.id.thumb);
                TextView username = (TextView) holder.username.findViewById(R.id.username);


                Intent intent = new Intent(context, Stations.class);
                intent.putExtra("action", "play");

                // commit writes synchronously, so the saved station is in preferences before
                // Stations starts.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("mtitle", title.getText().toString());
                editor.putString("mcover", cover.getText().toString());
                editor.putString("maudio", audio.getText().toString());
                editor.putString("muid", uid.getText().toString());
                editor.putString("mthumb", thumb.getText().toString());
                editor.commit();

                intent.putExtra("uid", uid.getText().toString());
                intent.putExtra("title", title.getText().toString());
                intent.putExtra("thumb", thumb.getText().toString());
                intent.putExtra("views", views2.getText().toString());
                intent.putExtra("cover", cover.getText().toString());
                intent.putExtra("description", desc.getText().toString());
                intent.putExtra("audio", audio.getText().toString());
                intent.putExtra("username", username.getText().toString());

                context.startActivity(intent);
            }
        });

        // A card tap does the same as a label tap: it saves the five values and opens Stations
        // with the same extras.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickedPosition = position;

                TextView title = (TextView) holder.title.findViewById(R.id.iMtitle);
                TextView desc = (TextView) holder.desc.findViewById(R.id.iMdesc);
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                TextView audio = (TextView) holder.audio.findViewById(R.id.audio);
                TextView cover = (TextView) holder.cover.findViewById(R.id.cover);
                TextView views2 = (TextView) holder.view2.findViewById(R.id.views2);
                TextView views = (TextView) holder.view2.findViewById(R.id.views2);
                TextView thumb = (TextView) holder.thumbnail.findViewById(R.id.thumb);
                TextView username = (TextView) holder.username.findViewById(R.id.username);

                Intent intent = new Intent(context, Stations.class);
                intent.putExtra("action", "play");

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("mtitle", title.getText().toString());
                editor.putString("mcover", cover.getText().toString());
                editor.putString("maudio", audio.getText().toString());
                editor.putString("muid", uid.getText().toString());
                editor.putString("mthumb", thumb.getText().toString());
                editor.commit();

                intent.putExtra("uid", uid.getText().toString());
                intent.putExtra("title", title.getText().toString());
                intent.putExtra("thumb", thumb.getText().toString());
                intent.putExtra("views", views2.getText().toString());
                intent.putExtra("cover", cover.getText().toString());
                intent.putExtra("description", desc.getText().toString());
                intent.putExtra("audio", audio.getText().toString());
                intent.putExtra("username", username.getText().toString());

                context.startActivity(intent);
            }
        });

        // Builds a plain-text ACTION_SEND intent whose subject is the title and whose body joins
        // the username and title into a message. FLAG_ACTIVITY_NEW_TASK lets it start from a
        // context that is not an activity.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView title = (TextView) holder.title.findViewById(R.id.iMtitle);
                TextView channel_name = (TextView) holder.username.findViewById(R.id.username);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                String body = "Visit http://radio.example/channel/" + channel_name.getText() + " to listen to " + title.getText().toString() + " live on RadioApp";

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title.getText().toString());
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                context.startActivity(sendIntent);
            }
        });

        // Each tap passes the row's uid and an empty second argument to a new GetComment.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                GetComment obj = new GetComment();
                obj.GetIt(uid.getText().toString(), "");
            }
        });
    }


    /**
     * Clears and refills array with one entry per record, joining desc, title, audio, thumb and
     * cover with "/#" in that order; fields d, t, a, h and c give d/#t/#a/#h/#c. A null field
     * appears as the text null, because string concatenation converts it.
     */
    public void SelectAll() {
        array.clear();

        for (int i = 0; i < data.size(); i++) {
            String desc = data.get(i).getMdesc();
            String audio = data.get(i).getMaudio();
            String title = data.get(i).getMtitle();
            String cover = data.get(i).getMcover();

            String all = desc + "/#" + title + "/#" + audio + "/#" + data.get(i).getMthumb() + "/#" + cover;
            array.add(all);
        }

    }

    /**
     * The row count follows the list's current size.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
}
