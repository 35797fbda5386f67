/*
 * Moves focus out of etotp4 after each edit. It goes forward to etotp5 when the box holds exactly
 * one character and back to etotp3 when the box is emptied.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class IPBPRegistrationOtpWatcher4(
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp3: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (this.etotp4.text.toString().length == 1) {
            this.etotp5.requestFocus()
        } else if (this.etotp4.text.toString().isEmpty()) {
            // Uses requestFocus(0) rather than the no-argument form used for the forward step.
            this.etotp3.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
