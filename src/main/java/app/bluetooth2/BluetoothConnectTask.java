/*
 * Connects to the configured Bluetooth device on a worker thread and passes the integer status to
 * a Handler, optionally behind a wait dialog. The dialog exists only when showProgress is true,
 * and both onPreExecute and onPostExecute check that flag before touching it.
 */
package app.bluetooth2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.bluetooth.BluetoothConnection;
import app.dialog.LoadingDialog;
import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.AppConstants;

public class BluetoothConnectTask extends AsyncTask<Void, Void, Integer> {
    public Context context;
    public LoadingDialog progressDialog;
    public String logTag = "BTConnectController";
    public boolean showProgress;
    public Handler handler;

    public BluetoothConnectTask(Context context, Handler handler, boolean progres) {
        this.context = context;
        this.showProgress = progres;
        this.handler = handler;

    }

    @Override
    public Integer doInBackground(Void... params) {
        int result;
        // connect returns an int status, and onPostExecute reads 0 as success.
        result = BluetoothConnection.getInstance().connect(context, AppConstants.BLUETOOTH_DEVICE);

        return result;

    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // progressDialog is created only when showProgress is set, so dismissing it otherwise
        // would hit a null field.
        if (showProgress) {
            progressDialog.dismiss();
        }

        // a result of 0 is reported to the handler as success (arg1 = 1)
        if (result == 0) {

            Message msg = new Message();
            // obj carries the raw status in both branches, so the receiver can see which nonzero
            // code caused a failure.
            msg.obj = result;
            msg.arg1 = 1;
            handler.sendMessage(msg);

        } else {
            Message msg = new Message();
            msg.obj = result;
            msg.arg1 = 0;
            handler.sendMessage(msg);

        }

    }

    @Override
    public void onPreExecute() {
        if (showProgress) {
            // The text is the connecting message followed directly by the please-wait string, with
            // no separator added.
            progressDialog = new LoadingDialog(context, context.getString(R.string.str_connecting_with_bluetooth_device) + context.getString(R.string.STR_PLEASE_WAIT));
            progressDialog.show();
        } else {
            return;
        }


    }

}
