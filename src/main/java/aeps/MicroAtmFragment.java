package aeps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rentevan.pos.library.inter.AFCardType;
import com.rentevan.pos.library.inter.CAFSwipeController;
import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.DeviceSettingActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.fragments.BTDiscoveryFragment;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.BluetoothEnabler;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.PinpadKeyManager;
import com.ralvario.finosdk.helpers.StringBytesUtil;
import com.ralvario.finosdk.helpers.TerminalDataTags;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.helpers.visiontek.BluetoothVisionTek;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.ralvario.finosdk.models.MicroAtmBean;
import com.tortebex.easylink.api.EasyLinkSdkManager;
import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;
import com.tortebex.easylink.model.TLVDataObject;

import app.bluetooth.BluetoothConnection;
import app.emv.BaseSwipeListener;
import app.emv.BaseSwipeListener2;
import app.emv.ByteCodec;
import app.emv.EmvFlowHandler;
import app.emv.EmvFlowHandler2;
import app.emv.HexUtil;
import app.emv.ResponseCodeTable;
import app.emv.TlvBuilder;
import app.emv.TlvParser;
import app.emv.TransactionState;
import app.aeps.BalanceEnquiryController;
import app.aeps.CreditDebitController;
import app.aeps.LogOnController;
import app.aeps.SendClientResponseTask;
import app.prefs.PreferenceStore;
import app.prefs.PreferenceStore.PrefKey;
import app.signature.ProcessingCallback;
import app.signature.SignaturePadDialog;

import app.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.session.AppConfig;
import app.session.ClientSession;
import app.dialog.DialogCallback;
import app.session.KeyStore;
import app.session.PosEvent;

import app.logging.AppLogger;
import app.common.ConnectionReadyListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment registers itself with the event bus through FinoApplication and is the
 * ConnectionReadyListener handed to PinpadKeyManager.loadKeys. Its Handler fields are built in
 * field initializers, so each binds to the looper of the thread that constructs the fragment.
 */
public class MicroAtmFragment extends Fragment implements ConnectionReadyListener {

    public static Hashtable cache = new Hashtable();
    public Context context;
    public LoadingDialog loadingDialog;
    public ProgressDialog progressDialog;
    public KeyStore keys;
    public TextView subtitleView;
    public MicroAtmBean microAtmBean;
    public MainTransactionActivity transactionActivity;
    public TerminalDataTags tags;
    public String pinBlock = "";
    public String track2Data = "";
    public String cardNumber = "";
    public String field55 = "";
    public String cardSequenceNo = "";
    /**
     * Stage 0 means a logon must run before reading a card. Stage 1 means logon details are
     * already stored, so deviceSetupHandler's serial case, connectPinpad and connectSwipeDevice go
     * to ensureConnected and then startConnection instead of starting LogOnController.
     * connectPinpad overwrites this value with its argument.
     */
    public int connectionStage = 0;
    public final int requestCode = 603;
    public int selectedIndex = -1;
    /**
     * Non-null while a LogOnController started from onEventMainThread or connectPinpad is running;
     * both check it before starting another. connectHandler sets it back to null when the result
     * arrives, whether success or failure.
     */
    public LogOnController pinpadLinkTask = null;
    /**
     * Set once by startOnlineRequest and not cleared anywhere in this fragment. A second
     * startOnlineRequest for the same service type on the same fragment therefore starts no new
     * request; the same holds for accountVerifyTask.
     */
    public BalanceEnquiryController accountLinkTask = null;
    public CreditDebitController accountVerifyTask = null;
    public String bluetoothAddress = "";
    public String bluetoothName = "";
    /**
     * Five-line status text that the pinpadEventHandler cases update through setLine. Lines are
     * rendered into a styled string only when a call passes invalidate as true.
     */
    public TransactionDisplay transactionLog = new TransactionDisplay();
    public String path = "";
    public ProgressDialog firmwareDialog = null;
    /**
     * These three flags are recomputed on the card-start thread for codes 1014 to 1016 from the
     * status, cardInserted and readFlag, then turned into the card-mode array given to startPos.
     */
    public boolean allowSwipe = true;
    public boolean allowInsert = true;
    public boolean allowTap = true;
    /**
     * Filled by prepareAndConnect: entry 0 always gets a label, entry 1 only for a purchase with
     * non-zero cashback. Entry 1 can therefore still be null when handed to setLine, which ignores
     * null lines.
     */
    public String[] displayLines = new String[4];
    public final String blank = "";
    /**
     * Passed as the bypass flag of getPinBlock in case 1024; nothing in this file changes it from
     * true.
     */
    public boolean pinBypassAllowed = true;

    public Runnable swipeRunnable = new Runnable() {
        @Override
        public void run() {
            startBackgroundTransaction();
        }
    };

    /**
     * Receives the LogOnController result: an arg1 of 0 carries an error string in obj, and any
     * other arg1 carries the KeyStore whose keys are then loaded into the pinpad. The key-loading
     * chain ends in saveLogonInfo, which stores the logon details and calls startConnection.
     */
    public android.os.Handler connectHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleared first so that a later connectPinpad call or CONNECT_CUST_SUCCESS event can
            // start another logon, whatever this one's outcome.
            pinpadLinkTask = null;

