/*
 * Binds a list of DSG music entries to rows of the list_top_music_channel layout and opens the
 * MusicPlaylist activity when a row or its play button is tapped. The constructor stores the
 * caller's list and builds the inflater and dialogs once. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its views a single time. onBindViewHolder copies each entry's fields into
 * the row's TextViews and loads the thumbnail. The click listeners later read those TextViews back
 * instead of the DSG object, so the intent extras carry whatever the latest bind wrote. SelectAll
 * rebuilds the adapter's string list from every entry, and ViewCount posts an album id to the
 * server.
 */
package org.quateto.lw.lwtunes.Adaptors;

import org.quateto.lw.lwtunes.SERVER;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.quateto.lw.lwtunes.DSG;
import org.quateto.lw.lwtunes.MusicPlaylist;
import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;
import org.quateto.lw.lwtunes.WordColor2;

public class TopMusicChannelAdaptor extends RecyclerView.Adapter<TopMusicChannelAdaptor.ViewHolder> {
    /**
     * Starts as an empty list, and the constructor replaces it with the caller's list by
     * reference. Later changes to that list reach the screen only after the usual RecyclerView
     * notify calls.
     */
    List<DSG> data = Collections.emptyList();
    Context context;
    RequestQueue requestQueue=null;
    LayoutInflater layoutInflater;
    boolean checkVisibility=false;
    AlertDialog alertDialog, detilDialog;
    ProgressDialog progressDialog;
    /**
     * Holds one delimited string per entry, rebuilt from scratch by SelectAll.
     */
    ArrayList<String> array;
    SharedPreferences sp;
    /**
     * Static, so this and lastchecked are shared by every instance of the adapter, and each new
     * adapter's constructor resets both.
     */
    private static int lastcheckedpos;
    private static CheckBox lastchecked;
    WordColor2 wordColor;
    /**
     * Builds the inflater, dialogs and preferences once per adapter, so binding a row creates none
     * of them.
     */
    public TopMusicChannelAdaptor(Context context, List<DSG> data ){

        this.context = context;
        this.data = data;
        this.wordColor = new WordColor2(context);
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        this.requestQueue = VolleySingleton.getsInstance().getRequestQueue();

        alertDialog=new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Confirm action");
        detilDialog=new AlertDialog.Builder(context).create();
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        array=new ArrayList<>();
        // The "SWAD" preferences file is readable only by this app.
        sp=context.getSharedPreferences("SWAD",Context.MODE_PRIVATE);
        sp.edit();

    }



