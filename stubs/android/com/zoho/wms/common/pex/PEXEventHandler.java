// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.wms.common.pex;

/** Callbacks of one message sent through ZohoChatAPI. */
public interface PEXEventHandler {
    String getMessage();

    String getRemoteMessage();

    void onBeforeSend(PEXEvent pexEvent);

    void onFailure(PEXError pexError);

    void onProgress(PEXResponse pexResponse);

    void onSuccess(PEXResponse pexResponse);

    void onComplete(PEXResponse pexResponse, boolean completed);

    void onTimeOut(PEXEvent pexEvent);

    boolean isCompleted();
}
