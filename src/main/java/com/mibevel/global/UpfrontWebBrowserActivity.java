/*
 * Activity that shows the URL extra in an embedded WebView under the shared top bar, with search
 * hidden. When POP_OUT is set, it instead hands the URL to an ACTION_VIEW intent and closes itself
 * at once.
 */
package com.mibevel.global;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibevel.R;
import com.mibevel.core.UpfrontBaseActivity;

/**
 * Shows a web page inside the app.
 */
public class UpfrontWebBrowserActivity extends UpfrontBaseActivity {
    private static final String EXTRA_URL = "URL";
    private static final String EXTRA_POP_OUT = "POP_OUT";

    /**
     * popOut hands the page to the device's browser instead, as the creator's popout buttons ask.
     */
    public static Intent createUrlIntent(Context context, String url, boolean popOut) {
        Intent intent = new Intent(context, UpfrontWebBrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_POP_OUT, popOut);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pop-out path finishes before setContentView, so no layout is ever shown for it.
        if (getIntent().getBooleanExtra(EXTRA_POP_OUT, false)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(EXTRA_URL))));
            finish();
            return;
        }
        setContentView(R.layout.activity_web_browser);
        UpfrontTopNav topNav = (UpfrontTopNav) getSupportFragmentManager().findFragmentById(R.id.fragmentTopNav);
        topNav.searchBtn.setVisibility(View.GONE);

        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing each
        // link to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected String getGAView() {
        return "web/" + getIntent().getStringExtra(EXTRA_URL);
    }
}
