/*
 * Shows centers as checkable rows and keeps at most one selected, reporting each change to the
 * callback. submit replaces the list. A tap marks its row and redraws all rows, so the previous
 * check clears.
 */
package selector

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.api.CentersData

/** Rows of the center picker; a tapped row becomes the selected center. */
class CenterSelectorAdapter(private val callback: CenterSelectionCallback) :
    RecyclerView.Adapter<CenterSelectorAdapter.Holder>() {
    private var centers: List<CentersData> = emptyList()
    /**
     * Matched with == against list items, both on submit and when binding.
     */
    private var selected: CentersData? = null

    fun submit(list: List<CentersData>) {
        centers = list
        // A selection that the filter hides is dropped, so the select button cannot pick an unseen row.
        if (selected != null && selected !in list) {
            selected = null
            callback.setSelectedCenter(null)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = centers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_center_selector, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val center = centers[position]
        holder.name.text = center.name
        // Set on every bind because rows are recycled and may still show an earlier check.
        holder.name.isChecked = center == selected
        holder.name.setOnClickListener {
            selected = center
            callback.setSelectedCenter(center)
            // Tapping the selected row again keeps it selected and reports it to the callback
            // again.
            notifyDataSetChanged()
        }
    }

    class Holder(val name: CheckedTextView) : RecyclerView.ViewHolder(name)
}