            if (msg.arg1 == 0) {
                String errorText = (String) msg.obj;

                // An error text starting with "fail" or "Fail" carries a four-character prefix
                // that substring(4) removes before display; for example "failInvalid serial" is
                // shown as "Invalid serial". Both branches finish through
                // Utils.showErrorDialogFinish.
                if (errorText.startsWith("fail") || errorText.startsWith("Fail")) {
                    Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), errorText.substring(4), false, true);
                } else {

                    Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), errorText, false, true);
                }
            } else {
                keys = (KeyStore) msg.obj;
                // For a SWIPER_DEVICE whose received master key is empty, PinpadKeyManager loads
                // the keys with this fragment as listener. Otherwise a progress dialog stays up
                // while loadKeysByMode loads the TPK, and the TDK is read from keys later in the
                // chain; the key-writing methods dismiss this dialog.
                if (AppConstants.selectedPinpadDevice == AppConstants.SWIPER_DEVICE && keys.getMasterKey().equalsIgnoreCase("")) {
                    PinpadKeyManager.getInstance().loadKeys(context, keys, MicroAtmFragment.this);
                } else {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Load Keys Into PinPad Device...");

                    progressDialog.show();
                    loadKeysByMode(keys.getTpk());
                }
            }
        }
    };

    /**
     * Receives the result of the BalanceEnquiryController or CreditDebitController started by
     * startOnlineRequest. Success and a prefixed failure both run SendClientResponseTask, whose
     * completion reaches resultHandler; the failure text is first stored in a fresh
     * ErrorSingletone. An unprefixed error is stored and shown directly, without that task.
     */
    public android.os.Handler logonHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                String errorText = (String) msg.obj;

                if (errorText.startsWith("fail") || errorText.startsWith("Fail")) {

                    // When the stripped message equals "HSM Failed" (ignoring case), the stored
                    // logon details are cleared through Utils.clearLogonDtls before the error is
                    // recorded.
                    if (errorText.substring(4).equalsIgnoreCase("HSM Failed")) {
                        Utils.clearLogonDtls(context);
                    }

                    ErrorSingletone.getFreshInstance().setErrorMessage(errorText.substring(4));
                    new SendClientResponseTask(context, resultHandler).execute(0);
                } else {
                    ErrorSingletone.getFreshInstance().setErrorMessage(errorText);
                    Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), errorText, false, true);
                }
            } else {
                new SendClientResponseTask(context, resultHandler).execute(1);
            }
        }
    };

    /**
     * An arg2 of 1 hands the MicroAtmBean singleton to the host activity through onMicroAtmResult.
     * Any other value shows the message last stored in ErrorSingletone and finishes.
     * transactionActivity must have been set through setTransactionActivity before a success
     * arrives, or the call throws NullPointerException.
     */
    public android.os.Handler resultHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg2 == 1) {
                microAtmBean = MicroAtmBean.getInstance();
                transactionActivity.onMicroAtmResult(microAtmBean);
            } else {
                Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), ErrorSingletone.getInstance().getErrorMessage(), false, true);
            }
        }
    };

    /**
     * Receives the connection callbacks of Af60sPinpadListener and MantraPinpadListener: 1010
     * connected, 1011 disconnected, 1012 connection failed, 1064 serial number returned, and
     * -11121111 no serial number. A fresh connection becomes a device-info request, and a returned
     * serial becomes either logon or card reading.
     */
    public android.os.Handler deviceSetupHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // A device-info reply without a TERMINALSN value ends the setup flow here: the
            // progress dialog is closed and an error dialog shown, with no retry started.
            if (what == -11121111) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Utils.showErrorDialog(context, getString(R.string.STR_INFO), "Failed to get serial number", false);
                return;
            }

            // When connectionStage is 1, logon is already done and ensureConnected leads on to
            // startConnection. Otherwise a stored PINPAD_HW_NUMBER that is empty or contains
            // "0|null" brings up the pairing prompt. A usable stored value is replaced by the
            // serial the device just reported before LogOnController runs with it.
            if (what == 1064) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (connectionStage == 1) {
                    ensureConnected(bluetoothName, bluetoothAddress);
                    return;
                }

                String serial_pax = PreferenceStore.init(context).getString(PrefKey.PINPAD_HW_NUMBER, null);
                if (TextUtils.isEmpty(serial_pax) || serial_pax.contains("0|null")) {
                    showPinpadNotConnected();
                } else {
                    String serial = TransactionState.getInstance().requestData;
                    PreferenceStore.init(context).setString(PrefKey.PINPAD_HW_NUMBER, serial);
                    new LogOnController(context, connectHandler, serial).execute();
                }
                return;
            }

            switch (what) {
                // Old event flags are cleared before getDeviceInfo is requested, so the wait below
                // only sees flag 1 set by this request's onReturnDeviceInfo. The wait allows up to
                // 5000 ms; the serial itself arrives separately as message 1064.
                case 1010: {
                    TransactionState.getInstance().deviceLink.clearFlags();
                    if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                        TransactionState.getInstance().swipeController.getDeviceInfo();
                    } else {
                        TransactionState.getInstance().mantraSwipeController.getDeviceInfo();
                    }
                    int[] events = new int[1];
                    TransactionState.getInstance().deviceLink.waitForFlagsTimed(1, events, 5000);
                    break;
                }
                // A dropped or failed connection closes the progress dialog and offers one button.
                // That button finishes the host activity with RESULT_OK and an extra holding the
                // unable-to-connect text followed by "|", the same result format several other
                // exit paths in this fragment use.
                case 1011:
                case 1012:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Utils.DialogOneButton(context, new DialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("", getString(R.string.af60s_unable_to_connect) + "|");
                            ((Activity) context).setResult(Activity.RESULT_OK, intent);
                            ((Activity) context).finish();
                        }
                    }, getString(R.string.dialog_information), getString(R.string.af60s_unable_to_connect), getString(R.string.str_ok), false);
                    break;
                default:
                    break;
            }
        }
    };

    public MicroAtmFragment() {
    }

    /**
     * Builds a hex string of TLV entries, in the order requested, from the values collected in
     * TransactionState.tlvMap, filling in fallback values for a few tags the card did not supply.
     * Entries are appended into a 1024-byte work buffer by TlvBuilder.appendTlv, which returns the
     * next write position, and only the used prefix is converted to hex.
     */
    public String buildField55(int[] requiredTags) {
        byte[] field55Data = new byte[1024];
        int nCurrentPos = 0;

        // A null or empty tag list returns null before any lookup, so callers must accept null as
        // well as a hex string.
        if (requiredTags == null || requiredTags.length == 0)
            return null;

        for (int i = 0; i < requiredTags.length; ++i) {
            byte[] abTagValue = (byte[]) TransactionState.getInstance().tlvMap.get(requiredTags[i]);
            Log.d("", "tag:" + Integer.toHexString(requiredTags[i]));

            // Only tags missing from tlvMap get a fallback: 138 a fixed two-byte value, 40706 and
            // 40707 six zero bytes, 40756 three zero bytes, 40743 one byte derived from tag 40720,
            // and 40795 the value stored under 57137. Any other missing tag is logged and skipped.
            if (abTagValue == null) {
                switch (requiredTags[i]) {
                    case 138:
                        abTagValue = new byte[]{0x59, 0x31};
                        break;

                    case 40706:
                    case 40707:
                        abTagValue = new byte[6];
                        Arrays.fill(abTagValue, (byte) 0);
                        break;

                    case 40743:
                        // The derived value reads byte index 4 of tag 40720, so that tag must hold
                        // at least five bytes; when the tag is absent the value stays null and the
                        // entry is skipped.
                        byte[] ab_cvm_tag = (byte[]) TransactionState.getInstance().tlvMap.get(40720);
                        if (ab_cvm_tag != null) {
                            abTagValue = new byte[]{new ByteCodec().encode(ab_cvm_tag[4])};
                        }
                        break;

                    case 40756:
                        abTagValue = new byte[3];
                        Arrays.fill(abTagValue, (byte) 0);
                        break;

                    case 40795:
                        abTagValue = (byte[]) TransactionState.getInstance().tlvMap.get(57137);
                        if (abTagValue == null)
                            Log.w("", "Issuer Script Result: null");
                        break;
                }
            }

            if (abTagValue != null) {
                Log.d("", "DataOut:" + HexUtil.toHex(abTagValue, 0, abTagValue.length));
                // The cast to short keeps the low 16 bits, so tags above 32767 are passed as
                // negative shorts with the same bit pattern; 40743 becomes -24793.
                nCurrentPos = TlvBuilder.appendTlv((short) requiredTags[i], abTagValue, 0, field55Data, nCurrentPos, abTagValue.length);

            } else
                Log.w("", "DataOut: null");
        }

        // If no tag produced a value the position is still 0, and null is returned rather than an
        // empty string.
        if (nCurrentPos <= 0)
            return null;

        byte[] tlvData = new byte[nCurrentPos];
        System.arraycopy(field55Data, 0, tlvData, 0, nCurrentPos);

        Log.d("", "Field55: " + HexUtil.toHex(tlvData, 0, nCurrentPos));
        return HexUtil.toHex(tlvData, 0, nCurrentPos);
    }

    /**
     * Reads one entry of TransactionState.cardData as a String. Any exception during the lookup or
     * cast gives an empty string; a missing key gives whatever the map returns, which is why the
     * card-info thread checks merchantId for null as well as for empty.
     */
    public String getTagValue(String sTagName) {

        try {
            return (String) TransactionState.getInstance().cardData.get(sTagName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Holds the five status lines of a swipe-controller transaction. The handlers use index 2 for
     * the main prompt and result, index 3 for online or reversal notes, and index 4 for error
     * text. lineStarts and lineEnds keep each line's offsets inside the joined text for styling.
     */
    public class TransactionDisplay {
        public final int lineCount = 5;
        public String[] lines = new String[lineCount];
        public int[] lineStarts = new int[lineCount];
        public int[] lineEnds = new int[lineCount];

        public TransactionDisplay() {
            for (int i = 0; i < lines.length; i++) {
                lines[i] = "";
            }
        }

        /**
         * An index outside 0 to 4, or a null line, leaves the stored text unchanged, but a true
         * invalidate still renders the current lines.
         */
        public void setLine(int index, String line, boolean invalidate) {
            if (index >= 0 && index < lines.length) {
                if (line != null)
                    lines[index] = line;
            }

            if (invalidate) renderLines();
        }

        public void renderLines() {
            StringBuilder sb = new StringBuilder();
            int start = 0;
            for (int i = 0; i < lines.length; i++) {
                if (i == 0) {
                    lineStarts[i] = start;
                    sb.append(lines[i]);
                    lineEnds[i] = sb.length();
                } else {
                    lineStarts[i] = start;
                    sb.append("\n" + lines[i]);
                    lineEnds[i] = sb.length();
                }
                start = sb.length();
            }

            final SpannableString spannable = new SpannableString(sb.toString());
            for (int i = 0; i < lines.length; i++) {
                if (i == 0) {
                    spannable.setSpan(new AbsoluteSizeSpan(25, true), lineStarts[i], lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colour_blue_vkyc)), lineStarts[i], lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), lineStarts[i], lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // AlignmentSpan.Standard has a Parcel constructor that reads the alignment
                    // name. The name is written and the position rewound to 0 before construction;
                    // without the rewind the read would start after the written data.
                    Parcel parcel = Parcel.obtain();
                    parcel.writeString(Layout.Alignment.ALIGN_CENTER.name());

                    parcel.setDataPosition(0);
                    spannable.setSpan(new AlignmentSpan.Standard(parcel), lineStarts[i], lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (i == 1 || i == 2) {
                    spannable.setSpan(new AbsoluteSizeSpan(20, true), lineStarts[i], lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (i == 3) {
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), lineStarts[i], lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), lineStarts[i], lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (i == 4) {
                    spannable.setSpan(new AbsoluteSizeSpan(10, true), lineStarts[i], lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), lineStarts[i], lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The finished text is passed to Log on the UI thread. getActivity() must be non-null
            // here, so rendering while the fragment is detached throws.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Af60sSpannableString", spannable.toString());
                }
            });
        }
    }

    /**
     * Loads the TPK and TDK into the selected swipe controller with importWorkingKey, choosing the
     * controller through isAF60SWatchDataDeviceSelected as elsewhere. Success dismisses the
     * progress dialog and continues to saveLogonInfo, which reconnects. A false result only
     * dismisses and shows a toast, so the flow stops there. progressDialog must be non-null, as
     * connectHandler creates it before this path.
     */
    private void import_working_key(String tpk_key, String tdk_key) {
        try {
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                boolean result = TransactionState.getInstance().swipeController.importWorkingKey(tpk_key, null, tdk_key, 0, 1);
                if (result) {
                    progressDialog.dismiss();
                    saveLogonInfo();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Tpk Tdk Load Failed", Toast.LENGTH_SHORT).show();
                }
            } else {
                boolean result = TransactionState.getInstance().mantraSwipeController.importWorkingKey(tpk_key, null, tdk_key, 0, 1);
                if (result) {
                    progressDialog.dismiss();
                    saveLogonInfo();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Tpk Tdk Load Failed", Toast.LENGTH_SHORT).show();
                }
            }


        } catch (Exception e) {
            // An exception is only printed, which leaves the progress dialog showing and the flow
            // stopped.
            e.printStackTrace();
        }
    }

    /**
     * Runs after an error event (case 1051) to decide whether the swipe-controller flow restarts
     * with a swipe-only read. The branches whose logs say a fallback is needed set cardInserted;
     * the final check also acts on a cardInserted value set earlier in the same transaction.
     */
    public void handleFallback() {
        Log.d("", "Handle_Fallback(), last_error_code=" + TransactionState.getInstance().responseCode);

        if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("", 26890))) {
            Log.d("", "ICC_CMD_ERR (IC command error), need fallback");
            TransactionState.getInstance().cardInserted = true;
        } else if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("", 27265))) {
            Log.d("", "EMV_RSP_ERR (SW_UNSUPPORT), need fallback");
            TransactionState.getInstance().cardInserted = true;
        } else if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("", 26884))
                || TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("", 26885))
                || TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("", 26886))) {
            Log.d("", "EMV_RSP_ERR (IC card response error), need fallback");
            TransactionState.getInstance().cardInserted = true;
        } else if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("", 26883))) {
            Log.d("ttt", "EMV_NO_APP (No app in card), need fallback");
            TransactionState.getInstance().cardInserted = true;
        } else if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("", 37635))) {
            Log.d("", "EMV_APP_BLOCK (Application block)");
        } else {
            Log.d("ttt", "error reason not listed here");
        }

        // With cardInserted set, readFlag is cleared and message 1016 restarts the card-start
        // thread. There, cardInserted disables insert and tap while the cleared readFlag keeps
        // swipe allowed, so only swiping is offered.
        if (TransactionState.getInstance().cardInserted) {
            TransactionState.getInstance().readFlag = false;
            pinpadEventHandler.sendEmptyMessage(1016);
        }
    }

    /**
     * Records the logon: today's date in LOGON_DATE and "userId|serial" in USERID_HW_NUMBER, then
     * closes the progress dialog and calls startConnection to begin card reading. User id "U1"
     * with serial "SN9" stores "U1|SN9"; a missing serial is concatenated as "U1|null".
     */
    private void saveLogonInfo() {

        // Locale.US keeps the digits of the yyyy-MM-dd date fixed whatever the device locale is.
        DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date currentDate = new Date();
        PreferenceStore.init(context).setString(PrefKey.LOGON_DATE, "" + dateFormatter.format(currentDate));

        String userIdPinPad = AppConfig.getInstance().getUserId() + "|" + PreferenceStore.init(context).getString(PrefKey.PINPAD_HW_NUMBER, null);
        PreferenceStore.init(context).setString(PrefKey.USERID_HW_NUMBER, userIdPinPad);
        dismissProgress();
        startConnection();
    }

    /**
     * Posts to the UI thread because the card-info and battery threads call it from background
     * threads. The message is also stored in ClientSession, so the cancel paths in
     * onActivityResult and showSwipeCardDialog can return it to the caller with a trailing "|".
     */
    public void showMessage(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClientSession.getInstance().setResponseMessage(message);
                Utils.showOneBtnDialogActDismiss(context, getString(R.string.STR_INFO), message, false);
            }
        });
    }

    public boolean hasValidCardData() {
        // The card data is accepted only when pinBlock is non-empty and the trimmed track2Data is
        // neither empty nor "null" and has at least 21 characters. A 20-character track 2 fails
        // and shows the pinpad-compulsory dialog instead.
        if (pinBlock != null
                && track2Data != null
                && !pinBlock.equalsIgnoreCase("")
                && !track2Data.trim().equalsIgnoreCase("")
                && !track2Data.trim().equalsIgnoreCase("null")
                && track2Data.trim().length() >= 21) {
            // The bean is created on demand so the copy below works even before onCreateView has
            // made one.
            if (microAtmBean == null) {
                microAtmBean = new MicroAtmBean();
            }

            microAtmBean.setPinData(pinBlock);
            microAtmBean.setTrack2Data(track2Data);
            microAtmBean.setCardNumber(cardNumber);

            return true;
        }

        Utils.showOneBtnDialogActDismiss(getActivity(), AppConstants.INFO_TITLE, getString(R.string.str_no_pinpad_compulsory), false);
        return false;
    }

    /**
     * For service type "157" starts BalanceEnquiryController, and for "156" starts
     * CreditDebitController, both reporting to logonHandler with microAtmBean. Without a network
     * an error dialog finishes the screen. A client reference id reported as a duplicate, a task
     * already started, or any other service type starts nothing here.
     */
    public void startOnlineRequest() {
        if (AppConfig.getInstance().getServiceType().equals("157")) {
            if (Utils.isNetworkAvailable(context)) {
                if (!Utils.isClientRefID_Duplicate(context, AppConfig.getInstance().getClientRefId(), false)) {
                    if (accountLinkTask == null) {
                        accountLinkTask = new BalanceEnquiryController(context, logonHandler, microAtmBean);
                        accountLinkTask.execute();
                    }
                }
            } else {
                Utils.showErrorDialogFinish(getActivity(), AppConstants.ERROR_TITLE, getString(R.string.network_err), false, true);
            }
        } else if (AppConfig.getInstance().getServiceType().equals("156")) {
            if (Utils.isNetworkAvailable(context)) {
                if (!Utils.isClientRefID_Duplicate(context, AppConfig.getInstance().getClientRefId(), false)) {
                    if (accountVerifyTask == null) {
                        accountVerifyTask = new CreditDebitController(context, logonHandler, microAtmBean);
                        accountVerifyTask.execute();
                    }
                }
            } else {
                Utils.showErrorDialogFinish(getActivity(), AppConstants.ERROR_TITLE, getString(R.string.network_err), false, true);
            }
        }
    }


    /**
     * Dismisses only when the dialog exists and is showing, so callers need not check first.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Waits up to 5000 ms for every bit of eventMask in the deviceLink flags, also waking on the
     * error and timeout bits that cases 1051 and 1050 set. A non-zero wait result is returned
     * unchanged. A wake-up without all requested bits returns -100; for example, mask 32 woken
     * only by 0x1000 gives -100. 0 means every requested bit was present.
     */
    public int waitForEvent(int eventMask, String fcnName) {
        int return_event[] = new int[1];

        // also wake up on the error (0x1000) and timeout (0x4000) events
        int result = TransactionState.getInstance().deviceLink.waitForFlagsTimed(eventMask | 0x5000, return_event, 5000);
        if (result != 0) {
            Log.e("", "   wait result of " + fcnName + "() failed, ret=" + result);
            DebugLogger.log("wait result of " + fcnName + "() failed, ret=" + result + "true");

            return result;
        }
        if ((return_event[0] & eventMask) != eventMask) {
            Log.e("", "   wait result of " + fcnName + "() failed,  return_event=" + return_event[0]);
            DebugLogger.log("wait result of " + fcnName + "() failed,  return_event=" + return_event[0] + "true");
            return -100;
        }
        return 0;
    }

    public void setTransactionActivity(MainTransactionActivity transactionActivity) {
        this.transactionActivity = transactionActivity;
    }

    /**
     * Result code 102 is handled in onActivityResult, which restarts the logon flow when the
     * settings screen returns RESULT_OK.
     */
    public void openDeviceSettings() {
        Intent devicesettings = new Intent(context, DeviceSettingActivity.class);
        startActivityForResult(devicesettings, 102);
    }

    /**
     * Shown when no pinpad address or serial is stored. The dialog cannot be dismissed by back or
     * an outside touch, so the user must choose Pair, which opens device settings, or Cancel,
     * which finishes the host activity.
     */
    public void showPinpadNotConnected() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(getString(R.string.STR_INFO));
        alertDialog.setMessage(getString(R.string.pinpad_not_connected));
        alertDialog.setPositiveButton("Pair",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openDeviceSettings();
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

        Dialog dialog = alertDialog.create();
        // requestWindowFeature comes before show(), since window features have to be requested
        // before the dialog's content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Handles the device-settings result. RESULT_OK re-registers with the event bus and restarts
     * from connectPinpad(0), which runs logon. RESULT_CANCELED finishes the host activity, still
     * with RESULT_OK, passing the last response message followed by "|", or an empty string when
     * none was recorded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                FinoApplication.getApp().register(this);
                connectPinpad(0);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Intent intent = new Intent();
                if (!ClientSession.getInstance().getResponseMessage().equalsIgnoreCase(""))
                    intent.putExtra("", ClientSession.getInstance().getResponseMessage() + "|");
                else
                    intent.putExtra("", "");
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Sets up context, dialogs, an empty KeyStore and a fresh MicroAtmBean before anything else,
     * because the handlers and connection methods all read these fields. The host must be a
     * MainTransactionActivity, since its subtitle is read through a cast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_microatm_details, container, false);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        subtitleView.setText(((MainTransactionActivity) getActivity()).subtitle);
        context = getActivity();
        tags = new TerminalDataTags();
        progressDialog = new ProgressDialog(context);
        keys = new KeyStore();
        microAtmBean = MicroAtmBean.getFreshInstance();
        progressDialog.setCancelable(false);

        // AppConstants.selectedPinpadDevice is a shared static that the connection and key methods
        // branch on. It is read from preferences here, defaulting to PAX_DEVICE, before any
        // connection starts.
        AppConstants.selectedPinpadDevice = PreferenceStore.init(context).getInt(PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.PAX_DEVICE);

        // The "BTConnection" preferences hold the paired pinpad's address and name, with "0" as
        // the default meaning nothing saved. startConnection, connectPinpad and connectCardReader
        // repeat the same lookup.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        String address = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
        String name = sharedPreferences.getString("BT_NONPIN_NAME", "0");

        if (address == null || address.length() < 0 || address.equalsIgnoreCase("0")) {
            showPinpadNotConnected();
        } else {
            bluetoothAddress = address;
            bluetoothName = name;

            // With stored logon details the fragment goes straight to startConnection in stage 1;
            // without them, connectPinpad(0) connects and then logs on.
            if (Utils.checkLogonUserIdAndHwNumber(context)) {
                connectionStage = 1;
                startConnection();
            } else {
                connectPinpad(0);
            }
        }

        return rootView;
    }

    /**
     * Unregisters from the event bus to pair with the registration in onResume, so PosEvent
     * messages stop reaching a fragment without a view.
     */
    @Override
    public void onDestroyView() {
        Log.e("MicroAtm", "onDestroyView: ");

        FinoApplication.getApp().unregister(this);

        super.onDestroyView();
    }

    /**
     * With ThreadMode.MAIN, greenrobot EventBus delivers these events on the main thread, so
     * background code can post PosEvent values while the dialogs here still run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PosEvent event) {
        switch ((PosEvent.PosEventType) event.getType()) {
            // After a successful connection, stored logon details mean card reading starts at
            // once. Otherwise a logon runs with the stored serial, unless one is already in
            // progress, and its result continues in connectHandler.
            case CONNECT_CUST_SUCCESS: {
                if (Utils.checkLogonUserIdAndHwNumber(context)) {
                    loadingDialog = new LoadingDialog(context, "Swipe the card...");
                    loadingDialog.show();
                    startBackgroundTransaction();
                    return;
                }
                final String serialNumber = PreferenceStore
                        .init(context).getString(PrefKey.PINPAD_HW_NUMBER, null);
                if (pinpadLinkTask == null) {
                    pinpadLinkTask = new LogOnController(context, connectHandler, serialNumber);
                    pinpadLinkTask.execute();
                }
            }
            break;
            // A failed connection with Bluetooth off turns Bluetooth on, pauses 1000 ms and
            // reconnects with the saved name and address. The return keeps this case from falling
            // through into TXN_FAILED.
            case CONNECT_CUST_FAILED: {
                Log.e("MicroAtm", "onEventMainThread: " + BluetoothAdapter.getDefaultAdapter().isEnabled());
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    BluetoothConnection.getInstance().setBluetoothEnabled(true);
                    BluetoothConnection.getInstance().pause(1000);
                    SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
                    String address = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
                    String name = sharedPreferences.getString("BT_NONPIN_NAME", "0");
                    connectPaxDevice(name, address);
                    return;
                }
            }
            // Bluetooth already on: handled like a failed transaction
            case TXN_FAILED: {
                handlePaymentFailure(event);
            }
            break;
            // The event data must be an Integer error code here; Utils.getResponseMessageForPax
            // maps it to the text shown.
            case FAILED: {
                Toast.makeText(context, Utils.getResponseMessageForPax((int) event.getData()), Toast.LENGTH_SHORT).show();
            }
            break;
            // Clears ClientSession, then lets the host activity continue through
            // proceedTransaction.
            case TXN_SUCCESS: {
                ClientSession.clear();
                ((MainTransactionActivity) context).proceedTransaction();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FinoApplication.getApp().register(this);
    }

    /**
     * Runs on a background thread through startBackgroundTransaction and calls EasyLinkSdkManager
     * synchronously in this order: terminal data, PIN reset configuration, startTransaction, card
     * type, then readCardData. Any non-zero step code goes to reportTransactionFailure, which
     * posts TXN_FAILED for handlePaymentFailure; success posts TXN_SUCCESS.
     */
    public final void runTransaction() {
        int ret;
        try {
            // An exception from loadTerminalData is only logged, with a separate message for
            // IOException, and becomes -1 so it is reported like any other failure code.
            ret = loadTerminalData();
        } catch (Exception e2) {
            if (e2 instanceof IOException) {
                Log.e("MicroAtm", "run: please restart the device");
            } else {
                Log.e("MicroAtm", "run: " + e2);
            }
            ret = -1;
        }

        if (ret != 0) {
            reportTransactionFailure(ret);
            return;
        }
        ByteArrayOutputStream pinResetOut = new ByteArrayOutputStream();
        // The PIN reset configuration is sent after the terminal data and before startTransaction;
        // a failure stops the sequence before any transaction starts.
        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, tags.pinResetConfig(), pinResetOut);
        AppLogger.log("MicroAtm", "start trans: pin reset code:" + ret);
        if (ret != 0) {
            reportTransactionFailure(ret);
            return;
        }
        ret = FinoApplication.getEasyLinkSdkManager().startTransaction();
        Log.i("MicroAtm", "start trans: " + "ret = " + ret);
        if (ret != 0) {
            reportTransactionFailure(ret);
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The card-type reply is kept in baos because readCardData reads the card type from its
        // last byte.
        ret = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, tags.cardTypeTags(), baos);
        Log.i("MicroAtm", "get card type: " + "ret = " + ret + "  " + Arrays.toString(baos.toByteArray()));
        AppLogger.log("MicroAtm", "get card type: " + StringBytesUtil.bytesToHex(baos.toByteArray()));
        if (ret != 0) {
            reportTransactionFailure(ret);
            return;
        }
        ret = readCardData(baos);
        if (ret != 0) {
            reportTransactionFailure(ret);
            return;
        }

        // startConnection, showSwipeCardDialog and the CONNECT_CUST_SUCCESS case each show a new
        // loadingDialog before starting this method, and this dismiss relies on that dialog being
        // set.
        loadingDialog.dismiss();
        FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.TXN_SUCCESS));
    }

    /**
     * Configures the reader for one transaction in a fixed order: the swipe-enabled setting, an
     * empty configuration write, TDK, TPK, another empty write, and finally the transaction-input
     * TLVs. Only a swipe-enabled failure is reported from here; other failures are returned for
     * runTransaction to report. The first empty write's result is not examined.
     */
    public final int loadTerminalData() {
        int ret;
        ByteArrayOutputStream isPinPadAbstentBaos = new ByteArrayOutputStream();
        EasyLinkSdkManager easyLinkSdkManager = FinoApplication.getEasyLinkSdkManager();
        ret = easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, tags.swipeEnabledConfig(), isPinPadAbstentBaos);
        AppLogger.log("MicroAtm", "start trans:swipe enabled code:" + ret);
        if (ret != 0) {
            reportTransactionFailure(ret);
            return ret;
        }

        // The transaction inputs are a PIN-input value 0, a PIN-mode value {1, 1} and, added after
        // the key writes, a transaction-mode value {2}. All three go in the single
        // TRANSACTION_DATA write at the end.
        ArrayList<TLVDataObject> transInputObjects = new ArrayList<>();
        transInputObjects.add(new TLVDataObject(tags.pinInputTag(), new byte[]{0}));
        transInputObjects.add(new TLVDataObject(tags.pinModeTag(), new byte[]{1, 1}));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos);

        //tdk
        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, tags.tdkConfig(), baos);
        Log.e("MicroAtm", "setData: TDK :" + ret);
        if (ret != 0) return ret;
        ByteArrayOutputStream tpkOut = new ByteArrayOutputStream();
        //tpk
        int tpkResult = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, tags.tpkConfig(), tpkOut);
        Log.e("MicroAtm", "setData: TPK :" + tpkResult);
        // a failed TPK load is not reported from here; the TDK result (0) is returned
        if (tpkResult != 0) return ret;
        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos);
        if (ret != 0) return ret;
        AppLogger.log("MicroAtm", "setData: sleep mode :" + ret);

        transInputObjects.add(new TLVDataObject(tags.transModeTag(), new byte[]{2}));
        ByteArrayOutputStream transInputOS = new ByteArrayOutputStream();

        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, transInputObjects, transInputOS);
        return ret;
    }

    /**
     * Picks the path from the last byte of the card-type reply: 1 or 2 reads track 2, card number
     * and PIN through readCardDetails, and any other value takes the chip path in
     * finishTransaction. The byte is sign-extended, so values from 0x80 up become negative and
     * take the chip path. An empty reply makes the index -1 and throws
     * ArrayIndexOutOfBoundsException, which runTransaction does not catch and
     * startBackgroundTransaction only logs.
     */
    public final int readCardData(ByteArrayOutputStream baos) {
        int cardType = baos.toByteArray()[baos.size() - 1];
        if (cardType == 0x01 || cardType == 0x02) {
            return readCardDetails();
        } else {
            //chip card
            return finishTransaction();
        }
    }

    /**
     * Always returns 0, so finishTransaction never stops at this step.
     */
    public final int checkPreconditions() {
        return 0;
    }

    /**
     * Completes a chip transaction: it reads the result tags, passes checkPreconditions, calls
     * completeTransaction and finally reads the completion tags. It returns the first non-zero
     * code or the last read's code; the bytes read are logged or discarded, not stored on the
     * fragment.
     */
    public final int finishTransaction() {
        ByteArrayOutputStream resultBaos = new ByteArrayOutputStream();
        int ret = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.TRANSACTION_DATA, tags.transResultTags(), resultBaos);
        Log.i("MicroAtm", "get trans result: " + "ret = " + ret + "  " + Arrays.toString(resultBaos.toByteArray()));
        if (ret != 0) return ret;
        ret = checkPreconditions();
        if (ret != 0) return ret;
        ret = FinoApplication.getEasyLinkSdkManager().completeTransaction();
        Log.i("MicroAtm", "complete trans: " + "ret = " + ret);
        if (ret != 0) return ret;
        ByteArrayOutputStream signBAOS = new ByteArrayOutputStream();
        return FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.TRANSACTION_DATA, tags.completionTags(), signBAOS);
    }

    /**
     * Reads what the online request needs after a swipe: track 2, then the card number, then it
     * sends the TPK configuration again and asks the pinpad for a PIN block. Results go into the
     * fragment fields and microAtmBean. The first failing code is returned, and a failed
     * card-number read is also reported through reportTransactionFailure.
     */
    public final int readCardDetails() {
        int ret;


        //get track 2
        ByteArrayOutputStream track2Baos = new ByteArrayOutputStream();
        ret = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, tags.track2Tags(), track2Baos);
        Log.i("MicroAtm", "get track2: " + "ret = " + ret + "  " + (track2Baos.size() == 0 ? "" : "****"));
        if (ret != 0) return ret;
        // The first five bytes of the reply are skipped before the rest is hex-encoded into
        // track2Data.
        track2Data = StringBytesUtil.bytesToHex(track2Baos.toByteArray(), 5, track2Baos.toByteArray().length - 5);
        AppLogger.log("MicroAtm", "" + (TextUtils.isEmpty(track2Data) ? "" : "****"));

        //get card no
        ByteArrayOutputStream cardNoBaos = new ByteArrayOutputStream();
        // The card number is taken from the hex reply by dropping its first ten hex characters,
        // which are five bytes, and converting the rest with hexToString. This happens before the
        // return code is checked, so a failed read can still set cardNumber from whatever came
        // back.
        ret = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, tags.cardNumberTags(), cardNoBaos);
        StringBuilder aid_sb = new StringBuilder(StringBytesUtil.bytesToHex(cardNoBaos.toByteArray()));
        if (aid_sb.toString().contains("")) {
            cardNumber = StringBytesUtil.hexToString(aid_sb.toString().substring(10));
        }
        AppLogger.log("MicroAtm", "get card no: " + (TextUtils.isEmpty(cardNumber) ? "" : "****"));
        if (ret != 0) {
            reportTransactionFailure(ret);

            return ret;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The TPK configuration is sent again right before getPinBlock; a failure returns without
        // asking for a PIN.
        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, tags.tpkConfig(), baos);
        AppLogger.log("MicroAtm", "setData TPK :" + ret);
        if (ret != 0) return ret;

        //get pin
        ByteArrayOutputStream pinBlockBaos = new ByteArrayOutputStream();
        ByteArrayOutputStream uidBaos = new ByteArrayOutputStream();
        ret = FinoApplication.getEasyLinkSdkManager().getPinBlock(tags.pinBlockParams(), pinBlockBaos, uidBaos);
        if (ret != 0) {
            return ret;
        }
        // The PIN block is stored as hex and copied into microAtmBean together with track 2 and
        // the card number, so hasValidCardData and the online controllers see the same values.
        pinBlock = StringBytesUtil.bytesToHex(pinBlockBaos.toByteArray());
        Log.i("MicroAtm", "pin block: " + "ret = " + (TextUtils.isEmpty(pinBlock) ? "" : "****"));
        // microAtmBean was created in onCreateView, and this copy relies on it being non-null.
        microAtmBean.setTrack2Data(track2Data);
        microAtmBean.setPinData(pinBlock);
        microAtmBean.setCardNumber(cardNumber);
        return ret;
    }

    /**
     * Turns track 2 into the hex of its bytes, pads that to whole 8-byte blocks, and has the
     * selected swipe controller encrypt it with getEncTrack. It returns the controller's string,
     * or null. A null track 2 fails in both try blocks and yields null.
     */
    public String encryptTrack2(String track2) {
        try {
            track2 = track2.replace("", "=");
            track2 = HexUtil.toHex(track2.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ksn_str = null;

        try {
            // Padding adds 0x80 and then 0x00 bytes up to the next multiple of 8. A 74-character
            // hex string is 37 bytes and leaves 5, so 80 00 00 is appended, giving 40 bytes; an
            // exact multiple of 8 gets no padding.
            int byte_len = track2.length() / 2;
            int rest = byte_len % 8;
            int pad_len = rest > 0 ? 8 - rest : 0;

            // Add 80 00 to the end of data if pad_len > 0
            for (int i = 0; i < pad_len; i++)
                track2 = track2.concat((i == 0) ? "80" : "00");

            Log.d("ttt", "track2_before_enc=****");


            // The encrypting controller is chosen through isAF60SWatchDataDeviceSelected, the same
            // switch the connection code uses, so that controller must already exist in
            // TransactionState.
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                ksn_str = TransactionState.getInstance().swipeController.getEncTrack(track2, 0, 0);
            } else {
                ksn_str = TransactionState.getInstance().mantraSwipeController.getEncTrack(track2, 0, 0);
            }

            if (ksn_str != null) {
                Log.d("ttt", "FINO encrypted T2 = " + ksn_str);
            } else {
                Log.e("ttt", "FINO encrypted T2 failed");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ksn_str;
    }

    /**
     * Hands runTransaction to FinoApplication.runInBackground, but only when the selected device
     * is PAX_DEVICE; for other devices it does nothing. An exception escaping runTransaction is
     * only logged, so the loading dialog stays up and no failure event is posted.
     */
    public final void startBackgroundTransaction() {
        if (AppConstants.selectedPinpadDevice == AppConstants.PAX_DEVICE) {
            FinoApplication.getApp().runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        runTransaction();
                    } catch (Exception e2) {
                        if (e2 instanceof IOException) {
                            Log.e("MicroAtm", "run: please restart the device");
                        } else {
                            Log.e("MicroAtm", "run: " + e2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the connecting progress dialog, turns Bluetooth on if needed and connects in the
     * background through connectEasyLink. The outcome comes back as CONNECT_CUST_SUCCESS or
     * CONNECT_CUST_FAILED on the event bus, which needs this fragment registered.
     */
    private void connectPaxDevice(final String pinpadName, final String pinpaddAddress) {
        progressDialog.setMessage(getString(R.string.connection_pax));
        progressDialog.show();

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothConnection.getInstance().setBluetoothEnabled(true);
        }

        FinoApplication.getApp().runInBackground(new Runnable() {
            @Override
            public void run() {
                connectEasyLink(pinpadName, pinpaddAddress);
            }
        });
    }

    /**
     * Writes the hex TPK into the reader through writeKey, with source key index 30 and type 2,
     * destination index 32 and type 3, KCV check mode 0 and timeout value 60. The length byte
     * comes from the decoded key, so a 32-character hex key gives 16. Failure closes the progress
     * dialog and posts TXN_FAILED; success goes on to the TDK.
     */
    private void writeTpkKey(String key) {
        byte[] tpkKey = StringBytesUtil.hexToBytes(key);


        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setSrcKeyIndex((byte) 30);
        keyInfo.setSrcKeyType((byte) 2);
        keyInfo.setDstKeyIndex((byte) 32);
        keyInfo.setDstKeyLen((byte) tpkKey.length);
        keyInfo.setDstKeyType((byte) 3);
        keyInfo.setDstKeyValue(tpkKey);

        KcvInfo kcvInfo = new KcvInfo();
        kcvInfo.setCheckMode(0);

        int ret = FinoApplication.getEasyLinkSdkManager().writeKey(keyInfo, kcvInfo, 60);
        Log.d("MicroAtm", "testWriteKey_EncryptTPK = " + ret);
        if (ret != 0) {
            dismissProgress();
            reportTransactionFailure(ret);
            return;
        }

        writeTdkKeyIfNeeded(keys.getTdk());
    }

    /**
     * Follows the same steps as writeTpkKey but writes the TDK to destination index 37 with type
     * 5. Success ends the chain in saveLogonInfo, which stores the logon details and starts
     * reading.
     */
    private void writeTdkKey(String key) {
        byte[] tpk_key = StringBytesUtil.hexToBytes(key);


        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setSrcKeyIndex((byte) 30);
        keyInfo.setSrcKeyType((byte) 2);
        keyInfo.setDstKeyIndex((byte) 37);
        keyInfo.setDstKeyLen((byte) tpk_key.length);
        keyInfo.setDstKeyType((byte) 5);
        keyInfo.setDstKeyValue(tpk_key);

        KcvInfo kcvInfo = new KcvInfo();
        kcvInfo.setCheckMode(0);

        int ret = FinoApplication.getEasyLinkSdkManager().writeKey(keyInfo, kcvInfo, 60);
        Log.d("MicroAtm", "testWriteKey_EncryptTDK = " + ret);
        if (ret != 0) {
            dismissProgress();
            reportTransactionFailure(ret);
            return;
        }

        saveLogonInfo();
    }

    /**
     * writeTpkKey is reached only through the PAX_DEVICE branch of loadKeysByMode, so this check
     * passes on that path. For any other device the TDK would not be written and saveLogonInfo
     * would not run.
     */
    private void writeTdkKeyIfNeeded(String key) {

        if (AppConstants.selectedPinpadDevice == AppConstants.PAX_DEVICE) {
            writeTdkKey(key);
        }
    }

    /**
     * Picks the key-loading method by device: PAX_DEVICE writes TPK and then TDK as separate
     * writeKey calls, and SWIPER_DEVICE imports both at once. Any other value loads nothing and
     * leaves the progress dialog shown.
     */
    private void loadKeysByMode(String key) {
        if (AppConstants.selectedPinpadDevice == AppConstants.PAX_DEVICE) {
            writeTpkKey(key);
        } else if (AppConstants.selectedPinpadDevice == AppConstants.SWIPER_DEVICE) {
            import_working_key(key, keys.getTdk());
        }
    }


    /**
     * Offered for the connection failure codes in handlePaymentFailure. Reconnect retries
     * connectPaxDevice, with deviceId used as the Bluetooth name; Cancel finishes the host
     * activity.
     */
    public final void showReconnectDialog(String msg, final String deviceId, final String deviceAddress, String reconnect) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(msg);

        alertDialog.setPositiveButton(reconnect,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        connectPaxDevice(deviceId, deviceAddress);
                    }
                });

        alertDialog.setNegativeButton(getString(R.string.str_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });

        AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(true);
        dialog.setTitle(getString(R.string.str_pair_device));
        // This later setCancelable(false) overrides the earlier true, so back cannot dismiss the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Starts card reading once logon is complete, and shows the pairing prompt when no address is
     * saved. For PAX_DEVICE it starts the background transaction when already connected, and
     * connects first otherwise. For SWIPER_DEVICE it installs an EMV flow handler wired to
     * pinpadEventHandler on the shared controller, creating the controller if needed, then calls
     * connectCardReader. Other device values do nothing.
     */
    public void startConnection() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        String address = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
        String name = sharedPreferences.getString("BT_NONPIN_NAME", "0");

        if (address == null || address.trim().equals("") || address.trim().equals("0")) {
            showPinpadNotConnected();
            return;
        }

        if (AppConstants.selectedPinpadDevice == AppConstants.PAX_DEVICE) {
            // The PAX connect path does not come back here; CONNECT_CUST_SUCCESS starts reading
            // itself when logon details are stored.
            if (FinoApplication.getEasyLinkSdkManager().isConnected()) {
                loadingDialog = new LoadingDialog(context, "Swipe the card...");
                loadingDialog.show();
                startBackgroundTransaction();
                return;
            }
            connectPaxDevice(name, address);
            return;
        }

        if (AppConstants.selectedPinpadDevice == AppConstants.SWIPER_DEVICE) {
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                BaseSwipeListener swipeListener = new EmvFlowHandler("MainTransactionActivity", getContext(), loadingDialog);
                swipeListener.setHandler(pinpadEventHandler);
                // Assigning the listener on an existing controller replaces the setup listener
                // installed by connectSwipeDevice. From here on the controller's callbacks go to
                // the EMV flow handler, whose handler is pinpadEventHandler, instead of
                // deviceSetupHandler.
                if (TransactionState.getInstance().swipeController == null) {
                    TransactionState.getInstance().swipeController = new CAFSwipeController(getContext(), swipeListener);
                } else {
                    TransactionState.getInstance().swipeController.mSwipeControllerListener = swipeListener;
                }
            } else {
                BaseSwipeListener2 swipeListener = new EmvFlowHandler2("MainTransactionActivity", getContext(), loadingDialog);
                swipeListener.setHandler(pinpadEventHandler);
                if (TransactionState.getInstance().mantraSwipeController == null) {
                    TransactionState.getInstance().mantraSwipeController = new com.rentevan.pos.library.inter.CAFSwipeController(getContext(), swipeListener);
                } else {
                    TransactionState.getInstance().mantraSwipeController.mSwipeControllerListener = swipeListener;
                }
            }
            // connectCardReader uses the controller set up above and calls prepareAndConnect only
            // when that controller exists.
            connectCardReader();
        }
    }


    /**
     * Prepares TransactionState for a swipe-controller transaction and starts the device
     * connection. The status comes from the intent's "transtype" for service types 172 and 171.
     * Amount and cashback arrive in minor units and are divided by 100. The status picks the first
     * display line, and an unknown status stops before connecting.
     */
    public void prepareAndConnect() {

        String deviceAddress = null;

        // The reset runs before the status and amounts below are written, so it cannot undo those
        // writes.
        TransactionState.getInstance().resetTransaction(Utils.isAF60SWatchDataDeviceSelected(context));
        Intent intent = getActivity().getIntent();

        // Service type "172" defaults the status to 3 and "171" to 1 when the intent has no
        // "transtype"; for other service types the status stays as the reset left it.
        if (AppConfig.getInstance().getServiceType().equals("172"))
            TransactionState.getInstance().status = intent.getIntExtra("transtype", 3);
        else if (AppConfig.getInstance().getServiceType().equals("171"))
            TransactionState.getInstance().status = intent.getIntExtra("transtype", 1);

        DecimalFormat decfrm = new DecimalFormat("#####0.00");

        int amount = 0;
        // The configured amount must be a whole number: "250" parses, while "250.50" makes
        // Integer.parseInt throw NumberFormatException. A null or empty amount stays 0.
        if (AppConfig.getInstance().getAmount() != null && AppConfig.getInstance().getAmount().length() != 0)
            amount = Integer.parseInt(AppConfig.getInstance().getAmount());

        // Converts the whole-unit amount to minor units, so "250" becomes 25000. This value is
        // only the default used when the intent has no "amount" extra.
        int jsonAmount = new BigDecimal(amount).multiply(new BigDecimal(100)).intValue();

        // attemptCount and retryCount hold the amount and cashback in minor units as read from the
        // intent. The BigDecimal copies below are those values divided by 100, so an extra of
        // 25050 gives an amount of 250.5.
        TransactionState.getInstance().attemptCount = intent.getIntExtra("amount", jsonAmount);
        TransactionState.getInstance().retryCount = intent.getIntExtra("cashback_amount", 0);
        TransactionState.getInstance().amount = new BigDecimal(TransactionState.getInstance().attemptCount);
        TransactionState.getInstance().amount = TransactionState.getInstance().amount.divide(new BigDecimal(100));
        TransactionState.getInstance().cashbackAmount = new BigDecimal(TransactionState.getInstance().retryCount);
        TransactionState.getInstance().cashbackAmount = TransactionState.getInstance().cashbackAmount.divide(new BigDecimal(100));

        path = intent.getStringExtra("path");

        switch (TransactionState.getInstance().status) {
            case 2:
                // floatValue produces text such as "Purchase  $250.5", or "$250.0" for a whole
                // amount; the cashback line is added only for non-zero cashback.
                displayLines[0] = "Purchase  $" + TransactionState.getInstance().amount.floatValue();

                if (TransactionState.getInstance().cashbackAmount.floatValue() != 0)
                    displayLines[1] = "Cashback  $" + TransactionState.getInstance().cashbackAmount.floatValue();

                break;

            case 1:
                displayLines[0] = "Withdrawl  $" + TransactionState.getInstance().amount.floatValue();

                break;

            case 3:
                displayLines[0] = "Enquiry";

                break;

            case 10:
                displayLines[0] = "SignIn";

                break;

            case 11:
                displayLines[0] = "Download EMV Parameters";

                break;

            case 12:
                displayLines[0] = "Update Firmware";

                break;

            case 20:
                displayLines[0] = "Personalize";

                break;

            // An unknown status stores an error label in displayLines and returns before any line
            // is shown or the device is connected.
            default:
                displayLines[0] = "Invalid Transaction Type";

                return;
        }


        transactionLog.setLine(0, displayLines[0], false);
        transactionLog.setLine(1, displayLines[1], false);

        // setPinRetries is given a stage code at each step of the flow. In this file 90
        // accompanies APPROVED, 91 accompanies DECLINED, and 92 the cancel, timeout, error,
        // failed-connection and terminate paths.
        TransactionState.getInstance().setPinRetries(1);

        transactionLog.setLine(2, "Connnect the device", true);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        String userIdPinPad = PreferenceStore.init(getContext()).getString(PrefKey.PINPAD_HW_NUMBER, null);

        deviceAddress = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
        String deviceName = sharedPreferences.getString("BT_NONPIN_NAME", "0");
        DebugLogger.log("ooo connectDevice()");
        DebugLogger.log("   connectionType=0 (Pairing)");
        DebugLogger.log("   m_deviceAddress=" + deviceAddress);
        DebugLogger.log("   timeout=20");

        // connectDevice uses connection type 0, which the log above labels as pairing, and a
        // timeout value of 20. At this point the controller's listener is the EMV flow handler
        // installed by startConnection.
        if (Utils.isAF60SWatchDataDeviceSelected(context)) {
            TransactionState.getInstance().swipeController.connectDevice(0, deviceAddress, 20);
        } else {
            TransactionState.getInstance().mantraSwipeController.connectDevice(0, deviceAddress, 20);
        }
    }

    /**
     * With a saved address and an existing controller, shows the connecting dialog and calls
     * prepareAndConnect; if the controller is missing it does nothing. With no saved address it
     * starts pairing according to AppConstants.pairingType.
     */
    public void connectCardReader() {
        String address;

        SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        address = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");


        if (address == null || address.trim().equals("") || address.trim().equals("0")) {

            // Pairing type 0 first makes sure Bluetooth is on, asking through BluetoothEnabler
            // when it is off, and only opens BTDiscoveryFragment once it is on. Type 2 opens
            // BluetoothVisionTek, and any other type shows that no pairing is required.
            if (AppConstants.pairingType == 0) {
                BluetoothEnabler bluetoothEnabler = new BluetoothEnabler(getActivity());

                if (bluetoothEnabler.isBluetoothEnabled()) {
                    Intent connectDevice = new Intent(getActivity(), BTDiscoveryFragment.class);
                    startActivity(connectDevice);
                } else {
                    bluetoothEnabler.requestEnable();
                }
            } else if (AppConstants.pairingType == 2) {
                Intent towardBtDevices = new Intent(getActivity(), BluetoothVisionTek.class);
                startActivity(towardBtDevices);
            } else {
                Utils.showOneBtnDialog(getActivity(), AppConstants.INFO_TITLE, getString(R.string.str_no_bt_pairing_required), false);
            }
        } else {
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                if (TransactionState.getInstance().swipeController != null) {
                    loadingDialog = new LoadingDialog(context, getString(R.string.connection_af60s));
                    loadingDialog.show();
                    prepareAndConnect();
                }
            } else {
                if (TransactionState.getInstance().mantraSwipeController != null) {
                    loadingDialog = new LoadingDialog(context, getString(R.string.connection_af60s));
                    loadingDialog.show();
                    prepareAndConnect();
                }
            }
        }
    }

    /**
     * Reconnects the selected device when it is not connected, and otherwise moves on to
     * startConnection; an unknown device type does nothing. For SWIPER_DEVICE the chosen
     * controller must already exist, since its isConnected field is read directly.
     */
    public final void ensureConnected(final String name, final String address) {
        if (AppConstants.selectedPinpadDevice == AppConstants.PAX_DEVICE) {
            if (!FinoApplication.getEasyLinkSdkManager().isConnected()) {
                connectPaxDevice(name, address);
                return;
            }
        } else if (AppConstants.selectedPinpadDevice == AppConstants.SWIPER_DEVICE) {
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                if (!TransactionState.getInstance().swipeController.isConnected) {
                    connectSwipeDevice(name, address);
                    return;
                }
            } else {
                if (!TransactionState.getInstance().mantraSwipeController.isConnected) {
                    connectSwipeDevice(name, address);
                    return;
                }
            }
        } else {
            return;
        }

        startConnection();
    }

    /**
     * Runs on a background thread started by connectPaxDevice. It pauses 3000 ms, connects over
     * Bluetooth with the given name and address, and posts the result as an event; a failed
     * connection carries the SDK return code as the event data.
     */
    private void connectEasyLink(String bluetoothName, String bluetoothAddress) {

        BluetoothConnection.getInstance().pause(3000);
        DeviceInfo deviceInfo = new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, bluetoothName, bluetoothAddress);
        int ret = FinoApplication.getEasyLinkSdkManager().connect(deviceInfo);
        dismissProgress();
        if (ret == 0) {
            FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.CONNECT_CUST_SUCCESS));
        } else {
            FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.CONNECT_CUST_FAILED, ret));
        }
    }

    /**
     * Starts the logon-first path, and shows the pairing prompt unless both an address and a
     * serial are stored. For PAX_DEVICE a missing connection is made first and the resulting event
     * decides what follows; when connected, stage 0 starts LogOnController and stage 1 moves to
     * ensureConnected. For SWIPER_DEVICE stage 0 goes to connectSwipeDevice, and any other device
     * value always goes there.
     */
    public void connectPinpad(int stage) {
        connectionStage = stage;
        String address;
        String name;
        String serialNumber;

        SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        serialNumber = PreferenceStore.init(context).getString(PrefKey.PINPAD_HW_NUMBER, null);
        address = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
        name = sharedPreferences.getString("BT_NONPIN_NAME", "0");
        // On a device whose Utils.getDeviceName() contains the string checked here, nothing is
        // connected and no dialog is shown.
        if (Utils.getDeviceName().contains("Weipass")) {
            return;
        }


        if (address == null || address.length() < 0 || address.equalsIgnoreCase("0")) {
            showPinpadNotConnected();
        } else if (TextUtils.isEmpty(serialNumber) || serialNumber.contains("0|null")) {
            showPinpadNotConnected();
        } else {
            bluetoothAddress = address;
            bluetoothName = name;

            if (AppConstants.selectedPinpadDevice == AppConstants.PAX_DEVICE) {
                if (!FinoApplication.getEasyLinkSdkManager().isConnected()) {
                    connectPaxDevice(name, address);
                    return;
                } else if (connectionStage == 0) {
                    if (pinpadLinkTask == null) {
                        pinpadLinkTask = new LogOnController(context, connectHandler, serialNumber);
                        pinpadLinkTask.execute();
                    }
                    return;
                }
            } else if (AppConstants.selectedPinpadDevice == AppConstants.SWIPER_DEVICE) {
                if (connectionStage == 0) {
                    connectSwipeDevice(name, address);
                    return;
                }
            } else {
                connectSwipeDevice(name, address);
                return;
            }

            ensureConnected(name, address);
        }
    }

    /**
     * Installs the setup listener, Af60sPinpadListener or MantraPinpadListener, on the shared
     * controller, creating the controller with the application context when it does not exist yet.
     * A disconnected controller is connected after a 2000 ms delay. A connected one runs
     * LogOnController in stage 0 and goes to ensureConnected in stage 1.
     */
    private void connectSwipeDevice(final String name, final String address) {
        final String serialNumber;
        if (Utils.isAF60SWatchDataDeviceSelected(context)) {
            serialNumber = PreferenceStore.init(context).getString(PrefKey.PINPAD_HW_NUMBER, null);
            Af60sPinpadListener af60sPinpadListener = new Af60sPinpadListener(context);
            if (TransactionState.getInstance().swipeController == null) {
                TransactionState.getInstance().swipeController = new CAFSwipeController(context.getApplicationContext(), af60sPinpadListener);
            } else {
                TransactionState.getInstance().swipeController.mSwipeControllerListener = af60sPinpadListener;
            }

            if (!TransactionState.getInstance().swipeController.isConnected) {
                BluetoothAdapter m_adapter = BluetoothAdapter.getDefaultAdapter();

                // BluetoothAdapter.enable() returns before the radio is on; the connect call below
                // is posted 2000 ms later on a new Handler.
                if (!m_adapter.isEnabled()) {
                    m_adapter.enable();
                }
                progressDialog.setMessage(getString(R.string.connection_af60s));
                progressDialog.show();

                DebugLogger.log("ooo connectDevice()");
                DebugLogger.log("   connectionType=0 (Pairing)");
                DebugLogger.log("   m_deviceAddress=" + address);
                DebugLogger.log("   timeout=20");

                final android.os.Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TransactionState.getInstance().swipeController.connectDevice(0, address, 20L);
                    }
                }, 2000L);

                return;
            } else if (connectionStage == 0) {
                // This logon is started without being stored in pinpadLinkTask; its result still
                // arrives in connectHandler.
                new LogOnController(context, connectHandler, serialNumber).execute();
                return;
            }
        } else {
            serialNumber = PreferenceStore.init(context).getString(PrefKey.PINPAD_HW_NUMBER, null);

            MantraPinpadListener pinpadListener = new MantraPinpadListener(context);

            if (TransactionState.getInstance().mantraSwipeController == null) {
                TransactionState.getInstance().mantraSwipeController = new com.rentevan.pos.library.inter.CAFSwipeController(context.getApplicationContext(), pinpadListener);
            } else {
                TransactionState.getInstance().mantraSwipeController.mSwipeControllerListener = pinpadListener;
            }
            if (!TransactionState.getInstance().mantraSwipeController.isConnected) {
                progressDialog.setMessage(getString(R.string.connection_af60s));
                progressDialog.show();

                BluetoothAdapter m_adapter = BluetoothAdapter.getDefaultAdapter();

                if (!m_adapter.isEnabled()) {
                    m_adapter.enable();
                }

                DebugLogger.log("ooo connectDevice()");
                DebugLogger.log("   connectionType=0 (Pairing)");
                DebugLogger.log("   m_deviceAddress=" + address);
                DebugLogger.log("   timeout=20");

                final android.os.Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TransactionState.getInstance().mantraSwipeController.connectDevice(0, address, 20L);
                    }
                }, 2000L);

                return;
            } else if (connectionStage == 0) {
                new LogOnController(context, connectHandler, serialNumber).execute();
                return;
            }
        }
        // Reached only when the controller is already connected and connectionStage is not 0.
        ensureConnected(name, address);
    }

    /**
     * Offered after the card-read failure codes in handlePaymentFailure. Swipe starts a new
     * background transaction with a fresh loading dialog. Cancel finishes the host activity,
     * adding the last response message with "|" when one was recorded.
     */
    public final void showSwipeCardDialog(String usedPinpadNumber) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(usedPinpadNumber);
        alertDialog.setMessage(getString(R.string.str_pin_pad_swipe_card));
        alertDialog.setPositiveButton(getString(R.string.str_pin_pad_swipe_btn),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        loadingDialog = new LoadingDialog(context, "Swipe the card...");
                        loadingDialog.show();
                        startBackgroundTransaction();
                    }
                });
        alertDialog.setNegativeButton(getString(R.string.str_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent();
                        if (!ClientSession.getInstance().getResponseMessage().equalsIgnoreCase(""))
                            intent.putExtra("", ClientSession.getInstance().getResponseMessage() + "|");
                        ((Activity) context).setResult(Activity.RESULT_OK, intent);
                        ((Activity) context).finish();
                    }
                });

        AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(true);
        // This setTitle on the created dialog replaces the title passed in as usedPinpadNumber.
        dialog.setTitle(getString(R.string.str_pair_device));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Called from worker threads, so the dismiss is posted to the UI thread. The attached check
     * keeps getActivity() from being null; when the fragment is detached nothing happens.
     */
    public void hideLoadingDialog() {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows a SignaturePadDialog that stays open when the user touches outside it.
     */
    public void showAmountConfirm(String number, float amount, float cashbackAmount) {
        Dialog dialog = new SignaturePadDialog(getContext(), new ProcessingCallback() {
            @Override
            public void onProcessed(Object message) {
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * This fragment is the listener handed to PinpadKeyManager.loadKeys in connectHandler; this
     * callback restarts card reading through startConnection.
     */
    @Override
    public void onConnectionReady() {
        startConnection();
    }

    /**
     * Handles TXN_FAILED on the main thread. The loading dialog is closed, then codes 4043, 4007
     * and 4008 offer a new swipe, 9002 to 9004 offer to reconnect the saved device, and any other
     * code shows its message. The message for the code is stored in ClientSession in every case,
     * so a later cancel can return it.
     */
    public void handlePaymentFailure(PosEvent event) {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if ((int) event.getData() == 4043 || (int) event.getData() == 4007 || (int) event.getData() == 4008) {
            showSwipeCardDialog(getString(R.string.str_pin_pad_swipe_card));
        } else if ((int) event.getData() == 9002 || (int) event.getData() == 9003 || (int) event.getData() == 9004) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
            String address = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
            String name = sharedPreferences.getString("BT_NONPIN_NAME", "0");

            showReconnectDialog(Utils.getResponseMessageForPax((int) event.getData()), name, address, getString(R.string.str_reconnect));
        } else {
            Utils.showOneBtnDialogActDismiss(context, getString(R.string.STR_INFO), Utils.getResponseMessageForPax((int) event.getData()), false);
        }

        ClientSession.getInstance().setResponseMessage(Utils.getResponseMessageForPax((int) event.getData()));
    }

    /**
     * Called from the background transaction thread and from the key-writing methods. It closes
     * the loading dialog and posts TXN_FAILED with the code, which the event bus delivers to
     * handlePaymentFailure on the main thread while the fragment is registered.
     */
    private void reportTransactionFailure(int ret) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.TXN_FAILED, ret));
    }

    /**
     * Setup listener for the first controller type. It forwards connection callbacks to
     * deviceSetupHandler as codes 1010, 1012 and 1011 and reports the device serial number.
     * startConnection replaces it with the EMV flow handler once logon is done.
     */
    public class Af60sPinpadListener extends BaseSwipeListener {

        public Af60sPinpadListener(Context context) {
            super(context);
        }

        @Override
        public void showMessage(String msg) {
            DebugLogger.log("123 " + "UILog  : " + msg);
        }

        @Override
        public void onDeviceConnected() {
            android.os.Handler handler = deviceSetupHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void onDeviceConnectedFailed() {
            android.os.Handler handler = deviceSetupHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1012);
            }
        }

        @Override
        public void onDeviceDisconnected() {
            android.os.Handler handler = deviceSetupHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1011);
            }
        }

        @Override
        public void onReturnDeviceInfo(Map deviceInfos) {
            // The serial is stored and flag 1 is set first, which releases the wait in
            // deviceSetupHandler's case 1010. The map is then kept in tagMap, and 1064 or
            // -11121111 is sent depending on whether TERMINALSN is empty.
            TransactionState.getInstance().requestData = (String) deviceInfos.get("TERMINALSN");
            // device info received
            TransactionState.getInstance().deviceLink.setFlags(1);


            showMessage("deviceInfos:");

            showMessage("\tTERMINALSN: " + (String) deviceInfos.get("TERMINALSN"));

            showMessage("" + (String) deviceInfos.get(""));

            showMessage("\tINIT: " + (String) deviceInfos.get("INIT"));

            showMessage("\tMPOS: " + (String) deviceInfos.get("MPOS"));

            showMessage("\tFIRMWARE_VERSION: " + (String) deviceInfos.get("FIRMWARE_VERSION"));

            showMessage("\tRANDOM: " + (String) deviceInfos.get("DEVRANDOM"));


            if (deviceSetupHandler != null) {
                TransactionState.getInstance().tagMap = deviceInfos;
                if (deviceSetupHandler != null && !TextUtils.isEmpty((String) deviceInfos.get("TERMINALSN"))) {
                    TransactionState.getInstance().requestData = (String) deviceInfos.get("TERMINALSN");
                    deviceSetupHandler.sendEmptyMessage(1064);
                } else
                    deviceSetupHandler.sendEmptyMessage(-11121111);
            }
        }
    }

    /**
     * The same setup listener for the second controller type, built on BaseSwipeListener2 and
     * logging through logMessage; its callbacks reach deviceSetupHandler with the same codes.
     */
    public class MantraPinpadListener extends BaseSwipeListener2 {

        public MantraPinpadListener(Context context) {
            super(context);
        }

        @Override
        public void logMessage(String msg) {
            DebugLogger.log("123 " + "UILog  : " + msg);
        }

        @Override
        public void onDeviceConnected() {
            android.os.Handler handler = deviceSetupHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void onDeviceConnectedFailed() {
            android.os.Handler handler = deviceSetupHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1012);
            }
        }

        @Override
        public void onDeviceDisconnected() {
            android.os.Handler handler = deviceSetupHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1011);
            }
        }

        @Override
        public void onReturnDeviceInfo(Map deviceInfos) {
            TransactionState.getInstance().requestData = (String) deviceInfos.get("TERMINALSN");
            // device info received
            TransactionState.getInstance().deviceLink.setFlags(1);


            logMessage("deviceInfos:");

            logMessage("\tTERMINALSN: " + (String) deviceInfos.get("TERMINALSN"));

            logMessage("" + (String) deviceInfos.get(""));

            logMessage("\tINIT: " + (String) deviceInfos.get("INIT"));

            logMessage("\tMPOS: " + (String) deviceInfos.get("MPOS"));

            logMessage("\tFIRMWARE_VERSION: " + (String) deviceInfos.get("FIRMWARE_VERSION"));

            logMessage("\tRANDOM: " + (String) deviceInfos.get("DEVRANDOM"));


            if (deviceSetupHandler != null) {
                TransactionState.getInstance().tagMap = deviceInfos;
                if (!TextUtils.isEmpty((String) deviceInfos.get("TERMINALSN"))) {
                    TransactionState.getInstance().requestData = (String) deviceInfos.get("TERMINALSN");
                    deviceSetupHandler.sendEmptyMessage(1064);
                } else
                    deviceSetupHandler.sendEmptyMessage(-11121111);
            }
        }
    }

    /**
     * Drives the swipe-controller transaction, chaining the steps through its own codes: 1010
     * connected, 1017 battery check, 1014 to 1016 start reading, 1023 card info, 1024 PIN entry,
     * 1025 PIN returned and 1026 online. Codes 1014 to 1017 and 1023 run on new threads because
     * they wait in waitForEvent. Several other codes set the deviceLink flags those waits look
     * for.
     */
    public android.os.Handler pinpadEventHandler = new android.os.Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            final int what = msg.what;
            String allowedPinLengths = "";

            switch (what) {
                case 1030:
                    DebugLogger.log(">>> onPressCancelKey()true");
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATEOpeation canceledtrue");
                    transactionLog.setLine(2, "Operation Canceled", true);
                    break;

                case 1031:
                    DebugLogger.log(">>> onCancelSwiper()true");
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATEOpeation canceled(2)true");
                    transactionLog.setLine(2, "Operation Canceled(2)", true);
                    break;

                // Arrives with the card's final result: resultCode 1 means approved and anything
                // else declined. The issuer script value is extracted from resultText first,
                // stored in issuerScriptResult and logged.
                case 1040:
                    DebugLogger.log("");
                    DebugLogger.log("    result=" + TransactionState.getInstance().resultCode + "false");
                    DebugLogger.log("    chipdata=" + TransactionState.getInstance().resultText + "false");
                    if (TransactionState.getInstance().resultText != null) {
                        TransactionState.getInstance().issuerScriptResult = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().resultText), 0, 57137, true);
                    }
                    DebugLogger.log(TransactionState.getInstance().issuerScriptResult != null
                            ? "    Issuer Script Result (DF31)=" + HexUtil.toHex(TransactionState.getInstance().issuerScriptResult) + "false"
                            : "    Issuer Script Result (DF31)=nulltrue");
                    if (TransactionState.getInstance().resultCode == 1) {
                        TransactionState.getInstance().setPinRetries(90);
                        DebugLogger.log("");
                        transactionLog.setLine(2, "APPROVED", false);
                        transactionLog.setLine(3, "", true);
                        return;
                    }
                    TransactionState.getInstance().setPinRetries(91);
                    DebugLogger.log("");
                    transactionLog.setLine(2, "DECLINED", false);
                    transactionLog.setLine(3, "", true);
                    // A decline with issuerData equal to "3030", which the log describes as host
                    // approved but card rejected, adds a reversal note at display index 3.
                    if (TransactionState.getInstance().issuerData.equalsIgnoreCase("3030")) {
                        DebugLogger.log("host approved, but card rejected.false");
                        DebugLogger.log("Need Reversaltrue");
                        transactionLog.setLine(3, "Need Reversal", true);
                    }
                    break;

                // Only status 1, 2 or 3 leads to the signature dialog; any other status returns
                // without showing it.
                case 1041: {
                    DebugLogger.log("Signaturetrue");
                    String transName;
                    int status = TransactionState.getInstance().status;
                    if (status == 1) {
                        transName = "Withdrawl";
                    } else if (status == 2) {
                        transName = "Purchase";
                    } else if (status == 3) {
                        transName = "Enquiry";
                    } else {
                        return;
                    }
                    showAmountConfirm(transName, TransactionState.getInstance().amount.floatValue(), TransactionState.getInstance().cashbackAmount.floatValue());
                    break;
                }

                // Flag 16384 is the timeout bit waitForEvent also wakes on, so a thread blocked in
                // a wait returns early instead of waiting the full 5000 ms. An open firmware
                // dialog is closed, and a reversal note is added for status 1 or 2 when issuerData
                // is "3030".
                case 1050: {
                    DebugLogger.log(">>> onTimeout() true");
                    TransactionState.getInstance().deviceLink.setFlags(16384);
                    if (firmwareDialog != null)
                        firmwareDialog.dismiss();
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATE Opeation timeout true");
                    transactionLog.setLine(4, "", false);
                    transactionLog.setLine(2, "Operation timeout", true);
                    int status = TransactionState.getInstance().status;
                    if ((status == 1 || status == 2) && TransactionState.getInstance().issuerData.equalsIgnoreCase("3030")) {
                        DebugLogger.log("host approved, but card timeout.false");
                        DebugLogger.log("Need Reversaltrue");
                        transactionLog.setLine(3, "Need Reversal", true);
                    }
                    break;
                }

                // responseType 1 takes its descriptions from table 1 of ResponseCodeTable, and any
                // other type from table 2. Flag 4096 is the error bit waitForEvent wakes on, so
                // any pending wait is released; handleFallback then decides whether to restart as
                // a swipe.
                case 1051: {
                    String errorText;
                    if (TransactionState.getInstance().responseType == 1) {
                        DebugLogger.log(">>> onError()false");
                        DebugLogger.log("    code=" + TransactionState.getInstance().responseCode + "false");
                        errorText = ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 1);
                    } else {
                        DebugLogger.log(">>> onEMVErrorCode()false");
                        DebugLogger.log("    code=" + TransactionState.getInstance().responseCode + "true");
                        DebugLogger.log("    " + ResponseCodeTable.getInstance().getSwDescription(TransactionState.getInstance().responseCode, 2) + "false");
                        errorText = ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 2);
                    }
                    DebugLogger.log("    " + errorText + "true");
                    Log.i("", "");
                    // EMV logs are requested from the selected controller before the flags are
                    // set; the reply is not awaited here.
                    if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                        TransactionState.getInstance().swipeController.getEMVLogs();
                    } else {
                        TransactionState.getInstance().mantraSwipeController.getEMVLogs();
                    }
                    TransactionState.getInstance().deviceLink.setFlags(4096);
                    if (firmwareDialog != null)
                        firmwareDialog.dismiss();
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATE onError true");
                    transactionLog.setLine(2, "Error, code=" + TransactionState.getInstance().responseCode, true);
                    String displayText;
                    if (TransactionState.getInstance().responseType == 1) {
                        displayText = ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 1);
                    } else {
                        displayText = ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 2);
                    }
                    transactionLog.setLine(4, displayText, true);
                    int status = TransactionState.getInstance().status;
                    if ((status == 1 || status == 2) && TransactionState.getInstance().issuerData.equalsIgnoreCase("3030")) {
                        DebugLogger.log("host approved, but card rejected.false");
                        DebugLogger.log("Need Reversal true");
                        transactionLog.setLine(3, "Need Reversal", true);
                    }
                    handleFallback();
                    break;
                }

                case 1000:
                    DebugLogger.log(">>> onDeviceScanning()true");
                    break;

                case 1001:
                    DebugLogger.log(">>> onDeviceListRefresh()true");
                    break;

                case 1002:
                    DebugLogger.log(">>> onDeviceScanStopped()true");
                    break;

                // The connection callback becomes the battery check, the first step before reading
                // starts.
                case 1010:
                    DebugLogger.log(">>> onDeviceConnectedtrue");
                    pinpadEventHandler.sendEmptyMessage(1017);
                    break;

                case 1011:
                    DebugLogger.log(">>> onDeviceDisconnected()true");
                    if (firmwareDialog != null)
                        firmwareDialog.dismiss();
                    break;

                // A failed connection closes the loading dialog and, as in deviceSetupHandler,
                // finishes the activity with the unable-to-connect message once the user confirms.
                case 1012:
                    DebugLogger.log(">>> onDeviceConnectedFailed()true");
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    TransactionState.getInstance().setPinRetries(92);
                    transactionLog.setLine(2, "Connect device failed", true);
                    Utils.DialogOneButton(context, new DialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("", getString(R.string.af60s_unable_to_connect) + "|");
                            ((Activity) context).setResult(Activity.RESULT_OK, intent);
                            ((Activity) context).finish();
                        }
                    }, getString(R.string.dialog_information), getString(R.string.af60s_unable_to_connect), getString(R.string.str_ok), false);
                    break;

                case 1013:
                    DebugLogger.log(">>> onWaitingForDevice()true");
                    break;

                // All three codes run the same start sequence: 1014 follows the battery check,
                // 1015 is logged as forcing chip, and 1016 comes from handleFallback. The card
                // modes offered differ only through cardInserted and readFlag.
                case 1014:
                case 1015:
                case 1016:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLogger.log("Start Transactionfalse");
                            DebugLogger.log(what == 1014 ? "Starttrue"
                                    : what == 1015 ? "Force use Chip Cardtrue"
                                    : "Fallback to MSRtrue");
                            TransactionState.getInstance().setPinRetries(2);
                            int status = TransactionState.getInstance().status;
                            int tradeType;
                            if (status == 1) {
                                tradeType = 1;
                            } else if (status == 3) {
                                tradeType = 49;
                            } else {
                                tradeType = 0;
                            }
                            DebugLogger.log("Present Card*** setTradeParam()false");
                            DebugLogger.log("");
                            DebugLogger.log("    data=" + tradeType + "true");
                            // setTradeParam and setEMVTlvData go to whichever controller
                            // isAF60SWatchDataDeviceSelected picks. The wait below needs flag 256,
                            // which case 1083 sets when the TLV write is confirmed.
                            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                TransactionState.getInstance().swipeController.setTradeParam(2, tradeType);
                            } else {
                                TransactionState.getInstance().mantraSwipeController.setTradeParam(2, tradeType);
                            }
                            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                            String dateTlv = ("" + new SimpleDateFormat("").format(calendar.getTime())).replace(" ", "");
                            DebugLogger.log("*** setEMVTlvData()false");
                            DebugLogger.log("    " + dateTlv + "true");
                            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                TransactionState.getInstance().swipeController.setEMVTlvData(dateTlv);
                            } else {
                                TransactionState.getInstance().mantraSwipeController.setEMVTlvData(dateTlv);
                            }
                            // A failed or timed-out wait hides the loading dialog and ends the
                            // thread; no card prompt is sent.
                            if (waitForEvent(256, "") != 0) {
                                DebugLogger.log("Finish failedtrue");
                                hideLoadingDialog();
                                return;
                            }
                            allowSwipe = true;
                            allowInsert = true;
                            allowTap = true;
                            // Status 1 rules out tap, and statuses 2 and 3 allow all three modes.
                            // Any other status ends the thread before startPos, leaving no card
                            // prompt.
                            int status2 = TransactionState.getInstance().status;
                            if (status2 == 1) {
                                allowTap = false;
                            } else if (status2 != 2 && status2 != 3) {
                                return;
                            }
                            // After a chip fallback cardInserted is true, so insert and tap are
                            // dropped. readFlag, set when a swiped card reported a chip, drops
                            // swipe so the card must be inserted or tapped.
                            if (TransactionState.getInstance().cardInserted) {
                                allowInsert = false;
                                allowTap = false;
                            }
                            if (TransactionState.getInstance().readFlag) {
                                allowSwipe = false;
                            }
                            // The array is sized to the allowed modes and filled in the order tap
                            // (4), insert (2), swipe (1). For a purchase with neither flag set it
                            // is {4, 2, 1}; after a fallback it is {1}.
                            int modeCount = allowTap ? 1 : 0;
                            if (allowInsert) {
                                modeCount++;
                            }
                            if (allowSwipe) {
                                modeCount++;
                            }
                            int[] cardModes = new int[modeCount];
                            String modeText = "";
                            int pos = 0;
                            if (allowTap) {
                                cardModes[0] = 4;
                                pos = 1;
                            }
                            if (allowInsert) {
                                modeText = modeText + "insert/";
                                cardModes[pos] = 2;
                                pos++;
                            }
                            if (allowSwipe) {
                                modeText = modeText + "swipe/";
                                cardModes[pos] = 1;
                            }
                            // The prompt drops the trailing "/", so "insert/swipe/" becomes
                            // "insert/swipe"; tap never appears in the text. With no mode allowed
                            // the text is empty.
                            String modes = modeText.length() > 0 ? modeText.substring(0, modeText.length() - 1) : modeText;
                            transactionLog.setLine(3, "", false);
                            transactionLog.setLine(4, "", false);
                            transactionLog.setLine(2, "Please " + modes + " card...", true);
                            String amountText = "" + TransactionState.getInstance().amount.floatValue();
                            // Cashback is sent only for a purchase, status 2; other statuses send
                            // "0". Amounts are sent as float text such as "250.5".
                            String cashbackText = TransactionState.getInstance().status != 2 ? "0" : "" + TransactionState.getInstance().cashbackAmount.floatValue();
                            DebugLogger.log("*** startPos()false");
                            DebugLogger.log("" + amountText + "false");
                            DebugLogger.log("    cashback_amt=" + cashbackText + "false");
                            DebugLogger.log("    timeout=30true");
                            // startPos gets a timeout value of 30 and the computed modes, on
                            // whichever controller the device switch selects.
                            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                TransactionState.getInstance().swipeController.startPos(amountText, cashbackText, 30, cardModes, false);
                                return;
                            }
                            TransactionState.getInstance().mantraSwipeController.startPos(amountText, cashbackText, 30, cardModes, false);
                        }
                    }).start();
                    break;

                // Battery check on a new thread: old flags are cleared, battery info is requested,
                // and the thread waits for flag 32, which case 1065 sets. A -100 result means the
                // wait woke without that flag and is shown as a pairing timeout; any other failure
                // code is shown as low battery.
                case 1017:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLogger.log("Get Battery Infotrue");
                            TransactionState.getInstance().deviceLink.clearFlags();
                            DebugLogger.log("*** getBatteryInfo()true");
                            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                TransactionState.getInstance().swipeController.getBatteryInfo();
                            } else {
                                TransactionState.getInstance().mantraSwipeController.getBatteryInfo();
                            }
                            int result = waitForEvent(32, "getBatteryInfo");
                            if (result != 0) {
                                DebugLogger.log("Finish  , failedtrue");
                                hideLoadingDialog();
                                if (result == -100) {
                                    showMessage("Device Pairing Timed Out. : " + result + " Please try again.");
                                    return;
                                }
                                showMessage("Device Battery Low : " + result);
                                return;
                            }
                            // BATTERY_CHARGE_STATUS and BATTERY_POWER are unboxed from configMap,
                            // so a missing entry throws NullPointerException on this thread. A
                            // power level of 1 or less is only logged, and the transaction starts
                            // with message 1014 regardless.
                            int battery_chargeStatus = (Integer) TransactionState.getInstance().configMap.get("BATTERY_CHARGE_STATUS");
                            if (battery_chargeStatus == 1) {
                                DebugLogger.log("charge status: " + battery_chargeStatus + " charging true");
                            } else {
                                DebugLogger.log("charge status: " + battery_chargeStatus + " not charging true");
                                int battery_power = (Integer) TransactionState.getInstance().configMap.get("BATTERY_POWER");
                                DebugLogger.log("battery level = " + battery_power + "true");
                                if (battery_power <= 1) {
                                    DebugLogger.log("Please prompt the operator that battery low !!!true");
                                }
                            }
                            pinpadEventHandler.sendEmptyMessage(1014);
                        }
                    }).start();
                    break;

                case 1020:
                    DebugLogger.log(">>> onNeedInsertICCard()true");
                    break;

                case 1021:
                    DebugLogger.log(">>> onWaitingForCardSwipe()true");
                    // Replaces the connecting dialog with the swipe prompt; loadingDialog must
                    // already exist, as connectCardReader creates it before connecting.
                    loadingDialog.dismiss();
                    loadingDialog = new LoadingDialog(context, getString(R.string.str_please_swipe_your_card));
                    loadingDialog.show();
                    break;

                case 1022:
                    String strCardType = "";

                    DebugLogger.log(">>> onDetectedCard()true");
                    if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                        switch (TransactionState.getInstance().cardType) {
                            case RF_CARD:
                                strCardType = "PICC";

                                break;

                            case ALL_CARD:
                                strCardType = "ALL";

                                break;

                            case MAGNETIC_CARD:
                                strCardType = "";

                                break;

                            case IC_CARD:
                                strCardType = "";

                                break;

                            default:
                                strCardType = "UNKNOWN";

                                break;
                        }
                    } else {
                        switch (TransactionState.getInstance().mantraCardType) {
                            case RF_CARD:
                                strCardType = "PICC";

                                break;

                            case ALL_CARD:
                                strCardType = "ALL";

                                break;

                            case MAGNETIC_CARD:
                                strCardType = "";

                                break;

                            case IC_CARD:
                                strCardType = "";

                                break;

                            default:
                                strCardType = "UNKNOWN";

                                break;
                        }
                    }

                    DebugLogger.log("    cardType: " + strCardType + "true");
                    transactionLog.setLine(2, "Card Detected (" + strCardType + ")", true);
                    break;

                // Processes card data on a new thread because the chip branch may block in
                // waitForEvent. The raw fields are copied from cardData into TransactionState. The
                // branch for the detected card type then sets the fragment's card fields and the
                // online and PIN decisions, and message 1024 moves on to PIN entry.
                case 1023:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLogger.log(">>> onReturnCardInfo()true");
                            TransactionState.getInstance().pan = getTagValue("CARDNUMBER");
                            TransactionState.getInstance().expiryDate = getTagValue("EXPIRED");
                            TransactionState.getInstance().track1 = getTagValue("TRACK1");
                            TransactionState.getInstance().track2 = getTagValue("TRACK2");
                            // serialNumber receives the TRACK3 value and terminalId the ICDATA
                            // value; the chip branch parses terminalId as TLV data.
                            TransactionState.getInstance().serialNumber = getTagValue("TRACK3");
                            TransactionState.getInstance().terminalId = getTagValue("ICDATA");
                            TransactionState.getInstance().merchantId = getTagValue("");
                            // An empty or missing value is replaced by "00"; this value becomes
                            // cardSequenceNo.
                            if (TransactionState.getInstance().merchantId == null || TransactionState.getInstance().merchantId.length() == 0)
                                TransactionState.getInstance().merchantId = "00";

                            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                // Magnetic stripe: the card number and the encrypted track 2 are
                                // stored, readFlag records whether NEEDINSERTICC is 1, and
                                // pinEntered and cancelled are both set, so PIN entry follows and
                                // the flow then goes online.
                                if (TransactionState.getInstance().cardType == AFCardType.MAGNETIC_CARD) {
                                    DebugLogger.log("    pan: ****false");
                                    DebugLogger.log("    expired: " + TransactionState.getInstance().expiryDate + "false");
                                    DebugLogger.log("    track1: ****false");
                                    DebugLogger.log("    track2: ****false");
                                    DebugLogger.log("    track3: ****false");
                                    cardNumber = TransactionState.getInstance().pan;
                                    cardSequenceNo = TransactionState.getInstance().merchantId;
                                    track2Data = encryptTrack2(TransactionState.getInstance().track2);

                                    // A NEEDINSERTICC of 1 sets readFlag, which drops swipe when
                                    // reading restarts. Any other value, including an empty or
                                    // non-numeric one, clears it.
                                    String needInsertIcc = getTagValue("NEEDINSERTICC");
                                    try {
                                        if (needInsertIcc != null && needInsertIcc.length() > 0 && Integer.parseInt(needInsertIcc) == 1) {
                                            Log.i("", "   ** There is chip on card, Please show 'Please insert card'");
                                            TransactionState.getInstance().readFlag = true;
                                            DebugLogger.log("    there maybe chip on cardfalse");
                                        } else {
                                            TransactionState.getInstance().readFlag = false;
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        TransactionState.getInstance().readFlag = false;
                                    }

                                    DebugLogger.log("    need onlinepin for MSRfalse");
                                    TransactionState.getInstance().pinEntered = true;
                                    DebugLogger.log("    need online for MSRtrue");
                                    // Case 1025 treats cancelled as true to mean online processing
                                    // is needed after the PIN; false there ends the flow at
                                    // TERMINATE.
                                    TransactionState.getInstance().cancelled = true;
                                    transactionLog.setLine(3, "Need Online (MSR)", true);
                                } else if (TransactionState.getInstance().cardType == AFCardType.IC_CARD || TransactionState.getInstance().cardType == AFCardType.RF_CARD) {
                                    // Chip or contactless card: besides the card fields, the chip
                                    // data is parsed for the AID and the cryptogram information,
                                    // and the card's NEEDPIN value decides pinEntered.
                                    DebugLogger.log("    pan: ****false");
                                    DebugLogger.log("    expired: " + TransactionState.getInstance().expiryDate + "false");
                                    DebugLogger.log("    track2: ****false");
                                    DebugLogger.log("" + TransactionState.getInstance().merchantId + "false");
                                    DebugLogger.log("    chipdata: " + TransactionState.getInstance().terminalId + "false");
                                    cardNumber = TransactionState.getInstance().pan;

                                    cardSequenceNo = TransactionState.getInstance().merchantId;

                                    track2Data = encryptTrack2(TransactionState.getInstance().track2);

                                    // Tag 40710 is looked up in the ICDATA TLV data and stored as
                                    // aid; its hex form is then compared against prefixes to set
                                    // lastCommand.
                                    TransactionState.getInstance().aid = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, 40710, true);

                                    if (TransactionState.getInstance().aid != null && TransactionState.getInstance().aid.length > 0) {
                                        DebugLogger.log("" + HexUtil.toHex(TransactionState.getInstance().aid) + "false");

                                        String aidHex = HexUtil.toHex(TransactionState.getInstance().aid).toUpperCase();

                                        if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 1;
                                            DebugLogger.log("    QPASSfalse");
                                        } else if (aidHex.startsWith("") || aidHex.startsWith("") || aidHex.startsWith("") || aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 2;
                                            DebugLogger.log("    VISAfalse");
                                        } else if (aidHex.startsWith("") || aidHex.startsWith("B012345678")) {
                                            TransactionState.getInstance().lastCommand = 3;
                                            DebugLogger.log("    MasterCardfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 5;
                                            DebugLogger.log("    AMEXfalse");
                                        } else if (aidHex.startsWith("") || aidHex.startsWith("") || aidHex.startsWith("")
                                                || aidHex.startsWith("") || aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 4;
                                            DebugLogger.log("    Discoverfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 7;
                                            DebugLogger.log("    MIRfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 8;
                                            DebugLogger.log("    RUPAYfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 6;
                                            DebugLogger.log("    JCBfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 9;
                                            DebugLogger.log("");
                                        }
                                    }

                                    int[] expectedTags = {};

                                    // Parses the chip data TLVs into tlvMap, the map buildField55
                                    // reads its values from.
                                    TlvParser.parseTlvs("", "          ", HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, TransactionState.getInstance().tlvMap, false);

                                    StringBuilder sb_expected_tags = new StringBuilder();

                                    for (int i = 0; i < expectedTags.length; i++) {
                                        if (TransactionState.getInstance().tlvMap.get(expectedTags[i]) == null) {
                                            Log.w("", String.format("tag %X not in chipdata", expectedTags[i]));
                                            sb_expected_tags.append(String.format("", expectedTags[i]));
                                        }
                                    }

                                    Log.d("", "sb_expected_tags=" + sb_expected_tags.toString());
                                    if (sb_expected_tags.toString().length() > 0) {
                                        DebugLogger.log("*** getEMVTlvDataList()false");
                                        DebugLogger.log("    " + sb_expected_tags.toString() + "true");
                                        if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                            TransactionState.getInstance().swipeController.getEMVTlvDataList(sb_expected_tags.toString());
                                        } else {
                                            TransactionState.getInstance().mantraSwipeController.getEMVTlvDataList(sb_expected_tags.toString());
                                        }

                                        if (waitForEvent(128, "getEMVTlvDataList") != 0) {
                                            DebugLogger.log("Finish failed true");
                                            return;
                                        }

                                        if (TransactionState.getInstance().hexData != null && TransactionState.getInstance().hexData.length() > 0) {
                                            Log.d("", "TLV List from Kernel");
                                            TlvParser.parseTlvs("", "          ", HexUtil.fromHex(TransactionState.getInstance().hexData), 0, TransactionState.getInstance().tlvMap, true);
                                        }

                                        DebugLogger.log("    " + TransactionState.getInstance().hexData + "true");

                                        String onlineField55 = buildField55(expectedTags);

                                        DebugLogger.log("false");
                                        DebugLogger.log("OnlineReqult.DE55=" + onlineField55 + "true");

                                        field55 = onlineField55;
                                    }

                                    // The value of tag 40743 decides whether the card declined,
                                    // approved offline or asks for online processing; with no such
                                    // tag the transaction is marked for online handling.
                                    byte[] ab_9f27 = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, 40743, true);

                                    if (ab_9f27 == null) {
                                        Log.e("", "       9F27=null");
                                        DebugLogger.log("    need online (9F27=null)true");
                                        TransactionState.getInstance().cancelled = true;
                                        transactionLog.setLine(3, "Need Online (9F27=null)", true);
                                    } else {
                                        // The top two bits of the first byte select the decision.
                                        // Masking after promotion to int removes the sign
                                        // extension, so 0x80 gives 2 and 0xC0 gives 3, never a
                                        // negative value.
                                        byte approve_action = (byte) ((ab_9f27[0] & 0xc0) >> 6);

                                        if (approve_action == 0)     // AAC
                                        {
                                            Log.d("", "" + HexUtil.toHex(ab_9f27) + "");
                                            DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(ab_9f27) + "");
                                            // A decline ends the thread here with a message; no
                                            // PIN is asked for and nothing goes online.
                                            TransactionState.getInstance().cancelled = false;
                                            TransactionState.getInstance().setPinRetries(91);
                                            transactionLog.setLine(2, "DECLINED", true);
                                            hideLoadingDialog();
                                            showMessage("DECLINED / NOT ACCEPTED");
                                            return;
                                        } else if (approve_action == 1)       // TC
                                        {
                                            Log.d("", "" + HexUtil.toHex(ab_9f27) + "");
                                            DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(ab_9f27) + " (TC)true");
                                            TransactionState.getInstance().cancelled = false;
                                            TransactionState.getInstance().setPinRetries(90);
                                            transactionLog.setLine(2, "APPROVED (Offline)", true);
                                            return;
                                        } else if (approve_action == 2)       // ARQC
                                        {
                                            Log.d("", "" + HexUtil.toHex(ab_9f27) + "");
                                            DebugLogger.log("    need online (9F27=" + HexUtil.toHex(ab_9f27) + "");
                                            TransactionState.getInstance().cancelled = true;
                                        } else                                  // AAR or RFU
                                        {
                                            Log.e("", "" + HexUtil.toHex(ab_9f27) + " (AAR) unsupported !!!");
                                            DebugLogger.log("    need online (9F27=" + HexUtil.toHex(ab_9f27) + "");
                                            TransactionState.getInstance().cancelled = true;
                                            transactionLog.setLine(3, "Need Online (AAR)", true);
                                        }

                                        // Bit 3 of the same byte, mask 0x08, only adds a log line.
                                        if ((byte) ((ab_9f27[0] & 0x08) >> 3) == 1)
                                            Log.d("", "       need advice");
                                    }

                                    // pinEntered is preset to true. Only a NEEDPIN value that
                                    // parses to something other than 1 clears it; a missing or
                                    // non-numeric value throws and keeps PIN entry on.
                                    TransactionState.getInstance().pinEntered = true;

                                    try {
                                        int cvm_result = Integer.parseInt((String) TransactionState.getInstance().cardData.get("NEEDPIN"));

                                        if (cvm_result == 1) {
                                            Log.i("", "     ** Need Online PIN of the CVM checking result");
                                            Log.i("", "     ** Now the ICS didn't support 'Bypass PIN Entry'");
                                            DebugLogger.log("    CVM Result: need online pintrue");

                                            TransactionState.getInstance().pinEntered = true;
                                        } else {
                                            DebugLogger.log("    CVM Result: needn't online pintrue");
                                            TransactionState.getInstance().pinEntered = false;
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();

                                        DebugLogger.log("    CVM Result: needn't online pin (exception)true");

                                        TransactionState.getInstance().pinEntered = true;
                                    }
                                } else {
                                    // Any other card type ends the thread without moving to PIN
                                    // entry.
                                    return;
                                }
                            } else {
                                // This branch mirrors the one above for the second controller's
                                // card type field, mantraCardType, with the same decisions.
                                if (TransactionState.getInstance().mantraCardType == com.rentevan.pos.library.inter.AFCardType.MAGNETIC_CARD) {
                                    DebugLogger.log("    pan: ****false");
                                    DebugLogger.log("    expired: " + TransactionState.getInstance().expiryDate + "false");
                                    DebugLogger.log("    track1: ****false");
                                    DebugLogger.log("    track2: ****false");
                                    DebugLogger.log("    track3: ****false");
                                    cardNumber = TransactionState.getInstance().pan;
                                    cardSequenceNo = TransactionState.getInstance().merchantId;
                                    track2Data = encryptTrack2(TransactionState.getInstance().track2);

                                    String needInsertIcc = getTagValue("NEEDINSERTICC");
                                    try {
                                        if (needInsertIcc != null && needInsertIcc.length() > 0 && Integer.parseInt(needInsertIcc) == 1) {
                                            Log.i("", "   ** There is chip on card, Please show 'Please insert card'");
                                            TransactionState.getInstance().readFlag = true;
                                            DebugLogger.log("    there maybe chip on cardfalse");
                                        } else {
                                            TransactionState.getInstance().readFlag = false;
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        TransactionState.getInstance().readFlag = false;
                                    }

                                    DebugLogger.log("    need onlinepin for MSRfalse");
                                    TransactionState.getInstance().pinEntered = true;
                                    DebugLogger.log("    need online for MSRtrue");
                                    TransactionState.getInstance().cancelled = true;
                                    transactionLog.setLine(3, "Need Online (MSR)", true);
                                } else if (TransactionState.getInstance().mantraCardType == com.rentevan.pos.library.inter.AFCardType.IC_CARD || TransactionState.getInstance().mantraCardType == com.rentevan.pos.library.inter.AFCardType.RF_CARD) {
                                    DebugLogger.log("    pan: ****false");
                                    DebugLogger.log("    expired: " + TransactionState.getInstance().expiryDate + "false");
                                    DebugLogger.log("    track2: ****false");
                                    DebugLogger.log("" + TransactionState.getInstance().merchantId + "false");
                                    DebugLogger.log("    chipdata: " + TransactionState.getInstance().terminalId + "false");
                                    cardNumber = TransactionState.getInstance().pan;

                                    cardSequenceNo = TransactionState.getInstance().merchantId;

                                    track2Data = encryptTrack2(TransactionState.getInstance().track2);

                                    TransactionState.getInstance().aid = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, 40710, true);

                                    if (TransactionState.getInstance().aid != null && TransactionState.getInstance().aid.length > 0) {
                                        DebugLogger.log("" + HexUtil.toHex(TransactionState.getInstance().aid) + "false");

                                        String aidHex = HexUtil.toHex(TransactionState.getInstance().aid).toUpperCase();

                                        if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 1;
                                            DebugLogger.log("    QPASSfalse");
                                        } else if (aidHex.startsWith("") || aidHex.startsWith("") || aidHex.startsWith("") || aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 2;
                                            DebugLogger.log("    VISAfalse");
                                        } else if (aidHex.startsWith("") || aidHex.startsWith("B012345678")) {
                                            TransactionState.getInstance().lastCommand = 3;
                                            DebugLogger.log("    MasterCardfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 5;
                                            DebugLogger.log("    AMEXfalse");
                                        } else if (aidHex.startsWith("") || aidHex.startsWith("") || aidHex.startsWith("")
                                                || aidHex.startsWith("") || aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 4;
                                            DebugLogger.log("    Discoverfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 7;
                                            DebugLogger.log("    MIRfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 8;
                                            DebugLogger.log("    RUPAYfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 6;
                                            DebugLogger.log("    JCBfalse");
                                        } else if (aidHex.startsWith("")) {
                                            TransactionState.getInstance().lastCommand = 9;
                                            DebugLogger.log("");
                                        }
                                    }

                                    int[] expectedTags = {};

                                    TlvParser.parseTlvs("", "          ", HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, TransactionState.getInstance().tlvMap, false);

                                    StringBuilder sb_expected_tags = new StringBuilder();

                                    for (int i = 0; i < expectedTags.length; i++) {
                                        if (TransactionState.getInstance().tlvMap.get(expectedTags[i]) == null) {
                                            Log.w("", String.format("tag %X not in chipdata", expectedTags[i]));
                                            sb_expected_tags.append(String.format("", expectedTags[i]));
                                        }
                                    }

                                    Log.d("", "sb_expected_tags=" + sb_expected_tags.toString());
                                    if (sb_expected_tags.toString().length() > 0) {
                                        DebugLogger.log("*** getEMVTlvDataList()false");
                                        DebugLogger.log("    " + sb_expected_tags.toString() + "true");
                                        if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                            TransactionState.getInstance().swipeController.getEMVTlvDataList(sb_expected_tags.toString());
                                        } else {
                                            TransactionState.getInstance().mantraSwipeController.getEMVTlvDataList(sb_expected_tags.toString());
                                        }

                                        if (waitForEvent(128, "getEMVTlvDataList") != 0) {
                                            DebugLogger.log("Finish failed true");
                                            return;
                                        }

                                        if (TransactionState.getInstance().hexData != null && TransactionState.getInstance().hexData.length() > 0) {
                                            Log.d("", "TLV List from Kernel");
                                            TlvParser.parseTlvs("", "          ", HexUtil.fromHex(TransactionState.getInstance().hexData), 0, TransactionState.getInstance().tlvMap, true);
                                        }

                                        DebugLogger.log("    " + TransactionState.getInstance().hexData + "true");

                                        String onlineField55 = buildField55(expectedTags);

                                        DebugLogger.log("false");
                                        DebugLogger.log("OnlineReqult.DE55=" + onlineField55 + "true");

                                        field55 = onlineField55;
                                    }

                                    byte[] ab_9f27 = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, 40743, true);

                                    if (ab_9f27 == null) {
                                        Log.e("", "       9F27=null");
                                        DebugLogger.log("    need online (9F27=null)true");
                                        TransactionState.getInstance().cancelled = true;
                                        transactionLog.setLine(3, "Need Online (9F27=null)", true);
                                    } else {
                                        byte approve_action = (byte) ((ab_9f27[0] & 0xc0) >> 6);

                                        if (approve_action == 0)     // AAC
                                        {
                                            Log.d("", "" + HexUtil.toHex(ab_9f27) + "");
                                            DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(ab_9f27) + "");
                                            TransactionState.getInstance().cancelled = false;
                                            TransactionState.getInstance().setPinRetries(91);
                                            transactionLog.setLine(2, "DECLINED", true);
                                            hideLoadingDialog();
                                            showMessage("DECLINED / NOT ACCEPTED");
                                            return;
                                        } else if (approve_action == 1)       // TC
                                        {
                                            Log.d("", "" + HexUtil.toHex(ab_9f27) + "");
                                            DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(ab_9f27) + " (TC)true");
                                            TransactionState.getInstance().cancelled = false;
                                            TransactionState.getInstance().setPinRetries(90);
                                            transactionLog.setLine(2, "APPROVED (Offline)", true);
                                            return;
                                        } else if (approve_action == 2)       // ARQC
                                        {
                                            Log.d("", "" + HexUtil.toHex(ab_9f27) + "");
                                            DebugLogger.log("    need online (9F27=" + HexUtil.toHex(ab_9f27) + "");
                                            TransactionState.getInstance().cancelled = true;
                                        } else                                  // AAR or RFU
                                        {
                                            Log.e("", "" + HexUtil.toHex(ab_9f27) + " (AAR) unsupported !!!");
                                            DebugLogger.log("    need online (9F27=" + HexUtil.toHex(ab_9f27) + "");
                                            TransactionState.getInstance().cancelled = true;
                                            transactionLog.setLine(3, "Need Online (AAR)", true);
                                        }

                                        if ((byte) ((ab_9f27[0] & 0x08) >> 3) == 1)
                                            Log.d("", "       need advice");
                                    }

                                    TransactionState.getInstance().pinEntered = true;

                                    try {
                                        int cvm_result = Integer.parseInt((String) TransactionState.getInstance().cardData.get("NEEDPIN"));

                                        if (cvm_result == 1) {
                                            Log.i("", "     ** Need Online PIN of the CVM checking result");
                                            Log.i("", "     ** Now the ICS didn't support 'Bypass PIN Entry'");
                                            DebugLogger.log("    CVM Result: need online pintrue");

                                            TransactionState.getInstance().pinEntered = true;
                                        } else {
                                            DebugLogger.log("    CVM Result: needn't online pintrue");
                                            TransactionState.getInstance().pinEntered = false;
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();

                                        DebugLogger.log("    CVM Result: needn't online pin (exception)true");

                                        TransactionState.getInstance().pinEntered = true;
                                    }
                                } else {
                                    return;
                                }
                            }

                            // Reached for magnetic-stripe reads and for chip reads that did not
                            // end in an offline decision.
                            pinpadEventHandler.sendEmptyMessage(1024);
                        }
                    }).start();
                    break;

                // With pinEntered set, PIN entry starts on the selected controller with a timeout
                // value of 30, the allowed lengths and the bypass flag; case 1025 handles the
                // block when it is returned. Without pinEntered, the flow goes straight to online
                // processing with 1026.
                case 1024:
                    if (TransactionState.getInstance().pinEntered) {
                        int[] pinLengths = {1, 4, 6, 12};
                        DebugLogger.log("Enter Online PIN*** getPinBlock()false");
                        DebugLogger.log("");
                        // The loop only builds log text: index 0 is skipped because its value 1 is
                        // non-zero, so the logged lengths are "4 6 12 ".
                        for (int i = 0; i < 4; i++) {
                            if (i == 0) {
                                if (pinLengths[0] != 0) {
                                    continue;
                                }
                                allowedPinLengths = allowedPinLengths + "0 ";
                            } else {
                                allowedPinLengths = allowedPinLengths + pinLengths[i] + " ";
                            }
                        }
                        DebugLogger.log("    allowed_pin_len=" + allowedPinLengths + "true");
                        transactionLog.setLine(2, "Please Enter Online PIN", true);
                        TransactionState.getInstance().setPinRetries(20);
                        if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                            TransactionState.getInstance().swipeController.getPinBlock(30, pinLengths, 0, pinBypassAllowed, 1);
                            return;
                        }
                        TransactionState.getInstance().mantraSwipeController.getPinBlock(30, pinLengths, 0, pinBypassAllowed, 1);
                        return;
                    }
                    TransactionState.getInstance().setPinRetries(21);
                    pinpadEventHandler.sendEmptyMessage(1026);
                    break;

                case 1025:
                    DebugLogger.log(">>> onReturnPinBlock()true");

                    // An empty PINBLOCK, which the log describes as Enter pressed directly, is
                    // stored as an empty string and leaves the fragment's pinBlock unchanged. A
                    // missing PINBLOCK entry makes length() throw.
                    if (((String) TransactionState.getInstance().tagData.get("PINBLOCK")).length() == 0) {
                        TransactionState.getInstance().pinBlock = "";
                        DebugLogger.log("    press ENTER directllytrue");
                    } else {
                        TransactionState.getInstance().pinBlock = (String) TransactionState.getInstance().tagData.get("PINBLOCK");
                        DebugLogger.log("    pinblock=****true");
                        pinBlock = TransactionState.getInstance().pinBlock;
                    }

                    // cancelled false means the card's decision did not ask for online processing,
                    // so the flow ends at TERMINATE; otherwise it moves to 1026.
                    if (!TransactionState.getInstance().cancelled) {
                        TransactionState.getInstance().setPinRetries(92);
                        DebugLogger.log("TERMINATEwhy needn't online after entering the PIN ???true");
                        transactionLog.setLine(2, "TERMINATE", true);
                        return;
                    }

                    TransactionState.getInstance().setPinRetries(21);
                    pinpadEventHandler.sendEmptyMessage(1026);
                    break;

                // Hides the loading dialog and hands control to the host activity's
                // proceedTransaction; the host must be a MainTransactionActivity.
                case 1026:
                    DebugLogger.log("Online Commtrue");
                    hideLoadingDialog();
                    ((MainTransactionActivity) getActivity()).proceedTransaction();
                    break;

                case 1060:
                    DebugLogger.log(">>> onGetESignatureData()true");
                    break;

                case 1061:
                    DebugLogger.log(">>> onGenerateQRCodeSuccess()true");
                    break;

                // This and the following acknowledgement codes set separate deviceLink bits (4, 1,
                // 32, 8, 16, 64, 128 and 256), so a thread waiting in waitForEvent for that bit
                // can continue; the remaining codes only log.
                case 1062:
                    DebugLogger.log(">>> onSetDateTimeSuccess()true");
                    TransactionState.getInstance().deviceLink.setFlags(4);
                    break;

                case 1063:
                    DebugLogger.log(">>> onDeviceCurrentTime()true");
                    break;

                case 1064:
                    DebugLogger.log(">>> onReturnDeviceInfo()true");
                    TransactionState.getInstance().deviceLink.setFlags(1);
                    break;

                case 1065:
                    DebugLogger.log(">>> onDeviceBatteryParam()true");
                    TransactionState.getInstance().deviceLink.setFlags(32);
                    break;

                case 1066:
                    DebugLogger.log(">>> onModifyDeviceKsnSuccess()true");
                    break;

                case 1067:
                    DebugLogger.log(">>> onModifyDeviceTitleNameSuccess()true");
                    TransactionState.getInstance().deviceLink.setFlags(8);
                    break;

                case 1068:
                    DebugLogger.log(">>> onModifyBluetoothNameSuccess()true");
                    TransactionState.getInstance().deviceLink.setFlags(16);
                    break;

                case 1069:
                    DebugLogger.log(">>> onReturnDeviceLog()true");
                    break;

                // Setting firmwareDialog to null after dismissing it makes the later null checks
                // in the timeout, error and disconnect cases skip it.
                case 1070:
                    if (firmwareDialog != null) {
                        firmwareDialog.dismiss();
                        firmwareDialog = null;
                    }
                    DebugLogger.log(">>> onUpdataFirmwareSuccess()true");
                    DebugLogger.log("Finished successfultrue");
                    break;

                // The progress arrives in msg.obj as a Float fraction and is shown as a
                // percentage, so 0.42 becomes 42; any other object type in msg.obj makes the cast
                // throw.
                case 1071: {
                    float progress = (Float) msg.obj;
                    if (firmwareDialog != null) {
                        firmwareDialog.setProgress((int) (100.0F * progress));
                    }
                    DebugLogger.log(">>> onUpdataFirmwareProcess() " + progress + "true");
                    break;
                }

                case 1080:
                    DebugLogger.log(">>> onReturnMoney()true");
                    break;

                case 1081:
                    DebugLogger.log(">>> onAIDUpdatedSuccess()true");
                    TransactionState.getInstance().deviceLink.setFlags(64);
                    break;

                case 1082:
                    DebugLogger.log(">>> onGetEMVTlvDataList()true");
                    TransactionState.getInstance().deviceLink.setFlags(128);
                    break;

                case 1083:
                    DebugLogger.log(">>> onSetEMVTlvDataSuccess()true");
                    TransactionState.getInstance().deviceLink.setFlags(256);
                    break;

                default:
                    break;
            }
        }
    };
}
