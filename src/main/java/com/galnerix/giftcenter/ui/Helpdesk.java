/*
 * Shows the app's help web page inside a WebView and lets that page download files and pick files
 * from the device. onCreate sets up the view, a download listener and a chrome client. The chrome
 * client's onShowFileChooser stores the page's callback in uploadMessage and launches a picker
 * with REQUEST_SELECT_FILE. onActivityResult later hands the picked URIs back through that same
 * field and clears it. The back key walks the WebView history before it closes the screen.
 */
package com.galnerix.giftcenter.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galnerix.giftcenter.R;
import com.safedk.android.utils.Logger;

public class Helpdesk extends AppCompatActivity {

    private WebView webView;
    /**
     * Request code that onActivityResult matches to route a picker result back to uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private static final int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback mUploadMessage;
    /**
     * Callback the page is waiting on for the current file pick. It is null when no pick is
     * pending and is held from onShowFileChooser until onActivityResult.
     */
    public ValueCallback<Uri[]> uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdesk);
        webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);



        Toolbar toolbar = findViewById(R.id.toolbar);
        // Calling super here closes the screen directly, skipping the WebView history walk done by
        // the overridden onBackPressed.
        toolbar.setNavigationOnClickListener(v -> {
            super.onBackPressed();
        });

        toolbar.setTitle(getString(R.string.help1));

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());


        webView.loadUrl("https://www.giftcenter.app/help");
        // Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW for
        // it.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                // startActivity throws ActivityNotFoundException when no installed app can view
                // the URL, and the catch turns that into a toast.
                startActivityChecked(this, intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Helpdesk.this, "Cannot Open File", Toast.LENGTH_LONG).show();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            //The undocumented magic method override
            //Eclipse will swear at you if you try to put @Override here
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                startActivityForResultChecked(Helpdesk.this, Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // A still-pending callback is answered with null first, so the earlier request
                // ends as cancelled before the new one takes the field.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // The intent is built from the page's file input, for example its accept types and
                // whether several files may be chosen.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResultChecked(Helpdesk.this, intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // Returning false tells the WebView that no chooser was shown, so the callback
                    // is dropped here rather than left pending.
                    uploadMessage = null;
                    Toast.makeText(Helpdesk.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                           String capture) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResultChecked(Helpdesk.this, Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResultChecked(Helpdesk.this, Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });

    }

    @Override
    public void onBackPressed() {
        // Back steps through pages visited in the WebView and only leaves the screen once there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) return;
            // parseResult turns the result into a Uri array: a cancelled pick gives null, and an
            // OK result carrying one picked file gives a one-element array.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so the next onShowFileChooser does not answer this finished callback a
            // second time.
            uploadMessage = null;
        }
    }

    // Logs the call and starts the activity only for a non-null intent.
    public static void startActivityForResultChecked(Helpdesk activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/galnerix/giftcenter/ui/Helpdesk;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call and starts the activity only for a non-null intent.
    public static void startActivityChecked(Helpdesk activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/galnerix/giftcenter/ui/Helpdesk;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
