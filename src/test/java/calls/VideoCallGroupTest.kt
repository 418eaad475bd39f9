/*
 * Robolectric tests of the group video call screen against a fake Video SDK. join registers a Room
 * with the given remote participants under a name, adds that name to the server's rooms, opens the
 * screen and waits for the loading frame to go. Each test then checks the layout chosen for the
 * participant count. An empty room shows the waiting frame. Two or three participants fill named
 * slots, with their video tracks attached as sinks. Four go to the list. One test also toggles the
 * microphone, and one replaces the room's participants and resumes the screen to see slots
 * emptied.
 */
package calls

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.fragment.app.findFragment
import androidx.recyclerview.widget.RecyclerView
import args.VideoCallGroupFragmentArgs
import com.proyecto.dualprat.tg.R
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
import com.twilio.video.Video
import com.twilio.video.VideoTextureView
import com.zalnerix.chat.ui.fragments.VideoCallGroupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.AppTest

@RunWith(RobolectricTestRunner::class)
class VideoCallGroupTest : AppTest() {

    /**
     * Each fake participant gets one audio and one video publication named after it, so sinks can
     * find the views its video is drawn into.
     */
    private fun person(name: String) = RemoteParticipant(
        name, listOf(RemoteAudioTrackPublication("$name-mic")),
        listOf(RemoteVideoTrackPublication(RemoteVideoTrack("$name-camera")))
    )

    /**
     * The views currently rendering this participant's first video track, used to see which slot
     * shows whom.
     */
    private fun RemoteParticipant.sinks() = remoteVideoTracks[0].remoteVideoTrack!!.sinks

    /** Opens the call of a room holding [people], once connected. */
    private fun join(roomName: String, vararg people: RemoteParticipant): View {
        // Clearing the registry stops a room left by an earlier test from being joined instead.
        Video.rooms.clear()
        Video.rooms[roomName] = Room(roomName, people.toList())
        server.calls.rooms += roomName
        val a = launchCenter()
        centerNav(a).navigate(R.id.video_call_group_fragment, VideoCallGroupFragmentArgs(roomName).toBundle())
        waitUntil { currentFragment(a) is VideoCallGroupFragment }
        val view = (currentFragment(a) as VideoCallGroupFragment).requireView()
        waitUntil { view.findViewById<View>(R.id.frame_loading).visibility == View.GONE }
        return view
    }

    @Test
    fun emptyRoomWaitsForOthers() {
        val view = join("empty")
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.frame_wait_other_participants).visibility)
    }

    @Test
    fun twoParticipantsFillTheSlotsAndMuteToggles() {
        val ana = person("ana")
        val bob = person("bob")
        val view = join("pair", ana, bob)
        assertEquals(View.GONE, view.findViewById<View>(R.id.frame_wait_other_participants).visibility)
        assertTrue(ana.sinks().contains(view.findViewById<VideoTextureView>(R.id.video_layout_three_remote_one)))
        assertTrue(bob.sinks().contains(view.findViewById<VideoTextureView>(R.id.video_layout_three_remote_two)))

        view.findViewById<View>(R.id.btn_mute_audio).performClick()
        // The click must disable the microphone track the screen published to the room's local
        // participant.
        assertFalse(Video.rooms["pair"]!!.localParticipant!!.localAudioTracks[0].isEnabled)
    }

    @Test
    fun participantsLeavingEmptyTheirSlots() {
        val ana = person("ana")
        val bob = person("bob")
        val view = join("trio", ana, bob, person("cy"))
        val third = view.findViewById<View>(R.id.cv_layout_three_participants_remote_three)
        assertEquals(View.VISIBLE, third.visibility)
        // ana and cy leave; the call reconnects when the screen comes back from a pause
        Video.rooms["trio"] = Room("trio", listOf(bob))
        val fragment = view.findFragment<VideoCallGroupFragment>()
        // Capping the lifecycle at STARTED and then at RESUMED runs a pause and a resume without
        // leaving the screen.
        for (state in listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED))
            fragment.parentFragmentManager.beginTransaction().setMaxLifecycle(fragment, state).commitNow()
        waitUntil { view.findViewById<View>(R.id.frame_loading).visibility == View.GONE }
        assertEquals(View.GONE, third.visibility)
        // The participant who left has no sinks, so its views were detached. The remaining one is
        // drawn both in the first slot and in the principal view.
        assertEquals(emptyList<Any>(), ana.sinks())
        assertEquals(setOf(view.findViewById<View>(R.id.video_layout_three_remote_one),
            view.findViewById<View>(R.id.principal_video_participant)), bob.sinks().toSet())
    }

    @Test
    fun fourParticipantsGoToTheList() {
        val view = join("crowd", person("a"), person("b"), person("c"), person("d"))
        // With four remote participants, the list adapter holds all four.
        assertEquals(4, view.findViewById<RecyclerView>(R.id.rv_videocall_other_participants).adapter!!.itemCount)
    }
}
