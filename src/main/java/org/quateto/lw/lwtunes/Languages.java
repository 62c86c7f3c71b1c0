/*
 * Shows a list of languages, each with a station count, and keeps it in a local SQLite store
 * through DataSql. When a network is available, ServerLang fetches a JSON "Stations" array and
 * writes each row with InsertLang. After each fetch, success or failure, it increments cc_lang and
 * calls GetLang, which rebuilds the RecyclerView from the stored rows. If the store is empty,
 * GetLang asks the server again while cc_lang is below 2. After that it shows the retry Snackbar.
 * All of this state is held in static fields, so every instance of the screen shares it.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quateto.lw.lwtunes.Adaptors.LanguageAdapter;
import org.quateto.lw.lwtunes.Models.VideoListModel;
import org.quateto.lw.lwtunes.SQL.DataSql;
import org.quateto.lw.lwtunes.Volley.VolleySingleton;

public class Languages extends AppCompatActivity  {

    /**
     * Each of these static fields is reassigned in onCreate, so it always refers to the most
     * recently created screen.
     */
    static RequestQueue requestQueue;
    static DataSql dataSql;
    static RecyclerView rec_lang;
    static ArrayList<VideoListModel> fullArrayList;
    static LanguageAdapter languageAdapter;
    static SlideInBottomAnimationAdapter ani_lang;
    static Snackbar snackbar;
    static ProgressBar progressBar;
    static Context context;
    static SwipeRefreshLayout swipeRefreshLayout;
    int cc_channel = 0;
    /**
     * Counts finished server attempts for GetLang's retry limit; only a swipe refresh resets it to
     * zero.
     */
    static int cc_lang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        Toolbar myToolbar = findViewById(org.lw.cetunes.R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        context = this;
        dataSql = new DataSql(context);
        rec_lang = findViewById(R.id.rec_lang);
        progressBar = findViewById(R.id.progress);

        snackbar = Snackbar
                .make(findViewById(android.R.id.content), "Something went wrong", Snackbar.LENGTH_INDEFINITE);
        // The Snackbar stays until dismissed, and its action calls ServerLang again without
        // resetting cc_lang.
        snackbar.setAction("Try again", new Reload());

        swipeRefreshLayout = findViewById(R.id.swipeContainer);

        // The user must drag 200 pixels before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (new NetworkUtil(context).getConnectivityStatus().equals("none")) {
                    Message.message(context, "No internet");
                    swipeRefreshLayout.setRefreshing(false);

                } else {
                    cc_lang = 0;
                    ServerLang();


                }
            }
        });

        // Offline, the screen starts from stored rows; GetLang will still try the server itself if
        // the store is empty.
        if (new NetworkUtil(context).getConnectivityStatus().equals("none")) {

            GetLang();
        } else {

            ServerLang();
        }


    }

    /**
     * The empty string passed to getlanguage is used as-is; the rows it returns are what the list
     * shows.
     */
    public void GetLang() {
        Cursor c = dataSql.getlanguage("");
        List<VideoListModel> languages = new ArrayList<>();
        // Example, offline and with an empty store: cc_lang 0 leads to ServerLang, which fails and
        // sets it to 1, then GetLang retries. The second failure sets it to 2, and the next
        // GetLang shows the Snackbar.
        if (c.getCount() < 1) {
            if (cc_lang < 2) {
                ServerLang();
            } else {
                snackbar.show();
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
        int rowNumber = 1;

        while (c.moveToNext()) {
            VideoListModel language = new VideoListModel();
            // Column 2 supplies the title and column 1 the number, so the query's column order
            // must match these indexes.
            language.setTitle(c.getString(2));
            language.setNumber(c.getString(1));
            // The id is the 1-based position in the cursor, not a stored key.
            language.setId(String.valueOf(rowNumber));
            languages.add(language);
            rowNumber++;

        }
        c.close();

        // A new adapter is created on every call, so the list always mirrors the store as it is
        // now.
        languageAdapter = new LanguageAdapter(context, languages);
        ani_lang = new SlideInBottomAnimationAdapter(languageAdapter);
        rec_lang.setAdapter(ani_lang);
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mStaggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        LinearLayoutManager lLayout = new LinearLayoutManager(context);
        rec_lang.setLayoutManager(lLayout);

    }

    public void ServerLang() {

        progressBar.setVisibility(View.VISIBLE);
        String URL = SERVER.URL() + "j_languages.php";

        requestQueue = VolleySingleton.getsInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("Stations");
                            // An empty array only hides the progress bar here; GetLang then
                            // decides between retrying and showing the Snackbar.
                            if (jsonArray.length() == 0) {

                                progressBar.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                // A missing "stations" or "lang" key throws JSONException, which
                                // skips the remaining rows; rows already inserted stay stored.
                                String stations = json.getString("stations");
                                String lang = json.getString("lang");

                                InsertLang(stations, lang);

                            }

                            cc_lang++;

                            GetLang();



                            swipeRefreshLayout.setRefreshing(false);


                        } catch (JSONException e) {


                            // A parse failure counts as an attempt, like a network error, so
                            // GetLang's retry limit still applies.
                            cc_lang++;

                            GetLang();
                            swipeRefreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                            snackbar.show();

                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                cc_lang++;

                // GetLang runs before the Snackbar is shown, so any stored rows are still listed
                // under the error message.
                GetLang();

                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                snackbar.show();
            }
        });

        jsonObjectRequest.setTag("jsoncontact");
        // The request times out after 30 seconds and is never retried by Volley; the backoff
        // multiplier is 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        requestQueue.add(jsonObjectRequest);


    }


    /**
     * Wraps one row as a key map for DataSql's updatetLanguage.
     */
    public void InsertLang(String stations, String lang) {

        HashMap<String, String> hashMapLang = new HashMap<>();
        hashMapLang.put("lang", lang);
        hashMapLang.put("stations", stations);
        dataSql.updatetLanguage(hashMapLang);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true consumes the settings item without further handling; the home item
            // goes back and then still reaches super.
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public class Reload implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            ServerLang();

        }
    }


}
