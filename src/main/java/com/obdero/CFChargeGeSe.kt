/*
 * Holds one charge setting as six nullable text values: type, subtype, minimum and maximum amount,
 * charge type and charge amount. Each starts null, and each accessor pair only stores and returns
 * its text, with no parsing or checks.
 */
package com.obdero

class CFChargeGeSe {
    private var type: String? = null
    fun gettype():String?{
        return type
    }
    /**
     * Only settype accepts null; the other setters take a non-null String.
     */
    fun settype(chtype:String?){
        this.type = chtype
    }

    private var subtype: String? = null
    fun setsubtype(chsubtype:String){
        this.subtype=chsubtype
    }
    fun getsubtype():String?{
        return subtype
    }

    private var minamt:String? = null
    fun setminamt(chminamt:String){
        this.minamt=chminamt
    }
    fun getminamt():String?{
        return minamt
    }

    private var maxamt:String?=null
    fun setmaxamt(chmaxamt:String){
        this.maxamt=chmaxamt
    }
    fun getMaxamt():String?{
        return maxamt
    }

    private var chgtype:String?=null
    fun setchgtype(chchgtype:String){
        this.chgtype=chchgtype
    }
    fun getchgtype():String?{
        return chgtype
    }

    private var chgamt:String?=null
    fun setchgamt(chchgamt:String){
        chgamt=chchgamt
    }
    fun getchgamt():String?{
        return chgamt
    }
}
