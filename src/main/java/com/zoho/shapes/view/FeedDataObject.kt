package com.zoho.shapes.view

/** One tweet of a Twitter embed, as its list shows it. */
data class FeedDataObject(val userName: String, val tweet: String, val time: String, val dpUrl: String)
