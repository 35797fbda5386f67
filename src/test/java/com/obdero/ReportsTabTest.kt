/*
 * Checks the home screen's Reports tab: which tiles a member sees for its rights and member type,
 * what each tile opens, and the status, outstanding and complaint jobs behind some of them.
 * reportsTab signs a member in, sets GeSe.rights, builds HomePage and switches to the tab. It then
 * lays the list out so that every tile has a view, and leaves home and ctl set for tests that go
 * on to use the activity. tap clicks one tile and names what followed, so a whole list of tiles
 * can be compared with one expected list. Jobs that need data first create it with call.
 */
package com.obdero

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvadex.MtTest
import com.dalvadex.MtTest.row
import com.dalvadex.MtTest.settle
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.obdero.WalletJobsTest.Companion.call
import com.obdero.WalletJobsTest.Companion.signIn
import com.obdero.fragment.RepotsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import stubserver.StubServer

/** The home screen's Reports tab: its tiles by rights and member type, and the status and outstanding jobs. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class])
class ReportsTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by reportsTab; ctl is kept so a test can recreate the activity as a rotation would.
     */
    private lateinit var home: HomePage
    private lateinit var ctl: org.robolectric.android.controller.ActivityController<HomePage>

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.obdero.com.squareup.picasso")
        AepsTest.start()
    }

    /** Logs the member in as the login reply leaves it (rights from the server unless given), opens the home screen on its Reports tab and returns the tiles. */
    private fun reportsTab(loginId: String, rights: String? = null): List<Pair<String, View>> {
        signIn(loginId)
        // Rights come from the given list, or else from the member row's MRIGHTS. Empty parts are
        // dropped, so an empty string gives no rights at all and, as the last test shows, no
        // tiles.
        GeSe.rights = ArrayList((rights ?: Store.s(StubServer.store().find("members", "LOGINID", loginId), "MRIGHTS")).split(",").filter { it.isNotEmpty() })
        ctl = Robolectric.buildActivity(HomePage::class.java, Intent(app, HomePage::class.java).putExtra("backpage", "home")).setup()
        home = ctl.get()
        settle()
        home.bindings.bottomNavigation.selectedItemId = R.id.nav_reports
        settle()
        // The tab's fragment is found by type among those attached; first throws if it is not
        // there.
        val tab = home.supportFragmentManager.fragments.first { it is RepotsFragment } as RepotsFragment
        val rv = tab.reportlist
        // Screens started while the home screen came up are drained, so tap later reads only what
        // its own tile started.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // laid out tall enough for every tile
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST))
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // every tile must fit in this height or the !! below throws.
        rv.layout(0, 0, 1080, 40000)
        // Each tile becomes its label text paired with its view, in adapter order.
        return (0 until (rv.adapter?.itemCount ?: 0)).map { i ->
            rv.findViewHolderForAdapterPosition(i)!!.itemView.let { it.findViewById<TextView>(R.id.item_text).text.toString() to it } }
    }

    private fun name(id: Int) = app.getString(id)

    /** What a tap on a tile did: the screen it started (with the extra that picks its kind), or the dialog it showed. */
    private fun tap(tile: View): String {
        tile.performClick()
        settle()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        if (started != null) return started.component!!.shortClassName.substringAfterLast('.') +
                listOf("SPTP", "sertype").mapNotNull { k -> started.getStringExtra(k)?.let { " $k=$it" } }.joinToString("")
        // With no screen started, the newest dialog still showing is taken; if there is none, the
        // result is "nothing".
        val d = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing } ?: return "nothing"
        // Dismissed so the next tap does not find this dialog still showing.
        d.dismiss()
        // The status sheet is told apart from other dialogs by its btn_trnstatus button.
        return if (d.findViewById<View>(R.id.btn_trnstatus) != null) "status sheet" else "dialog"
    }

    @Test
    fun retailerTilesOpenTheirScreens() {
        val opened = reportsTab("retailer1").map { (n, v) -> n to tap(v) }
        val expected = listOf(
            com.norvalia.R.string.txt_trnstatus to "status sheet",
            com.norvalia.R.string.trn_report to "TransactionReport",
            R.string.cmn_mt_report to "DMRCommonReportActivity",
            com.norvalia.R.string.mttrn_report to "PSTrnReport",
            com.norvalia.R.string.mttrn_refund to "PSTrnRefund",
            R.string.dmt to "NPPTrnReport",
            R.string.dmt_refund to "NPPTrnRefund",
            com.norvalia.R.string.mttrn_report2 to "IPBPTrnReport",
            com.norvalia.R.string.mttrn_refund2 to "IPBPTrnRefund",
            com.norvalia.R.string.mttrn_report3 to "BATrnReport",
            com.norvalia.R.string.mttrn_refund3 to "BATrnRefund",
            R.string.directmt_report to "DMRCMTrnReport SPTP=5",
            R.string.directmt_refund to "DMRCMTrnRefund SPTP=5",
            com.norvalia.R.string.mtransfer5_report to "DMRCMTrnReport SPTP=2",
            com.norvalia.R.string.mtransfer5_refund to "DMRCMTrnRefund SPTP=2",
            com.norvalia.R.string.scanandpayrpt2 to "ScanQRPayReportInput",
            com.norvalia.R.string.mtransfer8_report to "DMRCMTrnReport SPTP=24",
            R.string.aaharpayrpt to "AepsReportActivity sertype=52",
            R.string.aeps_report to "AepsReportActivity sertype=25",
            R.string.aeps_settelment_report to "AepsSettelmentReportActivity",
            R.string.txt_ccreport to "AepsReportActivity sertype=97",
            R.string.cc_refund to "CreditCardActivity",
            R.string.matm_report to "AepsReportActivity sertype=50",
            R.string.cms_report to "AepsReportActivity sertype=55",
            com.norvalia.R.string.scanandpayrpt to "IPBPUPITrnReport",
            com.norvalia.R.string.txt_topupreclist to "TopupReciveList",
            com.norvalia.R.string.txt_myledger to "MyLedger",
            com.norvalia.R.string.txt_productstatus to "EcommReportInput",
            com.norvalia.R.string.txt_discountmatrix to "dialog", // member type 3: the matrix options
            com.norvalia.R.string.txt_earningreport to "EarningsReport",
            R.string.txt_mycommission to "MyCommission",
            R.string.ipcreditreport to "IpCreditReportActivity",
            R.string.live_service_report to "NPHomePage", // HomePage.selectCall(606): access key, then the NP reports
            com.norvalia.R.string.novUpiCollectReport to "UPIATMReportActivity",
        ).map { (id, screen) -> name(id) to screen }
        // Compared as whole lists, so the tile order and count must match as well as each target.
        assertEquals(expected, opened)
    }

    @Test
    fun distributorOutstandingListsTheMembersWithTheTotal() {
        signIn("dist1")
        // Gives member RT1004 a 400 credit topup from the distributor, so there is an outstanding
        // to list.
        call("<REQTYPE>TOPUP</REQTYPE><MEMBERCODE>RT1004</MEMBERCODE><AMOUNT>400</AMOUNT><WT>1</WT><GV>0</GV><REMARKS>credit</REMARKS>")
        val tile = reportsTab("dist1").first { it.first == name(com.norvalia.R.string.outstanding) }.second
        tile.performClick()
        MtTest.confirm() // two wallets: the regular one
        settle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("400.00", started.getStringExtra("TOTALOS"))
        // The started intent builds the outstanding screen itself, as the system would.
        val act = Robolectric.buildActivity(MemberOutstanding::class.java, started).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.rv_rpt)
        assertEquals(3, rv.adapter!!.itemCount)
        assertEquals("400.00", act.bindings.txtTtloutstanding.text.toString())
    }

    @Test
    fun transactionStatusAsksForOneFieldAndListsTheMatches() {
        // The first tile is the transaction status sheet, as the retailer list above shows.
        val sheet = reportsTab("retailer1").first().second
        // A recharge for 9811122233 is made first, so a search by that mobile has a match.
        call("<REQTYPE>MRCH</REQTYPE><OPCODE>AT</OPCODE><CMOBNO>9811122233</CMOBNO><AMT>199</AMT><STV>0</STV>")
        sheet.performClick()
        val d = MtTest.dialogWith(R.id.btn_trnstatus)
        val trnNo = d.findViewById<EditText>(R.id.trnno)
        val mobile = d.findViewById<EditText>(R.id.trn_custMob)
        // Taps search, lets the reply arrive and returns the newest toast.
        fun submit(): String {
            d.findViewById<View>(R.id.btn_trnstatus).performClick()
            settle()
            return MtTest.toast()
        }
        assertEquals(name(com.norvalia.R.string.plsenteranyone), submit())
        trnNo.setText("1")
        mobile.setText("9811122233")
        // Filling both fields is refused as well: exactly one must be given.
        assertEquals(name(com.norvalia.R.string.plsenterone), submit())
        trnNo.setText("")
        mobile.setText("9811100000")
        // A mobile with no transactions is reported not found, and the sheet still closes.
        assertEquals("Transaction Not Found", submit())
        assertFalse(d.isShowing)

        sheet.performClick()
        val again = MtTest.dialogWith(R.id.btn_trnstatus)
        again.findViewById<EditText>(R.id.trn_custMob).setText("9811122233")
        again.findViewById<View>(R.id.btn_trnstatus).performClick()
        settle()
        assertFalse(again.isShowing)
        // A match starts Transactionstatus, and its intent builds that screen here.
        val act = Robolectric.buildActivity(Transactionstatus::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // titled as the job it shows, not the Transaction Report tile
        assertEquals(name(com.norvalia.R.string.lbl_trnstatus), act.findViewById<TextView>(com.norvalia.R.id.hometitle).text.toString())
        // The first row is the recharge made above.
        val first = row(act.findViewById(R.id.rv_ComplaintStatus), 0)
        assertEquals("9811122233", first.findViewById<TextView>(R.id.mobNo).text.toString())
    }

    @Test
    fun theComplaintDialogFilesThePickedRemarkWithTheTransaction() {
        reportsTab("retailer1")
        var d = com.obdero.Adapter.CustomComplaintDialog(home, "4521", "9811122233")
        d.CustomComplaintDialog(home, "4521", "9811122233")
        // Shown under a tag so the recreated activity's fragment manager can hand back the
        // restored dialog.
        d.show(home.supportFragmentManager, "complaint")
        settle()
        // turned on its side: the system makes the screen and the dialog again
        home = ctl.recreate().get()
        settle()
        // The old reference belongs to the destroyed activity; the restored dialog is found by its
        // tag.
        d = home.supportFragmentManager.findFragmentByTag("complaint") as com.obdero.Adapter.CustomComplaintDialog
        assertEquals("4521", d.trnid!!.text.toString())
        // the remark picked as on a laid-out screen: Late Recharge Success, after the hint
        val lay = {
            val root = d.dialog!!.window!!.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2000)
        }
        lay()
        // with no pick the hint is not sent as the remark
        d.btnSubmit!!.performClick()
        settle()
        // Only the transaction text is filed; trim drops the surrounding spaces.
        assertEquals("Trn No.: 4521", Store.s(StubServer.store().where("complaints", "MEMBERID", GeSe.memberId).last(), "DESCRIPTION").trim())
        d.cmplntRemarks!!.setSelection(6, false)
        lay()
        settle()
        d.btnSubmit!!.performClick()
        settle()
        assertTrue(MtTest.toast().startsWith("Complaint registered successfully"))
        val filed = StubServer.store().where("complaints", "MEMBERID", GeSe.memberId).last()
        // The picked remark comes before the transaction text, joined by a space.
        assertEquals("Late Recharge Success Trn No.: 4521", Store.s(filed, "DESCRIPTION"))
    }

    @Test
    fun tilesFollowTheRightsCodesAndTheMemberType() {
        // a retailer sees a gated tile only with its code: 415 gives the NPP report and refund, 642 the UPI-ATM report
        val retailer = reportsTab("retailer1", "201,415,642").map { it.first }
        assertEquals(listOf(R.string.cmn_mt_report, R.string.dmt, R.string.dmt_refund, R.string.aeps_settelment_report,
            com.norvalia.R.string.txt_topupreclist, com.norvalia.R.string.txt_myledger, com.norvalia.R.string.txt_productstatus,
            com.norvalia.R.string.txt_discountmatrix, com.norvalia.R.string.txt_earningreport, R.string.txt_mycommission,
            R.string.ipcreditreport, com.norvalia.R.string.novUpiCollectReport).map(::name), retailer)
        // above retailer the list is fixed whatever the codes
        val distributor = reportsTab("dist1", "201").map { it.first }
        assertEquals(listOf(com.norvalia.R.string.txt_trnstatus, com.norvalia.R.string.trn_report, R.string.cmn_mt_report,
            com.norvalia.R.string.txt_topupreclist, com.norvalia.R.string.txt_myledger, com.norvalia.R.string.txt_mledger,
            com.norvalia.R.string.outstanding, com.norvalia.R.string.txt_discountmatrix, com.norvalia.R.string.topuplist,
            com.norvalia.R.string.txt_earningreport, R.string.txt_mycommission, com.norvalia.R.string.novUpiCollectReport).map(::name), distributor)
        // no rights at all: no tiles
        assertEquals(emptyList<String>(), reportsTab("dist1", "").map { it.first })
    }

    @Test
    fun everyTileIsReachableByScrollingAtItsOwnSize() {
        val names = reportsTab("retailer1").map { it.first }
        val rv = (home.supportFragmentManager.fragments.first { it is RepotsFragment } as RepotsFragment).reportlist
        // back to the phone screen's own layout
        rv.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        // Each tile is scrolled to in turn. It must then lie whole inside the list and be under
        // half the list's height, so its own size is checked rather than the 40000 layout.
        val shown = names.indices.map { i ->
            rv.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
            val tile = rv.layoutManager!!.findViewByPosition(i)!!
            assertTrue(tile.height in 1 until rv.height / 2 && tile.top >= 0 && tile.bottom <= rv.height)
            tile.findViewById<TextView>(R.id.item_text).text.toString()
        }
        // The tiles reached by scrolling come in the same order as the labels.
        assertEquals(names, shown)
    }
}
