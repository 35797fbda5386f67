/*
 * Moves focus along the send-money OTP boxes as the fourth box changes. One character sends focus
 * forward to the fifth box, and an empty box sends it back to the third. Any other length leaves
 * focus where it is.
 */
package com.misanex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class SendMoneyOtpWatcher4(private val etotp4: EditText, private val etotp5: EditText, private val etotp3: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp4.text.toString().length == 1) {
            etotp5.requestFocus()
        } else if (etotp4.text.toString().length == 0) {
            etotp3.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {}
}
