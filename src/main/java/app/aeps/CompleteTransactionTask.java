/*
 * Passes the host's authorisation reply to the card reader and finishes the chip transaction on a
 * worker thread. completeTransaction writes tags 91, 8A and 89 as transaction data and a 0308 item
 * as configuration data through the application's SDK manager, stopping at the first non-zero
 * result. It then completes the transaction and reads back the tags listed by TerminalDataTags for
 * the debug log. onPostExecute sends the resulting integer to the Handler as arg1.
 */
package app.aeps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.HexUtils;
import com.ralvario.finosdk.helpers.StringBytesUtil;
import com.ralvario.finosdk.helpers.TerminalDataTags;
import com.tortebex.easylink.model.DataModel;

import java.io.ByteArrayOutputStream;

import app.prefs.PreferenceStore;
import app.dialog.LoadingDialog;
import app.session.ResultCallback;

public class CompleteTransactionTask extends AsyncTask<Object, String, Integer> {

    public TerminalDataTags callback;
    public Handler handler;
    public Context context;
    public LoadingDialog progressDialog;
    public PreferenceStore session;
    /**
     * A value of 1 writes 00 into the 0308 item; any other value writes 01.
     */
    public int mode;
    public ResultCallback cardData;

    public CompleteTransactionTask(Context context, ResultCallback cardData, int mode, TerminalDataTags callback, Handler handler) {
        this.context = context;
        this.mode = mode;
        this.cardData = cardData;
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Returns the first non-zero setData result unchanged, or else the SDK's completeTransaction
     * result; each write counts as done only when it returns 0.
     */
    public int completeTransaction(ResultCallback cardData,int mode) {
        int result;
        String cardDataTemp = cardData.getChipData();
        byte[] tagData;
        // Tag 91: chip data from the host, zero-filled when missing or not a 91 tag
        String chipData = (cardDataTemp != null && !cardDataTemp.trim().isEmpty() && !cardDataTemp.equalsIgnoreCase("null") && cardDataTemp.startsWith("91"))
                ? cardDataTemp.replace(".", "") : "9105"+"0000000000";
        // Host chip data is used as a ready TLV only when it is non-blank, is not the text "null"
        // and starts with 91; dots are removed before hex decoding. Anything else gets the 5-byte
        // fallback.
        byte[] tagData91 = HexUtils.hexToBytes(chipData);
        ByteArrayOutputStream bs91 = new ByteArrayOutputStream();
        result = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, tagData91, bs91);
        DebugLogger.log("EMVCompleteTransectionController callCompleteTxn: result91->" + result);
        if (result != 0) {
            return result;
        }

        // Tag 8A: authorisation response code
        String responseCode = "8A" + "02" + (HexUtils.formatHex(cardData.getAuthResponseCode())).replace(".", "");
        // The length byte is fixed at 02, so the formatted response code has to give exactly four
        // hex digits once dots are removed.
        byte[] tagData8A = HexUtils.hexToBytes(responseCode);
        ByteArrayOutputStream bs8A = new ByteArrayOutputStream();
        result = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, tagData8A, bs8A);
        DebugLogger.log("EMVCompleteTransectionController callCompleteTxn: result8A->" + result);

        if (result != 0) {
            return result;
        }

