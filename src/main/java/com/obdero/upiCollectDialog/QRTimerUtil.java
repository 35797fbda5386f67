/*
 * Runs a two-phase countdown for a QR code and shows it in a TextView. First comes a QR-validity
 * phase, at most expiryInSeconds long. Then a waiting phase runs until the parsed end time, and
 * progress is reported through TimerListener. Both timers live in static fields, so one countdown
 * runs at a time across the app: startQRCountdown cancels any earlier one, and cancel() stops
 * both.
 */
package com.obdero.upiCollectDialog;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QRTimerUtil {

    private static CountDownTimer qrTimer;
    private static CountDownTimer waitingTimer;

    public interface TimerListener {
        void onQRExpired();
        void onWaitingTick(String remainingTime);
        void onFinished();
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static void startQRCountdown(
            String createdDateString,
            long   expiryInSeconds,
            TextView tvTimer,
            TimerListener listener
    ) {
        // Clearing both static timers first stops an earlier countdown from writing to an old
        // TextView or calling an old listener.
        cancel();

        try {
            SimpleDateFormat sdf =
                    new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

            // The parsed moment is where the whole flow ends; text not in DATE_FORMAT throws and
            // reaches the catch, which reports onFinished.
            Date createdDate = sdf.parse(createdDateString);
            if (createdDate == null) {
                listener.onFinished();
                return;
            }

            long now = System.currentTimeMillis();
            long expireAtMillis = createdDate.getTime();
            long remainingMillis = expireAtMillis - now;

            if (remainingMillis <= 0) {
                tvTimer.setText("Expired");
                listener.onFinished();
                return;
            }

            // QR countdown never runs past the parsed end time
            long durationMillis = expiryInSeconds * 1000;
            // Example: expiryInSeconds 300 with 120000 ms left gives a 120000 ms QR phase; with
            // 600000 ms left it stays 300000 ms.
            if (durationMillis > remainingMillis) {
                durationMillis = remainingMillis;
            }

            qrTimer = new CountDownTimer(durationMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 125000 ms left becomes 125 s, then 2 min and 5 s, shown as "02:05".
                    long sec = millisUntilFinished / 1000;
                    long min = sec / 60;
                    sec = sec % 60;

                    tvTimer.setText("QR Valid For : " +
                            String.format(Locale.getDefault(), "%02d:%02d", min, sec));
                }

                @Override
                public void onFinish() {
                    tvTimer.setText("QR Expired");
                    listener.onQRExpired();
                    // onQRExpired fires before the waiting phase starts, and both phases measure
                    // against the same end time. If the QR phase was capped to all remaining time,
                    // little or nothing is left, and onFinished may follow at once.
                    startWaitingTimer(expireAtMillis, tvTimer,listener);
                }
            };

            qrTimer.start();

        } catch (Exception e) {
            e.printStackTrace();
            listener.onFinished();
        }
    }

    private static void startWaitingTimer(
            long expireAtMillis,
            TextView tvTimer,
            TimerListener listener
    ) {
        // Recomputed from the clock because the QR phase has used up real time since the first
        // calculation.
        long remaining = expireAtMillis - System.currentTimeMillis();

        if (remaining <= 0) {
            listener.onFinished();
            return;
        }

        waitingTimer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long min = millisUntilFinished / 1000 / 60;
                long sec = millisUntilFinished / 1000 % 60;
                // The waiting text goes only to the listener; the TextView keeps "QR Expired"
                // until onFinish sets "Time Out".
                listener.onWaitingTick(
                        String.format(Locale.getDefault(), "%02d:%02d", min, sec)+"");
            }

            @Override
            public void onFinish() {
                tvTimer.setText("Time Out");
                listener.onFinished();
            }
        };

        waitingTimer.start();
    }

    /**
     * Calling this with no timers running does nothing; nulling the fields lets the next start and
     * the next cancel skip timers that are already stopped.
     */
    public static void cancel() {
        if (qrTimer != null) {
            qrTimer.cancel();
            qrTimer = null;
        }
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
    }
}
