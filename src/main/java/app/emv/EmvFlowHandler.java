/*
 * Turns card-reader callbacks into shared transaction state and numbered messages for the handler
 * inherited from BaseSwipeListener. Error, result and cancel callbacks store codes in the
 * TransactionState singleton before posting, so the handler can read them.
 * showErrorMessage(String, int) decides per status between a dialog, a generic error message, or
 * logging only. Dialogs run on the UI thread of the activity that activityName names.
 */
package app.emv;

import android.content.Context;
import android.util.Log;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.GreenPinMainActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.helpers.Utils;

import app.dialog.LoadingDialog;
import app.session.ClientSession;

public class EmvFlowHandler extends BaseSwipeListener {
    public final String TAG = "ttt_FLOW";

    /**
     * Chooses the dialog path in showErrorMessage(String); only MainTransactionActivity and
     * GreenPinMainActivity show anything, and it must not be null.
     */
    public String activityName;
    /**
     * Must be an instance of the activity named by activityName, because showErrorMessage casts it
     * to that class.
     */
    public Context context2;
    /**
     * May be null; it is closed before the dialog only on the GreenPinMainActivity path.
     */
    public LoadingDialog loadingDialog;

    public EmvFlowHandler(String activityName, Context context, LoadingDialog loadingDialog) {
        super(context);

        this.activityName = activityName;
        this.context2 = context;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void showMessage(String msg) {
        // intentionally does nothing
    }

    /**
     * Compared by exact string equality, so these must match the uppercase hex form used in
     * ResponseCodeTable.
     */
    public String unsupportedSw = "6A81"; // (Unsupported Command)
    public String emptyListSw = "6903"; // (Empty Lists for Selecting Transaction)
    public String blockedSw = "6283"; // (Selected file invalid) / Application Blocked

    public String cantDealSw = "6900"; // (Can't Deal)

    /**
     * payment picks the table for the log line: 2 for status words, anything else for AF codes.
     * Example: onError(1001) arrives as "1001" with payment 1, matches no skipped or dialog code,
     * so message 1199 is sent and AF_ERROR_CODE_FAILED is logged.
     */
    public void showErrorMessage(final String status, int payment) {
        if(handler != null) {
            TransactionState.getInstance().responseCode = status;
            TransactionState.getInstance().responseType = payment;
            // hand the response code over to the UI
            handler.sendEmptyMessage(1051);
        }

        // these codes are only logged, not reported as errors
        if(!status.equals("2008")
                && !status.equals("1009")
                && !status.equals(emptyListSw)
                && !status.equals(cantDealSw)) {
            if (status.equals(unsupportedSw)) {
                dismissLoading();
                showErrorMessage("Card Blocked : " + status);
            } else if (status.equals(blockedSw)) {
                dismissLoading();
                showErrorMessage("APPLICATION BLOCKED : " + status);
            } else {
                dismissLoading();
                // report a generic EMV error
                if (handler != null) {
                    handler.sendEmptyMessage(1199);
                }
            }
        }

        // Runs for every status, skipped ones included; "1009" is in neither table and logs as
        // unknown.
        Log.e(TAG, "   ** "+ResponseCodeTable.getInstance().getSwDescription(status, payment));
    }

    public void dismissLoading() {
        // intentionally does nothing
    }

    /**
     * Uses runOnUiThread so reader callbacks on other threads can call it.
     */
    public void showErrorMessage(final String message) {
        if(activityName.equals("MainTransactionActivity")) {
            ((MainTransactionActivity) context2).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClientSession.getInstance().handleError(message);
                    Utils.showOneBtnDialogActDismiss(context2, context2.getString(R.string.STR_INFO), message, false);
                }
            });
        } else {
            if (activityName.equals("GreenPinMainActivity")) {
                ((GreenPinMainActivity) context2).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.closeLoading();
                        }
                        Utils.showErrorDialog(context2, context2.getString(R.string.STR_INFO), message, false);
                    }
                });
            }
        }
    }

    @Override
    public void onEMVErrorCode(String errorMsg) {
        Log.i(TAG, ">>> onEMVErrorCode....");
        Log.i(TAG, "   errorMsg="+errorMsg);

        // If the status path throws, for example on a null errorMsg, the raw text is shown as a
        // dialog instead.
        try {
            showErrorMessage(errorMsg, 2);
        } catch (Exception ex) {
            ex.printStackTrace();
            dismissLoading();

            showErrorMessage(errorMsg);
        }
        showMessage("onError...." + errorMsg);
    }

    @Override
    public void onError(int errorCode) {
        Log.i(TAG, ">>> onError....");
        Log.i(TAG, "   errorCode="+errorCode);

        // The int becomes a decimal string for the AF table; 2008 still posts 1051 but gets no
        // dialog or 1199.
        showErrorMessage(errorCode+"", 1);
        showMessage("onError...." + errorCode);
    }

    @Override
    public void onPBOCTwo(int result, String text) {
        Log.i(TAG, ">>> onPBOCTwo....");
        Log.i(TAG, "   result=" + result + (result == 1 ? " (Approved)" : " (Declined)"));
        Log.i(TAG, "   chipdata=" + text);

        // Only logs the decoded chip data; the handler receives the raw hex text.
        if (text != null) {
            TlvParser.parseTlvs(TAG, "          ", HexUtil.hexToBytes(text), 0, null, true);
        }

        if(handler != null) {
            TransactionState.getInstance().resultCode = result;
            TransactionState.getInstance().resultText = text;
            // hand the chip result over to the UI
            handler.sendEmptyMessage(1040);
        }
    }

    @Override
    public void onPressCancelKey() {
        Log.i(TAG, ">>> onPressCancelKey....");

        // Cancel and timeout go straight to a dialog, leaving TransactionState and the handler
        // untouched.
        dismissLoading();

        showErrorMessage("User clicks on cancel button");
    }

    @Override
    public void onTimeout(int errorCode) {
        Log.i(TAG, ">>> onTimeout....");

        dismissLoading();

        showErrorMessage("TIMEOUT TRY AGAIN");
    }
}
