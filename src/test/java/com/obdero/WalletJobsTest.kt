/*
 * Drives the wallet screens under Robolectric against the stub server. These cover top-up
 * requests, transfers, debits, ledgers, vouchers, earnings, commission, own bank accounts,
 * registration, KYC, DTH activation and fund requests. A test signs in by copying a member's row
 * from the store into GeSe with signIn, then seeds data with call(), which posts an MRREQ as that
 * member, so signIn must come before call. Screens are built with the extras their callers pass,
 * and the tests check balances in the store and in GeSe.bal. Screens that read members, states or
 * operators from local tables need members(), states() or operators() first.
 */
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

/** The wallet part's jobs against the stub server, each started with the extras its caller passes. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    @Before
    fun setUp() {
        // the host installs the manifest's providers (Picasso takes its context from its own)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.obdero.com.squareup.picasso")
        // Runs before signIn, which reads the members table of the stub server's store.
        MtTest.start()
        // dist1 is the default signed-in member; retailer tests sign in again.
        signIn("dist1")
    }

    @Test
    fun topupRequestIsAcceptedOrRejectedFromTheList() {
        signIn("retailer1")
        // retailer1 asks its parent for 700 twice, which gives two orders.
        repeat(2) { call("<REQTYPE>TPR</REQTYPE><PAYMODE>1</PAYMODE><AMOUNT>700</AMOUNT><BID>0</BID><REM>cash</REM><WT>1</WT><OT>1</OT>") }
        signIn("dist1")
        val act = Robolectric.buildActivity(TopupRequestList::class.java).setup().get()
        settle()
        val list = act.bindings.expList
        val adapter = list.expandableListAdapter
        // One expandable group per order.
        assertEquals(2, adapter.groupCount)

        // the second order is rejected, then the first accepted: each by its own order id
        action(adapter.getChildView(1, 0, true, null, list), R.id.btnReject)
        action(adapter.getChildView(0, 0, true, null, list), R.id.btnAccept)
        val orders = StubServer.store().where("topups", "MEMBERCODE", "RT1004")
        // The orders are expected in the order they were made: the first accepted (1), the second
        // rejected (9).
        assertEquals(listOf("1", "9"), orders.map { Store.s(it, "STATUS") })
        assertEquals(5700.0, member("retailer1", "BAL"), 0.001)
        assertEquals("19300.00|5000.00", GeSe.bal)
    }

    private fun action(child: View, button: Int) {
        // The top-up button opens a dialog with accept and reject buttons; dialogWith finds that
        // dialog by the button's id.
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
        // dist1 has three members in the list, and row 0 is RT1004.
        assertEquals(3, rv.adapter!!.itemCount)
        row(rv, 0).findViewById<View>(R.id.topuptrans).performClick()
        val started = shadowOf(list).nextStartedActivity
        assertEquals("RT1004", started.getStringExtra("membercode"))

        // The captured intent starts the transfer screen with its membercode extra.
        val act = Robolectric.buildActivity(TopupTransfer::class.java, started).setup().get()
        settle()
        assertEquals("5000.00", act.findViewById<TextView>(R.id.topup_bal1).text.toString())
        act.findViewById<EditText>(R.id.topup_amnt).setText("1200")
        act.findViewById<EditText>(R.id.smspin).setText(PIN)
        act.findViewById<View>(R.id.topup_button).performClick()
        // The first confirmation sends the 1200: retailer1 goes from 5000 to 6200 and dist1 from
        // 20000 to 18800. The second confirmation closes the result, after which GeSe.bal shows
        // 18800.00.
        positive()
        assertEquals(6200.0, member("retailer1", "BAL"), 0.001)
        assertEquals(18800.0, member("dist1", "BAL"), 0.001)
        positive()
        assertEquals("18800.00|5000.00", GeSe.bal)
    }

    @Test
    fun memberListSearchFindsAMemberByName() {
        val list = Robolectric.buildActivity(MemberList::class.java).setup().get()
        settle()
        // The filter runs on typing, with no wait, and leaves one matching member.
        list.findViewById<EditText>(R.id.edt_search).setText("Amit")
        val rv = list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_memberlist)
        assertEquals(1, rv.adapter!!.itemCount)
    }

    @Test
    fun memberDebitConfirmsAndTakesTheAmountBack() {
        // The debit screen's member box reads the local table that members() fills.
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
        // Confirms the debit, which takes retailer1 from 5000 to 4700.
        dialogWith(com.norvalia.R.id.tv_txt1).findViewById<View>(com.norvalia.R.id.btn_ok).performClick()
        settle()
        assertEquals(4700.0, member("retailer1", "BAL"), 0.001)
        assertTrue(alertText().startsWith("Amount 300.00 debited from Ravi Mobile Shop"))
    }

    @Test
    fun memberLedgerShowsTheMembersWallet() {
        // A credit of 250 from dist1 to RT1004 makes the first ledger row: 250.00 in, and a
        // balance of 5000 + 250 = 5250.00.
        call("<REQTYPE>TOPUP</REQTYPE><MEMBERCODE>RT1004</MEMBERCODE><AMOUNT>250</AMOUNT><WT>1</WT><GV>0</GV><REMARKS>credit</REMARKS>")
        members()
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        val page = Intent(ctx, MyLedger::class.java).putExtra("PageNM", ctx.getString(com.norvalia.R.string.txt_mledger))
        val act = Robolectric.buildActivity(MyLedger::class.java, page).setup().get()
        pickMember(act.bindings.memberAutocomplete, "Ravi")
        settle()
        val first = row(act.bindings.rvRpt, 0)
        assertEquals("250.00", first.findViewById<TextView>(R.id.txt_cr).text.toString())
        assertEquals("5250.00", first.findViewById<TextView>(R.id.txt_balance).text.toString())
        // the filters are shown on the phone screen; the AEPS wallet has no entries yet
        for (v in listOf(act.bindings.setTrnFromdate, act.bindings.setTrnTodate, act.bindings.memberAutocomplete, act.bindings.rRegular)) MtTest.shown(v)
        // rDMR switches the ledger to the second wallet.
        MtTest.tapShown(act.bindings.rDMR)
        settle()
        assertEquals("No record found", act.bindings.tvnoserlist.text.toString())
    }

    @Test
    fun topupListReversesATransfer() {
        // The 400 credit takes retailer1 to 5400 and dist1 to 19600. Reversing it brings both back
        // to 5000 and 20000.
        call("<REQTYPE>TOPUP</REQTYPE><MEMBERCODE>RT1004</MEMBERCODE><AMOUNT>400</AMOUNT><WT>1</WT><GV>0</GV><REMARKS>credit</REMARKS>")
        val act = Robolectric.buildActivity(TopupList::class.java).setup().get()
        settle()
        val first = row(act.findViewById(R.id.rv_rpt), 0)
        assertEquals("400.00", first.findViewById<TextView>(R.id.topupamt).text.toString())
        first.findViewById<EditText>(R.id.edtRemarks).setText("wrong member")
        first.findViewById<View>(R.id.btnReverse).performClick()
        dialogWith(com.norvalia.R.id.tv_txt1).findViewById<View>(com.norvalia.R.id.btn_ok).performClick()
        settle()
        assertEquals("Topup reversed successfully", alertText())
        positive()
        // Closing the result dialog finishes the screen.
        assertTrue(act.isFinishing)
        assertEquals(5000.0, member("retailer1", "BAL"), 0.001)
        assertEquals("20000.00|5000.00", GeSe.bal)
    }

    @Test
    fun topupsReceivedAreListedByStatus() {
        call("<REQTYPE>TOPUP</REQTYPE><MEMBERCODE>RT1004</MEMBERCODE><AMOUNT>400</AMOUNT><WT>1</WT><GV>0</GV><REMARKS>credit</REMARKS>")
        signIn("retailer1")
        // retailer1 now has two rows: the 400 received from dist1 and its own request for 900.
        call("<REQTYPE>TPR</REQTYPE><PAYMODE>1</PAYMODE><AMOUNT>900</AMOUNT><BID>0</BID><REM>cash</REM><WT>1</WT><OT>1</OT>")
        val act = Robolectric.buildActivity(TopupReciveList::class.java).setup().get()
        settle()
        val rv = act.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_rpt)
        assertEquals(2, rv.adapter!!.itemCount)
        act.findViewById<View>(R.id.trStatus).performClick()
        val statuses = dialogWith(com.norvalia.R.id.product_listview).findViewById<android.widget.ListView>(com.norvalia.R.id.product_listview)
        // The status list is measured and laid out so its rows exist for performItemClick.
        statuses.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        statuses.layout(0, 0, 800, 2000)
        shadowOf(statuses).performItemClick(3) // Pending
        settle()
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("Pending", row(rv, 0).findViewById<TextView>(R.id.trnstatus).text.toString())
    }

    @Test
    fun lastTopupShowsEachMember() {
        call("<REQTYPE>TOPUP</REQTYPE><MEMBERCODE>RT1005</MEMBERCODE><AMOUNT>300</AMOUNT><WT>1</WT><GV>0</GV><REMARKS>credit</REMARKS>")
        val act = Robolectric.buildActivity(LastTopupActivity::class.java).setup().get()
        settle()
        val rv = act.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)
        // Three members are listed, and row 1 is RT1005 with the 300 just credited. A credit made
        // today gives 0 inactive days.
        assertEquals(3, rv.adapter!!.itemCount)
        val sita = row(rv, 1)
        assertEquals("RT1005", sita.findViewById<TextView>(R.id.tv_mode).text.toString())
        assertEquals("300.00", sita.findViewById<TextView>(R.id.tv_amount).text.toString())
        assertEquals("Inactive Since : 0 Days", sita.findViewById<TextView>(R.id.tv_activestatus).text.toString())
    }

    @Test
    fun voucherEntryIsReported() {
        call("<REQTYPE>TOPUP</REQTYPE><MEMBERCODE>RT1004</MEMBERCODE><AMOUNT>500</AMOUNT><WT>1</WT><GV>0</GV><REMARKS>credit</REMARKS>")
        members()
        val act = Robolectric.buildActivity(VoucherEntry::class.java).setup().get()
        pickMember(act.findViewById(R.id.autoCompleteTextView1), "Ravi")
        settle()
        // The outstanding amount shows the 500 credited to RT1004 above.
        assertEquals("500.00", act.findViewById<TextView>(R.id.topup_outstanding).text.toString())
        act.findViewById<EditText>(R.id.refno).setText("CASH-7")
        act.findViewById<EditText>(R.id.voucher_amount).setText("200")
        act.findViewById<EditText>(R.id.voucher_remarks).setText("cash received")
        act.findViewById<View>(R.id.voucher_button).performClick()
        settle()
        assertTrue(alertText().startsWith("Voucher saved successfully"))
        positive()

        act.findViewById<View>(R.id.removeVoucher).performClick()
        // The voucher report screen is built from the intent that the removeVoucher button
        // started.
        val report = Robolectric.buildActivity(VoucherReportsInput::class.java, shadowOf(act).nextStartedActivity).setup().get()
        settle()
        val first = row(report.findViewById(R.id.rcReportList), 0)
        assertEquals("CASH-7", first.findViewById<TextView>(R.id.refNo).text.toString())
        assertEquals("200.00", first.findViewById<TextView>(R.id.amount).text.toString())
    }

    @Test
    fun voucherOfPartRupeesIsSavedAndTheNextNeedsItsOwnMember() {
        members()
        val act = Robolectric.buildActivity(VoucherEntry::class.java).setup().get()
        pickMember(act.findViewById(R.id.autoCompleteTextView1), "Ravi")
        settle()
        fun fill(amount: String) {
            act.findViewById<EditText>(R.id.refno).setText("CASH-8")
            act.findViewById<EditText>(R.id.voucher_amount).setText(amount)
            act.findViewById<EditText>(R.id.voucher_remarks).setText("cash received")
            act.findViewById<View>(R.id.voucher_button).performClick()
            settle()
        }
        fill("250.50")
        assertTrue(alertText().startsWith("Voucher saved successfully"))
        // The amount keeps its paise and is stored as 250.5.
        assertEquals(250.5, Store.d(StubServer.store().find("vouchers", "REFNO", "CASH-8"), "AMOUNT"), 0.001)
        positive()
        // a firm typed but not picked from the suggestions
        act.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView1).setText("Sita")
        act.findViewById<TextView>(R.id.setVoucherdate).text = act.currentdate
        fill("100")
        assertEquals("Firm name is not Valid", MtTest.toast())
    }

    @Test
    fun earningsAndCommissionCountTheDaysRecharges() {
        signIn("retailer1")
        call("<REQTYPE>MRCH</REQTYPE><OPCODE>AT</OPCODE><CMOBNO>9876543210</CMOBNO><AMT>100</AMT><STV>0</STV>")
        call("<REQTYPE>MRCH</REQTYPE><OPCODE>AT</OPCODE><CMOBNO>9876543211</CMOBNO><AMT>200</AMT><STV>0</STV>")
        val earnings = Robolectric.buildActivity(EarningsReport::class.java).setup().get()
        settle()
        assertEquals("300.00", earnings.findViewById<TextView>(R.id.totamt).text.toString())
        // Worked example: recharges of 100 and 200 give 300.00, and 3% of 300 gives 9.00, the same
        // 3.00% the discount matrix shows for the first operator.
        assertEquals("9.00", earnings.findViewById<TextView>(R.id.totdisc).text.toString())
        val airtel = row(earnings.findViewById(R.id.rv_rpt), 0)
        assertEquals("2", airtel.findViewById<TextView>(R.id.tottrn).text.toString())

        val commission = Robolectric.buildActivity(MyCommission::class.java).setup().get()
        settle()
        val table = commission.bindings.discountTable.adapter as com.obdero.Adapter.SampleTableAdapter
        val today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH).toString()
        // Column -1 is the row header. The columns after it are today's day of the month and then
        // Total.
        assertEquals(listOf("Service", today, "Total"), listOf(table.getCellString(0, -1), table.getCellString(0, 0), table.getCellString(0, 1)))
        assertEquals(listOf("Airtel", "9.00", "9.00"), listOf(table.getCellString(1, -1), table.getCellString(1, 0), table.getCellString(1, 1)))
    }

    @Test
    fun discountMatrixListsTheServices() {
        signIn("retailer1")
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        // Type 0 is the recharge matrix.
        val act = Robolectric.buildActivity(DiscountMatrix::class.java, Intent(ctx, DiscountMatrix::class.java).putExtra("type", "0")).setup().get()
        settle()
        val airtel = row(act.findViewById(R.id.rv_rpt), 0)
        assertEquals("Airtel", airtel.findViewById<TextView>(R.id.service_name).text.toString())
        assertEquals("3.00%", airtel.findViewById<TextView>(R.id.discount).text.toString())

        // the money-transfer (1) and AEPS (2) matrices have their own rows
        val mt = Robolectric.buildActivity(DiscountMatrix::class.java, Intent(ctx, DiscountMatrix::class.java).putExtra("type", "1")).setup().get()
        settle()
        assertEquals("10.00 Rs", row(mt.findViewById(R.id.rv_rpt), 0).findViewById<TextView>(R.id.charge).text.toString())
        val aeps = Robolectric.buildActivity(DiscountMatrix::class.java, Intent(ctx, DiscountMatrix::class.java).putExtra("type", "2")).setup().get()
        settle()
        // Row 1 of the AEPS matrix is its second slab.
        val slab = row(aeps.findViewById(R.id.rv_rpt), 1)
        assertEquals(listOf("2", "AEPS Withdrawal 3001 to 10000", "10.00 Rs"),
            listOf(R.id.service_id, R.id.service_name, R.id.discount).map { slab.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun ownBankAccountIsAddedListedAndEdited() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        val add = Robolectric.buildActivity(com.obdero.Adapter.SelfBankMaster::class.java,
            Intent(ctx, com.obdero.Adapter.SelfBankMaster::class.java).putExtra("pagetype", "aepssettlement")).setup().get()
        settle()
        // The bank box is an AutoCompleteTextView too, so pickMember picks the first bank whose
        // name matches.
        pickMember(add.findViewById(R.id.bankList), "HDFC")
        add.findViewById<EditText>(R.id.branchName).setText("C Scheme")
        add.findViewById<EditText>(R.id.AccountNo).setText("50100099887766")
        add.findViewById<EditText>(R.id.AccountName).setText("City Distributors")
        add.findViewById<EditText>(R.id.ifscCode).setText("HDFC0000002")
        add.findViewById<EditText>(R.id.accType).setText("Current")
        add.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals("Bank account added successfully", MtTest.toast())

        val list = Robolectric.buildActivity(SelfBanklist::class.java).setup().get()
        settle()
        val first = row(list.findViewById(R.id.bankList_lv), 0)
        assertEquals("HDFC Bank", first.findViewById<TextView>(R.id.txtBankName).text.toString())
        first.findViewById<View>(R.id.edit).performClick()
        // The edit screen is built from the intent that the list's edit button started, which
        // carries the row's fields.
        val edit = Robolectric.buildActivity(com.obdero.Adapter.SelfBankMaster::class.java, shadowOf(list).nextStartedActivity).setup().get()
        settle()
        edit.findViewById<EditText>(R.id.branchName).setText("MI Road")
        edit.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals("Bank account updated successfully", MtTest.toast())
        // Member id 3 is the one these accounts are expected under. Only one account exists, now
        // carrying the edited branch.
        val banks = StubServer.store().where("selfbanks", "MEMBERID", "3")
        assertEquals(listOf("MI Road"), banks.map { Store.s(it, "BRNM") })
    }

    @Test
    fun anotherAccountAfterAnEditIsNotSavedOverTheEditedOne() {
        // Seeds one own bank account through an AMSB request, so the edit screen below has a row
        // and an AUTONO to edit.
        call("<REQTYPE>AMSB</REQTYPE><BKID>2</BKID><BRNM>C Scheme</BRNM><ACNO>50100099887766</ACNO><IFSC>HDFC0000002</IFSC>" +
            "<ACTP>Current</ACTP><ACNM>City Distributors</ACNM><UPIID></UPIID><UA>0</UA><AUTONO>0</AUTONO>")
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        val edit = Robolectric.buildActivity(com.obdero.Adapter.SelfBankMaster::class.java, Intent(ctx, com.obdero.Adapter.SelfBankMaster::class.java)
            .putExtra("pagetype", "SelfBank").putExtra("bnm", "HDFC Bank").putExtra("branch", "C Scheme").putExtra("accno", "50100099887766")
            .putExtra("accnm", "City Distributors").putExtra("ifsc", "HDFC0000002").putExtra("acctype", "Current")
            .putExtra("autono", Store.s(StubServer.store().where("selfbanks", "MEMBERID", "3").single(), "AUTONO"))).setup().get()
        settle()
        edit.findViewById<EditText>(R.id.branchName).setText("MI Road")
        edit.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals("Bank account updated successfully", MtTest.toast())
        // the cleared form filled in again for a second account, with no bank picked
        mapOf(R.id.branchName to "Vaishali Nagar", R.id.AccountNo to "50100011223344", R.id.AccountName to "City Distributors",
            R.id.ifscCode to "HDFC0000002", R.id.accType to "Savings").forEach { (id, text) -> edit.findViewById<EditText>(id).setText(text) }
        edit.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        // With no bank picked, the second account is refused and the store still holds only the
        // edited row.
        assertEquals("Please Select Bank", MtTest.toast())
        assertEquals(listOf("50100099887766 MI Road"), StubServer.store().where("selfbanks", "MEMBERID", "3").map { Store.s(it, "ACNO") + " " + Store.s(it, "BRNM") })
    }

    @Test
    fun registrationAddsAMemberOnTheChosenScheme() {
        // The registration form's state list reads the local table, so one state is saved first.
        states()
        val act = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()
        settle()
        act.findViewById<EditText>(R.id.firm).setText("Asha Telecom")
        act.findViewById<EditText>(R.id.fname).setText("Asha")
        act.findViewById<EditText>(R.id.lname).setText("Jain")
        act.findViewById<EditText>(R.id.mobile).setText("9123456780")
        act.findViewById<EditText>(R.id.aadharno).setText("123412341234")
        act.findViewById<EditText>(R.id.edt_rgcity).setText("Jaipur")
        act.findViewById<EditText>(R.id.pincode).setText("302001")
        act.bindings.sScheme.setSelection(1) // Gold Retailer, fee 500
        act.bindings.sDiscount.setSelection(1)
        act.findViewById<View>(R.id.btnRegister).performClick()
        settle()
        assertTrue(alertText().startsWith("Member registered successfully"))
        val asha = StubServer.store().find("members", "MOBNO", "9123456780")!!
        assertEquals(listOf("3", "2", "2"), listOf(Store.s(asha, "PARENTID"), Store.s(asha, "PATTERN"), Store.s(asha, "SCMID")))
        // Worked example: the 500 scheme fee takes dist1 from 20000 to 19500. PARENTID 3 ties the
        // new member to that parent.
        assertEquals(19500.0, member("dist1", "BAL"), 0.001)
    }

    @Test
    fun kycUploadSendsTheNumbersAndPictures() {
        signIn("retailer3")
        val act = Robolectric.buildActivity(KYCUpload::class.java).setup().get()
        // Two picture boxes are filled from the gallery and the third, the card's back, from the
        // camera.
        for (image in intArrayOf(R.id.proof_pancard_image, R.id.proof_aadhaarcard_image))
            picture(act, image)
        photo(act, R.id.proof_aadhaarcardback_image)
        // the camera's full-size photo is sent, not its small preview
        val back = android.util.Base64.decode(act.aadharbackBase64Str, 0)
        // The decoded width, 1600, matches the 1600x1200 photo that photo() writes, so the full
        // file was read.
        assertEquals(1600, android.graphics.BitmapFactory.decodeByteArray(back, 0, back.size).width)
        act.bindings.pancard.setText("ABCDE1234F")
        act.bindings.aadharno.setText("123412341234")
        act.findViewById<View>(R.id.btn_sumbit).performClick()
        settle()
        assertEquals("KYC documents uploaded successfully", MtTest.toast())
        val doc = StubServer.store().find("kycdocs", "MEMBERID", "6")!!
        // Three jpg pictures followed by two empty slots.
        assertEquals("jpg,jpg,jpg,,", Store.s(doc, "FILES"))
        assertEquals("1", Store.s(StubServer.store().find("members", "MEMBERID", "6"), "KYCS"))
    }

    /** Taps a picture box, picks the gallery and hands back the cropped picture as the crop screen does. */
    private fun picture(act: KYCUpload, box: Int) {
        act.findViewById<View>(box).performClick()
        // The box opens a chooser AlertDialog, taken as the last dialog still showing.
        val pick = ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog
        pick.listView.performItemClick(null, 1, 1) // Gallery
        // The gallery pick leads to a crop screen started for result. Its result hands back the
        // URI of a small 40x30 JPEG written to the cache.
        val crop = shadowOf(act).nextStartedActivityForResult
        val file = java.io.File(act.cacheDir, "cropped_$box.jpg")
        java.io.FileOutputStream(file).use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        val result = Intent().putExtra(com.norvalia.cropper.AppCropImage.CROP_IMAGE_EXTRA_RESULT,
            com.norvalia.cropper.AppCropImage.ActivityResult(android.net.Uri.fromFile(file)))
        shadowOf(act).receiveResult(crop.intent, android.app.Activity.RESULT_OK, result)
    }

    /** Taps a picture box, picks the camera and writes the photo where the camera is told to, as a camera app does. */
    private fun photo(act: KYCUpload, box: Int) {
        `in`.torvenor.sdk.gateway.TorvenorGatewayFlowTest.forgetFileProviderRoots()
        // Creates the FileProvider registered under com.obdero.provider, so the output URI the app
        // gives the camera can be opened for writing below.
        Robolectric.buildContentProvider(androidx.core.content.FileProvider::class.java).create(act.packageManager.resolveContentProvider("com.obdero.provider", 0)!!)
        shadowOf(act.application).grantPermissions(android.Manifest.permission.CAMERA)
        act.findViewById<View>(box).performClick()
        (ShadowDialog.getShownDialogs().last { it.isShowing } as AlertDialog).listView.performItemClick(null, 0, 0) // Camera
        // Takes started-for-result activities in turn until the capture intent, skipping any
        // started before it.
        val capture = generateSequence { shadowOf(act).nextStartedActivityForResult }.first { it.intent.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE }
        val out = capture.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        act.contentResolver.openOutputStream(out)!!.use { android.graphics.Bitmap.createBitmap(1600, 1200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        // The result intent is empty because the photo is read from the output URI.
        shadowOf(act).receiveResult(capture.intent, android.app.Activity.RESULT_OK, Intent())
    }

    @Test
    fun dthActivationBooksTheChosenOffer() {
        signIn("retailer1")
        // The operator spinner reads operators from the local table, so GSL rows are saved first.
        operators()
        val act = Robolectric.buildActivity(DTHActivation::class.java).setup().get()
        settle()
        select(act, R.id.oprList, 2) // Dish TV
        // the chosen operator's row is shown whole in its box, not cut to the height of the prompt row
        val op = act.findViewById<android.widget.Spinner>(R.id.oprList)
        // The selected row's height must fit inside the spinner's own height.
        assertTrue(op.selectedView.height <= op.height)
        select(act, R.id.boxType, 1)
        select(act, R.id.connectionType, 1)
        select(act, R.id.languange, 1)
        select(act, R.id.offerPack, 1)
        assertEquals("SD Box with 1 month pack", act.findViewById<TextView>(R.id.offer).text.toString())
        act.findViewById<EditText>(R.id.fname).setText("Mohan")
        act.findViewById<EditText>(R.id.lname).setText("Lal")
        act.findViewById<EditText>(R.id.mobile).setText("9811122233")
        act.findViewById<EditText>(R.id.pincode).setText("302001")
        act.findViewById<EditText>(R.id.address).setText("4 Park Street")
        act.findViewById<EditText>(R.id.city).setText("Jaipur")
        act.findViewById<android.widget.Spinner>(R.id.state).setSelection(19)
        // below the form on a phone screen: scrolled into view
        MtTest.tapShown(act.findViewById(R.id.btn_submit))
        settle()
        assertTrue(MtTest.toast().startsWith("Activation request accepted"))
        // 1499 less 5% discount
        assertEquals(5000 - 1424.05, member("retailer1", "BAL"), 0.001)
    }

    @Test
    fun fundRequestWithBankAndReceiptReachesTheParent() {
        signIn("retailer1")
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        val act = Robolectric.buildActivity(TopupRequest::class.java, Intent(ctx, TopupRequest::class.java).putExtra("pagenm", "home")).setup().get()
        settle()
        act.bindings.rdParent.isChecked = true
        pick(act, act.bindings.paymentOption, 3) // NEFT/RTGS needs a bank of the parent
        pick(act, act.bindings.bankOption, 1)
        act.bindings.receiptImage.performClick()
        val file = java.io.File(act.cacheDir, "neft_slip.jpg")
        java.io.FileOutputStream(file).use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }
        // The picker returns the file URI as the intent's data. The file's name and type end up as
        // FN and FT on the order.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        act.bindings.amount.setText("1500")
        act.bindings.remarks.setText("neft done")
        act.bindings.RefNo.setText("UTR778899")
        act.bindings.etSmspin.setText("1111")
        act.bindings.buttonSubmit.performClick()
        positive() // regular wallet
        // The confirmation dialog is found by its third text view. Its second text names who the
        // request goes to.
        val confirm = dialogWith(com.norvalia.R.id.tv_txt3)
        assertEquals("Request To : Parent", confirm.findViewById<TextView>(com.norvalia.R.id.tv_txt2).text.toString())
        confirm.findViewById<View>(com.norvalia.R.id.btn_ok).performClick()
        settle()
        assertTrue(MtTest.toast().startsWith("Topup request sent to City Distributors"))
        val order = StubServer.store().find("topups", "REFNO", "UTR778899")!!
        assertEquals(listOf("ICICI Bank", "NEFT/RTGS", "neft_slip", "jpg"), listOf("BANKNAME", "PAYMENTMODE", "FN", "FT").map { Store.s(order, it) })

        // the parent sees the receipt with the request
        signIn("dist1")
        val list = Robolectric.buildActivity(TopupRequestList::class.java).setup().get()
        settle()
        // The first request's child view is built straight from the adapter. Its receipt button
        // opens a dialog that must hold an image.
        val child = list.bindings.expList.expandableListAdapter.getChildView(0, 0, true, null, list.bindings.expList)
        child.findViewById<View>(R.id.download_receipt).performClick()
        settle()
        assertTrue(dialogWith(R.id.imageview).findViewById<android.widget.ImageView>(R.id.imageview).drawable != null)
    }


    private fun select(act: DTHActivation, spinner: Int, position: Int) = pick(act, act.findViewById(spinner), position)

    companion object {
        // The SMS PIN typed on the transfer and debit screens.
        const val PIN = "2222"

        /** The member of this login id as the login reply leaves it in GeSe. */
        fun signIn(loginId: String) {
            val m = StubServer.store().find("members", "LOGINID", loginId)!!
            GeSe.mobno = Store.s(m, "MOBNO")
            GeSe.smspwd = Store.s(m, "SMSPWD")
            GeSe.membertype = Store.s(m, "MEMBERTYPE")
            // These are fixed for every member: RT level 3, channel 1 and wallet 1.
            GeSe.RTLevel = "3"
            GeSe.memberId = Store.s(m, "MEMBERID")
            GeSe.memberCode = Store.s(m, "MEMBERCODE")
            // WT and KYCS must hold integer strings, or toInt throws NumberFormatException.
            GeSe.isDMR = Store.s(m, "WT").toInt()
            GeSe.requiredSmsPin = true
            GeSe.channelID = 1
            GeSe.KYCS = Store.s(m, "KYCS").toInt()
            // Worked example: dist1 with 20000 and 5000 gives "20000.00|5000.00", the form the
            // tests compare GeSe.bal with.
            GeSe.bal = Store.money(Store.d(m, "BAL")) + "|" + Store.money(Store.d(m, "DMRBAL"))
            BaseActivity.Constvalue.selectedWallet = 1
        }

        fun member(loginId: String, col: String) = Store.d(StubServer.store().find("members", "LOGINID", loginId), col)

        /** Sends one request as the signed-in member (test set-up) and returns its MRRESP. */
        fun call(fields: String): org.json.JSONObject {
            // Posts to service.asmx on the running stub server.
            val c = java.net.URL(StubServer.start() + "service.asmx").openConnection() as java.net.HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            // The signed-in member's mobile and SMS password go inside the MRREQ, so signIn must
            // have run first.
            c.outputStream.use { it.write("<MRREQ>$fields<MOBILENO>${GeSe.mobno}</MOBILENO><SMSPWD>${GeSe.smspwd}</SMSPWD></MRREQ>".toByteArray()) }
            // The reply is parsed as JSON. A body without MRRESP throws JSONException.
            return org.json.JSONObject(c.inputStream.use { String(it.readBytes()) }).getJSONObject("MRRESP")
        }

        /** The member list screen: it keeps the members (GML) in the local table the search boxes read. */
        fun members() {
            // Building and settling the screen makes it fetch and save the members; the activity
            // itself is not kept.
            Robolectric.buildActivity(MemberList::class.java).setup()
            settle()
        }

        /** Types into a member search box and picks the first suggestion. */
        fun pickMember(box: AutoCompleteTextView, text: String) {
            box.setText(text)
            val end = System.currentTimeMillis() + 60000
            // Waits up to 60 s, settling every 5 ms, for suggestions to appear. It then calls the
            // click listener for position 0 directly, with no popup shown.
            while (box.adapter.count == 0 && System.currentTimeMillis() < end) { settle(); Thread.sleep(5) }
            box.onItemClickListener.onItemClick(null, box, 0, 0)
        }

        /** The states the home screen keeps in the local table. */
        fun states() {
            val ctx = org.robolectric.RuntimeEnvironment.getApplication()
            val db = com.norvalia.DatabaseHelper(ctx, GeSe.app_name, null, GeSe.db_version)
            // A single state, id 20, is saved.
            db.saveState(db.sqtable_StateInfo, arrayListOf(com.norvalia.GetSet.StateData().apply { stateID = 20; stateName = "Rajasthan" }))
        }

        /** The operators (GSL) the home screen keeps in the local table. */
        fun operators() {
            val ctx = org.robolectric.RuntimeEnvironment.getApplication()
            val db = com.norvalia.DatabaseHelper(ctx, GeSe.app_name, null, GeSe.db_version)
            // Each row of the GSL reply's STMSG array is copied field by field into a
            // ServiceListGeSe, then the whole list is saved.
            val rows = call("<REQTYPE>GSL</REQTYPE>").getJSONArray("STMSG")
            db.saveRecord(db.sqtable_OperatorList, ArrayList((0 until rows.length()).map { i ->
                val r = rows.getJSONObject(i)
                com.norvalia.GetSet.ServiceListGeSe().apply {
                    serviceId = r.getString("SERVICEID"); serviceName = r.getString("SERVICENAME"); setSMSCode(r.getString("SMSCODE"))
                    servicetype = r.getString("SERVICETYPE"); oprID = r.getString("OPERATORID"); servicemode = r.getString("SERVICEMODE")
                    setRemarks(r.getString("REMARKS")); plansLink = r.getString("LINK")
                }
            }))
        }

        /** Picks a spinner entry as a person would: on the laid-out screen. */
        fun pick(act: android.app.Activity, spinner: android.widget.Spinner, position: Int) {
            val root = act.window.decorView
            // Lays out the whole window at exactly 1080 wide and 6000 tall, so every view has a
            // size.
            val lay = {
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, 1080, 6000)
            }
            lay()
            // The layout before the selection gives the spinner a size, and the layout after it
            // measures the newly selected row, whose height dthActivationBooksTheChosenOffer
            // checks. false skips the animation.
            spinner.setSelection(position, false)
            lay()
            settle()
        }

        fun positive() {
            MtTest.confirm()
            settle()
        }

        fun alertText(): String {
            // The newest shown dialog that is still showing. Returns an empty string when that
            // dialog has no standard message view.
            val d = ShadowDialog.getShownDialogs().last { it.isShowing }
            return d.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
        }
    }
}
