/*
 * Handles the last of six code boxes: filling it hides the soft keyboard instead of moving focus,
 * and emptying it sends focus back to the fifth box. The input service comes from the view's con
 * context.
 */
package com.pelrezo.Adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class OtpHideKeyboardWatcher(
    private val etotp6: EditText,
    private val view: PSBeneficiaryView,
    private val otpdialog: BottomSheetDialog,
    private val etotp5: EditText
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp6.getText().toString().length == 1) {
            val imm: InputMethodManager =
                view.con.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding needs a window token from the dialog's focused view. With no focus, a new
            // View is used, and it belongs to no window.
            var inputmethodview = otpdialog.getCurrentFocus()
            if (inputmethodview == null) {
                inputmethodview = View(view.con)
            }
            imm.hideSoftInputFromWindow(inputmethodview.getWindowToken(), 0)
        } else if (etotp6.getText().toString().length == 0) {
            etotp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
