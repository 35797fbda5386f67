/*
 * Drives the AEPS screens under Robolectric against the stub server, and checks both what each
 * screen shows and the rows it changes on the server. The aeps and twoFa helpers build a screen
 * from the same extras its callers pass. customer, capture and confirm then walk a PSAeps
 * transaction in the order the screen needs: customer and bank first, the device and fingerprint
 * next, the confirmation dialog last. Vendor and micro-ATM hand-offs are played back through
 * Robolectric's started-activity and receiveResult calls. The balances are worked from the agent's
 * AEPS wallet (DMRBAL) at 2000 and the customer account at 25000.
 */
package com.obdero

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import com.paysprint.onboardinglib.activities.HostActivity
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.TextView
import com.dalvadex.MtTest
import com.dalvadex.MtTest.dialogWith
import com.dalvadex.MtTest.settle
import com.dalvadex.MtTest.toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The AEPS part (com.obdero) against the stub server: its jobs, started with the extras their callers pass. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class])
class AepsJobsTest {
    @Before
    fun setUp() {
        // Called before each test; every balance and 2FA status assert below assumes the state it
        // sets up.
        AepsTest.start()
    }

    /**
     * Opens PSAeps as its callers do. Spinnerposition picks the transaction, pagename carries the
     * title string and bankGateway the pipe, bank2 unless given.
     */
    private fun aeps(position: Int, page: Int, gateway: String = "bank2"): PSAeps {
        val intent = Intent(RuntimeEnvironment.getApplication(), PSAeps::class.java)
            .putExtra("Spinnerposition", position)
            .putExtra("pagename", RuntimeEnvironment.getApplication().getString(page))
            .putExtra("bankGateway", gateway)
        // setup() takes the activity through create, start and resume before the first settle().
        val act = Robolectric.buildActivity(PSAeps::class.java, intent).setup().get()
        settle()
        return act
    }

    /** Customer, bank and a fingerprint through the RD service the agent picked (its first reply only readies the device). */
    private fun customer(act: PSAeps, amount: String?) {
        // The fields are filled before the add-money button is tapped, because that tap is what
        // asks for the bank list that pickBank then chooses from.
        act.bindings.psetUid.setText(AepsTest.CUSTOMER)
        act.bindings.psetMobile.setText("9811122233")
        if (amount != null) act.etamt.setText(amount)
        settle()
        MtTest.tapShown(act.bindings.aepsaddmoneyBtn)
        AepsTest.pickBank(act.bindings.bankList, "State Bank")
        // Item 2 of the service option spinner is selected without animation; the same index is
        // used on every AEPS and Aadhaar Pay screen in these tests.
        act.bindings.psserviceOption.setSelection(2, false)
        settle()
    }

    /**
     * After the second tap the RD service is first sent the INFO query, then the capture request
     * whose package is checked. ivSuccess turning visible shows that the capture reply was
     * accepted.
     */
    private fun capture(act: PSAeps) {
        MtTest.tapShown(act.bindings.tvcustcap)
        AepsTest.rdReply(act)
        act.bindings.tvcustcap.performClick()
        assertEquals("in.gov.uidai.rdservice.fp.INFO", AepsTest.rdReply(act).action)
        assertEquals("com.mantra.rdservice", AepsTest.rdReply(act).`package`)
        assertEquals(View.VISIBLE, act.bindings.ivSuccess.visibility)
    }

    /**
     * Confirm opens a dialog whose OK button sends the transaction; the settle() after it lets the
     * reply reach the toast and the store.
     */
    private fun confirm(act: PSAeps) {
        MtTest.tapShown(act.bindings.buttonConfirm)
        dialogWith(R.id.btn_ok).findViewById<View>(R.id.btn_ok).performClick()
        settle()
    }

    @Test
    fun cashWithdrawalPaysOutFromTheCustomerAccountIntoTheAepsWallet() {
        // Marks today's 2FA as done on bank2; without it the checkout is refused, as the rules
        // tests show.
        AepsTest.authToday("bank2")
        val act = aeps(0, R.string.txt_cashdeposite)
        // Position 0 selects withdrawal even though the page name is the cash-deposit string.
        assertEquals("Cash Withdraw", act.bindings.txnaction.text.toString())
        customer(act, "2000")
        capture(act)
        confirm(act)
        assertTrue(toast(), toast().startsWith("Message :Cash Withdrawal successful"))
        // 25000 less the 2000 withdrawn.
        assertTrue(toast(), toast().contains("Account Bal : 23000.00"))
        // 2000 + 6.00 commission into the AEPS wallet (2000 before)
        assertEquals(4006.0, AepsTest.agent()["DMRBAL"])
        // A success clears the Aadhaar field, ready for the next customer.
        assertEquals("", act.bindings.psetUid.text.toString())
    }

