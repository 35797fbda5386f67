/*
 * Moves focus between code boxes: the watched fourth box passes focus to the fifth once it holds
 * one character, and back to the third when it is emptied.
 */
package com.pelrezo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpFocusWatcher4(
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp3: EditText
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // The length comes from the box's current text, so the charSequence argument is not used.
        if (etotp4.getText().toString().length == 1) {
            etotp5.requestFocus()
        } else if (etotp4.getText().toString().length == 0) {
            etotp3.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
