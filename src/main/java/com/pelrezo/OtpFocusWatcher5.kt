/*
 * Moves focus as etOtp5's text changes: forward to etOtp6 when it holds one character, back to
 * etOtp4 when it is emptied.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpFocusWatcher5(
    private val etOtp5: EditText,
    private val etOtp6: EditText,
    private val etOtp4: EditText
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Reads etOtp5's whole text rather than the callback arguments; a length above 1 leaves
        // focus unchanged.
        if (etOtp5.text.toString().length == 1) {
            etOtp6.requestFocus()
        } else if (etOtp5.text.toString().length == 0) {
            etOtp4.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }

}
