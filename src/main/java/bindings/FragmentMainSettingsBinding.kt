/*
 * Wraps the main settings layout once it is already inflated. bind looks up the toolbar, the
 * version text and the thirteen setting buttons by id, and callers read them from these fields.
 */
package bindings

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.ui.ToolbarComponent

/**
 * Every lookup runs in the constructor, so a layout that lacks one of these ids fails when bind is
 * called rather than at first use. The buttons are typed as View, so any view type in the layout
 * fits.
 */
class FragmentMainSettingsBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbarComponent: ToolbarComponent = rootView.findViewById(R.id.toolbar_component)
    val tvSettingsAppVersion: TextView = rootView.findViewById(R.id.tv_settings_app_version)
    val btnSettingsDeleteAccount: View = rootView.findViewById(R.id.btn_settings_delete_account)
    val btnSettingsPrivacyPolicy: View = rootView.findViewById(R.id.btn_settings_privacy_policy)
    val btnSettingsTermsOfUse: View = rootView.findViewById(R.id.btn_settings_terms_of_use)
    val btnSettingsDataDownload: View = rootView.findViewById(R.id.btn_settings_data_download)
    val btnSettingsNotificationNotice: View = rootView.findViewById(R.id.btn_settings_notification_notice)
    val btnSettingsAccessInformation: View = rootView.findViewById(R.id.btn_settings_access_information)
    val btnSettingsPersonalInformation: View = rootView.findViewById(R.id.btn_settings_personal_information)
    val btnSettingsChangeLanguage: View = rootView.findViewById(R.id.btn_settings_change_language)
    val btnSettingsAssistantConfig: View = rootView.findViewById(R.id.btn_settings_assistant_config)
    val btnSettingsFrecuentQuestions: View = rootView.findViewById(R.id.btn_settings_frecuent_questions)
    val btnSettingsSignOff: View = rootView.findViewById(R.id.btn_settings_sign_off)
    val btnSettingsBasculeConfig: View = rootView.findViewById(R.id.btn_settings_bascule_config)
    val btnSettingsUnlinkGoogleFit: View = rootView.findViewById(R.id.btn_settings_unlink_google_fit)

    /**
     * The root is the same view that was passed to bind; nothing is inflated here.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentMainSettingsBinding(view)
    }
}
