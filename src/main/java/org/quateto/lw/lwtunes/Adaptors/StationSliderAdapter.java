/*
 * Supplies ViewPager pages from a list of VideoListModel, each page showing the item's title and
 * its image, which Glide loads with a loading placeholder. instantiateItem inflates a page, adds
 * it to the pager and returns the page view itself as the key object. isViewFromObject and
 * destroyItem then treat that key as the page's root RelativeLayout.
 */
package org.quateto.lw.lwtunes.Adaptors;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.R;

public class StationSliderAdapter extends PagerAdapter {
    ArrayList<VideoListModel> _arrayList;
    Context context;
    SharedPreferences sp;
    LayoutInflater vi,li;
    /**
     * instantiateItem overwrites view and title on every call, so they only refer to the most
     * recently built page.
     */
    View view;
    static TextView url;
    TextView commentcount,likecount,sharecount,id,uid,date,views,comments,event,live,gallery,imagelink,status,action_title,title,description,privacy,pass,link,datetogo,eventdate,puid,divider,divider2;
    int Resources;

    private Activity _activity;

    public StationSliderAdapter(Context context, ArrayList<VideoListModel> arrayList) {
        this.context = context;
        this._arrayList = arrayList;
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = li.inflate(R.layout.list_station_slider, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);

        title = (TextView) view.findViewById(R.id.title);
        title.setText(_arrayList.get (position).getTitle());

        Glide.with(imageView.getContext()).load(_arrayList.get (position).getImage()).apply(new RequestOptions()
                .placeholder(R.drawable.loading))
                .into(imageView);

        ((ViewPager) container).addView(view, 0);

        return view;
    }

    @Override
    public int getCount() {
        return _arrayList.size ();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity. The cast throws ClassCastException if the layout's root is not a
        // RelativeLayout.
        return view == ((RelativeLayout) object);
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

}
