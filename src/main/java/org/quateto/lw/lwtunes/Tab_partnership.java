/*
 * Shows one fixed web page in a WebView with JavaScript enabled, keeping a progress bar up until
 * the page finishes loading. onCreateView inflates the layout, sets up the WebView and returns the
 * view.
 */
package org.quateto.lw.lwtunes;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.github.pedrovgs.DraggablePanel;

import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

public class Tab_partnership extends Fragment {
    static String StoredUID;
    static RecyclerView recyclerView;
    static StationAdapter adapter;
    static SlideInBottomAnimationAdapter ani;
    static Button btn_con;
     static RequestQueue requestQueue;
     static List<DSG> data;
     ProgressBar progressBar;
    public static  MediaPlayer mp;
     static RelativeLayout con_layer;
    WebView webView;
     static Boolean isPLAYING = false;
     static Boolean minimiize = false;
    Context context;
    static String audio1;
    static DraggablePanel draggablePanel;
    static ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tab_partnership, container, false);
        context = getActivity();
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progress);


        WebSettings webSettings = webView.getSettings();
        // Scripts on the page run only because this is turned on; WebView leaves JavaScript off by
        // default.
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl("https://www.giving.example/mobile-giveonline.html");
        // The client is attached in the same call on the UI thread, before the page can finish
        // loading, so onPageFinished still reaches it.
        webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // This may fire more than once, for example after redirects; hiding an already
                    // hidden bar changes nothing.
                    progressBar.setVisibility(View.GONE);

                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // Returning false keeps every link inside this WebView instead of handing it
                    // to another app.
                    return false;
                }
            }
        );

        return view;
    }

}
