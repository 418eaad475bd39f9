package utils

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Builds the consent text from a string resource with the link filled in, then marks that inserted
 * link as a URLSpan.
 */
object LopdTextUtils {

    /** Shows the consent message with the privacy link filled in and made clickable. */
    fun setLopdText(lopdTextView: TextView, @StringRes lopdConditionMessage: Int, lopdLink: String?) {
        val link = lopdLink.orEmpty()
        val text = SpannableString(lopdTextView.context.getString(lopdConditionMessage, link))
        // lastIndexOf picks the final occurrence, and an empty link gets no span. For example, a
        // 12-character link found at index 40 is spanned over 40 to 52.
        val start = if (link.isEmpty()) -1 else text.lastIndexOf(link)
        if (start >= 0) {
            text.setSpan(URLSpan(link), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        lopdTextView.text = text
        // Without LinkMovementMethod the span is drawn, but taps on it do nothing.
        lopdTextView.movementMethod = LinkMovementMethod.getInstance()
    }
}
