/*
 * Shows an AEPS report list. onCreate tints the action bar with the colour string from
 * NPResponseString, then fills a vertical RecyclerView with the report rows held there. It hands
 * those rows to AdapterAepsRpt with a mode string chosen from the launching intent. Back
 * navigation finishes this screen and opens NPAEPSReport with a slide animation.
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
import com.nornenix.adpter.AdapterAepsRpt

class NPAepsrptlist : MainActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npwalletrptlist)

        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed.
        val colorCode = Color.parseColor(NPResponseString.getNpcolour())

        val colorDrawable = ColorDrawable(colorCode)
        val actionBar = supportActionBar
        // The !! throws if the theme supplies no action bar, so this screen needs an action-bar
        // theme.
        actionBar!!.setBackgroundDrawable(colorDrawable)

        val recyclerview = findViewById<RecyclerView>(R.id.list_walletReport)

        val aepsRptAdapter: AdapterAepsRpt
        // This is an exact, case-sensitive match, so "MATM" would not count. A missing "page_type"
        // extra compares as false and falls through to the "aeps" branch.
        if (intent.getStringExtra("page_type").equals("matm", ignoreCase = false)) {
            val aepsrnList = NPResponseString.getaepsrnrpt()
            // Both branches pass the same list, and only the mode string given to the adapter
            // differs.
            aepsRptAdapter = AdapterAepsRpt(aepsrnList, this, "matm")


        } else {
            val aepsrnList = NPResponseString.getaepsrnrpt()
            aepsRptAdapter = AdapterAepsRpt(aepsrnList, this, "aeps")


        }//when another page
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.itemAnimator = DefaultItemAnimator()

        recyclerview.adapter = aepsRptAdapter

    }

    public override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed() has already finished this activity, so NPAEPSReport is started in
        // its place.
        val intent = Intent(this, NPAEPSReport::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
