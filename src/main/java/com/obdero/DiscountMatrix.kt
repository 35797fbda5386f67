/*
 * Displays discount matrix rows fetched from a web service, with an optional pattern-group filter.
 * onCreate reads the "type" extra and then takes one of two paths. Members whose membertype
 * compares at or above RTLevel get the matrix for pattern 0 at once. Everyone else gets a spinner
 * of pattern groups, read from the local database or, when that is empty, fetched with
 * GetPatternList and cached. Choosing a spinner entry calls getdiscountrpt, whose callback
 * getdiscountres refills the shared mData list and binds one of three adapters according to type.
 */
package com.obdero

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.DiscountMatrixGeSe
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.AdapterAepsDiscountMatrix
import com.obdero.Adapter.AdapterDiscountMatrix
import com.obdero.Adapter.AdapterMTDiscountMatrix
import com.obdero.Adapter.SPPatternGroupAdapter
import com.obdero.databinding.DiscountMatrixBinding

import org.json.JSONArray
import org.json.JSONObject

class DiscountMatrix : LocationActivity() {
    lateinit var bindings: DiscountMatrixBinding
    var rv_rpt: RecyclerView? = null
    var type: String? = null
    /**
     * Holds the rows of the latest discount response; getdiscountres clears it before each parse,
     * so it never mixes results from two requests.
     */
    var mData = ArrayList<DiscountMatrixGeSe>()
    /**
     * Pattern groups backing the spinner; spinner positions index into this list, so it must stay
     * in the same order as the adapter built from it.
     */
    var patternArray: ArrayList<PatternGroupGeSe> = ArrayList()
    var db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: AppCompatActivity = this@DiscountMatrix
        bindings = DiscountMatrixBinding.inflate(layoutInflater)

        val view: View = bindings.root

        setUpWithView(view)
        val actionBarTitle = resources.getString(com.norvalia.R.string.txt_discountmatrix)

        useToolbar(actionBarTitle)

        imgbackarrow = findViewById(com.norvalia.R.id.img_backarrow)

        imgbackarrow!!.setOnClickListener { initBackPress(activity, null) }

        rv_rpt = findViewById(R.id.rv_rpt)
        val spinner = findViewById<Spinner>(R.id.compspinner)

        // Reads type when an entry is chosen, not when the listener is created, so the assignment
        // below is in place before any request is sent.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View, position: Int, id: Long) {

