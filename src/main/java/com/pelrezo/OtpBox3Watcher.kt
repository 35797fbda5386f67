/*
 * Moves focus between the OTP boxes whenever the third box changes, acting only on that box's
 * current text length.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpBox3Watcher(
    private val etotp3: EditText,
    private val etotp4: EditText,
    private val etotp2: EditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Length 1 advances focus to the fourth box and length 0 returns it to the second, so
        // deleting a digit steps the cursor backward.
        if (etotp3.text.toString().length == 1) etotp4.requestFocus() else if (etotp3.text.toString().length == 0
        ) etotp2.requestFocus(0)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
