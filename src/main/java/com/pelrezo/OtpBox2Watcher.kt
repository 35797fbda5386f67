/*
 * Moves focus between the OTP boxes whenever the second box changes, reading that box's whole text
 * rather than the changed sequence passed in.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpBox2Watcher(
    private val etotp2: EditText,
    private val etotp3: EditText,
    private val etotp1: EditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // One character sends focus to the third box and an emptied box sends it back to the
        // first; any other length leaves focus where it is.
        if (etotp2.text.toString().length == 1) etotp3.requestFocus() else if (etotp2.text.toString().length == 0) etotp1.requestFocus(
            0
        )
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
