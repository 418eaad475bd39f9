// Stand-in for Twilio Video (its native library and servers are unavailable here): participants, tracks and views.
package com.twilio.video

import android.content.Context
import android.util.AttributeSet
import android.view.View

interface VideoSink

/**
 * A plain View that draws nothing, unlike Twilio's VideoView, which renders video frames.
 */
class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), VideoSink

class VideoTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), VideoSink

open class Track(val name: String, enabled: Boolean) {
    var isEnabled = enabled
        private set

    fun enable(enabled: Boolean) {
        isEnabled = enabled
    }
}

open class VideoTrack(name: String, enabled: Boolean = true) : Track(name, enabled) {
    /** Where the track is rendered. */
    val sinks = mutableListOf<VideoSink>()

    /**
     * Only records the sink; unlike Twilio, no frames ever reach it.
     */
    fun addSink(videoSink: VideoSink) {
        if (videoSink !in sinks) sinks += videoSink
    }

    fun removeSink(videoSink: VideoSink) {
        sinks -= videoSink
    }
}

class RemoteVideoTrack(name: String) : VideoTrack(name)

class RemoteVideoTrackPublication(val remoteVideoTrack: RemoteVideoTrack?)

class RemoteAudioTrackPublication(val trackName: String)

class RemoteParticipant(
    val identity: String,
    val audioTracks: List<RemoteAudioTrackPublication>,
    val remoteVideoTracks: List<RemoteVideoTrackPublication>
)

class LocalParticipant(val localAudioTracks: List<LocalAudioTrack>, val localVideoTracks: List<LocalVideoTrack>)

class LocalAudioTrack private constructor(name: String, enabled: Boolean) : Track(name, enabled) {
    companion object {
        @JvmStatic
        fun create(context: Context, enabled: Boolean, name: String) = LocalAudioTrack(name, enabled)
    }
}

/** The camera's track (the stand-in has no camera capturer). */
class LocalVideoTrack private constructor(name: String, enabled: Boolean) : VideoTrack(name, enabled) {
    companion object {
        @JvmStatic
        fun create(context: Context, enabled: Boolean, name: String) = LocalVideoTrack(name, enabled)
    }
}
