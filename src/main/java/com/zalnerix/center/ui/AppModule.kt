/*
 * Koin wiring for the app. One shared preferences instance feeds the API client and the center
 * repository, which are both singles too. Each view model is built per owner, with its
 * dependencies resolved by type.
 */
package com.zalnerix.center.ui

import android.content.Context
import com.zalnerix.common.data.ApiClient
import com.zalnerix.common.data.CenterRepository
import com.zalnerix.common.entities.uimodel.training.ElementsToAddOrReplace
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import preferences.BooleanPreference
import session.TrainingSessionViewModel
import training.LogsViewModel
import training.RegisterViewModel
import viewmodel.MainCenterViewModel

val appModule = module {
    // ApiClient and CenterRepository get this same instance, so the server address and the stored
    // center live in the file named by CenterApp.PREFERENCES_NAME.
    single { androidContext().getSharedPreferences(CenterApp.PREFERENCES_NAME, Context.MODE_PRIVATE) }
    single { ApiClient(get()) }
    single { CenterRepository(get(), get()) }
    single { BooleanPreference(get(), "enabled") }
    // The elements come from the caller as a definition parameter, not from the graph, so asking
    // for RegisterViewModel without one fails.
    viewModel { (elements: ElementsToAddOrReplace) -> RegisterViewModel(elements, get()) }
    viewModel { LogsViewModel(get()) }
    viewModel { TrainingSessionViewModel(get()) }
    viewModel { MainCenterViewModel(get(), get(), get(), androidContext()) }
    // Two distinct NotificationViewModel classes are registered, one in notifications and one in
    // notification; the package prefix keeps them apart.
    viewModel { notifications.NotificationViewModel(get()) }
    viewModel { viewmodel.MyCentersViewModel(get(), get()) }
    viewModel { viewmodel.NotificationPushViewModel(get()) }
    viewModel { viewmodel.MainSettingsViewModel(get(), get()) }
    viewModel { viewmodel.DataAccessSettingsViewModel(androidContext(), get(), get()) }
    viewModel { viewmodel.DataDownloadSettingsViewModel(get(), get()) }
    viewModel { viewmodel.NotificationNoticesSettingsViewModel(get(), get()) }
    viewModel { viewmodel.DeleteAccountViewModel(get(), get()) }
    single { notification.LoadingNotifier() }
    viewModel { lopd.LopdViewModel(get(), get(), get()) }
    viewModel { notification.NotificationViewModel(get()) }
    viewModel { viewmodel.TermsConditionsViewModel(get(), get()) }
    viewModel { viewmodel.VerifyEmailViewModel(get()) }
    viewModel { viewmodel.VideoCallViewModel(androidContext(), get(), get()) }
    viewModel { viewmodel.VideoCallGroupViewModel(androidContext(), get()) }
    viewModel { viewmodel.ActionsViewModel(get(), get()) }
}
