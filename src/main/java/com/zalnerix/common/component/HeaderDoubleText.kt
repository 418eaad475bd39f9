/*
 * A vertical layout that inflates its two text views into itself and exposes them through a
 * binding whose root is the layout.
 */
package com.zalnerix.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R

/** Two-line screen header: a bold first line and a lighter second line. */
class HeaderDoubleText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val headerDoubleTextBinding: HeaderDoubleTextBinding

    init {
        orientation = VERTICAL
        // Attaching the layout to this view makes its views children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.component_header_double_text, this, true)
        // attrs go only to LinearLayout, so callers set the texts in code through title and
        // subtitle.
        headerDoubleTextBinding = HeaderDoubleTextBinding(
            this, findViewById(R.id.tv_header_title), findViewById(R.id.tv_header_subtitle)
        )
    }
}

class HeaderDoubleTextBinding(
    private val rootView: View,
    val title: TextView,
    val subtitle: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
