/*
 * Holds one report row as mutable String properties. Each starts as an empty string, so a field
 * never set reads as "" rather than null, and no value is parsed or checked here.
 */
package com.obdero

class AepsreportGese {
     var trnID: String = ""
     var trnDate: String = ""
     var udf1: String = ""
     var statustext: String = ""
     var custMobile: String = ""
     var rrn: String = ""
     var bankname: String = ""
     var aadharNo: String = ""
     var amount: String = ""
     var acBal: String = ""
     var statusText: String = ""
     var charge: String = ""
     var mode: String = ""
     var billNo: String = ""
     var custName: String = ""
     var discount_P: String = ""
     var discount_R: String = ""
     var remarks: String = ""
}
