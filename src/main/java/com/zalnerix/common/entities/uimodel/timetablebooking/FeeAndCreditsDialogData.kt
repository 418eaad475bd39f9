/*
 * Contents of the fee-and-credits dialog: two optional actions, each with its own optional click
 * handler.
 */
package com.zalnerix.common.entities.uimodel.timetablebooking

data class FeeAndCreditsDialogData(
    val title: String?,
    val message: String?,
    val errorCode: Int,
    val actionCredits: String?,
    val actionFee: String?,
    val actionCreditsClickListener: (() -> Unit)?,
    val actionFeeClickListener: (() -> Unit)?
)
