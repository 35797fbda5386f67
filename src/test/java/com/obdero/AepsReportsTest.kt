/*
 * Checks the report screens of the AEPS part, and the transfer and transaction reports, against
 * rows that other jobs leave in the stub server. Each test first seeds data, either through a real
 * job (AepsTest.pay, or MtTest.call with a raw XML request) or by adding rows straight to a store
 * table. It then builds the report, lets it load and reads the first row's text views by id.
 * Receipt buttons are checked through the next started activity: its PID extra names the receipt
 * kind and its other extras carry the figures. setUp runs AepsTest.start before each test.
 */
package com.obdero

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvadex.MtTest
import com.dalvadex.MtTest.row
import com.dalvadex.MtTest.settle
import com.norvalia.PDF.PdfEditorExampleActivity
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
import stubserver.StubServer

/** The report screens of the AEPS part on transactions the other jobs left at the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class])
class AepsReportsTest {
    /**
     * The application context, used for the page-name strings the reports are opened with.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AepsTest.start()
    }

    /**
     * Settles first, so that the list is filled from the server reply before row 0 is read.
     */
    private fun firstRow(act: android.app.Activity, list: Int): View {
        settle()
        return row(act.findViewById<RecyclerView>(list), 0)
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** A payment of another part as it stands in the transfers table: TYPE 1 UPI, 4 IP credit-card bill, "" bank transfer. */
    private fun transfer(type: String, tid: String) {
        // Every column is given explicitly. MEMBERID "4" matches the agent row used throughout
        // these tests, and TD is stamped with the current time.
        StubServer.store().add("mttrns", "TID", tid, "API", "IPBP", "TYPE", type, "MEMBERID", "4", "TD", stubserver.Store.now(), "CN", "Asha Rao",
            "CM", "9811100001", "RNO", "0", "RN", "Ravi Kumar", "RM", "9000011111", "BN", "State Bank of India", "AC", "30001234567",
            "AMT", 1200.0, "FEE", 12.0, "EARN", 4.8, "CH", "IMPS", "BATCH", "", "UTR", "000794000000", "STATUS", 1, "REM", "Transaction successful")
    }

    @Test
    fun aepsReportListsTheWithdrawalWithItsReceipt() {
        AepsTest.authToday("bank2")
        // A 2000 withdrawal through the AEPS job gives the report its row.
        AepsTest.pay(9, "2000")
        val act = Robolectric.buildActivity(AepsReportActivity::class.java, Intent()
            .putExtra("sertype", "25").putExtra("pgnm", app.getString(R.string.aeps_report))).setup().get()
        val row = firstRow(act, R.id.rv_rpt)
        assertEquals("2000.00", text(row, R.id.Amount))
        // For this kind of row the customer id column is labelled "Aadhaar No".
        assertEquals("Aadhaar No", text(row, R.id.txt_adharno))
        row.findViewById<View>(R.id.btnsumbit).performClick()
        val receipt = shadowOf(act).nextStartedActivity
        // The receipt opens in the PDF screen as an aadharcard receipt, carrying the 23000.00
        // balance left after the 2000 withdrawal.
        assertEquals(PdfEditorExampleActivity::class.java.name, receipt.component!!.className)
        assertEquals("aadharcard", receipt.getStringExtra("PID"))
        assertEquals("23000.00", receipt.getStringExtra("sAccBal"))
    }

    @Test
    fun settlementReportListsTheSettlement() {
        // Settles 300 through a raw ASCR request; BID and ACNO are left empty.
        MtTest.call("<REQTYPE>ASCR</REQTYPE><STYPE>1</STYPE><SAMOUNT>300.0</SAMOUNT><BID></BID><ACNO></ACNO><REMARKS>to wallet</REMARKS>")
        val act = Robolectric.buildActivity(AepsSettelmentReportActivity::class.java, Intent()
            .putExtra("pgnm", app.getString(R.string.aeps_settelment))).setup().get()
        val row = firstRow(act, R.id.rv_rpt)
        assertEquals("300.00", text(row, R.id.amount))
        // The status column shows the text "Success", not a code.
        assertEquals("Success", text(row, R.id.status))
    }

    @Test
    fun aepsAndSettlementReportsOfAPickedMemberListThatMembersEntries() {
        AepsTest.authToday("bank2")
        AepsTest.pay(9, "2000")
        // The settlement is made while the agent is still signed in, before the switch to the
        // distributor.
        MtTest.call("<REQTYPE>ASCR</REQTYPE><STYPE>1</STYPE><SAMOUNT>300.0</SAMOUNT><BID></BID><ACNO></ACNO><REMARKS>to wallet</REMARKS>")
        // the distributor above the agent picks it in the member box of each report
        WalletJobsTest.signIn("dist1")
        // members() runs before the reports open, so the member box has names to offer.
        WalletJobsTest.members()
        val aeps = Robolectric.buildActivity(AepsReportActivity::class.java, Intent()
            .putExtra("sertype", "25").putExtra("pgnm", app.getString(R.string.aeps_report))).setup().get()
        // Picking "Ravi" switches the report to that member, so the agent's 2000.00 withdrawal
        // shows under the distributor's login.
        WalletJobsTest.pickMember(aeps.findViewById(R.id.member_autocomplete), "Ravi")
        assertEquals("2000.00", text(firstRow(aeps, R.id.rv_rpt), R.id.Amount))
        val settlements = Robolectric.buildActivity(AepsSettelmentReportActivity::class.java, Intent()
            .putExtra("pgnm", app.getString(R.string.aeps_settelment))).setup().get()
        WalletJobsTest.pickMember(settlements.findViewById(R.id.member_autocomplete), "Ravi")
        assertEquals("300.00", text(firstRow(settlements, R.id.rv_rpt), R.id.amount))
    }

    @Test
    fun creditCardRefundReportRefundsAFailedBillWithOtp() {
        // A failed bill (STATUS "2", STATUSTEXT "Failed") is seeded straight into trns, and the
        // refund list offers it.
        StubServer.store().add("trns", "TRNNO", "700001", "TRNDATE", stubserver.Store.now(), "MEMBERID", "4", "SERTYP", "97", "SERVICENAME", "Credit Card Bill",
            "CUSTOMERMOBILE", "9811122233", "AMOUNT", "3000.00", "CHARGE", "30.00", "STATUS", "2", "STATUSTEXT", "Failed", "RRN", "RRN700001",
            "TRNREFID", "PSCC700001", "UDF1", "HDFC Credit Card", "UDF2", "XXXX XXXX XXXX 4321", "UDF3", "", "UDF4", "", "RTDP", "0.00", "RTDR", "0.00", "REM", "Failed at bank")
        val act = Robolectric.buildActivity(CreditCardActivity::class.java).setup().get()
        val row = firstRow(act, R.id.cc_recyclerview)
        // Generate OTP asks the server for a refund OTP. In a fresh store its request reference is
        // RQ100001.
        row.findViewById<View>(com.norvalia.R.id.txt_genrateotp).performClick()
        settle()
        // The OTP is looked up by that request reference and typed into the row's own field.
        row.findViewById<TextView>(com.norvalia.R.id.edit_otp).text = MtTest.otp("PSCCREF:RQ100001")
        row.findViewById<View>(com.norvalia.R.id.btn_otp).performClick()
        settle()
        MtTest.confirm()
        // After the confirmation the screen closes and the bill reads Refunded. The agent's BAL
        // reads 8030.0; the refund is checked on BAL, not on the DMRBAL AEPS wallet.
        assertTrue(act.isFinishing)
        assertEquals("Refunded", StubServer.store().find("trns", "TRNNO", "700001")["STATUSTEXT"])
        assertEquals(8030.0, AepsTest.agent()["BAL"])
    }

    @Test
    fun creditCardRefundSubmitsTheOtpRequestOfItsOwnRow() {
        // Two failed bills that differ only in TRNNO, RRN and TRNREFID.
        for (n in listOf("700001", "700002")) StubServer.store().add("trns", "TRNNO", n, "TRNDATE", stubserver.Store.now(), "MEMBERID", "4",
            "SERTYP", "97", "SERVICENAME", "Credit Card Bill", "CUSTOMERMOBILE", "9811122233", "AMOUNT", "3000.00", "CHARGE", "30.00", "STATUS", "2",
            "STATUSTEXT", "Failed", "RRN", "RRN$n", "TRNREFID", "PSCC$n", "UDF1", "", "UDF2", "", "UDF3", "", "UDF4", "", "RTDP", "0.00", "RTDR", "0.00", "REM", "")
        val act = Robolectric.buildActivity(CreditCardActivity::class.java).setup().get()
        val first = firstRow(act, R.id.cc_recyclerview)
        // The transaction number is read from the row rather than assumed, since the list order
        // decides which bill comes first.
        val trnno = text(first, com.norvalia.R.id.trnid)
        // an OTP asked on the first row, then on the second; the first row's OTP then refunds the first row
        first.findViewById<View>(com.norvalia.R.id.txt_genrateotp).performClick()
        settle()
        row(act.findViewById(R.id.cc_recyclerview), 1).findViewById<View>(com.norvalia.R.id.txt_genrateotp).performClick()
        settle()
        // RQ100001 is the first row's request and the second row's came later. This checks that a
        // row submits its own request reference, not the latest one.
        first.findViewById<TextView>(com.norvalia.R.id.edit_otp).text = MtTest.otp("PSCCREF:RQ100001")
        first.findViewById<View>(com.norvalia.R.id.btn_otp).performClick()
        settle()
        assertEquals("Refunded", StubServer.store().find("trns", "TRNNO", trnno)["STATUSTEXT"])
    }

    @Test
    fun combinedMoneyTransferReportListsTransfersWithTheirReceipt() {
        // Registers a sender with a recipient on account 30001234567; the returned recipient
        // number is used by the transfer.
        val rno = MtTest.sender("IPBP", "9811100001", "30001234567")
        // A 1000 transfer through the raw IPBPTR request.
        MtTest.call("<REQTYPE>IPBPTR</REQTYPE><CM>9811100001</CM><RNO>$rno</RNO><AMT>1000</AMT><MODE>1</MODE>")
        val act = Robolectric.buildActivity(DMRCommonReportActivity::class.java).setup().get()
        // the filters above the list are shown on the phone screen and search runs the report
        for (id in listOf(R.id.setTrnFromdate, R.id.setTrnTodate, R.id.trStatus, R.id.senderMob)) MtTest.shown(act.findViewById(id))
        // The report only loads after search is tapped.
        MtTest.tapShown(act.findViewById(R.id.imgsearch))
        val row = firstRow(act, R.id.rv_rpt)
        // The row shows the agent code RT1004 in the norvalia-independent tv_rt_code view.
        assertEquals("RT1004", text(row, com.selrolio.R.id.tv_rt_code))
        row.findViewById<View>(R.id.btnsumbit).performClick()
        val receipt = shadowOf(act).nextStartedActivity
        // The receipt is of the dmrbill kind.
        assertEquals("dmrbill", receipt.getStringExtra("PID"))
    }

    @Test
    fun upiReportListsTheUpiPayments() {
        transfer("1", "800001")
        transfer("", "800002")
        // Two transfers are in the table, but only TYPE "1" is UPI, so one row with TID 800001 is
        // listed.
        val act = Robolectric.buildActivity(IPBPUPITrnReport::class.java).setup().get()
        settle()
        val list = act.findViewById<RecyclerView>(R.id.rv_rpt)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("800001", text(row(list, 0), R.id.trnid))
    }

    @Test
    fun creditCardBillReportGivesTheReceipt() {
        // TYPE "4" is the credit-card bill kind this report lists; its download button opens an
        // IPcreditcard receipt.
        transfer("4", "900001")
        val act = Robolectric.buildActivity(IpCreditReportActivity::class.java).setup().get()
        val row = firstRow(act, R.id.rv_rpt)
        row.findViewById<View>(R.id.download).performClick()
        val receipt = shadowOf(act).nextStartedActivity
        assertEquals("IPcreditcard", receipt.getStringExtra("PID"))
    }

    @Test
    fun transactionReportTabsShowAllServicesAndEachService() {
        // A 199 recharge plus an AEPS withdrawal give two entries across services.
        MtTest.call("<REQTYPE>MRCH</REQTYPE><OPCODE>AT</OPCODE><CMOBNO>9811122233</CMOBNO><AMT>199</AMT><STV>0</STV>")
        AepsTest.authToday("bank2")
        AepsTest.pay(9, "2000")
        val act = Robolectric.buildActivity(TransactionReport::class.java).setup().get()
        settle()
        // Reads every tab fragment's list; requireView throws if a fragment has no view yet.
        val pages = act.supportFragmentManager.fragments.map { it.requireView().findViewById<RecyclerView>(R.id.rv_ComplaintStatus) }
        // All Services, then Mobile Recharge
        assertEquals(2, pages[0].adapter!!.itemCount)
        // Mobile Recharge holds only the recharge, found by its customer mobile.
        assertEquals(1, pages[1].adapter!!.itemCount)
        assertEquals("9811122233", text(row(pages[1], 0), R.id.mobNo))
        // the service tabs read clearly on the app bar, the open one and the others
        val bg = (act.findViewById<View>(R.id.appBarLayout).background as com.google.android.material.shape.MaterialShapeDrawable).fillColor!!.defaultColor
        val colors = act.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs).tabTextColors!!
        for (state in listOf(intArrayOf(), intArrayOf(android.R.attr.state_selected)))
            assertTrue(com.dalvadex.MtTest.readableOn(colors.getColorForState(state, 0), bg))
    }

    @Test
    fun transactionReportOpensAgainOnAllStatuses() {
        MtTest.call("<REQTYPE>MRCH</REQTYPE><OPCODE>AT</OPCODE><CMOBNO>9811122233</CMOBNO><AMT>199</AMT><STV>0</STV>")
        val first = Robolectric.buildActivity(TransactionReport::class.java).setup().get()
        settle()
        first.findViewById<View>(R.id.trStatus).performClick()
        val statuses = MtTest.dialogWith(com.norvalia.R.id.product_listview).findViewById<android.widget.ListView>(com.norvalia.R.id.product_listview)
        // The dialog's ListView is measured and laid out by hand, so that its rows exist as child
        // views for the item click to land on.
        statuses.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        statuses.layout(0, 0, 800, 2000)
        shadowOf(statuses).performItemClick(2) // Provider Fail
        settle()
        // The first screen is closed and a new one built, so the Provider Fail choice must not
        // carry over.
        first.finish()
        val act = Robolectric.buildActivity(TransactionReport::class.java).setup().get()
        settle()
        assertEquals("All Status", text(act.window.decorView, R.id.trStatus))
        val page = act.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.rv_ComplaintStatus)
        // Under All Status the recharge shows again, as the one row.
        assertEquals(1, page.adapter!!.itemCount)
    }

    @Test
    fun transactionReceiptChargeTypedFromItsPointAddsToTheAmount() {
        MtTest.call("<REQTYPE>MRCH</REQTYPE><OPCODE>AT</OPCODE><CMOBNO>9811122233</CMOBNO><AMT>199</AMT><STV>0</STV>")
        val act = Robolectric.buildActivity(TransactionReport::class.java).setup().get()
        settle()
        val page = act.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.rv_ComplaintStatus)
        row(page, 0).findViewById<View>(R.id.img_download).performClick()
        // The charge dialog is opened by the row's download icon.
        val d = MtTest.dialogWith(R.id.dialog_etcharge)
        // typed a key at a time: "." alone is not yet a number
        for (typed in listOf(".", ".5")) d.findViewById<EditText>(R.id.dialog_etcharge).setText(typed)
        // 199 plus the typed 0.5 gives 199.5 in the total field, and that same string goes to the
        // receipt as totalamount.
        assertEquals("199.5", d.findViewById<TextView>(R.id.dialog_tvtotalamt).text.toString())
        d.findViewById<View>(R.id.btndownload).performClick()
        val receipt = shadowOf(act).nextStartedActivity
        assertEquals(PdfEditorExampleActivity::class.java.name, receipt.component!!.className)
        assertEquals("199.5", receipt.getStringExtra("totalamount"))
    }
}
