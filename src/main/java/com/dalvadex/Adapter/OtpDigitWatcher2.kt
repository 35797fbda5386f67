/*
 * Moves focus forward from the second OTP box to the third once it holds one character, and back
 * to the first box when it is emptied.
 */
package com.dalvadex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpDigitWatcher2(
    private val etotp2: EditText?,
    private val etotp3: EditText?,
    private val etotp1: EditText?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only a length of exactly 1 moves focus forward; text of two or more characters leaves
        // focus where it is.
        if (etotp2!!.text.toString().length == 1)
        {
            etotp3!!.requestFocus()
        } else if (etotp2.text.toString().isEmpty()) {
            etotp1!!.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
