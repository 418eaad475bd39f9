package com.google.gson.internal.bind

import android.widget.EditText

object a_2 {
    /** Length of the field's text. */
    fun g(editText: EditText): Int = editText.text?.length ?: 0
}
