package com.norvalia.GetSet

/**
 * String fields are nullable but start empty, so readers may get either null or "".
 */
class ServiceListGeSe {

    var uBFlag: Int = 0
    var serviceId: String? = ""
    var serviceName: String? = ""
    var servicetypeName: String?= ""
    var serviceTypeId: String? = ""
    var sMSCode:String?=""
    var servicetype: String? = ""
    var servicemode: String? = ""
    var oprID: String? = ""
    var plansLink: String? = ""
    var Remarks: String? = ""
    var oprcuscarno: String? = ""
    var trnId: String? = ""
    var trndate: String? = ""
    var cumob: String? = ""
    var proid: String? = ""
    var amt: String? = ""
    var stdiscription: String? = ""
    var stmsg: String? = ""

    /**
     * Nullable, defaulting to 0. Readers must handle both null and 0.
     */
    var oprImg: Int? = 0
}
