/*
 * Subclasses AppCompatEditText with only the three standard view constructors, each passing
 * straight to the parent, so it behaves as the platform field and can be inflated from XML.
 */
package com.nornenix.customEditTextView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The text fields of the NP screens. */
public class NPCustomEditText extends AppCompatEditText {
    public NPCustomEditText(Context context) {
        super(context);
    }

    public NPCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NPCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
