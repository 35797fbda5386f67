/*
 * Moves focus forward from the third OTP box to the fourth once it holds one character, and back
 * to the second box when it is emptied.
 */
package com.dalvadex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpDigitWatcher3(
    private val etotp3: EditText?,
    private val etotp4: EditText?,
    private val etotp2: EditText?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only a length of exactly 1 moves focus forward; text of two or more characters changes
        // nothing.
        if (etotp3!!.text.toString().length == 1)
        {
            etotp4!!.requestFocus()
        } else if (etotp3.text.toString().isEmpty()) {
            etotp2!!.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {
    }


}
