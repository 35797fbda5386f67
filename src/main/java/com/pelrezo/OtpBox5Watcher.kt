/*
 * Moves focus between the OTP boxes whenever the fifth box changes, acting only on that box's
 * current text length.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpBox5Watcher(
    private val etotp5: EditText,
    private val etotp6: EditText,
    private val etotp4: EditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Length 1 advances focus to the sixth box and length 0 returns it to the fourth, so
        // deleting a digit steps the cursor backward.
        if (etotp5.text.toString().length == 1) etotp6.requestFocus() else if (etotp5.text.toString().length == 0
        ) etotp4.requestFocus(0)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
