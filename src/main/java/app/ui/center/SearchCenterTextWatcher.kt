/*
 * Connects the picker's search field to its view model. Only the finished edit is used, and each
 * edit refilters the list.
 */
package app.ui.center

import android.text.Editable
import android.text.TextWatcher

/** Filters the picker's centers by the typed text. */
class SearchCenterTextWatcher(private val fragment: MyCentersFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // A null Editable filters with an empty string.
        fragment.viewModel.filter(s?.toString().orEmpty())
    }
}
