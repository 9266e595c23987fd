/*
 * Displays one document in a web view, from either a local file or a download. onCreate reads the
 * launch extras and sets the title. It then either loads the stored path at once or calls
 * loadExport. loadExport fetches the export on a background thread, unzips it into the cache
 * directory and passes the page path back to the main thread through a handler. A failure at any
 * step replaces the web view with the error layout. The nested socket factory plays no part in
 * this flow.
 */
package com.zoho.docs.apps.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.zoho.docs.R;
import com.zoho.docs.apps.android.utils.APIUtil;
import com.zoho.docs.apps.android.utils.DownloadUtil;
import com.zoho.docs.apps.android.utils.TlsV12SocketFactory;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Shows a document that no other viewer takes (text, writer documents without the writer app,
 * other office files) in the "showdocuments" WebView: the offline copy when "should_load_local"
 * is set and the "path" file exists, else the document's HTML export fetched with the user's token.
 */
public class ShowDocumentsActivity extends PropertyActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.showdocuments, mainContent);
        // Missing extras become an empty bundle, so the lookups below return null or false instead
        // of failing.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(bundle.getString("dn"));
        }
        webView = findViewById(R.id.showdocument_webview);
        webView.setVisibility(View.VISIBLE);
        String path = bundle.getString("path");
        // The local copy is used only when all three conditions hold. If the flag is set but the
        // file is gone, the export is fetched instead.
        if (bundle.getBoolean("should_load_local") && path != null && new File(path).exists()) {
            webView.loadUrl(android.net.Uri.fromFile(new File(path)).toString());
        } else {
            loadExport(APIUtil.INSTANCE.getOfflineUrl(getIntent(), 1));
        }
    }

    /** The HTML export comes as a zip holding the page (as the offline copies read it): unzipped into the cache, then shown. */
    private void loadExport(final String url) {
        // Bound to the main looper so the posted result runs on the UI thread, where the web view
        // may be touched.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The document id gives each document its own cache file. The unzip target is the same
        // path without ".zip", e.g. export-42.zip unzips into export-42.
        final File zip = new File(getCacheDir(), "export-" + getIntent().getStringExtra("did") + ".zip");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String html = null;
                String error = null;
                try {
                    DownloadUtil.writeToStream(ZDocsUtil.INSTANCE.getResponse(url, APIUtil.INSTANCE.getOAuthToken()),
                            new FileOutputStream(zip), true);
                    // The returned value is loaded as the page's file path. A null result goes to
                    // the error branch, just like an exception.
                    html = DownloadUtil.INSTANCE.unZipDocument(zip, zip.getPath().replace(".zip", ""));
                } catch (Exception e) {
                    // Network and unzip errors alike are captured here. Their message may be null,
                    // which showError replaces with a generic text.
                    error = e.getMessage();
                }
                // Copied into final locals because the posted runnable can only capture
                // effectively final values.
                final String page = html;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the download ran. Returning early
                        // avoids updating views of a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        if (page != null) {
                            webView.loadUrl(android.net.Uri.fromFile(new File(page)).toString());
                        } else {
                            showError(message);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void closeRightDrawer(Fragment fragment) {
        onPropertyMenuClose(fragment);
    }

    private void showError(String message) {
        // Hides the web view and shows the connection error layout. The no-network layout is kept
        // hidden so only one message appears.
        webView.setVisibility(View.GONE);
        LinearLayout connectionErrorLayout = findViewById(R.id.connection_error_layout);
        connectionErrorLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.no_network_layout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.connection_error)).setText(message == null ? getString(R.string.error_in_loading) : message);
    }

    /**
     * The TLS 1.2 socket factory (utils.TlsV12SocketFactory) over the default TLS context, for the
     * web views that load pages through their own connections.
     */
    public static class TLSSocketFactory extends TlsV12SocketFactory {

        public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
            super(defaultFactory());
        }

        /**
         * Null key managers, trust managers and random source make the context use the platform
         * defaults. TLSSocketFactory then wraps that default factory.
         */
        private static SSLSocketFactory defaultFactory() throws KeyManagementException, NoSuchAlgorithmException {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context.getSocketFactory();
        }
    }
}
