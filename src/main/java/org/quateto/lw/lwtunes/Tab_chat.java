/*
 * Shows a hosted chat page in a WebView with JavaScript on and a transparent background, so the
 * layout behind it shows through. The progress bar is hidden once a page finishes loading, links
 * open inside the WebView, and cookies are accepted, including third-party ones on API 21 and
 * later.
 */
package org.quateto.lw.lwtunes;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

public class Tab_chat extends Fragment {
    Context context;
    WebView webView;
    ProgressBar progressBar;
    RequestQueue requestQueue;
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    SlideInBottomAnimationAdapter ani,ani2;
    FloatingActionButton fab;
    ProgressBar cProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.tab_chat, container, false);
        context = getActivity();

        webView = (WebView)view.findViewById(R.id.web);
        progressBar =(ProgressBar)view.findViewById(R.id.progress);
        webView.getSettings().setJavaScriptEnabled(true);

        webView. loadUrl (  "https://chat.example/app" );
        webView.setBackgroundColor(Color.TRANSPARENT);
        // onPageFinished fires for every finished load, including later navigations, but nothing
        // here shows the bar again, so it only ever gets hidden.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false makes the WebView load each clicked link itself rather than hand
                // it to another app.
                return false;
            }

        });

        // setAcceptThirdPartyCookies exists only from API 21; older versions get just the global
        // accept switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }else{
            CookieManager.getInstance().setAcceptCookie(true);

        }

        return view;
    }




}
