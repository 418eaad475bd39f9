package com.zalnerix.common.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The app's brand label shown on the login screens. */
class TrainigymLabel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        if (text.isNullOrEmpty()) text = context.getString(com.proyecto.dualprat.tg.R.string.app_name)
    }
}
