/*
 * A plain mutable holder for one bank account's details and IDs; every field starts null, and
 * bankid is numeric.
 */
package com.obdero

class SelfBankGese {
    var bankName: String? = null
    var branchname: String? = null
    var accoutnno: String? = null
    var ifsccode: String? = null
    var accoutntype: String? = null
    var accountHoldNm: String? = null
    var autono: String? = null
    var upiid: String? = null
    var ua: String? = null
    var bankid: Long? = null
}
