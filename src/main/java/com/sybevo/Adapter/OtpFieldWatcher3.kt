/*
 * Steps focus between OTP fields as the third field is edited: one character moves focus forward
 * to the fourth field, and emptying it moves focus back to the second.
 */
package com.sybevo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpFieldWatcher3(
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp2: EditText
) :
    TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // The length test uses the field's current text, so a paste of several characters triggers
        // neither branch.
        if (etotp3.text.toString().length == 1) {
            etotp4.requestFocus()
        } else if (etotp3.text.toString().length == 0) {
            etotp2.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
