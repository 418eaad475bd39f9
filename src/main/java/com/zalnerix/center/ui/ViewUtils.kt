package com.zalnerix.center.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object ViewUtils {

    // Opens the dialer with the number filled in; the user places the call.
    fun dialNumber(context: Context, number: String) {
        if (number.isBlank()) return
        try {
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
