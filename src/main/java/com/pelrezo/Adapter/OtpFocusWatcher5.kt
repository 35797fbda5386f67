/*
 * Steps focus between the fifth box and its neighbours: one character advances focus to the sixth
 * box, and an empty box sends focus back to the fourth.
 */
package com.pelrezo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpFocusWatcher5(
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val etotp4: EditText
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Any other length, such as two characters after a paste, leaves focus unchanged.
        if (etotp5.getText().toString().length == 1) {
            etotp6.requestFocus()
        } else if (etotp5.getText().toString().length == 0) {
            etotp4.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
