/*
 * Maps an item code to a child fragment shown in the host container. Only the login terms code is
 * handled, passing value as the web view's URL.
 */
package handler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.proyecto.dualprat.tg.R
import com.zalnerix.login.fragment.TERMS_WEBVIEW_ITEM_LOGIN

/** Shows a child fragment in the host's `child_fragment_container`. */
class ChildFragmentHandler(private val fragmentManager: FragmentManager) {

    fun setFragment(item: Int, value: String) {
        // Unknown codes return without a transaction, so the container keeps its current fragment.
        val fragment = when (item) {
            TERMS_WEBVIEW_ITEM_LOGIN -> WebChildFragment().apply { arguments = bundleOf(URL to value) }
            else -> return
        }
        // replace removes any fragment already in the container. commit throws if the host has
        // already saved its state.
        fragmentManager.beginTransaction().replace(R.id.child_fragment_container, fragment).commit()
    }

    companion object {
        const val URL = "url"
    }
}

/** A web view loading the URL it is given. */
class WebChildFragment : Fragment() {
    /**
     * A missing URL loads an empty string. requireArguments throws if no bundle was set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply { loadUrl(requireArguments().getString(ChildFragmentHandler.URL).orEmpty()) }
}
