/*
 * Moves focus along the send-money OTP boxes as the second box changes. One character sends focus
 * forward to the third box, and an empty box sends it back to the first. Any other length leaves
 * focus where it is.
 */
package com.misanex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class SendMoneyOtpWatcher2(private val etotp2: EditText, private val etotp3: EditText, private val etotp1: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp2.text.toString().length == 1)
        {
            etotp3.requestFocus()
        } else if (etotp2.text.toString().length == 0) {
            etotp1.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {}
}
