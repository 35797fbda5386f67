/*
 * Moves focus between code fields while the second one is edited: one character advances to the
 * third field, and clearing it returns to the first.
 */
package com.sybevo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpWatcher2(
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp1: EditText
) :
    TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Checks the field itself, so longer text triggers neither branch.
        if (etotp2.text.toString().length == 1) {
            etotp3.requestFocus()
        } else if (etotp2.text.toString().isEmpty()) {
            etotp1.requestFocus(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
