// Stand-in for the WMS/PEX messaging SDK (not served by any registry): called members only.
// It keeps connection state and handlers in this process; it reaches no messaging server.
package com.zoho.wms.common.pex.credentials;

import com.zoho.messenger.api.handler.OauthUpdateHandler;

public class OauthToken extends PEXCredentials {
    private final String token;
    private final long expiresIn;
    private OauthUpdateHandler updateHandler;
    private String orgscope;
    private String userscope;
    private String oprscope;

    public OauthToken(String token, long expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }

    public static OauthToken getInstance(String token, OauthUpdateHandler updateHandler) {
        OauthToken oauthToken = new OauthToken(token, -1);
        oauthToken.updateHandler = updateHandler;
        return oauthToken;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public OauthUpdateHandler getUpdateHandler() {
        return updateHandler;
    }

    public String getOrgscope() {
        return orgscope;
    }

    public void setOrgscope(String orgscope) {
        this.orgscope = orgscope;
    }

    public String getUserscope() {
        return userscope;
    }

    public void setUserscope(String userscope) {
        this.userscope = userscope;
    }

    public String getOprscope() {
        return oprscope;
    }

    public void setOprscope(String oprscope) {
        this.oprscope = oprscope;
    }
}
