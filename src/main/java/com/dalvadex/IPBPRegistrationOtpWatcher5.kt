/*
 * Chains focus through the OTP boxes around etotp5. The full text is rechecked on every change, so
 * focus advances to etotp6 at one character and retreats to etotp4 at none.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class IPBPRegistrationOtpWatcher5(
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val etotp4: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Pasting "12" leaves length 2, so no move happens.
        if (this.etotp5.text.toString().length == 1) {
            this.etotp6.requestFocus()
        } else if (this.etotp5.text.toString().isEmpty()) {
            this.etotp4.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
