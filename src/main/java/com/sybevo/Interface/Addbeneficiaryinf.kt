package com.sybevo.Interface

/**
 * Implemented by the add-beneficiary screen. A tapped search result hands its bank, mobile,
 * account, name and IFSC to the form.
 */
interface Addbeneficiaryinf {
    fun bankdetails(recepientBank: String?, recepientMob: String?, recepientAcNo: String?, recepientName: String?, recepientIFSC: String?)
}
