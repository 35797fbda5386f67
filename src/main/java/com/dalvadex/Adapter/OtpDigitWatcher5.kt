/*
 * Moves focus forward from the fifth OTP box to the sixth once it holds one character, and back to
 * the fourth box when it is emptied.
 */
package com.dalvadex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpDigitWatcher5(
    private val etotp5: EditText?,
    private val etotp6: EditText?,
    private val etotp4: EditText?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only a length of exactly 1 moves focus forward; text of two or more characters changes
        // nothing.
        if (etotp5!!.text.toString().length == 1)
        {
            etotp6!!.requestFocus()
        } else if (etotp5.text.toString().isEmpty()) {
            etotp4!!.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {
    }


}
