/*
 * Describes one HTTP call that is configured step by step and then sent. The setters fix the
 * method, URL, parameters, JSON body and headers, and setListener attaches callbacks keyed by the
 * ListenerType constants. send, or sendUnAuthenticatedRequest, fires the call, and the getters
 * read back its status, response text, exception and error message. X types a value the caller
 * attaches with setCustomProperty and reads back with getCustomProperty.
 */
package com.zoho.sheet.android.httpclient;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public interface Request<X> {

    Request<X> setAsync(boolean async);

    /**
     * setMaxRetry, setType and addHeader return nothing, so unlike the other setters they cannot be
     * chained.
     */
    void setMaxRetry(int maxRetry);

    Request<X> setMethod(MethodType method);

    Request<X> setUrl(String urlString);

    Request<X> setParameters(Map<String, String> params);

    void setType(String type);

    Request<X> setJsonBody(JSONObject jsonParams);

    /**
     * This method, skipCache, addZohoPcHeader and addFileScopeHeader return Request<?> rather than
     * Request<X>, so a chain that passes through them loses the type of the custom property.
     */
    Request<?> addReferrerHeader(String value);

    Request<?> skipCache();

    void addHeader(String key, String value);

    void send();

    void sendUnAuthenticatedRequest();

    void cancel();

    void retry();


    Request<?> addZohoPcHeader();

    Request<?> addFileScopeHeader();

    /**
     * T is unbounded, so nothing at compile time checks that the listener matches the type
     * constant. Returns this request, so listeners can be chained.
     */
    <T> Request<X> setListener(@ListenerType int type, T listener);

    X getCustomProperty();

    void setCustomProperty(X property);

    int getStatus();

    String getResponseString();

    Exception getException();

    String getErrorMessage();


    enum MethodType {
        POST, GET, PATCH, DELETE
    }

    /**
     * The annotation is kept only in source, so its check of the constants applies when code is
     * compiled or linted; at runtime any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ON_BEFORE_SEND, ON_PROGRESS, ON_COMPLETE, ON_AFTER_COMPLETE, ON_DISCONNECT, ON_SERVER_ERROR, ON_ERROR, ON_TIMEOUT, ON_COMPLETE_RAW_RESPONSE, ON_EXCEPTION, ON_ERROR_MESSAGE_RECEIVED, ON_ERROR_RESPONSE_RECEIVED})
    @interface ListenerType {
    }

    interface OnBeforeSendListener {
        void onBeforeSend();
    }

    interface OnProcessListener {
        void onProcess();
    }

    /**
     * onComplete can throw JSONException, so whatever calls it has to handle that exception.
     */
    interface OnCompleteListener {
        void onComplete(String response) throws JSONException;
    }

    interface OnAfterCompleteListener {
        void onAfterComplete();
    }

    interface OnDisconnectListener {
        void onDisconnect();
    }

    interface OnServerErrorListener {
        void onServerError(String error);
    }

    interface OnErrorListener {
        void onError(String error);
    }

    interface OnCompleteRawResponseListener {
        void onResponse(Response response);
    }

    interface OnTimeoutListener {
        void onTimeout();
    }

    interface ExceptionCallback {
        void onException(Exception e);
    }

    interface ErrorMessageListener {
        void onErrorMessageReceived(String errorMessage);
    }

    interface ErrorResponseListener {
        void onErrorResponseReceived(String errorCode, String errorResponse);
    }

    int ON_BEFORE_SEND = 0;
    int ON_PROGRESS = 1;
    int ON_COMPLETE = 2;
    int ON_AFTER_COMPLETE = 3;
    int ON_DISCONNECT = 4;
    int ON_SERVER_ERROR = 5;
    int ON_ERROR = 6;
    /**
     * The constants take each value from 0 to 11 exactly once, but ON_TIMEOUT (8) is declared
     * before ON_COMPLETE_RAW_RESPONSE (7), so the order of declaration is not the order of values.
     */
    int ON_TIMEOUT = 8;
    int ON_COMPLETE_RAW_RESPONSE = 7;
    int ON_EXCEPTION = 9;
    int ON_ERROR_MESSAGE_RECEIVED = 10;
    int ON_ERROR_RESPONSE_RECEIVED = 11;

}
