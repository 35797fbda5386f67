package com.obdero

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalvadex.MtTest
import com.dalvadex.MtTest.dialogWith
import com.dalvadex.MtTest.row
import com.dalvadex.MtTest.settle
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import stubserver.StubServer

/** The wallet part's jobs (J15) against the stub server, each started with the extras its caller passes. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    @Before
    fun setUp() {
        MtTest.start()
        signIn("dist1")
    }

    @Test
    fun topupRequestIsAcceptedOrRejectedFromTheList() {
        signIn("retailer1")
        repeat(2) { call("<REQTYPE>TPR</REQTYPE><PAYMODE>1</PAYMODE><AMOUNT>700</AMOUNT><BID>0</BID><REM>cash</REM><WT>1</WT><OT>1</OT>") }
        signIn("dist1")
        val act = Robolectric.buildActivity(TopupRequestList::class.java).setup().get()
        settle()
        val list = act.bindings.expList
        val adapter = list.expandableListAdapter
        assertEquals(2, adapter.groupCount)

        // the second order is rejected, then the first accepted: each by its own order id
        action(adapter.getChildView(1, 0, true, null, list), R.id.btnReject)
        action(adapter.getChildView(0, 0, true, null, list), R.id.btnAccept)
        val orders = StubServer.store().where("topups", "MEMBERCODE", "RT1004")
        assertEquals(listOf("1", "9"), orders.map { Store.s(it, "STATUS") })
        assertEquals(5700.0, member("retailer1", "BAL"), 0.001)
        assertEquals("19300.00|5000.00", GeSe.bal)
    }

    private fun action(child: View, button: Int) {
        child.findViewById<View>(R.id.btntopup).performClick()
        val d = dialogWith(button)
        d.findViewById<EditText>(R.id.remarks).setText("checked")
        d.findViewById<Button>(button).performClick()
        settle()
    }

    @Test
    fun memberListOpensTheTransferThatMovesBalances() {
        val list = Robolectric.buildActivity(MemberList::class.java).setup().get()
        settle()
        val rv = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_memberlist)
        assertEquals(3, rv.adapter!!.itemCount)
        row(rv, 0).findViewById<View>(R.id.topuptrans).performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals("RT1004", started.getStringExtra("membercode"))

        val act = Robolectric.buildActivity(TopupTransfer::class.java, started).setup().get()
        settle()
        assertEquals("5000.00", act.findViewById<TextView>(R.id.topup_bal1).text.toString())
        act.findViewById<EditText>(R.id.topup_amnt).setText("1200")
        act.findViewById<EditText>(R.id.smspin).setText(PIN)
        act.findViewById<View>(R.id.topup_button).performClick()
        positive()
        assertEquals(6200.0, member("retailer1", "BAL"), 0.001)
        assertEquals(18800.0, member("dist1", "BAL"), 0.001)
        positive()
        assertEquals("18800.00|5000.00", GeSe.bal)
    }

    @Test
    fun memberDebitConfirmsAndTakesTheAmountBack() {
        members()
        val act = Robolectric.buildActivity(Memberdebit::class.java).setup().get()
        settle()
        // the members come from the local list the home screen keeps (GML)
        pickMember(act.findViewById(R.id.autoCompleteTextView1), "Ravi")
        positive() // regular wallet
        settle()
        assertEquals("5000.00", act.findViewById<TextView>(R.id.topup_bal1).text.toString())
        act.findViewById<EditText>(R.id.topup_amnt).setText("300")
        act.findViewById<EditText>(R.id.reason).setText("excess topup")
        act.findViewById<EditText>(R.id.smspin).setText(PIN)
        act.findViewById<View>(R.id.memberdebit_button).performClick()
        dialogWith(com.norvalia.R.id.tv_txt1).findViewById<View>(com.norvalia.R.id.btn_ok).performClick()
        settle()
        assertEquals(4700.0, member("retailer1", "BAL"), 0.001)
        assertTrue(alertText().startsWith("Amount 300.00 debited from Ravi Mobile Shop"))
    }

    companion object {
        const val PIN = "2222"

        /** The member of this login id as the login reply leaves it in GeSe. */
        fun signIn(loginId: String) {
            val m = StubServer.store().find("members", "LOGINID", loginId)!!
            GeSe.mobno = Store.s(m, "MOBNO")
            GeSe.smspwd = Store.s(m, "SMSPWD")
            GeSe.membertype = Store.s(m, "MEMBERTYPE")
            GeSe.RTLevel = "3"
            GeSe.memberId = Store.s(m, "MEMBERID")
            GeSe.memberCode = Store.s(m, "MEMBERCODE")
            GeSe.isDMR = Store.s(m, "WT").toInt()
            GeSe.requiredSmsPin = true
            GeSe.channelID = 1
            GeSe.bal = Store.money(Store.d(m, "BAL")) + "|" + Store.money(Store.d(m, "DMRBAL"))
            BaseActivity.Constvalue.selectedWallet = 1
        }

        fun member(loginId: String, col: String) = Store.d(StubServer.store().find("members", "LOGINID", loginId), col)

        /** Sends one request as the signed-in member (test set-up) and returns its MRRESP. */
        fun call(fields: String): org.json.JSONObject {
            val c = java.net.URL(StubServer.start() + "service.asmx").openConnection() as java.net.HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write("<MRREQ>$fields<MOBILENO>${GeSe.mobno}</MOBILENO><SMSPWD>${GeSe.smspwd}</SMSPWD></MRREQ>".toByteArray()) }
            return org.json.JSONObject(c.inputStream.use { String(it.readBytes()) }).getJSONObject("MRRESP")
        }

        /** The member list screen: it keeps the members (GML) in the local table the search boxes read. */
        fun members() {
            Robolectric.buildActivity(MemberList::class.java).setup()
            settle()
        }

        /** Types into a member search box and picks the first suggestion. */
        fun pickMember(box: AutoCompleteTextView, text: String) {
            box.setText(text)
            val end = System.currentTimeMillis() + 5000
            while (box.adapter.count == 0 && System.currentTimeMillis() < end) settle()
            box.onItemClickListener.onItemClick(null, box, 0, 0)
        }

        fun positive() {
            MtTest.confirm()
            settle()
        }

        fun alertText(): String {
            val d = ShadowDialog.getShownDialogs().last { it.isShowing }
            return d.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
        }
    }
}
