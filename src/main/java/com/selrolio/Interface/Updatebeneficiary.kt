/*
 * Declares callbacks for beneficiary screens; Trnsuccess does nothing unless overridden.
 */
package com.selrolio.Interface

import com.selrolio.GetSet.DMRCMRecepientDetailGeSe

public interface Updatebeneficiary {
    public fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<DMRCMRecepientDetailGeSe>)
    public fun Trnsuccess(limit: String) {

    }
}
