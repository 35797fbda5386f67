/*
 * Moves focus while the third code field is edited: a single character sends focus on to the
 * fourth field, and an emptied field sends it back to the second.
 */
package com.sybevo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpWatcher3(
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp2: EditText
) :
    TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Text of two or more characters does nothing here.
        if (etotp3.text.toString().length == 1) {
            etotp4.requestFocus()
        } else if (etotp3.text.toString().isEmpty()) {
            etotp2.requestFocus(0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
