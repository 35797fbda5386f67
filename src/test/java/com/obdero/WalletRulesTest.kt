/*
 * Robolectric tests that drive the wallet screens by filling their fields, clicking the submit
 * view and comparing toast() with the expected message. Each test starts in setUp, which calls
 * MtTest.start() and signs in as dist1. Tests that need another member call signIn again before
 * building their activity. Helpers from the WalletJobsTest companion and from MtTest are shared by
 * every test, and settle() is called after building an activity or clicking, before results are
 * read. After a refusal, some tests read a balance through member(...) to show that no money
 * moved.
 */
package com.obdero

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalvadex.MtTest
import com.norvalia.GetSet.TRl_ChildGeSe
import com.dalvadex.MtTest.row
import com.dalvadex.MtTest.settle
import com.dalvadex.MtTest.toast
import com.obdero.WalletJobsTest.Companion.call
import com.obdero.WalletJobsTest.Companion.member
import com.obdero.WalletJobsTest.Companion.members
import com.obdero.WalletJobsTest.Companion.pickMember
import com.obdero.WalletJobsTest.Companion.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The checks the wallet screens make before they send, and how they take the server's refusals. */
@RunWith(RobolectricTestRunner::class)
class WalletRulesTest {
    /**
     * Used only to resolve string resources through text(), so expected messages come from the
     * app's resources rather than repeated literals.
     */
    private val ctx = RuntimeEnvironment.getApplication()
    private fun text(id: Int) = ctx.getString(id)

    @Before
    fun setUp() {
        MtTest.start()
        // Every test begins as dist1, and the retailer tests switch with their own signIn call.
        signIn("dist1")
    }

