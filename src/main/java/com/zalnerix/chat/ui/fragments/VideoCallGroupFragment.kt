/*
 * Shows a group video call screen: it builds its view binding by hand from the inflated layout,
 * then routes the view model's connection state, principal video track, remote participant list
 * and error messages into those views through four observers. The view model is driven by the
 * lifecycle: the audio switch starts in onCreate, start runs with the room id once the view
 * exists, connect runs on every resume, disconnect on every pause, and clear when the view is
 * destroyed. The fields lastParticipants and principalTrack remember which tracks currently feed
 * which views, so each update detaches the old sinks before attaching new ones.
 */
package com.zalnerix.chat.ui.fragments

import adapter.OtherParticipantsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import args.VideoCallGroupFragmentArgs
import com.proyecto.dualprat.tg.R
import com.twilio.video.RemoteParticipant
import com.twilio.video.VideoTextureView
import com.twilio.video.VideoTrack
import com.twilio.video.VideoView
import databinding.VideoCallGroupBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.VideoCallGroupViewModel

class VideoCallGroupFragment : Fragment() {
    private lateinit var binding: VideoCallGroupBinding
    private val navArgs by navArgs<VideoCallGroupFragmentArgs>()
    private val viewModel: VideoCallGroupViewModel by viewModel()

    /**
     * Created in onViewCreated and set to null by clearOtherParticipants; while it is null,
     * participant lists of four or more are dropped without any effect.
     */
    private var otherParticipantsAdapter: OtherParticipantsAdapter? = null
    /**
     * The list from the previous participants update, kept so its sinks can be detached by index
     * on the next update; it starts empty, so the first update detaches nothing.
     */
    private var lastParticipants: List<RemoteParticipant> = emptyList()
    /**
     * Null until the first track arrives, so the first update has no earlier sink to remove.
     */
    private var principalTrack: VideoTrack? = null

    /**
     * Up to three remote participants get the fixed slots; with four or more the list goes to the
     * adapter instead. The previous list's slots are emptied first.
     */
    private val participantsObserver = Observer { participants: List<RemoteParticipant> ->
        removeRemoteSinks(lastParticipants)
        lastParticipants = participants
        if (participants.size <= 3) {
            addRemoteSinks(participants)
        } else {
            otherParticipantsAdapter?.updateParticipants(participants)
        }
    }

    /**
     * Each new track replaces the earlier one as the principal view's source.
     */
    private val videoTrackObserver = Observer { track: VideoTrackWithIdentity ->
        principalTrack?.removeSink(binding.principalVideoParticipant)
        principalTrack = track.videoTrack
        track.videoTrack.addSink(binding.principalVideoParticipant)
    }

    /**
     * Connected hides the loading frame and shows the waiting frame unless some remote participant
     * already has audio tracks. For example, two participants with one audio track between them
     * hide the waiting frame, while a null participant list makes the comparison with true false
     * and keeps the waiting frame visible.
     */
    private val connectionObserver = Observer { state: ConnectionStateWrapper? ->
        when (state) {
            is ConnectionStateWrapper.Connecting -> binding.frameLoading.isVisible = true
            is ConnectionStateWrapper.Connected -> {
                binding.frameLoading.isVisible = false

                // Verificar si los participantes remotos están disponibles
                val remoteParticipantsReady =
                    state.remoteParticipants?.any { it.audioTracks.isNotEmpty() } == true

                if (remoteParticipantsReady) {
                    binding.frameWaitOtherParticipants.isVisible = false
                } else {
                    binding.frameWaitOtherParticipants.isVisible = true
                }
            }

            is ConnectionStateWrapper.Disconnected -> {
                // Only the loading overlay comes back here; the waiting frame keeps whatever state
                // the last Connected update gave it.
                binding.frameLoading.isVisible = true
            }

            // A null state leaves every view as it is.
            null -> Unit
        }
    }

    /**
     * Each message becomes a short toast; delivery is tied to viewLifecycleOwner, so
     * requireContext is called only while the fragment has a view.
     */
    private val errorObserver = Observer { message: String ->
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists, unlike connect, which repeats
        // on every resume.
        viewModel.startAudioSwitch()
    }

