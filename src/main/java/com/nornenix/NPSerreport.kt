/*
 * Shows a list of utility transactions. When started with a "page_type" extra, it fills the
 * RecyclerView through AdapterserRpt with what NPResponseString.getutilitytrnrpt returns. Without
 * that extra the list stays empty. Back opens NPUtilitytransactionReport and passes the
 * utilityreport string as "pagenm".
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

class NPSerreport : MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npserreport)
        val color = Color.parseColor(NPResponseString.getNpcolour())
        val colorDrawable = ColorDrawable(color)
        val actionBar = supportActionBar
        actionBar!!.setBackgroundDrawable(colorDrawable)

        val serrept  = findViewById<RecyclerView>(R.id.list_serReport)

        // Only the presence of the extra matters; its value is never read.
        if (intent.hasExtra("page_type"))
        {
            val artlmyt = findViewById<RecyclerView>(R.id.list_serReport)
            artlmyt.layoutManager = LinearLayoutManager(this)
            artlmyt.itemAnimator = DefaultItemAnimator()
            artlmyt.adapter = AdapterserRpt(NPResponseString.getutilitytrnrpt(), this)


        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val sbh = Intent(this, NPUtilitytransactionReport::class.java)
        // Passes the page name that the report screen receives under the "pagenm" key.
        sbh.putExtra("pagenm", resources.getString(R.string.utilityreport))
        startActivity(sbh)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
