/*
 * For case 13, fills the external activity screen's binding from a successful Result, then swaps
 * the loading frame for the content. A failure only shows its message in a toast and leaves the
 * loading frame showing. Other case numbers do nothing.
 */
package observers

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.api.home.DiaryActivity
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment
import utils.DateFormatter
import utils.DateUtils

/** Case 13: fills the external activity screen with the service loaded from the server. */
class ChangeListenerFactory(private val fragment: Fragment, private val case: Int) : Observer<Result<DiaryActivity>> {
    override fun onChanged(value: Result<DiaryActivity>) {
        when (case) {
            // The cast throws if case 13 is paired with a fragment of another type.
            13 -> with(fragment as ExternalActivityFragment) {
                value.onSuccess { service ->
                    with(binding) {
                        Glide.with(imageExternalActivity).load(service.urlPhoto).into(imageExternalActivity)
                        tvExternalActivityTitle.text = service.name
                        // The date is parsed with its time part and shown as day-month-year only.
                        // A null date leaves the row empty.
                        tvExternalActivityRow1.text =
                            service.date?.let { DateFormatter.convert(it, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy") }
                        tvExternalActivityRow2.text = service.date?.let {
                            // The start time uses the user's IANA zone. If adding the duration
                            // throws, only the start is shown instead of a start-end range.
                            val start = DateFormatter.formatWithZone(it, "%s:%s", actionsVm.userData().zoneIana)
                            runCatching { "$start - ${DateUtils.addDuration(start, service.duration)}" }.getOrDefault(start)
                        }
                        // A blank or missing room is shown as an online service.
                        tvExternalActivityRow3.text =
                            if (service.room.isNullOrBlank()) getString(R.string.txt_service_online) else service.room
                        tvExternalActivityRow4.text = if (service.staff.isNullOrEmpty()) "--" else service.staff
                        btnCancelExternalActivity.text = getString(R.string.txt_btn_cancel_reservation)
                        frameLoading.visibility = View.GONE
                        layoutContent.visibility = View.VISIBLE
                    }
                }.onFailure { Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show() }
            }
        }
    }
}
