/*
 * Steps focus between OTP fields as the fourth field is edited: one character moves focus forward
 * to the fifth field, and emptying it moves focus back to the third.
 */
package com.sybevo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpFieldWatcher4(
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp3: EditText
) :
    TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Checks the field itself rather than the charSequence argument.
        if (etotp4.text.toString().length == 1) {
            etotp5.requestFocus()
        } else if (etotp4.text.toString().length == 0) {
            etotp3.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
