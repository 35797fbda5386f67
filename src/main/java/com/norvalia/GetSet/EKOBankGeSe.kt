/*
 * Plain mutable record of one bank entry, with an explicit setter that writes the same bankname
 * field as the property.
 */
package com.norvalia.GetSet

class EKOBankGeSe {
    var LBankId: Long? = null
    var bankid: String = ""
    var bankcode: String = ""
    var bankname: String = ""
    var accountname: String = ""
    var ifsccode: String = ""
    var Recid: String = ""
    var Status: String = ""
    var StatusMSG: String = ""

    fun setBankName(bankName: String) {
        bankname = bankName
    }
}
