package com.ralvario.finosdk.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.rentevan.pos.library.inter.CAFSwipeController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.aeps.AckHsmTask;
import app.aeps.HsmDownloadKeyTask;
import app.common.ConnectionReadyListener;
import app.emv.TransactionState;
import app.prefs.PreferenceStore;
import app.session.AppConfig;
import app.session.KeyStore;

/**
 * Puts the keys of a card log-on into an AF60S / Mantra reader that has no terminal master key
 * yet: a new master key is downloaded from the bank's HSM (HSMDownloadKey), imported into the
 * reader and acknowledged (AckHSM); then the log-on's PIN and track keys are imported, the log-on
 * is recorded for the day and the screen goes on through onConnectionReady.
 */
public class PinpadKeyManager {
    private static PinpadKeyManager instance;

    public static synchronized PinpadKeyManager getInstance() {
        if (instance == null) instance = new PinpadKeyManager();
        return instance;
    }

    public void uploadKeys(Context context, KeyStore keys, ConnectionReadyListener listener) {
        loadKeys(context, keys, listener);
    }

    public void loadKeys(final Context context, final KeyStore keys, final ConnectionReadyListener listener) {
        final PreferenceStore store = PreferenceStore.init(context);
        final String hwNumber = store.getString(PreferenceStore.PrefKey.PINPAD_HW_NUMBER, null);
        new HsmDownloadKeyTask(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 != 1) {
                    fail(context, String.valueOf(msg.obj));
                } else if (!reader(context).importMainKey((String) msg.obj, 0, 1)) {
                    fail(context, context.getString(R.string.pinpad_failed));
                } else {
                    new AckHsmTask(context, new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message ack) {
                            if (ack.arg1 != 1) {
                                fail(context, String.valueOf(ack.obj));
                            } else if (!reader(context).importWorkingKey(keys.getTpk(), null, keys.getTdk(), 0, 1)) {
                                fail(context, context.getString(R.string.pinpad_failed));
                            } else {
                                store.setString(PreferenceStore.PrefKey.LOGON_DATE, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                                store.setString(PreferenceStore.PrefKey.USERID_HW_NUMBER, AppConfig.getInstance().getUserId() + "|" + hwNumber);
                                listener.onConnectionReady();
                            }
                        }
                    }, hwNumber).execute();
                }
            }
        }, hwNumber).execute();
    }

    private static CAFSwipeController reader(Context context) {
        return Utils.isAF60SWatchDataDeviceSelected(context) ? TransactionState.getInstance().swipeController
                : TransactionState.getInstance().mantraSwipeController;
    }

    private static void fail(Context context, String message) {
        if (message.startsWith("fail") || message.startsWith("Fail")) message = message.substring(4);
        Utils.showErrorDialog(context, context.getString(R.string.STR_INFO), message, false);
    }
}
