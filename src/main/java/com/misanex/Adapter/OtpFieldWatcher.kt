/*
 * A text watcher for the last of the OTP boxes that closes the keyboard once that box holds one
 * character and moves focus back to the fifth box when it is emptied. Only onTextChanged acts, and
 * it reads the sixth box's text directly rather than the changed sequence.
 */
package com.misanex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.Context
import android.view.inputmethod.InputMethodManager

class OtpFieldWatcher(
    private val etotp6: EditText,
    private val otpdialog: BottomSheetDialog?,
    private val etotp5: EditText
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp6.text.toString().length == 1) {
            // Last digit entered: hide the keyboard
            otpdialog?.window!!
                .setSoftInputMode(
                    WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_ALWAYS_HIDDEN
                )
            (etotp6.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(etotp6.windowToken, 0)
        } else if (etotp6.text.toString().isEmpty()) {
            // An empty last box means its digit was just removed, so focus steps back one box to
            // the fifth.
            etotp5.requestFocus(0)
        }

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {

    }
}
