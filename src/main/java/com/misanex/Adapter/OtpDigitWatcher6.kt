/*
 * Watches the sixth OTP box. When it holds one character it hides the soft keyboard instead of
 * moving focus on, and when it is emptied it sends focus back to the fifth box. The keyboard
 * service comes from beneficiaryView.con, and the window token comes from otpDialog.
 */
package com.misanex.Adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.google.android.material.bottomsheet.BottomSheetDialog

class OtpDigitWatcher6(
    private val otp6:        EditText,
    private val beneficiaryView: BABeneficiaryView,
    private val otpDialog:   BottomSheetDialog,
    private val otp5:        EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Both branches test the box's whole text, not the changed range, so a box left holding
        // two characters after a paste matches neither branch.
        when {
            otp6.text.toString().length == 1 -> {
                // last digit typed, close keyboard
                val imm = beneficiaryView.con.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                // When the dialog has no focused view, the Elvis fallback builds a fresh View on
                // con, so currentFocus is never dereferenced while null.
                imm.hideSoftInputFromWindow(
                    (otpDialog.currentFocus ?: View(beneficiaryView.con)).windowToken, 0
                )
            }
            otp6.text.toString().isEmpty()   -> otp5.requestFocus(0)
        }
    }
    override fun afterTextChanged(s: Editable) {}
}
