/*
 * Moves focus while the fourth code field is edited: one character advances to the fifth field,
 * and deleting the digit returns focus to the third.
 */
package com.sybevo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpWatcher4(
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp3: EditText
) :
    TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Reads the field's current text, so any length above one is ignored.
        if (etotp4.text.toString().length == 1) {
            etotp5.requestFocus()
        } else if (etotp4.text.toString().isEmpty()) {
            etotp3.requestFocus(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
