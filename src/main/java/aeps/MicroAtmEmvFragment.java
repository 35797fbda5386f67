/*
 * Runs a card withdrawal or balance enquiry against a Bluetooth pin pad. It connects, logs on and
 * loads keys, reads the card, and collects the PIN block, track 2 and field-55 data. It then
 * passes the host answer back to the card and acknowledges or reverses. For paxDevice the EasyLink
 * SDK is driven step by step on a background thread, and results come back as PosEvents. For
 * af60sDevice a swipe controller held in TransactionState reports as numbered messages to
 * deviceEventHandler. Network tasks answer through a chain of Handlers ending in
 * SendClientResponseTask or a finishing dialog, with TransactionState and this fragment's fields
 * carrying state between threads.
 */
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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.ralvario.finosdk.activity.EmvFileDownloadActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.fragments.BTDiscoveryFragment;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.BcdConverter;
import com.ralvario.finosdk.helpers.BluetoothEnabler;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.PinpadKeyManager;
import com.ralvario.finosdk.helpers.StringBytesUtil;
import com.ralvario.finosdk.helpers.TerminalDataTags;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.helpers.visiontek.BluetoothVisionTek;
import com.ralvario.finosdk.models.ErrorSingletone;
import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;
import com.tortebex.easylink.model.TLVDataObject;

import java.io.ByteArrayOutputStream;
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

import app.aeps.BalanceEnquiryTask;
import app.aeps.CompleteTransactionTask;
import app.aeps.CreditDebitTransactionTask;
import app.aeps.EmvAcknowledgmentTask;
import app.aeps.EmvReversalTask;
import app.aeps.EmvStatusTask;
import app.aeps.LogOnController;
import app.aeps.SendClientResponseTask;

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

import app.signature.ProcessingCallback;
import app.signature.SignaturePadDialog;
import app.bluetooth.BluetoothConnection;
import app.prefs.PreferenceStore;

import app.dialog.LoadingDialog;
import app.emv.CardDataProvider;
import app.session.AppConfig;
import app.session.ClientSession;
import app.dialog.DialogButtonListener;
import app.dialog.DialogCallback;
import app.session.KeyStore;
import app.session.PosEvent;
import app.session.ResultCallback;
import app.common.ConnectionReadyListener;
import app.common.HexConverter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Micro ATM EMV transaction screen for PAX and AF60S pin pads.
 */

