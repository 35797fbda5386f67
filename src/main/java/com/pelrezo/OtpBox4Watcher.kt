/*
 * Moves focus between the OTP boxes whenever the fourth box changes, acting only on that box's
 * current text length.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class OtpBox4Watcher(
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp3: EditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Length 1 advances focus to the fifth box and length 0 returns it to the third, so
        // deleting a digit steps the cursor backward.
        if (etotp4.text.toString().length == 1) etotp5.requestFocus() else if (etotp4.text.toString().length == 0
        ) etotp3.requestFocus(0)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
