/*
 * Callback contract; Trnsuccess has an empty default body, so implementers may skip it.
 */
package com.misanex.Interface

import com.misanex.GetSet.BARecepientDetailGeSe

interface UpdatebeneficiaryBA {
    fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<BARecepientDetailGeSe>)
    fun Trnsuccess(limit :String){}
}
