package com.norvalia.GetSet

class sRequestClass {

    fun getLoginRequest(UserId: String, password: String, model: String, androidos: String, appVersion: Int, otpStatus: Int): String {
        var response: String = ""
        response = ""

        return response

    }

    fun getbanklist(reqtype: String, type: Int): String {
        var response: String
        // A type of 0 leaves the TYPE element out entirely instead of sending 0.
        if(type!=0) {
            // Values are inserted as they are, with no XML escaping. reqtype is trimmed of all
            // characters up to and including space.
            response = "<MRREQ>" + "<REQTYPE>" + reqtype.trim { it <= ' ' } + "</REQTYPE>" +
                    "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                    "<SMSPWD>" + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD>" +
                    "<TYPE>" + type + "</TYPE>" + "</MRREQ>"}else{
            response = "<MRREQ>" + "<REQTYPE>" + reqtype.trim { it <= ' ' } + "</REQTYPE>" +
                    "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                    "<SMSPWD>" + CommonGeSe.GeSe.loginPassword.trim() + "</SMSPWD>" +"</MRREQ>"
        }
        return response

    }
}
