/*
 * Receives card reader callbacks and routes each one to TransactionState, the inherited handler
 * and a dialog. Errors from onError and onEMVErrorCode go through reportError. reportError records
 * the code and type, posts message 1051, decides which codes reach the user, and logs a
 * description from ResponseCodeTable. The chip result from onPBOCTwo is logged tag by tag through
 * TlvParser and posted as message 1040. Cancel and timeout only show a dialog. dismissDialog and
 * logMessage are empty hooks that are called around these steps.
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

/**
 * Turns card reader callbacks into TransactionState updates, handler messages and dialogs. Dialogs appear
 * on the activity named by activityName.
 */
public class EmvFlowHandler2 extends BaseSwipeListener2 {

    public final String logTag = "ttt_FLOW";

    /**
     * Status words compared with error in reportError; they are public and mutable, so changing
     * one changes which branch a code takes.
     */
    public String cardBlockedCode = "6A81";
    public String appBlockedCode = "6903";
    public String fileInvalidCode = "6283";
    public String noInfoCode = "6900";
    /**
     * Must be exactly MainTransactionActivity or GreenPinMainActivity for showMessage to display
     * anything; any other value, including the empty default, shows nothing.
     */
    public String activityName="";
    /**
     * Cast in showMessage to the activity named by activityName, so it must be an instance of that
     * class or the cast fails.
     */
    public Context context3;
    /**
     * May be null; only the GreenPinMainActivity path uses it, hiding it before the error dialog
     * appears.
     */
    public LoadingDialog progressDialog;
    public EmvFlowHandler2(String activityFullName,Context context, LoadingDialog progressDialog) {
        super(context);
        activityName=activityFullName;
        this.context3=context;
        this.progressDialog=progressDialog;
    }

    /**
     * Stores the code and type in TransactionState and posts message 1051 only when a handler is set. The
     * dialog and the log line run either way. error must not be null, since equals is called on
     * it.
     */
    public final void reportError(String error, int errorType) {
        if (handler != null) {
            TransactionState.getInstance().responseCode = error;
            TransactionState.getInstance().responseType = errorType;
            handler.sendEmptyMessage(1051);
        }
        // 2008, 1009 and the app-blocked and no-info status words skip the dialog, but they are
        // still stored, posted and logged.
        if(error.equals("2008")||error.equals("1009")||error.equals(appBlockedCode)||error.equals(noInfoCode)) {
            // these codes are not shown to the user
        }
        else if(error.equals(cardBlockedCode)){
            dismissDialog();
            showMessage("Card Blocked : " + error);
        }

        else {
            // fileInvalidCode is the one shown as an application block, while appBlockedCode
            // itself is silenced above.
            if (error.equals(fileInvalidCode)) {
                dismissDialog();
                showMessage("APPLICATION BLOCKED : " + error);
            } else {
                dismissDialog();
                showMessage("Something Went Wrong , Error Code " + error);
            }
        }
        // Runs for every code, silenced or not; the lookup is given errorType as well as the code.
        Log.e(logTag, "   ** " + ResponseCodeTable.getInstance().getSwDescription(error,errorType));
    }
    public void showMessage(String message)
    {
       // Each branch posts through runOnUiThread, so this can be called from any thread while the
       // dialog work still runs on the UI thread.
       if (activityName.equals("MainTransactionActivity")) {

           ((MainTransactionActivity) context3).runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   // Only this path adds the message to the session log.
                   ClientSession.getInstance().addLog(message);
                   Utils.showOneBtnDialogActDismiss(context3,context3.getString(R.string.STR_INFO),message,false);
               }
           });
       }
       else if(activityName.equals("GreenPinMainActivity"))
       {
           ((GreenPinMainActivity) context3).runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   // Hiding the loading dialog first keeps it from staying over the error dialog.
                   if(progressDialog!=null) {
                       if (progressDialog.isShowing()) {
                           progressDialog.hideLoading();
                       }
                   }

                   Utils.showErrorDialog(context3,context3.getString(R.string.STR_INFO),message,false);
               }
           });
       }
    }
    public void dismissDialog()
    {
        // Does nothing here; subclasses may override it.
    }
    @Override
    public void logMessage(String message)
    {
        // Does nothing here; subclasses may override it.
    }

    @Override
    public void onEMVErrorCode(final String errorMsg)
    {
       Log.i(logTag, ">>> onEMVErrorCode....");
        Log.i(logTag, "   errorMsg=" + errorMsg);
        // EMV error strings are reported as type 2. If reportError throws, for example because
        // errorMsg is null and equals fails, the raw message is shown instead.
        try {
            reportError(errorMsg, 2);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            dismissDialog();
            showMessage( errorMsg);
        }

        logMessage("onError...." + errorMsg);
    }

    @Override
    public void onError(int errorCode) {
        Log.i(logTag, ">>> onError....");
        Log.i(logTag, "   errorCode=" + errorCode);
        // Numeric reader errors are type 1. There is no catch here, so an exception from
        // reportError reaches the caller and logMessage is skipped.
        reportError(String.valueOf(errorCode), 1);

        logMessage("onError...." + errorCode);
    }


    @Override
    public void onPBOCTwo(final int result, String chipData)
    {
        Log.i(logTag, ">>> onPBOCTwo....");
        // Any result other than 1 is logged as declined.
        Log.i(logTag, "   result=" + result + (result == 1 ? " (Approved)" : " (Declined)"));
        Log.i(logTag, "   chipdata=" + chipData);
        // The chip data is parsed only so that each tag is logged; no map is passed, so nothing is
        // stored.
        if (chipData != null) {
            byte[] fieldData = HexUtil.toBytes(chipData);
            TlvParser.parseTlvs(logTag, "          ", fieldData, 0, null, true);
        }

        // Result and raw chip data are stored before message 1040 is sent, so the receiver can
        // read them from TransactionState.
        if (handler != null) {
            TransactionState.getInstance().resultCode = result;
            TransactionState.getInstance().resultText = chipData;
            handler.sendEmptyMessage(1040);
        }
    }


    @Override
    public void onPressCancelKey() {
        Log.i(logTag, ">>> onPressCancelKey....");
        // Cancel and timeout go straight to a dialog and do not touch TransactionState or the
        // handler.
        dismissDialog();
        showMessage("User clicks on cancel button");
    }
    @Override
    public void onTimeout(int arg0) {
        Log.i(logTag, ">>> onTimeout....");
        dismissDialog();
        showMessage( "TIMEOUT TRY AGAIN");
    }
}
