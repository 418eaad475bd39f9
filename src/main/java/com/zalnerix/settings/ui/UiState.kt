package com.zalnerix.settings.ui

sealed class UiState {
    object Loading : UiState()
    object LoadingFailed : UiState()
    object DeleteUserSuccessful : UiState()
    object DeleteUserError : UiState()

    /** An answer that has already been handled. */
    class Response : UiState()
}
