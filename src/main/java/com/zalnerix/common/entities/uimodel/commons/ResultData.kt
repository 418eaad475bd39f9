/*
 * A mutable holder filled field by field after construction. Every field starts as null, and each
 * enum has a single value.
 */
package com.zalnerix.common.entities.uimodel.commons

import dialogs.ResultDialog

enum class TypeResultScreen { DOUBLE_BUTTON_TEXT }

enum class LevelResultScreen { WARNING }

/** What a [ResultDialog] shows. */
class ResultData {
    var title: String? = null
    var subtitle: String? = null
    var text1: String? = null
    var textButton1: String? = null
    var textButton2: String? = null
    var type: TypeResultScreen? = null
    var level: LevelResultScreen? = null
    var listener1: ResultDialog.OnButtonListener? = null
}
