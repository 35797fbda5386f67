package com.sybevo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * First OTP box: moves focus to etotp2 once etotp1 holds exactly one character. There is no box
 * before it, so emptying it moves nothing.
 */
internal class OtpWatcher1(
    private val etotp1: EditText,
    private val etotp2: EditText
) :
    TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp1.text.toString().length == 1) {
            etotp2.requestFocus()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
