/*
 * Static helpers shared by the SDK screens. The error dialogs can end the activity with an
 * ErrorDtls extra built from ClientSession's error details, which handleFailResponse and
 * isClientRefID_Duplicate set beforehand. Log-on state, device serials and used client reference
 * ids live in preferences, so they outlast the process. The double-click guards keep their last
 * timestamps in static fields, and parsePidData writes the capture quality into DeviceState as a
 * side effect.
 */
package com.ralvario.finosdk.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog.DialogButtonListener;
import app.dialog.DialogCallback;
import app.prefs.PreferenceStore;
import app.session.AppConfig;
import app.session.ClientSession;

/**
 * The SDK's shared helpers: dialogs, network and keyboard, log-on and duplicate-reference checks,
 * RD service PID data, Aadhaar (Verhoeff) check and text formatting.
 */
public class Utils {
    /**
     * Looked up once when the class loads; null on a device without Bluetooth.
     */
    public static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Last call time of each double-click guard, in elapsedRealtime milliseconds; 0 means it has
     * not been called yet.
     */
    private static long lastNoAuthClick;
    private static long lastRdServiceClick;

    /**
     * The callback receives the dialog when the single button is pressed.
     */
    public static void DialogOneButton(Context context, final DialogCallback callback, String title, String message, String button, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(button, (dialog, which) -> callback.onButtonClick(dialog)).show();
    }

