/*
 * Holds one row of the last top-up list, each value a string copied from one entry of the
 * response.
 */
package com.obdero

class LastTopupGESE {
    var Firmname: String? = ""
    var ContactName: String? = ""
    var MobileNo: String? = ""
    var LastTopupdate: String? = ""
    var LasttopupAMt: String? = ""
    var LastTopupBy: String? = ""
    var MemberCode: String? = ""
    var ActiveStatus = ""
    var PMode = ""
    var Bal = ""
    var BankingBal = ""


}
