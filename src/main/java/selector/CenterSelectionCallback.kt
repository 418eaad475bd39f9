/*
 * Receives the chosen center, or null when the adapter clears its selection.
 */
package selector

import com.zalnerix.common.entities.api.CentersData

interface CenterSelectionCallback {
    fun setSelectedCenter(centersData: CentersData?)
}
