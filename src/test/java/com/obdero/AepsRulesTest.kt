/*
 * Checks the refusals and error paths of the AEPS jobs against the stub server. Each test sets one
 * rule's condition, in the store or in the inputs, then asserts the toast and what did or did not
 * change on the server. aeps opens PSAeps on bank2, fills the customer and picks a bank. capture
 * returns the RD capture request so its PID options can be read, and confirm sends the
 * transaction; tests call them in that order. When nothing is paid, the agent's AEPS wallet stays
 * at 2000 and the customer account at IIN 607094 at 25000.
 */
package com.obdero

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvadex.MtTest
import com.dalvadex.MtTest.dialogWith
import com.dalvadex.MtTest.settle
import com.dalvadex.MtTest.toast
import com.norvalia.GetSet.CommonGeSe.GeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.Store
import stubserver.StubServer

/** The rules and error paths the AEPS jobs rest on: OTP above the set amount, 2FA gates, failed hand-offs, reversals. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class])
class AepsRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AepsTest.start()
    }

    /**
     * Position 0 opens withdrawal and 2 the mini statement; amount is null where the transaction
     * asks none.
     */
    private fun aeps(position: Int, amount: String?): PSAeps {
        val act = Robolectric.buildActivity(PSAeps::class.java, Intent(app, PSAeps::class.java).putExtra("Spinnerposition", position)
            .putExtra("pagename", app.getString(R.string.txt_cashdeposite)).putExtra("bankGateway", "bank2")).setup().get()
        settle()
        act.bindings.psetUid.setText(AepsTest.CUSTOMER)
        act.bindings.psetMobile.setText("9811122233")
        if (amount != null) act.etamt.setText(amount)
        settle()
        act.bindings.aepsaddmoneyBtn.performClick()
        AepsTest.pickBank(act.bindings.bankList, "State Bank")
        act.bindings.psserviceOption.setSelection(2, false)
        settle()
        return act
    }

    /** Fingerprint through the RD service (its first reply only readies the device); returns the capture request. */
    private fun capture(act: PSAeps): Intent {
        act.bindings.tvcustcap.performClick()
        AepsTest.rdReply(act)
        // The second tap draws two replies: the INFO query first, then the capture request, which
        // is returned.
        act.bindings.tvcustcap.performClick()
        AepsTest.rdReply(act)
        return AepsTest.rdReply(act)
    }

    private fun confirm(act: PSAeps) {
        act.bindings.buttonConfirm.performClick()
        dialogWith(R.id.btn_ok).findViewById<View>(R.id.btn_ok).performClick()
        settle()
    }

    @Test
    fun withdrawalAboveTheOtpAmountNeedsTheCustomerOtpFirst() {
        AepsTest.authToday("bank2")
        val act = aeps(0, "4000")
        // 4000 brings up the OTP view and hides capture, while 500 here and 2000 in the jobs tests
        // go straight to capture. So the set amount lies above 2000 and at most 4000.
        assertEquals(View.VISIBLE, act.llOTPView.visibility)
        assertEquals(View.GONE, act.llCaptureView.visibility)
        act.btnGenerateOTP.performClick()
        settle()
        // Confirming the OTP dialog opens the capture view.
        MtTest.confirm()
        assertEquals(View.VISIBLE, act.llCaptureView.visibility)
        // no capture without the OTP, which goes into the PID options
        act.bindings.tvcustcap.performClick()
        assertEquals("Please Enter OTP", toast())
        // The OTP is fetched under the PSCW prefix with the screen's own request reference.
        val otp = MtTest.otp("PSCW:" + act.otpRef)
        act.etOtp.setText(otp)
        assertTrue(capture(act).getStringExtra("PID_OPTIONS")!!.contains("otp=\"$otp\""))
        confirm(act)
        // 25000 less the 4000 withdrawn.
        assertTrue(toast(), toast().contains("Account Bal : 21000.00"))
    }

    @Test
    fun bankPickerWithoutABankListSaysSo() {
        // the server refuses every request of the agent, the bank list too
        AepsTest.agent()["ACTIVE"] = "0"
        val act = Robolectric.buildActivity(PSAeps::class.java, Intent(app, PSAeps::class.java).putExtra("Spinnerposition", 0)
            .putExtra("pagename", app.getString(R.string.txt_cashdeposite)).putExtra("bankGateway", "bank2")).setup().get()
        settle()
        act.bindings.psetUid.setText(AepsTest.CUSTOMER)
        act.bindings.psetMobile.setText("9811122233")
        act.bindings.aepsaddmoneyBtn.performClick()
        // The toast comes from the add-money tap, which is when the bank list is asked for.
        assertEquals("Bank List is Not Found Please Try After Some time", toast())
    }

    @Test
    fun checkoutWithoutTodaysTwoFactorIsRefusedAndDropsTheCapture() {
        // There is no authToday here, so today's 2FA is not done on bank2.
        val act = aeps(0, "500")
        capture(act)
        confirm(act)
        assertEquals("Please complete two factor authentication first", toast())
        // The refused checkout also clears PSCURDCI, so a new capture is needed, and the account
        // keeps its 25000.
        assertEquals("", act.PSCURDCI)
        assertEquals(25000.0, Store.d(StubServer.store().find("aepsaccounts", "IIN", "607094"), "BAL"), 0.0)
    }

    @Test
    fun miniStatementShowsTheAccountRows() {
        AepsTest.authToday("bank2")
        // The 2000 withdrawal leaves 23000 in the account and becomes the newest statement row.
        AepsTest.pay(9, "2000")
        val act = aeps(2, null)
        capture(act)
        confirm(act)
        val sheet = dialogWith(R.id.product_listview)
        assertTrue(sheet.findViewById<TextView>(R.id.tv_msg).text.contains("Account Bal : 23000.00"))
        // the withdrawal first, then the three older rows
        assertEquals(4, sheet.findViewById<RecyclerView>(R.id.product_listview).adapter!!.itemCount)
    }

    @Test
    fun twoFactorRegistrationRunsBothCheckoutsAndFaceErrorsStop() {
        // Setting REG to "0" on the bank2 2FA row turns the status into TFAS "1".
        StubServer.store().where("ps2fa", "MEMBERID", "4").first { it["PIPE"] == "bank2" }["REG"] = "0"
        val st = AepsTest.twoFaStatus("bank2")
        assertEquals("1", st.getString("TFAS"))
        val act = Robolectric.buildActivity(PS_Aeps2FA::class.java, Intent(app, PS_Aeps2FA::class.java).putExtra("Spinnerposition", 0)
            .putExtra("pagename", app.getString(com.norvalia.R.string.txt_cashdeposite)).putExtra("AANO", st.getString("AANO"))
            .putExtra("TFAS", "1").putExtra("WADH", "").putExtra("bankGateway", "bank2").putExtra("isFinger", false)).setup().get()
        settle()
        // a face the RD service could not match stops there
        act.bindings.aepsaddmoneybtn.performClick()
        val face = shadowOf(act).nextStartedActivityForResult
        // isFinger false sends the capture to the face RD service.
        assertEquals("in.gov.uidai.facerd", face.intent.`package`)
        shadowOf(act).receiveResult(face.intent, Activity.RESULT_OK,
            Intent().putExtra("response", "<PidData><Resp errCode=\"720\" errInfo=\"Face not matched\"/></PidData>"))
        // The errInfo of the failed Resp becomes the toast, and nothing is started.
        assertEquals("Face not matched", toast())
        // a good face: MT 46 registers, its reply goes on to MT 47, then the AEPS screen opens
        act.bindings.aepsaddmoneybtn.performClick()
        // One reply to the second tap, then Yes.
        AepsTest.rdReply(act)
        dialogWith(com.norvalia.R.id.btDialogYes).findViewById<View>(com.norvalia.R.id.btDialogYes).performClick()
        settle()
        assertEquals(PSAeps::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertEquals("0", AepsTest.twoFaStatus("bank2").getString("TFAS"))
    }

    @Test
    fun failedMicroAtmResultIsReportedAndPaysNothing() {
        val act = Robolectric.buildActivity(PSMATM::class.java).setup().get()
        act.edtmobno!!.setText("9811122233")
        act.txtAmount!!.setText("1500")
        act.btnSubmit!!.performClick()
        settle()
        // The host returns RESULT_OK; the failure is carried in the status extra, not in the
        // result code.
        val host = shadowOf(act).nextStartedActivityForResult.intent
        shadowOf(act).receiveResult(host, Activity.RESULT_OK,
            Intent().putExtra("status", false).putExtra("response", 0).putExtra("message", "Card declined").putExtra("data", ""))
        settle()
        // The message extra becomes the toast, the wallet stays at 2000, and the newest trns row
        // with SERTYP "50" reads Failed.
        assertEquals("Card declined", toast())
        assertEquals(2000.0, Store.d(AepsTest.agent(), "DMRBAL"), 0.0)
        assertEquals("Failed", StubServer.store().where("trns", "SERTYP", "50").last()["STATUSTEXT"])
    }

    @Test
    fun settlementBeyondTheBalanceOrToAClosedAccountIsRefused() {
        GeSe.rights = arrayListOf("427")
        // A bank account for agent 4 with STATUS "1" is added, for the bank option to offer.
        StubServer.store().add("psaccounts", "ACID", "7002", "MEMBERID", "4", "BID", "5", "BNM", "Punjab National Bank", "ACNO", "0123000100045678",
            "IFSC", "PUNB0000005", "ACNM", "GOPAL SINGH", "RECID", "R7002", "STATUS", "1", "STATUSMSG", "SUCCESS")
        val act = Robolectric.buildActivity(AepsFundSettlemnet::class.java).setup().get()
        settle()
        act.findViewById<TextView>(R.id.samount).text = "2500"
        act.findViewById<View>(R.id.buttonSubmit).performClick()
        // 2500 is more than the 2000 in the wallet and is refused at once, with no settle needed.
        assertEquals("Insufficient Available Amount for Settlement", toast())

        // The bank radio, the third bank in the spinner and payment mode 1 send 1000 to a bank
        // account.
        act.findViewById<View>(R.id.rd_bank).performClick()
        act.findViewById<Spinner>(R.id.sp_bankOption).setSelection(2, false)
        act.findViewById<Spinner>(R.id.paymentmode).setSelection(1, false)
        settle()
        act.findViewById<TextView>(R.id.samount).text = "1000"
        act.findViewById<View>(R.id.buttonSubmit).performClick()
        settle()
        dialogWith(com.norvalia.R.id.btDialogYes).findViewById<View>(com.norvalia.R.id.btDialogYes).performClick()
        settle()
        // The reply speaks of a reversal, and the wallet is back at 2000.
        assertTrue(toast(), toast().contains("reversed"))
        assertEquals(2000.0, Store.d(AepsTest.agent(), "DMRBAL"), 0.0)
    }
}
