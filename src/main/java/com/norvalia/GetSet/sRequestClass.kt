/*
 * Builds XML request strings for a bank list query, taking the mobile number and password from the
 * shared CommonGeSe.GeSe state. Each value is XML-escaped and trimmed before insertion.
 */
package com.norvalia.GetSet

import android.text.TextUtils

class sRequestClass {

    fun getLoginRequest(UserId: String, password: String, model: String, androidos: String, appVersion: Int, otpStatus: Int): String {
        return ""

    }

    fun getbanklist(reqtype: String, type: Int): String {
        var response: String
        // A nonzero type adds a TYPE element after SMSPWD. For example, type 2 ends the request
        // with <TYPE>2</TYPE></MRREQ>. A type of zero omits that element.
        if(type!=0) {
            // Values are XML-escaped before insertion. reqtype is trimmed of all
            // characters up to and including space.
            response = "<MRREQ>" + "<REQTYPE>" + TextUtils.htmlEncode(reqtype.trim { it <= ' ' }) + "</REQTYPE>" +
                    "<MOBILENO>" + TextUtils.htmlEncode(CommonGeSe.GeSe.mobno.trim()) + "</MOBILENO>" +
                    "<SMSPWD>" + TextUtils.htmlEncode(CommonGeSe.GeSe.loginPassword.trim()) + "</SMSPWD>" +
                    "<TYPE>" + type + "</TYPE>" + "</MRREQ>"}else{
            // The trim lambda strips leading and trailing characters at or below space.
            response = "<MRREQ>" + "<REQTYPE>" + TextUtils.htmlEncode(reqtype.trim { it <= ' ' }) + "</REQTYPE>" +
                    "<MOBILENO>" + TextUtils.htmlEncode(CommonGeSe.GeSe.mobno.trim()) + "</MOBILENO>" +
                    "<SMSPWD>" + TextUtils.htmlEncode(CommonGeSe.GeSe.loginPassword.trim()) + "</SMSPWD>" +"</MRREQ>"
        }
        return response

    }

}
