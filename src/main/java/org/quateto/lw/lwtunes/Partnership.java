/*
 * Shows one fixed web page on a screen with a toolbar, a progress bar that goes away once loading
 * finishes, and menu items that step the page's history back and forward. onCreate sets up the
 * toolbar and reads the stored name, email and country from the "LWG" preferences into fields. It
 * then enables JavaScript, starts the load and installs a WebViewClient that keeps followed links
 * inside the WebView. The Up arrow leaves the screen the way the Back key does.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class Partnership extends AppCompatActivity {

    String title, ncountry, nname, nemail;
    ProgressBar progressBar;
    Intent intent;
    WebView webView;
    Context context;
    SharedPreferences sp;
    String uid, link;
    RequestQueue requestQueue;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnership);

        // This id is resolved through org.lw.cetunes.R, while the layout, web view and progress
        // bar ids come from this package's R.
        Toolbar toolbar = findViewById(org.lw.cetunes.R.id.toolbar);
        setSupportActionBar(toolbar);


        // These calls must follow setSupportActionBar, which is what gives getSupportActionBar the
        // toolbar's bar to return.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context=this;
        webView = findViewById(R.id.web);
        progressBar = findViewById(R.id.progress);
        // Each of the three values falls back to "" when its key has never
        // been stored.
        sp =getSharedPreferences("LWG", Context.MODE_PRIVATE);
        nname = sp.getString("name", "");
        nemail = sp.getString("email", "");
        ncountry = sp.getString("country", "");

        link = "https://partnership.example/partnershipmobile";
        // Settings are applied before loadUrl, so the first page already runs with JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient(){
            // Runs for each finished page, including later navigations, and hiding a bar that is
            // already GONE changes nothing.
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            // Returning false lets this WebView load the link itself instead of handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // setAcceptThirdPartyCookies exists from Lollipop (API 21) and applies to this WebView
        // only; older releases get just the app-wide cookie switch.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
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

       // Up consumes the event, while back and forward move through the WebView's history and then
       // fall through to super.
       if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else if(id == R.id.back){

            webView.goBack();
        }
        else if(id == R.id.forward){

            webView.goForward();
        }
        return super.onOptionsItemSelected(item);
    }
}
