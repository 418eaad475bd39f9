/*
 * Holds the views of a group video call screen: hang-up and mute controls, loading and waiting
 * overlays, and separate containers named for one, three, and two-or-more-than-three participants.
 * Video goes into a principal VideoView, texture views for local and remote slots, and a
 * RecyclerView for the other participants. There is no inflate or bind factory, so every view
 * comes from the constructor and the binding does no lookups of its own.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.twilio.video.VideoTextureView
import com.twilio.video.VideoView

/** Binding of fragment_video_call_group, built by VideoCallGroupFragment from the views it looks up. */
class VideoCallGroupBinding(
    private val rootView: CoordinatorLayout,
    val btnHang: ImageView,
    val btnMuteAudio: ImageView,
    val btnMuteCamera: ImageView,
    val cvLayoutOnlyLocalParticipant: CardView,
    val cvLayoutThreeParticipantsRemoteThree: CardView,
    val frameLoading: FrameLayout,
    val frameWaitOtherParticipants: LinearLayout,
    val layoutContentThreeParticipants: ConstraintLayout,
    val layoutContentTwoOMoreThanThreeParticipants: ConstraintLayout,
    val localVideoParticipant: VideoTextureView,
    val lyContentLocalAndRemoteThree: LinearLayout,
    val principalVideoParticipant: VideoView,
    val rvVideocallOtherParticipants: RecyclerView,
    val videoLayoutOnlyLocalParticipant: VideoTextureView,
    val videoLayoutThreeLocalParticipant: VideoTextureView,
    val videoLayoutThreeRemoteOne: VideoTextureView,
    val videoLayoutThreeRemoteThree: VideoTextureView,
    val videoLayoutThreeRemoteTwo: VideoTextureView
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView
}
