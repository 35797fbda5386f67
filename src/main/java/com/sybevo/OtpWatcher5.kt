/*
 * Moves focus while the fifth code field is edited: one character advances to the sixth field, and
 * clearing the digit steps back to the fourth.
 */
package com.sybevo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpWatcher5(
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val etotp4: EditText
) :
    TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Neither branch fires when the field holds more than one character.
        if (etotp5.text.toString().length == 1) {
            etotp6.requestFocus()
        } else if (etotp5.text.toString().isEmpty()) {
            etotp4.requestFocus(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
