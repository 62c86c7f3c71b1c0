/*
 * Shows the comment thread for the program whose id is in the static `uid` field, and lets the
 * signed-in user post to it. `onCreateView` binds the widgets and profile values and calls `Data`,
 * which loads comments with Volley from the programs comment endpoint. `Comment` posts through
 * `AsyncHttpClient`, and on success shows a notice, reloads the list and clears the input. Every
 * field is static, so all instances share the state set by the latest `onCreateView`. `onDestroy`
 * cancels pending list requests and the fragment's timer.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.pedrovgs.DraggableView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Models.CommentModel;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class comment_frag_program extends Fragment {
    /**
     * Being static, these are shared by all instances, and each `onCreateView` overwrites them.
     */
    static RequestQueue requestQueue;
    static RecyclerView recyclerView;
    static EditText data;
    static Context context;
    static CommentAdapter adapter;
    static SlideInBottomAnimationAdapter ani;
    static ProgressBar progressBar;
    static SharedPreferences sp;
    static String name, email, phone, country;
    public static ProgressBar cProgress;
    public static ImageButton send;
    static RelativeLayout commentBox;
    static String uid;
    static String epid;
    static String puid;
    static Button btn_con;
    static String url;
    static DraggableView draggableView;
    static RelativeLayout con_layer;
    static TextView episode;
    Timer timer = new Timer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_frag_program, container, false);

        // Stored for the callbacks that build adapters and show messages later.
        context = getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.comment_rec);
        data = (EditText) view.findViewById(R.id.data);
        send = (ImageButton) view.findViewById(R.id.send);

        // Profile values are read once per view, and a missing key becomes an empty string that is
        // still posted.
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        name = sp.getString("name","");
        email = sp.getString("email","");
        country = sp.getString("country","");
        phone = sp.getString("phone","");
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        btn_con = (Button) view.findViewById(R.id.btn_cont);

        con_layer = (RelativeLayout) view.findViewById(R.id.con_layer);
        // Looked up and kept in the static `episode` field along with the other views.
        episode = (TextView) view.findViewById(R.id.episode);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty box is rejected, so whitespace-only text is posted.
                if(data.getText().toString().equals("")){
                    Message.message(getActivity(),"Please enter your comment");
                }else{
                    Comment(data.getText().toString(), uid);
                }
            }
        });

        // Initial load keyed by the current static `uid`, and the retry button repeats exactly
        // this URL.
        Data(SERVER.URL() + "j_programs_comment.php?puid="+uid);

        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay before retrying, and `Data` shows it again on any failure.
                con_layer.setVisibility(View.GONE);
                Data(SERVER.URL() + "j_programs_comment.php?puid="+uid);
            }
        });

        return view;
    }


    /**
     * Shows the spinner at once, and the error paths hide it, while on success `Data` shows it
     * again and its callbacks hide it.
     */
    public void Comment(String data, final String uid) {
        progressBar.setVisibility(View.VISIBLE);

        DateTime dateTime = new DateTime();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        // Builds a year-first, 24-hour timestamp down to seconds in the Africa/Lagos zone, so the
        // result does not depend on the device's zone.
        String dateNTime = dateTime.withZone(DateTimeZone.forID("Africa/Lagos")).toString(fmt);


        RequestParams param = new RequestParams();
        param.put("name",name);
        param.put("country",country);
        param.put("comment",data);
        param.put("email",email);
        param.put("puid",uid);
        param.put("date",dateNTime);

        AsyncHttpClient client = new AsyncHttpClient();

        // The final `uid` parameter is captured for the reload URL in the success handler.
        client.post(getActivity(),SERVER.URL() + "programs_comment_con.php",param,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String body = new String(response);
                // The body must match "success" exactly, so any other response text counts as a
                // rejection.
                if(body.equals("success")){

                  Message.message(context,"Reloading comments");
                    // The full list is fetched again to include the new comment, and then the
                    // input is cleared.
                    Data(SERVER.URL() + "j_programs_comment.php?puid="+uid);
                    Reset();
                }else{
                    Message.message(getActivity(),"Error , Try again later");
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

                // On network failure or a non-2xx status, the typed comment is kept so the user
                // can resend it.
                Message.message(getActivity(),"Error connecting");
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Loads comments from `URL` into the list, and shows `con_layer` with its retry button when
     * the request or parsing fails.
     */
    public void Data(String URL) {
        progressBar.setVisibility(View.VISIBLE);
        final String tag_json_obj = "jsoncontact";
        // A fresh list each call means a reload replaces the comments shown before.
        List<CommentModel> data = new ArrayList<>();

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                URL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Attaching an empty adapter first clears the old comments even if parsing
                        // then fails.
                        adapter = new CommentAdapter(context,data);
                        ani = new SlideInBottomAnimationAdapter(adapter);

                        recyclerView.setAdapter(ani);
                        try {
                            JSONArray comment = response.getJSONArray("Comment");
                            // The spinner is hidden whether or not the array is empty; with zero
                            // items the empty adapter stays.
                            if(comment.length()== 0){
                                progressBar.setVisibility(View.GONE);

                            }
                            progressBar.setVisibility(View.GONE);
                            // For 2 comments the adapter is rebuilt twice over the same growing
                            // list, and the second one shows both.
                            for(int i=0; i<comment.length();i++){
                                JSONObject comment_obj = comment.getJSONObject(i);
                                CommentModel commentModel = new CommentModel();
                                // A missing key throws `JSONException`, leaving earlier items on
                                // screen and showing the retry overlay.
                                commentModel.setName(comment_obj.getString("name"));
                                commentModel.setComment(comment_obj.getString("comment"));
                                commentModel.setDate(comment_obj.getString("date"));
                                commentModel.setUid(comment_obj.getString("uid"));
                                commentModel.setEmail(comment_obj.getString("email"));
                                commentModel.setCountry(comment_obj.getString("country"));
                                data.add(commentModel);
                                adapter = new CommentAdapter(context,data);
                                ani = new SlideInBottomAnimationAdapter(adapter);

                                recyclerView.setAdapter(ani);
                            }
                        } catch (JSONException e) {
                            // Also handles a response that has no "Comment" array.
                            progressBar.setVisibility(View.GONE);
                            con_layer.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        con_layer.setVisibility(View.VISIBLE);
                    }
                }

        );


        // The shared tag lets `onDestroy` cancel this request by name.
        jsonObjectRequest.setTag(tag_json_obj);

        // 30 seconds with zero retries gives exactly one attempt, so the 1.0 multiplier never
        // applies.
        int  socketTimeout = 30000;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                socketTimeout,
                0,
                1.0F);
        jsonObjectRequest.setRetryPolicy(retryPolicy);

        requestQueue.add(jsonObjectRequest);
        // Safe to set after enqueuing, since Volley runs the listener later on the main thread.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }




    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears the input after the server confirms the post.
     */
    public void Reset(){
        data.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any queued request tagged "jsoncontact", then stops the fragment's timer thread.
        requestQueue.cancelAll("jsoncontact");
        timer.cancel();
    }


}
