package com.zalnerix.settings.ui

sealed class DownloadDataUIState {
    /** The backend's answer to the download request; [state] is its status. */
    class downloadSuccess(val state: Int) : DownloadDataUIState()
}
