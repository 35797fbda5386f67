/*
 * Lists the bank accounts kept in the session under PREF_KEY_CURRENT_LOG. onCreate parses the
 * stored string and branches on whether BDETAILS is an array, a single object or something else.
 * Each account found becomes a BankGeSe and the list goes to BankListAdapter. The progress dialog
 * opened before parsing is closed on the success, empty, other-type and JSONException paths.
 */
package com.obdero

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.BankGeSe
import com.norvalia.LocationActivity
import com.norvalia.SessionManage
import com.obdero.Adapter.BankListAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BankdetailActivity : LocationActivity() {

    private var recyclerBank: RecyclerView? = null
    private var txtNoData: TextView? = null
    private var context: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_bankdetails)
        initBackPress(this, null)
        val toolbartext = resources.getString(com.norvalia.R.string.bank_details)
        useToolbar(toolbartext)
        val imgbackarrow: ImageView =
            findViewById(com.norvalia.R.id.img_backarrow)
        setImgbackarrow(imgbackarrow)
        // The !! depends on setImgbackarrow just above having stored the view. A tap hands off to
        // the back-press dispatcher.
        getImgbackarrow()!!.setOnClickListener { v: View? ->
            onBackPressedDispatcher?.onBackPressed()
        }

        recyclerBank = findViewById(R.id.bank_list) as RecyclerView
        txtNoData = findViewById(R.id.txtNodata) as TextView
        context=this@BankdetailActivity
        // context was assigned on the line above, so this !! does not fail.
        val session = SessionManage(context!!)

        showProgressDialog(context!!)
        val currentBankDetailLog =
            session.getBankStrValue(session.PREF_KEY_CURRENT_LOG)

        val obj: JSONObject
        try {
            // A stored string that is not valid JSON throws JSONException, which leads to the
            // catch and the no-data view.
            obj = JSONObject(currentBankDetailLog)



            // get throws if the BDETAILS key is absent. Otherwise the runtime type of the value
            // chooses the branch below.
            val arr: Any? = obj.get("BDETAILS")



            val arrBankDetails: MutableList<BankGeSe>
            var bankGeSe: BankGeSe
            arrBankDetails = ArrayList()

            if (arr is JSONArray) {
                val jsonArr = obj.getJSONArray("BDETAILS")
                // Each element must be an object with all six keys. One missing key throws and
                // abandons the whole list, showing the no-data view. Note that ANO is stored
                // through setBankcode.
                for (i in 0 until jsonArr.length()) {
                    val json_data = jsonArr.getJSONObject(i)
                    bankGeSe = BankGeSe()
                    bankGeSe!!.setBankname(json_data.getString("BNAME"))
                    bankGeSe!!.setAcname(json_data.getString("ANAME"))
                    bankGeSe!!.setBankcode(json_data.getString("ANO"))
                    bankGeSe!!.setBranchname(json_data.getString("BRNAME"))
                    bankGeSe!!.setMasterifsc(json_data.getString("IFSC"))
                    bankGeSe!!.setActype(json_data.getString("ACTYPE"))
                    arrBankDetails.add(bankGeSe!!)
                }
            } else  if (arr is JSONObject) {
                // This local obj shadows the outer one and holds the single account's fields.
                val obj=obj.getJSONObject("BDETAILS")
                    bankGeSe = BankGeSe()
                    bankGeSe!!.setBankname(obj.getString("BNAME"))
                    bankGeSe!!.setAcname(obj.getString("ANAME"))
                    bankGeSe!!.setBankcode(obj.getString("ANO"))
                    bankGeSe!!.setBranchname(obj.getString("BRNAME"))
                    bankGeSe!!.setMasterifsc(obj.getString("IFSC"))
                    bankGeSe!!.setActype(obj.getString("ACTYPE"))
                    arrBankDetails.add(bankGeSe!!)

            } else {
                // A non-array, non-object value, such as a plain string, is shown as the toast
                // text itself. The early return leaves both views as the layout set them.
                closeProgressDialog()
                toastValidationMessage(this, obj.getString("BDETAILS"), com.norvalia.R.drawable.error)
                return
            }


            // An empty BDETAILS array gives size 0 and shows the no-data text instead of the list.
            if (arrBankDetails.size > 0) {
                var mAdapter = BankListAdapter(this, arrBankDetails)
                val mLayoutManager = LinearLayoutManager(this)
                recyclerBank?.layoutManager = LinearLayoutManager(this)
                recyclerBank?.itemAnimator = DefaultItemAnimator()
                recyclerBank?.adapter = mAdapter
                txtNoData?.visibility = View.GONE
                recyclerBank?.visibility = View.VISIBLE
            } else {

                recyclerBank?.visibility = View.GONE
                txtNoData?.visibility = View.VISIBLE
            }
            closeProgressDialog()
        } catch (e: JSONException) {
            e.printStackTrace()
            recyclerBank?.visibility = View.GONE
            txtNoData?.visibility = View.VISIBLE
            closeProgressDialog()
        }
    }
}
