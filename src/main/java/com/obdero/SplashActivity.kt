/*
 * Shows a one-time intro screen with two fixed taglines and a button. Pressing the button records
 * in the local database that the intro was seen, then opens the login screen with a slide
 * animation.
 */
package com.obdero

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe

class SplashActivity : AppCompatActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_splash)
        val btn_skip : Button = findViewById(R.id.btn_splash)
        val txtidea: TextView = findViewById(R.id.txt_discription)
        txtidea.setText("Save Your Time \n And Money");

        val txtpermission: TextView = findViewById(R.id.txt_splash)
        txtpermission.setText("For Superfast Payments \n #EXAMPLEPAY");

        btn_skip.setOnClickListener(View.OnClickListener {
            // The app name is stored in GeSe before the helper is created, because the helper is
            // given GeSe.app_name as its database name.
            GeSe.app_name = resources.getString(com.norvalia.R.string.app_name)
            val db = DatabaseHelper(this, GeSe.app_name, null, GeSe.db_version)

            // Clearing the table before inserting leaves a single row, so SplashScreenVsibilty,
            // which reads only the first row, finds the stored "1" on the next launch.
            db.deleteData(db.sqtable_Splashscreen)
            db.insertSplash("1")
            val intent = Intent(
                this@SplashActivity,
                Loginactivity::class.java
            )

            startActivity(intent)
            overridePendingTransition(com.norvalia.R.anim.pull_in_right, com.norvalia.R.anim.push_out_left);

        })
    }
}
