/*
 * Builds its screen in code: a toolbar whose back button pops the navigation back stack, over a
 * two-line header filled from the fragment's arguments.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.zalnerix.common.component.HeaderDoubleText
import com.zalnerix.common.ui.ToolbarComponent

/** Explains why a sign-up step needs its data: a title and a message. */
class InfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(ToolbarComponent(context).apply {
                toolbarBinding.backButton.setOnClickListener { findNavController().popBackStack() }
            })
            addView(HeaderDoubleText(context).apply {
                // requireArguments throws when the fragment has no arguments, and a missing key
                // leaves that line empty.
                headerDoubleTextBinding.title.text = requireArguments().getString(TITLE)
                headerDoubleTextBinding.subtitle.text = requireArguments().getString(MESSAGE)
            })
        }

    companion object {
        private const val TITLE = "title"
        private const val MESSAGE = "message"

        /**
         * Callers pass this bundle when navigating here. The keys are private, so this is the only
         * way to fill the title and the message.
         */
        fun createBundleArgument(title: String, message: String): Bundle = bundleOf(TITLE to title, MESSAGE to message)
    }
}
