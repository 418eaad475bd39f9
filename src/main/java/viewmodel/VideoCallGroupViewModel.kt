/*
 * Drives a group video call in two steps: start fetches an access token for the room through
 * callResult, and on success connect creates the local microphone and camera tracks and joins the
 * room with them. The Room.Listener callbacks then publish the outcome through the LiveData
 * fields: the remote participant list, the first remote video track found, the connection state
 * and any error text. startAudioSwitch and clear bracket the call, putting the audio manager into
 * communication mode with the speaker on and later back to normal mode. The token, room name, room
 * and tracks are state shared between these steps, so connect does nothing until start has stored
 * a token.
 */
package viewmodel

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.RemoteParticipant
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import com.zalnerix.chat.ui.fragments.ConnectionStateWrapper
import com.zalnerix.chat.ui.fragments.VideoTrackWithIdentity
import com.zalnerix.common.data.ApiClient
import kotlinx.coroutines.launch

/** A group video call: the room's access token from the backend, then the Twilio room. */
class VideoCallGroupViewModel(context: Context, private val api: ApiClient) : ViewModel() {

    /**
     * start sets Connecting and so does connect, before any callback. The listener then moves it
     * to Connected with the remote participants or to Disconnected.
     */
    val connectionState = MutableLiveData<ConnectionStateWrapper?>()
    val videoTrack = MutableLiveData<VideoTrackWithIdentity>()
    val participants = MutableLiveData<List<RemoteParticipant>>()
    val error = MutableLiveData<String>()

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Only start writes it, before the token request. connect reads it together with the token.
     */
    private var roomName = ""
    private var token: String? = null
    private var room: Room? = null
    private var audioTrack: LocalAudioTrack? = null
    private var cameraTrack: LocalVideoTrack? = null

    private val roomListener = object : Room.Listener {
        override fun onConnected(room: Room) {
            val remotes = room.remoteParticipants
            participants.value = remotes
            // Only the first participant with a published, present video track is chosen. For
            // example, if the first participant has no video and the second has a camera, the
            // second's track is posted. If no participant has video, the previous value is kept.
            remotes.firstNotNullOfOrNull { participant ->
                participant.remoteVideoTracks.firstOrNull()?.remoteVideoTrack
                    ?.let { VideoTrackWithIdentity(participant.identity, it) }
            }?.let { videoTrack.value = it }
            connectionState.value = ConnectionStateWrapper.Connected(remotes)
        }

        override fun onConnectFailure(room: Room, twilioException: TwilioException) {
            // Clearing the room lets a later connect try again, since connect returns early while
            // a room is set.
            this@VideoCallGroupViewModel.room = null
            connectionState.value = ConnectionStateWrapper.Disconnected
            error.value = twilioException.message ?: twilioException.toString()
        }

        override fun onDisconnected(room: Room, twilioException: TwilioException?) {
            connectionState.value = ConnectionStateWrapper.Disconnected
            // A null exception means the room closed without an error, so only the state changes.
            twilioException?.let { error.value = it.message ?: it.toString() }
        }
    }

    /** Routes the call's audio to the speaker. */
    fun startAudioSwitch() {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isSpeakerphoneOn = true
    }

    fun start(roomId: String, context: Context) {
        val appContext = context.applicationContext
        roomName = roomId
        connectionState.value = ConnectionStateWrapper.Connecting
        viewModelScope.launch {
            // The room id is URL-encoded into the query. The application context was taken
            // beforehand, so the coroutine keeps only that context.
            callResult { api.get("videocall/token?room=" + Uri.encode(roomId)) }
                .onSuccess { token = it.getString("token"); connect(appContext) }
                .onFailure { error.value = it.message ?: it.toString() }
        }
    }

    /** Joins the room once its token is known; does nothing while connected. */
    fun connect(context: Context) {
        // There are two guards: without a token nothing happens, and with a room already set a
        // second call does not join again.
        val accessToken = token ?: return
        if (room != null) return
        // Tracks are created once and reused by later connects, so a mute set by the toggles
        // carries over to a rejoin.
        val audio = audioTrack ?: LocalAudioTrack.create(context, true, "microphone").also { audioTrack = it }
        val camera = cameraTrack ?: LocalVideoTrack.create(context, true, "camera").also { cameraTrack = it }
        connectionState.value = ConnectionStateWrapper.Connecting
        room = Video.connect(context, ConnectOptions(accessToken, roomName, listOf(audio), listOf(camera)), roomListener)
    }

    fun toggleMuteAudio() {
        // Flips the enabled flag of the existing track. Before connect has created the track,
        // nothing happens.
        audioTrack?.let { it.enable(!it.isEnabled) }
    }

    fun toggleMuteCamera() {
        cameraTrack?.let { it.enable(!it.isEnabled) }
    }

    fun disconnect() {
        room?.disconnect()
        room = null
    }

    /** Leaves the room, drops the local tracks and gives the audio back. */
    fun clear() {
        // disconnect runs first, so the room is left before the tracks it was given are dropped.
        disconnect()
        audioTrack = null
        cameraTrack = null
        audioManager.isSpeakerphoneOn = false
        audioManager.mode = AudioManager.MODE_NORMAL
    }
}
