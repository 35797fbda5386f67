/*
 * Exercises DTH recharge, credit card bills, the agent's own UPI QR and shop order lookup through
 * Robolectric against the stub server. signIn resets the shared store, logs the agent in with a
 * location and empties GeSe.bal. The wallet tests then wait on GeSe.bal as the sign that a payment
 * reply arrived. Each test drives a real activity and waits with MainLooperWait.until for the
 * screen or store to change. It then checks the stored balance, or the last row of trns, pgtrns or
 * mttrns. The order tests seed an ecorders row directly and read what the report screen lists.
 */
package com.obdero

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.MainLooperWait
import com.obdero.ecommerce.EcommReportInput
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.Store
import stubserver.StubServer

/** DTH recharge, credit card bills, own UPI QR and shop order status against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardsDthTest {
    /**
     * One store is shared by all tests; signIn resets it before each one.
     */
    private val db: Store = StubServer.store()

    @Before
    fun signIn() {
        db.reset()
        GeSe.mobno = "9000000001"
        GeSe.smspwd = "1111"
        GeSe.requiredSmsPin = false
        GeSe.latitude = "26.9"
        GeSe.longitude = "75.8"
        // Emptied so the wallet tests can wait for GeSe.bal != "" as the sign that the payment
        // reply arrived.
        GeSe.bal = ""
        try {
            // Picasso throws IllegalStateException once its singleton is set, so the tests that
            // run after the first ignore that exception.
            com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(RuntimeEnvironment.getApplication()).build())
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * The agent's wallet balance as a number, read from the store row.
     */
    private fun balance() = Store.d(db.find("members", "MOBNO", "9000000001"), "BAL")

    /**
     * Text of the latest toast's custom view, or null when there is none.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.norvalia.R.id.txt_msg)?.text?.toString()

    @Test
    fun dthCustomerInfoFillsTheAmountThenTheRechargeIsPaidFromTheWallet() {
        val before = balance()
        val screen = Robolectric.buildActivity(DTH::class.java, Intent(RuntimeEnvironment.getApplication(), DTH::class.java)
            .putExtra("pagenm", "DTH").putExtra("serid", "12").putExtra("oprid", "12").putExtra("oprCode", "DTV")
            .putExtra("serName", "Dish TV").putExtra("planLink", "").putExtra("sertype", "2").putExtra("remarks", "")).setup().get()
        screen.bindings.pCustomermobile.setText("1234567890")
        screen.bindings.btnRoffer.performClick()
        // The customer info lookup fills in the amount, and the wait ends once the field reads
        // 350.
        MainLooperWait.until { screen.bindings.pAmount.text.toString() == "350" }
        screen.bindings.btnSumbit.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_ok).performClick()
        MainLooperWait.until { GeSe.bal != "" }

        // The wallet pays 350 and gets 10.5 back, which is 3% of 350.
        assertEquals(before - 350 + 10.5, balance(), 0.001)
        assertEquals("1234567890", Store.s(db.t("trns").last(), "CUSTOMERMOBILE"))
    }

    @Test
    fun dthOnlinePaymentStartsForTheSubscriber() {
        val screen = Robolectric.buildActivity(DTH::class.java, Intent(RuntimeEnvironment.getApplication(), DTH::class.java)
            .putExtra("pagenm", "DTH").putExtra("serid", "12").putExtra("oprid", "12").putExtra("oprCode", "DTV")
            .putExtra("serName", "Dish TV").putExtra("planLink", "").putExtra("sertype", "2").putExtra("remarks", "")).setup().get()
        screen.bindings.pCustomermobile.setText("1234567890")
        screen.bindings.pAmount.setText("350")
        screen.bindings.btnSumbit.performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // Online top-up leaves the wallet alone; the check is a new pgtrns row holding the
        // subscriber's mobile.
        confirm.findViewById<android.widget.RadioButton>(R.id.rd_online_topup).performClick()
        confirm.findViewById<Button>(R.id.btn_ok).performClick()
        MainLooperWait.until { db.t("pgtrns").isNotEmpty() }
        assertEquals("1234567890", Store.s(db.t("pgtrns").last(), "CMOBNO"))
    }

    /**
     * Native graphics lays text out for real, so the lineCount checks below count measured lines.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun creditCardBillIsChargedThenPaidFromTheWallet() {
        val before = balance()
        val screen = Robolectric.buildActivity(IPCreditCardActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.edt_ccnumber).setText("4111111111111111")
        screen.findViewById<EditText>(R.id.edt_chn).setText("Ravi Kumar")
        screen.findViewById<EditText>(R.id.edt_mobno).setText("9812345678")
        screen.findViewById<EditText>(R.id.edt_amt).setText("1000")
        screen.findViewById<Button>(R.id.btn_payment).performClick()
        // Waits until the confirmation shows a 12.00 charge on the 1000 bill.
        MainLooperWait.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.pelrezo.R.id.tv_charge)?.text == "12.00" }
        // the confirmation reads whole on a phone screen
        val confirm = ShadowDialog.getLatestDialog()
        com.dalvadex.MtTest.shown(confirm.findViewById(com.pelrezo.R.id.btn_ok))
        for (id in intArrayOf(com.pelrezo.R.id.tv_receiptname, com.pelrezo.R.id.btn_cancel, com.pelrezo.R.id.btn_ok))
            // The receipt name and both buttons must each fit on one line.
            assertEquals(1, confirm.findViewById<TextView>(id).lineCount)
        confirm.findViewById<Button>(com.pelrezo.R.id.btn_ok).performClick()
        MainLooperWait.until { toast()?.startsWith("Credit card payment of 1000.00 successful") == true }

        // The wallet pays the bill plus its charge: 1000 + 12 = 1012 leaves the balance.
        assertEquals(before - 1000 - 12, balance(), 0.001)
        // The stored record keeps only the last four card digits, as XXXX1111.
        assertEquals("XXXX1111", Store.s(db.t("mttrns").last(), "AC"))
        assertEquals("4", Store.s(db.t("mttrns").last(), "TYPE"))
    }

    @Test
    fun ownUpiQrIsShownWithItsPayLink() {
        // no storage permission: Android 11 and later never grant it, and the QR needs none
        val screen = Robolectric.buildActivity(IcIcUPI::class.java).setup().get()
        // The pay string is filled after the screen starts, so the test waits until it is no
        // longer empty.
        MainLooperWait.until { screen.strupi != "" }
        assertTrue(screen.strupi.startsWith("upi://pay?pa=headoffice@upi"))
        // shared with WhatsApp as a content Uri it may read, not a bare file path
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath()) // Pictures inside it, as on a device
        `in`.torvenor.sdk.gateway.TorvenorGatewayFlowTest.forgetFileProviderRoots()
        val whatsapp = android.content.ComponentName("com.whatsapp", "com.whatsapp.ContentChooserActivity")
        shadowOf(screen.packageManager).addActivityIfNotPresent(whatsapp)
        shadowOf(screen.packageManager).addIntentFilterForActivity(whatsapp, android.content.IntentFilter(Intent.ACTION_SEND, "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        screen.bindigs.btnshare.performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals("content", share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun orderStatusListsThePlacedOrder() {
        // Seeds the order directly in the store, so the screen only has to look it up.
        db.add("ecorders", "ORDID", 100001, "MEMBERID", "4", "ORDDATE", Store.now(), "PRONM", "Fast Charger 20W", "MRP", "599.00",
            "DLRPRC", "450.00", "SHPCHG", "40.00", "QTY", "1", "TAMT", "490.00", "DISC", "149.00", "STATUS", "Order Placed")
        val screen = Robolectric.buildActivity(EcommReportInput::class.java).setup().get()
        screen.findViewById<EditText>(R.id.order_id).setText("100001")
        screen.findViewById<Button>(R.id.btn_sumbit).performClick()
        // The list is filled once the lookup reply arrives.
        MainLooperWait.until { screen.mlistArray?.isNotEmpty() == true }
        assertEquals("Fast Charger 20W", screen.mlistArray!![0].product_name)
    }

    @Test
    fun orderStatusSearchedAgainListsTheOrderOnce() {
        db.add("ecorders", "ORDID", 100001, "MEMBERID", "4", "ORDDATE", Store.now(), "PRONM", "Fast Charger 20W", "MRP", "599.00",
            "DLRPRC", "450.00", "SHPCHG", "40.00", "QTY", "1", "TAMT", "490.00", "DISC", "149.00", "STATUS", "Order Placed")
        val screen = Robolectric.buildActivity(EcommReportInput::class.java).setup().get()
        screen.findViewById<EditText>(R.id.order_id).setText("100001")
        val rv = screen.bindings.rvProductlist
        screen.findViewById<Button>(R.id.btn_sumbit).performClick()
        MainLooperWait.until { rv.adapter != null }
        // Keeps the first adapter so the wait below can tell, by identity, when the second search
        // has replaced it.
        val first = rv.adapter
        screen.findViewById<Button>(R.id.btn_sumbit).performClick()
        MainLooperWait.until { rv.adapter !== first }
        // Searching again replaces the results instead of adding to them, so the order appears
        // once.
        assertEquals(1, rv.adapter!!.itemCount)
    }
}
