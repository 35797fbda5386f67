/*
 * Checks recharge and bill rules through Robolectric against the stub server's shared store, which
 * signIn resets before each test. Each test fills a screen and clicks through its confirmation. It
 * then waits with MainLooperWait.until for the reply and reads the store rows or the latest toast
 * or dialog. QR payments are finished over two channels that the tests drive directly. payByUpi
 * pays a collect at the stub server, and GeSe.messageBody carries the received-payment message
 * that the open QR dialog reacts to.
 */
package com.obdero

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.MainLooperWait
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** Rules the recharge and bill jobs rest on: the QR payment's completion, part payments of a bill, a cancelled collect. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillsRulesTest {
    /**
     * One store is shared by all tests; the reset() in signIn runs before each test so rows from
     * one test don't reach the next.
     */
    private val db: Store = StubServer.store()

    @Before
    fun signIn() {
        db.reset()
        GeSe.mobno = "9000000001"
        GeSe.smspwd = "1111"
        GeSe.requiredSmsPin = false
        GeSe.isDMR = 1
        // Emptied so a test can wait for GeSe.bal != "" as the sign that a payment reply has
        // updated the balance.
        GeSe.bal = ""
        try {
            // Picasso accepts one singleton per process and throws IllegalStateException once one
            // is set, so the tests that run after the first ignore that exception.
            com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(RuntimeEnvironment.getApplication()).build())
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * The agent's wallet balance as a number, read from the store row rather than from the screen.
     */
    private fun balance() = Store.d(db.find("members", "MOBNO", "9000000001"), "BAL")

    /**
     * Text of the latest toast's custom view, or null when no toast was shown or its view has no
     * txt_msg.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.norvalia.R.id.txt_msg)?.text?.toString()

    private fun payByUpi(tr: String, am: String): String {
        // Pays a collect by its transaction id and amount at the stub server's UPI endpoint and
        // returns the reply body, which starts with SUCCESS or FAILED.
        val c = URL(StubServer.start() + "UPIPay.aspx?tr=$tr&am=$am").openConnection() as HttpURLConnection
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * Null unless the latest dialog is the QR one, recognised by its countdown view.
     */
    private fun qrDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<TextView>(R.id.tvCountdown) != null }

    @Test
    fun qrRechargeIsDoneByTheUpiPaymentAndCompletesOnlyOnThePushOfItsAmount() {
        val before = balance()
        val screen = Robolectric.buildActivity(Prepaid::class.java, Intent(RuntimeEnvironment.getApplication(), Prepaid::class.java)
            .putExtra("serid", "1").putExtra("oprid", "1").putExtra("oprCode", "AT").putExtra("serName", "Airtel")
            .putExtra("sertype", "1").putExtra("pagenm", "Prepaid").putExtra("remarks", "").putExtra("planLink", "")).setup().get()
        screen.bindings.pCustomermobile.setText("9812345678")
        screen.bindings.pAmount.setText("199")
        screen.bindings.btnSumbit.performClick()
        val confirm: Dialog = ShadowDialog.getLatestDialog()
        confirm.findViewById<RadioButton>(R.id.rd_qr).performClick()
        confirm.findViewById<Button>(R.id.btn_ok).performClick()
        MainLooperWait.until { qrDialog() != null }

        // The QR's collect is the last pgcollects row, and paying its TID for exactly 199.00 is
        // what carries out the recharge.
        assertTrue(payByUpi(Store.s(db.t("pgcollects").last(), "TID"), "199.00").startsWith("SUCCESS"))
        // The wallet gains 5.97, which is 3% of 199, and is not debited, since the 199 came in by
        // UPI.
        assertEquals(before + 5.97, balance(), 0.001)
        assertEquals("9812345678", Store.s(db.t("trns").last(), "CUSTOMERMOBILE"))
        GeSe.messageBody.postValue("Rs. 150.0 received by UPI")
        // postValue delivers on the main looper, so this wait makes sure the 150 message has
        // reached observers before the dialog is checked.
        MainLooperWait.until { GeSe.messageBody.value == "Rs. 150.0 received by UPI" }
        assertTrue(qrDialog()!!.isShowing)
        GeSe.messageBody.postValue("Rs. 199.0 received by UPI")
        // Only the message naming the recharge's own amount closes the QR with this toast.
        MainLooperWait.until { toast() == "Rs. 199 Transaction Completed Successfully" }
    }

    @Test
    fun aBillIsPaidInPartsByItsTickedAmountsAndNeverOverItsDue() {
        val screen = Robolectric.buildActivity(UtilityDetails::class.java, Intent(RuntimeEnvironment.getApplication(), UtilityDetails::class.java)
            .putExtra("serid", "34").putExtra("oprid", "34").putExtra("oprCode", "IGL").putExtra("serName", "Indraprastha Gas")
            .putExtra("sertype", "11").putExtra("pre", "gas").putExtra("pagenm", "Gas").putExtra("remarks", "").putExtra("planLink", "")).setup().get()
        screen.edtNumber!!.setText("5000123456")
        screen.bindings.verifyBtn.performClick()
        MainLooperWait.until { screen.billObject != null }
        // The fetched bill offers two amounts that can be ticked.
        assertEquals(2, screen.billDetails!!.findViewById<RecyclerView>(R.id.rvchekbox).adapter!!.itemCount)
        // Ticking an amount puts it into the amount field.
        screen.run(arrayListOf("61000.0"), arrayListOf("610.00"))
        assertEquals("610.00", screen.edtAmount!!.text.toString())

        screen.bindings.rechargeBtn.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        MainLooperWait.until { GeSe.bal != "" }
        // After 610.00 is paid, the bill row still has 250.00 due.
        assertEquals("250.00", Store.s(db.find("bills", "CNO", "5000123456"), "AMT"))

        screen.edtNumber!!.setText("5000123456")
        screen.bindings.verifyBtn.performClick()
        MainLooperWait.until { screen.billObject != null }
        // 300 is more than the 250.00 still due, so this payment must be refused.
        screen.edtAmount!!.setText("300")
        screen.bindings.rechargeBtn.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        MainLooperWait.until { toast() == "Amount is more than the bill amount 250.00" }
        // The refused payment leaves the bill's STATUS at "0".
        assertEquals("0", Store.s(db.find("bills", "CNO", "5000123456"), "STATUS"))
    }

    @Test
    fun aQrTopupIsNotCompletedByThePushOfAnotherAmountHoldingItsDigits() {
        val screen = Robolectric.buildActivity(PGCMNActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PGCMNActivity::class.java)
            .putExtra("SPTP", "4").putExtra("isUpiIntent", false).putExtra("title", "UPI QR")).setup().get()
        screen.etAMT.setText("300")
        screen.btnSubmit.performClick()
        MainLooperWait.until { qrDialog() != null }
        // 1300.00 contains the digits 300 but is a different amount, so it must not complete the
        // 300 top-up.
        GeSe.messageBody.postValue("Rs. 1300.00 received by UPI")
        // Runs the posted value, and anything it triggers, before the checks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(toast() != "Rs. 300 Transaction Completed Successfully")
        assertTrue(qrDialog()!!.isShowing)
    }

    @Test
    fun aCancelledQrCanNoLongerBePaid() {
        val screen = Robolectric.buildActivity(PGCMNActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PGCMNActivity::class.java)
            .putExtra("SPTP", "4").putExtra("isUpiIntent", false).putExtra("title", "UPI QR")).setup().get()
        screen.etAMT.setText("300")
        screen.btnSubmit.performClick()
        MainLooperWait.until { qrDialog() != null }
        qrDialog()!!.findViewById<Button>(R.id.btnCancel).performClick()
        // Cancelling on screen has to reach the server, where the collect is marked CANCELLED.
        MainLooperWait.until { Store.s(db.t("pgcollects").last(), "STATUS") == "CANCELLED" }
        // A later UPI payment against the cancelled TID is refused.
        assertEquals("FAILED: transaction is cancelled", payByUpi(Store.s(db.t("pgcollects").last(), "TID"), "300.00"))
    }
}