    /**
     * Reads the pipe's current 2FA status from the server and passes its AANO, TFAS and WADH
     * along. optString gives an empty string when a status has no WADH. Spinnerposition is fixed
     * at 1.
     */
    private fun twoFa(pipe: String, page: Int, finger: Boolean): PS_Aeps2FA {
        val st = AepsTest.twoFaStatus(pipe)
        val intent = Intent(RuntimeEnvironment.getApplication(), PS_Aeps2FA::class.java)
            .putExtra("Spinnerposition", 1).putExtra("pagename", RuntimeEnvironment.getApplication().getString(page))
            .putExtra("AANO", st.getString("AANO")).putExtra("TFAS", st.getString("TFAS")).putExtra("WADH", st.optString("WADH"))
            .putExtra("bankGateway", pipe).putExtra("isFinger", finger)
        val act = Robolectric.buildActivity(PS_Aeps2FA::class.java, intent).setup().get()
        settle()
        return act
    }

    /**
     * Presses Yes on the norvalia confirmation dialog and lets the reply settle.
     */
    private fun yes() {
        dialogWith(com.norvalia.R.id.btDialogYes).findViewById<View>(com.norvalia.R.id.btDialogYes).performClick()
        settle()
    }

    @Test
    fun ekycAndTwoFactorWithFingerprintOpenTheAepsScreen() {
        // The test starts from TFAS "4" on bank5 and must end at "0".
        assertEquals("4", AepsTest.twoFaStatus("bank5").getString("TFAS"))
        val act = twoFa("bank5", com.norvalia.R.string.txt_balanceen, true)
        // Registers a matching activity so that an INFO query for that package resolves in
        // Robolectric's package manager.
        val device = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.mantra.rdservice"; name = "RDService" } }
        shadowOf(act.packageManager).addResolveInfoForIntent(Intent("in.gov.uidai.rdservice.fp.INFO").setPackage("com.mantra.rdservice"), device)
        // The description is the business type the server offers; the next test empties that table
        // to reach the refusal.
        assertEquals("Grocery and daily needs shop", act.bindings.tvDesc.text.toString())
        act.bindings.etIncome.setText("250000")
        act.bindings.psServiceOption.setSelection(2, false)
        settle()
        // first the eKYC capture, with the WADH of the 2FA status
        act.bindings.aepsaddmoneybtn.performClick()
        AepsTest.rdReply(act)
        // wadhValue must be set, 44 characters long, and must appear verbatim in the eKYC
        // capture's PID options.
        assertEquals(44, act.wadhValue.length)
        assertTrue(AepsTest.rdReply(act).getStringExtra("PID_OPTIONS")!!.contains("wadh=\"${act.wadhValue}\""))
        // then the 2FA capture and its confirmation
        act.bindings.aepsaddmoneybtn.performClick()
        AepsTest.rdReply(act)
        // The 2FA capture takes two replies, the INFO query and then the capture itself, as in the
        // capture helper.
        AepsTest.rdReply(act)
        yes()
        val next = shadowOf(act).nextStartedActivity
        // Success hands over to PSAeps on the same gateway, closes the 2FA screen and brings the
        // server status down to "0".
        assertEquals(PSAeps::class.java.name, next.component!!.className)
        assertEquals("bank5", next.getStringExtra("bankGateway"))
        assertTrue(act.isFinishing)
        assertEquals("0", AepsTest.twoFaStatus("bank5").getString("TFAS"))
    }

    @Test
    fun ekycOnBank5WithoutBusinessTypesAsksForOne() {
        // the server has no business types to offer
        StubServer.store().t("psbusiness").clear()
        val act = twoFa("bank5", com.norvalia.R.string.txt_balanceen, true)
        val device = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.mantra.rdservice"; name = "RDService" } }
        shadowOf(act.packageManager).addResolveInfoForIntent(Intent("in.gov.uidai.rdservice.fp.INFO").setPackage("com.mantra.rdservice"), device)
        act.bindings.etIncome.setText("250000")
        act.bindings.psServiceOption.setSelection(2, false)
        settle()
        // the eKYC capture, then the 2FA capture and its confirmation
        repeat(2) {
            act.bindings.aepsaddmoneybtn.performClick()
            AepsTest.rdReply(act)
            AepsTest.rdReply(act)
        }
        yes()
        // The refusal only comes at the Yes of the confirmation, after both captures, and the
        // status stays at "4".
        assertEquals("Please Select Business Type", toast())
        assertEquals("4", AepsTest.twoFaStatus("bank5").getString("TFAS"))
    }

