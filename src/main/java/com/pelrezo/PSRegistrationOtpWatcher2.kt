/*
 * Moves focus between OTP fields as the second field changes. One character moves focus to the
 * third field, and clearing it moves focus back to the first.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PSRegistrationOtpWatcher2(
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp1: EditText
) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A length above one matches neither branch, so focus does not move.
        when {
            etotp2.text.toString().length == 1 -> etotp3.requestFocus()
            etotp2.text.toString().isEmpty() -> etotp1.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
