package listeners

import android.view.View
import androidx.fragment.app.Fragment
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment
import utils.BrowserUtils

/** Case 9: the external activity's "online access" button opens its URL. */
class ClickHandler(private val fragment: Fragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            9 -> BrowserUtils.openUrl(v.context, (fragment as ExternalActivityFragment).args.activity.url)
        }
    }
}
