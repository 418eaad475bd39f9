/*
 * A frame that inflates the toolbar layout into itself and exposes the back button through a
 * binding. Callers attach their own click handler, since none is set here.
 */
package com.zalnerix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R

/** Screen toolbar with a back (or close) button. */
class ToolbarComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val toolbarBinding: ToolbarComponentBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.component_toolbar, this, true)
        // The binding's root is this view.
        toolbarBinding = ToolbarComponentBinding(this, findViewById(R.id.iv_back))
    }
}

class ToolbarComponentBinding(private val rootView: View, val backButton: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView
}
