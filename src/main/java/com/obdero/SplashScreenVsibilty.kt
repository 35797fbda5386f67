/*
 * Decides where each launch goes by reading the splash table from the local database. When its
 * first row holds "1", it goes straight to the login screen. When the table is empty or cannot be
 * read, it opens the intro screen that writes that row.
 */
package com.obdero

import android.content.Intent
import android.os.Bundle

import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.LocationActivity
import com.norvalia.SessionManage

class SplashScreenVsibilty : LocationActivity() {
    var session: SessionManage? = null
    var db: DatabaseHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app name is set in GeSe before the helper is built, because it is passed as the
        // database name, the same one SplashActivity opens.
        GeSe.app_name = resources.getString(com.norvalia.R.string.app_name)
        db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)
        val cur = db!!.getRecordList(db!!.sqtable_Splashscreen)
        if (cur != null && cur.count > 0) {
            cur.moveToFirst()
            if (cur.getString(cur.getColumnIndex(db!!.COLUMN_Splash)) == "1") {
                val intent = Intent(
                    this@SplashScreenVsibilty,
                    Loginactivity::class.java
                )
                startActivity(intent)
                overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left);
                finish()
            }
        } else {
            // This activity is finished on this path, so it does not stay below SplashActivity.
            val intent = Intent(
                this,
                SplashActivity::class.java
            )
            startActivity(intent)
            overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left);
            finish()
        }
        cur!!.close()
    }
}
