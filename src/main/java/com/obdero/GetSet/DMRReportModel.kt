package com.obdero.GetSet

class DMRReportModel {
    var BNO = 0

    var RecipientNo = 0

    var RtName = ""

    var RtCode = ""

    var TransactionID = ""

    var TransactionDate = ""

    var CustomerName = ""

    var CustomerMobileNo = ""

    var RecipientName = ""

    var RecipientMobileNo = ""

    var BankName = ""

    var AccountNo = ""

    /**
     * TransactionFee and Amount default to "0.0", while BAMT, Charge, Earn and BFEE default to
     * empty text.
     */
    var TransactionFee = "0.0"

    var Channel = ""

    var Status = ""

    var finalStatus = ""


    var Remarks = ""

    var Amount = "0.0"

    var BankRefNo: String = ""
    var BAMT: String = ""
    var BTID: String = ""
    var BUTR: String = ""
    var Charge: String = ""
    var Earn: String = ""
    var BFEE: String = ""
}
