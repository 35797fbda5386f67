/*
 * Handles the last of the six OTP fields: once it holds one character, the soft keyboard is hidden
 * instead of focus moving on, and emptying it sends focus back to the fifth field.
 */
package com.sybevo.Adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog

class OtpFieldWatcher6(
    private val etotp6: EditText,
    private val view: NPPBeneficiaryView,
    private val otpdialog: BottomSheetDialog,
    private val etotp5: EditText
) :
    TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp6.text.toString().length == 1) {
            //code to hide the soft key pad
            val inputManager = view.con
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The dialog may have no focused view; a new View built on the same context then
            // supplies the window token passed to hideSoftInputFromWindow.
            val focusedView = otpdialog.currentFocus
            inputManager.hideSoftInputFromWindow(
                (focusedView ?: View(view.con)).windowToken,
                0
            )
        } else if (etotp6.text.toString().length == 0) {
            // Passes focus direction 0, as the other field watchers do.
            etotp5.requestFocus(0)
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
