/*
 * Declares the sealed state and result types of the terms and e-mail verification screens, so a
 * `when` over one of them can cover each case without an else branch.
 */
package com.zalnerix.login.fragment

import viewmodel.TermsConditionsViewModel
import viewmodel.VerifyEmailViewModel

/** ChildFragmentHandler item: the legal text web view for a URL. */
const val TERMS_WEBVIEW_ITEM_LOGIN = 0

sealed class TermsState {
    class Navigation(val navigation: TermsConditionsViewModel.Navigation) : TermsState()
    object Error : TermsState()
}

sealed class VerifyEmailResult {
    object PendingReason : VerifyEmailResult()
    object OnError : VerifyEmailResult()
    object OnSuccess : VerifyEmailResult()
}

/**
 * Only Navigation carries data; the other states are singleton objects, compared by identity.
 */
sealed class VerifyEmailState {
    object OnEmailLinkClicked : VerifyEmailState()
    object ShowLoading : VerifyEmailState()
    object HideLoading : VerifyEmailState()
    object ShowError : VerifyEmailState()
    class Navigation(val navigation: VerifyEmailViewModel.Navigation) : VerifyEmailState()
}
