/*
 * Fetches a list of bank account records from a web service and shows them in a RecyclerView.
 * onCreate sets up the layout, toolbar and back arrow, then sends one GSBL request. The response
 * comes back through a Websercall callback and goes to getSelfBankList, which turns it into
 * SelfBankGese records. The adapter and layout manager are attached only when at least one record
 * was parsed. A nonzero status code shows the STMSG text as an error toast instead.
 */
package com.obdero

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.SelfMemberBankAdapter
import org.json.JSONArray
import org.json.JSONObject

class SelfBanklist : LocationActivity() {
    var rvbanklist: RecyclerView? = null

    /**
     * Replaced with a new list on each successful response, so it holds only the records from the
     * latest response.
     */
    var selfbankArray: ArrayList<SelfBankGese>? = null
    var selfMemberBankAdapter: SelfMemberBankAdapter? = null
    var backarrow: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_self_banklist)
        initBackPress(this, null)
        val s = resources.getString(com.norvalia.R.string.txt_selfbanklist)
        useToolbar(s)
        setImgbackarrow(findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView)
        // The back arrow goes through the same dispatcher as the system back action, so both share
        // one back handling path.
        imgbackarrow!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        // Looked up before the request starts because getSelfBankList uses it with !!. If the id
        // is missing, that throws inside getSelfBankList and the error is only printed.
        rvbanklist = findViewById<View>(R.id.bankList_lv) as RecyclerView?
        try {
            // Any exception while starting the request is only printed, and the screen stays
            // without a list.
            CommonWebservice(
                this, "<REQTYPE>GSBL</REQTYPE>",
                "GetMemberSelfBank", "OtherService.asmx",
                object : Websercall {
                    override fun websercallback(response: JSONObject) {
                        getSelfBankList(response)
                    }
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun getSelfBankList(response: JSONObject) {
        try {
            // A code of 0 means success. getInt throws if STCODE is absent, which lands in the
            // catch below.
            val StatCode = response.getInt("STCODE")
            if (StatCode == 0) {
                selfbankArray = ArrayList<SelfBankGese>()
                // STMSG is an array for several banks and a single object for one
                val checkformsg = response.get("STMSG")
                // For example, two accounts arrive as a JSONArray of length 2 and give two
                // records, while one account arrives as a JSONObject and gives one record. Any
                // other type leaves the list empty, so nothing is shown.
                if (checkformsg is JSONArray) {
                    val STMsg = response.getJSONArray("STMSG")
                    val AEPS_Len = STMsg.length()
                    for (i in 0 until AEPS_Len) {
                        val explrObject = STMsg.getJSONObject(i)
                        val selfbankGese = SelfBankGese()
                        // getString throws on any missing key, so one incomplete entry aborts the
                        // whole parse. Nothing is displayed, not even entries already read.
                        selfbankGese.bankName = explrObject.getString("BNM")
                        selfbankGese.branchname = explrObject.getString("BRNM")
                        selfbankGese.accoutnno = explrObject.getString("ACNO")
                        selfbankGese.ifsccode = explrObject.getString("IFSC")
                        selfbankGese.accountHoldNm = explrObject.getString("ACNM")
                        selfbankGese.accoutntype = explrObject.getString("ACTY")
                        selfbankGese.ua = explrObject.getString("UA")
                        selfbankGese.upiid = explrObject.getString("UPIID")
                        selfbankGese.autono = explrObject.getString("AUTONO")
                        selfbankArray!!.add(selfbankGese)
                    }
                } else if (checkformsg is JSONObject) {
                    val explrObject = response.getJSONObject("STMSG")
                    val selfbankGese = SelfBankGese()
                    selfbankGese.bankName = explrObject.getString("BNM")
                    selfbankGese.branchname = explrObject.getString("BRNM")
                    selfbankGese.accoutnno = explrObject.getString("ACNO")
                    selfbankGese.ifsccode = explrObject.getString("IFSC")
                    selfbankGese.accountHoldNm = explrObject.getString("ACNM")
                    selfbankGese.accoutntype = explrObject.getString("ACTY")
                    selfbankGese.ua = explrObject.getString("UA")
                    selfbankGese.upiid = explrObject.getString("UPIID")
                    selfbankGese.autono = explrObject.getString("AUTONO")
                    selfbankArray!!.add(selfbankGese)
                }
                // With an empty list, the RecyclerView is left without an adapter.
                if (!selfbankArray!!.isEmpty()) {
                    selfMemberBankAdapter = SelfMemberBankAdapter(this, selfbankArray!!, R.layout.self_banklist)
                    val mLayoutManager = LinearLayoutManager(this@SelfBanklist)
                    rvbanklist!!.layoutManager = mLayoutManager
                    rvbanklist!!.itemAnimator = DefaultItemAnimator()
                    rvbanklist!!.adapter = selfMemberBankAdapter
                }
            } else {
                // On failure, STMSG holds the message text that is shown to the user.
                val ErrorCode = response.getString("STMSG")
                toastValidationMessage(this@SelfBanklist, ErrorCode, com.norvalia.R.drawable.error)
            }
        } catch (ex: Exception) {
            // Parsing failures are only printed, and no message reaches the user.
            ex.printStackTrace()
        }
    }
}
