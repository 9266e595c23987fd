/*
 * Requests tweets for an embedded feed as soon as it is built, then turns the reply into display
 * entries. The init block picks the request from the proto's type: LIVE sends the first key, and
 * MARKED sends the joined ids. Any other type sends nothing. The presenter passes itself as the
 * callback. onResponse parses the "tweets" field and pulls out the statuses. It maps each status
 * to a FeedDataObject, using defaults for missing fields, and hands the list to the renderer.
 */
package com.zoho.shapes.view

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zoho.shapes.NonVisualPropsProtos
import com.zoho.shapes.ShapeNetworkRequestApi

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class TwitterFeedPresenter(
    twitter: NonVisualPropsProtos.NonVisualProps.EmbedFile.TwitterData,
    private val shapeNetworkRequestApi: ShapeNetworkRequestApi,
    private val iTalkToTwitterRenderer: ITalkToTwitterRenderer
) : TwitterRequestCallback {

    init {

        if (twitter.type == NonVisualPropsProtos.NonVisualProps.EmbedFile.TwitterData.TwitterType.LIVE) {
            fetchLiveFeeds(twitter)
        } else if (twitter.type == NonVisualPropsProtos.NonVisualProps.EmbedFile.TwitterData.TwitterType.MARKED) {
            fetchMarkedFeeds(twitter)
        }
    }

    private fun fetchMarkedFeeds(twitter: NonVisualPropsProtos.NonVisualProps.EmbedFile.TwitterData) {
        val userId = twitter.userId
        val ids = twitter.idsList
        val listIds = StringBuilder()
        // The separator goes only between ids, so ids a, b, c become a__b__c, and an empty list
        // gives an empty string.
        for (i in 0 until ids.size) {
            listIds.append(ids[i])
            if(!(i == ids.size - 1)){
                listIds.append("__")
            }
        }
        shapeNetworkRequestApi.requestMarkedFeeds(userId, listIds.toString(), this)
    }

    private fun fetchLiveFeeds(twitter: NonVisualPropsProtos.NonVisualProps.EmbedFile.TwitterData) {
        val userId = twitter.userId
        // This reads only the first key. Every space becomes '+', so "a b" is sent as "a+b".
        val liveTwitterKey = twitter.getKeys(0)
        shapeNetworkRequestApi.requestLiveFeeds(
            userId,
            liveTwitterKey.replace(" ".toRegex(), "+"),
            this
        )
    }

    @Throws(ParseException::class)
    override fun onResponse(jsonObject: JSONObject) {

        val feedDataList = ArrayList<FeedDataObject>()
        // The "tweets" value is turned into text and reparsed with Gson, so the helpers below work
        // on Gson's JsonObject.
        val responseJsonObject =
            JsonParser().parse(jsonObject["tweets"].toString()).asJsonObject

        val jsonArray = getStatus(responseJsonObject)

        // getStatus returns null when "data" is absent, and then this throws before the renderer
        // is called.
        jsonArray!!.forEach {
            val data = it.asJsonObject
            val userName = getUserName(data)
            val tweet = getTweet(data)
            val tweetTime = getTweetTime(data)
            val dpUrl = getDpUrl(data)
            feedDataList.add(FeedDataObject(userName, tweet, tweetTime, dpUrl))
        }


        renderView(feedDataList)

    }

    private fun renderView(feedDataList: ArrayList<FeedDataObject>) {
        iTalkToTwitterRenderer.loadFeeds(feedDataList)
    }

    // "data" is either an object holding "statuses" or the status array itself
    private fun getStatus(tweets: JsonObject): JsonArray? {
        var statuses: JsonArray? = null
        if (tweets.has("data")) {
            // If "data" is not an object, asJsonObject throws and the catch reparses it as an
            // array. An object without "statuses" returns null and never reaches the catch.
            statuses = try {
                val parser = JsonParser()
                val dataObject: JsonElement = parser.parse(tweets["data"].toString())
                val jo = dataObject.asJsonObject
                jo.getAsJsonArray("statuses")
            } catch (e: Exception) {
                val parser = JsonParser()
                val element: JsonElement = parser.parse(tweets["data"].toString())
                element.asJsonArray
            }
        }
        return statuses
    }

    private fun getUserName(status: JsonObject): String {
        return if (status.has("user")) {
            val user = status.getAsJsonObject("user")
            if (user.has("name")) {
                user["name"].asString
            } else {
                ""
            }
        } else {
            ""
        }
    }

    private fun getTweet(status: JsonObject): String {
        // Missing text defaults to a single space, while a missing user name becomes an empty
        // string.
        return if (status.has("full_text")) {
            status["full_text"].asString
        } else {
            " "
        }

    }

    @Throws(ParseException::class)
    private fun getTweetTime(status: JsonObject): String {

        return if (status.has("created_at")) {
            val date = status["created_at"].asString

            // Locale.ENGLISH lets English day and month abbreviations parse on devices with
            // another default locale.
            val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
            val createdDate = sdf.parse(date)
            val now = Date()
            val diff = now.time - createdDate.time
            // Only the largest nonzero unit is shown. For example, 90,061,000 ms is 1 day, 1 h, 1
            // m, 1 s and prints "1d", while 3,700,000 ms prints "1h".
            val diffSeconds = diff / 1000 % 60
            val diffMinutes = diff / (60 * 1000) % 60
            val diffHours = diff / (60 * 60 * 1000) % 24
            val diffDays = diff / (24 * 60 * 60 * 1000)
            // A timestamp later than the device clock gives a negative diff, so -5000 ms prints
            // "-5s".
            when {
                diffDays != 0L -> {
                    "${diffDays}d"
                }
                diffHours != 0L -> {
                    "${diffHours}h"
                }
                diffMinutes != 0L -> {
                    "${diffMinutes}m"
                }
                diffSeconds != 0L -> {
                    "${diffSeconds}s"
                }
                else -> {
                    "0s"
                }
            }
        } else {
            " "
        }

    }


    private fun getDpUrl(status: JsonObject): String {
        return if (status.has("user")) {
            val user = status.getAsJsonObject("user")
            if (user.has("profile_image_url_https")) {
                user["profile_image_url_https"].asString
            } else {
                " "
            }
        } else {
            " "
        }
    }
}
