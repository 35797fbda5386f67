/*
 * Moves focus between OTP boxes after each text change in the watched box: forward once it holds
 * one character, back once it is emptied.
 */
package com.dalvadex

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class OtpBoxWatcher4(
    private val current: EditText,
    private val next: EditText,
    private val previous: EditText
) : TextWatcher
{
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        // Reads current's whole text, not s, so two or more characters match neither branch.
        if (current.text.toString().length == 1) {
            next.requestFocus()
        } else if (current.text.toString().isEmpty()) {
            previous.requestFocus(0)
        }
    }
}
