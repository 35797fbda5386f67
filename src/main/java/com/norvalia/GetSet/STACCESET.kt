/*
 * Holds one bank account record as mutable strings, all initially empty.
 */
package com.norvalia.GetSet

class STACCESET {

    var bankid: String = ""
    var bankcode: String = ""
    var bankname: String = ""
    var accountno: String = ""
    var accountname: String = ""
    var masterifsce: String = ""


}
