/*
 * Opens a web page whose query carries the stored user id and the device advertising id. AdInfo
 * supplies the id through a callback, and only then does renderWebPage configure the WebView and
 * load the page. ChromeClient shows full-screen content from the page over the whole window, and
 * restores the saved system UI flags and orientation when that content closes. Back steps through
 * the WebView history before leaving the activity.
 */
package com.galnerix.giftcenter.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.an.deviceinfo.ads.AdInfo;
import com.galnerix.giftcenter.R;

public class WebviewActivity extends AppCompatActivity {

    private WebView mWebView;
    String GAID=null;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        // Falls back to "1" when no user id is stored.
        String struserid = pref.getString("user_id","1");
        ImageView imageView  = findViewById(R.id.cancel);
        imageView.setOnClickListener(view -> onBackPressed());
        mWebView =  findViewById(R.id.web_view);
        // The ad id arrives later, so the page is built and loaded once it is there.
        new AdInfo(this).getAndroidAdId((context, ad) -> {
            GAID=ad.getAdvertisingId();
            String url = "https://wall.make-money.top/?p=YOUR_PUBLISHER_ID&u="+struserid+"&a="+GAID;
            renderWebPage(url);
        });
    }

    /**
     * Sets the clients and settings on mWebView, then loads urlToRender. It runs from the AdInfo
     * callback, so the WebView is blank until the advertising id arrives.
     */
    protected void renderWebPage(String urlToRender)
    {

        mWebView.setWebViewClient(new WebViewClient()
        {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebChromeClient chromeClientCallback = new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {

            }
        };
        mWebView.setWebChromeClient(chromeClientCallback);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                mWebView.setVisibility(View.GONE);
            }

        });
        // JavaScript, DOM storage and database storage are turned on before loading, so scripts on
        // the page can run and keep data in the WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setWebChromeClient(new ChromeClient());
        // Load the Url
        mWebView.loadUrl(urlToRender);
    }

    /**
     * Handles full-screen views the page asks for, such as video, by laying them over the window's
     * decor view.
     */
    private class ChromeClient extends WebChromeClient
    {
        /**
         * Non-null only while a full-screen view is shown; the other three fields are saved on
         * show and restored on hide.
         */
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        private int mOriginalSystemUiVisibility;
        private int mOriginalOrientation;

        ChromeClient()
        {
        }

        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // A poster is supplied only while a full-screen view is showing; otherwise null is
            // returned.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(WebviewActivity.this.getApplicationContext().getResources(), 2130837573);
        }

        @Override
        public void onHideCustomView()
        {
            ((FrameLayout)WebviewActivity.this.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            WebviewActivity.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            WebviewActivity.this.setRequestedOrientation(this.mOriginalOrientation);
            // The WebView is told the view is hidden only after the window state is restored. The
            // callback is then cleared, so a later show starts fresh.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // A second request while a view is showing closes the current view and does not show
            // the new one.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // Saved before the flags below change them, so onHideCustomView can put them back.
            this.mOriginalSystemUiVisibility = WebviewActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = WebviewActivity.this.getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)WebviewActivity.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Hides the status and navigation bars in immersive mode and lets the view lay out
            // beneath them.
            WebviewActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the activity only when there is no earlier
        // page.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
