// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.messenger.api.handler;

import com.zoho.wms.common.pex.credentials.OauthToken;

/** Hands the SDK a fresh token; callers implement one of the two forms. */
public interface OauthUpdateHandler {
    interface OauthTokenListener {
        void onToken(OauthToken token);
    }

    default OauthToken getToken() {
        return null;
    }

    default void fetchToken(OauthTokenListener listener) {
        listener.onToken(getToken());
    }
}