    @Test
    fun onboardingThroughTheVendorScreenIsReportedBack() {
        // With agent 4 marked as not onboarded, the status on bank2 is TFAS "3". The screen then
        // starts the vendor activity as soon as it is built.
        StubServer.store().find("psagents", "MEMBERID", "4")["ONBOARD"] = "0"
        assertEquals("3", AepsTest.twoFaStatus("bank2").getString("TFAS"))
        val act = twoFa("bank2", com.norvalia.R.string.txt_cashdeposite, false)
        val started = shadowOf(act).nextStartedActivityForResult
        // mCode carries the agent code RT1004, the same value the money-transfer report shows.
        assertEquals("RT1004", started.intent.getStringExtra("mCode"))
        // The vendor HostActivity is only created, not resumed; whatever result code and intent it
        // holds by then are fed back to the 2FA screen.
        val host = Robolectric.buildActivity(HostActivity::class.java, started.intent).create().get()
        shadowOf(act).receiveResult(started.intent, shadowOf(host).resultCode, shadowOf(host).resultIntent)
        // Two confirmation dialogs follow the result, with the server call settled between them.
        MtTest.confirm()
        settle()
        MtTest.confirm()
        assertTrue(act.isFinishing)
        // The report reached the server: ONBOARD is back to "1".
        assertEquals("1", StubServer.store().find("psagents", "MEMBERID", "4")["ONBOARD"])
    }

    @Test
    fun aadhaarPayTakesTheAmountFromTheCustomer() {
        // its 2FA screen is titled as the tile
        val twoFa = twoFa("AP", R.string.txt_adharatm, false)
        // Only the title is checked on this 2FA screen; the Aadhaar Pay screen itself is built
        // without extras.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_adharatm), twoFa.findViewById<TextView>(com.norvalia.R.id.hometitle).text.toString())
        AepsTest.authToday("AP")
        val act = Robolectric.buildActivity(PsAadharPayActivity::class.java).setup().get()
        act.etaadhar.setText(AepsTest.CUSTOMER)
        act.etmobile.setText("9811122233")
        act.spserviceoption.setSelection(2, false)
        settle()
        // the first device check opens the bank and amount fields; a second Submit only checks
        // the device again, the capture waits for Confirm with a bank and amount
        repeat(2) {
            act.btnsumbit.performClick()
            AepsTest.rdReply(act)
        }
        assertEquals(View.VISIBLE, act.llbank.visibility)
        // Nothing has been started for a result yet, so neither Submit tap began a capture.
        assertNull(shadowOf(act).nextStartedActivityForResult)
        AepsTest.pickBank(act.spinnerBankmaster, "State Bank")
        act.etamount.setText("1000")
        act.btnConfirm.performClick()
        AepsTest.rdReply(act)
        AepsTest.rdReply(act)
        // This dialog's OK is com.pelrezo's id, not this module's R.id.btn_ok.
        dialogWith(com.pelrezo.R.id.btn_ok).findViewById<View>(com.pelrezo.R.id.btn_ok).performClick()
        settle()
        assertTrue(toast(), toast().startsWith("Message :Aadhaar Pay successful"))
        // The customer account at IIN 607094 is 25000 less the 1000 paid.
        assertEquals(24000.0, StubServer.store().find("aepsaccounts", "IIN", "607094")["BAL"])
        // 1000 less the 1% charge
        assertEquals(2990.0, AepsTest.agent()["DMRBAL"])
    }

    @Test
    fun microAtmHandsOverToTheHostAndSendsItsResult() {
        // PSMATM needs no extras; Submit with a mobile and an amount hands over to the host for a
        // result.
        val act = Robolectric.buildActivity(PSMATM::class.java).setup().get()
        act.edtmobno!!.setText("9811122233")
        act.txtAmount!!.setText("1500")
        act.btnSubmit!!.performClick()
        settle()
        val started = shadowOf(act).nextStartedActivityForResult
        // The result must come back under request code 9991.
        assertEquals(9991, started.requestCode)
        val host = started.intent
        assertEquals("ATMCW", host.getStringExtra("ttype"))
        // The host intent carries type ATMCW and the partner id. Its txnid is read back so that
        // the sdk_txns row below matches this request.
        assertEquals("PS000123", host.getStringExtra("partnerid"))
        // the host ran the card transaction with the bank (as com.example.matm does) under the request id
        StubServer.store().add("sdk_txns", "txnid", host.getStringExtra("txnid"), "ttype", "ATMCW", "status", "SUCCESS",
            "amount", "1500.00", "rrn", "612345678901", "balance", "23500.00", "reported", "1")
        // The host answers RESULT_OK with status true; the toast then shows the RRN held in the
        // sdk_txns row.
        shadowOf(act).receiveResult(host, Activity.RESULT_OK,
            Intent().putExtra("status", true).putExtra("response", 1).putExtra("message", "Transaction successful").putExtra("data", ""))
        settle()
        assertTrue(toast(), toast().startsWith("Message :Cash Withdrawal successful"))
        assertTrue(toast(), toast().contains("RRN :  612345678901"))
        // 1500 + 4.50 commission
        assertEquals(3504.5, AepsTest.agent()["DMRBAL"])
    }
}
