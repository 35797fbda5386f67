/*
 * Moves focus as etOtp2's text changes: forward to etOtp3 when it holds one character, back to
 * etOtp1 when it is emptied.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpFocusWatcher2(
    private val etOtp2: EditText,
    private val etOtp3: EditText,
    private val etOtp1: EditText
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Reads etOtp2's whole text rather than the callback arguments; a length above 1 leaves
        // focus unchanged.
        if (etOtp2.text.toString().length == 1) {
            etOtp3.requestFocus()
        } else if (etOtp2.text.toString().length == 0) {
            etOtp1.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }

}
