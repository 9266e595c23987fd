package com.zoho.docs.apps.android.upload;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zoho.docs.apps.android.utils.APIUtil;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The shared Retrofit client of the upload pool. Its base URL is the docs server's API root, so
 * EndPointService's relative "upload" lands on "<docs server>/api/v1/upload".
 */
public class UploadRetrofitBuilder {

    private static Retrofit retrofit;
    private static String baseUrl;

    public static synchronized Retrofit getUploadRetrofitClient() {
        String url = APIUtil.INSTANCE.getDocsServerUrl() + "/api/v1/";
        // Built again when the server changes (another data centre after a new sign-in).
        if (retrofit == null || !url.equals(baseUrl)) {
            ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            retrofit = new Retrofit.Builder().baseUrl(url).addConverterFactory(JacksonConverterFactory.create(mapper)).build();
            baseUrl = url;
        }
        return retrofit;
    }
}
