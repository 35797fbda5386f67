package com.obdero

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.widget.AutoCompleteTextView
import com.dalvadex.MtTest
import com.norvalia.GetSet.CommonGeSe.GeSe
import `in`.gov.uidai.rdservice.RDServiceActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Test support of the AEPS part: agent 9000000001 (RT1004) logged in with a location fix, biometric replies, state. */
object AepsTest {
    /** A customer with accounts at State Bank of India (607094, 25000) and ICICI Bank (508534, 800). */
    const val CUSTOMER = "234123412346"

    fun start() {
        MtTest.start()
        GeSe.memberCode = "RT1004"
        GeSe.firm = "Ravi Mobile Shop"
        GeSe.latitude = "26.9124"
        GeSe.longitude = "75.7873"
        GeSe.psAepsOtpAmount = 3000
        GeSe.membertype = "3"
        GeSe.RTLevel = "3"
        GeSe.bal = "5000.00|2000.00"
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    fun agent(): MutableMap<String, Any> = StubServer.store().find("members", "MOBNO", MtTest.AGENT)

    /** The agent's 2FA of a gateway, done today (as after PS_Aeps2FA). */
    fun authToday(pipe: String) {
        for (k in StubServer.store().where("ps2fa", "MEMBERID", "4"))
            if (k["PIPE"] == pipe) k["AUTHDATE"] = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
    }

    /**
     * Answers the biometric request the screen started last: the RD-service stand-in runs the intent the caller
     * built (out of its chooser) and its result goes back to the screen. Returns that intent.
     */
    fun rdReply(act: Activity): Intent {
        val started = shadowOf(act).nextStartedActivityForResult
        var intent = started.intent
        if (intent.action == Intent.ACTION_CHOOSER) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val rd = Robolectric.buildActivity(RDServiceActivity::class.java, Intent(intent)).create().get()
        shadowOf(act).receiveResult(started.intent, shadowOf(rd).resultCode, shadowOf(rd).resultIntent)
        MtTest.settle()
        return intent
    }

    /** The 2FA status of a gateway as the home tiles ask for it (PSG2FAS); its fields are the extras of the next screen. */
    fun twoFaStatus(pipe: String): JSONObject =
        JSONObject(MtTest.call("<REQTYPE>PSG2FAS</REQTYPE><PIPE>$pipe</PIPE>")).getJSONObject("MRRESP")

    /** An AEPS payment made at the server (for the reports): mt 9 cash withdrawal, 4 Aadhaar Pay. */
    fun pay(mt: Int, amount: String, pipe: String = "bank2"): String =
        MtTest.call("<REQTYPE>PSACO</REQTYPE><MT>$mt</MT><UID>$CUSTOMER</UID><BIIN>607094</BIIN><BNM>State Bank of India</BNM><AMT>$amount</AMT>" +
                "<RDCI>${MtTest.PID_XML}</RDCI><KYCTYP>2</KYCTYP><CUMOBILENO>9811122233</CUMOBILENO><PIPE>$pipe</PIPE>")

    /** Types a bank name into a bank field and picks the first bank the list offers. */
    fun pickBank(field: AutoCompleteTextView, name: String) {
        field.setText(name)
        val end = System.currentTimeMillis() + 60000
        while (field.adapter.count == 0 && System.currentTimeMillis() < end) { MtTest.settle(); Thread.sleep(5) }
        field.onItemClickListener.onItemClick(null, field, 0, 0)
    }
}
