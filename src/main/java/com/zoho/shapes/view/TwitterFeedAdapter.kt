/*
 * Shows a list of feed entries as RecyclerView rows, with text and avatar sizes scaled to a given
 * shape width. onCreateViewHolder inflates a row, the holder looks up its four child views once,
 * and onBindViewHolder copies the entry at the position into them and starts a Glide image load.
 * The list is only read by index.
 */
package com.zoho.shapes.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.show.zoho.shapes.R

class TwitterFeedAdapter(private val feedDataList: ArrayList<FeedDataObject>, val shapeWidth: Float):
    RecyclerView.Adapter<TwitterFeedAdapter.TwitterFeedHolder>() {


    class TwitterFeedHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        internal val userImage = itemView.findViewById<ImageView>(R.id.user_image)
        internal val userName = itemView.findViewById<TextView>(R.id.user_name)
        internal val tweet = itemView.findViewById<TextView>(R.id.tweet)
        internal val time = itemView.findViewById<TextView>(R.id.time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TwitterFeedHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return TwitterFeedHolder(layoutInflater.inflate(R.layout.twitter_feed_view_holder,parent,false))
    }

    override fun onBindViewHolder(holder: TwitterFeedHolder, position: Int) {

        holder.userName!!.text = feedDataList[position].userName
        // Text shrinks from name to tweet to time. With shapeWidth 600 the sizes are 10, about
        // 8.57 and 7.5, in scaled pixels for TextView.setTextSize(Float).
        holder.userName!!.textSize = shapeWidth/60
        holder.tweet!!.text = feedDataList[position].tweet
        holder.tweet!!.textSize = shapeWidth/70
        holder.time!!.text = feedDataList[position].time
        holder.time!!.textSize = shapeWidth/80
        // The avatar is a square a tenth of shapeWidth wide, truncated to Int, so 600 gives 60 by
        // 60.
        holder.userImage!!.layoutParams.width = (shapeWidth/10).toInt()
        holder.userImage!!.layoutParams.height = (shapeWidth/10).toInt()
        Glide.with(holder.itemView.context).load(feedDataList[position].dpUrl).into(holder.userImage!!)
    }

    override fun getItemCount(): Int {
        return feedDataList.size
    }
}
