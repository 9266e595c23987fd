/*
 * Reacts to connectivity broadcasts. When the network is available, it restarts OperationService.
 * If it was built with a web view, it also hides the offline and error layouts and reloads the
 * stored URL. Availability comes from the shared ZDocsDelegate instance, not from the broadcast
 * intent.
 */
package com.zoho.docs.apps.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zoho.docs.apps.android.common.ZDocsDelegate;
import com.zoho.docs.apps.android.services.OperationService;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private WebView webView;
    private LinearLayout noNetworkLayout;
    private String tempWebViewUrl;
    private LinearLayout connectionErrorLayout;

    /**
     * Built without views, onReceive skips the web-view branch and only restarts the service.
     */
    public NetworkChangeReceiver() {
        super();
    }

    public NetworkChangeReceiver(WebView webView, LinearLayout linearLayout, String url, LinearLayout connectionErrorLayout) {
        super();
        this.webView = webView;
        this.noNetworkLayout = linearLayout;
        this.tempWebViewUrl = url;
        this.connectionErrorLayout = connectionErrorLayout;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the four-argument constructor sets the views. Once the web view is set, both
        // layouts are used without a null check.
        if (webView != null) {

            if (ZDocsDelegate.delegate.isNetAvailable()) {
                noNetworkLayout.setVisibility(View.GONE);
                connectionErrorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.clearView();
                webView.loadUrl(tempWebViewUrl);
            }
        }
        // Checked on its own so the service restart happens whether or not a web view is attached.
        // Each broadcast while online calls startService again, which delivers another start
        // command to a service that is already running.
        if(ZDocsDelegate.delegate.isNetAvailable())
        context.startService(new Intent(context, OperationService.class));
    }
}
