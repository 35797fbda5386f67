/*
 * Shows a member's most recent top-up records. On create it fills a member autocomplete, either
 * from the list GetList returns or, when that is null or empty, from a GetMemberList web call. It
 * then sends a GLT request with the selected member code and shows the parsed entries in a
 * RecyclerView. selectedMCode links the two steps: it starts empty, so the first request in
 * onCreate sends an empty MEMBERCODE, and each pick in the autocomplete overwrites it and repeats
 * the request.
 */
package com.obdero

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.AutoCompleteAdapter2
import com.obdero.Adapter.LastTopupAdapter
import com.obdero.databinding.ActivityLastTopupBinding
import org.json.JSONArray
import org.json.JSONObject

class LastTopupActivity : LocationActivity() {
    lateinit var bindings: ActivityLastTopupBinding
    /**
     * Rows for the top-up list, cleared and refilled by Gettopupdata on every response and handed
     * to LastTopupAdapter.
     */
    var mData = ArrayList<LastTopupGESE>()
    var adapter: AutoCompleteAdapter2? = null
    var mList: ArrayList<AutocompletetextviewGeSe>? = null
    /**
     * Member code sent in the GLT request; it stays empty until the user picks a suggestion.
     */
    var selectedMCode="";
    var recyclerview:RecyclerView? =null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = ActivityLastTopupBinding.inflate(layoutInflater)
        setUpWithView(bindings.root)
        initBackPress(this, null)
        val title = resources.getString(R.string.lasttopup)
        useToolbar(title)
        val btnReturn = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView

        setImgbackarrow(btnReturn)
        // The back arrow goes through the dispatcher, so it acts like the system back action.
        imgbackarrow!!.setOnClickListener { if (onBackPressedDispatcher != null) onBackPressedDispatcher.onBackPressed() }
        recyclerview = findViewById(R.id.recyclerview)
        bindings.memberAutocomplete.visibility=View.VISIBLE
        mList = ArrayList()
        // The empty list created above is replaced by whatever GetList returns, which the check
        // below allows to be null or empty.
        mList = GetList(this,"")
        // A non-empty list is shown at once; otherwise the members are fetched and the response
        // goes to getMemberList.
        if (mList != null && mList!!.size > 0) {
            adapter = AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout, mList!!)
            bindings.memberAutocomplete.setAdapter(adapter)
        } else {
            val str = "<REQTYPE>GML</REQTYPE>"
            CommonWebservice(this, str, "GetMemberList", "service.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    getMemberList(jsonobj)
                }
            })
        }
        bindings.memberAutocomplete.setOnItemClickListener { parent, view, position, id ->
            if (adapter!!.count > 0) {
                val item = adapter!!.getItem(position)
                // The field shows the firm name, while the member code is what the next request
                // sends.
                bindings.memberAutocomplete.setText(item!!.afirm)
                selectedMCode = item.amcode!!
                GetLasttopresp()
            }

        }
        // The first load runs before any pick, with selectedMCode still empty.
        GetLasttopresp()
    }

    private fun GetLasttopresp() {
        try {
            // The member code is inserted unchanged into the tagged request body.
            val str = "<REQTYPE>GLT</REQTYPE><MEMBERCODE>$selectedMCode</MEMBERCODE>"
            CommonWebservice(this, str, "GetLastTopupList", "OtherService.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    Gettopupdata(jsonobj)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    private fun Gettopupdata(jsonobj: JSONObject) {
        // Clearing first and notifying any attached adapter keeps the shown rows in step with
        // mData, so rows from the previous member are gone whatever this response holds.
        mData.clear()
        recyclerview?.adapter?.notifyDataSetChanged()
        try {
            val str_obj = jsonobj.getInt("STCODE")
            // An STCODE of 0 means success; any other value is handled as an error whose text is
            // in STMSG.
            if (str_obj == 0) {
                // STMSG holds either a list of entries or a single entry
                if (jsonobj.get("STMSG") is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val json_in = jsonArray.getJSONObject(i)
                        val gese = LastTopupGESE()
                        // Every field is read with getString, so a missing key throws, and the
                        // catch below skips the remaining rows and the adapter setup.
                        gese.ActiveStatus=json_in.getString("INATIVESINCE")
                        gese.Firmname=json_in.getString("FIRMNAME");
                        gese.MemberCode=json_in.getString("MEMBERCODE");
                        gese.ContactName=json_in.getString("FIRSTNM");
                        gese.LastTopupdate=json_in.getString("TOPUPDATE");
                        gese.MobileNo=json_in.getString("MOBILENO");
                        gese.LasttopupAMt=json_in.getString("TOPUPAMT");
                        gese.LastTopupBy=json_in.getString("TOPUPBY");
                        gese.PMode=json_in.getString("MODE");
                        gese.Bal=json_in.getString("BALANCE");
                        gese.BankingBal=json_in.getString("DMRBAL");
                        mData.add(gese)
                    }
                }else if (jsonobj.get("STMSG") is JSONObject) {
                    // Same mapping as the loop, for a response that carries a single entry.
                    val json_in = jsonobj.getJSONObject("STMSG")
                    val gese = LastTopupGESE()
                    gese.ActiveStatus=json_in.getString("INATIVESINCE")
                    gese.Firmname=json_in.getString("FIRMNAME");
                    gese.MemberCode=json_in.getString("MEMBERCODE");
                    gese.ContactName=json_in.getString("FIRSTNM");
                    gese.LastTopupdate=json_in.getString("TOPUPDATE");
                    gese.MobileNo=json_in.getString("MOBILENO");
                    gese.LasttopupAMt=json_in.getString("TOPUPAMT");
                    gese.LastTopupBy=json_in.getString("TOPUPBY");
                    gese.PMode=json_in.getString("MODE");
                    gese.Bal=json_in.getString("BALANCE");
                    gese.BankingBal=json_in.getString("DMRBAL");
                    mData.add(gese)
                }
                // A new adapter and layout manager are attached on each load that yields rows;
                // with zero rows the view keeps its earlier visibility.
                if (mData.size > 0) {
                    val adapter = LastTopupAdapter(this, mData)
                    val layoutManager = LinearLayoutManager(this)
                    recyclerview!!.visibility = View.VISIBLE
                    recyclerview!!.layoutManager = layoutManager
                    recyclerview!!.itemAnimator = DefaultItemAnimator()
                    recyclerview!!.adapter = adapter
                }

            } else {
                // On a non-zero STCODE the list is hidden and the STMSG text is shown in an error
                // toast.
                recyclerview!!.visibility=View.GONE
                if(jsonobj.getString("STMSG").contains("Transaction Not Found",true))
                {
                    toastValidationMessage(this, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
                }else{
                    toastValidationMessage(this, jsonobj.getString("STMSG"), com.norvalia.R.drawable.error)
                }
            }
        } catch (e: Exception) {
            // Any parse error ends the handling here after the stack trace is printed.
            e.printStackTrace()
        }

    }

}
