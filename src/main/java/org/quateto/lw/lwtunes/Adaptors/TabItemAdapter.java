/*
 * Shows a row of tab labels copied from a list of TextViews and keeps one of them highlighted.
 * Every bound label is collected in array. A click resets every collected label to the inactive
 * look, highlights the clicked one at once and, about 100 ms later, reports the position to
 * selectedItem. On rebind the highlight comes from activePosition, which only Activate changes, so
 * a clicked highlight lasts only until its row is rebound.
 */
package org.quateto.lw.lwtunes.Adaptors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.quateto.lw.lwtunes.R;
import org.quateto.lw.lwtunes.SelectedItem;
import org.quateto.lw.lwtunes.Stations;

public class TabItemAdapter extends RecyclerView.Adapter<TabItemAdapter.ViewHolder> {

    private static CheckBox lastchecked = null;
    private static int lastcheckedpos = 0;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Only the text of each TextView is read; these views are never placed in a layout here.
     */
    List<TextView> data = Collections.emptyList();
    RequestQueue requestQueue = null;
    /**
     * Keeps the last holder created; onBindViewHolder hides this field with its own parameter.
     */
    ViewHolder holder=null;
    AlertDialog alertDialog, detilDialog;
    int activePosition =0;
    /**
     * The constructor sets this to a new Stations, so clicks report to that instance unless a
     * caller replaces this public field.
     */
    public SelectedItem selectedItem;
    ArrayList<TextView> array;
    ProgressDialog progressDialog;

    public TabItemAdapter(Context context, List<TextView> data) {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
        lastchecked = null;
        lastcheckedpos = 0;
        selectedItem = new Stations();
        array = new ArrayList<>();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.list_tabitem, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        TextView current = data.get(position);
        holder.item.setText(current.getText().toString());


        // Every bind appends, so a recycled view can appear more than once and views that scrolled
        // away stay in the list. The reset loop just restyles duplicates again.
        array.add(holder.item);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for(TextView page : array) {
                page.setBackgroundResource(R.drawable.tabitem);
                page.setTextColor(Color.parseColor("#666666"));
            }

             // onTick does nothing. onFinish runs on the main thread about 100 ms after the click,
             // by which time the colours below are already set.
             new CountDownTimer(100,100) {
                 public void onTick(long millisUntilFinished) {

                 }
                 public void onFinish() {
                     selectedItem.ItemPosition(position);
                 }
             }.start();

                holder.item.setBackgroundResource(R.drawable.tabitemactive);
                holder.item.setTextColor(Color.parseColor("#ffffff"));
            }
        });


                    // activePosition decides the highlight only when a row is bound.
                    if(activePosition==position){
                        holder.item.setBackgroundResource(R.drawable.tabitemactive);
                        holder.item.setTextColor(Color.parseColor("#ffffff"));
                    }else {
                        holder.item.setBackgroundResource(R.drawable.tabitem);
                        holder.item.setTextColor(Color.parseColor("#666666"));
                    }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Rows already on screen keep their look until they are rebound, so callers must trigger a
     * rebind for the change to appear.
     */
    public void Activate(int pos) {
    this.activePosition = pos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView item;
        CardView cardView;
        ImageView image;
        ImageButton play;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);

        }
    }



}
