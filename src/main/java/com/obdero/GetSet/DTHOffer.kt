/*
 * Keeps nullable String fields behind explicit getter and setter pairs, and every value starts as
 * null.
 */
package com.obdero.GetSet

class DTHOffer {
    private var oid: String? = null
    private var oname: String? = null
    private var oamount: String? = null

    fun setOid(oid: String?) {
        this.oid = oid
    }

    fun getOid(): String? {
        return oid
    }

    fun getOname(): String? {
        return oname
    }

    fun setOname(oname: String?) {
        this.oname = oname
    }

    fun getOamount(): String? {
        return oamount
    }

    fun setOamount(oamount: String?) {
        this.oamount = oamount
    }

    /**
     * Unlike the other fields, discount is a public property, so Kotlin generates its accessors.
     */
    var discount: String? = null

}
