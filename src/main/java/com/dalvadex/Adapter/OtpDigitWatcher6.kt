package com.dalvadex.Adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Last OTP box. There is no next box, so a filled digit hides the keyboard instead of moving
 * focus; emptying it moves focus back to etotp5.
 */
class OtpDigitWatcher6(
    private val etotp6: EditText?,
    private val view: IPBPBeneficiaryView,
    private val otpdialog: BottomSheetDialog,
    private val etotp5: EditText?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (etotp6!!.text.toString().length == 1)
        {
            // The keyboard is hidden through a window token. The token is taken from the bottom
            // sheet's focused view because the boxes live in that dialog's window.
            val imm = view.con.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var focusView = otpdialog.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (focusView == null) {
                focusView = View(view.con)
            }
            imm.hideSoftInputFromWindow(focusView.windowToken, 0)

        } else if (etotp6.text.toString().isEmpty()) {
            etotp5!!.requestFocus(0)
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
