/*
 * Callback contract whose implementers receive a list of IPBPRecepientDetailGeSe entries.
 */
package com.dalvadex.Interface

import com.dalvadex.GetSet.IPBPRecepientDetailGeSe
import java.util.ArrayList

interface Updatebeneficiary {
    fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<IPBPRecepientDetailGeSe>)
    /**
     * Has an empty default body, so implementers may skip overriding it.
     */
    fun Trnsuccess(limit:String){

    }
}
