package com.norvalia.GetSet

import java.io.Serializable

/**
 * Serializable, so any field added here must also be serializable.
 */
class TrnReportStatusGeSe : Serializable {

    var icon: Int = 0
    var trnNo: String? = ""
    var trndate: String? = ""
    var sername: String? = ""
    var pid: String? = ""
    var custmobno: String? = ""
    var amount: String? = ""
    var statustext: String? = ""
    var servicetype: String? = ""
    var oprId: String? = ""
    var sertype: String? = ""
    var serId: String? = ""
    var rtDiscountP: String? = ""
    /**
     * Unlike its neighbours, this field is non-null, so assigning null will not compile.
     */
    var rtDiscountR: String = ""
    var oprI: String? = ""
    var imageopri: String? = ""
    var charge: String? =""
    /**
     * A Double, unlike the other amounts, which are kept as strings.
     */
    var totalamt: Double? = 0.0

}
