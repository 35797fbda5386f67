/*
 * Callbacks BASplitAMTAdapter makes for OTP sending, OTP transfer, and completion.
 */
package com.misanex.Interface;

public interface OnSplitTrnListener {


    void transactionrequest(int requestedAMT, String mOTP);
    void senotprequest(int requestedAMT);

    void onTrnDone();


}
