package com.zoho.docs.apps.android.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zoho.docs.apps.android.common.ZDocsDelegate;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks registration so the receiver is never registered twice or unregistered while not
 * registered. Unregistering an unknown receiver throws IllegalArgumentException.
 */
public enum  WebViewAutoRefresh {
    INSTANCE;

    private  String tempWebViewUrl=null;

    private boolean isReceiverRegistered;

    private final Set<NetworkChangeReceiver> registeredReceivers = new HashSet<>();

    /**
     * This Method is used for Removing connectivity receiver and Related
     * @param context Activity instance
     * @param receiver Network Change Receiver
     */
    public void deRegisterReceiver(Context context, NetworkChangeReceiver receiver){
        if(registeredReceivers.contains(receiver)) {
            context.unregisterReceiver(receiver);
            registeredReceivers.remove(receiver);
            isReceiverRegistered = !registeredReceivers.isEmpty();
        }
    }

    /**
     * This Method is used for Registering connectivity receiver and Related
     * @param context Activity instance
     * @param webview web view which is used to load an url.
     * @param offLn offline layout shows when the URL is not loadable.
     * @param receiver Network Change Receiver
     */
    public void registerReceiver(Context context, WebView webview, LinearLayout offLn, NetworkChangeReceiver receiver){
        if(!registeredReceivers.contains(receiver)) {
            context.registerReceiver(receiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registeredReceivers.add(receiver);
            isReceiverRegistered =true;
        }
        // The offline layout is shown on every call, even when the receiver was already
        // registered.
        webview.setVisibility(View.GONE);
        offLn.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to load Url into web-view. if there is no Network then it registers Auto-refresh
     * @param context Activity where Activity Appeared.
     * @param webViewUrl Url To be load.
     * @param webview web view which is used to load an url.
     * @param offLn Offline layout shows when the URL is not loadable.
     * @param receiver Network Change Receiver
     */
    public void loadWebViewUrl(Context context, String webViewUrl, WebView webview, LinearLayout offLn, NetworkChangeReceiver receiver) {
        // The URL is stored before the network check, so it is kept even when nothing loads now.
        tempWebViewUrl = webViewUrl;
        if(!ZDocsDelegate.delegate.isNetAvailable()){
            registerReceiver(context,webview,offLn,receiver);
            return;
        }
        webview.loadUrl(webViewUrl);
    }
}