    @Test
    fun transferChecksAmountPinAndMemberBeforeAsking() {
        val act = Robolectric.buildActivity(TopupTransfer::class.java).setup().get()
        settle()
        val amount = act.findViewById<EditText>(R.id.topup_amnt)
        val pin = act.findViewById<EditText>(R.id.smspin)
        val send = act.findViewById<View>(R.id.topup_button)
        // Each triple is amount, PIN and expected message. Each row passes the check the row
        // before it failed and trips the next one: empty amount, then "0", then a wrong PIN, then
        // a right PIN with no member picked.
        for ((a, p, why) in listOf(
            Triple("", "", text(com.norvalia.R.string.plsenteramnt)),
            Triple("0", "", text(com.norvalia.R.string.plsentercrectamnt)),
            Triple("100", "9999", text(com.norvalia.R.string.pinentercorrect)),
            Triple("100", WalletJobsTest.PIN, text(com.norvalia.R.string.selectWallet)))) {
            // The fields are overwritten on each pass and never cleared, so the last PIN is still
            // set when the loop ends.
            amount.setText(a)
            pin.setText(p)
            send.performClick()
            assertEquals(why, toast())
        }
        // None of the four refusals may leave a dialog showing, so these checks come before any
        // confirmation.
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })

        // the server refuses more than the wallet holds, and nothing moves
        pickMember(act.findViewById(R.id.autoCompleteTextView1), "Ravi")
        settle()
        // The PIN still holds WalletJobsTest.PIN from the last loop pass, so only the amount
        // changes here.
        amount.setText("25000")
        send.performClick()
        WalletJobsTest.positive()
        assertEquals("Insufficient balance", toast())
        // retailer1 still holds 5000.0 after the refused 25000, compared within 0.001 because the
        // balance is a double.
        assertEquals(5000.0, member("retailer1", "BAL"), 0.001)
    }

    @Test
    fun fundRequestNeedsAModeAndABankAndGoesToWhomTheRadioNames() {
        signIn("retailer1")
        // All three TopupRequest tests launch it with pagenm set to addmoney.
        val act = Robolectric.buildActivity(TopupRequest::class.java, Intent(ctx, TopupRequest::class.java).putExtra("pagenm", "addmoney")).setup().get()
        settle()
        // With nothing filled in, the payment method message comes first, ahead of any amount or
        // bank check.
        act.bindings.buttonSubmit.performClick()
        assertEquals(text(com.norvalia.R.string.plsselectpaymethod), toast())
        WalletJobsTest.pick(act, act.bindings.paymentOption, 3) // NEFT/RTGS, admin's banks (the radio's default)
        act.bindings.amount.setText("800")
        act.bindings.remarks.setText("neft")
        act.bindings.etSmspin.setText("1111")
        act.bindings.buttonSubmit.performClick()
        // With mode, amount, remarks and PIN all set, the bank is the only gap left, so the
        // refusal names it.
        assertEquals("Please Select Bank", toast())
        WalletJobsTest.pick(act, act.bindings.bankOption, 2) // HDFC Bank
        act.bindings.buttonSubmit.performClick()
        WalletJobsTest.positive()
        // The confirm dialog is found through its tv_txt3 view, and the success toast is read only
        // after btn_ok and settle.
        MtTest.dialogWith(com.norvalia.R.id.tv_txt3).findViewById<View>(com.norvalia.R.id.btn_ok).performClick()
        settle()
        // Only the prefix is compared, so any text after it does not affect the test.
        assertEquals(true, toast().startsWith("Topup request sent to Head Office"))
    }

    @Test
    fun amountsThatAreNoNumberGetTheAmountMessage() {
        val transfer = Robolectric.buildActivity(TopupTransfer::class.java).setup().get()
        // A lone "." is not a number, and the transfer screen answers with the correct-amount
        // message.
        transfer.findViewById<EditText>(R.id.topup_amnt).setText(".")
        transfer.findViewById<View>(R.id.topup_button).performClick()
        assertEquals(text(com.norvalia.R.string.plsentercrectamnt), toast())

        val debit = Robolectric.buildActivity(Memberdebit::class.java).setup().get()
        // The firm and reason are filled so that the unreadable amount is the only thing wrong on
        // the debit screen.
        debit.findViewById<EditText>(R.id.autoCompleteTextView1).setText("Ravi")
        debit.findViewById<EditText>(R.id.topup_amnt).setText(".")
        debit.findViewById<EditText>(R.id.reason).setText("x")
        debit.findViewById<View>(R.id.memberdebit_button).performClick()
        assertEquals(text(com.norvalia.R.string.plsentercrectamnt), toast())

        signIn("retailer1")
        val request = Robolectric.buildActivity(TopupRequest::class.java, Intent(ctx, TopupRequest::class.java).putExtra("pagenm", "addmoney")).setup().get()
        settle()
        WalletJobsTest.pick(request, request.bindings.paymentOption, 1) // Cash
        // With Cash picked, an eleven-digit amount gets the same correct-amount message as the
        // non-number above.
        request.bindings.amount.setText("99999999999")
        request.bindings.buttonSubmit.performClick()
        assertEquals(text(com.norvalia.R.string.plsentercrectamnt), toast())
    }

    @Test
    fun theNextFundRequestGoesToTheAdminAgain() {
        signIn("retailer1")
        val act = Robolectric.buildActivity(TopupRequest::class.java, Intent(ctx, TopupRequest::class.java).putExtra("pagenm", "addmoney")).setup().get()
        settle()
        // Runs a full cash request on the same activity and returns the recipient line from the
        // confirm dialog's tv_txt2, read after OK and settle.
        fun send(): String {
            WalletJobsTest.pick(act, act.bindings.paymentOption, 1) // Cash
            act.bindings.amount.setText("500")
            act.bindings.remarks.setText("cash")
            act.bindings.etSmspin.setText("1111")
            act.bindings.buttonSubmit.performClick()
            WalletJobsTest.positive() // regular wallet
            val confirm = MtTest.dialogWith(com.norvalia.R.id.tv_txt3)
            confirm.findViewById<View>(com.norvalia.R.id.btn_ok).performClick()
            settle()
            return confirm.findViewById<TextView>(com.norvalia.R.id.tv_txt2).text.toString()
        }
        // Calling twice shows that the second request on the same screen is still addressed to
        // Admin.
        assertEquals("Request To : Admin", send())
        assertEquals("Request To : Admin", send())
    }

    @Test
    fun anAnsweredTopupRequestLeavesTheList() {
        signIn("retailer1")
        // retailer1 sends two requests through call(), differing only in amount, and dist1 then
        // signs in to answer them.
        for (amount in listOf("700", "800")) call("<REQTYPE>TPR</REQTYPE><PAYMODE>1</PAYMODE><AMOUNT>$amount</AMOUNT><BID>0</BID><REM>cash</REM><WT>1</WT><OT>1</OT>")
        signIn("dist1")
        val act = Robolectric.buildActivity(TopupRequestList::class.java).setup().get()
        settle()
        val list = act.bindings.expList
        val adapter = list.expandableListAdapter
        // The id of group 1's request is saved before group 0 is answered. After the answered
        // group leaves, the remaining one should sit at group 0 with that id.
        val other = (adapter.getChild(1, 0) as TRl_ChildGeSe).id
        // A null convertView makes the adapter build a fresh row for group 0, child 0, whose
        // btntopup opens the answer dialog.
        adapter.getChildView(0, 0, true, null, list).findViewById<View>(R.id.btntopup).performClick()
        val answer = MtTest.dialogWith(R.id.btnAccept)
        answer.findViewById<View>(R.id.btnAccept).performClick()
        settle()
        // the answered order's dialog is closed, and only the request not yet answered is left to act on
        assertFalse(answer.isShowing)
        // The group count drops from two to one once the first request is accepted.
        assertEquals(1, adapter.groupCount)
        assertEquals(other, (adapter.getChild(0, 0) as TRl_ChildGeSe).id)
    }

    @Test
    fun registrationWithNoStatesAsksForOne() {
        val act = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()
        settle()
        // Every field but the state is filled and a scheme is picked at position 1, so the state
        // is the only thing missing.
        for ((id, value) in listOf(R.id.firm to "Asha Telecom", R.id.fname to "Asha", R.id.lname to "Jain", R.id.mobile to "9123456780",
                R.id.aadharno to "123412341234", R.id.edt_rgcity to "Jaipur", R.id.pincode to "302001"))
            act.findViewById<EditText>(id).setText(value)
        act.bindings.sScheme.setSelection(1)
        act.findViewById<View>(R.id.btnRegister).performClick()
        assertEquals("Please Select State", toast())
    }

    @Test
    fun memberDebitNeedsAPickedMemberAndShowsTheRefusal() {
        members()
        val act = Robolectric.buildActivity(Memberdebit::class.java).setup().get()
        // The firm field is an AutoCompleteTextView, and a name typed into it counts only if
        // picked through pickMember.
        val firm = act.findViewById<android.widget.AutoCompleteTextView>(R.id.autoCompleteTextView1)
        firm.setText("Someone")
        act.findViewById<EditText>(R.id.topup_amnt).setText("100")
        act.findViewById<EditText>(R.id.reason).setText("x")
        act.findViewById<View>(R.id.memberdebit_button).performClick()
        // "Someone" is typed but never picked, so the debit is refused before any PIN or dialog.
        assertEquals("Firm name is not Valid", toast())

        pickMember(firm, "Sita")
        WalletJobsTest.positive() // regular wallet
        act.findViewById<EditText>(R.id.topup_amnt).setText("9000")
        act.findViewById<EditText>(R.id.smspin).setText(WalletJobsTest.PIN)
        act.findViewById<View>(R.id.memberdebit_button).performClick()
        // Here the confirm dialog is found through tv_txt1, not tv_txt3 as on the request screen.
        MtTest.dialogWith(com.norvalia.R.id.tv_txt1).findViewById<View>(com.norvalia.R.id.btn_ok).performClick()
        settle()
        assertEquals("Insufficient balance", toast())
        // retailer2 still holds 1500.0 after the refused 9000 debit.
        assertEquals(1500.0, member("retailer2", "BAL"), 0.001)
    }

    @Test
    fun memberDebitRefusesAFirmTypedOverThePickedMember() {
        members()
        val act = Robolectric.buildActivity(Memberdebit::class.java).setup().get()
        val firm = act.findViewById<android.widget.AutoCompleteTextView>(R.id.autoCompleteTextView1)
        pickMember(firm, "Ravi")
        WalletJobsTest.positive() // regular wallet
        // Typing a different name after picking Ravi has to be refused, even though Sita is a name
        // pickMember can pick.
        firm.setText("Sita")
        act.findViewById<EditText>(R.id.topup_amnt).setText("100")
        act.findViewById<EditText>(R.id.reason).setText("x")
        act.findViewById<EditText>(R.id.smspin).setText(WalletJobsTest.PIN)
        act.findViewById<View>(R.id.memberdebit_button).performClick()
        assertEquals("Firm name is not Valid", toast())
    }

    @Test
    fun commissionAsksAtMostFifteenDays() {
        val act = Robolectric.buildActivity(MyCommission::class.java).setup().get()
        settle()
        // The from-date is set 20 days back, past the 15-day limit, while the to-date keeps the
        // screen's own value.
        val from = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DATE, -20) }
        // Calendar.MONTH counts from zero, so one is added to write the month as people read it.
        act.findViewById<TextView>(R.id.setTrnFromdate).text =
            "${from.get(java.util.Calendar.DAY_OF_MONTH)}/${from.get(java.util.Calendar.MONTH) + 1}/${from.get(java.util.Calendar.YEAR)}"
        act.findViewById<View>(R.id.imgsearch).performClick()
        // The message is compared word for word, including its double space.
        assertEquals("To watch my commission report more than 15 days please  use website", toast())
    }

    @Test
    fun lastTopupBandsMembersByDaysInactive() {
        // RT1005 gets a 300 topup just before the list loads, so its last topup is today.
        call("<REQTYPE>TOPUP</REQTYPE><MEMBERCODE>RT1005</MEMBERCODE><AMOUNT>300</AMOUNT><WT>1</WT><GV>0</GV><REMARKS>credit</REMARKS>")
        val act = Robolectric.buildActivity(LastTopupActivity::class.java).setup().get()
        settle()
        val rv = act.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)
        // band(n) reads which drawable resource the status_layout background of row n was built
        // from.
        fun band(n: Int) = shadowOf(row(rv, n).findViewById<View>(R.id.status_layout).background).createdFromResId
        // RT1005 topped up today; RT1006 never, registered long ago
        assertEquals(R.drawable.borderline, band(1))
        assertEquals(R.drawable.borderline1, band(2))
    }

    @Test
    fun kycNeedsThePanAndTheServerThePictures() {
        signIn("retailer3")
        val act = Robolectric.buildActivity(KYCUpload::class.java).setup().get()
        // On an empty form the PAN is asked for first, then one of the other documents.
        act.findViewById<View>(R.id.btn_sumbit).performClick()
        assertEquals("Enter Pan Number", toast())
        act.bindings.pancard.setText("ABCDE1234F")
        act.findViewById<View>(R.id.btn_sumbit).performClick()
        assertEquals("Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.", toast())
        act.bindings.aadharno.setText("123412341234")
        act.findViewById<View>(R.id.btn_sumbit).performClick()
        // With PAN and Aadhaar filled, the picture message comes only after settle.
        settle()
        assertEquals("Please upload the PAN card and both sides of the Aadhaar card", toast())
    }

    @Test
    fun registrationWithKycPendingLeadsToTheKycUpload() {
        signIn("retailer3")
        val act = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()
        // For retailer3 the registration form is hidden from the start, and the dialog's OK leads
        // to KYCUpload instead.
        assertEquals(View.GONE, act.findViewById<View>(R.id.layout_reg).visibility)
        MtTest.dialogWith(com.norvalia.R.id.tv_text).findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(KYCUpload::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }

    @Test
    fun ownBankNeedsABankAndTakesTheServersCheck() {
        // The own-bank screen is opened with pagetype set to aepssettlement.
        val act = Robolectric.buildActivity(com.obdero.Adapter.SelfBankMaster::class.java,
            Intent(ctx, com.obdero.Adapter.SelfBankMaster::class.java).putExtra("pagetype", "aepssettlement")).setup().get()
        settle()
        act.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("Please Select Bank", toast())
        // pickMember is also used to choose the bank from the bankList suggestions by text.
        pickMember(act.findViewById(R.id.bankList), "State")
        act.findViewById<EditText>(R.id.branchName).setText("MI Road")
        act.findViewById<EditText>(R.id.AccountNo).setText("30001234567")
        act.findViewById<EditText>(R.id.AccountName).setText("City Distributors")
        // The IFSC code passes the screen's own checks, and the "Invalid IFSC code" message
        // appears only after settle.
        act.findViewById<EditText>(R.id.ifscCode).setText("SBIN001")
        act.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        assertEquals("Invalid IFSC code", toast())
    }
}
