/*
 * Binds the data-access settings screen. The layout is inflated without a parent, and each view is
 * looked up once, when the binding is built. Callers then read the username field, the three
 * password fields with their layouts, and the save button from these fields.
 */
package accessbinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.ui.ToolbarComponent

/**
 * Only inflate can build one, so the root always comes from data_access_settings, and a missing id
 * fails at construction rather than at first use.
 */
class DataAccessSettingsBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbar: ToolbarComponent = rootView.findViewById(R.id.toolbar_component)
    val usernameInput: EditText = rootView.findViewById(R.id.username_input)
    val currentPasswordLayout: TextInputLayout = rootView.findViewById(R.id.current_password_layout)
    val currentPasswordInput: EditText = rootView.findViewById(R.id.current_password_input)
    val newPasswordLayout: TextInputLayout = rootView.findViewById(R.id.new_password_layout)
    val newPasswordInput: EditText = rootView.findViewById(R.id.new_password_input)
    val repeatNewPasswordLayout: TextInputLayout = rootView.findViewById(R.id.repeat_new_password_layout)
    val repeatNewPasswordInput: EditText = rootView.findViewById(R.id.repeat_new_password_input)
    val saveButton: View = rootView.findViewById(R.id.save_button)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The root is inflated with no parent, so its layout_ attributes are not applied until the
         * caller attaches it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            DataAccessSettingsBinding(inflater.inflate(R.layout.data_access_settings, null, false))
    }
}
