/*
 * Displays the page named by the "link" intent extra inside a WebView, titled by the "title"
 * extra. It also fires one untracked GET that records a view of item "uid", together with the
 * user's name, email and country from the "LWG" preferences. JavaScript, popup windows and DOM
 * storage are enabled so that script-driven pages work. The progress bar is hidden once a page
 * finishes loading. The back and forward menu items step through the WebView's own history.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class Web extends AppCompatActivity {
    WebView webView;
    String title,link;
    Intent intent;
    RequestQueue requestQueue;
    ProgressBar progressBar;
    SharedPreferences sp;
    String nname,nemail,ncountry,uid;
    Context context;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        intent = getIntent();
        // Any extra that is absent comes back as null; a null uid ends up as the text "null" in
        // the view request URL.
        uid = intent.getStringExtra("uid");
        title = intent.getStringExtra("title");
        link = intent.getStringExtra("link");
        Toolbar toolbar = (Toolbar) findViewById(org.lw.cetunes.R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        webView = (WebView) findViewById(R.id.web);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        sp = getSharedPreferences("LWG",Context.MODE_PRIVATE);
        nname = sp.getString("name","");
        nemail = sp.getString("email","");
        ncountry = sp.getString("country","");

        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setDomStorageEnabled(true);
        webView.loadUrl(link);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // This runs on every onCreate, so an activity recreated (for example on rotation) reports
        // the view again.
        Views(uid,nname,nemail,ncountry);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets every link load inside this WebView rather than being
                // handed to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This fires for each page finished, including later navigations, but nothing here
                // shows the bar again, so it only covers the first load.
                progressBar.setVisibility(View.GONE);
            }
        });
        // From Lollipop on, third-party cookies are enabled for this WebView specifically. Older
        // releases only get the global accept-cookies switch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }else{
            CookieManager.getInstance().setAcceptCookie(true);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==android.R.id.home){
            onBackPressed();
            return true;
        }else if (id==R.id.back){
            webView.goBack();
        }else if (id==R.id.forward){
            webView.goForward();
        }
        return super.onOptionsItemSelected(item);
    }
    public void Views(String uid,String name,String email,String country){
        // The uid is sent twice, once in the URL query as "uid" and once as the "puid" parameter.
        String url = SERVER.URL()+"news_view_con.php?uid="+uid;
        RequestParams params = new RequestParams();
        params.put("puid",uid);
        params.put("name",name);
        params.put("email",email);
        params.put("country",country);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {
            // Both callbacks are empty, so the outcome is ignored and a failed view report is
            // never shown to the user.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            }
        });
    }
}
