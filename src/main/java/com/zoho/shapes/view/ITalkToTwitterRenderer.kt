package com.zoho.shapes.view

/** Takes the tweets the presenter parsed, to show them. */
interface ITalkToTwitterRenderer {
    fun loadFeeds(feedDataList: ArrayList<FeedDataObject>)
}
