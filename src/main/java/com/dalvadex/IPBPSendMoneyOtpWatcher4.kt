/*
 * Watches etotp4 and shifts focus after each edit. A single character moves focus on to etotp5,
 * and empty text moves it back to etotp3.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class IPBPSendMoneyOtpWatcher4(
    private val etotp4: EditText,
    private val etotp5: EditText,
    private val etotp3: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (this.etotp4.text.toString().length == 1) {
            this.etotp5.requestFocus()
        } else if (this.etotp4.text.toString().isEmpty()) {
            // The backward step passes 0 to requestFocus, unlike the forward call.
            this.etotp3.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
