/*
 * Shows a member's outstanding entries in the ledger layout. It hides the date row, member
 * autocomplete and wallet group, and shows the outstanding total passed in the TOTALOS extra.
 * Nothing is fetched here: it binds the shared AdapterReport.Constvalue.outstandingArray to
 * rv_rpt, so the list has to be filled before this activity opens. If it is empty, rv_rpt gets no
 * adapter.
 */
package com.obdero

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.LocationActivity
import com.obdero.Adapter.AdapterMemberOutstanding
import com.obdero.Adapter.AdapterReport
import com.obdero.databinding.MyledgerBinding

class MemberOutstanding : LocationActivity() {

    lateinit var bindings: MyledgerBinding
    var layoutdate : LinearLayout? = null

    var rv_rpt : RecyclerView? = null

    /**
     * Despite its name, this holds the member AutoCompleteTextView, which this screen hides.
     */
    var adapter : AutoCompleteTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = MyledgerBinding.inflate(layoutInflater)
        val view = bindings.root
        setUpWithView(view)

        initBackPress(this,null)

        val title = resources.getString(com.norvalia.R.string.outstanding)
        useToolbar(title)

        val img_backarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        setImgbackarrow(img_backarrow)
        img_backarrow.setOnClickListener(View.OnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        })

        layoutdate = findViewById<View>(R.id.layoutdate) as LinearLayout
        layoutdate!!.visibility = View.GONE

        rv_rpt = findViewById<View>(R.id.rv_rpt) as RecyclerView

        adapter = findViewById<View>(R.id.member_autocomplete) as AutoCompleteTextView
        adapter!!.visibility = View.GONE

        bindings.walletGroup!!.visibility = View.GONE

        intent = intent
        bindings.outstandinglayout.visibility = View.VISIBLE

        // A missing TOTALOS extra makes !! raise NullPointerException; the string is shown as
        // passed, with no formatting.
        val totalos = intent.getStringExtra("TOTALOS")!!
        bindings.txtTtloutstanding.text = totalos

        val cntvalue = AdapterReport.Constvalue.outstandingArray.size
        if (cntvalue > 0) {

            // The cast to ArrayList of MOutstandingGeSe is unchecked, and a list of another class
            // fails with ClassCastException.
            val recyclerViewAdapter = AdapterMemberOutstanding(this,
                AdapterReport.Constvalue.outstandingArray as ArrayList<com.norvalia.GetSet.MOutstandingGeSe>)
            val layoutManager = LinearLayoutManager(this)
            rv_rpt!!.visibility = View.VISIBLE
            rv_rpt!!.setLayoutManager(layoutManager)
            rv_rpt!!.setItemAnimator(DefaultItemAnimator())
            rv_rpt!!.setAdapter(recyclerViewAdapter)
        }

    }
}
