package com.zalnerix.settings.ui

sealed class DataAccessUIState {
    object Validating : DataAccessUIState()
    object ErrorNewPassword : DataAccessUIState()
    object ErrorMatchingPassword : DataAccessUIState()
    object CleanCurrentPasswordError : DataAccessUIState()
    object CleanNewPasswordError : DataAccessUIState()
    object CleanRepeatNewPasswordError : DataAccessUIState()

    /** The backend refused the current password. */
    class ShowError(val state: Int) : DataAccessUIState()

    /** The backend's answer to the change; [state] is its status. */
    class PasswordChanged(val state: Int) : DataAccessUIState()
}