                // The stored pattern id is a string and is converted here; for example, "7" sends
                // PATID 7.
                getdiscountrpt(patternArray[position].patternid.toInt(), type!!)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }

        // Both request paths dereference this with !!, so the activity must be started with a
        // "type" extra.
        type = intent.getStringExtra("type")

        // At or above RTLevel, no pattern choice is offered and PATID 0 is requested directly.
        if (GeSe.membertype.compareTo(GeSe.RTLevel) >= 0) {
            getdiscountrpt(0, type!!)

        } else {
            spinner.visibility = View.VISIBLE
            patternArray = ArrayList()
            // Reads the cached pattern rows from the local table; the web service is called only
            // when the cache is empty.
            patternArray = GetPatternList(this, db.sqtable_PatternListInfo, db.COLUMN_PATTERNID, db.COLUMN_PATTERNAME)!!
            if (patternArray.size == 0 || patternArray == null) {
                // SDDP is sent as 0 in the pattern-list request.
                val req = "<REQTYPE>GPL</REQTYPE><SDDP>0</SDDP>"
                CommonWebservice(this, req, "GetPatternList", "service.asmx", object : Websercall {

                    override fun websercallback(jsonObject: JSONObject) {
                        getpatternlist(jsonObject)
                    }
                })
            } else {
                val compAdapter = SPPatternGroupAdapter(this, com.norvalia.R.layout.listview_raw, patternArray, true)
                compAdapter.notifyDataSetChanged()
                spinner.adapter = compAdapter
            }
        }
    }

    /**
     * Handles the GetPatternList reply. STCODE 0 means success, and any other code leaves the
     * spinner unbound. STMSG may be an array of patterns or a single object, and both forms are
     * appended to patternArray. The list is persisted and bound only if at least one entry was
     * read. A missing PATTERNID or PATTERNNAME key throws and is caught below, so no adapter is
     * set.
     */
    private fun getpatternlist(jsonObject: JSONObject) {
        try {
            val stcode = jsonObject.getInt("STCODE")
            val stmsg: Any = jsonObject.get("STMSG")
            var pattern: PatternGroupGeSe
            if (stcode == 0) {
                // Empties the cached table first, so the later save holds only this response's
                // patterns.
                db.deleteData(db.sqtable_PatternListInfo)

                if (stmsg is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val jLength = jsonArray.length()
                    for (j in 0 until jLength) {
                        val jsonObject1 = jsonArray.getJSONObject(j)

                        pattern = PatternGroupGeSe()
                        pattern.patternid = jsonObject1.getString("PATTERNID")
                        pattern.patternname = jsonObject1.getString("PATTERNNAME")
                        patternArray.add(pattern)
                    }
                } else if (stmsg is JSONObject) {
                    val jsonObject1 = jsonObject.getJSONObject("STMSG")
                    pattern = PatternGroupGeSe()
                    pattern.patternid = jsonObject1.getString("PATTERNID")
                    pattern.patternname = jsonObject1.getString("PATTERNNAME")
                    patternArray.add(pattern)
                }

                if (patternArray.size > 0) {
                    // Caches the patterns against the current mobile number so the next launch can
                    // skip the web call.
                    db.savePatternListInfo(db.sqtable_PatternListInfo, GeSe.mobno, patternArray)
                    val compAdapter = SPPatternGroupAdapter(this, com.norvalia.R.layout.listview_raw, patternArray, true)
                    compAdapter.notifyDataSetChanged()
                    bindings.compspinner.adapter = compAdapter
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends the discount-matrix request and returns at once; results arrive later in
     * getdiscountres. MEMBERCODE is sent empty. For patid 3 and type "2", the body ends with
     * <PATID>3</PATID><TYPE>2</TYPE>.
     */
    private fun getdiscountrpt(patid: Int, type: String) {
        try {
            val req = "<REQTYPE>GDM</REQTYPE><MEMBERCODE></MEMBERCODE><PATID>$patid</PATID><TYPE>$type</TYPE>"

            CommonWebservice(this, req, "GetDiscountMatrix", "service.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getdiscountres(jsonobj)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses a GetDiscountMatrix reply into mData. Each row takes SN as the service name, DP as
     * the discount and DT as the discount type. A successful reply is then shown with an adapter
     * chosen by type. A failing reply shows STMSG as an error toast and hides the list.
     */
    private fun getdiscountres(jsonobj: JSONObject) {
        var discountsubArray: JSONArray
        var discount: DiscountMatrixGeSe

        // Cleared before the STCODE check, so a failed or unparsable reply still discards the
        // previous rows.
        mData.clear()
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                val json_obj_class = jsonobj.get("STMSG")
                // STMSG arrives as an array for several rows, a single object for one row, or
                // plain text otherwise.
                if (json_obj_class is JSONArray) {
                    discountsubArray = jsonobj.getJSONArray("STMSG")
                    val jLength = discountsubArray.length()
                    for (j in 0 until jLength) {
                        val jsonObject = discountsubArray.getJSONObject(j)
                        discount = DiscountMatrixGeSe()


                        discount.serviceNm = jsonObject.getString("SN")
                        discount.discount = jsonObject.getString("DP")
                        discount.discountType = jsonObject.getString("DT")

                        mData.add(discount)
                    }
                } else if (json_obj_class is JSONObject) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")

                    discount = DiscountMatrixGeSe()
                    discount.serviceNm = jsonObject.getString("SN")
                    discount.discount = jsonObject.getString("DP")
                    discount.discountType = jsonObject.getString("DT")

                    mData.add(discount)
                } else {
                    // A text STMSG with STCODE 0 is stored globally, and the list is then bound
                    // with no rows.
                    GeSe.stmsg = jsonobj.getString("STMSG")
                }
                // Type "1" selects the MT adapter and "2" the AEPS adapter; any other value,
                // including an unexpected one, falls back to the general adapter.
                if (type == "1") {
                    val adapter = AdapterMTDiscountMatrix(this@DiscountMatrix, mData)

                    val linearLayoutManager = LinearLayoutManager(this@DiscountMatrix)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.setLayoutManager(linearLayoutManager)
                    rv_rpt!!.setItemAnimator(DefaultItemAnimator())
                    rv_rpt!!.setAdapter(adapter)
                } else if (type == "2") {
                    val adapter = AdapterAepsDiscountMatrix(this@DiscountMatrix, mData)

                    val linearLayoutManager = LinearLayoutManager(this@DiscountMatrix)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.setLayoutManager(linearLayoutManager)
                    rv_rpt!!.setItemAnimator(DefaultItemAnimator())
                    rv_rpt!!.setAdapter(adapter)
                } else {

                    val adapter = AdapterDiscountMatrix(this@DiscountMatrix, mData)

                    val linearLayoutManager = LinearLayoutManager(this@DiscountMatrix)
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.setLayoutManager(linearLayoutManager)
                    rv_rpt!!.setItemAnimator(DefaultItemAnimator())
                    rv_rpt!!.setAdapter(adapter)
                }
            } else {
                // Nonzero STCODE: STMSG carries the error text shown to the user.
                toastValidationMessage(this@DiscountMatrix, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
                rv_rpt!!.visibility = View.GONE
            }

        } catch (e: Exception) {
            // A missing SN, DP or DT key stops parsing midway; rows added before it stay in mData,
            // but no adapter is bound for them.
            e.printStackTrace()
        }

    }
}
