package com.zalnerix.chat.ui.fragments

import com.twilio.video.RemoteParticipant
import com.twilio.video.VideoTrack

/** State of the group call's room connection. */
sealed class ConnectionStateWrapper {
    object Connecting : ConnectionStateWrapper()
    class Connected(val remoteParticipants: List<RemoteParticipant>?) : ConnectionStateWrapper()
    object Disconnected : ConnectionStateWrapper()
}

/** A remote video track with the identity of the participant who sends it. */
data class VideoTrackWithIdentity(val identity: String, val videoTrack: VideoTrack)
