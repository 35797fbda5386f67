package com.misanex.Interface

/**
 * Implemented by the add-beneficiary screen. A tapped search result hands its bank, mobile,
 * account, name and IFSC to the form.
 */
interface AddbeneficiaryinfBA {
    fun bankdetails(recepientBank: String?, recepientMob: String?, recepientAcNo: String?, recepientName: String?, recepientIFSC: String?)
}
