// Stand-in for com.androidnetworking (Fast Android Networking), which no registry here serves:
// the error handed to a listener. errorCode is the HTTP status (0 when no answer came),
// errorBody the answer's text, errorDetail "connectionError" or "responseFromServerError".
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorBody() { return errorBody; }

    public String getErrorDetail() { return errorDetail; }
}
