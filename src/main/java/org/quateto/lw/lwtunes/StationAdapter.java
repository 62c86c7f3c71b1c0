/*
 * Fills list_station rows from a list of DSG station records and wires each row's controls.
 * Tapping the thumbnail or the card raises the count shown in that row and, when a connection is
 * reported, passes the row's text to Play. The remove button clears a favorite flag in DataSql and
 * in the "LWG" preferences, then asks selectedItem to reload. Play and Comments branch on
 * selectedItem: a Stations screen is driven through GetClick and GetComment, anything else through
 * Tab_station's static members. Click handlers read values back from the row's TextViews, so they
 * act on whatever text binding last set.
 */
package org.quateto.lw.lwtunes;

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

import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {

    LayoutInflater layoutInflater;
    /**
     * Starts empty so getItemCount is 0 until the constructor replaces it. The constructor keeps
     * the caller's list itself, so later changes to that list show after a notify call.
     */
    List<DSG> data = Collections.emptyList();
    Context context;
    DataSql dataSql;
    /**
     * Filled by SelectAll with one joined string per record, in data order.
     */
    ArrayList<String> array;
    /**
     * Static, so shared by every adapter instance; each constructor resets both to null and 0.
     */
    private static CheckBox lastchecked = null;
    private static int lastcheckedpos = 0;
    ProgressDialog progressDialog;

    AlertDialog alertDialog, detilDialog;

    //RequestQueue for json obj
    RequestQueue requestQueue = null;
    // The screen that shows this list; Stations names itself.
    public SelectedItem selectedItem = new Tab_station();

    public StationAdapter(Context context, List<DSG> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        this.lastchecked = null;
        lastcheckedpos = 0;
        dataSql = new DataSql(context);


        //Get the requestQueue
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        this.array = new ArrayList<String>();


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are applied.
        View view = layoutInflater.inflate(R.layout.list_station, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every field is rebound on each call because holders are reused for other positions. The
        // TextViews written here are what the click handlers below read back.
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
        holder.lang.setText(current.getLanguage());

        // The raw count in view2 feeds the handlers, while view gets it grouped by the default
        // locale, e.g. "1234567" becomes "1,234,567" in an English locale. Text that is not a
        // whole number makes Long.parseLong throw NumberFormatException.
        if (current.getiMviewCount() != null && !current.getiMviewCount().equals("")) {
            long viewCount = Long.parseLong(current.getiMviewCount());
            String integerPart = NumberFormat.getInstance().format(viewCount);
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMinimumFractionDigits(0);
            holder.view.setText(integerPart);
        }


        // CT picks the list mode. Remove is shown only in "Fav" mode, and only if this uid's
        // "<uid>fav" flag is "yes". With a non-empty name in any other mode, remove's visibility
        // is left as it was.
        SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String CT = sharedPreferences.getString("CT", "");
         int CTI = sharedPreferences.getInt("CTI", 0);

        if(!current.getiMname().equals("")){
            if(CT.equals("Fav")){
                String favorite = sharedPreferences.getString(current.getiMuid()+"fav", "");
                if(favorite.equals("yes")){
                    holder.remove.setVisibility(View.VISIBLE);
                }else{
                    holder.remove.setVisibility(View.GONE);
                }
            }
        }else{
            holder.remove.setVisibility(View.GONE);
        }

        // Loads the thumbnail address into the label image; Glide fetches off the main thread and
        // replaces any earlier load into the same recycled view.
        Glide.with(context)
                .load(current.getiMthumb())
                .into(holder.label);


        // Clears the favorite in the database first, then writes "no" to the "<uid>fav" preference
        // with commit, which is synchronous. Because the flag is stored before ResetFav and
        // notifyDataSetChanged run, a rebind of this row reads "no" and hides remove.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findViewById on a view whose own id matches returns that view, so these are just
                // the holder's fields.
                final TextView title = holder.title.findViewById(R.id.iMtitle);
                TextView desc = holder.desc.findViewById(R.id.iMdesc);
                TextView uid = holder.uid.findViewById(R.id.uid);
                //***Update the favorite*** /
                dataSql = new DataSql(context);
                dataSql.UpdateFavorite(uid.getText().toString(), "no");
                SharedPreferences sharedPreferences = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(uid.getText().toString()+"fav", "no");
                editor.commit();

                selectedItem.ResetFav();
                notifyDataSetChanged();

            }
        });

        // Adds one to the row's count before playing, e.g. "1999" becomes "2000" in view2 and
        // "2,000" in view in an English locale; empty text counts as 0, so the first tap shows 1.
        // Only the row's text changes and data is untouched, so a rebind shows the record's count
        // again.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView title = holder.title.findViewById(R.id.iMtitle);
                TextView desc = holder.desc.findViewById(R.id.iMdesc);
                TextView uid = holder.uid.findViewById(R.id.uid);
                TextView audio = holder.audio.findViewById(R.id.audio);

                TextView cover = holder.cover.findViewById(R.id.cover);
                TextView views  = holder.view2.findViewById(R.id.views2);
                TextView views2  = holder.view2.findViewById(R.id.views2);
                TextView thumb =  holder.thumbnail.findViewById(R.id.thumb);

                long view  =  views2.getText().toString().equals("") ? 0 : Long.parseLong(views2.getText().toString());
                view = view + 1;
                String views1 = String.valueOf(view);
                holder.view2.setText(views1);

                NumberFormat numberFormat = NumberFormat.getInstance();
                String integerPart = numberFormat.format(view);
                numberFormat.setMinimumFractionDigits(0);
                holder.view.setText(integerPart);

                NetworkUtil networkUtil = new NetworkUtil(context);
                // The tap still raises the count when there is no connection; only Play is skipped
                // and a message is shown instead.
                if(networkUtil.getConnectivityStatus().equals("none")){
                    Message.message(context,"No internet");
                }else{
                    Play(uid.getText().toString(), title.getText().toString(), cover.getText().toString(), audio.getText().toString(), thumb.getText().toString());
                }
            }
        });

        // Same steps as the thumbnail tap, so the whole card acts as a play control.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView title = holder.title.findViewById(R.id.iMtitle);
                TextView desc = holder.desc.findViewById(R.id.iMdesc);
                TextView uid = holder.uid.findViewById(R.id.uid);
                TextView audio = holder.audio.findViewById(R.id.audio);

                TextView cover = holder.cover.findViewById(R.id.cover);
                TextView views  = holder.view2.findViewById(R.id.views2);
                TextView views2  = holder.view2.findViewById(R.id.views2);
                TextView thumb =  holder.thumbnail.findViewById(R.id.thumb);

                long view  =  views2.getText().toString().equals("") ? 0 : Long.parseLong(views2.getText().toString());
                view = view + 1;
                String views1 = String.valueOf(view);
                holder.view2.setText(views1);

                NumberFormat numberFormat = NumberFormat.getInstance();
                String integerPart = numberFormat.format(view);
                numberFormat.setMinimumFractionDigits(0);
                holder.view.setText(integerPart);

                NetworkUtil networkUtil = new NetworkUtil(context);
                if(networkUtil.getConnectivityStatus().equals("none")){
                    Message.message(context,"No internet");
                }else{
                    Play(uid.getText().toString(), title.getText().toString(), cover.getText().toString(), audio.getText().toString(), thumb.getText().toString());
                }
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView title = holder.title.findViewById(R.id.iMtitle);
                TextView username = holder.username.findViewById(R.id.username);

                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity;
                // the body joins the row's username and title.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "Visit "+"http://channels.example/channel/"+username.getText()+" to listen to "+title.getText().toString()+" live on RadioHub";
                String shareSub = title.getText().toString();
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                context.startActivity(share);
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView uid = holder.uid.findViewById(R.id.uid);
                Comments(uid.getText().toString());
            }
        });

    }

    /**
     * Rebuilds array from scratch, so repeated calls leave one entry per record. Each entry joins
     * five fields with "/#" in the order desc, title, audio, thumb, cover, e.g. "d/#t/#a/#h/#c"; a
     * null field is written as the text "null".
     */
    public void SelectAll() {
        array.clear();
        for (int i = 0; i < data.size(); i++) {
            String desc = data.get(i).getMdesc();
            String audio = data.get(i).getMaudio();
            String title = data.get(i).getMtitle();
            String cover = data.get(i).getMcover();
            String thumb = data.get(i).getMthumb();
            String content = desc + "/#" + title + "/#" + audio + "/#" + thumb + "/#" + cover;
            array.add(content);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * GetClick drives the Stations screen's player. Tab_station's list has none to drive, so there
     * the tab's own stream stops and the station is stored and opened in Stations to play, as the
     * home screen's station rows do.
     */
    void Play(String uid, String title, String cover, String audio, String thumb) {
        if (selectedItem instanceof Stations) {
            new GetClick().GetIt(uid, title, cover, audio, thumb);
            return;
        }
        new Tab_station().StopPlaying();
        // commit writes synchronously, so all five values are in the "LWG" file before Stations is
        // launched with action "play".
        context.getSharedPreferences("LWG", Context.MODE_PRIVATE).edit().putString("mtitle", title)
                .putString("mcover", cover).putString("maudio", audio).putString("muid", uid)
                .putString("mthumb", thumb).commit();
        context.startActivity(new Intent(context, Stations.class).putExtra("action", "play")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** GetComment opens the Stations screen's comment box; Tab_station's list opens the tab's own. */
    void Comments(String uid) {
        if (selectedItem instanceof Stations) {
            new GetComment().GetIt(uid, "");
            return;
        }
        // Tab_station's members used here are static: the shared comment box is shown, up to 30
        // comments for this uid are requested, and CUID keeps the uid for that box.
        Tab_station.commentBox.setVisibility(View.VISIBLE);
        new Tab_station().CommentData(SERVER.URL() + "j_tunes_comments.php?puid=" + uid + "&limit=30");
        Tab_station.CUID = uid;
    }

    /**
     * Each row's views are looked up once, when the row is inflated, and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,username, lang, thumbnail,album_id, album_name, view, view2, comments, audio, uid, cover, desc, artist, artist_email;
        ImageView label, thumb, art, share, comment;
        ImageButton play, remove;
        RoundedImageView  roundedImageView;
        CardView cardView;

        FancyButton action;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.iMtitle);

            view2 = itemView.findViewById(R.id.views2);
            view = itemView.findViewById(R.id.views);
            comments = itemView.findViewById(R.id.comments);
            audio = itemView.findViewById(R.id.audio);
            uid = itemView.findViewById(R.id.uid);
            cover = itemView.findViewById(R.id.cover);
            desc = itemView.findViewById(R.id.iMdesc);
            artist  = itemView.findViewById(R.id.artist);
            thumbnail  = itemView.findViewById(R.id.thumb);
            username  = itemView.findViewById(R.id.username);
            play = itemView.findViewById(R.id.play);
            label = itemView.findViewById(R.id.iMimg22);
            share = itemView.findViewById(R.id.share);
            comment = itemView.findViewById(R.id.comment);
            art = itemView.findViewById(R.id.art);
            cardView = itemView.findViewById(R.id.card_view);
            remove = itemView.findViewById(R.id.remove);
            lang = itemView.findViewById(R.id.lang);

        }
    }
}
