/*
 * Moves focus forward from etotp5 to etotp6 at exactly one character, and back to etotp4 when
 * etotp5 becomes empty, checked after every edit.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class IPBPSendMoneyOtpWatcher5(
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val etotp4: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Any longer text matches neither branch and leaves focus where it is.
        if (this.etotp5.text.toString().length == 1) {
            this.etotp6.requestFocus()
        } else if (this.etotp5.text.toString().isEmpty()) {
            this.etotp4.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
