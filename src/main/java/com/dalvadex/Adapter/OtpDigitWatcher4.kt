/*
 * Moves focus forward from the fourth OTP box to the fifth once it holds one character, and back
 * to the third box when it is emptied.
 */
package com.dalvadex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpDigitWatcher4(
    private val etotp4: EditText?,
    private val etotp5: EditText?,
    private val etotp3: EditText?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only a length of exactly 1 moves focus forward; text of two or more characters changes
        // nothing.
        if (etotp4!!.text.toString().length == 1)
        {
            etotp5!!.requestFocus()
        } else if (etotp4.text.toString().isEmpty()) {
            etotp3!!.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {
    }


}
