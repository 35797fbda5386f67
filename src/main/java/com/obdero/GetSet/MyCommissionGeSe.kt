/*
 * Two Strings default to empty, and the lateinit Discount list throws if read before assignment.
 */
package com.obdero.GetSet

class MyCommissionGeSe {
    var ServiceName: String=""
    var ServiceTotal: String=""
    lateinit var Discount: java.util.ArrayList<String>
}
