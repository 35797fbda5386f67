/*
 * Chains focus through the code boxes: when the watched third box holds exactly one character,
 * focus advances to the fourth, and clearing it returns focus to the second.
 */
package com.pelrezo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpFocusWatcher3(
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp2: EditText
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Only lengths of exactly one or zero move focus; pasting longer text changes nothing.
        if (etotp3.getText().toString().length == 1) {
            etotp4.requestFocus()
        } else if (etotp3.getText().toString().length == 0) {
            etotp2.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
