/*
 * PlayerHolder owns a single SimpleExoPlayer that is created and attached to the given PlayerView
 * at construction. stop() saves the position, window index and playWhenReady into the caller's
 * PlayerState, and start() restores them. The URL load prepares the source and then starts
 * playback, while the file load only prepares it. On the first start that finds the player not
 * playing, a Player.Listener is attached; it forwards state changes and errors to the replaceable
 * listeners and logs events when debug mode is on. The setters return the holder, so calls can be
 * chained.
 */
package com.zoho.docs.apps.android.exo

import android.content.Context
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.zoho.docs.apps.android.utils.ZDocsUtil
import java.io.File

/**
 * playerState is supplied by the caller and is both written by stop and read by start, so reusing
 * one instance carries playback position across stop/start cycles.
 */
class PlayerHolder(context: Context, playerView: PlayerView, private val playerState: PlayerState) {
    /**
     * preparePlayer runs with its default forceLandscape of true, so the full-screen toggle also
     * locks the orientation.
     */
    private val simpleExoPlayer = SimpleExoPlayer.Builder(context).build().also {
        print("SimpleExoPlayer created 1")
        it.preparePlayer(playerView)
        print("SimpleExoPlayer created 2")
    }
    /**
     * The no-op defaults let the logging listener call both listeners without null checks.
     */
    private var stateListener: PlaybackStateListener = object : PlaybackStateListener {
        override fun onPlaybackStateChanged(state: Int) {
            // DO-NOTHING
        }
    }

    private var errorListener: PlayerErrorListener = object : PlayerErrorListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            // DO-NOTHING
        }
    }
    /**
     * The transfer factories copy this flag when load builds them, so isDebug(true) must come
     * before load to log transfers; the player-event logs read the field live.
     */
    private var isDebug = false

    private var isLoggingAttached = false

    /**
     * Inside let, this refers to the holder rather than the player, which is what makes the method
     * chainable.
     */
    fun setMediaSource(mediaSource: MediaSource): PlayerHolder = simpleExoPlayer.apply {
        setMediaSource(mediaSource)
        prepare()
    }.let { this }

    /**
     * The holder does nothing here while the player is playing. Otherwise it re-applies the saved
     * state and prepares again: after a stop at 12000 ms in window 0, start seeks to window 0 at
     * 12000 ms before preparing.
     */
    fun start() {
        if (!isPlaying) {
            simpleExoPlayer.apply {
                playWhenReady = playerState.whenReady
                seekTo(playerState.window, playerState.position)
                prepare()
                // The flag keeps repeated start calls from adding more listeners, which would
                // duplicate every callback and log line.
                if (!isLoggingAttached) {
                    attachLogging(this)
                    isLoggingAttached = true
                }
            }
        }
        print("SimpleExoPlayer is started." + if (isPlaying) " Already Playing" else "")
    }

    /**
     * The position, window index and playWhenReady are read into playerState before the player is
     * stopped, so the next start can resume from them.
     */
    fun stop() {
        simpleExoPlayer.apply {
            playerState.run {
                position = currentPosition
                window = currentWindowIndex
                whenReady = playWhenReady
            }
            // This call resolves to the player's stop, because the apply receiver is closer than
            // the holder.
            stop()
        }
        print("SimpleExoPlayer is stopped")
    }

    /**
     * A released player cannot be reused, so the holder must be discarded after this.
     */
    fun release() {
        simpleExoPlayer.release()
        print("SimpleExoPlayer is released")
    }

    fun load(url: String, requestProperties: Map<String, String>, userAgent: String, isDash: Boolean) {
        // Only header names are logged; values may carry credentials
        print("url = $url, requestProperties = ${requestProperties.keys}, userAgent = $userAgent, isDash = $isDash")
        setMediaSource(dataSourceFactory(userAgent, requestProperties, isDebug).mediaSource(url, isDash))
        start()
    }

    /**
     * The source is prepared but not started, so start must be called to play it and to attach the
     * logging listener.
     */
    fun load(file: File) {
        print("file = [${file.absolutePath}]")
        setMediaSource(fileSourceFactory(isDebug).mediaSource(file))
    }

    private fun print(msg: String) {
        ZDocsUtil.printLog(1, javaClass.name, "-----Check ExoPlayer: $msg")
    }


    val isPlaying: Boolean
        get() = simpleExoPlayer.isPlaying

    /**
     * These setters replace the current listener; the logging listener reads the field at each
     * callback, so a listener takes effect whether it is set before or after start.
     */
    fun setPlaybackStateListener(listener: PlaybackStateListener): PlayerHolder = this.also { stateListener = listener }
    fun setPlayerErrorListener(listener: PlayerErrorListener): PlayerHolder = this.also { errorListener = listener }

    fun isDebug(debug: Boolean = true): PlayerHolder = this.also { isDebug = debug }

    private fun attachLogging(exoPlayer: ExoPlayer) {
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                super.onPlayWhenReadyChanged(playWhenReady, reason)
                if (isDebug) print("onPlayWhenReadyChanged: ${getPlayWhenReadyChangeReason(reason)}, $playWhenReady")
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                stateListener.onPlaybackStateChanged(state)
                if (isDebug) print("onPlaybackStateChanged: ${getPlaybackStateChangeReason(state)}")
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // The error is cast to ExoPlaybackException to fit the PlayerErrorListener
                // signature.
                errorListener.onPlayerError(error as ExoPlaybackException)
                if (isDebug) print("onPlayerError: ${error.cause?.localizedMessage}")
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                super.onTimelineChanged(timeline, reason)
                if (isDebug) print("onTimelineChanged: Timeline [isEmpty: ${timeline.isEmpty}, window_count: ${timeline.windowCount}], ${getTimelineChangeReason(reason)}")
            }


            // The mapping covers the four Player states and returns "?" for anything else.
            private fun getPlaybackStateChangeReason(state: Int): String {
                return when (state) {
                    Player.STATE_BUFFERING -> "STATE_BUFFERING"
                    Player.STATE_ENDED -> "STATE_ENDED"
                    Player.STATE_IDLE -> "STATE_IDLE"
                    Player.STATE_READY -> "STATE_READY"
                    else -> "?"
                }
            }

            // Only the playlist-changed and source-update reasons get names; any other value logs
            // as "?".
            private fun getTimelineChangeReason(reason: Int): String {
                return when (reason) {
                    Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED -> "TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED"
                    Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE -> "TIMELINE_CHANGE_REASON_SOURCE_UPDATE"
                    else -> "?"
                }
            }

            private fun getPlayWhenReadyChangeReason(reason: Int): String =
                when (reason) {
                    Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS"
                    Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY"
                    Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> "PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST"
                    Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "PLAY_WHEN_READY_CHANGE_REASON_REMOTE"
                    Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM"
                    else -> "?"
                }
        })
    }

    /**
     * This receives the raw Player.STATE_* value on every playback state change.
     */
    interface PlaybackStateListener {
        fun onPlaybackStateChanged(state: Int)
    }

    interface PlayerErrorListener {
        fun onPlayerError(error: ExoPlaybackException)
    }
}
