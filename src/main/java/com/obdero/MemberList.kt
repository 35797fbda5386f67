/*
 * Shows a searchable list of members in a RecyclerView. On create it posts a fixed GML request to
 * the GetMemberList service, and the callback hands the JSON to getMemberList with a block that
 * reloads mData from GetMemeberList and binds it when non-empty. Typing more than three characters
 * swaps in an adapter built from getsearchmember results. Clearing the field reloads
 * GetMemeberList into mData and rebinds it. mData is the state shared by the web callback and the
 * clear path; both replace it rather than change it in place.
 */
package com.obdero

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MemberListGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.LocationActivity
import com.obdero.Adapter.AdapterMemberList
import com.obdero.databinding.MemberlistBinding
import org.json.JSONObject

class MemberList : LocationActivity() {

    var edtmembersearch : EditText? = null

    /**
     * Holds the unfiltered list last bound. The search path never writes here, so the full list
     * stays in mData while results are filtered.
     */
    var mData = ArrayList<MemberListGeSe>()

    /**
     * Built with the app name and database version from CommonGeSe during field initialisation,
     * which runs before onCreate.
     */
    val db: DatabaseHelper = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)

    lateinit var bindings: MemberlistBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = MemberlistBinding.inflate(layoutInflater)
        val view = bindings.root
        setUpWithView(view)

        initBackPress(this,null)

        val title = resources.getString(com.norvalia.R.string.lbl_memberlist)
        useToolbar(title)

        val img_backarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        setImgbackarrow(img_backarrow)
        img_backarrow.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        edtmembersearch = findViewById(R.id.edt_search)

        // The fetch starts before the text watcher is attached, so the first binding comes from
        // the service response, not from typing.
        getmemberrpt()

        edtmembersearch!!.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                // search only once more than three characters are typed
                if (charSequence.length > 3) {
                    // Every qualifying keystroke builds a new adapter and layout manager. Typing
                    // "abcd" (length 4) searches; "abc" (length 3) leaves whatever list was shown
                    // before. The !! means a null result from getsearchmember raises
                    // NullPointerException.
                    var ferr_mResultList = ArrayList<MemberListGeSe>()
                    ferr_mResultList = getsearchmember(charSequence.toString())!!
                    val ferr_adapter = AdapterMemberList(this@MemberList, ferr_mResultList)
                    val mLayoutMngr = LinearLayoutManager(this@MemberList)
                    bindings.rvMemberlist!!.visibility = View.VISIBLE
                    bindings.rvMemberlist!!.setLayoutManager(mLayoutMngr)
                    bindings.rvMemberlist!!.setItemAnimator(DefaultItemAnimator())
                    bindings.rvMemberlist!!.setAdapter(ferr_adapter)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int)
            {
            }

            override fun afterTextChanged(editable: Editable) {
                // an empty search field shows the full member list again
                if (edtmembersearch!!.text.length == 0) {

                    // Reads the list again through GetMemeberList instead of reusing the old
                    // mData. Deleting text down to one to three characters keeps the last search
                    // results until the field is fully empty.
                    mData = GetMemeberList(this@MemberList)

                    val mAdapter = AdapterMemberList(this@MemberList, mData)
                    val layoutManager = LinearLayoutManager(this@MemberList)
                    bindings.rvMemberlist!!.visibility = View.VISIBLE
                    bindings.rvMemberlist!!.setLayoutManager(layoutManager)
                    bindings.rvMemberlist!!.setItemAnimator(DefaultItemAnimator())
                    bindings.rvMemberlist!!.adapter = mAdapter
                }

            }
        })
    }
    /**
     * Binds mData only when it has entries; with an empty list the RecyclerView keeps its previous
     * state and visibility.
     */
    private fun setmemberlist() {


        if (mData.size > 0) {


            val recyclerViewAdapter = AdapterMemberList(this@MemberList, mData)
            val layoutManager = LinearLayoutManager(this@MemberList)
            bindings.rvMemberlist!!.visibility = View.VISIBLE
            bindings.rvMemberlist!!.setLayoutManager(layoutManager)
            bindings.rvMemberlist!!.setItemAnimator(DefaultItemAnimator())
            bindings.rvMemberlist!!.setAdapter(recyclerViewAdapter)


        }
    }


    /**
     * Sends a request with no parameters; the results are handled in the Websercall callback
     * rather than returned here.
     */
    private fun getmemberrpt() {
        try {


            val strrequest =
                "<REQTYPE>GML</REQTYPE>"

            CommonWebservice(this, strrequest, "GetMemberList", "service.asmx",
                object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getMemberList(jsonobj) {
                            mData = GetMemeberList(this@MemberList)

                            if (mData.isNotEmpty())
                                setmemberlist()
                        }


                    }
                })


        } catch (ex: Exception) {
            // Only exceptions raised while setting up the call land here; they are printed, and
            // the screen stays without a list.
            ex.printStackTrace()
        }

    }

}
