/*
 * Plays a video URI as a background through an ExoPlayer instance that this view owns. setData
 * builds and prepares a fresh player, start attaches it to the view and begins playback, stop
 * pauses it, and release detaches and frees it.
 */
package com.kk.wallpaper.pack.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.chartboost.heliumsdk.impl.d61
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView

class VideoBackgroundView(
    context: Context,
    attrs: AttributeSet? = null,
) : StyledPlayerView(context, attrs), d61<Uri> {

    private var player: SimpleExoPlayer? = null

    init {
        resizeMode = 4
        // The controller is hidden, so the background shows no playback UI.
        useController = false
    }

    override fun setData(data: Uri?) {
        if (data != null) {
            // The previous player is freed first, so the view holds at most one player.
            release()
            this.player = SimpleExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(data))
                prepare()
            }
        } else {
            release()
        }
    }

    override fun start() {
        setPlayer(player)
        player?.setPlayWhenReady(true)
    }

    override fun stop() {
        player?.setPlayWhenReady(false)
    }

    override fun release() {
        player?.setPlayWhenReady(false)
        // The player is detached from the view before it is released.
        setPlayer(null)
        player?.release()
        player = null
    }
}
