package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Moves focus to box 2 once box 1 holds one digit. Box 1 has no box before it.
 */
class OtpWatcher1(private val etotp1: EditText, private val etotp2: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp1.text.toString().length == 1) {
            etotp2.requestFocus()
        }
    }

    override fun afterTextChanged(editable: Editable) {}
}
