// Stand-in for the sign-in SDK (com.zoho.accounts.zohoaccounts), not served by any registry.
// Error codes the app's callers switch on; each carries a description and a trace.
package com.zoho.accounts.zohoaccounts;

public enum IAMErrorCodes {
    OK,
    NETWORK_ERROR,
    UNAUTHORISED_USER,
    one_auth_token_fetch_failure,
    user_feedback,
    user_change_dc,
    unconfirmed_user,
    unconfirmed_user_refresh_failed,
    token_limit_reached,
    refresh_token_limit_reached,
    access_token_limit_reached,
    invalid_mobile_code,
    user_cancelled,
    general_error;

    private Throwable trace = new Throwable(name());

    public String getDescription() {
        return name();
    }

    public Throwable getTrace() {
        return trace;
    }

    IAMErrorCodes setTrace(Throwable trace) {
        this.trace = trace;
        return this;
    }
}
