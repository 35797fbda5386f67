package app.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's "please wait" dialog shown while a task talks to the server or the reader.
 */
public class LoadingDialog {
    private final ProgressDialog dialog;

    public LoadingDialog(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public void show() {
        try {
            dialog.show();
        } catch (Exception ignored) {
            // the activity is already gone
        }
    }

    public void dismiss() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void hideLoading() {
        dismiss();
    }

    public void closeLoading() {
        dismiss();
    }
}
