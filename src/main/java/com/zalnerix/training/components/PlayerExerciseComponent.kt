/*
 * Shows an exercise image loaded with Glide and, over it, a video played by an ExoPlayer that
 * renders into the TextureView. The view creates its own player, so its owner must call release
 * when done.
 */
package com.zalnerix.training.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.proyecto.dualprat.tg.R

/** Exercise image with its video played over it. */
class PlayerExerciseComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private val image: ImageView
    private val video: TextureView

    init {
        LayoutInflater.from(context).inflate(R.layout.component_player_exercise, this, true)
        image = findViewById(R.id.iv_exercise_image)
        video = findViewById(R.id.texture_exercise_video)
        // Set once here, after the views are found; the player draws every later media item into
        // this view.
        player.setVideoTextureView(video)
    }

    fun loadImage(url: String?, placeholder: Drawable?) {
        Glide.with(this).load(url).placeholder(placeholder).into(image)
    }

    /** Plays the custom video if there is one, else the default video. */
    fun setVideo(urlVideoCustom: String?, urlVideo: String?) {
        // Null and empty URLs are both skipped, so ("", "b.mp4") plays b.mp4. With no usable URL
        // the method returns and leaves the video view and the player as they were.
        val url = listOf(urlVideoCustom, urlVideo).firstOrNull { !it.isNullOrEmpty() } ?: return
        video.visibility = View.VISIBLE
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.playWhenReady = true
    }

    fun release() {
        player.release()
    }
}
