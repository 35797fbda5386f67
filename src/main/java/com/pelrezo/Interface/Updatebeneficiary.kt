/*
 * Callback contract for beneficiary changes: Trnsuccess does nothing unless overridden, and
 * DeleteBeneficiary must be implemented.
 */
package com.pelrezo.Interface

import com.pelrezo.GetSet.PSRecepientDetailGeSe

import java.util.ArrayList

interface Updatebeneficiary {

    fun Trnsuccess(limit:String){

    }

    fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<PSRecepientDetailGeSe>)
}
