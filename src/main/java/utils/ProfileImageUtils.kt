package utils

import android.content.Context
import com.proyecto.dualprat.tg.R

object ProfileImageUtils {

    // The stored profile picture address, or the placeholder when the user has none.
    fun getProfileImage(context: Context): Any =
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
            .getString("profile_image", null) ?: R.drawable.ic_profile
}
