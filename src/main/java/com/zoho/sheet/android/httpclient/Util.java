package com.zoho.sheet.android.httpclient;

import android.content.Context;
import android.util.TypedValue;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Builds OkHttp requests' parts from the reader's URL strings and parameter maps; converts dp to px. */
public class Util {

    /** The URL with the parameters added to its query; null when the URL is not http(s). */
    public static HttpUrl getHttpUrl(String url, Map<String, String> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || params == null) {
            return httpUrl;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    /** A form-encoded body of the parameters (empty for none). */
    public static FormBody getFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return builder.build();
    }

    /** Reads the whole body (and closes it). */
    public static StringBuffer getStringFromResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        return new StringBuffer(body == null ? "" : body.string());
    }

    /** dp in pixels of the context's display. */
    public static float dptopx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
