/*
 * Moves focus along the send-money OTP boxes as the third box changes. One character sends focus
 * forward to the fourth box, and an empty box sends it back to the second. Any other length leaves
 * focus where it is.
 */
package com.misanex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class SendMoneyOtpWatcher3(private val etotp3: EditText, private val etotp4: EditText, private val etotp2: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp3.text.toString().length == 1)
        {
            etotp4.requestFocus()
        } else if (etotp3.text.toString().length == 0) {
            etotp2.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {}
}
