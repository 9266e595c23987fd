package com.zoho.graphikos.slideshow.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The presentation server's document endpoints. The body is the binary protobuf DocumentData.
 */
interface NetworkRequestApi {

    @GET("show/api/private/documentdata/{resourceId}")
    suspend fun getDocument(@Path("resourceId") resourceId: String): Response<ResponseBody>

    @GET("show/api/public/documentdata/{resourceId}")
    suspend fun getPublishedDocument(@Path("resourceId") resourceId: String): Response<ResponseBody>
}
