package com.nornenix

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.nornenix.BeansLib.NPResponseString
import com.nornenix.interface_.WebCallback
import org.json.JSONObject

/**
 * Utility bill categories (tiles 101 and 111, and the bill Sertypes of NPHomePage; extras pagenm, isFinish).
 * No request of this service is named in the code, so the page shows "Coming Soon", as the
 * grid does for the services it has no screen for.
 */
class NPUtilityCategory : MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.np_service_page)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.parseColor(NPResponseString.getNpcolour())))
        title = intent.getStringExtra("pagenm") ?: getString(R.string.utility)
        findViewById<TextView>(R.id.tv_data).text = "Coming Soon"
    }

    /** As the other NP screens: a session opened for this service closes, else back to NPHomePage. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (NPResponseString.getnpATSStatus() && NPResponseString.getNpServicetype() != "") {
            CommonWebservice("<REQTYPE>NPWASC</REQTYPE>", "NPWA_SessionClose", "AppService.asmx", this,
                object : WebCallback {
                    override fun WebCallback(jsonObject: JSONObject) {
                        setResult(RESULT_OK, Intent().putExtra("msg", mastext)
                            .putExtra("Sertype", NPResponseString.getNpServicetype()))
                        finish()
                    }
                })
        } else {
            startActivity(Intent(this, NPHomePage::class.java))
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
            finish()
        }
    }
}
