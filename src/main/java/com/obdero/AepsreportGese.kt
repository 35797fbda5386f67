package com.obdero

/**
 * Plain holder for one report row. Every field is a String that starts empty rather than null.
 */
class AepsreportGese {
     var TrnID: String = ""
     var TrnDate: String = ""
     var udf1: String = ""
     var statustext: String = ""
     var CustMobile: String = ""
     var Rrn: String = ""
     var Bankname: String = ""
     var AadharNo: String = ""
     var Amount: String = ""
     var AcBal: String = ""
     var StatusText: String = ""
     var Charge: String = ""
     var Mode: String = ""
     var BillNo: String = ""
     var CustName: String = ""
     var Discount_P: String = ""
     var Discount_R: String = ""
     var Remarks: String = ""
}
