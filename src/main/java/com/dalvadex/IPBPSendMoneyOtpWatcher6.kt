/*
 * Watches the last OTP box. One character in etotp6 sets the given dialog's soft input mode to
 * always hidden, and emptying it returns focus to etotp5.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog

class IPBPSendMoneyOtpWatcher6(
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog?,
    private val etotp5: EditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // This branch moves no focus and only changes the input mode.
        if (this.etotp6.text.toString().length == 1) {
            // last digit entered: hide the soft keyboard
            this.otpdialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } else if (this.etotp6.text.toString().isEmpty()) {
            this.etotp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
