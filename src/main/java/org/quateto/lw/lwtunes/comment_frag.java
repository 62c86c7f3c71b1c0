/*
 * Shows the comments for one post, identified by the static uid field, and lets the user add new
 * ones. Data fetches JSON from j_new_comment.php through the shared Volley queue and rebuilds the
 * list adapter. Comment POSTs the new text with the stored name, email and country plus a
 * timestamp; an exact "success" reply triggers Data again and clears the input. A retry button
 * reopens the load after an error, and onDestroy cancels pending list requests by their tag.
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

public class comment_frag extends Fragment {
    /**
     * Nearly all state is static, so every instance of this fragment shares these views and
     * values; creating another instance rebinds them to its own layout.
     */
    static CommentAdapter adapter;
    static ProgressBar progressBar;
    public static ProgressBar cProgress;
    public static ImageButton send;
    static Context context;
    static EditText data;
    static RecyclerView recyclerView;
    static RequestQueue requestQueue;
    /**
     * Nothing in this class assigns uid, so it must hold the post id before onCreateView runs.
     * Otherwise the URL ends in "puid=null".
     */
    static String uid, name, country, email, url, phone,puid;
    static SharedPreferences sp;
    static SlideInBottomAnimationAdapter ani;
    Timer timer = new Timer();
    static DraggableView draggableView;
    static RelativeLayout commentBox,con_layer;
    static Button btn_con;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.comment_frag, container, false);
        context = getActivity();
        recyclerView = (RecyclerView) layout.findViewById(R.id.comment_rec);
        data = (EditText) layout.findViewById(R.id.data);
        send = (ImageButton) layout.findViewById(R.id.send);
        sp = context.getSharedPreferences("LWG", Context.MODE_PRIVATE);
        name = sp.getString("name", "");
        email = sp.getString("email", "");
        country = sp.getString("country", "");
        phone = sp.getString("phone", "");
        progressBar = (ProgressBar) layout.findViewById(R.id.progress);
        btn_con = (Button) layout.findViewById(R.id.btn_cont);
        con_layer = (RelativeLayout) layout.findViewById(R.id.con_layer);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty box is rejected; spaces-only text is posted.
                if (data.getText().toString().equals("")){
                    Message.message(getActivity(),"Please enter your comment");
                }else{
                    Comment(data.getText().toString(),uid);
                }
            }
        });
        Data(SERVER.URL()+"j_new_comment.php?puid="+uid);
        // The retry button hides the error layer first, so a second failure can show it again.
        btn_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                con_layer.setVisibility(View.GONE);
                Data(SERVER.URL()+"j_new_comment.php?puid="+uid);
            }
        });
        return layout;
    }
    /**
     * The uid parameter shadows the static field, and the reload after success uses this
     * parameter.
     */
    public void Comment(String item,String uid){
        DateTime date = new DateTime();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTimeZone zone = DateTimeZone.forID("Africa/Lagos");
        // The timestamp is wall-clock time in the Africa/Lagos zone (UTC+1), regardless of the
        // device zone. For example, 13:05:09 UTC becomes "2024-01-01 14:05:09" for that day.
        String timestamp = date.withZone(zone).toString(formatter);
        RequestParams reqParams = new RequestParams();
        reqParams.put("name", name);
        reqParams.put("country", country);
        reqParams.put("comment", item);
        reqParams.put("email", email);
        reqParams.put("puid",uid);
        reqParams.put("date",timestamp);
        AsyncHttpClient asyncClient = new AsyncHttpClient();
        asyncClient.post(getActivity(), SERVER.URL()+"new_comment_con.php", reqParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String output = new String(responseBody);
                // The comparison is exact, so any extra whitespace counts as an error; the list is
                // only refreshed on an exact match.
                if (output.equals("success")) {
                    Data(SERVER.URL()+"j_new_comment.php?puid="+uid);
                    Reset();

                } else {
                    Message.message(getActivity(), "Error , Try again later");
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                Message.message(getActivity(), "Error connecting");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The local List named data shadows the static EditText data throughout this method, so
     * data.add refers to the list.
     */
    public void Data(String url){
        progressBar.setVisibility(View.VISIBLE);
        List<CommentModel> data = new ArrayList<>();
        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Installing an adapter over the still-empty list first clears any previously
                // shown comments as soon as a reply arrives.
                adapter = new CommentAdapter(context, data);
                ani = new SlideInBottomAnimationAdapter(adapter);
                recyclerView.setAdapter(ani);
                JSONArray jsonArray;
                try {
                    // A missing "Comment" array, or a missing key in any item, throws into the
                    // catch and shows the error layer. If item 3 lacks "email", items 0 to 2 stay
                    // listed because the adapter was already rebuilt after each one.
                    jsonArray = response.getJSONArray("Comment");
                    if (jsonArray.length() == 0) {
                        progressBar.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CommentModel model = new CommentModel();
                        model.setName(jsonObject.getString("name"));
                        model.setComment(jsonObject.getString("comment"));
                        model.setDate(jsonObject.getString("date"));
                        model.setUid(jsonObject.getString("uid"));
                        model.setEmail(jsonObject.getString("email"));
                        model.setCountry(jsonObject.getString("country"));
                        data.add(model);
                        // A fresh adapter and animation wrapper are built after every item, so n
                        // comments produce n+1 adapters, and the final one holds all n.
                        adapter = new CommentAdapter(context, data);
                        ani = new SlideInBottomAnimationAdapter(adapter);
                        recyclerView.setAdapter(ani);
                    }
                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    con_layer.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                con_layer.setVisibility(View.VISIBLE);
            }
        });

        //Now tag filter for all our json requests
        jsonObjectRequest.setTag("jsoncontact");
        // retry json request
        int MY_SOCKET_TIMEOUT_MS = 30000;
        // Each attempt gets 30000 ms, and the retry count of 0 means a timeout goes straight to
        // the error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding JSON request to request queue.
        requestQueue.add(jsonObjectRequest);
        // This runs right after enqueueing, so the layout manager is set before Volley delivers
        // the response on the main thread; a new one is created on every call.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }
    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * This clears the comment input box, not the list.
     */
    public void Reset(){
        data.setText("");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag also stops any other request on the shared queue tagged "jsoncontact".
        requestQueue.cancelAll("jsoncontact");
        timer.cancel();
    }
}
