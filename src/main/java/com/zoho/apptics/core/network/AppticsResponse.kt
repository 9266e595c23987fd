/*
 * Parses a JSON reply body into a success flag, a status code and a data object, all set once by
 * the init block when the instance is built. A "result" of "success" takes "data" into dataJson. A
 * "result" of "failure" maps "error_code" to a StatusCodes value. Any other result, a null body or
 * a parse exception gives UNKNOWN_FAILURE. The companion builds bodiless instances and then
 * overwrites the flag and the code.
 */
package com.zoho.apptics.core.network

import org.json.JSONObject

/**
 * Apptics Response parser.
 *
 */
internal class AppticsResponse(private val rawResponse: String? = null) {

    enum class StatusCodes{
        NONE,
        SUCCESS,
        UNKNOWN_FAILURE,
        URL_THROTTLING_ERROR,
        SESSION_TOKEN_EXPIRED,
        REFRESH_TOKEN_EXPIRED,
        INVALID_UUID,
        INVALID_DATA
    }

    /**
     * Every path of init overwrites NONE, so a constructed instance never keeps it.
     */
    var statusCode: StatusCodes = StatusCodes.NONE
    var isSuccess: Boolean = false
    /**
     * Stays an empty object unless the result is "success"; a missing "data" key also leaves it
     * empty.
     */
    var dataJson: JSONObject = JSONObject()

    init {
        try {
            rawResponse?.let {
                val json = JSONObject(it)
                val result = json.optString("result")
                if((result == "success")) {
                    isSuccess = true
                    statusCode = StatusCodes.SUCCESS
                    // optJSONObject returns null for a missing or non-object "data", so the
                    // fallback keeps dataJson non-null.
                    dataJson = json.optJSONObject("data") ?: JSONObject()
                }else if(result == "failure"){
                    isSuccess = false
                    // optString yields "" for a missing key, so that case falls to
                    // UNKNOWN_FAILURE; e.g. error_code "INVALID_TOKEN" maps to
                    // REFRESH_TOKEN_EXPIRED.
                    statusCode = when (json.optString("error_code")) {
                        "INVALID_DATA" -> StatusCodes.INVALID_DATA
                        "INVALID_UUID" -> StatusCodes.INVALID_UUID
                        "INVALID_TOKEN" -> StatusCodes.REFRESH_TOKEN_EXPIRED
                        "URL_ROLLING_THROTTLES_LIMIT_EXCEEDED" -> StatusCodes.URL_THROTTLING_ERROR
                        "SESSION_TOKEN_EXPIRED" -> StatusCodes.SESSION_TOKEN_EXPIRED
                        else -> StatusCodes.UNKNOWN_FAILURE
                    }
                }else{
                    isSuccess = false
                    statusCode = StatusCodes.UNKNOWN_FAILURE
                }
            } ?: run{
                isSuccess = false
                statusCode = StatusCodes.UNKNOWN_FAILURE
            }

        }catch (e: Exception){
            // Malformed JSON, e.g. "abc", makes the JSONObject constructor throw and lands here.
            isSuccess = false
            statusCode = StatusCodes.UNKNOWN_FAILURE
        }

    }

    companion object{
        fun dummySuccessResponse(): AppticsResponse {
            // With no body, init sets UNKNOWN_FAILURE first; these two assignments then replace
            // it, and dataJson stays empty.
            val res = AppticsResponse()
            res.isSuccess = true
            res.statusCode = StatusCodes.SUCCESS
            return res
        }

        fun apiFailureResponse(): AppticsResponse {
            val res = AppticsResponse()
            res.isSuccess = false
            res.statusCode = StatusCodes.UNKNOWN_FAILURE
            return res
        }
    }
}
