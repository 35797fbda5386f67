/*
 * Displays complaint statuses in a vertical list. It binds a RecyclerView to
 * AdapterComplaintStatus, which is given the shared SupportFragment.Constvalue.mlistArray. This
 * screen does not load or refresh that list, so it shows whatever the list holds.
 */
package com.obdero

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.LocationActivity
import com.obdero.Adapter.AdapterComplaintStatus
import com.obdero.fragment.SupportFragment

class ComplaintStatusReport : LocationActivity() {
    var compaintlist: RecyclerView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_complaint_statusreport)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.complaint_status))
        imgbackarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
            onBackPressedDispatcher?.onBackPressed()
        }
        // The view is cast to a nullable type, and the safe calls below skip list setup if the
        // view is not found.
        compaintlist = findViewById<View>(R.id.rv_ComplaintStatus) as RecyclerView?
        val mAdapter = AdapterComplaintStatus(this, SupportFragment.Constvalue.mlistArray, R.layout.serlistrpt_custom_row)
        val mLayoutManager = LinearLayoutManager(this)
        compaintlist?.layoutManager = mLayoutManager
        compaintlist?.itemAnimator = DefaultItemAnimator()
        compaintlist?.adapter = mAdapter
    }
}
