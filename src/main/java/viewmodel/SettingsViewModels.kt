/*
 * Holds one view model per settings screen, each pairing the stored user preferences with a
 * SettingsRepository over the same ApiClient. The password, data-download, notices and
 * delete-account models launch their backend call in viewModelScope. They publish the returned
 * status, or a UI state derived from it, through LiveData. The main settings model only signs out
 * locally. States are set with setValue, so every public method must be called on the main thread.
 */
package viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.CenterRepository
import com.zalnerix.settings.data.BasculeRepository
import com.zalnerix.settings.data.PreferenceKey
import com.zalnerix.settings.data.PreferencesDataManager
import com.zalnerix.settings.data.SettingsRepository
import com.zalnerix.settings.data.UserInfoProvider
import com.zalnerix.settings.data.UserState
import com.zalnerix.settings.ui.DataAccessUIState
import com.zalnerix.settings.ui.DownloadDataUIState
import com.zalnerix.settings.ui.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class MainSettingsViewModel(
    private val preferences: SharedPreferences,
    val centerRepository: CenterRepository
) : ViewModel() {

    val appVersionPreference = PreferenceKey(preferences, "app_version")
    val basculeRepository = BasculeRepository(preferences)
    val activityMainSettings: LiveData<Unit> = MutableLiveData()

    /** Ends the session on this device by removing the signed-in user's data. */
    fun signOff() {
        // Only the user data key is removed, so other preferences such as app_version stay. apply
        // saves the change asynchronously.
        preferences.edit().remove(PreferencesDataManager(preferences).userDataKey).apply()
    }
}

class DataAccessSettingsViewModel(context: Context, preferences: SharedPreferences, api: ApiClient) : ViewModel() {

    val userInfoProvider = UserInfoProvider(context, PreferencesDataManager(preferences))
    private val repository = SettingsRepository(api, userInfoProvider.userPreferences)
    private val state = MutableLiveData<DataAccessUIState>()
    val uiState: LiveData<DataAccessUIState> = state
    /**
     * The three fields as of the previous call. Because they start as nulls, the first call clears
     * every error.
     */
    private var lastSaved = listOf<String?>(null, null, null)

    fun savePassword(currentPassword: String, newPassword: String, repeatNewPassword: String) {
        // An error goes once its field has been edited since the last save; the new and repeated
        // passwords are checked together, so an edit to either clears both.
        if (currentPassword != lastSaved[0]) state.value = DataAccessUIState.CleanCurrentPasswordError
        if (newPassword != lastSaved[1] || repeatNewPassword != lastSaved[2]) {
            state.value = DataAccessUIState.CleanNewPasswordError
            state.value = DataAccessUIState.CleanRepeatNewPasswordError
        }
        // Recorded before validation, so a rejected attempt also counts as the last save.
        lastSaved = listOf(currentPassword, newPassword, repeatNewPassword)
        when {
            // At least 8 characters, with letters and numbers.
            newPassword.length < 8 || newPassword.none { it.isLetter() } || newPassword.none { it.isDigit() } ->
                state.value = DataAccessUIState.ErrorNewPassword
            // Strength is checked before matching. For example, "abcdefgh" with any repeat shows
            // ErrorNewPassword, while "abcdefg1" with "abcdefg2" shows ErrorMatchingPassword.
            newPassword != repeatNewPassword -> state.value = DataAccessUIState.ErrorMatchingPassword
            else -> {
                // Shown until the coroutine sets the outcome.
                state.value = DataAccessUIState.Validating
                viewModelScope.launch {
                    // Only the returned status code is used, and every code other than 403 is
                    // passed on inside PasswordChanged.
                    val code = repository.post(
                        "user/password",
                        JSONObject().put("password", currentPassword).put("newPassword", newPassword)
                    )
                    // 403: the current password is wrong.
                    state.value =
                        if (code == 403) DataAccessUIState.ShowError(code) else DataAccessUIState.PasswordChanged(code)
                }
            }
        }
    }
}

class DataDownloadSettingsViewModel(preferences: SharedPreferences, api: ApiClient) : ViewModel() {

    private val repository = SettingsRepository(api, PreferencesDataManager(preferences))
    private val state = MutableLiveData<DownloadDataUIState>()
    val uiState: LiveData<DownloadDataUIState> = state

    /** Asks the backend to prepare the user's data; the answer's status goes to the screen. */
    fun sendData() {
        viewModelScope.launch {
            // The status passes unchanged into downloadSuccess, whatever its value.
            state.value = DownloadDataUIState.downloadSuccess(repository.post("user/data-download", JSONObject()))
        }
    }
}

class NotificationNoticesSettingsViewModel(preferences: SharedPreferences, api: ApiClient) : ViewModel() {

    val termsRepository = SettingsRepository(api, PreferencesDataManager(preferences))
    /**
     * Built on the terms repository's PreferencesDataManager, so both repositories share one
     * instance.
     */
    val userRepository = SettingsRepository(api, termsRepository.preferencesDataManager)

    // The backend's status for the last update of each switch.
    private val poll = MutableLiveData<Int>()
    val pollObserver: LiveData<Int> = poll
    private val terms = MutableLiveData<Int>()
    val termsConditionsState: LiveData<Int> = terms

    /**
     * Each switch has its own LiveData, so a notices update and a poll update can run together
     * without overwriting each other's status.
     */
    fun updateTermsConditionsEmail(accept: Boolean) {
        viewModelScope.launch {
            terms.value = termsRepository.updateFlag(
                "user/notices", termsRepository.preferencesDataManager.acceptNoticesKey, accept
            )
        }
    }

    fun updateUserNotificationState(receive: Boolean) {
        viewModelScope.launch {
            poll.value = userRepository.updateFlag(
                "user/poll", userRepository.preferencesDataManager.receivePollKey, receive
            )
        }
    }
}

class DeleteAccountViewModel(preferences: SharedPreferences, api: ApiClient) : ViewModel() {

    private val repository = SettingsRepository(api, PreferencesDataManager(preferences))
    /**
     * Read once when the model is created, so later changes to the stored data are not reflected.
     * A missing signupType gives 0.
     */
    val userState: StateFlow<UserState> =
        MutableStateFlow(UserState(repository.preferencesDataManager.userData().optInt("signupType")))
    private val state = MutableLiveData<UiState>()
    val deleteState: LiveData<UiState> = state

    /**
     * Public, so callers outside the model can set deleteState as well, and deleteUserById goes
     * through it too.
     */
    fun deleteState(uiState: UiState) {
        state.value = uiState
    }

    /** Deletes the signed-in user, by the id in the stored user data, on the backend. */
    fun deleteUserById() {
        // Set before the coroutine starts, so the screen reacts at once.
        deleteState(UiState.Loading)
        viewModelScope.launch {
            // optInt gives 0 when the stored user data has no id, and that 0 is still sent.
            val id = repository.preferencesDataManager.userData().optInt("id")
            deleteState(
                when (repository.post("user/delete", JSONObject().put("id", id))) {
                    200 -> UiState.DeleteUserSuccessful
                    -1 -> UiState.LoadingFailed
                    else -> UiState.DeleteUserError
                }
            )
        }
    }
}
