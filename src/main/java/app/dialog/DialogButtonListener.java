package app.dialog;

import android.content.DialogInterface;

/**
 * Buttons of a two-button dialog (Utils.DialogTwoButton). Screens implement either pair of names.
 */
public interface DialogButtonListener {
    default void onPositiveClick(DialogInterface dialog) {
        onPositive(dialog);
    }

    default void onNegativeClick(DialogInterface dialog) {
        onNegative(dialog);
    }

    default void onPositive(DialogInterface dialog) {
    }

    default void onNegative(DialogInterface dialog) {
    }
}
