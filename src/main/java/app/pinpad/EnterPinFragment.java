/*
 * Collects a PIN block and then a confirmation PIN block from an external Bluetooth pinpad. When
 * both match, it passes them, with the track 2 data and the chosen card number, to a PinCallback.
 * For DEVICE_PAX, a background sequence of SDK setData/getData calls reads the block and reports
 * through PosEvent objects that onEventMainThread receives. For DEVICE_AF60S, one of two swipe
 * controllers kept in the TransactionState singleton, picked by
 * Utils.isAF60SWatchDataDeviceSelected, reports through eventHandler. Its message codes chain
 * connection, battery check, card read, EMV data collection and online PIN entry, while worker
 * threads wait in waitEventResult on deviceLink flag bits that the handler's own cases set. When
 * no log-on is recorded, a LogOnController fetches keys, keyLoadHandler writes them into the
 * pinpad, and the PIN flow is started again.
 */
package app.pinpad;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.pos.library.inter.AFCardType;
import com.rentevan.pos.library.inter.CAFSwipeController;
import com.ralvario.finosdk.R;
import com.ralvario.finosdk.activity.DeviceSettingActivity;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.DebugLogger;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.PinpadKeyManager;
import com.ralvario.finosdk.helpers.StringBytesUtil;
import com.ralvario.finosdk.helpers.TerminalDataTags;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.models.CardInfo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;
import com.tortebex.easylink.model.TLVDataObject;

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

import app.aeps.LogOnController;
import app.bluetooth.BluetoothConnection;
import app.prefs.PreferenceStore;

