/*
 * Handles the last OTP box: once etOtp6 holds one character it hides the keyboard for the OTP
 * dialog, and once emptied it moves focus back to etOtp5.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

class OtpWindowWatcher6(
    private val etOtp6: EditText,
    private val beneficiary: PSAddBeneficiary,
    private val etOtp5: EditText
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Needs beneficiary.otpdialog and its window to be non-null here, since both are unwrapped
        // with !!.
        if (etOtp6.text.toString().length == 1) {

            // hide the keyboard once the last digit has been entered
            val window: Window = beneficiary.otpdialog!!.window!!
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            beneficiary.hideKeyboard(etOtp6)

        } else if (etOtp6.text.toString().length == 0) {
            etOtp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }

}
