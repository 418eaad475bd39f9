package com.zalnerix.login.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.proyecto.dualprat.tg.R

/** A popup with a title and a text, shown over a fragment. */
class WhyPopupDialog(title: String = "", text: String = "") : DialogFragment() {

    init {
        // Kept in the arguments so a recreated dialog shows the same texts.
        arguments = bundleOf(TITLE to title, TEXT to text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(requireArguments().getString(TITLE))
        .setMessage(requireArguments().getString(TEXT))
        .setPositiveButton(R.string.txt_ok, null)
        .create()

    fun show(fragment: Fragment) = show(fragment.childFragmentManager, TAG)

    companion object {
        private const val TITLE = "title"
        private const val TEXT = "text"
        const val TAG = "WhyPopupDialog"
    }
}
