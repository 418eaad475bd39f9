/*
 * Filters activities down to the current sub-filter and shows each as a checkbox row with a detail
 * arrow. Selections live in the shared ElementsToAddOrReplace rather than the adapter, so they
 * survive setList and rebinding. Each toggle edits that object and asks the listener to refresh
 * its button.
 */
package training

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.uimodel.training.ElementsToAddOrReplace

/**
 * Rows of the user's logs of the screen's sub-filter: activities, or sports for sub-filter 13.
 * Checking a row selects it; the arrow opens its details.
 */
class ActivityAdapter(
    private val elements: ElementsToAddOrReplace,
    private val listener: RegisterActivityLogsListener
) : RecyclerView.Adapter<ActivityAdapter.Holder>() {

    private var items = emptyList<Activity>()

    fun setList(list: MutableList<Activity>?) {
        // A null list gives no rows. The sub-filter is read here and read again when binding, so
        // the two agree only if it is unchanged between setList and binding.
        items = list.orEmpty().filter { it.idType == elements.filterExerciseControl.subFilterId }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_register_activity_log, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val activity = items[position]
        // Built fresh on each bind, so finding it in sportsSelected depends on Sport's equals.
        val sport = Sport(activity.id, activity.name)
        val isSport = elements.filterExerciseControl.subFilterId == SPORT
        val selected = elements.elementsSelectedToAddOrReplace
        holder.check.text = activity.name
        holder.check.isChecked =
            if (isSport) sport in selected.sportsSelected else activity in selected.activitiesSelected
        // The checkbox has already toggled when this runs, so isChecked is the new state.
        holder.check.setOnClickListener {
            if (isSport) selected.sportsSelected.mark(sport, holder.check.isChecked)
            else selected.activitiesSelected.mark(activity, holder.check.isChecked)
            listener.updateButtonState()
        }
        holder.detail.setOnClickListener {
            if (isSport) listener.navigateToSportDetails(sport) else listener.navigateToDetails(activity)
        }
    }

    /**
     * add appends even when an equal element is present; remove drops only the first match.
     */
    private fun <T> MutableList<T>.mark(item: T, on: Boolean) {
        if (on) add(item) else remove(item)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.check_activity_log)
        val detail: View = view.findViewById(R.id.iv_activity_log_detail)
    }

    private companion object {
        const val SPORT = 13
    }
}