    @Override
    public TopMusicChannelAdaptor.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the parent supply layout params while RecyclerView
        // adds the row itself.
        View view = layoutInflater.inflate(R.layout.list_top_music_channel, parent, false);
        TopMusicChannelAdaptor.ViewHolder holder = new TopMusicChannelAdaptor.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TopMusicChannelAdaptor.ViewHolder holder, final int position) {

        // RecyclerView passes positions from 0 to getItemCount()-1, so this index stays inside
        // data.
        DSG dsg =data.get(position);
        holder.title.setText(dsg.getiMname());
        holder.track.setText(dsg.getiMtrack());
        holder.audio.setText(dsg.getiMaudio());
        // cover2 and thumb hold URLs as text, and the click listeners read them back to fill the
        // intent.
        holder.cover2.setText(dsg.getiMcover());
        holder.thumb.setText(dsg.getiMthumb());


        holder.artist_email.setText(dsg.getiMartistEmail());
        // Sets the plural label first; the else branch below rewrites it when the album has a
        // single song.
        holder.album_count.setText(dsg.getiMalbumCount()+" songs");
        holder.album_id.setText(dsg.getiMalbumId());
        holder.album_name.setText(dsg.getiMalbumName());
        holder.uid.setText(dsg.getiMuid());
        holder.view_count2.setText(dsg.getiMviewCount());
        holder.desc.setText(dsg.getiMname());



        // Albums with several songs show the album name instead of the track
        if(Integer.parseInt(dsg.getiMalbumCount())>1){
            holder.album_count.setVisibility(View.VISIBLE);
            // For a count of "3" the row shows "3 songs", and the track view now holds the album
            // name, which the listeners pass on as the "track" extra. A count that is not an
            // integer makes parseInt throw NumberFormatException during bind.
            holder.track.setText(dsg.getiMalbumName());
        }else{
            // A count of "1", or 0 or below, gives "1 song"; visibility is left as it was.
            holder.album_count.setText(dsg.getiMalbumCount()+" song");
        }




        if (dsg.getiMname() != null && !dsg.getiMname().isEmpty()) dsg.getiMname().substring(0,1).toLowerCase();


            // Loads the thumb URL into the cover ImageView and shows a copy at 1% size first as a
            // quick preview.
            Glide.with(holder.cover.getContext())
                    .load(dsg.getiMthumb())
                    .thumbnail(0.01f)

                    .into(holder.cover);




        // holder and position are final so the anonymous listener can capture them, and each bind
        // installs a new listener for the new entry.
        holder.play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int pos = position;
                // findViewById on a view returns that view when its own id matches, so each of
                // these lines resolves to the holder's own TextView.
                TextView uid = (TextView) holder.uid.findViewById(R.id.iMuid);
                TextView track = (TextView) holder.track.findViewById(R.id.iMtrack);
                TextView audio = (TextView) holder.audio.findViewById(R.id.iMaudio);
                TextView cover2 = (TextView) holder.cover2.findViewById(R.id.iMcover2);
                TextView title = (TextView) holder.title.findViewById(R.id.iMname);
                TextView thumb = (TextView) holder.thumb.findViewById(R.id.iMthumb);
                TextView album_id = (TextView) holder.album_id.findViewById(R.id.iMalbumID);
                TextView artist_email = (TextView) holder.artist_email.findViewById(R.id.iMartistEmail);
                TextView album_count = (TextView) holder.album_count.findViewById(R.id.iMalbumCount);
                TextView album_name = (TextView) holder.album_name.findViewById(R.id.iMalbumName);


                // Opens MusicPlaylist like the card click, but this intent leaves out album_count.
                Intent radioIntent = new Intent(context, MusicPlaylist.class);
                // link carries the audio URL text and cover carries the cover2 URL text.
                radioIntent.putExtra("name", title.getText().toString());
                radioIntent.putExtra("link", audio.getText().toString());
                radioIntent.putExtra("cover", cover2.getText().toString());
                radioIntent.putExtra("track", track.getText().toString());
                radioIntent.putExtra("thumb", thumb.getText().toString());
                radioIntent.putExtra("artist_email", artist_email.getText().toString());
                radioIntent.putExtra("album_id", album_id.getText().toString());
                radioIntent.putExtra("album_name", album_name.getText().toString());
                radioIntent.putExtra("uid", uid.getText().toString());
                context.startActivity(radioIntent);

            }
        });




        // Tapping anywhere on the card sends the same extras as the play button, plus album_count.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                TextView uid = (TextView) holder.uid.findViewById(R.id.iMuid);
                TextView track = (TextView) holder.track.findViewById(R.id.iMtrack);
                TextView audio = (TextView) holder.audio.findViewById(R.id.iMaudio);
                TextView cover2 = (TextView) holder.cover2.findViewById(R.id.iMcover2);
                TextView title = (TextView) holder.title.findViewById(R.id.iMname);
                TextView thumb = (TextView) holder.thumb.findViewById(R.id.iMthumb);
                TextView album_id = (TextView) holder.album_id.findViewById(R.id.iMalbumID);
                TextView artist_email = (TextView) holder.artist_email.findViewById(R.id.iMartistEmail);
                TextView album_count = (TextView) holder.album_count.findViewById(R.id.iMalbumCount);
                TextView album_name = (TextView) holder.album_name.findViewById(R.id.iMalbumName);
                TextView view_count2 = (TextView) holder.view_count2.findViewById(R.id.iMviewcount2);

                String pos=String.valueOf(position);

               // Refreshes array from the whole data list before the playlist activity starts.
               SelectAll();


                    Intent radioIntent = new Intent(context, MusicPlaylist.class);
                    radioIntent.putExtra("name", title.getText().toString());
                    radioIntent.putExtra("link", audio.getText().toString());
                    radioIntent.putExtra("cover", cover2.getText().toString());
                    radioIntent.putExtra("thumb", thumb.getText().toString());
                    radioIntent.putExtra("track", track.getText().toString());
                    radioIntent.putExtra("artist_email", artist_email.getText().toString());
                    radioIntent.putExtra("album_id", album_id.getText().toString());
                    // album_count here is the label text such as "3 songs", not a bare number.
                    radioIntent.putExtra("album_count", album_count.getText().toString());
                    radioIntent.putExtra("album_name", album_name.getText().toString());
                    radioIntent.putExtra("uid", uid.getText().toString());


                    context.startActivity(radioIntent);


            }
        });


        holder.love.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextView uid = (TextView) holder.uid.findViewById(R.id.iMuid);
                ImageButton love = (ImageButton) holder.love.findViewById(R.id.iMlove);


            }
        });


    }


    // Rebuilds the playlist entries as "title/#track/#audio/#thumb/#cover"
    public void SelectAll(){
        // Clearing first keeps repeated calls from piling up duplicates; an empty data list leaves
        // array empty.
        array.clear();
        for(int i=0;i<data.size();i++){
            String title = data.get(i).getiMname();
            String audio = data.get(i).getiMaudio();
            String track = data.get(i).getiMtrack();
            String cover = data.get(i).getiMcover();
            String thumb = data.get(i).getiMthumb();



            // For title "Song", track "T1", audio "a.mp3", thumb "t.jpg" and cover "c.jpg" the
            // entry is "Song/#T1/#a.mp3/#t.jpg/#c.jpg". A null field appears as the text "null".
            String entry=""+title+"/#"+track+"/#"+audio+"/#"+thumb+"/#"+cover;

            array.add(entry);
        }



    }




    /**
     * RecyclerView binds positions 0 to size-1 from this count.
     */
    public int getItemCount() {
        return data.size();
    }



    /**
     * Sends album_id as a POST form parameter to imusic_view.php under SERVER.URL(), using a new
     * AsyncHttpClient on each call. The call returns at once, and the handlers below run when the
     * request finishes.
     */
    public void ViewCount(final String id,String album_id){

        RequestParams params = new RequestParams();
        params.put("album_id",album_id);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(SERVER.URL() + "imusic_view.php", params,

                new AsyncHttpResponseHandler(){
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {


                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {


                    }
                }



        );

    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. Its views are
     * looked up once per inflated row and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView title,audio,cover2,track,view_count,desc,view_count2;
        TextView artist_email,album_count,album_id,album_name,uid,thumb;
        FancyButton action;
        CheckBox checkBox;
        CardView cardView;
        ImageButton play,love,blove;
        TextView likecount;
        ImageView cover;


        public ViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in list_top_music_channel; if one is missing, findViewById
            // returns null and the bind step then throws NullPointerException.
            title = (TextView) itemView.findViewById(R.id.iMname);
            audio = (TextView) itemView.findViewById(R.id.iMaudio);
            cover  = (ImageView) itemView.findViewById(R.id.iMcover);
            cover2 = (TextView) itemView.findViewById(R.id.iMcover2);
            track = (TextView) itemView.findViewById(R.id.iMtrack);
            play = (ImageButton)itemView.findViewById(R.id.iMplay);
            cardView = (CardView)itemView.findViewById(R.id.imusic_card_view);
            thumb = (TextView) itemView.findViewById(R.id.iMthumb);
            love = (ImageButton)itemView.findViewById(R.id.iMlove);
            blove = (ImageButton)itemView.findViewById(R.id.iMblove);


            album_id= (TextView) itemView.findViewById(R.id.iMalbumID);
            album_name= (TextView) itemView.findViewById(R.id.iMalbumName);
            album_count= (TextView) itemView.findViewById(R.id.iMalbumCount);
            artist_email= (TextView) itemView.findViewById(R.id.iMartistEmail);
            uid= (TextView) itemView.findViewById(R.id.iMuid);
            view_count= (TextView) itemView.findViewById(R.id.iMviewcount);
            desc= (TextView) itemView.findViewById(R.id.iMdesc);
            view_count2= (TextView) itemView.findViewById(R.id.iMviewcount2);





        }
    }
}
