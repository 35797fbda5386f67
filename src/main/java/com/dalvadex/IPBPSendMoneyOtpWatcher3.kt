/*
 * Keeps focus moving through the OTP boxes around etotp3. Exactly one character moves focus to
 * etotp4, and an empty box moves it to etotp2.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class IPBPSendMoneyOtpWatcher3(
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp2: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Typing "4" gives length 1 and advances; clearing it gives "" and retreats.
        if (this.etotp3.text.toString().length == 1) {
            this.etotp4.requestFocus()
        } else if (this.etotp3.text.toString().isEmpty()) {
            this.etotp2.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
