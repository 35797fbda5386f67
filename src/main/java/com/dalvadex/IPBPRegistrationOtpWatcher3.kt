/*
 * Moves focus after every edit of etotp3: one character sends it on to etotp4, and an empty box
 * sends it back to etotp2.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class IPBPRegistrationOtpWatcher3(
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp2: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Text of two or more characters matches neither branch, so focus stays put.
        if (this.etotp3.text.toString().length == 1) {
            this.etotp4.requestFocus()
        } else if (this.etotp3.text.toString().isEmpty()) {
            this.etotp2.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
