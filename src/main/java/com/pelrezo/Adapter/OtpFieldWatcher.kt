/*
 * Watches the sixth OTP box, reading that box's own text rather than s. Once it holds one
 * character the dialog's keyboard is hidden. Once it is emptied, focus moves back to the fifth
 * box.
 */
package com.pelrezo.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog

class OtpFieldWatcher(private val etOtp6: EditText, private val otpDialog: BottomSheetDialog?, private val etOtp5: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The check uses etOtp6 itself, so the result does not depend on which field this watcher
        // is attached to.
        if (etOtp6.text.toString().length == 1) {
            otpDialog?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } else if (etOtp6.text.toString().isEmpty()) {
            etOtp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {

    }
}
