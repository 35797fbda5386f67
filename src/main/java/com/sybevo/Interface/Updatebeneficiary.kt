/*
 * Host callbacks; DeleteBeneficiary must be implemented, while Trnsuccess defaults to doing
 * nothing.
 */
package com.sybevo.Interface

import com.sybevo.GetSet.NPPRecepientDetailGeSe
import java.util.ArrayList

interface Updatebeneficiary {
    fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<NPPRecepientDetailGeSe>)
    fun Trnsuccess(limit:String){

    }
}
