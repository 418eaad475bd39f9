/*
 * A vertical header that inflates its layout into itself and exposes five views through a binding.
 * The setters wire the callers' click handlers and fill the welcome text and the banner, and each
 * call replaces what the previous one set.
 */
package com.zalnerix.commonfunctions.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.proyecto.dualprat.tg.R

// Home header: profile (left), welcome text, wallet and notifications (right) buttons, center banner.
class HeaderAssistant @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val headerAssistantBinding: HeaderAssistantBinding

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.header_assistant, this, true)
        headerAssistantBinding = HeaderAssistantBinding(
            this, findViewById(R.id.iv_profile), findViewById(R.id.iv_right_option),
            findViewById(R.id.iv_wallet), findViewById(R.id.iv_banner), findViewById(R.id.tv_welcome)
        )
    }

    /**
     * Each setter ignores the clicked View and just runs the caller's lambda, replacing any
     * earlier listener.
     */
    fun setOnClickLeftListener(listener: () -> Unit) {
        headerAssistantBinding.ivProfile.setOnClickListener { listener() }
    }

    fun setOnClickRightListener(listener: () -> Unit) {
        headerAssistantBinding.rightOption.setOnClickListener { listener() }
    }

    fun setOnClickWalletListener(listener: () -> Unit) {
        headerAssistantBinding.walletOption.setOnClickListener { listener() }
    }

    fun setBannerImage(fragment: Fragment, url: String) {
        // The banner becomes visible before loading, so it shows while the image loads and even if
        // the load fails.
        headerAssistantBinding.ivBanner.isVisible = true
        // Glide ties the request to the fragment's lifecycle, so the request is paused and cleared
        // along with the fragment.
        Glide.with(fragment).load(url).into(headerAssistantBinding.ivBanner)
    }

    fun setWellcomeText(text: String) {
        headerAssistantBinding.tvWelcome.text = text
    }
}

class HeaderAssistantBinding(
    private val rootView: View,
    val ivProfile: ImageView,
    val rightOption: ImageView,
    val walletOption: ImageView,
    val ivBanner: ImageView,
    val tvWelcome: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
