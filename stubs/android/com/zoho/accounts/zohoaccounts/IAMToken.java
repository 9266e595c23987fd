// Stand-in for the sign-in SDK (com.zoho.accounts.zohoaccounts), not served by any registry.
// An access token as handed out by the local server, or a failure status.
package com.zoho.accounts.zohoaccounts;

public class IAMToken {
    private final String token;
    private final long expiresIn;
    private final IAMErrorCodes status;

    IAMToken(String token, long expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.status = IAMErrorCodes.OK;
    }

    IAMToken(IAMErrorCodes status) {
        this.token = null;
        this.expiresIn = 0;
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public IAMErrorCodes getStatus() {
        return status;
    }
}
