/*
 * Moves focus through a row of one-character code boxes: one character in the watched box sends
 * focus forward, and emptying it sends focus back.
 */
package com.pelrezo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpFocusWatcher2(
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp1: EditText
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Reads the box itself, not charSequence, so any length above one leaves focus where it
        // is.
        if (etotp2.getText().toString().length == 1) {
            etotp3.requestFocus()
        } else if (etotp2.getText().toString().length == 0) {
            etotp1.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
