/*
 * Holds a complaint record's fields with empty-string defaults, plus one shared object holding
 * nullable copies of the same fields, initially null.
 */
package com.obdero.fragment

class ComplaintStatusGeSe {
    var cid = ""
    var cdate = ""
    var description = ""
    var ctype = ""
    var cstatus = ""
    var reply = ""

    object comgese {
        var cid: String? = null
        var cdate: String? = null
        var description: String? = null
        var ctype: String? = null
        var cstatus: String? = null
        var reply: String? = null
    }
}
