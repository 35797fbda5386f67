/*
 * Holds one mini-statement entry as four string fields, each starting empty.
 */
package com.obdero

class MINIStatemntGese() {
    var date = ""
    var txntyp = ""
    var amount = ""
    var narration = ""
}
