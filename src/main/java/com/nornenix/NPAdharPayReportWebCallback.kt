package com.nornenix

import com.nornenix.interface_.WebCallback
import org.json.JSONObject

/** NPAdharPayReport's NPWA_AEPSTransactionRep reply: the rows go to setaepsreport. */
class NPAdharPayReportWebCallback(private val report: NPAdharPayReport) : WebCallback {
    override fun WebCallback(jsonObject: JSONObject) {
        report.setaepsreport(jsonObject)
    }
}
