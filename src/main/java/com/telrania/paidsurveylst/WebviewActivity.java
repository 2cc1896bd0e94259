/*
 * Shows one web page in a WebView, taking its address and title from the LINK_URL and TITLES
 * intent extras. loadingsWebView checks connectivity, turns on the swipe spinner, enables
 * JavaScript and zoom, then loads the page. The page-finished callback stores the final address in
 * moduleURl, so a swipe refresh reloads the last page shown. Back steps through the page history
 * and, at its start, sets RESULT_OK before finishing, which the caller counts toward its
 * interstitial.
 */
package com.telrania.paidsurveylst;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebviewActivity extends Activity
        implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "WebviewActivity";
    String sTitle = "", sUrl = "";
    public String moduleURl;
    private WebView webview;
    private SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        // Both extras are required: getStringExtra returns null for a missing key, and calling
        // toString on that throws.
        sUrl = getIntent().getStringExtra("LINK_URL").toString();
        sTitle = getIntent().getStringExtra("TITLES").toString();
        webview = findViewById(R.id.webViewdetail);
        swipe = findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        loadingsWebView(sUrl);

    }

    protected void loadingsWebView(String link) {
        moduleURl = link;
        // When offline nothing loads and the spinner is left as it was; isOnline has already shown
        // the toast.
        if (!isOnline(this)) {
            return;
        }
        swipe.setRefreshing(true);
        webview = findViewById(R.id.webViewdetail);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);


        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(false);
        webview.loadUrl(link);

        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, final String url) {
                super.onPageFinished(webView, url);
                Log.d(TAG, "onPageFinished: " + url);
                // Redirects and followed links change the address, so a refresh reloads the last
                // finished page rather than the first link.
                moduleURl = url;
                Handler handler = new Handler();
                // Start the first video on the page after a delay, then stop the refresh indicator
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webview.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");
                        swipe.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            // Finishing with RESULT_OK lets MainActivity's onActivityResult count this return
            // toward its interstitial.
            closeThisActivity();
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        if (isOnline(this)) {
            swipe.setRefreshing(true);
            // loadingsWebView checks connectivity again and applies the settings again before
            // reloading moduleURl.
            loadingsWebView(moduleURl);
        } else {
            swipe.setRefreshing(false);
        }
    }

    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still connecting as online.
        boolean connected = netInfo != null && netInfo.isConnectedOrConnecting();
        if (!connected) {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_LONG).show();
        }
        return connected;
    }

    public void closeThisActivity() {
        // Prepare data intent
        Intent data = new Intent();
// Activity finished ok
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webview.destroy();
    }
}
