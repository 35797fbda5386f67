package com.misanex.Adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

// Moves focus to the next OTP box once a digit is typed, back to the previous one when cleared
class OtpDigitWatcher3(
    private val current: EditText,
    private val next:    EditText,
    private val previous:EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Reads the box's whole text, not the callback arguments. One character moves focus forward,
     * and an emptied box moves it back.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when {
            current.text.toString().length == 1 -> next.requestFocus()
            current.text.toString().isEmpty()   -> previous.requestFocus(0)
        }
    }
    override fun afterTextChanged(s: Editable) {}
}