        // Tag 89: authorisation code, zero-filled when missing
        if(cardData.getAuthCode()!=null && !cardData.getAuthCode().trim().isEmpty() && !cardData.getAuthCode().trim().equalsIgnoreCase("null")) {
            String authCode = cardData.getAuthCode().replace(".", "");
            String authCodeTlv = toHexString(authCode);
            int authCodeLength = authCode.length();
            // Example: AuthCode "123456" gives hex 313233343536 and, being under 10 characters,
            // the TLV 8906313233343536. A 10-character code gets length 0A from %02X. The
            // character count stands in for the byte count, which holds only for single-byte
            // characters.
            if(authCodeLength<10)
                authCodeTlv = "890" + authCodeLength + authCodeTlv;
            else
                authCodeTlv =  "89" + String.format("%02X", authCodeLength)+authCodeTlv;

            tagData = hexToBytes(authCodeTlv);
        }else{
            tagData = HexUtils.hexToBytes("8905" + "0000000000");
        }
        ByteArrayOutputStream bs89 = new ByteArrayOutputStream();
        result = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, tagData, bs89);
        DebugLogger.log("EMVCompleteTransectionController callCompleteTxn: result89->" + result);

        if (result != 0) {
            return result;
        }

        // Configuration tag 0308, value depends on mode
        String tag308 = "0308" + "01" + ((mode == 1) ? "00" : "01");
        // Mode 1 gives 03080100 and any other mode gives 03080101; this item goes in as
        // configuration data, not transaction data.
        byte[] tagData308 = HexUtils.hexToBytes(tag308);
        ByteArrayOutputStream bs308 = new ByteArrayOutputStream();
        result = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, tagData308, bs308);
        DebugLogger.log("EMVCompleteTransectionController callCompleteTxn: result0308->" + result);
        if (result != 0) {
            return result;
        }

        // Reached only after all four writes return 0. Its result is what the task returns; the
        // read-back below does not change it.
        result = FinoApplication.getEasyLinkSdkManager().completeTransaction();

        DebugLogger.log("EMVCompleteTransectionController complete trans: ret = "+result);

        ByteArrayOutputStream trashData = new ByteArrayOutputStream();
        // Read back only for logging; the log skips the first five bytes of the buffer.
        FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.TRANSACTION_DATA, callback.getTransactionTags(), trashData);
        DebugLogger.log("EMVCompleteTransectionController TrashLog: "+result +" TrashLog->>" +
                StringBytesUtil.extractString(trashData.toByteArray(), 5,
                        trashData.toByteArray().length - 5));
        DebugLogger.log("EMVCompleteTransectionController TrashLog2: "+
                StringBytesUtil.extractString(trashData.toByteArray(), 5,
                        trashData.toByteArray().length - 5));

        return result;
    }

    /**
     * Encodes the text with the platform default charset as two uppercase hex digits per byte, so
     * "A1" becomes "4131".
     */
    public String toHexString(String text) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        byte[] byteArray = text.getBytes();
        for (int j = 0; j < byteArray.length; j++) {
            int unsignedByte = byteArray[j] & 0xFF;
            sb.append(hexArray[unsignedByte >> 4]);
            sb.append(hexArray[unsignedByte & 0x0F]);
        }
        return sb.toString().trim();
    }

    @Override
    public Integer doInBackground(Object... objects) {
        return completeTransaction(cardData, mode);
    }

    @Override
    public void onPostExecute(Integer ret) {
        super.onPostExecute(ret);
        if (null != progressDialog && progressDialog.isShowing())
            progressDialog.dismiss();

        Message msg = new Message();
        // Only arg1 is set and obj stays null, so the Handler tells outcomes apart by the integer
        // alone.
        msg.arg1 = ret;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the UI thread, so the wait dialog is showing before any reader call starts.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        session = PreferenceStore.init(context);
        progressDialog = new LoadingDialog(context, context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
    }

    /**
     * Odd-length input is padded with a trailing 0, so "ABC" becomes bytes AB C0, with len
     * computed before the padding as (3+1)/2 = 2. Null input returns null.
     */
    public byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        } else {
            int len = (hex.length() + 1) / 2;
            byte[] ret = new byte[len];

            if ((hex.length() & 1) == 1) {
                hex = hex + '0';
            }

            for (int i = 0; i < len; ++i) {
                ret[i] = (byte) (hexCharToByte(hex.charAt(i << 1)) << 4 | hexCharToByte(hex.charAt((i << 1) + 1)));
            }
            return ret;
        }
    }
    /**
     * Any character outside 0-9, a-f and A-F silently maps to 0 rather than failing.
     */
    public byte hexCharToByte(char c) {
        byte b = 0;
        if ('a' <= c && c <= 'f') {
            b = (byte) (10 + c - 'a');
    } else if ('A' <= c && c <= 'F') {
            b = (byte) (10 + c - 'A');
        } else if ('0' <= c && c <= '9') {
            b = (byte) (0 + c - '0');
        }
        return b;
    }
}
