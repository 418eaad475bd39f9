/*
 * Shows each participant of the list as a square video view. updateParticipants swaps the whole
 * list and redraws every row. Binding a row moves its video sink from the previous track to the
 * participant's first video track.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.twilio.video.RemoteParticipant
import com.twilio.video.VideoTextureView
import com.twilio.video.VideoTrack

/** The group call's remote participants when there are more than three: one video view each. */
class OtherParticipantsAdapter : RecyclerView.Adapter<OtherParticipantsAdapter.Holder>() {

    private var participants: List<RemoteParticipant> = emptyList()

    fun updateParticipants(participants: List<RemoteParticipant>) {
        this.participants = participants
        notifyDataSetChanged()
    }

    override fun getItemCount() = participants.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // This is 120 dp in pixels; for example, a density of 2.75 gives 330 px per side.
        val size = (120 * parent.resources.displayMetrics.density).toInt()
        return Holder(VideoTextureView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(size, size) })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The old sink is detached first, or a recycled view would keep drawing the frames of the
        // participant it showed before. A participant with no video track leaves the view with no
        // sink.
        holder.track?.removeSink(holder.view)
        holder.track = participants[position].remoteVideoTracks.firstOrNull()?.remoteVideoTrack
        holder.track?.addSink(holder.view)
    }

    class Holder(val view: VideoTextureView) : RecyclerView.ViewHolder(view) {
        var track: VideoTrack? = null
    }
}