    public static void DialogTwoButton(Context context, final DialogButtonListener listener, String title, String message, String positive, String negative, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, (dialog, which) -> listener.onPositiveClick(dialog))
                .setNegativeButton(negative, (dialog, which) -> listener.onNegativeClick(dialog)).show();
    }

    public static void showOneBtnDialog(Context context, String title, String message, boolean cancelable) {
        // A dialog shown over a finishing activity could not attach to its window, so nothing is
        // shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).show();
    }

    public static void showErrorDialog(Context context, String title, String message, boolean cancelable) {
        showOneBtnDialog(context, title, message, cancelable);
    }

    /** OK closes the dialog and the activity it stands on. */
    public static void showOneBtnDialogActDismiss(final Context context, String title, String message, boolean cancelable) {
        showErrorDialogFinish(context, title, message, cancelable, true);
    }

    /**
     * OK closes the dialog and, with finish set, ends the transaction: the caller gets back
     * RESULT_OK with ErrorDtls (the error text and "|") and the activity finishes.
     */
    public static void showErrorDialogFinish(final Context context, String title, final String message, boolean cancelable, final boolean finish) {
        // With no context there is no dialog and nothing is finished.
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    if (finish && context instanceof Activity) {
                        Activity activity = (Activity) context;
                        String details = ClientSession.getInstance().getErrorDetails();
                        android.content.Intent intent = new android.content.Intent();
                        // Stored error details win over the message: with details "" and message
                        // "Timeout" the extra is "Timeout|"; String.valueOf turns a null message
                        // into "null".
                        intent.putExtra("ErrorDtls", (details.isEmpty() ? String.valueOf(message) : details) + "|");
                        // RESULT_OK is returned even for an error, so the caller has to read
                        // ErrorDtls to tell them apart.
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }).show();
    }

    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            // Nothing happens unless an activity has a focused view, since its window token is
            // needed.
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                HideKeyboard(context, view);
            }
        }
    }

    public static void HideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the registered RD serial of the chosen fingerprint unit differs from the connected one. */
    public static boolean isMorphoDeviceUpdated(Context context) {
        // Any other selection, including -1 when none is stored, uses the Morpho keys.
        boolean mantra = PreferenceStore.init(context).getInt(PreferenceStore.PrefKey.SELECTED_FP_DEVICE, -1) == AppConstants.DEVICE_MANTRA;
        String connected = PreferenceStore.readSetting(context, mantra ? PreferenceStore.mantraSlNoKey : PreferenceStore.morphoSlNoKey);
        // With no connected serial on record nothing is reported as changed.
        if (connected == null || connected.isEmpty()) {
            return false;
        }
        String registered = PreferenceStore.init(context).getString(mantra
                ? PreferenceStore.PrefKey.MANTRA_RD_SL : PreferenceStore.PrefKey.MORPHO_RD_SL, null);
        // Both the connected serial stripped of non-alphanumerics and the raw one are tried:
        // connected "AB-12" and registered "AB12" match, giving false; no registered serial also
        // gives false.
        return registered != null && !registered.equals(removeSpecialChar(connected)) && !registered.equals(connected);
    }

    /** True when today's card log-on was done by this user on this PIN pad, so none is needed. */
    public static boolean checkLogonUserIdAndHwNumber(Context context) {
        PreferenceStore store = PreferenceStore.init(context);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // An unset hardware number joins as the text "null", so it only matches a value stored the
        // same way.
        String userHw = AppConfig.getInstance().getUserId() + "|" + store.getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
        // The date and the user and pad pair must both match what the last log-on stored.
        return today.equals(store.getString(PreferenceStore.PrefKey.LOGON_DATE, ""))
                && userHw.equals(store.getString(PreferenceStore.PrefKey.USERID_HW_NUMBER, ""));
    }

    public static void clearLogonDtls(Context context) {
        PreferenceStore store = PreferenceStore.init(context);
        // After clearing, today's date can never equal "", so checkLogonUserIdAndHwNumber returns
        // false until a log-on stores them again.
        store.setString(PreferenceStore.PrefKey.LOGON_DATE, "");
        store.setString(PreferenceStore.PrefKey.USERID_HW_NUMBER, "");
    }

    public static boolean isAF60SWatchDataDeviceSelected(Context context) {
        // With nothing stored, the pad defaults to DEVICE_PAX and the type to "WATCHDATA", so
        // AF60S alone with an unset type is enough; the type is compared case-insensitively.
        return PreferenceStore.init(context).getInt(PreferenceStore.PrefKey.SELECTED_PINPAD_DEVICE, AppConstants.DEVICE_PAX) == AppConstants.DEVICE_AF60S
                && "WATCHDATA".equalsIgnoreCase(PreferenceStore.init(context).getString(PreferenceStore.PrefKey.STR_DEVICE_TYPE, "WATCHDATA"));
    }

    /**
     * A client reference id is used for one transaction only: true when it was used before, else
     * it is recorded. cardPin keeps the card PIN change references apart from transactions.
     */
    public static boolean isClientRefID_Duplicate(Context context, String clientRefId, boolean cardPin) {
        SharedPreferences prefs = context.getSharedPreferences("ClientRefIds", Context.MODE_PRIVATE);
        String key = cardPin ? "PIN_CHANGE" : "TRANSACTION";
        // The set from getStringSet is copied because it must not be modified in place, and
        // putting the same instance back may not be saved.
        Set<String> used = new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
        // A duplicate is not stored again; only the error details are set for the dialog that
        // follows.
        if (used.contains(clientRefId)) {
            ClientSession.getInstance().setErrorDetails("Duplicate transaction");
            return true;
        }
        used.add(clientRefId);
        // commit writes synchronously, so a call right after this one already sees the new id.
        prefs.edit().putStringSet(key, used).commit();
        return false;
    }

    public static boolean isDoubleClickForNoAuth() {
        long now = SystemClock.elapsedRealtime();
        // The first call never counts, and the time is updated on every call: taps at 0, 600 and
        // 1200 ms report false, true, true.
        boolean doubleClick = lastNoAuthClick != 0 && now >= lastNoAuthClick && now - lastNoAuthClick < 1000;
        lastNoAuthClick = now;
        return doubleClick;
    }

    public static boolean isDoubleClickForRDService() {
        long now = SystemClock.elapsedRealtime();
        // Uses its own timestamp, so a recent tap on the no-auth guard does not affect this one.
        boolean doubleClick = lastRdServiceClick != 0 && now >= lastRdServiceClick && now - lastRdServiceClick < 1000;
        lastRdServiceClick = now;
        return doubleClick;
    }

    /**
     * The loop indexes P by position mod 8 and digit, then D by the running check and that result.
     */
    private static final int[][] VERHOEFF_D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
    private static final int[][] VERHOEFF_P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

    /** Verhoeff check digit test, as Aadhaar numbers carry one. */
    public static boolean validateVerhoeff(String number) {
        // Null, empty and any non-digit input are rejected; in Java \d matches only 0-9, which
        // keeps charAt minus '0' inside the table bounds.
        if (number == null || !number.matches("\\d+")) {
            return false;
        }
        int c = 0;
        int len = number.length();
        for (int i = 0; i < len; i++) {
            // Digits are taken from the right, so position 0 is the check digit; a valid number
            // ends with c equal to 0.
            c = VERHOEFF_D[c][VERHOEFF_P[i % 8][number.charAt(len - 1 - i) - '0']];
        }
        return c == 0;
    }

    public static String generateRefID(String merchantId) {
        // The timestamp has one-second resolution, so two calls in the same second with the same
        // merchant id return the same reference.
        return new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date()) + (merchantId == null ? "" : merchantId);
    }

    /** A failure message: "fail" followed by the display message (or the code when it has none). */
    public static String handleFailResponse(Context context, String responseCode, String displayMessage) {
        // A blank message falls back to the code: code "91" stores "Transaction failed (91)" and
        // returns "failTransaction failed (91)", with no space after "fail".
        String text = displayMessage == null || displayMessage.trim().isEmpty() ? "Transaction failed (" + responseCode + ")" : displayMessage;
        ClientSession.getInstance().setErrorDetails(text);
        return "fail" + text;
    }

    /** Undoes the line breaks of Base64 text and the "+" that a URL round trip turns into spaces. */
    public static String replaceNewLine(String text) {
        if (text == null) {
            return null;
        }
        // Line breaks are removed before spaces become "+", so "ab c\n" gives "ab+c".
        return text.replace("\r", "").replace("\n", "").replace(" ", "+");
    }

    /** "success" when the RD service's Resp errCode is 0, else its errInfo; the qScore is kept. */
    public static String parsePidData(String pidData) {
        if (pidData == null) {
            return "No response from RD service";
        }
        // Only the first Resp start tag is read; all attributes come from its text.
        Matcher resp = Pattern.compile("<Resp\\b[^>]*>").matcher(pidData);
        if (!resp.find()) {
            return "Invalid PID data";
        }
        String tag = resp.group();
        String errCode = attribute(tag, "errCode");
        String qScore = attribute(tag, "qScore");
        if (qScore != null) {
            try {
                // The score is stored even when errCode reports a failure; a non-numeric score
                // leaves the previous value.
                DeviceState.captureQuality = Integer.parseInt(qScore.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // A missing errCode is null, which fails this test and reports "Capture failed (null)"
        // unless errInfo is set.
        if ("0".equals(errCode)) {
            return "success";
        }
        String errInfo = attribute(tag, "errInfo");
        return errInfo == null || errInfo.isEmpty() ? "Capture failed (" + errCode + ")" : errInfo;
    }

    private static String attribute(String tag, String name) {
        // Only double-quoted values are found; the leading \b keeps a name from matching inside a
        // longer attribute name.
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    public static String removeSpecialChar(String text) {
        // null gives "".
        return text == null ? "" : text.replaceAll("[^A-Za-z0-9]", "");
    }

    /** Shows only the last visible digits, e.g. getMaskNumber("123456789012", 4) is "XXXXXXXX9012". */
    public static String getMaskNumber(String number, int visible) {
        // A null number or one no longer than visible is returned unchanged.
        if (number == null || number.length() <= visible) {
            return number;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length() - visible; i++) sb.append('X');
        return sb.append(number.substring(number.length() - visible)).toString();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getResponseMessageForPax(int code) {
        // Only 0 and 39321 have their own text; any other code is shown as "PIN pad error" and the
        // number.
        switch (code) {
            case 0:
                return "Success";
            case 39321:
                return "PIN pad not connected";
            default:
                return "PIN pad error " + code;
        }
    }

    public static String[] Split(String text, String separator) {
        // Pattern.quote makes the separator literal, so Split("a|b|", "|") gives ["a", "b"];
        // String.split drops the trailing empty string.
        return text.split(Pattern.quote(separator));
    }

    public static long getLong(String text) {
        try {
            // Null and non-numeric text are both caught and return 0, so 0 cannot be told apart
            // from a real zero.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
