/*
 * Drives the recharge, bill-payment, gateway-topup and operator-list screens under Robolectric
 * against the stub server's Store, each screen built directly with the extras its caller would
 * pass. Before every test the store is reset and the signed-in member is set in the static GeSe
 * fields. GeSe.bal is emptied there, so a later non-empty value marks a finished balance update.
 * Each test taps through the screen and its dialogs, waits with MainLooperWait.until for the
 * asynchronous reply, then checks the store's rows (members, trns, pgtrns, bills) and the intents
 * the screen started.
 */
package com.obdero

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.app.AlertDialog
import android.view.MotionEvent
import android.widget.Button
import android.widget.TextView
import com.norvalia.PDF.PdfEditorExampleActivity
import org.junit.Assert.assertNull
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.MainLooperWait
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store
import stubserver.StubServer

/** Recharge and bill payment screens against the stub server, started with the extras their callers pass. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RechargeBillsTest {
    /**
     * The stub server's store: rows written by the app's requests are read back through it, and it
     * is reset before each test.
     */
    private val db: Store = StubServer.store()

    @Before
    fun signIn() {
        // the host installs the manifest's providers (Picasso takes its context from its own)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.obdero.com.squareup.picasso")
        db.reset()
        GeSe.mobno = "9000000001"
        GeSe.smspwd = "1111"
        GeSe.requiredSmsPin = false
        GeSe.bal = ""
        // what Picasso's own provider does when the app starts
        try {
            // Picasso.setSingletonInstance throws IllegalStateException once a singleton exists;
            // that case is ignored and the existing instance is kept.
            com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(org.robolectric.RuntimeEnvironment.getApplication()).build())
        } catch (e: IllegalStateException) {
        }
    }

    /** Text of the last message toastValidationMessage showed. */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.norvalia.R.id.txt_msg)?.text?.toString()

    /**
     * Balance of the signed-in member, whose number is the same as GeSe.mobno, read as a double
     * from the BAL column of its members row.
     */
    private fun balance() = Store.d(db.find("members", "MOBNO", "9000000001"), "BAL")

    /**
     * Builds the Intent the operator list would pass. serid and oprid both take the service id,
     * and oprCode, serName and sertype come from that id's services row, so the screen sees the
     * store's own codes.
     */
    private fun operator(cls: Class<*>, serid: String) = Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)
        .putExtra("pagenm", "Prepaid").putExtra("serid", serid).putExtra("oprid", serid)
        .putExtra("oprCode", Store.s(db.find("services", "SERVICEID", serid), "SMSCODE"))
        .putExtra("serName", Store.s(db.find("services", "SERVICEID", serid), "SERVICENAME"))
        .putExtra("planLink", "").putExtra("sertype", Store.s(db.find("services", "SERVICEID", serid), "SERVICETYPE")).putExtra("remarks", "")

    /**
     * Native graphics mode, so the line counts checked below come from real text layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun prepaidRechargeFromWalletMovesTheBalance() {
        val before = balance()
        val screen = Robolectric.buildActivity(Prepaid::class.java, operator(Prepaid::class.java, "1")).setup().get()
        // a tap on the number field (its contact icon at the end) is taken
        screen.bindings.pCustomermobile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        screen.bindings.pCustomermobile.setText("9812345678")
        screen.bindings.pAmount.setText("199")
        screen.bindings.btnSumbit.performClick()
        // Submit shows the confirmation dialog with the ways to pay, and it is the latest dialog
        // shown.
        val confirm: Dialog = ShadowDialog.getLatestDialog()
        // the ways to pay and the buttons read whole on a phone screen
        com.dalvadex.MtTest.shown(confirm.findViewById(R.id.btn_ok))
        for (id in intArrayOf(R.id.rd_wallet, R.id.rd_online_topup, R.id.rd_qr, R.id.rd_upi_intent, R.id.btn_cancel, R.id.btn_ok))
            assertEquals(1, confirm.findViewById<TextView>(id).lineCount)
        // No way to pay is clicked, so the dialog's preselected choice is used; the balance check
        // below shows that the wallet paid.
        confirm.findViewById<Button>(R.id.btn_ok).performClick()
        // GeSe.bal was emptied in signIn, so a non-empty value means the app has stored the
        // balance from the reply.
        MainLooperWait.until { GeSe.bal != "" }

        // Worked numbers: 199 leaves the wallet and 5.97 (3% of 199) comes back, so the balance
        // ends 193.03 lower, within 0.001.
        assertEquals(before - 199 + 5.97, balance(), 0.001)
        // The part of GeSe.bal before its first '|' must equal the store's new balance as
        // Store.money formats it.
        assertEquals(Store.money(balance()), GeSe.bal.substringBefore("|"))
        assertEquals("9812345678", Store.s(db.t("trns").last(), "CUSTOMERMOBILE"))
    }

    @Test
    fun billFetchedThenPaidFromWalletEndsWithItsReceipt() {
        val before = balance()
        val screen = Robolectric.buildActivity(UtilityDetails::class.java, operator(UtilityDetails::class.java, "31").putExtra("pre", "ele")).setup().get()
        screen.edtNumber!!.setText("210012345678")
        screen.bindings.verifyBtn.performClick()
        // billObject stays null until the fetch reply is parsed.
        MainLooperWait.until { screen.billObject != null }
        assertEquals("1240.00", screen.edtAmount!!.text.toString())

        ShadowDialog.getLatestDialog().findViewById<Button>(com.norvalia.R.id.btDialogYes).performClick()
        MainLooperWait.until { GeSe.bal != "" }
        // Worked numbers: 1240 leaves the wallet and 6.2 (0.5% of 1240) comes back, a net drop of
        // 1233.8.
        assertEquals(before - 1240 + 6.2, balance(), 0.001)
        assertEquals("1", Store.s(db.find("bills", "CNO", "210012345678"), "STATUS"))

        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the screen may also have asked for its permissions: the receipt is the started screen that matters
        var started: Intent? = null
        MainLooperWait.until {
            // Each poll drains the started intents in order up to the receipt's. Intents before
            // it, such as permission requests, are consumed and ignored, and a null ends the
            // sequence for that poll.
            started = generateSequence { shadowOf(screen).nextStartedActivity }
                .firstOrNull { it.component?.className == PdfEditorExampleActivity::class.java.name }
            started != null
        }
        val receipt = started!!
        assertEquals("JV-88231", receipt.getStringExtra("billno"))
        assertEquals("Sita Devi", receipt.getStringExtra("billcuname"))

        // the bill is paid: fetching it again finds none due
        screen.edtNumber!!.setText("210012345678")
        screen.bindings.verifyBtn.performClick()
        MainLooperWait.until { toast() == "No bill is due for 210012345678" }
        assertNull(screen.billObject)
    }

    @Test
    fun onlinePaymentEndsInTheGatewayFailurePathAndIsReportedWithPgtf() {
        val before = balance()
        val screen = Robolectric.buildActivity(Prepaid::class.java, operator(Prepaid::class.java, "3")).setup().get()
        screen.bindings.pCustomermobile.setText("9812345678")
        screen.bindings.pAmount.setText("239")
        screen.bindings.btnSumbit.performClick()
        val confirm: Dialog = ShadowDialog.getLatestDialog()
        confirm.findViewById<android.widget.RadioButton>(R.id.rd_online_topup).performClick()
        confirm.findViewById<Button>(R.id.btn_ok).performClick()
        // lastOrNull is null until a gateway row exists; the wait ends when the newest row is
        // marked FAILED.
        MainLooperWait.until { Store.s(db.t("pgtrns").lastOrNull(), "STATUS") == "FAILED" }

        val pg = db.t("pgtrns").last()
        assertEquals("JO", Store.s(pg, "OPCODE"))
        assertEquals("Empty response from provide", Store.s(pg, "STATUSMSG"))
        MainLooperWait.until { toast() == "Transaction marked as failed" }
        // A failed gateway payment leaves the wallet as it was and writes no trns row.
        assertEquals(before, balance(), 0.001)
        assertEquals(0, db.t("trns").size)
    }

    @Test
    fun walletTopupByGatewayListsTheChargesThenEndsInTheFailurePath() {
        GeSe.KYCS = 1
        val before = balance()
        val screen = Robolectric.buildActivity(PAUPGActivity::class.java, Intent(org.robolectric.RuntimeEnvironment.getApplication(), PAUPGActivity::class.java)
            .putExtra("Auto", 0).putExtra("title", "Online Topup").putExtra("isUPI", false).putExtra("isQR", false)).setup().get()
        // The screen is ready once it holds one charge entry per chargeslabs row.
        MainLooperWait.until { screen.chargeArray!!.size == db.t("chargeslabs").size }
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2)) // the device up for more than the double-tap guard
        screen.findViewById<android.widget.EditText>(R.id.amount_et).setText("500")
        screen.findViewById<Button>(R.id.pay_now_button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        MainLooperWait.until { Store.s(db.t("pgtrns").lastOrNull(), "STATUS") == "FAILED" }

        // A wallet topup names no operator, so the gateway row's OPCODE is empty.
        assertEquals("", Store.s(db.t("pgtrns").last(), "OPCODE"))
        assertEquals(before, balance(), 0.001)
    }

    @Test
    fun operatorListFetchesTheServicesOfItsTypeAndOpensTheRechargeScreen() {
        val screen = Robolectric.buildActivity(OperatorListPage::class.java, Intent(org.robolectric.RuntimeEnvironment.getApplication(), OperatorListPage::class.java)
            .putExtra("prefix", "pr").putExtra("sertype", "1").putExtra("pagenm", "Prepaid")).setup().get()
        MainLooperWait.until { screen.oprArray?.isNotEmpty() == true }
        assertEquals(db.where("services", "SERVICETYPE", "1").size, screen.oprArray!!.size)
        val list = screen.bindings.servicelistrv
        // Without a measure and layout the RecyclerView creates no view holders, and the lookup
        // below would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(Prepaid::class.java.name, next.component!!.className)
        // oprCode in the started intent is the SMSCODE of the service named by serid, the same
        // pairing operator() builds for the other tests.
        assertEquals(Store.s(db.find("services", "SERVICEID", next.getStringExtra("serid")), "SMSCODE"), next.getStringExtra("oprCode"))
    }
}
