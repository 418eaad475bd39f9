/*
 * Finishes the account selector activity when the result is true; otherwise shows a short generic
 * error toast and leaves the activity open.
 */
package com.zalnerix.center.activities

import android.widget.Toast
import com.proyecto.dualprat.tg.R

class AccountSelectorResultCallback(
    val activity: AccountSelectorActivity
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.finish()
        } else {
            Toast.makeText(activity, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
        }
    }
}
