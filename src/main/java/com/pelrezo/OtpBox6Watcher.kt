/*
 * Handles edits to the sixth and last OTP box, which has no next box to move focus to and so
 * changes the dialog's keyboard mode instead.
 */
package com.pelrezo

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class OtpBox6Watcher(
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog?,
    private val etotp5: EditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // last box filled: hide the keyboard
        if (etotp6.text.toString().length == 1) otpdialog?.window!!
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) else if (etotp6.text.toString().length == 0
        ) etotp5.requestFocus(0)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