    override fun onResume() {
        super.onResume()
        // Paired with disconnect in onPause, so every return to the foreground reconnects.
        viewModel.connect(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent and not attached; the fragment manager attaches the returned
        // root.
        val view = inflater.inflate(R.layout.fragment_video_call_group, null, false)

        // Every child of the layout must be present, otherwise binding fails with the missing id
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val btnHang = findRequiredView<ImageView>(R.id.btn_hang)
        val btnMuteAudio = findRequiredView<ImageView>(R.id.btn_mute_audio)
        val btnMuteCamera = findRequiredView<ImageView>(R.id.btn_mute_camera)
        // Views fetched without keeping the result are looked up only so that a missing id fails
        // here; the binding receives only the kept subset.
        findRequiredView<CardView>(R.id.card_video_local_participant)
        val cvLayoutOnlyLocalParticipant =
            findRequiredView<CardView>(R.id.cv_layout_only_local_participant)
        findRequiredView<CardView>(R.id.cv_layout_three_participants_local_participant)
        findRequiredView<CardView>(R.id.cv_layout_three_participants_remote_one)
        val cvLayoutThreeParticipantsRemoteThree =
            findRequiredView<CardView>(R.id.cv_layout_three_participants_remote_three)
        findRequiredView<CardView>(R.id.cv_layout_three_participants_remote_two)
        val frameLoading = findRequiredView<FrameLayout>(R.id.frame_loading)
        val frameWaitOtherParticipants =
            findRequiredView<LinearLayout>(R.id.frame_wait_other_participants)
        findRequiredView<Guideline>(R.id.guideline)
        findRequiredView<Guideline>(R.id.guideline_25_percent_vertical)
        findRequiredView<Guideline>(R.id.guideline_75_percent_vertical)
        findRequiredView<Guideline>(R.id.guideline_bottom_horizontal)
        findRequiredView<Guideline>(R.id.guideline_middle_horizontal)
        findRequiredView<Guideline>(R.id.guideline_middle_vertical)
        findRequiredView<LinearLayout>(R.id.layout_buttons)
        val layoutContentThreeParticipants =
            findRequiredView<ConstraintLayout>(R.id.layout_content_three_participants)
        val layoutContentTwoOMoreThanThreeParticipants =
            findRequiredView<ConstraintLayout>(R.id.layout_content_two_o_more_than_three_participants)
        val localVideoParticipant =
            findRequiredView<VideoTextureView>(R.id.local_video_participant)
        val lyContentLocalAndRemoteThree =
            findRequiredView<LinearLayout>(R.id.ly_content_local_and_remote_three)
        val principalVideoParticipant =
            findRequiredView<VideoView>(R.id.principal_video_participant)
        findRequiredView<ProgressBar>(R.id.progressBar_loading)
        val rvVideocallOtherParticipants =
            findRequiredView<RecyclerView>(R.id.rv_videocall_other_participants)
        val videoLayoutOnlyLocalParticipant =
            findRequiredView<VideoTextureView>(R.id.video_layout_only_local_participant)
        val videoLayoutThreeLocalParticipant =
            findRequiredView<VideoTextureView>(R.id.video_layout_three_local_participant)
        val videoLayoutThreeRemoteOne =
            findRequiredView<VideoTextureView>(R.id.video_layout_three_remote_one)
        val videoLayoutThreeRemoteThree =
            findRequiredView<VideoTextureView>(R.id.video_layout_three_remote_three)
        val videoLayoutThreeRemoteTwo =
            findRequiredView<VideoTextureView>(R.id.video_layout_three_remote_two)

        // The layout root must be a CoordinatorLayout or this cast throws, and the arguments must
        // follow the binding constructor's parameter order, since several share a type and a swap
        // would still compile.
        binding = VideoCallGroupBinding(
            view as CoordinatorLayout,
            btnHang,
            btnMuteAudio,
            btnMuteCamera,
            cvLayoutOnlyLocalParticipant,
            cvLayoutThreeParticipantsRemoteThree,
            frameLoading,
            frameWaitOtherParticipants,
            layoutContentThreeParticipants,
            layoutContentTwoOMoreThanThreeParticipants,
            localVideoParticipant,
            lyContentLocalAndRemoteThree,
            principalVideoParticipant,
            rvVideocallOtherParticipants,
            videoLayoutOnlyLocalParticipant,
            videoLayoutThreeLocalParticipant,
            videoLayoutThreeRemoteOne,
            videoLayoutThreeRemoteThree,
            videoLayoutThreeRemoteTwo
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is created for each view instance, so a recreated view never reuses the
        // old RecyclerView's adapter.
        otherParticipantsAdapter = OtherParticipantsAdapter().also { binding.rvVideocallOtherParticipants.adapter = it }
        // Observers bound to viewLifecycleOwner receive updates only while the view is at least
        // started.
        viewModel.connectionState.observe(viewLifecycleOwner, connectionObserver)
        viewModel.videoTrack.observe(viewLifecycleOwner, videoTrackObserver)
        viewModel.participants.observe(viewLifecycleOwner, participantsObserver)
        viewModel.error.observe(viewLifecycleOwner, errorObserver)

        // Funcionalidad de botones
        binding.btnHang.setOnClickListener {
            // Hanging up finishes the whole activity, which then runs onPause (disconnect) and
            // onDestroyView (clear) in turn.
            requireActivity().finish()
        }

        binding.btnMuteAudio.setOnClickListener {
            viewModel.toggleMuteAudio()
        }

        binding.btnMuteCamera.setOnClickListener {
            viewModel.toggleMuteCamera()
        }

        // Iniciar la conexión
        viewModel.start(navArgs.roomId, requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is cleared before the observers are detached, so any value it sets while
        // clearing can still reach them.
        viewModel.clear()
        viewModel.connectionState.removeObserver(connectionObserver)
        viewModel.videoTrack.removeObserver(videoTrackObserver)
        viewModel.participants.removeObserver(participantsObserver)
        viewModel.error.removeObserver(errorObserver)
    }

    override fun onPause() {
        super.onPause()
        viewModel.disconnect()
    }

    /**
     * Maps list positions 0, 1 and 2 to the three remote slots and uses only each participant's
     * first video track. A participant without video leaves its slot empty, while a third
     * participant makes the third card visible even without a track. With two participants, only
     * slots one and two get sinks and the third card keeps its visibility.
     */
    fun addRemoteSinks(participants: List<RemoteParticipant>){
        participants.forEachIndexed { i, participant ->
            val videoTrack = participant.remoteVideoTracks.firstOrNull()

            when(i){
                0 -> {
                    videoTrack?.remoteVideoTrack?.addSink(binding.videoLayoutThreeRemoteOne)
                }

                1 -> {
                    videoTrack?.remoteVideoTrack?.addSink(binding.videoLayoutThreeRemoteTwo)
                }

                2 -> {
                    videoTrack?.remoteVideoTrack?.addSink(binding.videoLayoutThreeRemoteThree)
                    binding.cvLayoutThreeParticipantsRemoteThree.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Mirrors addRemoteSinks by position, so it must receive the same list that was added. Entries
     * past index 2 are ignored, and the third card is hidden only when the list had a third entry.
     */
    fun removeRemoteSinks(participants: List<RemoteParticipant>){
        participants.forEachIndexed{ i, participant ->
            val videoTrack = participant.remoteVideoTracks.firstOrNull()
            when(i){
                0 -> {
                    videoTrack?.remoteVideoTrack?.removeSink(binding.videoLayoutThreeRemoteOne)
                }

                1 -> {
                    videoTrack?.remoteVideoTrack?.removeSink(binding.videoLayoutThreeRemoteTwo)
                }

                2 -> {
                    videoTrack?.remoteVideoTrack?.removeSink(binding.videoLayoutThreeRemoteThree)
                    binding.cvLayoutThreeParticipantsRemoteThree.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Removes both the adapter and the layout manager and hides the list; afterwards participant
     * lists of four or more no longer reach any view.
     */
    fun clearOtherParticipants(){
        otherParticipantsAdapter = null
        binding.rvVideocallOtherParticipants.let {
            it.adapter = null
            it.layoutManager = null
            it.visibility = View.GONE
        }
    }
}
