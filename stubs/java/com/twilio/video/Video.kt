// Stand-in for Twilio Video (its native library and servers are unavailable here): connecting to a room.
package com.twilio.video

import android.content.Context
import android.os.Handler
import android.os.Looper

object Video {
    /** Rooms by name, with the remote participants a caller (e.g. a test) put in them. */
    @JvmField
    val rooms = HashMap<String, Room>()

    /** Joins the named room (made empty if unknown); the listener hears the outcome on the main thread. */
    @JvmStatic
    fun connect(context: Context, connectOptions: ConnectOptions, listener: Room.Listener): Room {
        val room = rooms.getOrPut(connectOptions.roomName) { Room(connectOptions.roomName) }
        room.listener = listener
        room.localParticipant = LocalParticipant(connectOptions.audioTracks, connectOptions.videoTracks)
        Handler(Looper.getMainLooper()).post {
            if (connectOptions.accessToken.isBlank()) {
                listener.onConnectFailure(room, TwilioException(20101, "Invalid Access Token"))
            } else {
                listener.onConnected(room)
            }
        }
        return room
    }
}

class ConnectOptions(
    val accessToken: String,
    val roomName: String,
    val audioTracks: List<LocalAudioTrack>,
    val videoTracks: List<LocalVideoTrack>
)

class Room(val name: String, val remoteParticipants: List<RemoteParticipant> = emptyList()) {
    /** The tracks this device publishes, set on connect. */
    var localParticipant: LocalParticipant? = null
        internal set
    internal var listener: Listener? = null

    fun disconnect() {
        val current = listener ?: return
        listener = null
        Handler(Looper.getMainLooper()).post { current.onDisconnected(this, null) }
    }

    interface Listener {
        fun onConnected(room: Room)
        fun onConnectFailure(room: Room, twilioException: TwilioException)
        fun onDisconnected(room: Room, twilioException: TwilioException?)
    }
}

class TwilioException(val code: Int, message: String) : Exception(message)
