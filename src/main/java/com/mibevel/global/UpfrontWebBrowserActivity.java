package com.mibevel.global;

import android.content.Context;
import android.content.Intent;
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
    private static final String EXTRA_SHOW_NAV = "SHOW_NAV";

    /**
     * showNav keeps the top nav visible over the page.
     */
    public static Intent createUrlIntent(Context context, String url, boolean showNav) {
        Intent intent = new Intent(context, UpfrontWebBrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_NAV, showNav);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        UpfrontTopNav topNav = (UpfrontTopNav) getSupportFragmentManager().findFragmentById(R.id.fragmentTopNav);
        topNav.searchBtn.setVisibility(View.GONE);
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_NAV, true)) {
            topNav.getView().setVisibility(View.GONE);
        }

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected String getGAView() {
        return "web/" + getIntent().getStringExtra(EXTRA_URL);
    }
}