import app.dialog.LoadingDialog;
import app.pinpad.CardAdapter;
import app.pinpad.PinCallback;
import app.session.AppConfig;
import app.session.ClientSession;
import app.session.KeyStore;
import app.session.PosEvent;
import app.common.ConnectionReadyListener;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterPinFragment extends Fragment implements View.OnClickListener, ConnectionReadyListener {

    /**
     * Dialog shown while the pinpad reads the card and PIN. startPinEntryFlow and the
     * CONNECT_CUST_SUCCESS event each create a new one, and the failure and success paths dismiss
     * it, so it is null until the first attempt.
     */
    public LoadingDialog loadingDialog;
    /**
     * Click targets wired in bindViews: pinButton starts the first capture, confirmPinButton the
     * second, and proceedButton compares the two blocks.
     */
    public Button proceedButton, confirmPinButton, pinButton;
    /**
     * The PIN fields are filled by clearPinField and clearConfirmPinField with a masked
     * placeholder once a block arrives, not with the PIN digits.
     */
    public EditText cardNumberField, pinField, confirmPinField;

    /**
     * Receives pinBlock, track2 and the card number from onClick when proceed is pressed. It is
     * set through setCallback and not null-checked in onClick, so it must be set before that
     * button is used.
     */
    public PinCallback callback;
    /**
     * Host activity captured in onCreate. Preference reads, dialogs and controller creation go
     * through it, and onActivityResult casts it back to Activity to finish it.
     */
    public Context context;
    /**
     * Key holder. bindViews creates an empty one, and keyLoadHandler replaces it with the KeyStore
     * in msg.obj. loadPinKey, writeTpk and importWorkingKey then read its TPK and working key from
     * it.
     */
    public KeyStore keyHelper;
    /**
     * Capture results. pinBlock and confirmPinBlock start empty so onClick can tell whether a
     * capture happened. track2 holds either the text read in fetchPinBlock or the encryptTrack2
     * output, field55 holds buildField55's hex TLV text, and cardPan and csn are copied from
     * TransactionState in case 1023.
     */
    public String pinBlock = "", confirmPinBlock = "", track2 = "", cardPan = "", field55 = "", csn = "";
    public RecyclerView cardList;
    public BottomSheetDialog cardSheet;
    public CardAdapter cardAdapter;
    /**
     * Raw list of CardInfo items given to setCardList; more than one entry makes a tap on the card
     * number field open the selection sheet.
     */
    public ArrayList cardInfos;
    /**
     * Source of the byte arrays for SDK configuration requests; created in onCreate and created
     * again on each prepareDeviceConnection.
     */
    public TerminalDataTags easyLinkConfig;
    /**
     * 1 for the first PIN, 2 for the confirmation. Set in startPinEntryFlow from isPinRequest and
     * again in initTransaction, and read by case 1026 to pick which field receives
     * TransactionState.pinBlock.
     */
    public int transType;
    
    /**
     * Five-line status text written by the handler cases; DisplayLines decides the styling of each
     * index.
     */
    public DisplayLines displayLines = new DisplayLines();
    /**
     * Shown while the swipe device connects and while keys load; dismissProgress and
     * dismissDialogs close it when it is showing.
     */
    public ProgressDialog progressDialog;

    /**
     * Copied from the activity intent's "path" extra in initTransaction.
     */
    public String transactionPath = "";
    public final String logTag = "ttt_FLOW";

    /**
     * Cases 1051, 1050, 1011 and 1070 dismiss this dialog, and case 1071 sets its progress; each
     * checks for null first.
     */
    public ProgressDialog busyDialog = null;
    /**
     * Allowed card entry modes, recomputed by the start cases 1014–1016 before each startPos call.
     */
    public boolean mIsSwipeEnabled = true, mIsInsertEnabled = true, mIsTapEnabled = true;
    public String[] strDisplayTitle = new String[4];
    /**
     * Passed unchanged to getPinBlock as its mask argument.
     */
    public boolean isMaskPin = true;

    /**
     * Pinpad address and name copied from the BTConnection preferences by setConnectMode and
     * prepareDeviceConnection.
     */
    public String btAddress = "", btName = "";
    /**
     * 0 when setConnectMode is called to log on first, 1 when prepareDeviceConnection goes
     * straight to the PIN flow.
     */
    public int connectMode = 0;
    /**
     * Pending log-on task. keyLoadHandler clears it on each result, and the null checks in
     * setConnectMode and onEventMainThread skip starting another while one is set.
     */
    public LogOnController pinLoader = null;
    /**
     * Which button began the current capture: true for pinButton, false for confirmPinButton.
     * startPinEntryFlow maps it to transType 1 or 2.
     */
    public boolean isPinRequest = false;


    /**
     * Posted by startPinEntryFlow with a one-second delay when the DEVICE_PAX SDK is already
     * connected. It starts the first-PIN run, and any exception is dropped inside run so it does
     * not reach the looper that runs it.
     */
    public Runnable pinDelayedTask = new Runnable() {

        @Override
        public void run() {

            try {
                startPinEntryTransaction();
            } catch (Exception e) {
            }
        }
    };


    /**
     * Counterpart of pinDelayedTask for the confirmation PIN; it leads to runTransaction with
     * event 2.
     */
    public Runnable confirmDelayedTask = new Runnable() {

        @Override
        public void run() {

            try {
                startConfirmPinTransaction();
            } catch (Exception e) {
            }
        }
    };



    /**
     * Passed to PinpadKeyManager.uploadKeys in keyLoadHandler as the ConnectionReadyListener; when
     * called, it reruns startPinEntryFlow so the capture resumes after the upload.
     */
    @Override
    public void onConnectionReady() {
        startPinEntryFlow();
    }



    /**
     * Keeps five status lines and turns them into one styled SpannableString. It is an inner class
     * because it uses the fragment's getResources and getActivity, so the fragment must be
     * attached when it renders.
     */
    public class DisplayLines
    {
        /**
         * Fixed line count; setLine ignores indices outside 0..4.
         */
        public final int lineCount = 5;

        /**
         * Character ranges of each line inside the joined text, refilled on every renderLines call
         * before spans are applied.
         */
        public int[] lineStarts;
        public int[] lineEnds;
        public String[] lines;

        /**
         * All lines start as empty strings so renderLines can append them without null checks.
         */
        public DisplayLines()
        {
            lineStarts = new int[lineCount];
            lineEnds = new int[lineCount];
            lines = new String[lineCount];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = "";
            }
        }

        public void renderLines()
        {
            final SpannableString spannable;
            StringBuilder sb = new StringBuilder();

            int nPos = 0;
            for (int i = 0; i < lines.length; i++) {

                if(i == 0) {
                    lineStarts[i] = nPos;
                    sb.append(lines[i]);
                    lineEnds[i] = sb.length();
                }else{
                    lineStarts[i] = nPos;
                    sb.append("\n" + lines[i]);
                    lineEnds[i] = sb.length();
                }

                nPos = sb.length();
            }

            // Span ranges are absolute offsets into this string, so spans can only be set once the
            // full text exists.
            spannable = new SpannableString(sb.toString());

            for (int i = 0; i < lines.length; i++) {
                if(0 == i){
                    AbsoluteSizeSpan drawSpan = new AbsoluteSizeSpan(25, true);
                    spannable.setSpan(drawSpan, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.colour_blue_vkyc));
                    spannable.setSpan(color, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    StyleSpan style = new StyleSpan(Typeface.BOLD);
                    spannable.setSpan(style, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // AlignmentSpan.Standard is rebuilt from a Parcel holding the enum name
                    // ALIGN_CENTER. The read position is reset to 0 so the constructor reads that
                    // string from the start.
                    Parcel parcel = Parcel.obtain();
                    parcel.writeString("ALIGN_CENTER");
                    parcel.setDataPosition(0);
                    AlignmentSpan.Standard span = new AlignmentSpan.Standard(parcel);
                    spannable.setSpan(span, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if(1 == i){
                    AbsoluteSizeSpan drawSpan = new AbsoluteSizeSpan(20, true);
                    spannable.setSpan(drawSpan, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if(2 == i){
                    AbsoluteSizeSpan drawSpan = new AbsoluteSizeSpan(20, true);
                    spannable.setSpan(drawSpan, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if(3 == i) {
                    AbsoluteSizeSpan drawSpan = new AbsoluteSizeSpan(15, true);
                    spannable.setSpan(drawSpan, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.light_blue));
                    spannable.setSpan(color, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if(4 == i){
                    AbsoluteSizeSpan drawSpan = new AbsoluteSizeSpan(10, true);
                    spannable.setSpan(drawSpan, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.red));
                    spannable.setSpan(color, lineStarts[i],  lineEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

            // The finished text is handed to a UI-thread task, which logs its plain string under
            // the Af60sSpannableString tag.
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Af60sSpannableString", spannable.toString());

                        }
                    }
            );
        }

        /**
         * Out-of-range indices and null text are ignored, but isRender still triggers a rebuild.
         * Callers pass false for all but the last of several updates, so one rebuild covers them
         * all.
         */
        public void setLine(int nIdx, String text, boolean isRender)
        {
            if (nIdx >= 0 && nIdx < lineCount) {
                if (text != null) {
                    lines[nIdx] = text;
                }
            }
            if (isRender) {
                renderLines();
            }
        }
    }


    /**
     * Reads the last error code from TransactionState and marks the card as inserted for the chip
     * errors listed. If cardInserted ends up true, it clears readFlag and queues message 1016,
     * which restarts reading with swipe as the one entry mode.
     */
    public void handleFallback()
    {
        String displayText="";

        Log.d(logTag, "Handle_Fallback(), last_error_code=" + TransactionState.getInstance().responseCode);

        // Codes are compared as upper-case hexadecimal text built from decimal constants. For
        // example, 26890 formats as "690A", and a stored "690a" also matches because the
        // comparison uses equalsIgnoreCase.
        if( TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", 26890)) ){
            displayText="ICC_CMD_ERR (IC command error), need fallback";
            Log.d(logTag, displayText);
            TransactionState.getInstance().cardInserted = true;
        }else if( TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", 27265)) ){
            displayText="EMV_RSP_ERR (SW_UNSUPPORT), need fallback";
            Log.d(logTag, displayText);
            TransactionState.getInstance().cardInserted = true;

        }else if( TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", 26884)) ||
                TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", 26885)) ||
                TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", 26886))
        ){
            displayText="EMV_RSP_ERR (IC card response error), need fallback";
            Log.d(logTag, displayText);
            TransactionState.getInstance().cardInserted = true;
        }else if( TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", 26883)) ){
            displayText="EMV_NO_APP (No app in card), need fallback";
            Log.d("ttt", displayText);
            TransactionState.getInstance().cardInserted = true;
        }else if( TransactionState.getInstance().responseCode.equalsIgnoreCase(String.format("%X", 37635)) ){
            // This code is logged but does not set cardInserted, so no fallback is queued unless
            // the flag was already true.
            displayText="EMV_APP_BLOCK (Application block)";
            Log.d(logTag, displayText);
        }else{
            displayText="error reason not listed here";
            Log.d("ttt", displayText);
        }

        // cardInserted can already be true from an earlier read. In that case any code, including
        // the unlisted ones, queues the fallback.
        if( TransactionState.getInstance().cardInserted ) {
            // Clearing readFlag keeps swipe enabled in the restart, because the start cases switch
            // swipe off when readFlag is true.
            TransactionState.getInstance().readFlag = false;
            // In the start case, cardInserted true turns off insert and tap and readFlag false
            // keeps swipe, so inputType becomes {1} and the prompt reads "Please swipe card...".
            eventHandler.sendEmptyMessage(1016); // fallback to MSR
        }
    }


    // ------------------------------------- for AF60S-Launcher begin----------------------------------------//
    public class AF60SListener extends BaseSwipeListener {

        /**
         * Connection listener installed by connectSwipeDevice when isAF60SWatchDataDeviceSelected
         * is true. It turns controller callbacks into eventHandler messages, and
         * initSwipeController later replaces it with an EmvFlowHandler.
         */
        public AF60SListener(Context context) {
            super(context);
        }

        /**
         * Log-only hook through which the device info below is reported.
         */
        @Override
        public void showMessage(final String message) {
            DebugLogger.log("123 UILog  : " + message);
        }

        /**
         * 1010 makes the handler queue 1017, the battery check, which in turn queues 1014 to start
         * reading the card.
         */
        @Override
        public void onDeviceConnected() {
            if (EnterPinFragment.this.eventHandler != null) {
                EnterPinFragment.this.eventHandler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void onDeviceConnectedFailed() {
            if (EnterPinFragment.this.eventHandler != null) {
                EnterPinFragment.this.eventHandler.sendEmptyMessage(1012);
            }
        }

        /**
         * 1011 closes busyDialog when one exists.
         */
        @Override
        public void onDeviceDisconnected() {
            if (EnterPinFragment.this.eventHandler != null) {
                EnterPinFragment.this.eventHandler.sendEmptyMessage(1011);
            }
        }

        /**
         * Stores the terminal serial in requestData and sets deviceLink flag 1 before any message
         * is queued, so a wait on flag 1 can finish without a trip through the handler.
         */
        @Override
        public void onReturnDeviceInfo(final Map deviceInfos) {

            TransactionState.getInstance().requestData = (String)deviceInfos.get("TERMINALSN");

            TransactionState.getInstance().deviceLink.setFlags( 1 );

            showMessage("deviceInfos:");
            showMessage("\tTERMINALSN: " + (String)deviceInfos.get("TERMINALSN"));
            showMessage("\tKSN: " + (String)deviceInfos.get("KSN"));
            showMessage("\tINIT: " + (String)deviceInfos.get("INIT"));
            showMessage("\tMPOS: " + (String)deviceInfos.get("MPOS"));
            showMessage("\tFIRMWARE_VERSION: " + (String)deviceInfos.get("FIRMWARE_VERSION"));
            showMessage("\tRANDOM: " + (String)deviceInfos.get("DEVRANDOM"));

            if (EnterPinFragment.this.eventHandler != null) {

                // The whole info map is kept as tagMap for later reads.
                TransactionState.getInstance().tagMap = deviceInfos;
                // The default code matches no handler case, so an empty serial produces a message
                // the switch ignores. A non-empty serial sends 1064, which sets flag 1 again.
                int msg = -11121111;
                if (!TextUtils.isEmpty((String)deviceInfos.get("TERMINALSN"))) {
                    TransactionState.getInstance().requestData = (String)deviceInfos.get("TERMINALSN");
                    msg = 1064;
                }
                EnterPinFragment.this.eventHandler.sendEmptyMessage(msg);
            }
        }
    }
    // ======================================= for AF60S-Launcher end  ==========================================//


    // ------------------------------------- for MantraLauncher begin ---------------------------------//
    public class MantraListener extends BaseSwipeListener2 {

        /**
         * Same callback-to-message mapping as AF60SListener, used with the controller chosen when
         * isAF60SWatchDataDeviceSelected is false. Message codes changed in one listener need the
         * same change in the other.
         */
        public MantraListener(Context context) {
            super(context);
        }

        @Override
        public void logMessage(final String message) {
            DebugLogger.log("123 UILog  : " + message);
        }

        @Override
        public void onDeviceConnected() {
            if (EnterPinFragment.this.eventHandler != null) {
                EnterPinFragment.this.eventHandler.sendEmptyMessage(1010);
            }
        }

        @Override
        public void onDeviceConnectedFailed() {
            if (EnterPinFragment.this.eventHandler != null) {
                EnterPinFragment.this.eventHandler.sendEmptyMessage(1012);
            }
        }

        @Override
        public void onDeviceDisconnected() {
            if (EnterPinFragment.this.eventHandler != null) {
                EnterPinFragment.this.eventHandler.sendEmptyMessage(1011);
            }
        }

        /**
         * Mirrors AF60SListener.onReturnDeviceInfo: serial to requestData, flag 1, then 1064 or an
         * ignored code.
         */
        @Override
        public void onReturnDeviceInfo(final Map deviceInfos) {

            TransactionState.getInstance().requestData = (String)deviceInfos.get("TERMINALSN");

            TransactionState.getInstance().deviceLink.setFlags( 1 );

            logMessage("deviceInfos:");
            logMessage("\tTERMINALSN: " + (String)deviceInfos.get("TERMINALSN"));
            logMessage("\tKSN: " + (String)deviceInfos.get("KSN"));
            logMessage("\tINIT: " + (String)deviceInfos.get("INIT"));
            logMessage("\tMPOS: " + (String)deviceInfos.get("MPOS"));
            logMessage("\tFIRMWARE_VERSION: " + (String)deviceInfos.get("FIRMWARE_VERSION"));
            logMessage("\tRANDOM: " + (String)deviceInfos.get("DEVRANDOM"));

            if (EnterPinFragment.this.eventHandler != null) {

                TransactionState.getInstance().tagMap = deviceInfos;
                int msg = -11121111;
                if (!TextUtils.isEmpty((String)deviceInfos.get("TERMINALSN"))) {
                    TransactionState.getInstance().requestData = (String)deviceInfos.get("TERMINALSN");
                    msg = 1064;
                }
                EnterPinFragment.this.eventHandler.sendEmptyMessage(msg);
            }
        }
    }
    // ======================================= for MantraLauncher end  ===================================//


    public Handler eventHandler=new Handler()
    {
        // Message hub of the controller flow. Messages come from the listeners above, from the
        // handler that initSwipeController binds here, and from this switch queueing its own next
        // step. Several cases only set a deviceLink bit so that a worker in waitEventResult can
        // continue. Steps that wait run on new threads, because waiting inside handleMessage would
        // hold up the messages that set those bits.
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what)
            {
                case 1025: // PIN block returned
                    DebugLogger.log(">>> onReturnPinBlock()" + "true");

                    // An empty PINBLOCK entry means the entry was confirmed with no digits.
                    // TransactionState.pinBlock is then cleared, while the fragment's pinBlock
                    // keeps its previous value.
                    if( ((String)(TransactionState.getInstance().tagData.get("PINBLOCK"))).length()==0 ) {
                        //Press enter directly.
                        TransactionState.getInstance().pinBlock = "";
                        DebugLogger.log("    press ENTER directlly" + "true");
                    }else{
                        TransactionState.getInstance().pinBlock = (String)(TransactionState.getInstance().tagData.get("PINBLOCK"));
                        DebugLogger.log("    pinblock=****" + "true");

                        pinBlock = TransactionState.getInstance().pinBlock;
                    }

                    if(TransactionState.getInstance().cancelled){
                        TransactionState.getInstance().setPinRetries(21);//online
                        eventHandler.sendEmptyMessage(1026);
                    }else{
                        TransactionState.getInstance().setPinRetries(92);//TERMINATE
                        DebugLogger.log("TERMINATE" + "why needn't online after entering the PIN ???" + "true");
                        displayLines.setLine(2, "TERMINATE", true);
                    }
                    break;

                case 1051: // transaction error

                    // responseType 1 is described with getAfDescription in mode 1; any other value
                    // is logged with getSwDescription and getAfDescription in mode 2.
                    if (TransactionState.getInstance().responseType == 1) {
                        DebugLogger.log(">>> onError()" + "false");
                        DebugLogger.log("    code=" + TransactionState.getInstance().responseCode + "false");
                        DebugLogger.log("    " + ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 1) + "true");

                    } else {
                        DebugLogger.log(">>> onEMVErrorCode()" + "false");
                        DebugLogger.log("    code=" + TransactionState.getInstance().responseCode + "true");
                        DebugLogger.log("    " + ResponseCodeTable.getInstance().getSwDescription(TransactionState.getInstance().responseCode, 2) + "false");
                        DebugLogger.log("    " + ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 2) + "true");

                    }

                    Log.i("", "ooo getEMVLogs()");
                    // Every controller call is routed by isAF60SWatchDataDeviceSelected to
                    // swipeController or mantraSwipeController; the same split repeats throughout
                    // this handler.
                    if(Utils.isAF60SWatchDataDeviceSelected(context)){
                        TransactionState.getInstance().swipeController.getEMVLogs();
                    }else {
                        TransactionState.getInstance().mantraSwipeController.getEMVLogs();
                    }

                    // 4096 is 0x1000, one of the bits waitEventResult also waits on. If a wait
                    // ends with this bit and not the requested one, waitEventResult sees the
                    // requested bit missing and returns -100.
                    TransactionState.getInstance().deviceLink.setFlags( 4096 );


                    if (busyDialog != null)
                        busyDialog.dismiss();

                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATE onError true");
                    displayLines.setLine(2, "Error, code=" + TransactionState.getInstance().responseCode, true);

                    if (TransactionState.getInstance().responseType == 1) {
                        displayLines.setLine(4, ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 1), true);

                    } else {
                        displayLines.setLine(4, ResponseCodeTable.getInstance().getAfDescription(TransactionState.getInstance().responseCode, 2), true);


                    }

                    if( ((TransactionState.getInstance().status == 1)||
                            (TransactionState.getInstance().status == 2)) &&
                            TransactionState.getInstance().issuerData.equalsIgnoreCase("3030") ){
                        DebugLogger.log("host approved, but card rejected." + "false");
                        DebugLogger.log("Need Reversal true");
                        displayLines.setLine(3, "Need Reversal", true);
                    }

                    // Runs last; for the listed chip errors it queues 1016 to read the card again
                    // by swipe.
                    handleFallback();
                    break;

                case 1050: // timeout
                    DebugLogger.log(">>> onTimeout() "+ "true");
                    // 16384 is 0x4000, the other extra bit waitEventResult waits on, so a pending
                    // wait can end here without its requested bit.
                    TransactionState.getInstance().deviceLink.setFlags( 16384 );

                    if (busyDialog != null)
                        busyDialog.dismiss();

                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATE Opeation timeout true");
                    displayLines.setLine(4, "", false);
                    displayLines.setLine(2, "Operation timeout", true);

                    if ( ((TransactionState.getInstance().status == 1)
                            || (TransactionState.getInstance().status == 2))
                            && TransactionState.getInstance().issuerData.equalsIgnoreCase("3030") ) {
                        DebugLogger.log("host approved, but card timeout." + "false");
                        DebugLogger.log("Need Reversal" + "true");
                        displayLines.setLine(3, "Need Reversal", true);
                    }
                    break;

                case 1040: // second EMV pass finished
                    DebugLogger.log(">>> onPBOCTwo()" + "false");
                    DebugLogger.log("    result=" + TransactionState.getInstance().resultCode + "false");
                    DebugLogger.log("    chipdata=****" + "false");
                    // resultText is parsed as hex TLV to pull tag DF31 into issuerScriptResult
                    // before the outcome is judged.
                    if (TransactionState.getInstance().resultText != null) {
                        TransactionState.getInstance().issuerScriptResult = TlvParser.findTlvValue(HexUtil.toBytes(TransactionState.getInstance().resultText), 0, 0xDF31, true);
                    }
                    DebugLogger.log(TransactionState.getInstance().issuerScriptResult != null
                            ? "    Issuer Script Result (DF31)=" + HexUtil.toHex(TransactionState.getInstance().issuerScriptResult) + "false"
                            : "    Issuer Script Result (DF31)=null" + "true");
                    // resultCode 1 is approval (value 90). Any other value is a decline (91), with
                    // a reversal prompt when issuerData is "3030".
                    if (TransactionState.getInstance().resultCode == 1) {
                        TransactionState.getInstance().setPinRetries(90);
                        DebugLogger.log("APPROVED" + "true");
                        displayLines.setLine(2, "APPROVED", false);
                        displayLines.setLine(3, "", true);
                        break;
                    }
                    TransactionState.getInstance().setPinRetries(91);
                    DebugLogger.log("DECLINED" + "true");
                    displayLines.setLine(2, "DECLINED", false);
                    displayLines.setLine(3, "", true);
                    if (TransactionState.getInstance().issuerData.equalsIgnoreCase("3030")) {
                        DebugLogger.log("host approved, but card rejected." + "false");
                        DebugLogger.log("Need Reversal" + "true");
                        displayLines.setLine(3, "Need Reversal", true);
                    }
                    break;

                case 1041:
                    DebugLogger.log("Signature" + "true");
                    break;

                //Swipe device
                case 1000:
                    DebugLogger.log(">>> onDeviceScanning()" + "true");
                    break;

                case 1001:
                    DebugLogger.log(">>> onDeviceListRefresh()" + "true");
                    break;

                case 1002:
                    DebugLogger.log(">>> onDeviceScanStopped()" + "true");
                    break;

                case 1012: // connect failed
                    DebugLogger.log(">>> onDeviceConnectedFailed()" + "true");
                    if(loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    TransactionState.getInstance().setPinRetries(92);

                    displayLines.setLine(2, "Connect device failed", true);
                    break;

                case 1010: // connected
                    DebugLogger.log(">>> onDeviceConnected" + "true");

                    // A connection goes straight on to the battery check.
                    eventHandler.sendEmptyMessage(1017);
                    break;

                // Battery data is read on a worker thread because the wait on flag 32 depends on
                // case 1065 of this handler running.
                case 1017:{ // read battery state, then start the transaction
                    new Thread(new Runnable() {

                        @Override
                        public void run () {

                            DebugLogger.log("Get Battery Info" + "true");

                            // Clearing every deviceLink flag first stops a bit left from an
                            // earlier step from satisfying the wait that follows.
                            TransactionState.getInstance().deviceLink.clearFlags();
                            DebugLogger.log("*** getBatteryInfo()" + "true");
                            if(Utils.isAF60SWatchDataDeviceSelected(context)){

                                if(TransactionState.getInstance().swipeController != null)
                                    TransactionState.getInstance().swipeController.getBatteryInfo();
                                else {

                                    DebugLogger.log("*** getBatteryInfo()" + "false");
                                }
                            }else {
                                TransactionState.getInstance().mantraSwipeController.getBatteryInfo();
                            }


                            // A non-zero result from the wait (its own failure code, or -100 when
                            // flag 32 never arrived) closes the dialogs and shows the code in a
                            // dialog, and the start is skipped.
                            int ret = waitEventResult(32, "getBatteryInfo");
                            if(ret != 0){
                                DebugLogger.log("Finish  , failed" + "true");
                                dismissDialogs();
                                showInfoDialog("Device Battery Low : " + ret);
                                return;
                            }


                            // BATTERY_CHARGE_STATUS 1 means charging and skips the level check.
                            // Otherwise a BATTERY_POWER of 1 or less is logged, and the start
                            // proceeds either way.
                            int nPower = (Integer)(TransactionState.getInstance().configMap.get("BATTERY_CHARGE_STATUS"));
                            if( nPower == 1) {
                                //charging.
                                DebugLogger.log("charge status: " + nPower + " charging true");

                            }else{
                                DebugLogger.log("charge status: " + nPower + " not charging true");

                                nPower = (Integer)(TransactionState.getInstance().configMap.get("BATTERY_POWER"));

                                DebugLogger.log("battery level = " + nPower + "true");

                                if( nPower <= 1){
                                    DebugLogger.log("Please prompt the operator that battery low !!!" + "true");
                                }
                            }

                            eventHandler.sendEmptyMessage(1014);

                        }
                    }).start();

                    break;
                }

                case 1011: // disconnected
                    DebugLogger.log(">>> onDeviceDisconnected()" + "true");

                    if (busyDialog!= null) {
                        busyDialog.dismiss();
                    }
                    break;

                // Three entry points share one start routine. startWhat is copied to a final local
                // so the worker thread can log which entry point ran.
                case 1016: // fallback to MSR
                case 1014: // start
                case 1015:{ // force chip card
                    final int startWhat = msg.what;

                    new Thread(new Runnable() {

                        @Override
                        public void run () {

                            DebugLogger.log("Start Transaction" + "false");

                            DebugLogger.log( ((startWhat == 1014) ? "Start" : (((startWhat == 1015) ? "Force use Chip Card" : "Fallback to MSR")))+ "true");

                            // Maps status to the setTradeParam value: 1 gives 1, 3 gives 49, and
                            // any other status, including 2, leaves 0.
                            int nTransType = 0;

                            // Value 2 is recorded before the card is presented, whichever entry
                            // point ran.
                            TransactionState.getInstance().setPinRetries(2);
                            int nTradeType = TransactionState.getInstance().status;
                            switch(nTradeType){

                                case 1:
                                    nTransType = 1;
                                    break;

                                case 3:
                                    nTransType = 49;
                                    break;

                            }

                            DebugLogger.log("Present Card*** setTradeParam()" + "false");
                            DebugLogger.log("    type=2" + "false");
                            DebugLogger.log("    data="+ nTransType + "true");


                            if(Utils.isAF60SWatchDataDeviceSelected(context)){
                                TransactionState.getInstance().swipeController.setTradeParam(2, nTransType);
                            }else{
                                TransactionState.getInstance().mantraSwipeController.setTradeParam(2,nTransType);
                            }


                            // Builds TLV tag 9A, length 03, followed by the local date as six
                            // yyMMdd digits, ten characters in all. The space inserted after
                            // "9A03" is removed again before sending.
                            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                            String strTag9A = "9A03" + " "
                                    + new SimpleDateFormat("yyMMdd").format(cal.getTime());
                            strTag9A = strTag9A.replace(" ", "");

                            DebugLogger.log("*** setEMVTlvData()" + "false");
                            DebugLogger.log("    " + strTag9A + "true");


                            if(Utils.isAF60SWatchDataDeviceSelected(context)){
                                TransactionState.getInstance().swipeController.setEMVTlvData(strTag9A);
                            }else{
                                TransactionState.getInstance().mantraSwipeController.setEMVTlvData(strTag9A);
                            }

                            // The date write must be acknowledged through flag 256, set by case
                            // 1083, before startPos. On failure the dialogs close and the run
                            // stops.
                            if(waitEventResult(256, "setEMVTlvData") != 0){
                                DebugLogger.log("Finish failed" + "true");
                                dismissDialogs();
                                return;
                            }

                            // All three modes start enabled and are then narrowed. Status 1
                            // removes tap, statuses 2 and 3 keep all three, and any other status
                            // returns at the default case without starting the read.
                            mIsSwipeEnabled = true;
                            mIsInsertEnabled = true;
                            mIsTapEnabled = true;

                            switch(TransactionState.getInstance().status){
                                case 1:
                                    mIsTapEnabled = false;
                                    break;

                                case 2:
                                case 3:

                                    break;

                                default:
                                    return;
                            }

                            //chip card

                            if(TransactionState.getInstance().cardInserted == true){
                                // A card already inserted, also the state handleFallback sets,
                                // removes insert and tap.
                                mIsInsertEnabled = false;
                                mIsTapEnabled = false;
                            }

                            //fallback
                            if(TransactionState.getInstance().readFlag == true ) {
                                // readFlag is set when a swiped card reports NEEDINSERTICC 1; it
                                // removes swipe so the card has to go into the chip reader.
                                mIsSwipeEnabled = false;
                            }

                            // The first pass counts enabled modes to size inputType; the second
                            // fills it in the order tap (4), insert (2), swipe (1). Example:
                            // status 1, no card inserted and readFlag false give {2, 1} and the
                            // prompt "Please insert/swipe card...".
                            int nCount = 0;
                            if(mIsTapEnabled){
                                nCount++;
                            }

                            if(mIsInsertEnabled){
                                nCount++;
                            }

                            if(mIsSwipeEnabled){
                                nCount++;
                            }

                            int [] inputType = new int[nCount];

                            nCount = 0;
                            String operation = "";
                            if( mIsTapEnabled ){
                                inputType[nCount] = 4;
                                operation += "tap" + "/";
                                nCount++;

                            }

                            if( mIsInsertEnabled ){
                                inputType[nCount] = 2;
                                operation += "insert" + "/";
                                nCount++;

                            }

                            if( mIsSwipeEnabled ){
                                inputType[nCount] = 1;
                                operation += "swipe" + "/";
                                nCount++;

                            }
                            // Drops the trailing slash. With no mode enabled, operation stays
                            // empty, inputType has length 0 and the prompt reads "Please
                            // card...".
                            if( operation.length() > 0 ){
                                operation = operation.substring(0, operation.length() - 1);
                            }

                            displayLines.setLine(3, "", false);
                            displayLines.setLine(4, "", false);
                            displayLines.setLine(2, "Please " + operation + " card...", true);

                            // Amounts are sent as float text: a BigDecimal of 123.45 becomes
                            // "123.45". Cashback stays "0" unless status is 2.
                            String strAmount = "" + TransactionState.getInstance().amount.floatValue();
                            String strCbAmount = "0";
                            if (TransactionState.getInstance().status == 2){
                                strCbAmount = "" + TransactionState.getInstance().cashbackAmount.floatValue();
                            }

                            DebugLogger.log("*** startPos()" + "false");
                            DebugLogger.log("    amt=" + strAmount + "false");
                            DebugLogger.log("    cashback_amt=" + strCbAmount + "false");
                            DebugLogger.log("    timeout=30" + "true");


                            // Starts the read with a 30-second timeout and the chosen modes, and
                            // the worker thread ends here.
                            if(Utils.isAF60SWatchDataDeviceSelected(context)){
                                TransactionState.getInstance().swipeController.startPos(strAmount, strCbAmount, 30, inputType, false);
                            }else {

                                TransactionState.getInstance().mantraSwipeController.startPos(strAmount, strCbAmount, 30, inputType, false);
                            }

                        }
                    }).start();


                    break;
                }

                case 1031: // swiper cancelled
                    DebugLogger.log(">>> onCancelSwiper()" + "true");
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATE" + "Opeation canceled(2)" + "true");
                    displayLines.setLine(2, "Operation Canceled(2)", true);
                    break;

                case 1030: // cancel key pressed
                    DebugLogger.log(">>> onPressCancelKey()" + "true");
                    TransactionState.getInstance().setPinRetries(92);
                    DebugLogger.log("TERMINATE" + "Opeation canceled" + "true");
                    displayLines.setLine(2, "Operation Canceled", true);
                    break;

                case 1021:
                    DebugLogger.log(">>> onWaitingForCardSwipe()" + "true");

                    break;

                case 1022:{ // card detected
                    DebugLogger.log(">>> onDetectedCard()" + "true");
                    // Each controller has its own card type field, so each gets its own switch; a
                    // type outside the four listed stays UNKNOWN.
                    String strCardType = "UNKNOWN";
                    if(Utils.isAF60SWatchDataDeviceSelected(context)){

                        switch(TransactionState.getInstance().cardType){
                            case MAGNETIC_CARD:
                                strCardType = "MSR";
                                break;
                            case IC_CARD:
                                strCardType = "ICC";
                                break;
                            case RF_CARD:
                                strCardType = "PICC";
                                break;
                            case ALL_CARD:
                                strCardType = "ALL";
                                break;

                        }
                    }else{

                        switch(TransactionState.getInstance().mantraCardType){
                            case MAGNETIC_CARD:
                                strCardType = "MSR";
                                break;
                            case IC_CARD:
                                strCardType = "ICC";
                                break;
                            case RF_CARD:
                                strCardType = "PICC";
                                break;
                            case ALL_CARD:
                                strCardType = "ALL";
                                break;

                        }
                    }
                    DebugLogger.log("    cardType: " + strCardType + "true");

                    displayLines.setLine(2, "Card Detected (" + strCardType + ")", true);
                    break;


                }

                // Runs on a worker because the chip branch can wait for flag 128, which case 1082
                // of this handler sets.
                case 1023:{ // card info returned
                    new Thread(new Runnable() {

                        @Override
                        public void run () {

                            DebugLogger.log(">>> onReturnCardInfo()" + "true");

                            // Fields are filled from cardData under names that differ from the
                            // keys: TRACK3 goes to serialNumber, ICDATA, later parsed as TLV hex,
                            // to terminalId, and CRDSQN to merchantId.
                            TransactionState.getInstance().pan = getCardInfoValue("CARDNUMBER");
                            TransactionState.getInstance().expiryDate = getCardInfoValue("EXPIRED");
                            TransactionState.getInstance().track1 = getCardInfoValue("TRACK1");
                            TransactionState.getInstance().track2 = getCardInfoValue("TRACK2");
                            TransactionState.getInstance().serialNumber = getCardInfoValue("TRACK3");
                            TransactionState.getInstance().terminalId = getCardInfoValue("ICDATA");

                            TransactionState.getInstance().merchantId = getCardInfoValue("CRDSQN");


                            // An absent or empty CRDSQN becomes "00" before it is copied into csn.
                            if (TransactionState.getInstance().merchantId == null || TransactionState.getInstance().merchantId.length() == 0) {
                                TransactionState.getInstance().merchantId = "00";
                            }

                            if(Utils.isAF60SWatchDataDeviceSelected(context)){
                                // Magnetic read: no chip data is parsed, and both online PIN
                                // (pinEntered) and online processing (cancelled) are requested.
                                if (TransactionState.getInstance().cardType == AFCardType.MAGNETIC_CARD) {

                                    DebugLogger.log("    pan: ****" + "false");
                                    DebugLogger.log("    expired: ****" + "false");
                                    DebugLogger.log("    track1: ****" + "false");
                                    DebugLogger.log("    track2: ****" + "false");
                                    DebugLogger.log("    track3: ****" + "false");

                                    cardPan = TransactionState.getInstance().pan;
                                    csn = TransactionState.getInstance().merchantId;
                                    // encryptTrack2 pads and encrypts the hex form of track 2
                                    // through the same controller; its result, possibly null,
                                    // becomes track2.
                                    track2 = encryptTrack2(TransactionState.getInstance().track2);

                                    // NEEDINSERTICC 1 sets readFlag, which makes a later restart
                                    // refuse swipe; an absent or non-numeric value clears the
                                    // flag.
                                    String strNeedInsert = getCardInfoValue("NEEDINSERTICC");
                                    try {
                                        if( strNeedInsert != null && strNeedInsert.length() > 0
                                                && Integer.parseInt(strNeedInsert) == 1){
                                            Log.i("", "   ** There is chip on card, Please show 'Please insert card'");
                                            TransactionState.getInstance().readFlag = true;
                                            DebugLogger.log("    there maybe chip on card" + "false");
                                        }else{
                                            TransactionState.getInstance().readFlag = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        TransactionState.getInstance().readFlag = false;
                                    }

                                    //Need online PIN
                                    TransactionState.getInstance().pinEntered = true;
                                    DebugLogger.log("    need onlinepin for MSR" + "false");
                                    //Need Online.
                                    TransactionState.getInstance().cancelled = true;
                                    DebugLogger.log("    need online for MSR" + "true");
                                    displayLines.setLine(3, "Need Online (MSR)", true);


                                } else if (TransactionState.getInstance().cardType == AFCardType.IC_CARD||
                                        TransactionState.getInstance().cardType == AFCardType.RF_CARD) {
                                    // Chip or contactless read: scheme detection, field 55, the
                                    // offline decision from 9F27, then the CVM result.
                                    DebugLogger.log("    pan: ****" + "false");
                                    DebugLogger.log("    expired: ****" + "false");
                                    DebugLogger.log("    track2: ****" + "false");
                                    DebugLogger.log("    CSN: " + TransactionState.getInstance().merchantId + "false");
                                    DebugLogger.log("    chipdata: ****" + "false");

                                    cardPan = TransactionState.getInstance().pan;
                                    csn = TransactionState.getInstance().merchantId;
                                    track2 = encryptTrack2(TransactionState.getInstance().track2);


                                    //EMV... get TLV data.
                                    //Get AID
                                    TransactionState.getInstance().aid = TlvParser.findTlvValue( HexUtil.toBytes(TransactionState.getInstance().terminalId), 0, 0x9F06, true );
                                    // The AID from tag 9F06 is matched by upper-case hex prefix,
                                    // and the first match stores a scheme number in lastCommand.
                                    // An unknown prefix or an absent AID leaves lastCommand as it
                                    // was; for example, an AID beginning A000000524 stores 8.
                                    if( TransactionState.getInstance().aid != null && TransactionState.getInstance().aid.length > 0){
                                        DebugLogger.log("    AID: " + HexUtil.toHex(TransactionState.getInstance().aid) + "false");
                                        String strAid = HexUtil.toHex(TransactionState.getInstance().aid).toUpperCase();
                                        if( strAid.startsWith("A000000333") ) {
                                            TransactionState.getInstance().lastCommand = 1; //QPASS
                                            DebugLogger.log("    QPASS" + "false");
                                        }else if( strAid.startsWith("A000000003")||
                                                strAid.startsWith("A000000099")||
                                                strAid.startsWith("A000009999")||
                                                strAid.startsWith("A000000399")){
                                            TransactionState.getInstance().lastCommand = 2; //VISA
                                            DebugLogger.log("    VISA" + "false");
                                        }else if( strAid.startsWith("A000000004")||
                                                strAid.startsWith("B012345678")){
                                            TransactionState.getInstance().lastCommand = 3; //MASTER
                                            DebugLogger.log("    MasterCard" + "false");
                                        }else if( strAid.startsWith("A000000025") ){
                                            TransactionState.getInstance().lastCommand = 5; //AMEX
                                            DebugLogger.log("    AMEX" + "false");
                                        }else if( strAid.startsWith("A000000324")||
                                                strAid.startsWith("B000000324")||
                                                strAid.startsWith("A000000152")||
                                                strAid.startsWith("B000000123")||
                                                strAid.startsWith("B000000152")){
                                            TransactionState.getInstance().lastCommand = 4; //DISCOVER
                                            DebugLogger.log("    Discover" + "false");
                                        }else if( strAid.startsWith("A000000658") ){
                                            TransactionState.getInstance().lastCommand = 7; //MIR
                                            DebugLogger.log("    MIR" + "false");
                                        }else if( strAid.startsWith("A000000524") ){
                                            TransactionState.getInstance().lastCommand = 8; //RUPAY
                                            DebugLogger.log("    RUPAY" + "false");
                                        }else if( strAid.startsWith("A000000065") ){
                                            TransactionState.getInstance().lastCommand = 6; //JCB
                                            DebugLogger.log("    JCB" + "false");
                                        }else if( strAid.startsWith("A000000005") ){
                                            TransactionState.getInstance().lastCommand = 9; //Maestro
                                            DebugLogger.log("    MAESTRO" + "false");
                                        }
                                    }


                                    // Tags wanted in field 55, in output order; any not found in
                                    // the chip data are requested from the kernel first.
                                    int [] Tags = new int[]{0xDF02, 0xFF30, 0xFF31, 0x95,
                                            0x9F36, 0x9F26, 0x9F27, 0xDF31,
                                            0x5F24, 0x9F1A, 0x9F03, 0x9F33,
                                            0x9F10, 0x9F37, 0x9C, 0x9A,
                                            0x9F02, 0x5F2A, 0x82, 0x9F34,
                                            0x9F35, 0x9F1E, 0x84, 0x9F09,
                                            0x9F41, 0x9F07
                                    };

                                    // Fills the shared tlvMap from the chip data so the loop below
                                    // can see which wanted tags are absent.
                                    TlvParser.parseTlvs("", "          ", HexUtil.toBytes(TransactionState.getInstance().terminalId), 0, TransactionState.getInstance().tlvMap, false);


                                    StringBuilder sb_expected_tags = new StringBuilder();

                                    // Missing tags are joined as upper-case hex with no separator.
                                    // For example, if only 9F34 and 9F35 are absent, the request
                                    // string is "9F349F35".
                                    for(int i=0; i<Tags.length; i++){
                                        if( TransactionState.getInstance().tlvMap.get(Tags[i]) == null ){
                                            Log.w("", String.format("tag %X not in chipdata", Tags[i]) );
                                            sb_expected_tags.append( String.format("%X", Tags[i]) );

                                        }
                                    }
                                    Log.d("", "sb_expected_tags=" + sb_expected_tags.toString());

                                    // When nothing is missing, buildField55 is not called and
                                    // field55 keeps its previous value.
                                    if( sb_expected_tags.toString().length() > 0 ){
                                        //Get TLV data from card.
                                        DebugLogger.log("*** getEMVTlvDataList()" + "false");
                                        DebugLogger.log("    " + sb_expected_tags.toString() + "true");
                                        if(Utils.isAF60SWatchDataDeviceSelected(context)) {
                                            TransactionState.getInstance().swipeController.getEMVTlvDataList(sb_expected_tags.toString());
                                        }else {

                                            TransactionState.getInstance().mantraSwipeController.getEMVTlvDataList(sb_expected_tags.toString());

                                        }
                                        // A failed wait ends the worker without queueing 1024, so
                                        // no PIN is asked for this card.
                                        if (waitEventResult(128, "getEMVTlvDataList") != 0) {
                                            DebugLogger.log("Finish failed true");

                                            return;
                                        }

                                        // Kernel data is merged into the same tlvMap, so
                                        // buildField55 sees values from both sources.
                                        if(TransactionState.getInstance().hexData != null && TransactionState.getInstance().hexData.length() > 0){
                                            Log.d("", "TLV List from Kernel");
                                            TlvParser.parseTlvs("", "          ", HexUtil.toBytes(TransactionState.getInstance().hexData), 0, TransactionState.getInstance().tlvMap, true);
                                        }

                                        DebugLogger.log("    " + TransactionState.getInstance().hexData + "true");

                                        // buildField55 can return null when nothing was appended;
                                        // field55 then becomes null.
                                        String strDE55 = buildField55(Tags);
                                        DebugLogger.log("false");
                                        DebugLogger.log("OnlineReqult.DE55=" + strDE55 + "true");

                                        field55 = strDE55;
                                    }

                                    // The 9F27 byte is read again from the raw chip data, not from
                                    // the merged map.
                                    byte [] value_9F27 = TlvParser.findTlvValue(HexUtil.toBytes(TransactionState.getInstance().terminalId), 0, 0x9F27,true);
                                    if( value_9F27 == null ) {
                                        Log.e("", "       9F27=null");
                                        DebugLogger.log("    need online (9F27=null)" + "true");
                                        //Need Online
                                        TransactionState.getInstance().cancelled = true;
                                        displayLines.setLine(3, "Need Online (9F27=null)", true);


                                    }else{
                                        // The top two bits of 9F27 pick the outcome, and the mask
                                        // also removes the sign extension of the byte. Example:
                                        // 0x80 gives (0x80 & 0xC0) >> 6 = 2, the ARQC branch; 0x40
                                        // gives 1 (TC), 0x00 gives 0 (AAC), and 0xC0 gives 3.
                                        byte cid = (byte) ((value_9F27[0] & 0xC0) >> 6);
                                        // TC and AAC settle the card offline with 90 or 91 and
                                        // return before 1024, so no PIN is asked.
                                        if( cid == 1 ) {
                                            Log.d("", "       9F27=" + HexUtil.toHex(value_9F27) + " (TC)");
                                            DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(value_9F27) + " (TC)" + "true");
                                            //needn't Online
                                            TransactionState.getInstance().cancelled = false;
                                            TransactionState.getInstance().setPinRetries(90);//OFFLINE APPROVED
                                            displayLines.setLine(2, "APPROVED (Offline)", true);
                                            return;

                                        }else if( cid == 0 ){
                                            // cancelled is cleared so a later 1025 would not go
                                            // online.
                                            Log.d("", "       9F27=" + HexUtil.toHex(value_9F27) + " (AAC)");
                                            DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(value_9F27) + " (AAC) " + "true");
                                            //needn't Online
                                            TransactionState.getInstance().cancelled = false;
                                            TransactionState.getInstance().setPinRetries(91);//OFFLINE DENIED
                                            displayLines.setLine(2, "DECLINED", true);
                                            return;

                                        }else if( cid == 2 ){
                                            Log.d("", "       9F27=" + HexUtil.toHex(value_9F27) + " (ARQC)");
                                            DebugLogger.log("    need online (9F27=" + HexUtil.toHex(value_9F27) + " (ARQC)" + "true");
                                            //Need Online
                                            TransactionState.getInstance().cancelled = true;

                                        }else{
                                            Log.e("", "       9F27=" + HexUtil.toHex(value_9F27) + " (AAR) unsupported !!!");
                                            DebugLogger.log("    need online (9F27=" + HexUtil.toHex(value_9F27) + " (AAR)" + "true");
                                            //Need Online
                                            TransactionState.getInstance().cancelled = true;
                                            displayLines.setLine(3, "Need Online (AAR)", true);

                                        }

                                        //check advice.
                                        byte a04FlagsByte = (byte)((value_9F27[0] & 0x08) >> 3);
                                        // The 0x08 bit of 9F27 is logged and changes nothing else.
                                        if( a04FlagsByte == 1 ){
                                            Log.d("", "       need advice");
                                        }

                                    }

                                    //Check CVM result.
                                    TransactionState.getInstance().pinEntered = true;

                                    // NEEDPIN 1 keeps pinEntered true. Any other number clears it,
                                    // so 1024 skips the pinpad and goes straight to 1026. An
                                    // absent or non-numeric value throws and leaves it true.
                                    try{
                                        if( Integer.parseInt((String) TransactionState.getInstance().cardData.get("NEEDPIN")) == 1){
                                            Log.i("", "     ** Need Online PIN of the CVM checking result");
                                            Log.i("", "     ** Now the ICS didn't support 'Bypass PIN Entry'");
                                            DebugLogger.log("    CVM Result: need online pin" + "true");
                                            TransactionState.getInstance().pinEntered = true;
                                        }else{
                                            DebugLogger.log("    CVM Result: needn't online pin" + "true");
                                            //No Need Online PIN from the CVM Check Result
                                            TransactionState.getInstance().pinEntered = false;
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                        DebugLogger.log("    CVM Result: needn't online pin (exception)" + "true");
                                        TransactionState.getInstance().pinEntered = true;
                                    }

                                } else {
                                    // Card types other than magnetic, chip or contactless end the
                                    // worker with no further message.
                                    return;
                                }
                            }else {
                                // The same steps as the branch above, for the controller used when
                                // isAF60SWatchDataDeviceSelected is false, reading mantraCardType.
                                // Changes to one branch need the same change here.
                                if (TransactionState.getInstance().mantraCardType == com.rentevan.pos.library.inter.AFCardType.MAGNETIC_CARD) {

                                    DebugLogger.log("    pan: ****" + "false");
                                    DebugLogger.log("    expired: ****" + "false");
                                    DebugLogger.log("    track1: ****" + "false");
                                    DebugLogger.log("    track2: ****" + "false");
                                    DebugLogger.log("    track3: ****" + "false");

                                    cardPan = TransactionState.getInstance().pan;
                                    csn = TransactionState.getInstance().merchantId;
                                    track2 = encryptTrack2(TransactionState.getInstance().track2);

                                    String strNeedInsert = getCardInfoValue("NEEDINSERTICC");
                                    try {
                                        if( strNeedInsert != null && strNeedInsert.length() > 0
                                                && Integer.parseInt(strNeedInsert) == 1){
                                            Log.i("", "   ** There is chip on card, Please show 'Please insert card'");
                                            TransactionState.getInstance().readFlag = true;
                                            DebugLogger.log("    there maybe chip on card" + "false");
                                        }else{
                                            TransactionState.getInstance().readFlag = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        TransactionState.getInstance().readFlag = false;
                                    }

                                    //Need online PIN
                                    TransactionState.getInstance().pinEntered = true;
                                    DebugLogger.log("    need onlinepin for MSR" + "false");
                                    //Need Online.
                                    TransactionState.getInstance().cancelled = true;
                                    DebugLogger.log("    need online for MSR" + "true");
                                    displayLines.setLine(3, "Need Online (MSR)", true);


                                } else if (TransactionState.getInstance().mantraCardType == com.rentevan.pos.library.inter.AFCardType.IC_CARD ||
                                        TransactionState.getInstance().mantraCardType == com.rentevan.pos.library.inter.AFCardType.RF_CARD) {
                                    DebugLogger.log("    pan: ****" + "false");
                                    DebugLogger.log("    expired: ****" + "false");
                                    DebugLogger.log("    track2: ****" + "false");
                                    DebugLogger.log("    CSN: " + TransactionState.getInstance().merchantId + "false");
                                    DebugLogger.log("    chipdata: ****" + "false");

                                    cardPan = TransactionState.getInstance().pan;
                                    csn = TransactionState.getInstance().merchantId;
                                    track2 = encryptTrack2(TransactionState.getInstance().track2);


                                    //EMV... get TLV data.
                                    //Get AID
                                    TransactionState.getInstance().aid = TlvParser.findTlvValue( HexUtil.toBytes(TransactionState.getInstance().terminalId), 0, 0x9F06, true );
                                    if( TransactionState.getInstance().aid != null && TransactionState.getInstance().aid.length > 0){
                                        DebugLogger.log("    AID: " + HexUtil.toHex(TransactionState.getInstance().aid) + "false");
                                        String strAid = HexUtil.toHex(TransactionState.getInstance().aid).toUpperCase();
                                        if( strAid.startsWith("A000000333") ) {
                                            TransactionState.getInstance().lastCommand = 1; //QPASS
                                            DebugLogger.log("    QPASS" + "false");
                                        }else if( strAid.startsWith("A000000003")||
                                                strAid.startsWith("A000000099")||
                                                strAid.startsWith("A000009999")||
                                                strAid.startsWith("A000000399")){
                                            TransactionState.getInstance().lastCommand = 2; //VISA
                                            DebugLogger.log("    VISA" + "false");
                                        }else if( strAid.startsWith("A000000004")||
                                                strAid.startsWith("B012345678")){
                                            TransactionState.getInstance().lastCommand = 3; //MASTER
                                            DebugLogger.log("    MasterCard" + "false");
                                        }else if( strAid.startsWith("A000000025") ){
                                            TransactionState.getInstance().lastCommand = 5; //AMEX
                                            DebugLogger.log("    AMEX" + "false");
                                        }else if( strAid.startsWith("A000000324")||
                                                strAid.startsWith("B000000324")||
                                                strAid.startsWith("A000000152")||
                                                strAid.startsWith("B000000123")||
                                                strAid.startsWith("B000000152")){
                                            TransactionState.getInstance().lastCommand = 4; //DISCOVER
                                            DebugLogger.log("    Discover" + "false");
                                        }else if( strAid.startsWith("A000000658") ){
                                            TransactionState.getInstance().lastCommand = 7; //MIR
                                            DebugLogger.log("    MIR" + "false");
                                        }else if( strAid.startsWith("A000000524") ){
                                            TransactionState.getInstance().lastCommand = 8; //RUPAY
                                            DebugLogger.log("    RUPAY" + "false");
                                        }else if( strAid.startsWith("A000000065") ){
                                            TransactionState.getInstance().lastCommand = 6; //JCB
                                            DebugLogger.log("    JCB" + "false");
                                        }else if( strAid.startsWith("A000000005") ){
                                            TransactionState.getInstance().lastCommand = 9; //Maestro
                                            DebugLogger.log("    MAESTRO" + "false");
                                        }
                                    }


                                    int [] Tags = new int[]{0xDF02, 0xFF30, 0xFF31, 0x95,
                                            0x9F36, 0x9F26, 0x9F27, 0xDF31,
                                            0x5F24, 0x9F1A, 0x9F03, 0x9F33,
                                            0x9F10, 0x9F37, 0x9C, 0x9A,
                                            0x9F02, 0x5F2A, 0x82, 0x9F34,
                                            0x9F35, 0x9F1E, 0x84, 0x9F09,
                                            0x9F41, 0x9F07
                                    };

                                    TlvParser.parseTlvs("", "          ", HexUtil.toBytes(TransactionState.getInstance().terminalId), 0, TransactionState.getInstance().tlvMap, false);


                                    StringBuilder sb_expected_tags = new StringBuilder();

                                    for(int i=0; i<Tags.length; i++){
                                        if( TransactionState.getInstance().tlvMap.get(Tags[i]) == null ){
                                            Log.w("", String.format("tag %X not in chipdata", Tags[i]) );
                                            sb_expected_tags.append( String.format("%X", Tags[i]) );

                                        }
                                    }
                                    Log.d("", "sb_expected_tags=" + sb_expected_tags.toString());

                                    if( sb_expected_tags.toString().length() > 0 ){
                                        //Get TLV data from card.
                                        DebugLogger.log("*** getEMVTlvDataList()" + "false");
                                        DebugLogger.log("    " + sb_expected_tags.toString() + "true");
                                        if(Utils.isAF60SWatchDataDeviceSelected(context)){
                                            TransactionState.getInstance().swipeController.getEMVTlvDataList(sb_expected_tags.toString());
                                        }else {
                                            TransactionState.getInstance().mantraSwipeController.getEMVTlvDataList(sb_expected_tags.toString());
                                        }

                                        if (waitEventResult(128, "getEMVTlvDataList") != 0) {
                                            DebugLogger.log("Finish failed true");

                                            return;
                                        }

                                        if(TransactionState.getInstance().hexData != null && TransactionState.getInstance().hexData.length() > 0){
                                            Log.d("", "TLV List from Kernel");
                                            TlvParser.parseTlvs("", "          ", HexUtil.toBytes(TransactionState.getInstance().hexData), 0, TransactionState.getInstance().tlvMap, true);
                                        }

                                        DebugLogger.log("    " + TransactionState.getInstance().hexData + "true");

                                        String strDE55 = buildField55(Tags);
                                        DebugLogger.log("false");
                                        DebugLogger.log("OnlineReqult.DE55=" + strDE55 + "true");

                                        field55 = strDE55;
                                    }

                                    byte [] value_9F27 = TlvParser.findTlvValue(HexUtil.toBytes(TransactionState.getInstance().terminalId), 0, 0x9F27,true);
                                    if( value_9F27 == null ) {
                                        Log.e("", "       9F27=null");
                                        DebugLogger.log("    need online (9F27=null)" + "true");
                                        //Need Online
                                        TransactionState.getInstance().cancelled = true;
                                        displayLines.setLine(3, "Need Online (9F27=null)", true);


                                    }else{
                                        byte cid = (byte) ((value_9F27[0] & 0xC0) >> 6);
                                        if( cid == 1 ) {
                                            Log.d("", "       9F27=" + HexUtil.toHex(value_9F27) + " (TC)");
                                            DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(value_9F27) + " (TC)" + "true");
                                            //needn't Online
                                            TransactionState.getInstance().cancelled = false;
                                            TransactionState.getInstance().setPinRetries(90);//OFFLINE APPROVED
                                            displayLines.setLine(2, "APPROVED (Offline)", true);
                                            return;

                                        }else if( cid == 0 ){
                                            Log.d("", "       9F27=" + HexUtil.toHex(value_9F27) + " (AAC)");
                                            DebugLogger.log("    needn't online (9F27=" + HexUtil.toHex(value_9F27) + " (AAC) " + "true");
                                            //needn't Online
                                            TransactionState.getInstance().cancelled = false;
                                            TransactionState.getInstance().setPinRetries(91);//OFFLINE DENIED
                                            displayLines.setLine(2, "DECLINED", true);
                                            return;

                                        }else if( cid == 2 ){
                                            Log.d("", "       9F27=" + HexUtil.toHex(value_9F27) + " (ARQC)");
                                            DebugLogger.log("    need online (9F27=" + HexUtil.toHex(value_9F27) + " (ARQC)" + "true");
                                            //Need Online
                                            TransactionState.getInstance().cancelled = true;

                                        }else{
                                            Log.e("", "       9F27=" + HexUtil.toHex(value_9F27) + " (AAR) unsupported !!!");
                                            DebugLogger.log("    need online (9F27=" + HexUtil.toHex(value_9F27) + " (AAR)" + "true");
                                            //Need Online
                                            TransactionState.getInstance().cancelled = true;
                                            displayLines.setLine(3, "Need Online (AAR)", true);

                                        }

                                        //check advice.
                                        byte a04FlagsByte = (byte)((value_9F27[0] & 0x08) >> 3);
                                        if( a04FlagsByte == 1 ){
                                            Log.d("", "       need advice");
                                        }

                                    }

                                    //Check CVM result.
                                    TransactionState.getInstance().pinEntered = true;

                                    try{
                                        if( Integer.parseInt((String) TransactionState.getInstance().cardData.get("NEEDPIN")) == 1){
                                            Log.i("", "     ** Need Online PIN of the CVM checking result");
                                            Log.i("", "     ** Now the ICS didn't support 'Bypass PIN Entry'");
                                            DebugLogger.log("    CVM Result: need online pin" + "true");
                                            TransactionState.getInstance().pinEntered = true;
                                        }else{
                                            DebugLogger.log("    CVM Result: needn't online pin" + "true");
                                            //No Need Online PIN from the CVM Check Result
                                            TransactionState.getInstance().pinEntered = false;
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                        DebugLogger.log("    CVM Result: needn't online pin (exception)" + "true");
                                        TransactionState.getInstance().pinEntered = true;
                                    }

                                } else {
                                    return;
                                }
                            }

                            // Reached for magnetic reads and for chip reads not settled offline;
                            // 1024 either asks for the PIN or goes straight to 1026.
                            eventHandler.sendEmptyMessage(1024);
                        }
                    }).start();

                    break;
                }

                case 1013:
                    DebugLogger.log(">>> onWaitingForDevice()" + "true");
                    break;

                case 1020:
                    DebugLogger.log(">>> onNeedInsertICCard()" + "true");
                    break;

                case 1060:
                    DebugLogger.log(">>> onGetESignatureData()" + "true");
                    break;

                case 1061:
                    DebugLogger.log(">>> onGenerateQRCodeSuccess()" + "true");
                    break;

                case 1062:
                    DebugLogger.log(">>> onSetDateTimeSuccess()"+ "true");
                    // Flag 4 marks the date and time as set for any wait on that bit.
                    TransactionState.getInstance().deviceLink.setFlags( 4 );
                    break;

                case 1063:
                    DebugLogger.log(">>> onDeviceCurrentTime()"+ "true");
                    break;

                case 1064:{

                    DebugLogger.log(">>> onReturnDeviceInfo()"+ "true");
                    // Sets flag 1 again after the listener already set it.
                    TransactionState.getInstance().deviceLink.setFlags( 1 );


                    break;
                }

                case 1065:
                    DebugLogger.log(">>> onDeviceBatteryParam()"+ "true");
                    // Flag 32 ends the battery wait started in case 1017.
                    TransactionState.getInstance().deviceLink.setFlags( 32 );
                    break;

                case 1066:
                    DebugLogger.log(">>> onModifyDeviceKsnSuccess()"+ "true");
                    break;

                case 1067:
                    DebugLogger.log(">>> onModifyDeviceTitleNameSuccess()"+ "true");
                    TransactionState.getInstance().deviceLink.setFlags( 8 );
                    break;

                case 1068:
                    DebugLogger.log(">>> onModifyBluetoothNameSuccess()"+ "true");
                    TransactionState.getInstance().deviceLink.setFlags( 16 );
                    break;

                case 1069:
                    DebugLogger.log(">>> onReturnDeviceLog()"+ "true");
                    break;

                case 1070:{

                    if (busyDialog!= null) {
                        busyDialog.dismiss();
                        busyDialog = null;
                    }
                    DebugLogger.log(">>> onUpdataFirmwareSuccess()" + "true");
                    DebugLogger.log("Finished successful" + "true");

                    break;
                }

                case 1071:{

                    // Progress arrives as a Float in msg.obj, is multiplied by 100 and truncated:
                    // 0.425 shows 42.
                    float fProcess = (float) msg.obj;

                    if (busyDialog!= null) {
                        busyDialog.setProgress((int) (fProcess*100));
                    }
                    DebugLogger.log(">>> onUpdataFirmwareProcess() " + fProcess + "true");
                    break;
                }

                case 1080:{
                    DebugLogger.log(">>> onReturnMoney()" + "true");
                    break;
                }

                case 1081:
                    DebugLogger.log(">>> onAIDUpdatedSuccess()" + "true");
                    // Flag 64 marks the AID update for any wait on that bit.
                    TransactionState.getInstance().deviceLink.setFlags( 64 );
                    break;

                case 1082:
                    DebugLogger.log(">>> onGetEMVTlvDataList()" + "true");
                    // Flag 128 ends the getEMVTlvDataList wait in case 1023, which reads hexData
                    // once the wait returns.
                    TransactionState.getInstance().deviceLink.setFlags( 128 );

                    break;

                case 1083:
                    DebugLogger.log(">>> onSetEMVTlvDataSuccess()" + "true");
                    // Flag 256 ends the setEMVTlvData wait in the start cases.
                    TransactionState.getInstance().deviceLink.setFlags( 256 );
                    break;

                case 1024:{ // online PIN entry when the card asks for it

                    // pinEntered comes from case 1023: it is set for magnetic cards and when the
                    // chip's NEEDPIN is 1 or unreadable.
                    if(TransactionState.getInstance().pinEntered == true) {
                        // allowed_pin_len is passed unchanged to getPinBlock. The log text skips
                        // index 0 unless it holds 0, so {1, 4, 6, 12} is logged as "4 6 12 ".
                        int[] allowed_pin_len = {1, 4, 6, 12};

                        String strAllowedPinLen = "";
                        for(int i=0; i<allowed_pin_len.length; i++){
                            if (i == 0) {
                                if (allowed_pin_len[i] == 0) {
                                    strAllowedPinLen += "0 ";
                                }
                            }else{
                                strAllowedPinLen += allowed_pin_len[i] + " ";
                            }
                        }

                        DebugLogger.log("Enter Online PIN*** getPinBlock()" + "false");
                        DebugLogger.log("    timeout=30" + "false");
                        DebugLogger.log("    allowed_pin_len=" + strAllowedPinLen+ "true");


                        displayLines.setLine(2, "Please Enter Online PIN", true);

                        // Value 20 marks PIN entry in progress; case 1025 handles the returned
                        // block.
                        TransactionState.getInstance().setPinRetries(20);    //start PIN input

                        if(Utils.isAF60SWatchDataDeviceSelected(context)){
                            // The timeout argument is 30; the 0 and the final 1 are passed as they
                            // stand.
                            TransactionState.getInstance().swipeController.getPinBlock(30, allowed_pin_len, 0, isMaskPin, 1);
                        }else{
                            TransactionState.getInstance().mantraSwipeController.getPinBlock(30, allowed_pin_len, 0, isMaskPin, 1);
                        }

                        break;
                    }
                    // No PIN needed: value 21 is set and the flow goes straight to 1026, which
                    // stores whatever TransactionState.pinBlock holds.
                    TransactionState.getInstance().setPinRetries(21);
                    eventHandler.sendEmptyMessage(1026);
                    break;
                }

                case 1026: // go online with the PIN block
                    DebugLogger.log("Online Commtrue");
                    dismissDialogs();
                    // transType 1 stores the first block and masks the PIN field; any other value
                    // stores the confirmation block. Both clear methods post their view changes to
                    // the UI thread.
                    if(transType == 1){
                        pinBlock = TransactionState.getInstance().pinBlock;

                        Log.i("EnterPinFragment", "pin block: ret = ****");
                        clearPinField();
                    }else {
                        confirmPinBlock = TransactionState.getInstance().pinBlock;
                        Log.i("EnterPinFragment", "pinBlockConfirm block: ret = ****");
                        clearConfirmPinField();
                    }

                    break;
            }
        }
    };

    /**
     * DEVICE_PAX only: runs runTransaction(1) on the application's background runner so the
     * synchronous SDK calls stay off the main thread. Other devices do nothing here.
     */
    private void startPinEntryTransaction(){
        if (AppConstants.selectedDevice == AppConstants.DEVICE_PAX) {
            FinoApplication.getApp().runInBackground(new Runnable() {
                @Override
                public void run() {
                    runTransaction(1);
                }
            });
        }
    }

    /**
     * Reads track data, writes the TPK configuration, then reads the PIN block, returning the
     * first non-zero SDK code. Both reads drop the first five bytes of the response and keep the
     * rest as text, so a 21-byte response yields text from bytes 5 to 20. event 1 stores pinBlock
     * and masks the PIN field; any other value stores confirmPinBlock.
     */
    public final int fetchPinBlock(int event) {
        int retVal;
        ByteArrayOutputStream clearData = new ByteArrayOutputStream();
        retVal = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, easyLinkConfig.trackDataConfig(), clearData);
        if(retVal != 0)
            return retVal;
        String tdk = StringBytesUtil.toText(clearData.toByteArray(), 5, clearData.toByteArray().length-5);
        // track2 is overwritten on every capture, so after the confirmation run it holds that
        // run's track data.
        track2 = tdk;

        clearData = new ByteArrayOutputStream();
        retVal = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, easyLinkConfig.tpkConfig(), clearData);
        Log.e("EnterPinFragment", "setData TPK :" + retVal);

        if(retVal != 0)
            return retVal;

        // get pin block
        clearData = new ByteArrayOutputStream();

        retVal = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, easyLinkConfig.pinBlockConfig(), clearData);
        Log.i("EnterPinFragment", "get pin block: "+retVal);
        if(retVal != 0) {
            return retVal;
        }

        // Only the block field chosen here changes, so the first and the confirmation captures
        // fill separate fields that onClick compares.
        if(event == 1) {
            pinBlock = StringBytesUtil.toText(clearData.toByteArray(), 5, clearData.toByteArray().length - 5);

            Log.i("EnterPinFragment", "pin block: ret = ****");

            loadingDialog.dismiss();
            clearPinField();

        }else {
            confirmPinBlock = StringBytesUtil.toText(clearData.toByteArray(), 5, clearData.toByteArray().length - 5);

            Log.i("EnterPinFragment", "pinBlockConfirm block: ret = ****");
            loadingDialog.dismiss();
            clearConfirmPinField();
        }

        return retVal;
    }


    /**
     * Ordered SDK sequence for one capture: disable swipe, send keys and transaction TLVs, reset
     * PIN data, start the transaction, read its status, then fetch the block. Each step must
     * return 0, and the first failure is reported once through notifyTxnFailed. Success posts
     * TXN_SUCCESS, which onEventMainThread answers with ClientSession.reset().
     */
    public final void runTransaction(int event) {
        int retVal;
        ByteArrayOutputStream clearData = new ByteArrayOutputStream();
        retVal = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, easyLinkConfig.swipeDisabledConfig(), clearData);
        Log.e("EnterPinFragment", "setData: SWIPE DISABLED :" + retVal);
        if(retVal != 0) {
            notifyTxnFailed(retVal);
            return;
        }

        retVal = sendConfigData();
        if(retVal != 0) {
            notifyTxnFailed(retVal);
            return;
        }

        // reset pin data
        clearData = new ByteArrayOutputStream();
        // getPinResetData returns a new four-byte array on each call.
        retVal = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, getPinResetData(), clearData);
        Log.e("EnterPinFragment", "start trans: pin reset code:" + retVal);
        if(retVal != 0){
            notifyTxnFailed(retVal);
            return;
        }

        // now start card read
        retVal = FinoApplication.getEasyLinkSdkManager().startTransaction();
        // startTransaction returns once its result code is known; a non-zero code is reported and
        // the run stops.
        if(retVal != 0) {
            notifyTxnFailed(retVal);
            return;
        }

        clearData = new ByteArrayOutputStream();
        retVal = FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.CONFIGURATION_DATA, easyLinkConfig.transactionStatusConfig(), clearData);
        if(retVal != 0){
            notifyTxnFailed(retVal);
            return;
        }

        // An accepted status leads to fetchPinBlock, whose non-zero code is reported the same way.
        retVal = validatePinResult(event, clearData);
        if(retVal != 0){
            notifyTxnFailed(retVal);
            return;
        }

        loadingDialog.dismiss();
        FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.TXN_SUCCESS));
    }

    /**
     * Checks the last byte of the status response: 1 or 2 fetches the block and returns its code,
     * and any other value returns -1, which runTransaction reports as a failure.
     */
    public final int validatePinResult(int event, final ByteArrayOutputStream stream) {
        if (stream.toByteArray()[stream.size() - 1] == 1 || stream.toByteArray()[stream.size() - 1] == 2)
            return fetchPinBlock(event);

        return -1;
    }

    /**
     * Four configuration writes in order: a fixed four-byte setting, TDK, TPK, then the two
     * transaction TLVs built first. It returns the first non-zero code, or else the result of the
     * last write.
     */
    private int sendConfigData() {
        int retVal;
        // One TLV carries the value {0}, the other {1, 1}; both tags come from TerminalDataTags.
        ArrayList<TLVDataObject> tlvDataObjects = new ArrayList<>();
        tlvDataObjects.add(new TLVDataObject(easyLinkConfig.singleByteTag(), new byte[]{0}));
        tlvDataObjects.add(new TLVDataObject(easyLinkConfig.twoByteTag(), new byte[]{1, 1}));
        ByteArrayOutputStream clearData = new ByteArrayOutputStream();

        // The first two writes share one output stream; the later writes each get a fresh one.
        retVal = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{2, 9, 1, 1}, clearData);
        if(retVal != 0){
            return retVal;
        }

        retVal = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, easyLinkConfig.tdkConfig(), clearData);
        Log.e("EnterPinFragment", "setData: TDK :" + retVal);
        if(retVal != 0){
            return retVal;
        }

        clearData = new ByteArrayOutputStream();
        retVal = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, easyLinkConfig.tpkConfig(), clearData);
        DebugLogger.log("EnterPinFragment setData: TPK :" + retVal);
        if(retVal != 0){
            return retVal;
        }

        clearData = new ByteArrayOutputStream();
        retVal = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, tlvDataObjects, clearData);
        return retVal;
    }

    /**
     * Closes a showing loading dialog and posts TXN_FAILED with the code, which onEventMainThread
     * routes to onTxnFailed.
     */
    private void notifyTxnFailed(final int errorCode) {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.TXN_FAILED, errorCode));
    }

    /**
     * Waits through deviceLink.waitForFlagsTimed, with a 5000 timeout argument, for the requested
     * bit plus the error and timeout bits. Returns the wait's own non-zero code, -100 when the
     * wait ended without every requested bit, or 0. Example: waitEventResult(256, ...) waits on
     * 0x5100; if only 0x1000 arrives, 0x1000 & 256 is 0, so the result is -100.
     */
    public int waitEventResult(int eventId, String operation)
    {
        // One-element array used as an out parameter for the flags that ended the wait.
        int[] return_event = {0};

        // also wakes on the error (0x1000) and timeout (0x4000) callbacks
        int ret = TransactionState.getInstance().deviceLink.waitForFlagsTimed(eventId | 0x5000, return_event, 5000);

        if(ret != 0){
            Log.e("", "   wait result of " + operation + "() failed, ret=" + ret);
            DebugLogger.log("wait result of " + operation + "() failed, ret=" + ret + "true");

        }else if( (return_event[0] & eventId) != eventId){
            Log.e("", "   wait result of " + operation + "() failed,  return_event=" + return_event[0]);
            DebugLogger.log("wait result of " + operation + "() failed,  return_event=" + return_event[0] + "true");

            // -100 reports that the wait itself succeeded but the requested bits were not all
            // among the returned flags.
            ret = -100;

        }
        return ret;
    }



    /* Device Setting */
    public byte[] getPinResetData(){ // 0x02 0x15 0x01 0x01
        // A new four-byte array on each call; runTransaction sends it as configuration data right
        // after sendConfigData.
        byte[] data = new byte[4];
        data[0] = 2;
        data[1] = 21;

        data[2] = 1;
        data[3] = 1;
        return data;
    }

    /**
     * Reconnects with the stored BT_NONPIN address and name, both defaulting to "0". DEVICE_PAX
     * goes through connectInBackground; any other device turns Bluetooth on, calls pause(1000) and
     * goes to connectSwipeDevice.
     */
    public final void reconnectDevice() {
        if (AppConstants.selectedDevice == AppConstants.DEVICE_PAX) {
            SharedPreferences sharedpreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
            String btAddress = sharedpreferences.getString("BT_NONPIN_ADDRESS", "0");
            String btName = sharedpreferences.getString("BT_NONPIN_NAME", "0");
            connectInBackground(btName, btAddress);
        } else {
            BluetoothConnection.getInstance().setBluetoothEnabled(true);
            BluetoothConnection.getInstance().pause(1000);
            SharedPreferences sharedpreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
            String btAddress = sharedpreferences.getString("BT_NONPIN_ADDRESS", "0");
            String btName = sharedpreferences.getString("BT_NONPIN_NAME", "0");
            connectSwipeDevice(btName, btAddress);
        }
    }

    /**
     * Turns Bluetooth on and calls pause(1000) on the calling thread before the connect runs on
     * the background runner. The outcome arrives later as a PosEvent.
     */
    private void connectInBackground(final String btName, final String btAddress) {
        BluetoothConnection.getInstance().setBluetoothEnabled(true);
        BluetoothConnection.getInstance().pause(1000);
        FinoApplication.getApp().runInBackground(new Runnable() {
            @Override
            public void run() {
                connectEasyLink(btName, btAddress);
            }
        });
    }

    public void openDeviceSettings() {
        // Request code 102 links the settings result to onActivityResult.
        startActivityForResult(new Intent(context, DeviceSettingActivity.class), 102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK from the settings screen restarts the PIN flow. Cancel finishes the host activity
        // with RESULT_OK and an ErrorDtls extra holding the session's error text followed by "|",
        // or "" when there is none.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                startPinEntryFlow();
                return;
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Intent resultIntent = new Intent();
                if (!ClientSession.getInstance().getErrorDetails().equalsIgnoreCase("")) {
                    resultIntent.putExtra("ErrorDtls", ClientSession.getInstance().getErrorDetails() + "|");
                } else {
                    resultIntent.putExtra("ErrorDtls", "");
                }
                ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
                ((Activity) context).finish();
            }
        }
    }

    private void connectEasyLink(String btName, String btAddress) {
        // Connects over Bluetooth through the SDK manager and waits for its code in this call,
        // which is why it runs on the background runner.
        DeviceInfo deviceInfo = new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, btName, btAddress);
        //Now connect to the payment device
        int responseCode = FinoApplication.getEasyLinkSdkManager().connect(deviceInfo);
        // The outcome goes to onEventMainThread: a connected pad is logged on first when the day's
        // log-on is missing, then the PIN is read.
        if (responseCode == 0) {
            FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.CONNECT_CUST_SUCCESS));
        } else {
            FinoApplication.getApp().doEvent(new PosEvent(PosEvent.PosEventType.CONNECT_CUST_FAILED, responseCode));
        }
    }

    /**
     * Does nothing when the progress dialog is absent or already hidden.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Receives LogOnController results. arg1 0 is a failure with a message in obj; a message
     * starting with "fail" or "Fail" has its first four characters dropped before being shown. Any
     * other arg1 carries a KeyStore in obj.
     */
    public Handler keyLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // pinLoader is cleared before either outcome, so the next connect can start a new
            // log-on.
            pinLoader = null;
            if (msg.arg1 == 0) {
                String errormsg = (String) msg.obj;
                if (errormsg.startsWith("fail") || errormsg.startsWith("Fail"))
                    Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), errormsg.substring(4), false, true);
                else
                    Utils.showErrorDialogFinish(getActivity(), getString(R.string.STR_INFO), errormsg, false, true);

                return;
            }
            keyHelper = (KeyStore) msg.obj;
            // DEVICE_AF60S with key mode N hands the upload to PinpadKeyManager, passing this
            // fragment as ConnectionReadyListener. Otherwise a progress dialog opens and
            // loadPinKey writes the keys for the selected device.
            if (AppConstants.selectedDevice == AppConstants.DEVICE_AF60S) {
                if (keyHelper.getKeyMode().equalsIgnoreCase("N")) {
                    PinpadKeyManager.getInstance().uploadKeys(context, keyHelper, EnterPinFragment.this);
                    return;
                }
            }
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Load Keys Into PinPad Device...");
            progressDialog.show();
            loadPinKey(keyHelper.getTpk());
        }
    };

    /**
     * Stores the mode, then, unless Utils.getDeviceName() contains the string checked below,
     * either shows the pair dialog when no address or pinpad number is stored, or connects or logs
     * on for the selected device.
     */
    public void setConnectMode(int mode)
    {
        connectMode = mode;

        SharedPreferences sharedpreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        String pinpadNumber = PreferenceStore.init(context).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
        String btAddress = sharedpreferences.getString("BT_NONPIN_ADDRESS", "0");
        String btName = sharedpreferences.getString("BT_NONPIN_NAME", "0");

        if (!Utils.getDeviceName().contains("Weipass")) {
            // An address of "0" is the preference default and means nothing is paired. A pinpad
            // number that is empty or contains "0|null" is handled the same way.
            if (btAddress == null || btAddress.length() < 0 || btAddress.equalsIgnoreCase("0")
                    || TextUtils.isEmpty(pinpadNumber) || pinpadNumber.contains("0|null")) {
                showPairDialog();
            } else {
                this.btAddress = btAddress;
                this.btName = btName;

                // DEVICE_PAX connects when the SDK is not connected, and the success event then
                // logs on or reads the PIN. When it is already connected, a log-on starts here
                // unless one is pending.
                if (AppConstants.selectedDevice == AppConstants.DEVICE_PAX) {
                    if (!FinoApplication.getEasyLinkSdkManager().isConnected()) {
                        connectInBackground(btName, btAddress);
                    } else {
                        if (pinLoader == null) {
                            pinLoader = new LogOnController(context, keyLoadHandler, pinpadNumber);
                            pinLoader.execute();
                        }
                    }

                } else if (AppConstants.selectedDevice == AppConstants.DEVICE_AF60S) {
                    // DEVICE_AF60S goes through connectSwipeDevice, which itself decides between
                    // connecting, logging on and starting the flow.
                    connectSwipeDevice(btName, btAddress);
                }
            }
        }

    }

    public void setCallback(PinCallback callback) {
        this.callback = callback;
    }

    /**
     * One card fills and locks the card number field. Any other count, including zero, builds a
     * CardAdapter whose selection fills the field and closes the sheet.
     */
    public void setCardList(ArrayList arrayList) {
        cardInfos = arrayList;
        if (arrayList.size() == 1) {
            cardNumberField.setText(((CardInfo) arrayList.get(0)).getCardNumber());
            cardNumberField.setSelected(false);
            cardNumberField.setEnabled(false);
        } else {
            cardAdapter = new CardAdapter(context, arrayList, new CardAdapter.CardSelectListener() {
                @Override
                public void onCardSelected(String cardNumber) {
                    cardNumberField.setText(cardNumber);
                    cardSheet.dismiss();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is set here, so every method that reads preferences or builds dialogs needs the
        // fragment created first.
        context = getActivity();

        easyLinkConfig = new TerminalDataTags();
    }

    /**
     * Also loads the selected pinpad type into the static AppConstants.selectedDevice, defaulting
     * to DEVICE_PAX; the DEVICE_PAX and DEVICE_AF60S branches in this class read that value.
     */
    public final void bindViews(View view) {
        proceedButton = view.findViewById(R.id.btnProceed);
        confirmPinButton = view.findViewById(R.id.buttonCnfrmPin);
        pinButton = view.findViewById(R.id.buttonPin);
        cardNumberField = view.findViewById(R.id.edtCardNumber);
        pinField = view.findViewById(R.id.editTextPin);
        confirmPinField = view.findViewById(R.id.editTextConfirmPin);

        cardNumberField.setOnClickListener(this);
        pinField.setOnClickListener(this);
        confirmPinField.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        confirmPinButton.setOnClickListener(this);
        pinButton.setOnClickListener(this);
        AppConstants.selectedDevice = PreferenceStore.init(context).getInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.DEVICE_PAX);
        // A fresh progress dialog and an empty KeyStore replace any earlier ones each time the
        // view is created.
        progressDialog = new ProgressDialog(context);
        keyHelper = new KeyStore();
    }

    /**
     * EventBus delivers these on the main thread; the fragment is registered in onResume and
     * unregistered in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PosEvent event) {
        switch ((PosEvent.PosEventType) event.getType()) {
            case CONNECT_CUST_SUCCESS:
                // With a log-on on record, the loading dialog is replaced and the DEVICE_PAX
                // transaction starts. Otherwise a LogOnController is started unless one is
                // pending, and its keys reach keyLoadHandler.
                if (Utils.checkLogonUserIdAndHwNumber(context)) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = new LoadingDialog(context, getString(R.string.str_insert_swipe_msg));
                    loadingDialog.show();
                    startPinEntryTransaction();
                } else {
                    String pinpadNumber = PreferenceStore.init(context).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
                    if (pinLoader == null) {
                        pinLoader = new LogOnController(context, keyLoadHandler, pinpadNumber);
                        pinLoader.execute();
                    }
                }
                break;

            case CONNECT_CUST_FAILED:
                Log.e("EnterPinFragment", "onEventMainThread: " + BluetoothAdapter.getDefaultAdapter().isEnabled());
                // Bluetooth off: turn it on, call pause(1000) and retry with the stored address;
                // the retry's outcome arrives as a new event.
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    BluetoothConnection.getInstance().setBluetoothEnabled(true);
                    BluetoothConnection.getInstance().pause(1000);
                    SharedPreferences sharedpreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
                    String btAddress = sharedpreferences.getString("BT_NONPIN_ADDRESS", "0");
                    String btName = sharedpreferences.getString("BT_NONPIN_NAME", "0");
                    connectInBackground(btName, btAddress);
                    break;
                }
                // Bluetooth is on: reported like a failed transaction

            case TXN_FAILED:
                onTxnFailed(event);
                break;

            case TXN_SUCCESS:
                // A completed capture resets the client session.
                ClientSession.reset();
                break;

            case FAILED:
                // Shows a short toast with the text Utils.getResponseMessageForPax gives for the
                // Integer code.
                Toast.makeText(context, Utils.getResponseMessageForPax((Integer) event.getData()), Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Code 4043 on any device other than DEVICE_PAX shows the swipe dialog instead of an error. In
     * all other cases the error dialog shows the mapped message.
     */
    public void onTxnFailed(PosEvent event) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (AppConstants.selectedDevice != AppConstants.DEVICE_PAX) {
            if ((Integer) event.getData() == 4043) {
                showSwipeCardDialog();
                return;
            }
            Utils.showErrorDialog(context, getString(R.string.STR_INFO), Utils.getResponseMessageForPax((Integer) event.getData()), false);
        } else {
            Utils.showErrorDialog(context, getString(R.string.STR_INFO), Utils.getResponseMessageForPax((Integer) event.getData()), false);
        }
    }

    /**
     * Proceeds only when an address other than blank or "0" is stored and the controller for the
     * selected device exists; otherwise it returns without a message.
     */
    public void connectIfReady(int transType)
    {

        SharedPreferences sharedpreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        String btAddress = sharedpreferences.getString("BT_NONPIN_ADDRESS", "0");

        if (btAddress != null && !btAddress.trim().equals("") && !btAddress.trim().equals("0")) {
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                if (TransactionState.getInstance().swipeController != null) {
                    initTransaction(transType);
                }
            } else {
                if (TransactionState.getInstance().mantraSwipeController != null) {
                    initTransaction(transType);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_pin, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lets onEventMainThread receive connection and transaction results.
        FinoApplication.getApp().register(this);
    }

    @Override
    public void onDestroyView() {
        FinoApplication.getApp().unregister(this);
        super.onDestroyView();
    }

    /**
     * Posts to the UI thread because callers such as the case 1017 worker run off it.
     */
    public void showInfoDialog(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showOneBtnDialog(context, getString(R.string.STR_INFO), message, false);
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Both PIN buttons go through prepareDeviceConnection. Only isPinRequest differs, and it
        // later decides which field the block lands in.
        if (v.getId() == R.id.buttonPin) {
            isPinRequest = true;

            prepareDeviceConnection();

        } else if (v.getId() == R.id.buttonCnfrmPin) {
            isPinRequest = false;

            prepareDeviceConnection();

        } else if (v.getId() == R.id.btnProceed) {
            // Proceed needs a non-empty pinBlock equal, ignoring case, to confirmPinBlock. For
            // example, a first block with an empty confirmation gives the not-matched message.
            boolean isMatched = pinBlock.equalsIgnoreCase(confirmPinBlock);
            if (!pinBlock.equalsIgnoreCase("") && pinBlock.length() > 0) {
                if (isMatched)
                    callback.onPinBlockReady(pinBlock, track2, cardNumberField.getText().toString());
                else {
                    Utils.showErrorDialog(context, getString(R.string.STR_INFO), "Enter PIN and Confirm PIN not matched.", false);
                }
            } else
                Utils.showErrorDialog(context, getString(R.string.STR_INFO), "Enter PIN and Confirm PIN to proceed.", false);
        } else if (v.getId() == R.id.edtCardNumber) {
            // The sheet opens only with more than one card, the case in which setCardList built
            // cardAdapter.
            if (cardInfos != null && cardInfos.size() > 1) {
                showCardSelectSheet();
            }
        }
    }

    /**
     * Builds a new bottom sheet on each call around the adapter from setCardList.
     * setCancelable(false) leaves the close icon and a card selection as the ways to close it.
     */
    public final void showCardSelectSheet() {

        cardSheet = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.lyt_select_data, null);
        cardSheet.setContentView(sheetView);
        cardSheet.setCancelable(false);

        ImageView ivClose = sheetView.findViewById(R.id.ivClose);
        TextView tvTitle = sheetView.findViewById(R.id.tvTitle);
        cardList = sheetView.findViewById(R.id.rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        cardList.setLayoutManager(mLayoutManager);
        cardList.setHasFixedSize(true);
        // The list height is fixed from a dimension resource, which the layout params must allow
        // as ConstraintLayout params.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardList.getLayoutParams();
        params.height = getResources().getDimensionPixelOffset(R.dimen.margin_140dp_activity_login);
        cardList.setLayoutParams(params);

        tvTitle.setText("Select Card");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSheet.dismiss();
            }
        });
        cardList.setAdapter(cardAdapter);

        cardSheet.show();
    }

    /**
     * Restart point called from the buttons, the settings result, the key upload and
     * onConnectionReady. It needs a stored address; without one it asks to pair.
     */
    public void startPinEntryFlow() {
        // transType must be set before any capture starts, because case 1026 and fetchPinBlock's
        // caller read it or its event value to choose the target field.
        transType = (isPinRequest ? 1 : 2);

        SharedPreferences sharedpreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);

        String btAddress = sharedpreferences.getString("BT_NONPIN_ADDRESS", "0");
        String btName = sharedpreferences.getString("BT_NONPIN_NAME", "0");

        if(btAddress != null && !btAddress.trim().equals("") && !btAddress.trim().equals("0")) {
            // A new loading dialog is created on each run; the DEVICE_AF60S path passes it on to
            // the EMV listener.
            loadingDialog = new LoadingDialog(context, "Swipe the card and enter PIN.");
            loadingDialog.show();

            if (AppConstants.selectedDevice == AppConstants.DEVICE_PAX) {
                if (!FinoApplication.getEasyLinkSdkManager().isConnected()) {
                    connectInBackground(btName, btAddress);
                }else{
                    if(isPinRequest){
                        // The chosen task runs after a one-second delay on the calling thread's
                        // looper and then moves the SDK sequence to the background runner.
                        new Handler().postDelayed(pinDelayedTask, 1000);
                    }else {
                        new Handler().postDelayed(confirmDelayedTask, 1000);
                    }
                }

            } else if (AppConstants.selectedDevice == AppConstants.DEVICE_AF60S) {
                // DEVICE_AF60S binds an EMV listener to eventHandler and starts through
                // connectIfReady.
                initSwipeController(transType);
            }
        }else {
            showPairDialog();
        }

    }

    /**
     * With Bluetooth on, recreates the config tags, then either asks to pair, goes straight to the
     * PIN flow when a log-on is on record, or calls setConnectMode(0) to log on first. With
     * Bluetooth off, it calls reconnectDevice.
     */
    public final void prepareDeviceConnection() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            SharedPreferences sharedpreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
            String btAddress = sharedpreferences.getString("BT_NONPIN_ADDRESS", "0");
            easyLinkConfig = new TerminalDataTags();
            if (btAddress == null || btAddress.length() < 0 || btAddress.equalsIgnoreCase("0")) {
                showPairDialog();
            } else {
                this.btAddress = btAddress;
                this.btName = this.btName;
                if (Utils.checkLogonUserIdAndHwNumber(context)) {
                    connectMode = 1;
                    startPinEntryFlow();
                } else
                    setConnectMode(0);

            }
        } else {
            reconnectDevice();
        }
    }

    /**
     * Non-cancelable pair prompt whose text depends on the selected device. Pair opens settings,
     * with the result handled in onActivityResult; Cancel finishes the activity.
     */
    public void showPairDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Setting Dialog Title
        builder.setTitle(getString(R.string.STR_INFO));
        // Setting Dialog Message
        builder.setMessage((AppConstants.selectedDevice == AppConstants.DEVICE_PAX ? getString(R.string.pax_not_connected) : (AppConstants.selectedDevice == AppConstants.DEVICE_AF60S ? getString(R.string.af60s_not_connected) : getString(R.string.pinpad_not_connected))));

        builder.setPositiveButton("Pair", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openDeviceSettings();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        });

        Dialog dialog = builder.create();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Prompt shown for code 4043. The positive button dismisses it, and the negative one finishes
     * the activity.
     */
    public final void showSwipeCardDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(getString(R.string.str_pin_pad_swipe_card));

        builder.setPositiveButton(getString(R.string.str_pin_pad_swipe_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferences sharedpreferences = context.getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
                sharedpreferences.getString("BT_NONPIN_ADDRESS", "0");
            }
        });

        builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);

        alertDialog.setTitle(getString(R.string.STR_INFO));

        // The later setCancelable(false) overrides the earlier true, so the dialog cannot be
        // dismissed by back or outside touch.
        alertDialog.setCancelable(false);

        alertDialog.show();
    }

    /**
     * Runs on the UI thread because fetchPinBlock calls it from the background runner. A masked
     * "0000" signals that the confirmation block was captured.
     */
    public final void clearConfirmPinField() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmPinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPinField.setText("0000");
            }
        });
    }

    /**
     * Same masking for the first PIN; it also enables confirmPinButton, so the confirmation step
     * follows a captured first block.
     */
    public final void clearPinField() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pinField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pinField.setText("0000");
                confirmPinButton.setEnabled(true);
            }
        });
    }

    /**
     * Installs a connection listener on the controller for the selected device, creating the
     * controller in TransactionState on first use. Not connected: show progress, enable the
     * adapter if needed and call connectDevice with type 0 and timeout 20 after 2000 ms. Connected
     * without a log-on: start a LogOnController. Connected and logged on: startPinEntryFlow.
     */
    private void connectSwipeDevice(String strDeviceName, String btAddress) {
        String pinpadNumber = PreferenceStore.init(context).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
        if (Utils.isAF60SWatchDataDeviceSelected(context)) {

            AF60SListener af60sListener = new AF60SListener(context);
            // Reusing the controller replaces its listener field, so callbacks go to the listener
            // set last.
            if (TransactionState.getInstance().swipeController == null)
                TransactionState.getInstance().swipeController = new CAFSwipeController(context.getApplicationContext(), af60sListener);
            else
                TransactionState.getInstance().swipeController.mSwipeControllerListener = af60sListener;

            if (!TransactionState.getInstance().swipeController.isConnected) {
                progressDialog.setMessage(getString(R.string.connection_af60s));
                progressDialog.show();
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (!adapter.isEnabled())
                    adapter.enable();

                DebugLogger.log("ooo connectDevice()");
                DebugLogger.log("   connectionType=" + 0 + " (Pairing)");
                DebugLogger.log("   m_deviceAddress=" + btAddress);
                DebugLogger.log("   timeout=" + 20);
                // The connect call is posted 2000 ms later on the calling thread's looper, after
                // the adapter enable request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TransactionState.getInstance().swipeController.connectDevice(0, btAddress, 20);
                    }
                }, 2000);

            } else if (!Utils.checkLogonUserIdAndHwNumber(context)) {
                // This LogOnController is not stored in pinLoader, so the pending check in
                // setConnectMode does not see it.
                new LogOnController(context, keyLoadHandler, pinpadNumber).execute();
            } else {
                startPinEntryFlow();
            }
        } else {
            MantraListener mantraListener = new MantraListener(context);
            if (TransactionState.getInstance().mantraSwipeController == null)
                TransactionState.getInstance().mantraSwipeController = new com.rentevan.pos.library.inter.CAFSwipeController(context.getApplicationContext(), mantraListener);
            else
                TransactionState.getInstance().mantraSwipeController.mSwipeControllerListener = mantraListener;

            if (!TransactionState.getInstance().mantraSwipeController.isConnected) {
                progressDialog.setMessage(getString(R.string.connection_af60s));
                progressDialog.show();
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (!adapter.isEnabled())
                    adapter.enable();

                DebugLogger.log("ooo connectDevice()");
                DebugLogger.log("   connectionType=" + 0 + " (Pairing)");
                DebugLogger.log("   m_deviceAddress=" + btAddress);
                DebugLogger.log("   timeout=" + 20);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TransactionState.getInstance().mantraSwipeController.connectDevice(0, btAddress, 20);
                    }
                }, 2000);

            } else if (!Utils.checkLogonUserIdAndHwNumber(context)) {
                new LogOnController(context, keyLoadHandler, pinpadNumber).execute();
            } else {
                startPinEntryFlow();
            }
        }
    }

    /**
     * Counterpart of startPinEntryTransaction for the confirmation: runTransaction(2) on the
     * background runner, DEVICE_PAX only.
     */
    public final void startConfirmPinTransaction(){
        if (AppConstants.selectedDevice == AppConstants.DEVICE_PAX) {
            FinoApplication.getApp().runInBackground(new Runnable() {
                @Override
                public void run() {
                    runTransaction(2);
                }
            });
        }
    }

    /**
     * Resets TransactionState for the selected controller, reads the transaction from the activity
     * intent, fills the title lines and connects the controller. An unknown status sets an error
     * title and returns before connecting.
     */
    public void initTransaction(int txnType) {

        TransactionState.getInstance().resetTransaction(Utils.isAF60SWatchDataDeviceSelected(context));

        Intent activityIntent = getActivity().getIntent();

        // transtype defaults to 3 when the intent lacks it.
        TransactionState.getInstance().status = activityIntent.getIntExtra("transtype", 3);

        // The amount and cashback extras are held in attemptCount and retryCount as integers in
        // hundredths before conversion.
        TransactionState.getInstance().attemptCount = activityIntent.getIntExtra("amount", 0);
        TransactionState.getInstance().retryCount = activityIntent.getIntExtra("cashback_amount", 0);

        // Divides by 100 exactly in BigDecimal: 12345 becomes 123.45, and 5 becomes 0.05.
        TransactionState.getInstance().amount = new BigDecimal(TransactionState.getInstance().attemptCount);
        TransactionState.getInstance().amount = TransactionState.getInstance().amount.divide(new BigDecimal(100));

        TransactionState.getInstance().cashbackAmount = new BigDecimal(TransactionState.getInstance().retryCount);
        TransactionState.getInstance().cashbackAmount = TransactionState.getInstance().cashbackAmount.divide(new BigDecimal(100));
        transactionPath = activityIntent.getStringExtra("path");

        switch(TransactionState.getInstance().status){
            case 2:
                strDisplayTitle[0] = "Purchase  $" + TransactionState.getInstance().amount.floatValue();
                if(TransactionState.getInstance().cashbackAmount.floatValue() != 0){
                    strDisplayTitle[1] = "Cashback  $" + TransactionState.getInstance().cashbackAmount.floatValue();
                }
                break;

            case 1:
                strDisplayTitle[0] = "Withdrawl  $" + TransactionState.getInstance().amount.floatValue();
                break;

            case 3:
                strDisplayTitle[0] = "Enquiry";
                break;

            case 20:
                strDisplayTitle[0] = "Personalize";
                break;

            case 10:
                strDisplayTitle[0] = "SignIn";
                break;

            case 11:
                strDisplayTitle[0] = "Download EMV Parameters";
                break;

            case 12:
                strDisplayTitle[0] = "Update Firmware";
                break;

            // The title is stored, but the early return skips display and connection.
            default:
                strDisplayTitle[0] = "Invalid Transaction Type";
                return;
        }

        displayLines.setLine(0, strDisplayTitle[0], false);
        displayLines.setLine(1, strDisplayTitle[1], false);

        // Value 1 marks the connecting stage.
        TransactionState.getInstance().setPinRetries(1);
        displayLines.setLine(2, "Connnect the device", true);

        SharedPreferences sharedpreferences = getContext().getSharedPreferences("BTConnection", Context.MODE_PRIVATE);
        String strTerminalSn = PreferenceStore.init(getContext()).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
        String strBtAddress = sharedpreferences.getString("BT_NONPIN_ADDRESS", "0");
        String strBtDevice = sharedpreferences.getString("BT_NONPIN_NAME", "0");

        DebugLogger.log("ooo connectDevice()");
        DebugLogger.log("   connectionType=" + 0 + " (Pairing)");
        DebugLogger.log("   m_deviceAddress=" + strBtAddress);
        DebugLogger.log("   timeout=" + 20);

        // Stored before connecting so case 1026 picks the right field when the PIN comes back.
        this.transType = txnType;

        // Uses the stored address as read; connectIfReady has already rejected a blank or "0"
        // address.
        if( Utils.isAF60SWatchDataDeviceSelected(context) ) {
            TransactionState.getInstance().swipeController.connectDevice(0, strBtAddress, 20);
        }else {
            TransactionState.getInstance().mantraSwipeController.connectDevice(0, strBtAddress, 20);
        }
    }

    /**
     * Creates an EmvFlowHandler, or EmvFlowHandler2 for the other controller, with the current
     * loadingDialog, and binds it to eventHandler. It installs that handler on the controller,
     * creating the controller on first use, and then connectIfReady starts the transaction.
     */
    public void initSwipeController(int txnType) {
        if( Utils.isAF60SWatchDataDeviceSelected(context) ) {
            BaseSwipeListener baseSwipeListener = new EmvFlowHandler("GreenPinMainActivity", getContext(), loadingDialog);
            baseSwipeListener.setHandler(eventHandler);

            if (TransactionState.getInstance().swipeController == null)
                TransactionState.getInstance().swipeController = new CAFSwipeController(getContext(), baseSwipeListener);
            else
                TransactionState.getInstance().swipeController.mSwipeControllerListener = baseSwipeListener;
        }else {
            BaseSwipeListener2 baseSwipeListener2 = new EmvFlowHandler2("GreenPinMainActivity", getContext(), loadingDialog);
            baseSwipeListener2.setHandler(eventHandler);

            if (TransactionState.getInstance().mantraSwipeController == null)
                TransactionState.getInstance().mantraSwipeController = new com.rentevan.pos.library.inter.CAFSwipeController(getContext(), baseSwipeListener2);
            else
                TransactionState.getInstance().mantraSwipeController.mSwipeControllerListener = baseSwipeListener2;
        }

        this.connectIfReady(txnType);
    }

    /**
     * Converts track 2 to the hex of its bytes with each D replaced by "=", pads it to a multiple
     * of 8 bytes with 0x80 and then 0x00, and asks the controller to encrypt it. Example:
     * "1234D5678" becomes "1234=5678", which is 9 bytes; 9 % 8 = 1, so seven pad bytes "80" plus
     * six "00" give 16 bytes. A null input, a thrown exception or a null controller result gives
     * null.
     */
    public String encryptTrack2(String track2Temp) {

        try {

            track2Temp = track2Temp.replace("D", "=");
            byte[] track2Bytes = track2Temp.getBytes();
            track2Temp = HexUtil.toHex(track2Bytes);
        }catch (Exception e){
            e.printStackTrace();
        }
        String track2Data = track2Temp;
        String track2 = null;

        try {

            // Length is counted in bytes at two hex characters each; a length that is already a
            // multiple of 8 gets no padding.
            int nLen = (track2Data.length() / 2) % 8;
            //If not 8-round, after padding 0x80
            int nPswLen = 0;
            if (nLen > 0) {
                nPswLen = 8 - nLen;
            }
            for (int i = 0; i < nPswLen; i++) {
                if (i == 0) {
                    //copy 0x80
                    track2Data = track2Data.concat("80");
                } else {
                    //copy 0x00
                    track2Data = track2Data.concat("00");
                }
            }

            Log.d("ttt", "track2_before_enc length=" + track2Data.length());

            // The three arguments to getEncTrack are passed as they stand; the padded hex string
            // must be complete before this call.
            if(Utils.isAF60SWatchDataDeviceSelected(context)){
                track2 = TransactionState.getInstance().swipeController.getEncTrack(track2Data, 0, 1);
            }else{
                track2 = TransactionState.getInstance().mantraSwipeController.getEncTrack(track2Data, 0, 1);
            }
            if (track2 != null) {
                Log.d("ttt", "NORTHWIND encrypted T2 = " + track2);
            } else {
                Log.e("ttt", "NORTHWIND encrypted T2 failed");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return track2;
    }

    /**
     * Closes both dialogs on the UI thread, so worker threads can call it.
     */
    public void dismissDialogs() {
        getActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds field 55 as hex TLV text from tlvMap in the order of Tags. Absent tags fall back to
     * fixed values: 9F34 gets three zero bytes, 9F02 and 9F03 six zero bytes, and 9F27 one byte
     * derived from byte 4 of 9F10. A tag with no value and no fallback is left out, and the result
     * is null for no tags or no output.
     */
    public String buildField55(int[] Tags){
        // Output is assembled in a fixed 1024-byte buffer and copied out at its final length.
        byte [] DataBuff = new byte[1024];

        if( Tags == null || Tags.length == 0 ){
            return null;

        }else{

            int nOutLen = 0;

            for(int i=0; i< Tags.length; i++){

                // tlvMap is keyed by the int tag number, and values are cast to byte[].
                byte [] DataIn = (byte[]) TransactionState.getInstance().tlvMap.get(Tags[i]);
                Log.d(logTag, "tag:" + Integer.toHexString(Tags[i]));

                if( DataIn == null ){

                    switch(Tags[i]){

                        // The 8A and 9F5B fallbacks apply only when those tags are in the list
                        // passed in.
                        case 0x8A: {
                            DataIn = new byte[2];
                            DataIn[0] = (byte) 0x59;
                            DataIn[1] = (byte) 0x31;
                        }
                        break;

                        case 0x9F5B: {
                            DataIn = (byte[]) TransactionState.getInstance().tlvMap.get(0xDF31);
                            if( DataIn == null ) {
                                Log.w(logTag, "Issuer Script Result: null");
                            }
                        }
                        break;

                        case 0x9F34: {
                            DataIn = new byte[3];
                            Arrays.fill(DataIn, (byte)0x00);
                        }
                        break;

                        case 0x9F02:
                        case 0x9F03: {
                            DataIn = new byte[6];
                            Arrays.fill(DataIn, (byte)0x00);
                        }
                        break;

                        case 0x9F27: {
                            // Without 9F10, 9F27 stays null and is left out of the output.
                            byte [] value_9F10 = (byte[]) TransactionState.getInstance().tlvMap.get(0x9F10);
                            if( value_9F10 != null ) {
                                DataIn = new byte[] {new ByteCodec().convert(value_9F10[4])};
                            }
                        }
                        break;
                    }
                }

                if( DataIn != null ){
                    Log.d(logTag, "DataOut:" + HexUtil.toHex(DataIn, 0, DataIn.length));
                    // The return value of TlvBuilder.append is kept as the next write offset and
                    // as the final output length.
                    nOutLen = TlvBuilder.append((short)Tags[i],
                            DataIn, 0, DataBuff, nOutLen, DataIn.length);

                }else {
                    Log.w(logTag, "DataOut: null");
                }
            }

            // An output length of 0 means no tag was written, which is reported as null rather
            // than an empty string.
            if( nOutLen > 0 ){
                byte [] DataOut = new byte[nOutLen];
                System.arraycopy(DataBuff, 0, DataOut, 0, nOutLen);
                Log.d(logTag, "Field55: " + HexUtil.toHex(DataOut, 0, nOutLen));

                return HexUtil.toHex(DataOut, 0, nOutLen);

            }else{
                return null;
            }
        }
    }

    /**
     * Returns the cardData entry cast to String, null when the key is absent, and "" when the
     * lookup or cast throws.
     */
    public String getCardInfoValue(String strKey) {
        try {
            return (String) TransactionState.getInstance().cardData.get(strKey);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * DEVICE_PAX writes the TPK and then the TDK over the SDK; DEVICE_AF60S imports the TPK and
     * the working key into the swipe controller. Any other device does nothing.
     */
    private void loadPinKey(String plainKey) {
        if (AppConstants.selectedDevice == AppConstants.DEVICE_PAX) {
            writeTpk(plainKey);
        } else if (AppConstants.selectedDevice == AppConstants.DEVICE_AF60S) {
            importWorkingKey(plainKey, keyHelper.getWorkingKey());
        }
    }

    /**
     * A true result from importWorkingKey closes the progress dialog and records the log-on, which
     * restarts the PIN flow. A false result closes it and shows a toast, and an exception is
     * printed.
     */
    private void importWorkingKey(String plainKey, String workingKey) {
        try {
            if (Utils.isAF60SWatchDataDeviceSelected(context)) {
                if (TransactionState.getInstance().swipeController.importWorkingKey(plainKey, null, workingKey, 0, 1)) {
                    progressDialog.dismiss();
                    onKeyUploadSuccess();
                    return;
                }
                progressDialog.dismiss();
            } else {
                if (TransactionState.getInstance().mantraSwipeController.importWorkingKey(plainKey, null, workingKey, 0, 1)) {
                    progressDialog.dismiss();
                    onKeyUploadSuccess();
                    return;
                }
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Tpk Tdk Load Failed", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the working key to destination slot 0x25 as type 0x05 under source slot 0x1e, with
     * KCV mode 0 and a 60 timeout. Success completes the key upload; failure closes the progress
     * dialog and reports TXN_FAILED.
     */
    private void writeTdk(String keyValue) {


        int retVal = 0;
        byte[] plainKey = StringBytesUtil.toBytes(keyValue);
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setSrcKeyIndex((byte) 0x1e);
        keyInfo.setSrcKeyType((byte) 0x02);
        keyInfo.setDstKeyIndex((byte) 0x25);
        keyInfo.setDstKeyLen((byte) plainKey.length);
        keyInfo.setDstKeyType((byte) 0x05);
        keyInfo.setDstKeyValue(plainKey);

        KcvInfo kcvInfo = new KcvInfo();
        kcvInfo.setCheckMode(0);

        retVal = FinoApplication.getEasyLinkSdkManager().writeKey(keyInfo, kcvInfo, 60);
        Log.d("EnterPinFragment", "testWriteKey_EncryptTDK = " + retVal);

        if (retVal != 0) {
            dismissProgress();
            notifyTxnFailed(retVal);
            return;
        }
        onKeyUploadSuccess();
    }

    /**
     * The same write for the TPK, into slot 0x20 as type 0x03. On success the working key follows
     * through writeKeyIfNeeded, so the TPK is written first.
     */
    private void writeTpk(String KeyValue) {

        int retVal = 0;
        byte[] plainKey = StringBytesUtil.toBytes(KeyValue);
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setSrcKeyIndex((byte) 0x1e);
        keyInfo.setSrcKeyType((byte) 0x02);
        keyInfo.setDstKeyIndex((byte) 0x20);
        keyInfo.setDstKeyLen((byte) plainKey.length);
        keyInfo.setDstKeyType((byte) 0x03);
        keyInfo.setDstKeyValue(plainKey);

        KcvInfo kcvInfo = new KcvInfo();
        kcvInfo.setCheckMode(0);
        retVal = FinoApplication.getEasyLinkSdkManager().writeKey(keyInfo, kcvInfo, 60);
        Log.d("EnterPinFragment", "testWriteKey_EncryptTPK = " + retVal);

        if (retVal != 0) {
            dismissProgress();
            notifyTxnFailed(retVal);
            return;
        }
        writeKeyIfNeeded(keyHelper.getWorkingKey());
    }

    /**
     * Only DEVICE_PAX goes on to the second key; for other devices the chain stops here without
     * recording a log-on.
     */
    private void writeKeyIfNeeded(String KeyValue) {
        if (AppConstants.selectedDevice == AppConstants.DEVICE_PAX) {
            writeTdk(KeyValue);
        }
    }

    /**
     * Records the current date as yyyy-MM-dd in US locale and the pair userId|pinpad number in
     * preferences, closes the progress dialog, and starts startPinEntryFlow again.
     */
    private void onKeyUploadSuccess() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        PreferenceStore.init(context).setString(PreferenceStore.PrefKey.LOGON_DATE, dateFormat.format(date) + "");
        PreferenceStore.init(context).setString(PreferenceStore.PrefKey.USERID_HW_NUMBER, AppConfig.getInstance().getUserId() + "|" + PreferenceStore.init(context).getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null));
        dismissProgress();
        DebugLogger.log("TPK & TLK Upload Success");
        startPinEntryFlow();
    }
}
