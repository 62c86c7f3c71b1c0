/*
 * Shows a list of DSG station records as station rows and links each row's buttons to playback,
 * sharing, comments and removing a favourite. onBindViewHolder copies each station's fields into
 * the row's text views, and the click listeners read those views back rather than indexing the
 * data list, so each listener uses the values the row currently holds. The "LWG" SharedPreferences
 * file holds the list filter, the per-station favourite flags and the last chosen station, and
 * both the constructor and the bind step open it. SelectAll separately flattens the whole list
 * into delimited strings kept in the array field.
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
import org.quateto.lw.lwtunes.Services.StationPlayerService;
import org.quateto.lw.lwtunes.Stations;
import org.quateto.lw.lwtunes.Tab_station;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class SearchStationAdapter extends RecyclerView.Adapter<SearchStationAdapter.ViewHolder> {

    List<DSG> data = Collections.emptyList();

    LayoutInflater layoutInflater;
    Context context;
    AlertDialog alertDialog,detilDialog;
    DataSql dataSql;
    RequestQueue requestQueue = null;
    ProgressDialog progressDialog;
    /**
     * Static, so one value is shared by every instance of this adapter; each constructor call
     * resets both to null and 0.
     */
    private static CheckBox lastchecked = null;
    private static int lastcheckedpos = 0;
    ArrayList<String> array;
    SharedPreferences sp;

    /**
     * Builds the dialogs, the database helper, the preferences handle and the request queue once
     * per adapter; the dialogs are created and configured but not shown here.
     */
    public SearchStationAdapter(Context context, List<DSG> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked=null;
        lastcheckedpos=0;
        dataSql = new DataSql(this.context);
        // The card click listener later writes the last chosen station's details through this same
        // "LWG" handle.
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        alertDialog = new AlertDialog.Builder(this.context).create();
        alertDialog.setTitle("Confirm action");
        detilDialog = new AlertDialog.Builder(this.context).create();
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Please wait...");
        array=new ArrayList<>();
    }

    @Override
    public SearchStationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the root layout params of list_search_station take effect.
        View view = layoutInflater.inflate(R.layout.list_search_station, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SearchStationAdapter.ViewHolder holder, int position) {
        // Every text field is rewritten on each bind, so a recycled holder never carries the
        // previous station's uid, audio or cover into the click listeners below.
        DSG station = data.get(position);
        holder.title.setText(station.getiMname());
        holder.comments.setText(station.getiMcommentCount());
        holder.view2.setText(station.getiMviewCount());
        holder.audio.setText(station.getiMaudio());
        holder.username.setText(station.getUsername());
        holder.uid.setText(station.getiMuid());
        holder.cover.setText(station.getiMcover());
        holder.desc.setText(station.getiMdesc());
        holder.thumbnail.setText(station.getiMthumb());
        // A non-empty count must be a whole-number string, since Long.parseLong throws otherwise;
        // it is then grouped for the device locale, e.g. "12345" shows as "12,345" in an English
        // locale. A null or empty count is copied through unchanged.
        if (station.getiMviewCount()!=null && !station.getiMviewCount().equals("")) {
            long views = Long.parseLong(station.getiMviewCount());
            NumberFormat lNumberFormat = NumberFormat.getInstance();
            String content = lNumberFormat.format(views);
            lNumberFormat.setMinimumFractionDigits(0);
            holder.view.setText(content);
        }else{
            holder.view.setText(station.getiMviewCount());
        }
        // Reads the current list filter; only the value "Fav" changes the remove button below.
        SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        String filter = sp.getString("CT", "");
        int top = sp.getInt("CTI", 0);
        // Rows with an empty name hide the remove button; under the "Fav" filter it shows only
        // when the station's "<uid>fav" preference is "yes". In every other case this step leaves
        // its visibility as it already is.
        if(station.getiMname().equals("")){
            holder.remove.setVisibility(View.GONE);
        }else{
            if(filter.equals("Fav")){
                String favourite = sp.getString(station.getiMuid()+"fav", "");
                if(favourite.equals("yes")){
                    holder.remove.setVisibility(View.VISIBLE);
                }else{
                    holder.remove.setVisibility(View.GONE);
                }
            }

        }

        // Glide loads the thumbnail URL asynchronously, and a new load into the same ImageView
        // replaces any earlier request for it when the holder is recycled.
        Glide.with(context)
                .load(station.getiMthumb())
                .into(holder.label);

        // Clears the favourite in two places, the database through UpdateFavorite and the
        // "<uid>fav" preference, using the uid text stored in the row. commit writes
        // synchronously, so the rebind started by notifyDataSetChanged already reads "no" and,
        // under the Fav filter, hides this row's button.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling findViewById on a view whose own id matches returns that view, so these
                // lookups yield the holder's own fields.
                TextView title = (TextView) holder.title
                        .findViewById(R.id.iMtitle);
                TextView desc = (TextView) holder.desc.findViewById(R.id.iMdesc);
                TextView muid = (TextView) holder.uid.findViewById(R.id.uid);
                dataSql = new DataSql(context);
                dataSql.UpdateFavorite(muid.getText().toString(),"no");
                SharedPreferences sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(muid.getText().toString()+"fav", "no");
                editor.commit();
                Tab_station fav = new Tab_station();
                fav.ResetFav();
                notifyDataSetChanged();

            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView title = (TextView) holder.title
                        .findViewById(R.id.iMtitle);
                TextView desc = (TextView) holder.desc.findViewById(R.id.iMdesc);
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                TextView audio = (TextView) holder.audio.findViewById(R.id.audio);
                TextView cover = (TextView) holder.cover.findViewById(R.id.cover);
                TextView view = (TextView) holder.view.findViewById(R.id.views);
                TextView view2 = (TextView) holder.view2.findViewById(R.id.views2);
                TextView thumbnail = (TextView) holder.thumbnail.findViewById(R.id.thumb);
                TextView uname = (TextView) holder.username.findViewById(R.id.username);
                // Opens the Stations screen with action "play" and the row's stored values as
                // extras.
                Intent intent = new Intent(context, Stations.class);
                intent.putExtra("action", "play");

                // Records the tapped station as the last chosen one under the m* keys before the
                // activity starts.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("mtitle",title.getText().toString());
                editor.putString("mcover",cover.getText().toString());
                editor.putString("maudio",audio.getText().toString());
                editor.putString("muid",uid.getText().toString());
                editor.putString("mthumb",thumbnail.getText().toString());
                editor.commit();

                intent.putExtra("uid",uid.getText().toString());
                intent.putExtra("title", title.getText().toString());
                intent.putExtra("thumb", thumbnail.getText().toString());
                intent.putExtra("views", view.getText().toString());
                intent.putExtra("cover", cover.getText().toString());
                intent.putExtra("description",desc.getText().toString());
                intent.putExtra("audio", audio.getText().toString());
                intent.putExtra("username", uname.getText().toString());
                context.startActivity(intent);
                // Once the Stations screen has been started, the "stopall" action is sent with an
                // empty title extra to StationPlayerService.
                Intent intent2 = new Intent(context, StationPlayerService.class);
                intent2.putExtra("title","");
                intent2.setAction("stopall");
                context.startService(intent2);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView title = (TextView) holder.title.findViewById(R.id.iMtitle);
                TextView username = (TextView) holder.username.findViewById(R.id.username);

                // Builds a plain-text message from the row's username and title, with the title as
                // subject, for any app that accepts ACTION_SEND; FLAG_ACTIVITY_NEW_TASK lets the
                // start succeed when context is not an Activity.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String sharename="Visit http://radio-channels.example/channel/"+username.getText()+" to listen to "+title.getText().toString()+" live on CeTunes";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title.getText().toString());
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharename);
                context.startActivity(shareIntent);

            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored uid is the only row value passed to GetComment; the second argument
                // is an empty string.
                TextView uid = (TextView) holder.uid.findViewById(R.id.uid);
                GetComment gc=new GetComment();
                gc.GetIt(uid.getText().toString(),"");
            }
        });
    }
    /**
     * Rebuilds array from scratch with one entry per item in list order, joining description,
     * title, audio, thumbnail and cover with "/#"; e.g. "d", "t", "a", "h", "c" give
     * "d/#t/#a/#h/#c". Clearing first keeps repeated calls from duplicating entries, and an empty
     * list leaves array empty.
     */
    public void SelectAll(){
        array.clear();
        for(int i=0;i<data.size();i++) {
            String desc = data.get(i).getMdesc();
            String audio = data.get(i).getMaudio();
            String title = data.get(i).getMtitle();
            String cover = data.get(i).getMcover();
            String entry = desc+"/#"+title+"/#"+audio+"/#"+data.get(i).getMthumb()+"/#"+cover;
            array.add(entry);
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding and the click listeners
     * reuse the same references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView artist_email;
        TextView album_name;
        TextView album_id;
        TextView title;
        ImageView thumb;
        TextView comments;
        TextView audio;
        TextView uid;
        TextView cover,desc,artist,thumbnail;
        TextView username,view,view2;
        ImageButton play;
        ImageView label,share,comment,art;
        CheckBox checkBox;
        FancyButton action;
        CardView cardView;
        RoundedImageView roundedImageView;
        ImageButton remove;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.iMtitle);
            view2 = (TextView)itemView.findViewById(R.id.views2);
            view = (TextView)itemView.findViewById(R.id.views);
            comments = (TextView)itemView.findViewById(R.id.comments);
            audio = (TextView)itemView.findViewById(R.id.audio);
            uid = (TextView)itemView.findViewById(R.id.uid);
            cover = (TextView)itemView.findViewById(R.id.cover);
            desc = (TextView)itemView.findViewById(R.id.iMdesc);
            artist = (TextView)itemView.findViewById(R.id.artist);
            thumbnail = (TextView)itemView.findViewById(R.id.thumb);
            username = (TextView)itemView.findViewById(R.id.username);
            play = (ImageButton) itemView.findViewById(R.id.play);
            label = (ImageView) itemView.findViewById(R.id.iMimg22);
            share = (ImageView) itemView.findViewById(R.id.share);
            comment = (ImageView) itemView.findViewById(R.id.comment);
            art = (ImageView) itemView.findViewById(R.id.art);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            remove = (ImageButton) itemView.findViewById(R.id.remove);
        }
    }
}
