/*
 * Shared holder for the current error. getInstance lazily creates one object for the whole
 * process, and getFreshInstance swaps in a blank one whose two messages read as empty strings.
 */
package com.ralvario.finosdk.models;

/**
 * Error of the running transaction: the message shown and its technical details.
 */
public class ErrorSingletone {
    private static ErrorSingletone instance;

    public static synchronized ErrorSingletone getInstance() {
        if (instance == null) {
            instance = new ErrorSingletone();
        }
        return instance;
    }

    /**
     * Holders of the earlier reference keep the old messages.
     */
    public static synchronized ErrorSingletone getFreshInstance() {
        instance = new ErrorSingletone();
        return instance;
    }

    private String errorMessage = "";
    private String errorDtlsMessage = "";

    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public String getErrorDtlsMessage() { return errorDtlsMessage; }
    public void setErrorDtlsMessage(String errorDtlsMessage) { this.errorDtlsMessage = errorDtlsMessage; }
}
