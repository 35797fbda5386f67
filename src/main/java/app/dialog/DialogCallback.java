package app.dialog;

import android.content.DialogInterface;

/**
 * Button of a one-button dialog (Utils.DialogOneButton). Screens implement either name.
 */
public interface DialogCallback {
    default void onButtonClick(DialogInterface dialog) {
        onConfirm(dialog);
    }

    default void onConfirm(DialogInterface dialog) {
    }
}