public class MicroAtmEmvFragment extends Fragment
        implements ConnectionReadyListener {

    public static Hashtable sessionCache = new Hashtable<>();

    public final int defaultTimeout = 603;

    /**
     * Attempt counter shared by sendTxnRequest, which sets it to the attempt it is given, and
     * ackHandler, which raises it after each unsuccessful acknowledgement or reversal answer.
     */
    public int retryCount;
    /**
     * Reason code of the last request sent by sendTxnRequest ("E1" or "21" in the calls shown);
     * ackHandler sends it again when it retries.
     */
    public String lastAction;
    public int pendingState = -1;
    /**
     * Last host message from resultHandler. A leading "fail" or "Fail" marks a failure whose text
     * starts after those four characters, which the handlers strip with substring(4).
     * onlineHandler, handleFallback and onAuthorizationResult read it.
     */
    public String lastError;
    /**
     * Holds the trimmed chip data response of the last CreditDebitTransactionTask started by
     * checkNetworkAndStart, which will not start another for the same value.
     */
    public String lastHwNumber = "";
    /**
     * Result object from the last approved or declined answer on the af60sDevice path;
     * onAuthorizationResult copies it to pendingMessage on approval.
     */
    public Object lastResponse;
    /**
     * The host activity, set in onCreateView. Dialogs, preferences and the casts to Activity or
     * MainTransactionActivity all go through it.
     */
    public Context context;

    /**
     * Card values gathered by the card-reading paths and copied into transactionDetails by
     * fillTransactionDetails. On the af60sDevice path track2Data holds the encrypted track 2; on
     * the paxDevice path it holds the hex read from the SDK.
     */
    public String pinBlock = "";
    public String track2Data = "";
    public String panData = "";
    public String chipData = "";
    public String sequenceNumber = "";
    /**
     * Set false by loadTrack2 and by the magnetic-card branches of message 1023, and set true by
     * loadChipData.
     */
    public boolean isMsrCard = true;
    /**
     * Set true by message 1026 when no PIN block exists and a PIN must be asked for; while it is
     * true fillTransactionDetails returns false. Message 1024 clears it again.
     */
    public boolean bypassPin = false;

    /**
     * Loading dialog reused for connecting and for the insert/swipe prompt. Each new prompt
     * replaces the object, and closeConnectDialog, showErrorCode, handleTxnFailure and others
     * dismiss whichever one is current.
     */
    public LoadingDialog insertSwipeDialog;
    /**
     * Progress dialog for the Bluetooth connection and key loading; dismissConnectDialog closes
     * it, and loadKey dismisses it directly.
     */
    public ProgressDialog connectDialog;
    /**
     * Shown by sendOnlineResponse while the card processes the host answer; closed by
     * closeWaitDialog from message 1040 or handleFallback.
     */
    public ProgressDialog waitDialog;
    /**
     * Set to 1 when onCreateView finds a saved log-on and resumes straight away, and to 0 when a
     * log-on through LogOnController is needed; setConnectionMode and connectAf60sDevice branch on
     * it.
     */
    public int connectionMode = 0;

    public MainTransactionActivity transactionActivity;
    /**
     * Request and response data shared with every network task. After a successful client
     * response, finishHandler replaces it with a fresh ResultCallback.
     */
    public ResultCallback transactionDetails;
    /**
     * Supplies the configuration blocks and tag lists that the paxDevice path passes to the
     * EasyLink SDK.
     */
    public TerminalDataTags cardHelper;
    /**
     * Keys returned by the log-on through connectHandler; routeKeyLoad and writeTpkKey read its
     * TPK and TDK from here.
     */
    public KeyStore keyLoader;
    public TextView subtitleView;

    /**
     * arg1 of the last onlineHandler message. onAuthorizationResult compares it with 4043, 1003
     * and 9004 to choose the reversal reason; it stays 0 when onlineHandler never ran.
     */
    public int errorCode;
    public Object pendingMessage;
    /**
     * Saved pairing address and name, filled by onCreateView and setConnectionMode. showErrorCode
     * passes them to the parameter download screen.
     */
    public String deviceAddress = "";
    public String deviceName = "";

    /**
     * Running log-on task. A non-null value keeps onEventMainThread and setConnectionMode from
     * starting a second one, and connectHandler clears it when the log-on answers.
     */
    public LogOnController pinpadTask = null;
    /**
     * Each is set once per fragment, so checkNetworkAndStart starts at most one enquiry task and
     * one withdrawal task.
     */
    public BalanceEnquiryTask clientRefTask = null;
    public CreditDebitTransactionTask networkTask = null;

    public SpannedLines display = new SpannedLines();
    /**
     * Copied from the "path" intent extra in connectSwipeDevice.
     */
    public String filePath = "";
    /**
     * When set, the timeout, error, disconnect and firmware-update messages dismiss this dialog or
     * update its progress.
     */
    public ProgressDialog operationDialog = null;
    /**
     * Entry methods offered to startPos; messages 1014 to 1016 recompute them every time they run.
     */
    public boolean swipeEnabled = true;
    public boolean insertEnabled = true;
    public boolean tapEnabled = true;
    /**
     * connectSwipeDevice fills index 0 with the type title and index 1 with the cashback line.
     */
    public String[] transactionTitles = new String[4];
    public final String flowTag = "ttt_FLOW";
    /**
     * Passed unchanged to getPinBlock in message 1024.
     */
    public boolean pinBlockOption = true;
    /**
     * Allows one reconnection after the battery query times out in message 1017; a second timeout
     * ends with a pairing error.
     */
    public boolean fallbackRequired = false;

    public final int approvedResult = 1;
    public final int declinedResult = 2;

    /**
     * resumeDeviceConnection posts this one second after showing the insert/swipe dialog when the
     * paxDevice link is already up.
     */
    public Runnable startTransactionRunnable = new Runnable() {
        @Override
        public void run() {
            startPaxTransaction();
        }
    };

    /**
     * Receives the log-on result from LogOnController. arg1 0 carries an error text; any other
     * value carries the KeyStore whose keys must reach the pin pad before a transaction can start.
     */
    public Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Cleared first so that a later connection event may start a new log-on.
            pinpadTask = null;
            if (message.arg1 == 0) {
                String errorMessage = (String) message.obj;
                // A "fail" or "Fail" prefix is cut before the text is shown, so "failHost down"
                // appears as "Host down"; text without the prefix is shown whole.
                if (!errorMessage.startsWith("fail") && !errorMessage.startsWith("Fail")) {
                    Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), errorMessage, false, true);
                    return;
                }
                Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), errorMessage.substring(4), false, true);
                return;
            }
            keyLoader = ((KeyStore) message.obj);
            // For af60sDevice with key status "N", PinpadKeyManager loads the keys, and this
            // fragment is its ConnectionReadyListener, whose onConnectionReady resumes the
            // connection. Every other case loads through routeKeyLoad.
            if ((AppConstants.selectedDevice == AppConstants.af60sDevice) && (keyLoader.getKeyStatus().equalsIgnoreCase("N"))) {
                PinpadKeyManager.getInstance().loadKeys(context, keyLoader, MicroAtmEmvFragment.this);
                return;
            }
            // A new progress dialog replaces the old one; writeTpkKey, writeTdkKey or loadKey
            // dismiss it when the write ends.
            connectDialog = new ProgressDialog(context);
            connectDialog.setMessage("Load Keys Into PinPad Device...");
            connectDialog.show();
            routeKeyLoad(keyLoader.getTpk());
        }
    };

    /**
     * Receives the host answer of BalanceEnquiryTask or CreditDebitTransactionTask, both started
     * by checkNetworkAndStart. arg1 0 is an error text, 1 an approval and 2 a decline.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    lastError = ((String) msg.obj);
                    // Text without the prefix is shown and the activity finishes. Prefixed text is
                    // stripped and reported through SendClientResponseTask, whose result lands in
                    // finishHandler.
                    if (!lastError.startsWith("fail") && !lastError.startsWith("Fail")) {
                        ErrorSingletone.getFreshInstance().setErrorMessage(lastError);
                        Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), lastError, false, true);
                        return;
                    }

                    // Example: "failHSM Failed" strips to "HSM Failed", which also clears the
                    // saved log-on details before the error is reported.
                    if (lastError.substring(4).equalsIgnoreCase("HSM Failed")) {
                        Utils.clearLogonDtls(context);
                    }
                    ErrorSingletone.getFreshInstance().setErrorMessage(lastError.substring(4));
                    new SendClientResponseTask(context, finishHandler).execute(0);
                    return;

                case 1:
                    // On af60sDevice, sendOnlineResponse hands the host answer to the card kernel,
                    // and message 1040 handles the card's final result. Other devices finish
                    // through CompleteTransactionTask, which reports to onlineHandler.
                    if (AppConstants.selectedDevice == AppConstants.af60sDevice) {
                        TransactionState.getInstance().scriptResult = msg.obj.toString();
                        lastResponse = msg.obj;
                        sendOnlineResponse(transactionDetails, msg.arg1);
                    } else {
                        new CompleteTransactionTask(getActivity(), transactionDetails, msg.arg1, cardHelper, onlineHandler).execute();
                    }
                    break;

                case 2:
                    lastError = ((String) msg.obj);
                    // A decline on af60sDevice hands the answer to the kernel and also reports the
                    // stripped error through SendClientResponseTask in the same step.
                    if (AppConstants.selectedDevice == AppConstants.af60sDevice) {
                        TransactionState.getInstance().scriptResult = msg.obj.toString();
                        lastResponse = msg.obj;
                        sendOnlineResponse(transactionDetails, msg.arg1);

                        ErrorSingletone.getFreshInstance().setErrorMessage(lastError.substring(4));
                        new SendClientResponseTask(context, finishHandler).execute(0);
                    } else {
                        new CompleteTransactionTask(getActivity(), transactionDetails, msg.arg1, cardHelper, onlineHandler).execute();
                    }
                    break;
            }
        }
    };

    /**
     * Receives CompleteTransactionTask's outcome on the non-af60sDevice path. arg1 is 0 for
     * success, or an error code that is kept in errorCode.
     */
    public Handler onlineHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // With status flag "y", only a prefixed lastError is reported through
            // SendClientResponseTask. Any other lastError falls through to the dialog at the end.
            if (transactionDetails.getStatusFlag() != null && transactionDetails.getStatusFlag().trim().equalsIgnoreCase("y")) {
                if (lastError.startsWith("fail") || lastError.startsWith("Fail")) {
                    ErrorSingletone.getFreshInstance().setErrorMessage(lastError.substring(4));
                    new SendClientResponseTask(context, finishHandler).execute(0);
                    return;
                }
            } else {
                errorCode = message.arg1;
                // Result 0: service 171 acknowledges the withdrawal, and other services report success.
                if (errorCode == 0) {
                    if (AppConfig.getInstance().getServiceId().equals("171")) {
                        startReversalTask();
                    } else {
                        new SendClientResponseTask(context, finishHandler).execute(1);
                    }
                    return;
                }
                if (AppConfig.getInstance().getServiceId().equals("171")) {
                    // For service 171 the withdrawal is reversed: codes 4043, 1003 and 9004 with
                    // reason "21" and all others with "E1".
                    if (errorCode != 4043 && errorCode != 1003 && errorCode != 9004) {
                        sendTxnRequest("E1", 1);
                    } else {
                        sendTxnRequest("21", 1);
                    }
                    return;

                } else {
                    if (lastError == null) {
                        lastError = "Transaction interrupted, Please make sure that bluetooth on your device is turned on.";
                    }
                }
            }
            // Shared ending: the message is recorded for the caller and shown in a dialog that
            // finishes the activity.
            ErrorSingletone.getFreshInstance().setErrorMessage(lastError);
            Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), lastError, false, true);
        }
    };

    /**
     * Receives the EmvAcknowledgmentTask result started by startReversalTask. arg1 1 reports
     * success; anything else asks EmvStatusTask, whose answer goes to emvHandler.
     */
    public Handler emvParamHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.arg1 == 1) {
                String str = (String) message.obj;
                new SendClientResponseTask(context, finishHandler).execute(1);
            } else {
                new EmvStatusTask(context, emvHandler, true).execute();
            }
        }
    };

    /**
     * Receives the EmvStatusTask answer requested by emvParamHandler.
     */
    public Handler emvHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // arg1 0 sends an "E1" reversal; anything else reports success.
            if (message.arg1 == 0) {
                sendTxnRequest("E1", 1);
            } else {
                new SendClientResponseTask(context, finishHandler).execute(1);
            }
        }
    };

    /**
     * Receives the EmvReversalTask answers for requests sent by sendTxnRequest.
     */
    public Handler ackHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // arg1 == 1: the withdrawal the card refused is reversed, reported at once as failed.
            if (message.arg1 == 1) {
                ErrorSingletone.getFreshInstance().setErrorMessage(getString(R.string.err_emv_card_validation_failed));
                Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO),
                        getString(R.string.err_emv_card_validation_failed), false, true);
                return;
            }
            // retry the request up to two times
            retryCount++;
            // A first request at attempt 1 answered with any arg1 other than 1 raises retryCount
            // to 2 and sends attempt 2. A second such answer raises it to 3, so no more requests
            // go out: two in all.
            if (retryCount <= 2) {
                sendTxnRequest(lastAction, 2);
                return;
            }
            // Once retries end, a "fail" prefix is stripped and reported through
            // SendClientResponseTask; any other text is shown directly and finishes the activity.
            String result = message.obj.toString();
            if (result.startsWith("fail")) {
                ErrorSingletone.getFreshInstance().setErrorMessage(result.substring(4));
                new SendClientResponseTask(context, finishHandler).execute(0);
                return;
            }
            ErrorSingletone.getFreshInstance().setErrorMessage(result);
            Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), result, false, true);
        }
    };

    /**
     * Receives SendClientResponseTask's result. arg2 1 makes a fresh ResultCallback and hands it
     * to the activity set through setTransactionActivity; any other value shows the message held
     * in ErrorSingletone and finishes.
     */
    public Handler finishHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg2) {
                case 1:
                    transactionDetails = ResultCallback.newInstance();
                    transactionActivity.setTransactionActivity(transactionDetails);
                    return;
                default:
                    Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), ErrorSingletone.getInstance().getErrorMessage(),
                            false, true);
            }

        }

    };

    // Events posted by the swipe controller listeners
    public Handler deviceEventHandler = new Handler() {
        @Override
        public void handleMessage(final Message m) {
            super.handleMessage(m);
            String pinLengthText = "";
            // The message codes make up the af60sDevice flow: 1010 connected, 1017 battery check,
            // 1014 start (1015 and 1016 restart the read), 1022 and 1023 card read, 1024 PIN
            // request, 1025 PIN returned, 1026 online step. 1040 is the final card result and
            // 1050/1051 are timeout and error. 1062 to 1083 set deviceLink bits that the await
            // methods wait for.
            switch (m.what) {
                case 1030: {
                    DebugLogger.log(">>> onPressCancelKey()true");
                    // Every terminating path in this switch sets pin retries to 92; 90 goes with
                    // APPROVED and 91 with DECLINED.
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATEOpeation canceledtrue");
                    display.setLine(2, "Operation Canceled", true);
                    break;
                }
                case 1031: {
                    DebugLogger.log(">>> onCancelSwiper()true");
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATEOpeation canceled(2)true");
                    display.setLine(2, "Operation Canceled(2)", true);
                    break;
                }
                case 1040: {
                    DebugLogger.log(">>> onPBOCTwo()false");
                    // Final card result after the host answer. resultCode 1 is logged as approved,
                    // resultText holds the returned chip data, and issuerData holds the host
                    // response code that sendOnlineResponse stored.
                    if (TransactionState.getInstance().resultCode == 1) {
                        DebugLogger.log("    result=" + TransactionState.getInstance().resultCode + " (Approved)false");
                    } else {
                        DebugLogger.log("    result=" + TransactionState.getInstance().resultCode + " (Declined)false");
                    }
                    DebugLogger.log("    chipdata=" + TransactionState.getInstance().resultText + "false");

                    if (TransactionState.getInstance().resultText != null) {
                        // DF31 is read here for the log; it is read again below and copied into
                        // tlvMap for field 55.
                        TransactionState.getInstance().issuerScriptResult = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().resultText), 0, 0xDF31, true);
                    }
                    if (TransactionState.getInstance().issuerScriptResult != null) {
                        DebugLogger.log("    Issuer Script Result (DF31)=" + HexUtil.toHex(TransactionState.getInstance().issuerScriptResult) + "false");
                    } else {
                        DebugLogger.log("    Issuer Script Result (DF31)=nulltrue");
                    }

                    DebugLogger.log("*** getEMVTlvDataList()false");
                    DebugLogger.log("   expected_tags: " + "959B" + "false");

                    // Asks the kernel for tags 95 and 9B; the wait below ends when message 1082
                    // sets bit 128 or the wait fails.
                    String expectedTags = "959B";

                    if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                        TransactionState.getInstance().swipeController.getEMVTlvDataList(expectedTags);
                    } else {
                        TransactionState.getInstance().mantraSwipeController.getEMVTlvDataList(expectedTags);
                    }

                    // Blocks this handler's thread until the kernel answers or the wait fails. A
                    // non-zero result is only logged, so the parsing below reads whatever hexData
                    // holds.
                    int result = awaitKernelEvent(128, "getEMVTlvDataList");
                    if (result != 0) {
                        DebugLogger.log("failedtrue");
                    }
                    if (TransactionState.getInstance().hexData != null && TransactionState.getInstance().hexData.length() > 0) {
                        Log.d("ttt_FLOW", "TLV List from Kernel");
                        TlvParser.parseTlvs("ttt_FLOW", "          ", HexUtil.fromHex(TransactionState.getInstance().hexData), 0, null, true);
                    }
                    DebugLogger.log("    " + TransactionState.getInstance().hexData + "true");

                    // TVR and TSI are taken out only for the log lines that follow.
                    byte[] tvr = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().hexData), 0, 0x95, true);
                    byte[] tsi = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().hexData), 0, 0x9B, true);

                    DebugLogger.log("    95(TVR)=" + HexUtil.toHex(tvr) + "false");
                    DebugLogger.log("    9B(TSI)=" + HexUtil.toHex(tsi) + "true");

                    if (TransactionState.getInstance().resultCode == 1) {
                        TransactionState.getInstance().setPinRetries(90);
                        DebugLogger.log("APPROVEDtrue");
                        display.setLine(2, "APPROVED", false);
                        display.setLine(3, "", true);
                    } else {
                        TransactionState.getInstance().setPinRetries(91);
                        DebugLogger.log("DECLINED true");
                        display.setLine(2, "DECLINED", false);
                        display.setLine(3, "", true);

                        // The host approved ("00") but the card declined, so a reversal is needed.
                        // authCode becomes "E1" unless it already holds "21".
                        // onAuthorizationResult(2) below then sends sendTxnRequest with that
                        // reason for service 171; with errorCode still 0, "E1" leads to "E1".
                        if (TransactionState.getInstance().issuerData.equals("00")) {
                            DebugLogger.log("host approved, but card rejected.false");
                            DebugLogger.log("Need Reversaltrue");
                            display.setLine(3, "Need Reversal", true);

                            if (!TransactionState.getInstance().authCode.equals("21")) {
                                TransactionState.getInstance().authCode = "E1";
                            }
                        }
                    }
                    if (TransactionState.getInstance().resultText != null) {
                        TransactionState.getInstance().issuerScriptResult = TlvParser.findTlvValue(HexUtil.fromHex(
                                TransactionState.getInstance().resultText), 0, 0xDF31, true);
                        if (TransactionState.getInstance().issuerScriptResult != null) {
                            Log.i("ttt_FLOW", "   ** Issuer Script Result (DF31): " + HexUtil.toHex(TransactionState.getInstance().issuerScriptResult));

                            // The issuer script result is stored under both DF31 and 9F5B so
                            // buildField55 finds it when packing 9F5B. The packed string is kept
                            // in postPinBlock, and scriptDataReady is set.
                            TransactionState.getInstance().tlvMap.put(0xDF31, TransactionState.getInstance().issuerScriptResult);
                            TransactionState.getInstance().tlvMap.put(0x9F5B, TransactionState.getInstance().issuerScriptResult);
                            String dataOut = buildField55(new int[]{
                                    0xDF02,
                                    0xFF30,
                                    0xFF31,
                                    0x95,
                                    0x9F36,
                                    0x9F26,
                                    0x9F27,
                                    0x9F5B,
                                    0x5F24,
                                    0x9F1A,
                                    0x9F03,
                                    0x9F33,
                                    0x9F10,
                                    0x9F37,
                                    0x9C,
                                    0x9A,
                                    0x9F02,
                                    0x5F2A,
                                    0x82,
                                    0x9F34,
                                    0x9F35,
                                    0x9F1E,
                                    0x84,
                                    0x9F09,
                                    0x9F41,
                                    0x9F07
                            });
                            TransactionState.getInstance().scriptDataReady = true;
                            TransactionState.getInstance().postPinBlock = dataOut;
                        } else {
                            Log.i("ttt_FLOW", "   ** Issuer Script Result (DF31): null");
                        }
                    }
                    // Closes the wait dialog that sendOnlineResponse opened.
                    closeWaitDialog();
                    // After a host approval, onAuthorizationResult gets the card's verdict: 1
                    // acknowledges and anything else reverses for service 171. After a host
                    // decline, scriptResult, which resultHandler set to the host's text, is shown.
                    if (TransactionState.getInstance().issuerData.equals("00")) {
                        onAuthorizationResult(TransactionState.getInstance().resultCode, null);
                        Log.i("ttt_FLOW", "ooo getEMVLogs()");
                        if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                            TransactionState.getInstance().swipeController.getEMVLogs();
                        } else {
                            TransactionState.getInstance().mantraSwipeController.getEMVLogs();
                        }
                        closeConnectDialog();
                        return;
                    }
                    closeConnectDialog();
                    showErrorOnUi(TransactionState.getInstance().scriptResult);
                    return;
                }
                case 1041: {
                    // Signature step. Only statuses 1, 2 and 3 have a label; any other status
                    // leaves without opening the pad.
                    DebugLogger.log("Signaturetrue");

                    String transTypeLabel;
                    switch (TransactionState.getInstance().status) {
                        case 1:
                            transTypeLabel = "Withdrawl";
                            break;
                        case 2:
                            transTypeLabel = "Purchase";
                            break;
                        case 3:
                            transTypeLabel = "Enquiry";
                            break;
                        default:
                            return;
                    }

                    showAmountDialog(transTypeLabel, TransactionState.getInstance().amount.floatValue(),
                            TransactionState.getInstance().cashbackAmount.floatValue());
                    break;
                }
                case 1050: {
                    DebugLogger.log(">>> onTimeout() true");
                    // 16384 and the 4096 set on error are the two bits of 0x5000, which the await
                    // methods add to every wait mask.
                    TransactionState.getInstance().deviceLink.setFlags(16384);

                    if (operationDialog != null) {
                        operationDialog.dismiss();
                    }

                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATE Opeation timeout true");
                    display.setLine(4, "", false);
                    display.setLine(2, "Operation timeout", true);
                    int status = TransactionState.getInstance().status;
                    break;
                }
                case 1051: {
                    String description;
                    if (TransactionState.getInstance().responseType == 1) {
                        DebugLogger.log(">>> onError()false");
                        DebugLogger.log("    code=" + TransactionState.getInstance().responseCode + "false");
                        description = ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 1);
                    } else {
                        DebugLogger.log(">>> onEMVErrorCode()false");
                        DebugLogger.log("    code=" + TransactionState.getInstance().responseCode + "true");
                        DebugLogger.log("    " + ResponseCodeTable.getInstance().getSwDescription(TransactionState.getInstance().responseCode, 2) + "false");
                        description = ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 2);
                    }
                    DebugLogger.log("    " + description + "true");

                    Log.i("", "ooo getEMVLogs()");
                    if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                        TransactionState.getInstance().swipeController.getEMVLogs();
                    } else {
                        TransactionState.getInstance().mantraSwipeController.getEMVLogs();
                    }

                    // 4096 is the error bit included in each awaitKernelEvent mask.
                    TransactionState.getInstance().deviceLink.setFlags(4096);

                    if (operationDialog != null) {
                        operationDialog.dismiss();
                    }
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATE onError true");
                    display.setLine(2, "Error, code=" + TransactionState.getInstance().responseCode, true);

                    if (TransactionState.getInstance().responseType == 1) {
                        display.setLine(4, ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 1), true);
                    } else {
                        display.setLine(4, ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 2), true);
                    }
                    int status = TransactionState.getInstance().status;
                    // handleFallback decides from responseCode whether to restart swipe-only,
                    // decline with reason "21", or report the error.
                    handleFallback();
                    break;
                }
                case 1000: {
                    DebugLogger.log(">>> onDeviceScanning()true");
                    break;
                }
                case 1001: {
                    DebugLogger.log(">>> onDeviceListRefresh()true");
                    break;
                }
                case 1002: {
                    DebugLogger.log(">>> onDeviceScanStopped()true");
                    break;
                }
                case 1010: {
                    DebugLogger.log(">>> onDeviceConnectedtrue");
                    // A connected device goes straight to the battery check in message 1017.
                    deviceEventHandler.sendEmptyMessage(1017);
                    return;
                }
                case 1011: {
                    DebugLogger.log(">>> onDeviceDisconnected()true");
                    if (operationDialog != null) {
                        operationDialog.dismiss();
                    }
                    break;
                }
                case 1012: {
                    DebugLogger.log(">>> onDeviceConnectedFailed()true");
                    // A connection failure returns to the calling activity as RESULT_OK, with the
                    // message followed by "|" in ErrorDtls.
                    if (insertSwipeDialog != null && insertSwipeDialog.isShowing()) {
                        insertSwipeDialog.dismiss();
                    }
                    TransactionState.getInstance().setPinRetries(92);
                    display.setLine(2, "Connect device failed", true);
                    Utils.DialogOneButton(context, new DialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("ErrorDtls", getString(R.string.af60s_unable_to_connect) + "|");
                            ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                            ((Activity) context).finish();
                        }
                    }, getString(R.string.dialog_information),
                            getString(R.string.af60s_unable_to_connect), getString(R.string.str_ok), false);
                    break;
                }
                case 1013: {
                    DebugLogger.log(">>> onWaitingForDevice()true");
                    break;
                }
                case 1014:
                case 1015:
                case 1016: {
                    // Runs on a new thread because awaitKernelEvent blocks until the kernel
                    // reports back.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLogger.log("Start Transactionfalse");
                            String echoMessage = (m.what == 1014 ? "Starttrue" : (m.what == 1015 ? "Force use Chip Cardtrue" :
                                    "Fallback to MSRtrue"));

                            DebugLogger.log(echoMessage);
                            TransactionState.getInstance().setPinRetries(2);
                            int transType = 0;
                            if (TransactionState.getInstance().status == 1) {
                                transType = 1;
                            } else if (TransactionState.getInstance().status == 2) {
                                transType = 0;
                            } else if (TransactionState.getInstance().status == 3) {
                                transType = '1';
                            }
                            int paramType = 2;
                            DebugLogger.log("Present Card*** setTradeParam()false");
                            DebugLogger.log("    type=" + paramType + "false");
                            DebugLogger.log("    data=" + transType + "true");

                            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                TransactionState.getInstance().swipeController.setTradeParam(paramType, transType);
                            } else {
                                TransactionState.getInstance().mantraSwipeController.setTradeParam(paramType, transType);
                            }

                            Calendar c = Calendar.getInstance(TimeZone.getDefault());
                            // Tag 9A, length 03, then the local date as yyMMdd; once the space is
                            // removed the string is "9A03" followed by six digits.
                            String localTimeTag9A = "9A03 " + new SimpleDateFormat("yyMMdd").format(c.getTime());

                            localTimeTag9A = localTimeTag9A.replace(" ", "");

                            DebugLogger.log("*** setEMVTlvData()false");
                            DebugLogger.log("    " + localTimeTag9A + "true");
                            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                TransactionState.getInstance().swipeController.setEMVTlvData(localTimeTag9A);
                            } else {
                                TransactionState.getInstance().mantraSwipeController.setEMVTlvData(localTimeTag9A);
                            }

                            // Waits for bit 256, which message 1083 sets when the kernel confirms
                            // the TLV write. On failure the card read is not started.
                            int result = awaitKernelEvent(256, "setEMVTlvData");
                            if (result != 0) {
                                DebugLogger.log("Finish failedtrue");
                                closeConnectDialog();
                                return;
                            }

                            swipeEnabled = true;
                            insertEnabled = true;
                            tapEnabled = true;
                            // Status 1 never offers tap. Statuses other than 1, 2 and 3 stop here
                            // without starting the card read.
                            if (TransactionState.getInstance().status == 1) {
                                tapEnabled = false;
                            } else if ((TransactionState.getInstance().status != 2) &&
                                    (TransactionState.getInstance().status != 3)) {
                                return;
                            }

                            // After a fallback (cardInserted true) only swipe remains. readFlag,
                            // set when a swiped card reports a chip, removes swipe, so such a card
                            // must be inserted or tapped.
                            if (TransactionState.getInstance().cardInserted) {
                                insertEnabled = false;
                                tapEnabled = false;
                            }
                            if (TransactionState.getInstance().readFlag) {
                                swipeEnabled = false;
                            }

                            // Counts the enabled types to size cardTypes, then fills it in the
                            // order tap (4), insert (2), swipe (1). Example: status 1 with no
                            // fallback and readFlag false gives {2, 1} and the prompt "Please
                            // insert/swipe card...".
                            int index = 0;
                            if (tapEnabled) {
                                index++;
                            }
                            if (insertEnabled) {
                                index++;
                            }
                            if (swipeEnabled) {
                                index++;
                            }
                            int[] cardTypes = new int[index];
                            index = 0;
                            String cardPrompt = "";
                            if (tapEnabled) {
                                cardPrompt = cardPrompt + "tap/";
                                cardTypes[index] = 4;
                                index++;
                            }
                            if (insertEnabled) {
                                cardPrompt = cardPrompt + "insert/";
                                cardTypes[index] = 2;
                                index++;
                            }
                            if (swipeEnabled) {
                                cardPrompt = cardPrompt + "swipe/";
                                cardTypes[index] = 1;
                            }
                            // Drops the trailing slash left by the last appended method.
                            if (cardPrompt.length() > 0) {
                                cardPrompt = cardPrompt.substring(0, cardPrompt.length() - 1);
                            }
                            display.setLine(3, "", false);
                            display.setLine(4, "", false);
                            display.setLine(2, "Please " + cardPrompt + " card...", true);

                            // Amounts go as float text, so an amount of 25 is sent as "25.0".
                            // Cashback is sent only for status 2; other statuses send "0".
                            String transAmt = "" + TransactionState.getInstance().amount.floatValue();
                            String cashbackAmt = "0";
                            if (TransactionState.getInstance().status == 2) {
                                cashbackAmt = "" + TransactionState.getInstance().cashbackAmount.floatValue();
                            }
                            int timeOutSec = 30;
                            DebugLogger.log("*** startPos()false");
                            DebugLogger.log("    amt=" + transAmt + "false");
                            DebugLogger.log("    cashback_amt=" + cashbackAmt + "false");
                            DebugLogger.log("    timeout=" + timeOutSec + "true");
                            // startPos gets the amounts, a timeout of 30 and the allowed card
                            // types.
                            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                TransactionState.getInstance().swipeController.startPos(transAmt, cashbackAmt, timeOutSec, cardTypes, false);
                                return;
                            }
                            TransactionState.getInstance().mantraSwipeController.startPos(transAmt, cashbackAmt, timeOutSec, cardTypes, false);
                        }
                    }).start();
                    break;
                }
                case 1017: {
                    // Battery query on a worker thread. The flags are cleared first, so the wait
                    // below sees only bit 32, which message 1065 sets for this query's answer.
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
                            // awaitKernelEventAlt waits through waitForFlags rather than
                            // waitForFlagsTimed. -100 means the wait ended without bit 32.
                            int result = awaitKernelEventAlt(32, "getBatteryInfo");
                            if (result != 0) {
                                DebugLogger.log("Finish  , failedtrue");
                                closeConnectDialog();
                                // The first -100 reconnects once after 1.5 seconds through
                                // resumeDeviceConnection. A second -100 reports a pairing timeout,
                                // and any other non-zero code is reported as low battery.
                                if (result == -100) {
                                    // retry the connection once before giving up
                                    if (!fallbackRequired) {
                                        fallbackRequired = true;
                                        DebugLogger.log("Battery info timeout. Retrying checkPinPadConnection()true");
                                        deviceEventHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissConnectDialog();
                                                resumeDeviceConnection();
                                            }
                                        }, 1500L);
                                        return;
                                    }
                                    showErrorOnUi("Device Pairing Timed Out. : " + result + " Please try again.");
                                    return;
                                }
                                showErrorOnUi("Device Battery Low : " + result);
                                return;
                            }
                            // Charge status 1 is logged as charging. Otherwise the level is
                            // logged, and a level of 1 or less only adds a warning line. Either
                            // way the transaction starts with message 1014.
                            int status = (Integer) TransactionState.getInstance().configMap.get("BATTERY_CHARGE_STATUS");
                            if (status == 1) {
                                DebugLogger.log("charge status: " + status + " charging true");
                            } else {
                                DebugLogger.log("charge status: " + status + " not charging true");

                                int battery_power = (Integer) TransactionState.getInstance().configMap.get("BATTERY_POWER");
                                DebugLogger.log("battery level = " + battery_power + "true");

                                if (battery_power <= 1) {
                                    DebugLogger.log("Please prompt the operator that battery low !!!true");
                                }
                            }
                            deviceEventHandler.sendEmptyMessage(1014);
                        }
                    }).start();

                    break;
                }
                case 1020: {
                    DebugLogger.log(">>> onNeedInsertICCard()true");
                    break;
                }
                case 1021: {
                    DebugLogger.log(">>> onWaitingForCardSwipe()true");
                    // Replaces the current loading dialog with the insert/swipe prompt.
                    insertSwipeDialog.dismiss();
                    insertSwipeDialog = new LoadingDialog(context, getString(R.string.str_insert_swipe_msg));
                    insertSwipeDialog.show();
                    break;
                }
                case 1022: {
                    // Maps the reported card type to a display label. Only IC_CARD goes on to the
                    // CVM decision and PIN request; every other type stops here.
                    boolean af60sSelected = Utils.isAF60SWatchDataDeviceSelected(context);
                    String cardType = "UNKNOWN";
                    DebugLogger.log(">>> onDetectedCard()true");
                    String cvmResultText;
                    if (af60sSelected) {
                        switch (TransactionState.getInstance().cardType) {
                            case ALL_CARD:
                                cardType = "ALL";
                                break;
                            case IC_CARD:
                                cardType = "ICC";
                                break;
                            case MAGNETIC_CARD:
                                cardType = "MSR";
                                break;
                            case RF_CARD:
                                cardType = "PICC";
                                break;
                            default:
                                break;
                        }
                        DebugLogger.log("    cardType: " + cardType + "true");
                        display.setLine(2, "Card Detected (" + cardType + ")", true);
                        if ((TransactionState.getInstance().cardType == AFCardType.MAGNETIC_CARD) ||
                                (TransactionState.getInstance().cardType != AFCardType.IC_CARD)) {
                            break;
                        }
                        // pinEntered false is logged as no PIN needed. Otherwise cvmIndex 0 means
                        // online PIN and any other value offline plaintext PIN.
                        if (!TransactionState.getInstance().pinEntered) {
                            cvmResultText = "    CVM Result: needn't pintrue";
                        } else if (TransactionState.getInstance().cvmIndex != 0) {
                            Log.i("ttt_FLOW", "     ** Need Offline Plaintext PIN of the CVM checking result");
                            cvmResultText = "    CVM Result: need offline plaintext pintrue";
                        } else {
                            Log.i("ttt_FLOW", "     ** Need Online PIN of the CVM checking result");
                            cvmResultText = "    CVM Result: need online pintrue";
                        }
                    } else {
                        // Same mapping, using the second controller's card type field.
                        switch (TransactionState.getInstance().mantraCardType) {
                            case ALL_CARD:
                                cardType = "ALL";
                                break;
                            case IC_CARD:
                                cardType = "ICC";
                                break;
                            case MAGNETIC_CARD:
                                cardType = "MSR";
                                break;
                            case RF_CARD:
                                cardType = "PICC";
                                break;
                            default:
                                break;
                        }
                        DebugLogger.log("    cardType: " + cardType + "true");
                        display.setLine(2, "Card Detected (" + cardType + ")", true);
                        if ((TransactionState.getInstance().mantraCardType == com.rentevan.pos.library.inter.AFCardType.MAGNETIC_CARD) ||
                                (TransactionState.getInstance().mantraCardType != com.rentevan.pos.library.inter.AFCardType.IC_CARD)) {
                            break;
                        }
                        if (!TransactionState.getInstance().pinEntered) {
                            cvmResultText = "    CVM Result: needn't pintrue";
                        } else if (TransactionState.getInstance().cvmIndex != 0) {
                            Log.i("ttt_FLOW", "     ** Need Offline Plaintext PIN of the CVM checking result");
                            cvmResultText = "    CVM Result: need offline plaintext pintrue";
                        } else {
                            Log.i("ttt_FLOW", "     ** Need Online PIN of the CVM checking result");
                            cvmResultText = "    CVM Result: need online pintrue";
                        }
                    }
                    DebugLogger.log(cvmResultText);
                    // Message 1024 asks for an online PIN only when pinEntered is true.
                    deviceEventHandler.sendEmptyMessage(1024);
                    return;
                }
                case 1023: {
                    // Card data has arrived. The branch for the selected controller runs on a
                    // worker thread because missing tags must be fetched from the kernel with a
                    // blocking wait.
                    if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DebugLogger.log(">>> onReturnCardInfo()true");
                                // The kernel's card map is copied into TransactionState: ICDATA,
                                // the chip TLV data, goes to terminalId, and CRDSQN goes to
                                // merchantId, which defaults to "00" when empty.
                                TransactionState.getInstance().pan = getCardField("CARDNUMBER");
                                TransactionState.getInstance().expiryDate = getCardField("EXPIRED");
                                TransactionState.getInstance().track1 = getCardField("TRACK1");
                                TransactionState.getInstance().track2 = getCardField("TRACK2");
                                TransactionState.getInstance().serialNumber = getCardField("TRACK3");
                                TransactionState.getInstance().terminalId = getCardField("ICDATA");
                                TransactionState.getInstance().merchantId = getCardField("CRDSQN");

                                if (TransactionState.getInstance().merchantId == null || TransactionState.getInstance().merchantId.length() == 0) {
                                    TransactionState.getInstance().merchantId = "00";
                                }

                                // Magnetic card: the PAN, sequence and encrypted track 2 are kept.
                                // pinEntered then forces an online PIN through message 1024,
                                // cancelled marks the need to go online, and chipAllowed lets
                                // message 1025 continue to 1026.
                                if (TransactionState.getInstance().cardType == AFCardType.MAGNETIC_CARD) {
                                    DebugLogger.log("    pan: " + maskForLog(TransactionState.getInstance().pan) + "false");
                                    DebugLogger.log("    expired: " + TransactionState.getInstance().expiryDate + "false");
                                    DebugLogger.log("    track1: " + maskForLog(TransactionState.getInstance().track1) + "false");
                                    DebugLogger.log("    track2: " + maskForLog(TransactionState.getInstance().track2) + "false");
                                    DebugLogger.log("    track3: " + maskForLog(TransactionState.getInstance().serialNumber) + "false");
                                    isMsrCard = false;
                                    panData = TransactionState.getInstance().pan;
                                    sequenceNumber = TransactionState.getInstance().merchantId;
                                    track2Data = encryptTrack2(TransactionState.getInstance().track2);
                                    // NEEDINSERTICC of 1 on a swiped card sets readFlag, which
                                    // removes swipe from the next prompt. A missing or non-numeric
                                    // value clears it.
                                    if (!TransactionState.getInstance().cardInserted) {
                                        String needInsertIcc = getCardField("NEEDINSERTICC");
                                        try {
                                            if (needInsertIcc != null && needInsertIcc.length() > 0 && Integer.parseInt(needInsertIcc) == 1) {
                                                Log.i("", "   ** There is chip on card, Please show 'Please insert card'");
                                                TransactionState.getInstance().readFlag = true;
                                                DebugLogger.log("    there maybe chip on cardfalse");
                                            } else {
                                                TransactionState.getInstance().readFlag = false;
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            TransactionState.getInstance().readFlag = false;
                                        }
                                    }
                                    TransactionState.getInstance().chipAllowed = true;
                                    DebugLogger.log("    need onlinepin for MSRfalse");
                                    TransactionState.getInstance().pinEntered = true;
                                    DebugLogger.log("    need online for MSRtrue");
                                    TransactionState.getInstance().cancelled = true;

                                    display.setLine(3, "Need Online (MSR)", true);
                                    deviceEventHandler.sendEmptyMessage(1024);
                                    return;
                                }
                                // Only chip and contactless cards go further; any other type ends
                                // the thread here.
                                if ((TransactionState.getInstance().cardType != AFCardType.IC_CARD) &&
                                        (TransactionState.getInstance().cardType != AFCardType.RF_CARD)) {
                                    return;
                                }
                                // handleFallback skips the swipe fallback when this flag is set
                                // together with cancelled.
                                TransactionState.getInstance().firstGacDone = true;
                                DebugLogger.log("    pan: " + maskForLog(TransactionState.getInstance().pan) + "false");
                                DebugLogger.log("    expired: " + TransactionState.getInstance().expiryDate + "false");
                                DebugLogger.log("    track2: " + maskForLog(TransactionState.getInstance().track2) + "false");
                                DebugLogger.log("    CSN: " + TransactionState.getInstance().merchantId + "false");
                                DebugLogger.log("    chipdata: " + TransactionState.getInstance().terminalId + "false");
                                panData = TransactionState.getInstance().pan;
                                sequenceNumber = TransactionState.getInstance().merchantId;
                                track2Data = encryptTrack2(TransactionState.getInstance().track2);

                                // The AID (9F06) prefix selects a scheme number from 1 to 9 for
                                // lastCommand and a log label; an unknown prefix leaves
                                // lastCommand as it was.
                                TransactionState.getInstance().aid = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, 0x9F06, true);
                                if ((TransactionState.getInstance().aid != null) && (TransactionState.getInstance().aid.length > 0)) {

                                    DebugLogger.log("    AID: " + HexUtil.toHex(TransactionState.getInstance().aid) + "false");
                                    String refAID = HexUtil.toHex(TransactionState.getInstance().aid).toUpperCase();
                                    String aidInfo = null;
                                    if (refAID.startsWith("A000000333")) {
                                        TransactionState.getInstance().lastCommand = 1;
                                        aidInfo = "    QPASSfalse";
                                    } else if (refAID.startsWith("A000000003") || refAID.startsWith("A000000099") || refAID.startsWith("A000009999") || refAID.startsWith("A000000399")) {
                                        TransactionState.getInstance().lastCommand = 2;
                                        aidInfo = "    VISAfalse";
                                    } else if (refAID.startsWith("A000000004") ||
                                            refAID.startsWith("B012345678")) {
                                        TransactionState.getInstance().lastCommand = 3;
                                        aidInfo = "    MasterCardfalse";

                                    } else if (refAID.startsWith("A000000025")) {
                                        TransactionState.getInstance().lastCommand = 5;
                                        aidInfo = "    AMEXfalse";

                                    } else if (refAID.startsWith("A000000324") ||
                                            refAID.startsWith("B000000324") ||
                                            refAID.startsWith("A000000152") ||
                                            refAID.startsWith("B000000123") ||
                                            refAID.startsWith("B000000152")) {
                                        TransactionState.getInstance().lastCommand = 4;
                                        aidInfo = "    Discoverfalse";

                                    } else if (refAID.startsWith("A000000658")) {
                                        TransactionState.getInstance().lastCommand = 7;
                                        aidInfo = "    MIRfalse";

                                    } else if (refAID.startsWith("A000000524")) {
                                        TransactionState.getInstance().lastCommand = 8;
                                        aidInfo = "    RUPAYfalse";

                                    } else if (refAID.startsWith("A000000065")) {
                                        TransactionState.getInstance().lastCommand = 6;
                                        aidInfo = "    JCBfalse";

                                    } else if (refAID.startsWith("A000000005")) {
                                        TransactionState.getInstance().lastCommand = 9;
                                        aidInfo = "    MAESTROfalse";
                                    }
                                    if (aidInfo != null) {
                                        DebugLogger.log(aidInfo);
                                    }
                                }
                                // Tags wanted in field 55; buildField55 packs them in exactly this
                                // order.
                                int[] expected_tag_list = {
                                        0xDF02,
                                        0xFF30,
                                        0xFF31,
                                        0x95,
                                        0x9F36,
                                        0x9F26,
                                        0x9F27,
                                        0x9F5B,
                                        0x5F24,
                                        0x9F1A,
                                        0x9F03,
                                        0x9F33,
                                        0x9F10,
                                        0x9F37,
                                        0x9C,
                                        0x9A,
                                        0x9F02,
                                        0x5F2A,
                                        0x82,
                                        0x9F34,
                                        0x9F35,
                                        0x9F1E,
                                        0x84,
                                        0x9F09,
                                        0x9F41,
                                        0x9F07
                                };

                                // Adds each tag found in the chip data to tlvMap.
                                TlvParser.parseTlvs("", "          ", HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, TransactionState.getInstance().tlvMap, false);

                                // Collects the hex of each wanted tag missing from tlvMap, e.g.
                                // "DF029F5B" when only DF02 and 9F5B are absent, and then asks the
                                // kernel for them.
                                StringBuilder sb_tags = new StringBuilder();
                                for (int i = 0; i < expected_tag_list.length; i++) {
                                    if (TransactionState.getInstance().tlvMap.get(expected_tag_list[i]) == null) {
                                        Log.w("", String.format("tag %X not in chipdata", expected_tag_list[i]));
                                        sb_tags.append(String.format("%X", expected_tag_list[i]));
                                    }
                                }

                                Log.d("", "sb_expected_tags=" + sb_tags.toString());
                                if (sb_tags.toString().length() > 0) {
                                    DebugLogger.log("*** getEMVTlvDataList()false");
                                    DebugLogger.log("    " + sb_tags.toString() + "true");

                                    if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                        TransactionState.getInstance().swipeController.getEMVTlvDataList(sb_tags.toString());
                                    } else {
                                        TransactionState.getInstance().mantraSwipeController.getEMVTlvDataList(sb_tags.toString());
                                    }

                                    // Waits for bit 128 from message 1082. On failure the thread
                                    // ends without building field 55 or checking 9F27.
                                    int result = awaitKernelEvent(128, "getEMVTlvDataList");
                                    if (result != 0) {
                                        DebugLogger.log("Finish failed true");
                                        return;
                                    }
                                    if (TransactionState.getInstance().hexData != null && TransactionState.getInstance().hexData.length() > 0) {
                                        Log.d("", "TLV List from Kernel");
                                        TlvParser.parseTlvs("", "          ", HexUtil.fromHex(TransactionState.getInstance().hexData), 0, TransactionState.getInstance().tlvMap, true);
                                    }
                                    DebugLogger.log("    " + TransactionState.getInstance().hexData + "true");
                                    // Field 55 is built and stored in chipData only inside this
                                    // branch, after the kernel's answer has been parsed into
                                    // tlvMap.
                                    String field55 = buildField55(expected_tag_list);
                                    DebugLogger.log("false");
                                    DebugLogger.log("OnlineReqult.DE55=" + field55 + "true");
                                    chipData = field55;
                                }

                                // The top two bits of the first 9F27 byte give the cryptogram
                                // type. 0x80 gives 2 (ARQC), 0x40 gives 1 (TC), 0x00 gives 0 (AAC)
                                // and 0xC0 gives 3. A missing 9F27 is treated as needing online.
                                byte[] byte9f27 = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, 0x9F27, true);

                                if (byte9f27 == null) {
                                    Log.e("", "       9F27=null");
                                    DebugLogger.log("    need online (9F27=null)true");

                                    TransactionState.getInstance().cancelled = true;
                                    display.setLine(3, "Need Online (9F27=null)", true);
                                } else {
                                    byte cryptogram = (byte) ((byte9f27[0] & 0xC0) >> 6);
                                    if (cryptogram == 0) {// AAC
                                        Log.d("", "       9F27=" + HexUtil.toHex(byte9f27) + " (AAC)");
                                        DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(byte9f27) + " (AAC) true");

                                        TransactionState.getInstance().cancelled = false;
                                        TransactionState.getInstance().setPinRetries(91);
                                        display.setLine(2, "DECLINED", true);
                                        closeConnectDialog();
                                        // An offline decline ends here with a dialog, and nothing
                                        // is sent online.
                                        showErrorOnUi("DECLINED / NOT ACCEPTED");
                                        return;
                                    } else if (cryptogram == 1) {// TC
                                        Log.d("", "       9F27=" + HexUtil.toHex(byte9f27) + " (TC)");
                                        DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(byte9f27) + " (TC)true");

                                        TransactionState.getInstance().cancelled = false;
                                        TransactionState.getInstance().setPinRetries(90);
                                        display.setLine(2, "APPROVED (Offline)", true);
                                        // An offline approval ends the thread without message
                                        // 1026.
                                        return;
                                    } else if (cryptogram == 2) {// ARQC
                                        Log.d("", "       9F27=" + HexUtil.toHex(byte9f27) + " (ARQC)");
                                        DebugLogger.log("    need online (9F27=" + HexUtil.toHex(byte9f27) + " (ARQC)true");

                                        TransactionState.getInstance().cancelled = true;
                                    } else {// AAR
                                        Log.e("", "       9F27=" + HexUtil.toHex(byte9f27) + " (AAR) unsupported !!!");
                                        DebugLogger.log("    need online (9F27=" + HexUtil.toHex(byte9f27) + " (AAR)true");

                                        TransactionState.getInstance().cancelled = true;
                                        display.setLine(3, "Need Online (AAR)", true);
                                    }
                                    // Bit 0x08 of 9F27 is only logged.
                                    if ((byte) ((byte9f27[0] & 0x08) >> 3) == 1) {
                                        Log.d("", "       need advice");
                                    }
                                }

                                // Online path: message 1026 checks for a PIN block and then
                                // completes the transaction.
                                TransactionState.getInstance().setPinRetries(21);
                                deviceEventHandler.sendEmptyMessage(1026);
                            }
                        }).start();
                        return;
                    }
                    // Same steps as the branch above, using mantraCardType and
                    // mantraSwipeController for the second controller.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLogger.log(">>> onReturnCardInfo()true");
                            TransactionState.getInstance().pan = getCardField("CARDNUMBER");
                            TransactionState.getInstance().expiryDate = getCardField("EXPIRED");
                            TransactionState.getInstance().track1 = getCardField("TRACK1");
                            TransactionState.getInstance().track2 = getCardField("TRACK2");
                            TransactionState.getInstance().serialNumber = getCardField("TRACK3");
                            TransactionState.getInstance().terminalId = getCardField("ICDATA");
                            TransactionState.getInstance().merchantId = getCardField("CRDSQN");

                            if (TransactionState.getInstance().merchantId == null || TransactionState.getInstance().merchantId.length() == 0) {
                                TransactionState.getInstance().merchantId = "00";
                            }

                            // Magnetic card on the second controller: the same flags and online
                            // PIN request as the first branch.
                            if (TransactionState.getInstance().mantraCardType == com.rentevan.pos.library.inter.AFCardType.MAGNETIC_CARD) {
                                DebugLogger.log("    pan: " + maskForLog(TransactionState.getInstance().pan) + "false");
                                DebugLogger.log("    expired: " + TransactionState.getInstance().expiryDate + "false");
                                DebugLogger.log("    track1: " + maskForLog(TransactionState.getInstance().track1) + "false");
                                DebugLogger.log("    track2: " + maskForLog(TransactionState.getInstance().track2) + "false");
                                DebugLogger.log("    track3: " + maskForLog(TransactionState.getInstance().serialNumber) + "false");
                                isMsrCard = false;
                                panData = TransactionState.getInstance().pan;
                                sequenceNumber = TransactionState.getInstance().merchantId;
                                track2Data = encryptTrack2(TransactionState.getInstance().track2);
                                if (!TransactionState.getInstance().cardInserted) {
                                    String needInsertIcc = getCardField("NEEDINSERTICC");
                                    try {
                                        if (needInsertIcc != null && needInsertIcc.length() > 0 && Integer.parseInt(needInsertIcc) == 1) {
                                            Log.i("", "   ** There is chip on card, Please show 'Please insert card'");
                                            TransactionState.getInstance().readFlag = true;
                                            DebugLogger.log("    there maybe chip on cardfalse");
                                        } else {
                                            TransactionState.getInstance().readFlag = false;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        TransactionState.getInstance().readFlag = false;
                                    }
                                }
                                TransactionState.getInstance().chipAllowed = true;
                                DebugLogger.log("    need onlinepin for MSRfalse");
                                TransactionState.getInstance().pinEntered = true;
                                DebugLogger.log("    need online for MSRtrue");
                                TransactionState.getInstance().cancelled = true;

                                display.setLine(3, "Need Online (MSR)", true);
                                deviceEventHandler.sendEmptyMessage(1024);
                                return;
                            }
                            // As above, only chip and contactless cards continue.
                            if ((TransactionState.getInstance().mantraCardType != com.rentevan.pos.library.inter.AFCardType.IC_CARD) &&
                                    (TransactionState.getInstance().mantraCardType != com.rentevan.pos.library.inter.AFCardType.RF_CARD)) {
                                return;
                            }
                            TransactionState.getInstance().firstGacDone = true;
                            DebugLogger.log("    pan: " + maskForLog(TransactionState.getInstance().pan) + "false");
                            DebugLogger.log("    expired: " + TransactionState.getInstance().expiryDate + "false");
                            DebugLogger.log("    track2: " + maskForLog(TransactionState.getInstance().track2) + "false");
                            DebugLogger.log("    CSN: " + TransactionState.getInstance().merchantId + "false");
                            DebugLogger.log("    chipdata: " + TransactionState.getInstance().terminalId + "false");
                            panData = TransactionState.getInstance().pan;
                            sequenceNumber = TransactionState.getInstance().merchantId;
                            track2Data = encryptTrack2(TransactionState.getInstance().track2);

                            // The same AID prefix table sets lastCommand for the second
                            // controller.
                            TransactionState.getInstance().aid = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, 0x9F06, true);
                            if ((TransactionState.getInstance().aid != null) && (TransactionState.getInstance().aid.length > 0)) {

                                DebugLogger.log("    AID: " + HexUtil.toHex(TransactionState.getInstance().aid) + "false");
                                String refAID = HexUtil.toHex(TransactionState.getInstance().aid).toUpperCase();
                                String aidInfo = null;
                                if (refAID.startsWith("A000000333")) {
                                    TransactionState.getInstance().lastCommand = 1;
                                    aidInfo = "    QPASSfalse";
                                } else if (refAID.startsWith("A000000003") || refAID.startsWith("A000000099") || refAID.startsWith("A000009999") || refAID.startsWith("A000000399")) {
                                    TransactionState.getInstance().lastCommand = 2;
                                    aidInfo = "    VISAfalse";
                                } else if (refAID.startsWith("A000000004") ||
                                        refAID.startsWith("B012345678")) {
                                    TransactionState.getInstance().lastCommand = 3;
                                    aidInfo = "    MasterCardfalse";

                                } else if (refAID.startsWith("A000000025")) {
                                    TransactionState.getInstance().lastCommand = 5;
                                    aidInfo = "    AMEXfalse";

                                } else if (refAID.startsWith("A000000324") ||
                                        refAID.startsWith("B000000324") ||
                                        refAID.startsWith("A000000152") ||
                                        refAID.startsWith("B000000123") ||
                                        refAID.startsWith("B000000152")) {
                                    TransactionState.getInstance().lastCommand = 4;
                                    aidInfo = "    Discoverfalse";

                                } else if (refAID.startsWith("A000000658")) {
                                    TransactionState.getInstance().lastCommand = 7;
                                    aidInfo = "    MIRfalse";

                                } else if (refAID.startsWith("A000000524")) {
                                    TransactionState.getInstance().lastCommand = 8;
                                    aidInfo = "    RUPAYfalse";

                                } else if (refAID.startsWith("A000000065")) {
                                    TransactionState.getInstance().lastCommand = 6;
                                    aidInfo = "    JCBfalse";

                                } else if (refAID.startsWith("A000000005")) {
                                    TransactionState.getInstance().lastCommand = 9;
                                    aidInfo = "    MAESTROfalse";
                                }
                                if (aidInfo != null) {
                                    DebugLogger.log(aidInfo);
                                }
                            }
                            int[] expected_tag_list = {
                                    0xDF02,
                                    0xFF30,
                                    0xFF31,
                                    0x95,
                                    0x9F36,
                                    0x9F26,
                                    0x9F27,
                                    0x9F5B,
                                    0x5F24,
                                    0x9F1A,
                                    0x9F03,
                                    0x9F33,
                                    0x9F10,
                                    0x9F37,
                                    0x9C,
                                    0x9A,
                                    0x9F02,
                                    0x5F2A,
                                    0x82,
                                    0x9F34,
                                    0x9F35,
                                    0x9F1E,
                                    0x84,
                                    0x9F09,
                                    0x9F41,
                                    0x9F07
                            };

                            // The chip data is merged into tlvMap before the missing-tag check
                            // below.
                            TlvParser.parseTlvs("", "          ", HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, TransactionState.getInstance().tlvMap, false);

                            StringBuilder sb_tags = new StringBuilder();
                            for (int i = 0; i < expected_tag_list.length; i++) {
                                if (TransactionState.getInstance().tlvMap.get(expected_tag_list[i]) == null) {
                                    Log.w("", String.format("tag %X not in chipdata", expected_tag_list[i]));
                                    sb_tags.append(String.format("%X", expected_tag_list[i]));
                                }
                            }

                            Log.d("", "sb_expected_tags=" + sb_tags.toString());
                            if (sb_tags.toString().length() > 0) {
                                DebugLogger.log("*** getEMVTlvDataList()false");
                                DebugLogger.log("    " + sb_tags.toString() + "true");

                                if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                                    TransactionState.getInstance().swipeController.getEMVTlvDataList(sb_tags.toString());
                                } else {
                                    TransactionState.getInstance().mantraSwipeController.getEMVTlvDataList(sb_tags.toString());
                                }

                                // A failed wait ends the thread before field 55 and the 9F27
                                // decision.
                                int result = awaitKernelEvent(128, "getEMVTlvDataList");
                                if (result != 0) {
                                    DebugLogger.log("Finish failed true");
                                    return;
                                }
                                if (TransactionState.getInstance().hexData != null && TransactionState.getInstance().hexData.length() > 0) {
                                    Log.d("", "TLV List from Kernel");
                                    TlvParser.parseTlvs("", "          ", HexUtil.fromHex(TransactionState.getInstance().hexData), 0, TransactionState.getInstance().tlvMap, true);
                                }
                                DebugLogger.log("    " + TransactionState.getInstance().hexData + "true");
                                String field55 = buildField55(expected_tag_list);
                                DebugLogger.log("false");
                                DebugLogger.log("OnlineReqult.DE55=" + field55 + "true");
                                chipData = field55;
                            }

                            // 9F27 is read from the original chip data, not from the kernel's
                            // later answer.
                            byte[] byte9f27 = TlvParser.findTlvValue(HexUtil.fromHex(TransactionState.getInstance().terminalId), 0, 0x9F27, true);

                            if (byte9f27 == null) {
                                Log.e("", "       9F27=null");
                                DebugLogger.log("    need online (9F27=null)true");

                                TransactionState.getInstance().cancelled = true;
                                display.setLine(3, "Need Online (9F27=null)", true);
                            } else {
                                // Same decoding of the top two bits, e.g. 0x40 leads to the
                                // offline-approval branch.
                                byte cryptogram = (byte) ((byte9f27[0] & 0xC0) >> 6);
                                if (cryptogram == 0) {// AAC
                                    Log.d("", "       9F27=" + HexUtil.toHex(byte9f27) + " (AAC)");
                                    DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(byte9f27) + " (AAC) true");

                                    TransactionState.getInstance().cancelled = false;
                                    TransactionState.getInstance().setPinRetries(91);
                                    display.setLine(2, "DECLINED", true);
                                    closeConnectDialog();
                                    showErrorOnUi("DECLINED / NOT ACCEPTED");
                                    return;
                                } else if (cryptogram == 1) {// TC
                                    Log.d("", "       9F27=" + HexUtil.toHex(byte9f27) + " (TC)");
                                    DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(byte9f27) + " (TC)true");

                                    TransactionState.getInstance().cancelled = false;
                                    TransactionState.getInstance().setPinRetries(90);
                                    display.setLine(2, "APPROVED (Offline)", true);
                                    return;
                                } else if (cryptogram == 2) {// ARQC
                                    Log.d("", "       9F27=" + HexUtil.toHex(byte9f27) + " (ARQC)");
                                    DebugLogger.log("    need online (9F27=" + HexUtil.toHex(byte9f27) + " (ARQC)true");

                                    TransactionState.getInstance().cancelled = true;
                                } else {// AAR
                                    Log.e("", "       9F27=" + HexUtil.toHex(byte9f27) + " (AAR) unsupported !!!");
                                    DebugLogger.log("    need online (9F27=" + HexUtil.toHex(byte9f27) + " (AAR)true");

                                    TransactionState.getInstance().cancelled = true;
                                    display.setLine(3, "Need Online (AAR)", true);
                                }
                                if ((byte) ((byte9f27[0] & 0x08) >> 3) == 1) {
                                    Log.d("", "       need advice");
                                }
                            }

                            // Chip cards skip message 1024 and go straight to 1026, which asks for
                            // a PIN only if none was captured.
                            TransactionState.getInstance().setPinRetries(21);
                            deviceEventHandler.sendEmptyMessage(1026);
                        }
                    }).start();
                    return;
                }
                case 1024: {
                    // PIN entry happens only when pinEntered is set; otherwise the message does
                    // nothing.
                    if (TransactionState.getInstance().pinEntered) {
                        bypassPin = false;
                        int[] pinLength = {
                                1,
                                4,
                                6,
                                12
                        };

                        DebugLogger.log("Enter Online PIN*** getPinBlock()false");
                        DebugLogger.log("    timeout=30false");

                        // Builds the log text of allowed lengths. pinLength[0] is 1, not 0, so
                        // index 0 is skipped and the text reads "4 6 12 ".
                        for (int i = 0; i < 4; i++) {
                            if (i == 0) {
                                if (pinLength[0] != 0) {
                                    continue;
                                }
                                pinLengthText = pinLengthText + "0 ";
                            } else {
                                pinLengthText = pinLengthText + pinLength[i] + " ";
                            }
                        }
                        DebugLogger.log("    allowed_pin_len=" + pinLengthText + "true");

                        display.setLine(2, "Please Enter Online PIN", true);
                        TransactionState.getInstance().setPinRetries(20);

                        // getPinBlock is given a timeout of 30 and the allowed lengths; message
                        // 1025 reads the result from tagData.
                        if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                            TransactionState.getInstance().swipeController.getPinBlock(30, pinLength, 0, pinBlockOption, 1);
                            return;
                        }
                        TransactionState.getInstance().mantraSwipeController.getPinBlock(30, pinLength, 0, pinBlockOption, 1);
                        return;
                    }
                    break;
                }
                case 1025: {
                    DebugLogger.log(">>> onReturnPinBlock()true");
                    // An empty PINBLOCK is logged as ENTER pressed directly and recorded as a
                    // bypass. A non-empty one is kept both in TransactionState and in pinBlock.
                    if (((String) TransactionState.getInstance().tagData.get("PINBLOCK")).length() == 0) {
                        TransactionState.getInstance().pinBlock = "";
                        TransactionState.getInstance().pinBypassed = true;
                        DebugLogger.log("    press ENTER directllytrue");
                    } else {
                        TransactionState.getInstance().pinBlock = (String) TransactionState.getInstance().tagData.get("PINBLOCK");
                        DebugLogger.log("    pinblock=" + maskForLog(TransactionState.getInstance().pinBlock) + "true");

                        TransactionState.getInstance().pinBypassed = false;
                        pinBlock = TransactionState.getInstance().pinBlock;
                    }
                    // cancelled marks that online processing is needed. With chipAllowed, set for
                    // swiped cards and by message 1026, the flow goes to 1026; otherwise it waits
                    // for the kernel's card data. Without cancelled the flow terminates.
                    if (TransactionState.getInstance().cancelled) {

                        if (TransactionState.getInstance().chipAllowed) {
                            deviceEventHandler.sendEmptyMessage(1026);
                            return;
                        }
                        // Only the log line differs between a chip card and any other type here.
                        boolean isIcc = Utils.isAF60SWatchDataDeviceSelected(context) ? TransactionState.getInstance().cardType == AFCardType.IC_CARD : TransactionState.getInstance().mantraCardType == com.rentevan.pos.library.inter.AFCardType.IC_CARD;
                        if (isIcc) {
                            DebugLogger.log("GAC1true");
                        } else {
                            DebugLogger.log("Wait CardInfo from Kerneltrue");
                        }
                        return;
                    }
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATEwhy needn't online after entering the PIN ???true");
                    display.setLine(2, "TERMINATE", true);
                    return;
                }
                case 1026: {
                    // With no PIN block and no bypass, the chip did not ask for online PIN, so the
                    // flags are set to ask for one (message 1024) and bypassPin is raised.
                    // completeTransaction runs before the queued 1024 message, while bypassPin is
                    // still true.
                    if (TransactionState.getInstance().pinBlock.length() == 0 && !TransactionState.getInstance().pinBypassed) {
                        DebugLogger.log("no pinblock, and not 'bypass PIN'false");
                        DebugLogger.log("so it's CVM not choose the 'Online PIN'false");
                        DebugLogger.log("popup window to enter PIN manuallyfalse");
                        TransactionState.getInstance().pinEntered = true;
                        TransactionState.getInstance().cvmIndex = 0;
                        TransactionState.getInstance().chipAllowed = true;
                        bypassPin = true;
                        deviceEventHandler.sendEmptyMessage(1024);
                        ((MainTransactionActivity) getActivity()).completeTransaction();
                        return;
                    }
                    // With a PIN block or a bypass, the prompt closes and the activity completes
                    // the transaction.
                    DebugLogger.log("Online Commtrue");
                    closeConnectDialog();
                    ((MainTransactionActivity) getActivity()).completeTransaction();
                    return;
                }
                case 1060: {
                    DebugLogger.log(">>> onGetESignatureData()true");
                    break;
                }
                case 1061: {
                    DebugLogger.log(">>> onGenerateQRCodeSuccess()true");
                    break;
                }
                case 1062: {
                    DebugLogger.log(">>> onSetDateTimeSuccess()true");
                    // Each confirmation sets the deviceLink bit that a waiting kernel call looks
                    // for: 1 device info, 4 date/time, 8 title name, 16 Bluetooth name, 32
                    // battery, 64 AID update, 128 TLV list, 256 TLV write.
                    TransactionState.getInstance().deviceLink.setFlags(4);
                    break;
                }
                case 1063: {
                    DebugLogger.log(">>> onDeviceCurrentTime()true");
                    break;
                }
                case 1064: {
                    DebugLogger.log(">>> onReturnDeviceInfo()true");
                    TransactionState.getInstance().deviceLink.setFlags(1);
                    break;
                }
                case 1065: {
                    DebugLogger.log(">>> onDeviceBatteryParam()true");
                    TransactionState.getInstance().deviceLink.setFlags(32);
                    break;
                }
                case 1066: {
                    DebugLogger.log(">>> onModifyDeviceKsnSuccess()true");
                    break;
                }
                case 1067: {
                    DebugLogger.log(">>> onModifyDeviceTitleNameSuccess()true");
                    TransactionState.getInstance().deviceLink.setFlags(8);
                    break;
                }
                case 1068: {
                    DebugLogger.log(">>> onModifyBluetoothNameSuccess()true");
                    TransactionState.getInstance().deviceLink.setFlags(16);
                    break;
                }
                case 1069: {
                    DebugLogger.log(">>> onReturnDeviceLog()true");
                    break;
                }
                case 1070: {
                    if (operationDialog != null) {
                        operationDialog.dismiss();
                        operationDialog = null;
                    }
                    DebugLogger.log(">>> onUpdataFirmwareSuccess()true");
                    DebugLogger.log("Finished successfultrue");
                    break;
                }
                case 1071: {
                    // Progress arrives as a fraction, so 0.42 shows as 42 on the dialog.
                    float progress = (Float) m.obj;
                    ProgressDialog dialog = operationDialog;
                    if (dialog != null) {
                        dialog.setProgress((int) (100.0F * progress));
                    }
                    DebugLogger.log(">>> onUpdataFirmwareProcess() " + progress + "true");
                    break;
                }
                case 1080: {
                    DebugLogger.log(">>> onReturnMoney()true");
                    break;
                }
                case 1081: {
                    DebugLogger.log(">>> onAIDUpdatedSuccess()true");
                    TransactionState.getInstance().deviceLink.setFlags(64);
                    break;
                }
                case 1082: {
                    DebugLogger.log(">>> onGetEMVTlvDataList()true");
                    TransactionState.getInstance().deviceLink.setFlags(128);
                    break;
                }
                case 1083: {
                    DebugLogger.log(">>> onSetEMVTlvDataSuccess()true");
                    TransactionState.getInstance().deviceLink.setFlags(256);
                    break;
                }
                default:
                    break;
            }
        }
    };

    // Keeps card data and PIN blocks out of the logs
    private static String maskForLog(String value) {
        // Replaces a value with its length only: a 16-character PAN logs as "**** (16)", and null
        // logs as "null".
        return value == null ? "null" : "**** (" + value.length() + ")";
    }

    /**
     * Records the log-on date as yyyy-MM-dd and "userId|hwNumber", closes the key-loading dialog
     * and resumes the connection. Both key paths end here: writeTdkKey on paxDevice and loadKey on
     * af60sDevice.
     */
    private void saveLogonDetails() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        PreferenceStore.init(context).putString(PreferenceStore.PrefKey.LOGON_DATE, "" + format.format(date));
        PreferenceStore.init(context).putString(PreferenceStore.PrefKey.USERID_HW_NUMBER, AppConfig.getInstance().getUserId() + "|"
                + PreferenceStore.init(context).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null));
        dismissConnectDialog();
        DebugLogger.log("TPK & TLK Upload Success");
        resumeDeviceConnection();
    }

    /**
     * OK restarts the card read as a swipe-only fallback. cardInserted true disables insert and
     * tap, readFlag false keeps swipe, and message 1016 starts the read.
     */
    public void showInfoDialog(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                TransactionState.getInstance().cardInserted = true;
                TransactionState.getInstance().readFlag = false;
                deviceEventHandler.sendEmptyMessage(1016);
                dialog.dismiss();
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    /**
     * The dialog cannot be cancelled. Pair opens device settings, whose result arrives in
     * onActivityResult with code 102, and Cancel finishes the activity.
     */
    public void showPairingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.STR_INFO));
        String message;
        if (AppConstants.selectedDevice == AppConstants.paxDevice) {
            message = getString(R.string.pax_not_connected);
        } else if (AppConstants.selectedDevice == AppConstants.af60sDevice) {
            message = getString(R.string.af60s_not_connected);
        } else {
            message = getString(R.string.pinpad_not_connected);
        }

        builder.setMessage(message);

        builder.setPositiveButton("Pair", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                openDeviceSettings();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                getActivity().finish();

            }
        });

        Dialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Returns 0.0 for null or non-numeric text instead of throwing; buildTransactionTlv formats
     * the amount from this value.
     */
    public double parseAmount(String amountText) {
        try {
            return Double.parseDouble(amountText);
        } catch (Exception e) {
            return 0.0d;
        }
    }

    /**
     * Reads the selected pin pad type and the saved pairing. With a pairing and a passing
     * Utils.checkLogonUserIdAndHwNumber it resumes in mode 1. With a pairing but no log-on it goes
     * through setConnectionMode(0). With no pairing it asks the user to pair.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_micro_atm_emv, container, false);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        subtitleView.setText(((MainTransactionActivity) getActivity()).subtitle);
        context = getActivity();
        cardHelper = new TerminalDataTags();
        connectDialog = new ProgressDialog(context);
        keyLoader = new KeyStore();
        transactionDetails = ResultCallback.getInstance();
        connectDialog.setCancelable(false);
        AppConstants.selectedDevice = PreferenceStore.init(context).getInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.paxDevice);
        SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        // The stored value "0" means no pairing was saved.
        String deviceAddress = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
        String deviceName = sharedPreferences.getString("BT_NONPIN_NAME", "0");
        context = getActivity();
        cardHelper = new TerminalDataTags();

        if (deviceAddress != null && deviceAddress.length() >= 0 && !deviceAddress.equalsIgnoreCase("0")) {
            this.deviceAddress = deviceAddress;
            this.deviceName = deviceName;
            if (Utils.checkLogonUserIdAndHwNumber(context)) {
                connectionMode = 1;
                resumeDeviceConnection();
                return view;
            }
            setConnectionMode(0);
            return view;
        }
        showPairingDialog();
        return view;
    }

    /**
     * Events are received from onResume until here, where the fragment leaves the event bus.
     */
    @Override
    public void onDestroyView() {
        Log.e("MicroAtmEMVFragment", "onDestroyView: ");
        FinoApplication.getApp().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        FinoApplication.getApp().register(this);
    }

    /**
     * Runs on the main thread for PosEvents posted by connectEasyLink, startEmvTransaction and
     * showErrorCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PosEvent posEvent) {
        switch ((PosEvent.PosEventType) posEvent.getType()) {
            case CONNECT_CUST_SUCCESS: {
                // With a saved log-on the paxDevice transaction starts at once. Otherwise a log-on
                // runs first, and connectHandler then loads its keys.
                if (Utils.checkLogonUserIdAndHwNumber(context)) {
                    insertSwipeDialog = new LoadingDialog(context, getString(R.string.str_insert_swipe_msg));
                    insertSwipeDialog.show();
                    startPaxTransaction();
                    return;
                }
                String hwNumber = PreferenceStore.init(context).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
                if (pinpadTask == null) {
                    pinpadTask = new LogOnController(context, connectHandler, hwNumber);
                    pinpadTask.execute();
                }
                break;
            }
            case CONNECT_CUST_FAILED: {
                Log.e("MicroAtmEMVFragment", "onEventMainThread: " + BluetoothAdapter.getDefaultAdapter().isEnabled());
                // Bluetooth is off: it is switched on, the code waits one second and reconnects
                // with the saved pairing.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    BluetoothConnection.getInstance().setBluetoothEnabled(true);
                    BluetoothConnection.getInstance().pause(1000);
                    SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
                    String deviceAddress = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
                    connectPaxDevice(sharedPreferences.getString("BT_NONPIN_NAME", "0"), deviceAddress);
                    return;
                }
            }
            // with bluetooth on, the failure is reported like a failed transaction
            case TXN_FAILED:
                handleTxnFailure(posEvent);
                return;
            case FAILED:
                // FAILED carries an Integer code, which Utils.getResponseMessageForPax turns into
                // text for a toast.
                Toast.makeText(context, Utils.getResponseMessageForPax(((Integer) posEvent.getData()).intValue()), Toast.LENGTH_SHORT).show();
                return;
            case TXN_SUCCESS:
                // The client session is cleared before the activity completes the transaction.
                ClientSession.clear();
                ((MainTransactionActivity) context).completeTransaction();
                return;
            default:
                break;
        }
    }

    /**
     * Each call creates a new dialog; closeWaitDialog dismisses only the latest one.
     */
    public void showWaitDialog() {
        waitDialog = new ProgressDialog(getActivity());
        waitDialog.setMessage("Please Wait..");
        waitDialog.show();
    }

    /**
     * Prepares TransactionState for an af60sDevice transaction and starts the Bluetooth
     * connection; the outcome arrives through the controller's listener.
     */
    public void connectSwipeDevice() {
        TransactionState.getInstance().resetTransaction(Utils.isAF60SWatchDataDeviceSelected(context));
        Intent intent = getActivity().getIntent();
        // Service 172 defaults to status 3 and 171 to status 1. Any other service keeps the status
        // that resetTransaction left.
        if (AppConfig.getInstance().getServiceId().equals("172")) {
            TransactionState.getInstance().status = intent.getIntExtra("transtype", 3);
        } else if (AppConfig.getInstance().getServiceId().equals("171")) {
            TransactionState.getInstance().status = intent.getIntExtra("transtype", 1);
        }
        new DecimalFormat("#####0.00");
        // Amounts are in minor units: an "amount" extra of 1050 gives an amount of 10.5 after the
        // division by 100, which is exact for any integer. attemptCount and retryCount hold the
        // raw amount and cashback here.
        int amount = 0;
        if (AppConfig.getInstance().getAmount() != null && AppConfig.getInstance().getAmount().length() != 0) {
            amount = Integer.parseInt(AppConfig.getInstance().getAmount());
        }
        TransactionState.getInstance().attemptCount = intent.getIntExtra("amount", amount);
        TransactionState.getInstance().retryCount = intent.getIntExtra("cashback_amount", 0);

        TransactionState.getInstance().amount = new BigDecimal(TransactionState.getInstance().attemptCount);
        TransactionState.getInstance().amount = TransactionState.getInstance().amount.divide(new BigDecimal(100));

        TransactionState.getInstance().cashbackAmount = new BigDecimal(TransactionState.getInstance().retryCount);
        TransactionState.getInstance().cashbackAmount = TransactionState.getInstance().cashbackAmount.divide(new BigDecimal(100));

        filePath = intent.getStringExtra("path");

        // An unknown status stops here, before the device connection.
        switch (TransactionState.getInstance().status) {
            case 3:
                transactionTitles[0] = "Enquiry";
                break;
            case 1:
                transactionTitles[0] = "Withdrawl" + "  $" + TransactionState.getInstance().amount.floatValue();
                break;
            case 2:
                transactionTitles[0] = "Purchase" + "  $" + TransactionState.getInstance().amount.floatValue();
                if (TransactionState.getInstance().cashbackAmount.floatValue() != 0.0F) {
                    transactionTitles[1] = "Cashback" + "  $" + TransactionState.getInstance().cashbackAmount.floatValue();
                }
                break;
            case 20:
                transactionTitles[0] = "Personalize";
                break;
            case 10:
                transactionTitles[0] = "SignIn";
                break;
            case 11:
                transactionTitles[0] = "Download EMV Parameters";
                break;
            case 12:
                transactionTitles[0] = "Update Firmware";
                break;
            default:
                transactionTitles[0] = "Invalid Transaction Type";
                return;
        }

        display.setLine(0, transactionTitles[0], false);
        // transactionTitles[1] stays null unless cashback is set, and setLine ignores null,
        // keeping the line's old text.
        display.setLine(1, transactionTitles[1], false);
        TransactionState.getInstance().setPinRetries(1);

        display.setLine(2, "Connnect the device", true);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        PreferenceStore.init(getContext()).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
        String address = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
        sharedPreferences.getString("BT_NONPIN_NAME", "0");

        DebugLogger.log("ooo connectDevice()");
        DebugLogger.log("   connectionType=0 (Pairing)");

        DebugLogger.log("   m_deviceAddress=" + address);

        DebugLogger.log("   timeout=" + 20);
        // Pairing-type connection (type 0) to the saved address with a timeout of 20.
        if (Utils.isAF60SWatchDataDeviceSelected(context)) {
            TransactionState.getInstance().swipeController.connectDevice(0, address, 20);
            return;
        }
        TransactionState.getInstance().mantraSwipeController.connectDevice(0, address, 20);
    }

    /**
     * Reconnect shows a loading dialog and connects again with the saved pairing; Cancel finishes
     * the activity.
     */
    private void showReconnectDialog(String message, final String deviceName, final String deviceAddress, String actionText) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message);

        alertDialog.setPositiveButton(actionText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                insertSwipeDialog = new LoadingDialog(context, getString(R.string.connection_pax));
                insertSwipeDialog.show();
                connectPaxDevice(deviceName, deviceAddress);
            }
        });

        alertDialog.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.setCancelable(true);
        alert.setTitle(getString(R.string.str_pair_device));
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Turns a TXN_FAILED code into a dialog. 9002 to 9004 offer a reconnect, 95 and 96 a swipe
     * retry, 1007 the parameter download, the listed 40xx codes a fixed message, and any other
     * code its SDK text. For example, loadTrack2 returning 96 for short track 2 reaches here
     * through showErrorCode.
     */
    public void handleTxnFailure(PosEvent posEvent) {
        String message = "";
        if (insertSwipeDialog != null && insertSwipeDialog.isShowing())
            insertSwipeDialog.dismiss();
        int errorValue = (Integer) posEvent.getData();
        switch (errorValue) {
            case 9002:
            case 9003:
            case 9004:
                SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
                String deviceAddress = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
                String deviceName = sharedPreferences.getString("BT_NONPIN_NAME", "0");
                showReconnectDialog(Utils.getResponseMessageForPax(((Integer) posEvent.getData()).intValue()), deviceName, deviceAddress, getString(R.string.str_reconnect));
                break;
            case 4001:
            case 4002:
            case 4043:
            case 4005:
            case 4006:
                message = getString(R.string.err_emv_transection_fail);
                break;
            case 4003:
                message = getString(R.string.err_emv_card_block);
                break;
            case 4008:
                message = getString(R.string.err_emv_transection_time_out);
                break;
            case 4011:
                message = getString(R.string.err_emv_not_accepted);
                break;
            case 95:
            case 96:
                showSwipeCardDialog(getString(R.string.str_pin_pad_insert_swipe_card));
                break;
            case 1007:
                showParamDownloadPrompt();
                break;
            default:
                Utils.showOneBtnDialogActDismiss(context, getString(R.string.STR_INFO), Utils.getResponseMessageForPax((Integer) posEvent.getData()), false);
                break;
        }

        // Only the 40xx cases set message; the other cases have already shown their own dialog.
        if (!message.trim().isEmpty()) {
            Utils.showOneBtnDialogActDismiss(context, getString(R.string.STR_INFO), message, false);
        }
    }

    /**
     * Update opens the parameter file download screen; Cancel finishes the activity.
     */
    public final void showParamDownloadPrompt() {
        Utils.DialogTwoButton(context, new DialogButtonListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                Intent downloadIntent = new Intent(context, EmvFileDownloadActivity.class);
                downloadIntent.putExtra("isParamFileDownload", true);
                startActivity(downloadIntent);
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
                ((Activity) context).finish();
            }
        }, context.getString(R.string.STR_INFO),
                context.getString(R.string.err_emv_param_files_not_uploaded),
                context.getString(R.string.STR_UPDATE), context.getString(R.string.str_cancel), false);
    }

    /**
     * Retry shows the insert/swipe dialog again and restarts the paxDevice flow through
     * startPaxTransaction.
     */
    private void showSwipeCardDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(getString(R.string.str_pin_pad_swipe_card));

        builder.setPositiveButton(getString(R.string.str_pin_pad_swipe_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                insertSwipeDialog = new LoadingDialog(context, getString(R.string.str_insert_swipe_msg));
                insertSwipeDialog.show();
                startPaxTransaction();
            }
        });

        builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                getActivity().finish();

            }
        });
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.setTitle(getString(R.string.str_pair_device));
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Opens the signature pad in a dialog that touching outside cannot close.
     */
    public void showAmountDialog(String transType, float amount, float cashbackAmount) {
        Dialog signaturePadDialog = new SignaturePadDialog(getContext(), new ProcessingCallback() {
            @Override
            public void onProcessed(Object obj) {
            }
        });
        signaturePadDialog.setCanceledOnTouchOutside(false);
        signaturePadDialog.show();
    }

    /**
     * Starts EmvAcknowledgmentTask with code 6, and its result goes to emvParamHandler. It runs
     * after an approval for service 171, from onlineHandler or onAuthorizationResult.
     */
    public void startReversalTask() {
        EmvAcknowledgmentTask emvReversalTask = new EmvAcknowledgmentTask(context, transactionDetails, emvParamHandler, null, 6);
        emvReversalTask.execute();
    }

    /**
     * Builds the host response from the chip data the host returned and passes it to the card
     * kernel with sendOnlineTransResult. The order is 91 (issuer authentication data), responseData,
     * then scripts 71 and 72.
     */
    public void sendOnlineResponse(ResultCallback details, int resultType) {
        // The wait dialog stays up until message 1040 or handleFallback closes it.
        showWaitDialog();
        try {
            String chipResponse = details.getChipDataResponse();
            String responseCode = "";
            String script71;
            String script72;
            String issuerAuthData;
            String chipDataText;
            // Chip data counts as absent when it is null, blank or the text "null"; the answer
            // then carries 91 with zero length followed by responseData.
            if (chipResponse != null && !details.getChipDataResponse().trim().isEmpty() && !details.getChipDataResponse().equalsIgnoreCase("null")) {
                DebugLogger.log("detailsBean.getChipDataResponse() :" + details.getChipDataResponse());
                byte[] bs = HexConverter.toBytes(details.getChipDataResponse());
                chipDataText = details.getChipDataResponse();
                // Scripts 71 and 72 are kept whole, with tag, length and value. Tag 91 keeps only
                // its value, because its length is rebuilt below.
                byte[] tlv71 = findTagTlv(bs, 113);
                byte[] tlv72 = findTagTlv(bs, 114);
                if (tlv71 != null) {
                    script71 = HexConverter.toHex(tlv71, 0, tlv71.length);
                } else {
                    script71 = "";
                }
                if (tlv72 != null) {
                    script72 = HexConverter.toHex(tlv72, 0, tlv72.length);
                } else {
                    script72 = "";
                }
                DebugLogger.log("tag71_TLV :" + script71 + "tag72_TLV :" + script72);
                byte[] tag91 = findTagValue(bs, 145);
                if (tag91 == null) {
                    issuerAuthData = "";
                } else {
                    issuerAuthData = HexConverter.toHex(tag91, 0, tag91.length);
                }
                findTagValue(bs, 137);
            } else {
                issuerAuthData = "";
                chipDataText = "";
                script72 = "";
                script71 = "";
            }
            if (details.getResponseCode() != null) {
                responseCode = details.getResponseCode();
                // issuerData is what message 1040 checks for "00".
                TransactionState.getInstance().issuerData = details.getResponseCode();
            }
            // responseData is built once per transaction: "8A02" followed by the ASCII hex of the
            // response code. For "00" this gives "8A023030".
            if ((TransactionState.getInstance().responseData == null) || (TransactionState.getInstance().responseData.length() == 0)) {
                String tag8A = "8A02" + HexUtil.toHex(details.getResponseCode().getBytes());
                if (details.getApprovalCode() != null) {
                    details.getApprovalCode().length();
                }
                TransactionState.getInstance().responseData = tag8A;
            }
            // Example: 8 bytes of IAD (16 hex characters) give "9108" followed by the IAD, then
            // responseData and the scripts. With no IAD the string still starts "9100".
            String hostResponse = "91" + String.format("%02X", Integer.valueOf(issuerAuthData.length() / 2)) + issuerAuthData + TransactionState.getInstance().responseData + script71 + script72;
            DebugLogger.log("IAD_91 : " + chipDataText);
            DebugLogger.log("script_data71 : " + script71);
            DebugLogger.log("script_data72 : " + script72);
            DebugLogger.log("Host_Responsed_55 : " + hostResponse);
            byte[] authRespCode;
            // A two-character response code becomes three bytes, e.g. "00" gives 30 30 00; any
            // other length gives one zero byte. These bytes and issuerResp are written to the log
            // before the kernel call.
            if (responseCode.length() == 2) {
                authRespCode = new byte[3];
                System.arraycopy(responseCode.getBytes(), 0, authRespCode, 0, 2);
                authRespCode[2] = 0;
            } else {
                authRespCode = new byte[]{0};
            }
            byte[] issuerResp;
            if (hostResponse.length() > 0) {
                issuerResp = HexUtil.fromHex(hostResponse);
            } else {
                issuerResp = new byte[0];
            }
            DebugLogger.log("TAG_FLOW@@@ separateOnlineResp()");
            DebugLogger.log("TAG_FLOW    authRespCode=" + HexUtil.toHex(authRespCode));
            DebugLogger.log("TAG_FLOW    issuerResp=" + HexUtil.toHex(issuerResp));
            DebugLogger.log("TAG_FLOW    issuerResp.length=" + issuerResp.length);
            Log.i("ttt_FLOW", "ooo sendOnlineTransResult() onlineResult=" + TransactionState.getInstance().flowStepNumber + " chipdata=" + hostResponse);

            // The same call goes to whichever controller is selected, with flowStepNumber and the
            // built string. An exception anywhere above ends the method without this call.
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                TransactionState.getInstance().swipeController.sendOnlineTransResult(TransactionState.getInstance().flowStepNumber, hostResponse);
                return;
            }
            TransactionState.getInstance().mantraSwipeController.sendOnlineTransResult(TransactionState.getInstance().flowStepNumber, hostResponse);
        } catch (Exception e) {
        }
    }

    /**
     * Value of the first item whose single-byte tag matches, or null.
     */
    public byte[] findTagValue(byte[] data, int tag) {
        return findTag(data, tag, 1);
    }

    /**
     * The whole matching item (tag, length and value), or null.
     */
    public byte[] findTagTlv(byte[] data, int tag) {
        return findTag(data, tag, 2);
    }

    // Walks single-byte-tag TLV data; mode 1 returns the value, otherwise the whole TLV
    public final byte[] findTag(byte[] data, int tag, int mode) {
        // Example: 91 08 followed by eight bytes returns those eight bytes in mode 1, or all ten
        // in mode 2. A length byte of 0x81 (129) puts the real length in the next byte, so 72 81
        // 90 gives a 144-byte value starting three bytes in. Running past the end of the data
        // gives null.
        int offset = 0;
        while (true) {
            int valueStart;
            int length;
            try {
                if (offset >= data.length) {
                    return null;
                }
                int currentTag = data[offset] & 0xff;
                valueStart = offset + 2;
                length = data[offset + 1] & 0xff;
                if (length == 129) {
                    length = data[valueStart] & 0xff;
                    valueStart = offset + 3;
                }
                if (currentTag == tag) {
                    if (mode == 1) {
                        byte[] value = new byte[length];
                        System.arraycopy(data, valueStart, value, 0, length);
                        return value;
                    }
                    int total = length + valueStart - offset;
                    byte[] tlv = new byte[total];
                    System.arraycopy(data, offset, tlv, 0, total);
                    return tlv;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
            // Moves to the next item: value start plus its length.
            offset = valueStart + length;
        }
    }

    /**
     * Any exception from the lookup or the cast returns an empty string.
     */
    public String getCardField(String key) {
        try {
            return (String) TransactionState.getInstance().cardData.get(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reacts to the kernel error in responseCode, hex text set before message 1051. Codes are
     * compared as %X text, ignoring case: 26890 is "690A", 27265 is "6A81", 26884 to 26886 are
     * "6904" to "6906", 26883 is "6903", 25219 is "6283" and 37635 is "9303".
     */
    public void handleFallback() {
        closeWaitDialog();
        Log.d("ttt_FLOW", "Handle_Fallback(), last_error_code=" + TransactionState.getInstance().responseCode);

        // Card command or response errors set cardInserted, which at the end triggers a swipe-only
        // restart through message 1016.
        if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", Integer.valueOf(26890)))) {
            Log.d("ttt_FLOW", "ICC_CMD_ERR (IC command error), need fallback");
            TransactionState.getInstance().cardInserted = true;

        } else if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", Integer.valueOf(27265)))) {
            Log.d("ttt_FLOW", "EMV_RSP_ERR (SW_UNSUPPORT), need fallback");
            TransactionState.getInstance().cardInserted = true;

        } else if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", Integer.valueOf(26884)))
                || (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", Integer.valueOf(26885))))
                || (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", Integer.valueOf(26886))))) {

            Log.d("ttt_FLOW", "EMV_RSP_ERR (IC card response error), need fallback");
            TransactionState.getInstance().cardInserted = true;

        } else if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", Integer.valueOf(26883)))) {
            Log.d("ttt", "EMV_NO_APP (No app in card), need fallback");
            // No application on the card: here the dialog's OK starts the swipe fallback instead
            // of the code at the end.
            showInfoDialog(getActivity(), AppConstants.infoTitle, "Please remove card and  swipe the card .......", false);

        } else if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", Integer.valueOf(25219)))) {
            Log.d("ttt", "APP Blocked, needn't fallback");
            // Blocked application: no fallback; only the display reports it.
            TransactionState.getInstance().cardInserted = false;
            DebugLogger.log("6283: APPLICATION BLOCKED true");
            display.setLine(3, "APPLICATION BLOCKED", true);

        } else if (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", Integer.valueOf(37635)))) {
            Log.d("ttt_FLOW", "EMV_APP_BLOCK (Application block)");

        } else if ((TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", Integer.valueOf(26880)))) || (TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%d", Integer.valueOf(2008))))) {
            // Either "6900" or the decimal text "2008" (formatted with %d, not %X) ends as a
            // decline with authCode "21". For service 171, onAuthorizationResult then reverses
            // with "21".
            TransactionState.getInstance().authCode = "21";
            closeConnectDialog();
            onAuthorizationResult(2, (byte[]) null);
        } else {
            // Any other code reports lastError, with a "fail"/"Fail" prefix stripped, or shows the
            // raw code when lastError is null.
            if (lastError != null) {
                if ((lastError.startsWith("fail")) || (lastError.startsWith("Fail"))) {
                    ErrorSingletone.getFreshInstance().setErrorMessage(lastError.substring(4));
                    new SendClientResponseTask(context, finishHandler).execute(Integer.valueOf(0));
                } else {
                    ErrorSingletone.getFreshInstance().setErrorMessage(lastError);
                    Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), lastError, false, true);
                }
            } else {
                showErrorOnUi("Something Went Wrong , Error Code " + TransactionState.getInstance().responseCode);
            }
        }
        // If the first cryptogram was done and online processing was needed, the error came later,
        // so the swipe fallback is withdrawn.
        if ((TransactionState.getInstance().cardInserted) && (TransactionState.getInstance().firstGacDone) && (TransactionState.getInstance().cancelled)) {
            DebugLogger.log("it did GAC1 and need_online, then it's got onError on GAC2, so needn't fallback, we set need_fallback to false againtrue");
            TransactionState.getInstance().cardInserted = false;
        }
        // readFlag is cleared so that the restarted prompt offers swipe, the only method left once
        // cardInserted is true.
        if (TransactionState.getInstance().cardInserted) {
            TransactionState.getInstance().readFlag = false;
            deviceEventHandler.sendEmptyMessage(1016);
        }
    }

    /**
     * Request code 102 is matched in onActivityResult.
     */
    public void openDeviceSettings() {
        Intent intent = new Intent(context, DeviceSettingActivity.class);
        startActivityForResult(intent, 102);
    }

    /**
     * Device settings result. OK re-reads the selected pin pad and restarts with a log-on in mode
     * 0. Cancel returns to the caller as RESULT_OK, with the session's error details plus "|" in
     * ErrorDtls, or an empty ErrorDtls.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                AppConstants.selectedDevice = PreferenceStore.init(context).getInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.paxDevice);
                setConnectionMode(0);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Intent returnIntent = new Intent();
                if (!ClientSession.getInstance().getErrorDetails().equalsIgnoreCase("")) {
                    returnIntent.putExtra("ErrorDtls", ClientSession.getInstance().getErrorDetails() + "|");
                } else {
                    returnIntent.putExtra("ErrorDtls", "");
                }

                ((Activity) context).setResult(Activity.RESULT_OK, returnIntent);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Starts the host request for the current service at most once: BalanceEnquiryTask for 172 or
     * CreditDebitTransactionTask for 171, both reporting to resultHandler. A duplicate client
     * reference id or an already started task does nothing. No network shows an error and
     * finishes. Other service ids return without a request.
     */
    public void checkNetworkAndStart() {
        if (AppConfig.getInstance().getServiceId().equals("172")) {
            if (Utils.isNetworkAvailable(context)) {
                if ((!Utils.isClientRefID_Duplicate(context, AppConfig.getInstance().getClientRefId(), Boolean.FALSE)) && (this.clientRefTask == null)) {
                    this.clientRefTask = new BalanceEnquiryTask(context, this.resultHandler, this.transactionDetails);
                    this.clientRefTask.execute();
                }
                return;
            }
        } else {
            if (!AppConfig.getInstance().getServiceId().equals("171")) {
                return;
            }
            if (Utils.isNetworkAvailable(context)) {
                // For 171 the chip data response must also differ from the one sent last, and the
                // new value is then remembered in lastHwNumber.
                if ((!Utils.isClientRefID_Duplicate(context, AppConfig.getInstance().getClientRefId(), Boolean.FALSE)) && (this.networkTask == null) && (!transactionDetails.getChipDataResponse().trim().equalsIgnoreCase(lastHwNumber))) {
                    lastHwNumber = transactionDetails.getChipDataResponse().trim();
                    this.networkTask = new CreditDebitTransactionTask(context, this.resultHandler, this.transactionDetails);
                    this.networkTask.execute();
                }
                return;
            }
        }
        Utils.showErrorDialogFinish(getActivity(), AppConstants.errorTitle, getString(R.string.network_err), false, true);
    }

    /**
     * paxDevice transaction on a background thread. Each SDK call returns 0 on success, and the
     * first non-zero code goes to showErrorCode, ending the run. Order: swipe-disabled config,
     * transaction TLVs and keys, PIN-reset config, a fixed configuration block, transaction
     * config, start, card type, then card data and PIN block.
     */
    private void startEmvTransaction() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.swipeDisabledConfig(), byteArrayOutputStream);
        DebugLogger.log("MicroAtmEMVFragment setData: SWIPE DISABLED :" + ret);
        if (ret != 0) {
            showErrorCode(ret);
            return;
        }
        ret = buildTransactionTlv();
        if (ret != 0) {
            showErrorCode(ret);
            return;
        }

        byteArrayOutputStream = new ByteArrayOutputStream();
        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.pinResetConfig(), byteArrayOutputStream);
        DebugLogger.log("MicroAtmEMVFragment start trans: pin reset code:" + ret);
        if (ret != 0) {
            showErrorCode(ret);
            return;
        }

        byteArrayOutputStream.reset();
        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{(byte) 0x02, (byte) 0x09, (byte) 0x01, (byte) 0x01}, byteArrayOutputStream);
        DebugLogger.log("MicroAtmEMVFragment start trans: pin reset code:" + ret);
        if (ret != 0) {
            showErrorCode(ret);
            return;
        }

        byteArrayOutputStream.reset();
        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.transactionConfig(), byteArrayOutputStream);
        DebugLogger.log("MicroAtmEMVFragment start trans: pin reset code:" + ret);
        if (ret != 0) {
            showErrorCode(ret);
            return;
        }
        ret = FinoApplication.getEasyLinkSdkManager().startTransaction();
        DebugLogger.log("MicroAtmEMVFragment start trans: ret = " + ret);
        // startTransaction may return 4046 as well as 0 and still go on.
        if (ret != 0 && ret != 4046) {
            showErrorCode(ret);
            return;
        }
        byteArrayOutputStream = new ByteArrayOutputStream();
        ret = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.cardTypeTags(), byteArrayOutputStream);
        DebugLogger.log("MicroAtmEMVFragment get card type: ret = " + ret + "  " + Arrays.toString(byteArrayOutputStream.toByteArray()));
        DebugLogger.log("MicroAtmEMVFragment get card type: " + StringBytesUtil.toHex(byteArrayOutputStream.toByteArray()));
        if (ret != 0) {
            showErrorCode(ret);
            return;
        }
        // The card-type answer selects the track-2 path or the chip path, and that path's code
        // becomes the result of the whole read.
        ret = checkTransactionType(byteArrayOutputStream);
        if (ret != 0) {
            showErrorCode(ret);
            return;
        }
        // The prompt is cleared before TXN_SUCCESS reaches onEventMainThread, which completes the
        // activity's transaction.
        insertSwipeDialog.dismiss();
        FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.TXN_SUCCESS));
    }

    /**
     * Sends merchant category, TDK and TPK configuration first, returning the first non-zero code.
     * It then sends one TRANSACTION_DATA list with the amount, the transaction type for 172 or 171
     * (none for other services), the currency code and the transaction mode.
     */
    private int buildTransactionTlv() {
        ArrayList<TLVDataObject> tlvDataObjectList = new ArrayList<>();
        // Amount text "1500" formats to "1500.00", loses its point to become "150000", and its BCD
        // bytes are right-aligned in a six-byte field, with leading zero bytes filling the rest.
        // Null or bad text becomes "0.00".
        String amount = new DecimalFormat("#####0.00").format(
                parseAmount(AppConfig.getInstance().getAmount()));
        byte[] data = new byte[6];
        byte[] realData = BcdConverter.toBcd(amount
                .replace(".", ""));
        // A BCD result longer than six bytes makes the copy offset negative, and arraycopy throws.
        System.arraycopy(realData, 0, data, 6 - realData.length, realData.length);
        tlvDataObjectList.add(new TLVDataObject(cardHelper.amountTag(), data));
        data = new byte[6];
        realData = BcdConverter.toBcd("000000000000"
                .replace(".", ""));
        System.arraycopy(realData, 0, data, 6 - realData.length, realData.length);

        TLVDataObject tlvObject = null;
        // Service ids are compared trimmed and ignoring case here.
        if (AppConfig.getInstance().getServiceId().trim().equalsIgnoreCase("172")) {
            tlvObject = new TLVDataObject(cardHelper.transactionTypeTag(), CardDataProvider.enquiryData());
            tlvDataObjectList.add(tlvObject);
        } else if (AppConfig.getInstance().getServiceId().trim().equalsIgnoreCase("171")) {
            tlvObject = new TLVDataObject(cardHelper.transactionTypeTag(), CardDataProvider.withdrawalData());
            tlvDataObjectList.add(tlvObject);
        }
        tlvObject = new TLVDataObject(cardHelper.currencyCodeTag(), new byte[]{0x03, 0x56});
        tlvDataObjectList.add(tlvObject);

        //Set Merchant category code
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, cardHelper.merchantCategoryData(), outputStream);
        DebugLogger.log("MicroAtmEMVFragment setData: retMerchantCat :" + ret);
        if (ret != 0) {
            return ret;
        }
        //Set MSR TDK KEY
        outputStream = new ByteArrayOutputStream();
        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.tdkConfig(), outputStream);
        DebugLogger.log("MicroAtmEMVFragment setData: TDK :" + ret);
        if (ret != 0) {
            return ret;
        }
        //Set MSR TPK KEY
        outputStream = new ByteArrayOutputStream();
        ret = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.tpkConfig(), outputStream);
        DebugLogger.log("MicroAtmEMVFragment setData: TPK :" + ret);
        if (ret != 0) {
            return ret;
        }
        tlvObject = new TLVDataObject(cardHelper.transactionModeTag(), new byte[]{0x02});
        tlvDataObjectList.add(tlvObject);
        /** Build TLV data **/
        outputStream = new ByteArrayOutputStream();
        return FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, tlvDataObjectList, outputStream);
    }

    /**
     * Only the last byte of the card-type answer matters: 0x01 or 0x02 selects loadTrack2, and any
     * other value selects loadChipData.
     */
    private int checkTransactionType(ByteArrayOutputStream outputStream) {
        int track2noSplitResult;
        if (outputStream.toByteArray()[outputStream.size() - 1] != 0x01 && outputStream.toByteArray()[outputStream.size() - 1] != 0x02) {
            track2noSplitResult = loadChipData();
        } else {
            track2noSplitResult = loadTrack2();
        }
        return track2noSplitResult;
    }

    /**
     * Reads track 2 and, only when it has at least 21 characters, sends the TPK again and reads
     * the PIN block. Returns the PIN-block code, or 96 when track 2 is null or too short;
     * handleTxnFailure answers 96 with the swipe dialog.
     */
    private int loadTrack2() {
        isMsrCard = false;
        /**MSR flow*/
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int track2noSplitResult = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.track2Tags(), outputStream);
        DebugLogger.log("MicroAtmEMVFragment get track2: ret = " + track2noSplitResult + "  " + maskForLog(Arrays.toString(outputStream.toByteArray())));
        if (track2noSplitResult != 0) {
            return track2noSplitResult;
        }
        // Hex from byte 5 onward; the first five bytes of the answer are skipped.
        track2Data = StringBytesUtil.toHex(outputStream.toByteArray(), 5, outputStream.toByteArray().length - 5);
        DebugLogger.log("MicroAtmEMVFragment goMSRBranch: " + maskForLog(track2Data));
        String track2Temp = track2Data;
        int pinBlockResult = 96;
        if (track2Temp == null) {
            return 96;
        }
        if (!track2Temp.trim().isEmpty() && !track2Data.trim().equalsIgnoreCase("null") && track2Data.trim().length() >= 21) {
            outputStream = new ByteArrayOutputStream();
            int setResult = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.tpkConfig(), outputStream);
            DebugLogger.log("MicroAtmEMVFragment setData TPK :" + setResult);
            if (setResult != 0) {
                return setResult;
            }
            //Pin block flow
            outputStream = new ByteArrayOutputStream();
            pinBlockResult = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.pinBlockTags(), outputStream);
            DebugLogger.log("MicroAtmEMVFragment get pin block: " + pinBlockResult + " pin block->>" + maskForLog(StringBytesUtil.toHex(outputStream.toByteArray(), 5, outputStream.toByteArray().length - 5)));
            this.pinBlock = StringBytesUtil.toHex(outputStream.toByteArray(), 5, outputStream.toByteArray().length - 5);
        }
        return pinBlockResult;
    }

    /**
     * Chip path: reads chip data (hex from byte 2), track 2, the sequence number and the PIN
     * block, returning the first failing code.
     */
    private int loadChipData() {
        isMsrCard = true;
        /**Chipflow*/
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        /** Chip Data **/
        int track2noSplitResult = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.TRANSACTION_DATA, cardHelper.chipDataTags(), outputStream);
        DebugLogger.log("MicroAtmEMVFragment Emv Data =" + StringBytesUtil.toHex(outputStream.toByteArray(), 2, outputStream.toByteArray().length - 2));
        chipData = StringBytesUtil.toHex(outputStream.toByteArray(), 2, outputStream.toByteArray().length - 2);
        DebugLogger.log("MicroAtmEMVFragment goNotMSRBranch: Constants.CHIPDATA  ->>" + chipData);
        DebugLogger.log("MicroAtmEMVFragment goNotMSRBranch: result   ->>" + track2noSplitResult);
        // Appends a 9F03 TLV with six zero bytes, and does so before the read result is checked.
        chipData = chipData + "9F0306000000000000";
        if (track2noSplitResult != 0) {
            return track2noSplitResult;
        }

        outputStream = new ByteArrayOutputStream();
        int track2Result = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.track2Tags(), outputStream);
        DebugLogger.log("MicroAtmEMVFragment goNotMSRBranch: track2Data not split->>" + maskForLog(StringBytesUtil.toHex(outputStream.toByteArray())));
        if (track2Result != 0) {
            return track2Result;
        }
        track2Data = StringBytesUtil.toHex(outputStream.toByteArray(), 5, outputStream.toByteArray().length - 5);
        DebugLogger.log("MicroAtmEMVFragment goNotMSRBranch: track2Data->>" + maskForLog(track2Data));
        DebugLogger.log("MicroAtmEMVFragment goNotMSRBranch: result   ->>" + track2Result);

        String track2Temp = track2Data;
        int pinBlockResult = 96;
        if (track2Temp == null) {
            return 96;
        }
        // Same 21-character rule as loadTrack2; a shorter track 2 returns 96.
        if (!track2Temp.trim().isEmpty() && !track2Data.trim().equalsIgnoreCase("null") && track2Data.trim().length() >= 21) {
            // sequence number
            ByteArrayOutputStream sequenceStream = new ByteArrayOutputStream();
            int sequenceResult = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.TRANSACTION_DATA, cardHelper.panSequenceTags(), sequenceStream);
            DebugLogger.log("MicroAtmEMVFragment get Data " + sequenceResult + " byetSeqCard->>" + StringBytesUtil.toHex(sequenceStream.toByteArray(), 4, sequenceStream.toByteArray().length - 4));
            // Keeps the last two hex digits of the sequence answer, read from byte 4; a failed
            // read sets "000" instead.
            String sequenceHex = StringBytesUtil.toHex(sequenceStream.toByteArray(), 4, sequenceStream.toByteArray().length - 4);
            sequenceNumber = sequenceHex;
            sequenceNumber = sequenceHex.substring(sequenceHex.length() - 2);
            DebugLogger.log("MicroAtmEMVFragment goNotMSRBranch: Constants.SEQNUMBER  ->>" + sequenceNumber.substring(sequenceNumber.length() - 2));
            DebugLogger.log("MicroAtmEMVFragment goNotMSRBranch: result   ->>" + sequenceResult);
            if (sequenceResult != 0) {
                sequenceNumber = "000";
            }
            // pin block flow
            outputStream = new ByteArrayOutputStream();
            pinBlockResult = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, cardHelper.pinBlockTags(), outputStream);
            DebugLogger.log("MicroAtmEMVFragment get pin block: " + pinBlockResult + " pin block->>" + maskForLog(StringBytesUtil.toHex(outputStream.toByteArray(), 5, outputStream.toByteArray().length - 5)));
            this.pinBlock = StringBytesUtil.toHex(outputStream.toByteArray(), 5, outputStream.toByteArray().length - 5);
            DebugLogger.log("MicroAtmEMVFragment goNotMSRBranch: result   ->>" + pinBlockResult);
            // A successful but empty PIN block triggers a direct getPinBlock, whose code becomes
            // the result.
            if (pinBlockResult == 0 && pinBlock != null && pinBlock.trim().isEmpty()) {
                outputStream = new ByteArrayOutputStream();
                ByteArrayOutputStream outputStreamKsn = new ByteArrayOutputStream();
                int newPinResult = FinoApplication.getEasyLinkSdkManager().getPinBlock("", outputStream, outputStreamKsn);
                this.pinBlock = StringBytesUtil.toHex(outputStream.toByteArray());
                DebugLogger.log("MicroAtmEMVFragment get pin block: " + newPinResult + " New pin block->>" + maskForLog(pinBlock));
                DebugLogger.log("MicroAtmEMVFragment get pin block: " + newPinResult + " KSN->>" + StringBytesUtil.toHex(outputStreamKsn.toByteArray()));
                DebugLogger.log("MicroAtmEMVFragment goNotMSRBranch: result   ->>" + newPinResult);
                return newPinResult;
            }
        }
        return pinBlockResult;
    }

    /**
     * Only connectDialog is closed here; insertSwipeDialog goes through closeConnectDialog.
     */
    private void dismissConnectDialog() {
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
    }

    /**
     * Can be called from worker threads such as those of messages 1017 and 1023. The message is
     * recorded as the session's error details and shown on the UI thread.
     */
    public void showErrorOnUi(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClientSession.getInstance().setErrorDetails(message);
                Utils.showOneBtnDialogActDismiss(context, getString(R.string.STR_INFO), message, false);
            }
        });
    }

    /**
     * Waits with a limit of 5000 for eventMask plus 0x5000, which is 16384 + 4096, the timeout and
     * error bits set by messages 1050 and 1051. A failed wait returns its own code.
     */
    public int awaitKernelEventAlt(int eventMask, String operation) {
        int[] returnEvent = new int[1];
        int ret = TransactionState.getInstance().deviceLink.waitForFlags(eventMask | 0x5000, returnEvent, 5000);
        if (ret != 0) {
            Log.e("", "   wait result of " + operation + "() failed, ret=" + ret);
            DebugLogger.log("wait result of " + operation + "() failed, ret=" + ret + "true");
            return ret;
        }
        // A returned event lacking any bit of eventMask gives -100. Example: mask 32 waits on
        // 0x5020, and an event of 0x1000 alone gives -100.
        if ((returnEvent[0] & eventMask) != eventMask) {
            Log.e("", "   wait result of " + operation + "() failed,  return_event=" + returnEvent[0]);
            DebugLogger.log("wait result of " + operation + "() failed,  return_event=" + returnEvent[0] + "true");
            return -100;
        }
        return 0;
    }

    /**
     * Dismisses insertSwipeDialog on the UI thread, and only while the fragment is attached, so
     * worker threads may call it.
     */
    public void closeConnectDialog() {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (insertSwipeDialog != null && insertSwipeDialog.isShowing()) {
                        insertSwipeDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Copies the collected card values into transactionDetails with entry mode "1". Returns true
     * only when a PIN block is present and track 2 has at least 21 characters and is not "null".
     * bypassPin gives false with no dialog; any other failure shows the pin-pad message.
     */
    public boolean fillTransactionDetails() {
        if (bypassPin) {
            return false;
        }
        if (!TextUtils.isEmpty(pinBlock) && !TextUtils.isEmpty(track2Data) && !pinBlock.equalsIgnoreCase("")
                && !track2Data.trim().equalsIgnoreCase("null") && !track2Data.trim().isEmpty() && track2Data.trim().length() >= 21) {
            transactionDetails.setTrack2(track2Data);
            transactionDetails.setPinBlock(pinBlock);
            transactionDetails.setPan(panData);
            transactionDetails.setChipData(chipData);
            transactionDetails.setSequenceNumber(sequenceNumber);
            transactionDetails.setEntryMode("1");
            return true;
        }
        Utils.showOneBtnDialogActDismiss(getActivity(), AppConstants.infoTitle,
                getString(R.string.str_no_pinpad_insert_compulsory), false);
        return false;
    }

    /**
     * Closes the dialog opened by showWaitDialog if it is still showing.
     */
    public void closeWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Only paxDevice runs startEmvTransaction, on FinoApplication's background runner; other
     * devices do nothing here.
     */
    private void startPaxTransaction() {
        try {
            if (AppConstants.selectedDevice == AppConstants.paxDevice) {
                FinoApplication.getApp().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        startEmvTransaction();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the TDK from source key 30 (type 2) to destination index 37 as type 5, with KCV mode
     * 0 and a limit of 60. Success saves log-on details and resumes; failure closes the dialog and
     * reports the code.
     */
    private void writeTdkKey(String masterKey) {
        byte[] masterData = StringBytesUtil.fromHex(masterKey);
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setSrcKeyIndex((byte) 30);
        keyInfo.setSrcKeyType((byte) 2);
        keyInfo.setDstKeyIndex((byte) 37);
        keyInfo.setDstKeyLen((byte) masterData.length);
        keyInfo.setDstKeyType((byte) 5);
        keyInfo.setDstKeyValue(masterData);
        KcvInfo kcvInfoTDK = new KcvInfo();
        kcvInfoTDK.setCheckMode(0);
        int ret = FinoApplication.getEasyLinkSdkManager().writeKey(keyInfo, kcvInfoTDK, 60);
        Log.d("MicroAtmEMVFragment", "testWriteKey_EncryptTDK = " + ret);
        if (ret != 0) {
            dismissConnectDialog();
            showErrorCode(ret);
            return;
        }
        saveLogonDetails();
    }

    /**
     * Same write as writeTdkKey, but with destination index 32 and type 3. Success goes on to the
     * TDK write, so the keys load in the order TPK then TDK.
     */
    private void writeTpkKey(String masterKey) {
        byte[] masterData = StringBytesUtil.fromHex(masterKey);
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setSrcKeyIndex((byte) 30);
        keyInfo.setSrcKeyType((byte) 2);
        keyInfo.setDstKeyIndex((byte) 32);
        keyInfo.setDstKeyLen((byte) masterData.length);
        keyInfo.setDstKeyType((byte) 3);
        keyInfo.setDstKeyValue(masterData);
        KcvInfo kcvInfoTPK = new KcvInfo();
        kcvInfoTPK.setCheckMode(0);
        int ret = FinoApplication.getEasyLinkSdkManager().writeKey(keyInfo, kcvInfoTPK, 60);
        Log.d("MicroAtmEMVFragment", "testWriteKey_EncryptTPK = " + ret);
        if (ret != 0) {
            dismissConnectDialog();
            showErrorCode(ret);
            return;
        }
        writeTdkIfPax(keyLoader.getTdk());
    }

    /**
     * Same result rules as awaitKernelEventAlt, but waits through waitForFlagsTimed. Example:
     * getEMVTlvDataList waits with mask 128, so 0x5080; message 1082 sets 128 and the result is 0.
     */
    public int awaitKernelEvent(int eventMask, String operation) {
        int[] returnEvent = new int[1];
        int ret = TransactionState.getInstance().deviceLink.waitForFlagsTimed(eventMask | 0x5000, returnEvent, 5000);
        if (ret != 0) {
            Log.e("", "   wait result of " + operation + "() failed, ret=" + ret);
            DebugLogger.log("wait result of " + operation + "() failed, ret=" + ret + "true");
            return ret;
        }
        if ((returnEvent[0] & eventMask) != eventMask) {
            Log.e("", "   wait result of " + operation + "() failed,  return_event=" + returnEvent[0]);
            DebugLogger.log("wait result of " + operation + "() failed,  return_event=" + returnEvent[0] + "true");
            return -100;
        }
        return 0;
    }

    /**
     * Entry point after pairing or log-on (device settings lead to a log-on). For PAX it starts the
     * transaction after 1 s if connected, or connects first. For AF60S it attaches a listener that forwards to
     * deviceEventHandler, reusing the shared controller by swapping its listener.
     */
    public void resumeDeviceConnection() {
        // The saved address must be non-blank and not "0"; otherwise the pairing dialog opens.
        SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        String deviceAddress = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
        String deviceName = sharedPreferences.getString("BT_NONPIN_NAME", "0");
        if (deviceAddress != null && !deviceAddress.trim().equals("") && !deviceAddress.trim().equals("0")) {
            if (AppConstants.selectedDevice == AppConstants.paxDevice) {
                if (FinoApplication.getEasyLinkSdkManager().isConnected()) {
                    insertSwipeDialog = new LoadingDialog(context, getString(R.string.str_insert_swipe_msg));
                    insertSwipeDialog.show();
                    // A one-second delay before startPaxTransaction.
                    new Handler().postDelayed(startTransactionRunnable, 1000L);
                    return;
                }
                connectPaxDevice(deviceName, deviceAddress);
                return;
            }
            if (AppConstants.selectedDevice == AppConstants.af60sDevice) {
                if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                    // The listener gets deviceEventHandler so the kernel's events reach the
                    // message switch. An existing controller is reused with only its listener
                    // replaced.
                    BaseSwipeListener listener = new EmvFlowHandler("MainTransactionActivity", getContext(), insertSwipeDialog);
                    listener.setHandler(deviceEventHandler);
                    if (TransactionState.getInstance().swipeController == null) {
                        TransactionState.getInstance().swipeController = new CAFSwipeController(getContext(), listener);
                    } else {
                        TransactionState.getInstance().swipeController.mSwipeControllerListener = listener;
                    }
                } else {
                    BaseSwipeListener2 listener = new EmvFlowHandler2("MainTransactionActivity", getContext(), insertSwipeDialog);
                    listener.setHandler(deviceEventHandler);
                    if (TransactionState.getInstance().mantraSwipeController == null) {
                        TransactionState.getInstance().mantraSwipeController = new com.rentevan.pos.library.inter.CAFSwipeController(getContext(), listener);
                    } else {
                        TransactionState.getInstance().mantraSwipeController.mSwipeControllerListener = listener;
                    }
                }
                startPinpadConnection();
            }
            return;
        }
        showPairingDialog();
    }

    /**
     * With a saved address and an existing controller, shows the connecting dialog and calls
     * connectSwipeDevice; with a saved address but no controller, nothing happens. Without an
     * address the pairing mode decides.
     */
    public void startPinpadConnection() {
        String deviceAddress = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE).getString("BT_NONPIN_ADDRESS", "0");
        if (deviceAddress != null && !deviceAddress.trim().equals("") && !deviceAddress.trim().equals("0")) {
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                if (TransactionState.getInstance().swipeController != null) {
                    insertSwipeDialog = new LoadingDialog(context, getString(R.string.connection_af60s));
                    insertSwipeDialog.show();
                    connectSwipeDevice();
                    return;
                }
            } else if (TransactionState.getInstance().mantraSwipeController != null) {
                insertSwipeDialog = new LoadingDialog(context, getString(R.string.connection_af60s));
                insertSwipeDialog.show();
                connectSwipeDevice();
            }
            return;
        }
        // Mode 0 switches Bluetooth on or, if it is already on, opens discovery. Mode 2 opens the
        // BluetoothVisionTek screen. Any other mode says no pairing is needed.
        int pairingMode = AppConstants.pairingMode;
        if (pairingMode == 0) {
            BluetoothEnabler bluetoothEnabler = new BluetoothEnabler(getActivity());
            if (!bluetoothEnabler.isBluetoothOn()) {
                bluetoothEnabler.enableBluetooth();
                return;
            }
            startActivity(new Intent(getActivity(), BTDiscoveryFragment.class));
            return;
        }
        if (pairingMode == 2) {
            startActivity(new Intent(getActivity(), BluetoothVisionTek.class));
            return;
        }
        Utils.showOneBtnDialog(getActivity(), AppConstants.infoTitle,
                getString(R.string.str_no_bt_pairing_required), false);
    }

    /**
     * Turns the track-2 separator D into "=", converts the text to ASCII hex, pads it to whole
     * 8-byte blocks and has the selected controller encrypt it. Example: 37 characters give 37
     * bytes; 37 % 8 = 5, so "80 00 00" is added for 40 bytes. Null input returns null.
     */
    public String encryptTrack2(String track2) {
        try {
            track2 = track2.replace("D", "=");
            track2 = HexUtil.toHex(track2.getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String encrypted = null;
        try {
            // pad to a multiple of 8 bytes before encryption
            int remainder = track2.length() / 2 % 8;
            int padding = remainder > 0 ? 8 - remainder : 0;
            for (int i = 0; i < padding; i++) {
                track2 = track2.concat(i == 0 ? "80" : "00");
            }
            Log.d("ttt", "track2_before_enc=" + maskForLog(track2));
            encrypted = Utils.isAF60SWatchDataDeviceSelected(context) ? TransactionState.getInstance().swipeController.getEncTrack(track2, 0, 1)
                    : TransactionState.getInstance().mantraSwipeController.getEncTrack(track2, 0, 1);
            if (encrypted != null) {
                Log.d("ttt", "FINO encrypted T2 = " + encrypted);
            } else {
                Log.e("ttt", "FINO encrypted T2 failed");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return encrypted;
    }

    /**
     * Shows the connecting dialog, switches Bluetooth on with a two-second pause if it is off, and
     * connects on a background thread; the outcome comes back as a PosEvent.
     */
    private void connectPaxDevice(final String deviceName, final String deviceAddress) {
        connectDialog.setMessage(getString(R.string.connection_pax));
        connectDialog.show();

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothConnection.getInstance().setBluetoothEnabled(true);
            BluetoothConnection.getInstance().pause(2000);
        }
        FinoApplication.getApp().runInBackground(new Runnable() {
            @Override
            public void run() {
                connectEasyLink(deviceName, deviceAddress);
            }
        });
    }

    /**
     * paxDevice writes the TPK and then the TDK through the EasyLink SDK; af60sDevice imports both
     * through the swipe controller. Both paths end in saveLogonDetails.
     */
    private void routeKeyLoad(String key) {
        if (AppConstants.selectedDevice == AppConstants.paxDevice) {
            writeTpkKey(key);
            return;
        }
        if (AppConstants.selectedDevice == AppConstants.af60sDevice) {
            loadKey(key, keyLoader.getTdk());
        }
    }

    /**
     * Runs off the main thread. It waits three seconds, connects, closes the dialog, and posts
     * CONNECT_CUST_SUCCESS or CONNECT_CUST_FAILED with the code.
     */
    private void connectEasyLink(String deviceName, String deviceAddress) {
        BluetoothConnection.getInstance().pause(3000);
        DeviceInfo deviceInfo = new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, deviceName, deviceAddress);
        int ret = FinoApplication.getEasyLinkSdkManager().connect(deviceInfo);
        dismissConnectDialog();
        if (ret == 0) {
            FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.CONNECT_CUST_SUCCESS));
            return;
        }
        FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.CONNECT_CUST_FAILED, Integer.valueOf(ret)));
    }

    /**
     * TDK writes through the EasyLink SDK happen only for paxDevice.
     */
    private void writeTdkIfPax(String masterKey) {
        if (AppConstants.selectedDevice == AppConstants.paxDevice) {
            writeTdkKey(masterKey);
        }
    }

    /**
     * Connects first when the selected device has no link: no EasyLink connection for paxDevice,
     * or no controller for af60sDevice. Otherwise it resumes the connection flow. Any other device
     * does nothing.
     */
    private void ensureDeviceConnected(String deviceName, String deviceAddress) {
        if (AppConstants.selectedDevice != AppConstants.paxDevice) {
            if (AppConstants.selectedDevice != AppConstants.af60sDevice) {
                return;
            }
            boolean needsReconnect;
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                needsReconnect = (TransactionState.getInstance().swipeController == null);
            } else {
                needsReconnect = (TransactionState.getInstance().mantraSwipeController == null);
            }
            if (needsReconnect) {
                connectAf60sDevice(deviceName, deviceAddress);
                return;
            }
        } else if (!FinoApplication.getEasyLinkSdkManager().isConnected()) {
            connectPaxDevice(deviceName, deviceAddress);
            return;
        }
        resumeDeviceConnection();
    }

    /**
     * Creates the selected controller, or points the existing one at a callback that forwards
     * connection events to deviceEventHandler as 1010, 1011 and 1012.
     */
    private void connectAf60sDevice(String deviceName, final String deviceAddress) {
        if (Utils.isAF60SWatchDataDeviceSelected(context)) {
            String hwNumber = PreferenceStore.init(context).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);

            Af60sDeviceCallback callback = new Af60sDeviceCallback(context);
            if (TransactionState.getInstance().swipeController == null) {
                TransactionState.getInstance().swipeController = new CAFSwipeController(context.getApplicationContext(), callback);
            } else {
                TransactionState.getInstance().swipeController.mSwipeControllerListener = callback;
            }

            // Not connected: Bluetooth is enabled and connectDevice runs after two seconds.
            if (!TransactionState.getInstance().swipeController.isConnected) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
                connectDialog.setMessage(getString(R.string.connection_af60s));
                connectDialog.show();
                DebugLogger.log("ooo connectDevice()");
                DebugLogger.log("   connectionType=0 (Pairing)");
                DebugLogger.log("   m_deviceAddress=" + deviceAddress);
                DebugLogger.log("   timeout=" + 20);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TransactionState.getInstance().swipeController.connectDevice(0, deviceAddress, 20L);
                    }
                }, 2000L);
                return;
            }
            // Connected in mode 0: a log-on starts. Connected in mode 1: ensureDeviceConnected
            // finds the controller and resumes.
            if (connectionMode == 0) {
                new LogOnController(context, connectHandler, hwNumber).execute();
                return;
            }
        } else {
            String hwNumber = PreferenceStore.init(context).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);

            MantraDeviceCallback callback = new MantraDeviceCallback(context);
            if (TransactionState.getInstance().mantraSwipeController == null) {
                TransactionState.getInstance().mantraSwipeController = new com.rentevan.pos.library.inter.CAFSwipeController(context.getApplicationContext(), callback);
            } else {
                TransactionState.getInstance().mantraSwipeController.mSwipeControllerListener = callback;
            }

            if (!TransactionState.getInstance().mantraSwipeController.isConnected) {
                connectDialog.setMessage(getString(R.string.connection_af60s));
                connectDialog.show();
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
                DebugLogger.log("ooo connectDevice()");
                DebugLogger.log("   connectionType=0 (Pairing)");
                DebugLogger.log("   m_deviceAddress=" + deviceAddress);
                DebugLogger.log("   timeout=" + 20);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TransactionState.getInstance().mantraSwipeController.connectDevice(0, deviceAddress, 20L);
                    }
                }, 2000L);
                return;
            }
            if (connectionMode == 0) {
                new LogOnController(context, connectHandler, hwNumber).execute();
                return;
            }
        }
        ensureDeviceConnected(deviceName, deviceAddress);
    }

    /**
     * Sets the mode and starts from the saved pairing and hardware number. Without a saved
     * address, or with a key label that is empty or contains "0|null", the pairing dialog opens.
     */
    public void setConnectionMode(int mode) {
        this.connectionMode = mode;
        SharedPreferences sharedPreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        String keyLabel = PreferenceStore.init(context).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
        String savedAddress = sharedPreferences.getString("BT_NONPIN_ADDRESS", "0");
        String deviceName = sharedPreferences.getString("BT_NONPIN_NAME", "0");
        // When Utils.getDeviceName() contains the literal checked here, the method does nothing
        // more.
        if (!Utils.getDeviceName().contains("Weipass")) {
            if (!(savedAddress == null || savedAddress.length() < 0 || savedAddress.equalsIgnoreCase("0") || TextUtils.isEmpty(keyLabel) || keyLabel.contains("0|null"))) {
                this.deviceAddress = savedAddress;
                this.deviceName = deviceName;
                if (AppConstants.selectedDevice == AppConstants.paxDevice) {
                    if (!FinoApplication.getEasyLinkSdkManager().isConnected()) {
                        connectPaxDevice(deviceName, savedAddress);
                    } else {
                        // Connected paxDevice: mode 1 resumes, and mode 0 starts a log-on unless
                        // one is already running.
                        if (this.connectionMode != 0) {
                            ensureDeviceConnected(deviceName, savedAddress);
                        } else if (pinpadTask == null) {
                            pinpadTask = new LogOnController(context, connectHandler, keyLabel);
                            pinpadTask.execute();
                        }
                    }
                } else if (AppConstants.selectedDevice == AppConstants.af60sDevice) {
                    connectAf60sDevice(deviceName, savedAddress);
                }
            } else {
                showPairingDialog();
            }
        }
    }

    /**
     * Imports terminalData and the value routeKeyLoad passes as ksn, keyLoader.getTdk(), through
     * the selected controller. true saves log-on details and resumes; false shows a toast. Either
     * way connectDialog is dismissed.
     */
    private void loadKey(String terminalData, String ksn) {
        try {
            boolean k;
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                k = TransactionState.getInstance().swipeController.importWorkingKey(terminalData, null, ksn, 0, 1);
            } else {
                k = TransactionState.getInstance().mantraSwipeController.importWorkingKey(terminalData, null, ksn, 0, 1);
            }
            if (k) {
                connectDialog.dismiss();
                saveLogonDetails();
            } else {
                connectDialog.dismiss();
                Toast.makeText(context, "Tpk Tdk Load Failed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses the prompt and posts TXN_FAILED with the code, which handleTxnFailure turns into a
     * dialog.
     */
    private void showErrorCode(final int errorCode) {

        if (insertSwipeDialog != null && insertSwipeDialog.isShowing()) {
            insertSwipeDialog.dismiss();
        }

        // For paxDevice code 39321, the parameter download is also offered with the saved device
        // name and address; handleTxnFailure still shows its default dialog for the same code.
        if (AppConstants.selectedDevice == AppConstants.paxDevice && errorCode == 39321) {
            Utils.DialogTwoButton(context, new DialogButtonListener() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    Intent downloadIntent = new Intent(context, EmvFileDownloadActivity.class);
                    downloadIntent.putExtra("isParamFileDownload", true);
                    downloadIntent.putExtra("name", deviceName);
                    downloadIntent.putExtra("address", deviceAddress);
                    startActivity(downloadIntent);
                }

                @Override
                public void onNegative(DialogInterface dialog) {
                    dialog.dismiss();
                    ((Activity) context).finish();
                }
            }, context.getString(R.string.STR_INFO),
                    context.getString(R.string.err_emv_param_files_not_uploaded),
                    context.getString(R.string.STR_UPDATE), context.getString(R.string.str_cancel), false);
        }

        FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.TXN_FAILED, Integer.valueOf(errorCode)));
    }

    /**
     * Packs each requested tag from tlvMap, in order, into a 1024-byte buffer through
     * TlvBuilder.pack, which returns the next offset. Tags with no value and no default are
     * skipped. Returns the hex of the packed bytes, or null for a null or empty list or when
     * nothing was packed.
     */
    public String buildField55(int[] tags) {
        byte[] buffer = new byte[1024];
        if (tags != null && tags.length != 0) {
            int offset = 0;
            for (int i = 0; i < tags.length; i++) {
                byte[] value = (byte[]) TransactionState.getInstance().tlvMap.get(tags[i]);
                Log.d("ttt_FLOW", "tag:" + Integer.toHexString(tags[i]));
                // Defaults for missing tags: 9F02 and 9F03 get six zero bytes and 9F34 three. 9F27
                // is decoded by ByteCodec from the fifth byte of 9F10 when that tag exists, and
                // 9F5B is taken from DF31.
                if (value == null) {
                    // defaults for tags the kernel did not report
                    switch (tags[i]) {
                        case 0x8A:
                            value = new byte[]{89, 49};
                            break;
                        case 0x9F02:
                        case 0x9F03:
                            value = new byte[6];
                            Arrays.fill(value, (byte) 0);
                            break;
                        case 0x9F27: {
                            byte[] issuerAppData = (byte[]) TransactionState.getInstance().tlvMap.get(0x9F10);
                            if (issuerAppData != null) {
                                value = new byte[]{new ByteCodec().decode(issuerAppData[4])};
                            }
                            break;
                        }
                        case 0x9F34:
                            value = new byte[3];
                            Arrays.fill(value, (byte) 0);
                            break;
                        case 0x9F5B:
                            value = (byte[]) TransactionState.getInstance().tlvMap.get(0xDF31);
                            if (value == null) {
                                Log.w("ttt_FLOW", "Issuer Script Result: null");
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (value != null) {
                    Log.d("ttt_FLOW", "DataOut:" + HexUtil.toHex(value, 0, value.length));
                    offset = TlvBuilder.pack((short) tags[i], value, 0, buffer, offset, value.length);
                } else {
                    Log.w("ttt_FLOW", "DataOut: null");
                }
            }
            // An offset of 0 means no tag produced any bytes.
            if (offset <= 0) {
                return null;
            }
            byte[] field55 = new byte[offset];
            System.arraycopy(buffer, 0, field55, 0, offset);
            Log.d("ttt_FLOW", "Field55: " + HexUtil.toHex(field55, 0, offset));
            return HexUtil.toHex(field55, 0, offset);
        }
        return null;
    }

    /**
     * This fragment is the listener passed to PinpadKeyManager.loadKeys in connectHandler; the
     * callback resumes the connection.
     */
    @Override
    public void onConnectionReady() {
        resumeDeviceConnection();
    }

    /**
     * Approved (1): service 171 acknowledges the withdrawal, and other services report success.
     * Declined: service 171 reverses with "21" for 4043, 1003, 9004 or an authCode of "21",
     * otherwise with "E1". Other services show lastError.
     */
    public void onAuthorizationResult(int resultCode, byte[] bArr) {
        Log.e("MicroAtmEMVFragment", "handleMessage: Chipdata->> " + transactionDetails.getChipDataResponse());
        DebugLogger.log("MicroAtmEMVFragmentAf60S rupeeCardHandler   1092  " + transactionDetails.getReferenceNumber());
        // The acknowledgement result comes back to emvParamHandler, the reversal's to ackHandler.
        try {
            // Dismissal errors are ignored so that the result is still handled.
            if ((insertSwipeDialog != null) && (insertSwipeDialog.isShowing())) {
                insertSwipeDialog.dismiss();
            }
        } catch (Exception localException2) {
        }
        if (resultCode == 1) {
            Log.d("MicroAtmEMVFragment", "host_resp_Authorization_Response_Code:" + TransactionState.getInstance().issuerData);
            if (AppConfig.getInstance().getServiceId().equals("171")) {
                startReversalTask();
            } else {
                pendingMessage = lastResponse;
                new SendClientResponseTask(context, finishHandler).execute(1);
            }
        } else {
            Log.d("MicroAtmEMVFragment", "host_resp_Authorization_Response_Code:" + TransactionState.getInstance().issuerData);
            if (AppConfig.getInstance().getServiceId().equals("171")) {
                if ((errorCode != 4043)
                        && (errorCode != 1003)
                        && (errorCode != 9004)
                        && (!TransactionState.getInstance().authCode.equals("21"))) {
                    sendTxnRequest("E1", 1);
                } else {
                    sendTxnRequest("21", 1);
                }
            } else {
                if (lastError == null) {
                    lastError = "Transaction interrupted, Please make sure that bluetooth on your device is turned on.";
                }
                ErrorSingletone.getFreshInstance().setErrorMessage(lastError);
                Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), lastError, false, true);
            }
        }
    }

    /**
     * Sends an acknowledgement or reversal through EmvReversalTask with code 5, and its answer
     * goes to ackHandler. Attempts above 2 send nothing.
     */
    public void sendTxnRequest(String action, int attempt) {
        retryCount = attempt;
        lastAction = action;
        if (attempt <= 2) {
            TerminalDataTags tags = new TerminalDataTags();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int ret = FinoApplication.getEasyLinkSdkManager()
                    .getData(DataModel.DataType.CONFIGURATION_DATA, tags.scriptResultTags(), outputStream);
            String scriptData = "";
            if (outputStream.size() != 0) {
                String resultHex = StringBytesUtil.toHex(outputStream.toByteArray(), 4,
                        outputStream.toByteArray().length - 4);
                Log.i("MicroAtmEMVFragment", "get track2: ret = " + ret + "  " + resultHex);
                // The device's script result goes along as tag 9F5B when its hex, read from byte
                // 4, is not empty and not "00"; for example "0100" is sent as "9F5B0100".
                if (!resultHex.trim().isEmpty() && !resultHex.equalsIgnoreCase("00")) {
                    scriptData = "9F5B" + resultHex;
                }
            }
            EmvReversalTask ackTask = new EmvReversalTask(context, ackHandler, action, 5, transactionDetails);
            ackTask.setIssuerTag(scriptData);
            ackTask.execute();
        }
    }

    /**
     * finishHandler uses this activity after a successful client response, so it must be set
     * before then.
     */
    public void setTransactionActivity(MainTransactionActivity activity) {
        this.transactionActivity = activity;
    }

    /**
     * Holds five text lines and styles them into one Spannable.
     */
    public class SpannedLines {
        public final int SpannedLinesRender = 5;
        public String[] lines = new String[SpannedLinesRender];
        public int[] lineStarts = new int[SpannedLinesRender];
        public int[] lineEnds = new int[SpannedLinesRender];

        public SpannedLines() {
            for (int i = 0; i < lines.length; i++) {
                lines[i] = "";
            }
        }

        public void buildSpannable() {
            int start = 0;
            StringBuilder sb = new StringBuilder();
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
                    spannable.setSpan(new AbsoluteSizeSpan(25, true), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colour_blue_vkyc)), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // AlignmentSpan.Standard(Parcel) reads the alignment name back from the
                    // parcel, so the data position is reset to 0 first.
                    Parcel parcel = Parcel.obtain();
                    parcel.writeString("ALIGN_CENTER");
                    parcel.setDataPosition(0);
                    spannable.setSpan(new AlignmentSpan.Standard(parcel), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (i == 1) {
                    spannable.setSpan(new AbsoluteSizeSpan(20, true), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (i == 2) {
                    spannable.setSpan(new AbsoluteSizeSpan(20, true), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (i == 3) {
                    spannable.setSpan(new AbsoluteSizeSpan(15, true), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (i == 4) {
                    spannable.setSpan(new AbsoluteSizeSpan(10, true), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), lineStarts[i], lineEnds[i], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.d("Af60sSpannableString", spannable.toString());
                }
            });

        }

        /**
         * An out-of-range index or a null value leaves the lines unchanged, and refresh still
         * rebuilds the text.
         */
        public void setLine(int idx, String value, boolean refresh) {

            if ((idx >= 0) && (idx < SpannedLinesRender)) {
                if (value != null) {
                    lines[idx] = value;
                }
            }
            if (refresh) {
                buildSpannable();
            }
        }
    }

    /**
     * Listener for the first controller while connecting: connected, failed and disconnected
     * become messages 1010, 1012 and 1011.
     */
    public class Af60sDeviceCallback extends BaseSwipeListener {

        public Af60sDeviceCallback(Context context) {
            super(context);
        }

        @Override
        public void showMessage(String message) {
            DebugLogger.log("123 UILog  : " + message);
        }

        @Override
        public void onDeviceConnected() {
            Handler handler = deviceEventHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void onDeviceConnectedFailed() {
            Handler handler = deviceEventHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1012);
            }
        }

        @Override
        public void onDeviceDisconnected() {
            Handler handler = deviceEventHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1011);
            }
        }

        /**
         * Stores the terminal serial and sets bit 1 for a waiting call. A non-empty serial also
         * sends message 1064; an empty one sends -11121111, which no case in deviceEventHandler
         * matches.
         */
        @Override
        public void onReturnDeviceInfo(Map deviceInfo) {
            TransactionState.getInstance().requestData = (String) deviceInfo.get("TERMINALSN");
            TransactionState.getInstance().deviceLink.setFlags(1);
            showMessage("deviceInfos:");
            showMessage("\tTERMINALSN: " + (String) deviceInfo.get("TERMINALSN"));
            showMessage("\tKSN: " + (String) deviceInfo.get("KSN"));
            showMessage("\tINIT: " + (String) deviceInfo.get("INIT"));
            showMessage("\tMPOS: " + (String) deviceInfo.get("MPOS"));
            showMessage("\tFIRMWARE_VERSION: " + (String) deviceInfo.get("FIRMWARE_VERSION"));
            showMessage("\tRANDOM: " + (String) deviceInfo.get("DEVRANDOM"));
            if (deviceEventHandler != null) {
                TransactionState.getInstance().tagMap = deviceInfo;
                if (deviceEventHandler != null && !TextUtils.isEmpty((CharSequence) deviceInfo.get("TERMINALSN"))) {
                    TransactionState.getInstance().requestData = (String) deviceInfo.get("TERMINALSN");
                    deviceEventHandler.sendEmptyMessage(1064);
                } else {
                    deviceEventHandler.sendEmptyMessage(-11121111);
                }
            }
        }
    }

    /**
     * The same forwarding for the second controller, with logMessage as its log hook.
     */
    public class MantraDeviceCallback extends BaseSwipeListener2 {

        public MantraDeviceCallback(Context context) {
            super(context);
        }

        @Override
        public void logMessage(String message) {
            DebugLogger.log("123 UILog  : " + message);
        }

        @Override
        public void onDeviceConnected() {
            Handler handler = deviceEventHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void onDeviceConnectedFailed() {
            Handler handler = deviceEventHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1012);
            }
        }

        @Override
        public void onDeviceDisconnected() {
            Handler handler = deviceEventHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1011);
            }
        }

        /**
         * Same device-info handling as in the first controller's callback.
         */
        @Override
        public void onReturnDeviceInfo(Map deviceInfo) {
            TransactionState.getInstance().requestData = (String) deviceInfo.get("TERMINALSN");
            TransactionState.getInstance().deviceLink.setFlags(1);
            logMessage("deviceInfos:");
            logMessage("\tTERMINALSN: " + (String) deviceInfo.get("TERMINALSN"));
            logMessage("\tKSN: " + (String) deviceInfo.get("KSN"));
            logMessage("\tINIT: " + (String) deviceInfo.get("INIT"));
            logMessage("\tMPOS: " + (String) deviceInfo.get("MPOS"));
            logMessage("\tFIRMWARE_VERSION: " + (String) deviceInfo.get("FIRMWARE_VERSION"));
            logMessage("\tRANDOM: " + (String) deviceInfo.get("DEVRANDOM"));
            if (deviceEventHandler != null) {
                TransactionState.getInstance().tagMap = deviceInfo;
                if (!TextUtils.isEmpty((CharSequence) deviceInfo.get("TERMINALSN"))) {
                    TransactionState.getInstance().requestData = (String) deviceInfo.get("TERMINALSN");
                    deviceEventHandler.sendEmptyMessage(1064);
                } else {
                    deviceEventHandler.sendEmptyMessage(-11121111);
                }
            }
        }
    }
}
