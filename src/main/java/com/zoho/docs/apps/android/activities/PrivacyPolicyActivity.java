/*
 * Displays one of two web pages in a WebView, chosen by the integer "policy_type" extra: 1 picks
 * the terms page, and 2 picks a privacy page whose address depends on the signed-in account's
 * location. onCreate only wires up the views and registers a connectivity receiver. The page is
 * loaded later, from networkChangeReceiver, the first time a broadcast reports a connected
 * network, and isWebViewShown stops later broadcasts from loading it again. While the page loads,
 * the progress bar stays up; the chrome client at 100 percent, or a client's onPageFinished, swaps
 * it for the WebView, and a load error shows the no-network layout. Below KitKat, AccountsWVClient
 * fetches each request itself through HttpsURLConnection, using a socket factory from
 * ShowDocumentsActivity, and copies Set-Cookie headers into the CookieManager.
 */
package com.zoho.docs.apps.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.docs.R;
import com.zoho.docs.apps.android.models.ThemeDetail;
import com.zoho.docs.apps.android.utils.ZDocsUtil;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Shows the terms of service or privacy policy page.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    /**
     * Bound in onCreate and titled from the "policy_title" extra when that extra is present.
     */
    private Toolbar toolbar;
    //WebView component to show request.
    private WebView mWebView;
    //WebSettings is Interface to manage state of WebView.
    private WebSettings webSettings;
    //Item type decides which webview to load, if itemType is 1 then show terms of service page. If 2, shows privacy policy page.
    private int itemType;
    //ProgressBar to indicate till loading of webpage is completed.
    private ProgressBar mProgressBar;
    //Layout is shown when internet is not available.
    private LinearLayout noNetworkLayout;
    /**
     * isWebViewShown turns true once a load has been started and then stays true for the
     * activity's life. isReceiverRegistered pairs registerBroadCastReceiver with onDestroy, so the
     * receiver is registered at most once and unregistered at most once.
     */
    private boolean isWebViewShown=false,isReceiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PrivacyPolicyActivity-----");
        // The theme helper runs before super.onCreate and setContentView, so it comes ahead of any
        // view inflation.
        ThemeDetail.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoho_privacy_policy);
        Intent intent=getIntent();
        String title=intent.getStringExtra("policy_title");
        // A missing extra gives -1, which matches neither case in getWebViewUrl, so the URL stays
        // null.
        itemType=intent.getIntExtra("policy_type",-1);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null && title != null) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mWebView = findViewById(R.id.privacy_policy_wv);
        mProgressBar=findViewById(R.id.privacy_policy_progress);
        noNetworkLayout=this.findViewById(R.id.no_network_layout);
        // No page is loaded here; loading waits until networkChangeReceiver sees a connected
        // network.
        registerBroadCastReceiver();
    }

    /**
     * Enables cookies, JavaScript, file access and app cache on the given WebView.
     */
    private void initializeWebView(WebView loginWebView) {
        CookieManager cookieManager= CookieManager.getInstance();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            //Calling setAcceptThirdPartyCookies if SDK version is >=21
            cookieManager.setAcceptThirdPartyCookies(loginWebView,true);
        }else {
            cookieManager.setAcceptCookie(true);
        }
        WebSettings loginSettings = loginWebView.getSettings();
        //Enabling java script code.
        loginSettings.setJavaScriptEnabled(true);
        loginSettings.setAllowFileAccess(true);

        //Setting appCache
        loginSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        loginSettings.setAppCacheEnabled(true);
        //Setting cache to default.
        loginSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Hides the no network layout, sets up the WebView clients and loads the page for itemType.
     */
    public void loadWebView() {
        // Hides the no-network layout in case an earlier broadcast without a connection made it
        // visible.
        noNetworkLayout.setVisibility(View.GONE);
        String Url=getWebViewUrl();
        webSettings = mWebView.getSettings();
        // The chrome client reports progress, and reaching 100 calls showWebView, as does a
        // client's onPageFinished. Whichever fires first reveals the page, and the second call
        // changes nothing.
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        mWebView.setWebViewClient(new LoginWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        mWebView.requestFocus(View.FOCUS_DOWN);
        // Only one client survives, because each setWebViewClient replaces the one set above.
        // Below KitKat, AccountsWVClient handles the load; otherwise LoginWebViewClient does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.setWebViewClient(new AccountsWVClient());
        }else{
            mWebView.setWebViewClient(new LoginWebViewClient());
        }
        mWebView.loadUrl(Url);
    }

    /**
     * Swaps the progress bar for the WebView; calling it again once the page is showing leaves the
     * same state.
     */
    public void showWebView() {
        mProgressBar.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns Url of terms of service and privacy policy based on location and itemType.
     */
    private String getWebViewUrl(){
        // Stays null for any itemType other than 1 or 2.
        String url=null;
        switch (itemType){
            case 1:
                url="https://www.zoho.com/terms.html";
                break;
            case 2:
                // Each step of the current user, getDCLData and getLocation chain is null-checked,
                // and a null anywhere falls back to the default privacy page. For example,
                // location "EU" matches case-insensitively and selects the eu page, while "us" or
                // no signed-in user gives the default page.
                if (IAMOAuth2SDK.getInstance(this).getCurrentUser() != null && IAMOAuth2SDK.getInstance(this).getCurrentUser().getDCLData() != null &&
                        IAMOAuth2SDK.getInstance(this).getCurrentUser().getDCLData().getLocation() != null) {
                    String location=IAMOAuth2SDK.getInstance(this).getCurrentUser().getDCLData().getLocation();
                    ZDocsUtil.INSTANCE.printLog(1,"","----Check PrivacyPolicyActivity getWebViewUrl location:"+location);
                    if (location != null) {
                        if (location.equalsIgnoreCase("cn")) {
                            url = "https://www.zoho.com.cn/privacy.html";
                        } else if (location.equalsIgnoreCase("eu")) {
                            url = "https://www.zoho.eu/privacy.html";
                        } else {
                            url="https://www.zoho.com/privacy.html";
                        }
                    } else {
                        url="https://www.zoho.com/privacy.html";
                    }
                }else{
                    url="https://www.zoho.com/privacy.html";
                }
                break;
        }
        return url;
    }

    /**
     * Listener for toolbar items if user clicks back button in toolbar, SettingsActivity wil be shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // NEW_TASK with CLEAR_TOP returns to an existing SettingsActivity by clearing the
            // activities above it, or starts a new one. finish then removes this screen, so back
            // does not come here again.
            case android.R.id.home:
                Intent intent=new Intent(this,SettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registering broadcast reciever for tracking the network change.
     */
    private void registerBroadCastReceiver(){
        // The flag keeps the same receiver from being registered twice.
        if(!isReceiverRegistered){
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            isReceiverRegistered=true;
        }
    }

    /**
     * Broadcast reciever for tracking the network change. Here WebView will be loaded when connectivity is there
     * and no network layout will be shown when connectivity is not there.
     */
    private final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The network state comes from the broadcast's EXTRA_NETWORK_INFO extra.
            NetworkInfo networkInfo=(NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Loads only on the first broadcast that reports a connection. For example, a
            // disconnected broadcast followed by a connected one first shows the no-network
            // layout; the second then hides it through loadWebView and sets the flag.
            if (!isWebViewShown&&networkInfo.isConnected()) {
                loadWebView();
                isWebViewShown=true;
            } else{
                // After a load has started, a lost connection is not reported here; only
                // onReceivedError shows the no-network layout from then on.
                if(!isWebViewShown)
                    noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Unregistering receivers when activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if(isReceiverRegistered){
            unregisterReceiver(networkChangeReceiver);
            isReceiverRegistered=false;
        }
        super.onDestroy();
    }

    /**
     * Installed from KitKat on; onPageStarted is overridden with an empty body.
     */
    class LoginWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showWebView();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the no-network layout on a load error, leaving the visibility of the progress
            // bar and the WebView as it was.
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    final class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Intermediate progress values are ignored; the bar is hidden only at 100.
            if (newProgress == 100) {
                showWebView();
            }
        }
    }

    /**
     * Installed only below KitKat, where the platform calls the String overload of
     * shouldInterceptRequest; the WebResourceRequest overload exists only from API 21.
     */
    public class AccountsWVClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showWebView();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        /**
         * Loads the request itself over ShowDocumentsActivity.TLSSocketFactory, storing any
         * Set-Cookie header in the CookieManager.
         *
         * @param view the {@link WebView} that is initiating the callback.
         * @param request the metadata about the frame which requests the content.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String requestUrl=request.getUrl().toString();
            ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PrivacyPolicyActivity URL: "+requestUrl);
            HttpsURLConnection httpsUrlConnection = null;
            try {
                // A non-HTTPS URL opens a connection that is not an HttpsURLConnection, so the
                // cast throws ClassCastException and the catch hands the request back to the
                // WebView.
                httpsUrlConnection = (HttpsURLConnection) new URL(requestUrl).openConnection();
                httpsUrlConnection.setSSLSocketFactory(new ShowDocumentsActivity.TLSSocketFactory());
                httpsUrlConnection.connect();
                // getHeaderField yields a single value, so only one Set-Cookie value is stored
                // even when several headers arrive.
                String setCookie = httpsUrlConnection.getHeaderField("Set-Cookie");
                if (setCookie != null) {
                    ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PrivacyPolicyActivity Setting Cookie");
                    CookieManager.getInstance().setCookie(requestUrl, setCookie);
                }
                // Built with a null mime type and UTF-8 encoding over the connection's body
                // stream, which the WebView then reads.
                WebResourceResponse response = new WebResourceResponse(null, "UTF-8", httpsUrlConnection.getInputStream());
                ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PrivacyPolicyActivity TLS RESPONSE successful");
                return response;
            } catch (IOException |NoSuchAlgorithmException|KeyManagementException|ClassCastException e) {
                ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PrivacyPolicyActivity TLS RESPONSE exception\n"+Arrays.toString(e.getStackTrace()));
                // Disconnects the opened connection before falling back. The base implementation
                // returns null, which makes the WebView load the URL itself.
                if (httpsUrlConnection != null) {
                    httpsUrlConnection.disconnect();
                }
                return super.shouldInterceptRequest(view, requestUrl);
            }
        }
        /**
         * Loads the url itself over ShowDocumentsActivity.TLSSocketFactory, storing every
         * Set-Cookie header in the CookieManager.
         *
         * @param view the {@link WebView} that is initiating the callback.
         * @param url the url to be loaded.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PrivacyPolicyActivity URL: "+url);
            HttpsURLConnection httpsUrlConnection = null;
            try {
                httpsUrlConnection = (HttpsURLConnection) new URL(url).openConnection();
                httpsUrlConnection.setSSLSocketFactory(new ShowDocumentsActivity.TLSSocketFactory());
                httpsUrlConnection.connect();
                String setCookie = httpsUrlConnection.getHeaderField("Set-Cookie");
                if (setCookie != null) {
                    // Stores every Set-Cookie value with one setCookie call each; for example,
                    // headers "a=1" and "b=2" give two calls against url.
                    Map<String, List<String>> headers = httpsUrlConnection.getHeaderFields();
                    List<String> values = headers.get("Set-Cookie");
                    if (values != null) {
                        for (int i = 0; i < values.size(); i++) {
                            CookieManager.getInstance().setCookie(url, values.get(i));
                            ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PrivacyPolicyActivity Setting Cookie");
                        }
                    } else {
                        // Used when the header map has no "Set-Cookie" list although
                        // getHeaderField returned a value; only that single value is stored.
                        CookieManager.getInstance().setCookie(url, setCookie);
                        ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"Setting Cookie");
                    }
                }
                WebResourceResponse response = new WebResourceResponse(null, "UTF-8", httpsUrlConnection.getInputStream());
                ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PrivacyPolicyActivity TLS RESPONSE successful");
                return response;

            } catch (IOException|NoSuchAlgorithmException|KeyManagementException|ClassCastException e) {
                ZDocsUtil.INSTANCE.printLog(1,this.getClass().getName(),"-----Check onCreate PrivacyPolicyActivity TLS RESPONSE exception\n"+Arrays.toString(e.getStackTrace()));
                if (httpsUrlConnection != null) {
                    httpsUrlConnection.disconnect();
                }
                return super.shouldInterceptRequest(view, url);
            }
        }

    }
}
