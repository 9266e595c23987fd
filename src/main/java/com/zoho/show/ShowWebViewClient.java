package com.zoho.show;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zoho.show.util.NetworkUtil;

/**
 * The editor's web view client: a page that starts or fails without a network shows the
 * editor's no-network view, which reloads the editor once the network is back.
 */
public class ShowWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!AndroidUtil.isNetworkConnected(view.getContext())) {
            NetworkUtil.getInstance(view.getContext(), NetworkUtil.SHOW_EDITOR).handleNetworkError(false, false);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        NetworkUtil.getInstance(view.getContext(), NetworkUtil.SHOW_EDITOR).handleNetworkError(false, false);
    }
}
