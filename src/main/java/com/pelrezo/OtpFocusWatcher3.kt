/*
 * Moves focus as etOtp3's text changes: forward to etOtp4 when it holds one character, back to
 * etOtp2 when it is emptied.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpFocusWatcher3(
    private val etOtp3: EditText,
    private val etOtp4: EditText,
    private val etOtp2: EditText
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Reads etOtp3's whole text rather than the callback arguments; a length above 1 leaves
        // focus unchanged.
        if (etOtp3.text.toString().length == 1) {
            etOtp4.requestFocus()
        } else if (etOtp3.text.toString().length == 0) {
            etOtp2.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }

}
