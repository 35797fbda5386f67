/*
 * Moves focus as etOtp4's text changes: forward to etOtp5 when it holds one character, back to
 * etOtp3 when it is emptied.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpFocusWatcher4(
    private val etOtp4: EditText,
    private val etOtp5: EditText,
    private val etOtp3: EditText
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Reads etOtp4's whole text rather than the callback arguments; a length above 1 leaves
        // focus unchanged.
        if (etOtp4.text.toString().length == 1) {
            etOtp5.requestFocus()
        } else if (etOtp4.text.toString().length == 0) {
            etOtp3.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }

}
