/*
 * Handles the intent by its integer type extra. Type 12 opens a network redirect URL in another
 * app, 11 shows an HTML snippet full-screen in a WebView, and 13 rebroadcasts a payload string
 * inside the app. The same handling runs on creation and for every onNewIntent, so a reused
 * instance acts on each new intent. A tracked URL extra is reported to the SDK core only on the
 * first creation.
 */
package com.seltetro.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProximityActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String trackUrl = getIntent().getStringExtra("com.seltetro.sdk.EXTRA_TRACKED");
        // The null savedInstanceState check keeps a recreated activity, for example after
        // rotation, from tracking the same launch twice.
        if (savedInstanceState == null && !TextUtils.isEmpty(trackUrl)) {
            SdkCore core = Seltetro.getCore();
            // Tracking is skipped when Seltetro.getCore() returns null.
            if (core != null) {
                core.track(getApplicationContext(), trackUrl);
            }
        }
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing type reads as 0, which falls to default: nothing is shown and finish is not
        // called.
        int type = intent.getIntExtra("com.seltetro.sdk.EXTRA_TYPE", 0);

        switch (type) {
            // open a redirect url
            case 12:
                String url = intent.getStringExtra("com.seltetro.sdk.EXTRA_REDIRECT");
                // isNetworkUrl accepts only http and https. A null URL or any other scheme skips
                // the launch, but the activity still finishes.
                if (URLUtil.isNetworkUrl(url)) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        String logMessage = "No activity found to open the url:" + url;
                        if (SeltetroLog.enabled) {
                            Log.d("ProximityActivity", logMessage, e);
                        }
                    }
                }
                finish();
                break;
            // show an html snippet
            case 11:
                String html = intent.getStringExtra("com.seltetro.sdk.EXTRA_SNIPPET");
                // A missing or empty snippet shows nothing, and the activity is not finished.
                if (!TextUtils.isEmpty(html)) {
                    showHtmlPage(html);
                }
                break;
            // forward the payload to the app
            case 13:
                String message = intent.getStringExtra("com.seltetro.sdk.EXTRA_PAYLOAD");
                // LocalBroadcastManager delivers only to receivers registered in this process. The
                // message is null if the extra is absent.
                Intent payloadBroadcast = new Intent(Seltetro.ACTION_PAYLOAD_RECEIVED);
                payloadBroadcast.putExtra(Seltetro.EXTRA_PAYLOAD, message);
                LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(payloadBroadcast);
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showHtmlPage(String html) {
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("seltetro://close".equalsIgnoreCase(url)) {
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Mixed-content mode and third-party cookies on a WebView are API 21 (Lollipop) calls, so
        // they are applied only on those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        setContentView(webView);
        // The null base URL makes the snippet load without an origin of its own.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

}
