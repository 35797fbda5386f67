/*
 * Watches the sixth send-money OTP box. When it holds one character, the bottom sheet's soft input
 * mode is set to always hidden; when it is emptied, focus returns to the fifth box. Unlike the
 * registration watcher, it does not call a keyboard-hiding helper.
 */
package com.misanex

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog

class SendMoneyOtpLastBoxWatcher(private val etotp6: EditText, private val otpdialog: BottomSheetDialog?, private val etotp5: EditText) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp6.text.toString().length == 1) {
            otpdialog?.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } else if (etotp6.text.toString().length == 0) {
            etotp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {}
}
