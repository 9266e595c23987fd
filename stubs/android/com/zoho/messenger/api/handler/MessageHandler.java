// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.api.handler;

import com.zoho.wms.common.WmsService;

public class MessageHandler {
    public void onZohoMessage(WmsService prd, Object msg, String url, String urlstring, String category, String sender,
            Object attachments, String params, String id, String dname, String orgs, String groups) {
    }

    public void onCustomMessage(Object msg) {
    }

    public void onACSMessage(String type, Object data) {
    }

    public void onMessage(Integer mtype, Object msg) {
    }

    public void onCrossProductMessage(WmsService prd, Object msg) {
    }
}
