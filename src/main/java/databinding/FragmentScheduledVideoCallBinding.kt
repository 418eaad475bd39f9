/*
 * Inflates fragment_scheduled_video_call and exposes the scheduled call's views: the toolbar,
 * refresh layout, header, description block, date, hour, room, type, staff name, duration,
 * instructions, the cancel-reservation button and the loading frame.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent

/**
 * Only inflate creates it. Each property calls findViewById once, in declaration order, during
 * construction, so every id has to exist in the layout or construction fails on a non-null field.
 */
class FragmentScheduledVideoCallBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbarComponent: ToolbarComponent = rootView.findViewById(R.id.toolbar_component)
    val swipeScheduledVideocall: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_scheduled_videocall)
    val headerDoubleText: HeaderDoubleText = rootView.findViewById(R.id.headerDoubleText)
    /**
     * Typed as View, so only View members are reachable without a cast.
     */
    val contentScheduledVideocallDescription: View = rootView.findViewById(R.id.content_scheduled_videocall_description)
    val tvScheduledVideocallDescription: TextView = rootView.findViewById(R.id.tv_scheduled_videocall_description)
    val tvScheduledVideocallDate: TextView = rootView.findViewById(R.id.tv_scheduled_videocall_date)
    val tvScheduledVideocallHour: TextView = rootView.findViewById(R.id.tv_scheduled_videocall_hour)
    val tvScheduledVideocallRoom: TextView = rootView.findViewById(R.id.tv_scheduled_videocall_room)
    val tvScheduledVideocallType: TextView = rootView.findViewById(R.id.tv_scheduled_videocall_type)
    val tvScheduledVideocallStaffName: TextView = rootView.findViewById(R.id.tv_scheduled_videocall_staff_name)
    val tvScheduledVideocallDuration: TextView = rootView.findViewById(R.id.tv_scheduled_videocall_duration)
    val tvScheduledVideocallInstructions: TextView = rootView.findViewById(R.id.tv_scheduled_videocall_instructions)
    val btnCancelScheduledVideocallReserved: Button = rootView.findViewById(R.id.btn_cancel_scheduled_videocall_reserved)
    val frameLoading: View = rootView.findViewById(R.id.frame_loading)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflated without a parent, so the root's layout_ attributes are dropped and the
         * container that receives getRoot sets them.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentScheduledVideoCallBinding(inflater.inflate(R.layout.fragment_scheduled_video_call, null, false))
    }
}
