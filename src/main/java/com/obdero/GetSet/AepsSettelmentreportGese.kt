package com.obdero.GetSet

/**
 * Fields are nullable but start as empty strings; amounts and dates are kept as unparsed text.
 */
class AepsSettelmentreportGese {
    var TrnID: String? = ""

    var TrnDate: String? = ""

    var Trntype: String? = ""

    var Bankname: String? = ""

    var Amount: String? = ""

    var AccountNo: String? = ""

    var Remarks: String? = ""

    var ActionDate: String? = ""

    var ActionRem: String? = ""

    var DiscPer: String? = ""

    var DiscRs: String? = ""

    var TrnAmount: String? = ""

    var StatusText: String? = ""

    var StatusCode: String? = ""
}
