/*
 * A lazily created singleton holds the error and response text, while the activity time is a
 * static field outside any instance. clear swaps in a fresh instance, so references taken earlier
 * keep their old values; reset also restarts the timer.
 */
package app.session;

import android.os.SystemClock;

import com.ralvario.finosdk.helpers.DebugLogger;

/**
 * The running SDK session: the error details that go back to the caller (as ErrorDtls), the last
 * response message, and the time of the user's last action.
 */
public class ClientSession {
    private static ClientSession instance;
    /**
     * Set at class load; elapsedRealtime counts from boot, so wall-clock changes do not affect it.
     */
    private static long lastActivity = SystemClock.elapsedRealtime();
    private String errorDetails = "";
    private String responseMessage = "";

    public static synchronized ClientSession getInstance() {
        if (instance == null) {
            instance = new ClientSession();
        }
        return instance;
    }

    public static synchronized void clear() {
        instance = new ClientSession();
    }

    public static void reset() {
        clear();
        resetTimer();
    }

    public static void resetTimer() {
        lastActivity = SystemClock.elapsedRealtime();
    }

    public String getErrorDetails() { return errorDetails; }
    /**
     * Null becomes empty, so readers never get null error details.
     */
    public void setErrorDetails(String errorDetails) { this.errorDetails = errorDetails == null ? "" : errorDetails; }
    public String getResponseMessage() { return responseMessage; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }

    public void addLog(String text) {
        DebugLogger.log(text);
    }

    /**
     * handleError also ends here; the text is both stored and logged with an "error: " prefix.
     */
    public void reportError(String text) {
        setErrorDetails(text);
        DebugLogger.log("error: " + text);
    }

    public void handleError(String text) {
        reportError(text);
    }
}
