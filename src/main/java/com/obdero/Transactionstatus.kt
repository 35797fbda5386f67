/*
 * Shows a vertical RecyclerView of transaction statuses using AdapterTrnStatus over
 * RepotsFragment.Constvalue.trnstatusList, which is shared state that this screen only reads. The
 * toolbar back arrow sends taps to the back-press dispatcher.
 */
package com.obdero

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.LocationActivity
import com.obdero.Adapter.AdapterTrnStatus
import com.obdero.fragment.RepotsFragment

class Transactionstatus : LocationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWithView(R.layout.activity_complaint_statusreport)
        initBackPress(this, null)
        useToolbar(resources.getString(com.norvalia.R.string.lbl_trnstatus))
        val img_backarrow = findViewById<View>(com.norvalia.R.id.img_backarrow) as ImageView
        setImgbackarrow(img_backarrow)
        getImgbackarrow()!!.setOnClickListener {
            if (onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
        trnlist = findViewById(R.id.rv_ComplaintStatus)
        // The adapter gets the shared list object itself, so it shows whatever entries that list
        // holds.
        val adapter = AdapterTrnStatus(this, RepotsFragment.Constvalue.trnstatusList)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        trnlist?.layoutManager = mLayoutManager
        trnlist?.itemAnimator = DefaultItemAnimator()
        trnlist?.adapter = adapter
    }

    /**
     * This stays null until onCreate looks up the RecyclerView.
     */
    var trnlist: RecyclerView? = null
}
