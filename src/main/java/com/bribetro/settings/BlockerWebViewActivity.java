/*
 * Shows a full-screen WebView for the URL passed in the "web_view_url" extra, and can set login
 * cookies first. onCreate sets the cookies, builds the toolbar title, configures the WebView and
 * loads the page. The inner WebClient keeps every navigation inside the view and shows or hides
 * the base activity's loading indicator. PullBlockerHelper opens this screen with only the URL
 * extra, so on that path no cookies are set and the title falls back to the app name.
 */
package com.bribetro.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;

public class BlockerWebViewActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewblocker);
        Intent intent = this.getIntent();
        CookieManager cookieManager = CookieManager.getInstance ();
        // Cookies are written only when the caller sets "HasLoggedIn" to true. The access and
        // refresh tokens from LoginPrefernce go in as two separate cookies scoped to the same URL
        // that is loaded below, so they are in place before the first request.
        if(intent != null) {
            boolean allowCookies = intent.getBooleanExtra("HasLoggedIn",false);
            if(allowCookies) {
                String cookieUrl = intent.getStringExtra("web_view_url");
                cookieManager.setCookie(cookieUrl, "accesstoken=" + LoginPrefernce.getAuthToken(this));
                cookieManager.setCookie(cookieUrl, "refreshtoken=" + LoginPrefernce.getRefreshToken(this));
                cookieManager.setAcceptCookie(true);
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.parent_coordinator_layout);
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("web_view_url");
        String title = bundle.getString("WEBVIEW_TITLE");
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // An absent or empty WEBVIEW_TITLE extra falls back to the app name.
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        } else {
            setActionBarTitle(getString(R.string.app_name));
        }
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.back);

        WebView webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(new WebClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // On API 21 and later, third-party cookies are allowed for this WebView; older versions
        // enable the app cache instead.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview,true);
        } else {
            webSettings.setAppCacheEnabled(true);
        }
        webview.loadUrl(url);


    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    private class WebClient extends WebViewClient {



        @Override
        public void onPageFinished(final WebView view, final String url) {
            hideLoadingIndicator();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // The loading indicator is shown at each page start, and onPageFinished hides it
            // again.
            showLoadingIndicator("");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                view.loadUrl(url);
                return true;
        }
    }
}
