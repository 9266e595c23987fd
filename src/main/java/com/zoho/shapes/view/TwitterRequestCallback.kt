/*
 * Defines the single hook that passes a JSON network reply to its listener.
 */
package com.zoho.shapes.view

import java.text.ParseException

import org.json.JSONObject

interface TwitterRequestCallback {

    @Throws(ParseException::class)
    fun onResponse(jsonObject: JSONObject)
}
