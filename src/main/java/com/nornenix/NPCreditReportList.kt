/*
 * Shows a credit report list. onCreate tints the action bar with the colour string from
 * NPResponseString. It then binds the credit card list held there to IPCreditreportAdapter in a
 * vertical RecyclerView. Back navigation finishes this screen and opens NP_IPCreditcardReport with
 * a slide animation.
 */
package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.adpter.IPCreditreportAdapter

class NPCreditReportList : MainActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipcreditrptlist_layout)

        // An unparsable colour string makes parseColor throw IllegalArgumentException before any
        // list is shown.
        val colorCode = Color.parseColor(NPResponseString.getNpcolour())

        val colorDrawable = ColorDrawable(colorCode)
        val actionBar = supportActionBar
        actionBar!!.setBackgroundDrawable(colorDrawable)

        val recyclerview = findViewById<RecyclerView>(R.id.list_creditReport)

        // The adapter receives the list as stored, and this screen does no filtering or sorting of
        // its own.
        val npcreditcardList = NPResponseString.getNpcreditcardlist()
        val adapter = IPCreditreportAdapter(this, npcreditcardList)
        // Without a layout manager, the RecyclerView would lay out no rows.
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.itemAnimator = DefaultItemAnimator()

        recyclerview.adapter = adapter
    }

    @Deprecated("Deprecated in Java")
    public override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed() has already finished this activity, so the report screen is
        // started in its place.
        val intent = Intent(this, NP_IPCreditcardReport::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
