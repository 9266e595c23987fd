/*
 * Extensions that set up ExoPlayer playback in a view and build the media sources it plays.
 * preparePlayer pairs the given inline PlayerView with a second full-screen PlayerView that it
 * adds to the window's root view. The fullscreen icon in each view toggles system UI, the action
 * bar, orientation and visibility, then moves the player's output to the other view.
 * dataSourceFactory and fileSourceFactory build data source factories whose transfer listeners log
 * only when isDebug is true. The mediaSource extensions turn a URL or file into an HLS, DASH or
 * progressive source for those factories, and every log line goes through the private print.
 */
package com.zoho.docs.apps.android.exo

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color.BLACK
import android.net.Uri
import android.view.View.GONE
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_VISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.zoho.docs.R
import com.zoho.docs.apps.android.utils.ZDocsUtil
import java.io.File

//
// ---------------- Player Creation and Prepare ------------------
//
fun SimpleExoPlayer.preparePlayer(playerView: PlayerView, forceLandscape: Boolean = true) {
    print("SimpleExoPlayer created 3")
    // The cast needs the view's context to be an AppCompatActivity; any other context makes it
    // throw ClassCastException.
    val activity = (playerView.context) as AppCompatActivity

    // The full-screen view starts hidden and is appended after the root's last child, so it draws
    // above the existing content; each call adds one more such view.
    val (context, fullscreenPlayerView) = activity.let { ctx ->
        ctx to PlayerView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            visibility = GONE
            setBackgroundColor(BLACK)
            val view = playerView.rootView as ViewGroup
            view.addView(this, view.childCount)

        }
    }

    // Both layouts must contain R.id.exo_fullscreen_icon, or the !! throws NullPointerException.
    val (playerViewFullScreenImg, fullscreenViewFullScreenImg) = playerView.findViewById<ImageView>(R.id.exo_fullscreen_icon)!! to
            fullscreenPlayerView.findViewById<ImageView>(R.id.exo_fullscreen_icon)!!
    playerViewFullScreenImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.exo_ic_fullscreen_enter))
    fullscreenViewFullScreenImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.exo_ic_fullscreen_exit))
    // Entering full screen hides the status and navigation bars in sticky immersive mode, hides
    // the action bar and forces landscape when asked, then swaps which view is shown.
    playerViewFullScreenImg.setOnClickListener {
        activity.window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        activity.supportActionBar?.hide()
        if (forceLandscape) {
            @SuppressLint("SourceLockedOrientationActivity")
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        playerView.visibility = GONE
        fullscreenPlayerView.visibility = VISIBLE
        // Moves the player's video output from the inline view to the full-screen view, so
        // playback continues without a new player.
        PlayerView.switchTargetView(this@preparePlayer, playerView, fullscreenPlayerView)
    }

    // Exiting undoes the entry steps in the same order: it shows the system UI and action bar and
    // forces portrait when forceLandscape is set, then hands the player back to the inline view.
    fullscreenViewFullScreenImg.setOnClickListener {
        activity.window.decorView.systemUiVisibility = SYSTEM_UI_FLAG_VISIBLE
        activity.supportActionBar?.show()
        if (forceLandscape) {
            @SuppressLint("SourceLockedOrientationActivity")
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        fullscreenViewFullScreenImg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.exo_ic_fullscreen_exit))
        playerView.visibility = VISIBLE
        fullscreenPlayerView.visibility = GONE
        PlayerView.switchTargetView(this@preparePlayer, fullscreenPlayerView, playerView)
    }

    // The inline view scales video to fill its width, while the full-screen view scales it to fill
    // its height.
    playerView.resizeMode = RESIZE_MODE_FIXED_WIDTH
    fullscreenPlayerView.resizeMode = RESIZE_MODE_FIXED_HEIGHT
    // `this` is the SimpleExoPlayer being prepared
    playerView.player = this
}

/**
 * Every request from this factory carries the given user agent, and requestProperties are sent as
 * default headers; isDebug is captured as a value here, so later changes don't affect this
 * factory.
 */
fun dataSourceFactory(userAgent: String, requestProperties: Map<String, String>, isDebug: Boolean): DefaultHttpDataSource.Factory =
    DefaultHttpDataSource.Factory()
        .setUserAgent(userAgent)
        .setDefaultRequestProperties(requestProperties)
        .setTransferListener(object : TransferListener {
            override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferInitializing Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferStart Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            // This callback has no body, so HTTP byte progress is never logged, even in debug
            // mode.
            override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
            }

            override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferEnd Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

        })

/**
 * Unlike the HTTP factory, this listener also logs each onBytesTransferred call, which in debug
 * mode produces one line per chunk read from the file.
 */
fun fileSourceFactory(isDebug: Boolean): FileDataSource.Factory =
    FileDataSource.Factory()
        .setListener(object : TransferListener {
            override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferInitializing Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferStart Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
                if (isDebug) print("onBytesTransferred Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferEnd Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

        })

//
// ---------------- Helpers ---------------------
//
fun DefaultHttpDataSource.Factory.mediaSource(url: String, isDash: Boolean = false): MediaSource =
    MediaItem.fromUri(Uri.parse(url)).let { m ->
        when {
            // The suffix test runs on the whole URL string before isDash is checked, so HLS wins:
            // ".../a.m3u8" becomes HLS even when isDash is true, while ".../a.mpd" uses DASH only
            // if isDash is true and is otherwise progressive.
            url.endsWith("m3u8") || url.endsWith("m3u") ->
                HlsMediaSource.Factory(this).createMediaSource(m)

            isDash -> DashMediaSource.Factory(this).createMediaSource(m)

            else -> ProgressiveMediaSource.Factory(this).createMediaSource(m)
        }
    }

fun FileDataSource.Factory.mediaSource(file: File): ProgressiveMediaSource =
    ProgressiveMediaSource
        .Factory(this)
        .createMediaSource(MediaItem.fromUri(Uri.fromFile(file)))


/**
 * As a file-level declaration, this takes precedence over the standard library's print for the
 * calls in this file, sending them to ZDocsUtil.printLog with a fixed prefix.
 */
private fun print(msg: String) {
    ZDocsUtil.printLog(1, "", "-----Check ExoPlayer ExoPlayer: $msg")
}
