/*
 * Content of an info dialog; every field may be null, including the finish listener.
 */
package com.zalnerix.common.entities.uimodel.commons

import app.ui.dialogs.InfoDialogFragment

data class InfoDataModel(
    val title: String?,
    val subtitle: String?,
    val message: String?,
    val textButton: String?,
    val dialogListener: InfoDialogFragment.InfoDialogListener?
)
