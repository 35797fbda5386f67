/*
 * Steps focus along a row of one-digit OTP boxes. After each edit it reads the whole text of
 * etotp2, not the changed span s, and moves focus forward or back.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Arguments run in this order: watched box, next box, previous box.
 */
class IPBPRegistrationOtpWatcher2(
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp1: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (this.etotp2.text.toString().length == 1) {
            this.etotp3.requestFocus()
        } else if (this.etotp2.text.toString().isEmpty()) {
            this.etotp1.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
