/*
 * Drives the NPP sender transfer screens under Robolectric against StubServer, checking the shown
 * views and, where it matters, the records in the server store. The private helpers set up state
 * with plain MtTest.call requests: eKYC, enrolment and customer OTP, then beneficiary add and its
 * OTP, then charge and transfer. A test therefore starts at the stage it checks. The tests then
 * open SendMoney, NPPRegistration, NPPAddBeneficiary, NPPTrnReport or NPPTrnRefund and tap through
 * dialogs found by a view id they contain. The right OTPs are read with otp() under keys such as
 * "NPP:TRN:<mobile>" or "NPP:ABOTP:<RNO>", and each key must match the step that issued it. Each
 * test uses its own sender number, from 9833300001 to 9833300008.
 */
package com.sybevo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvadex.MtTest
import com.dalvadex.MtTest.dialogWith
import com.dalvadex.MtTest.otp
import com.dalvadex.MtTest.row
import com.dalvadex.MtTest.settle
import com.dalvadex.MtTest.toast
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.MainLooperWait
import `in`.gov.uidai.rdservice.RDServiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The NPP money transfer (com.sybevo) against the stub server: its jobs, then its rules. */
@RunWith(RobolectricTestRunner::class)
class NPPMoneyTransferTest {
    /**
     * Ids of the six boxes of the OTP sheet, in box order; typeOtp and refundFirstRowWithOtp take
     * them to fill that sheet, which dialogWith(R.id.otp6) finds.
     */
    private val otpBoxes = intArrayOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6)

    @Before
    fun setUp() {
        MtTest.start()
        // NEWRecpArrayList is a static list on NPPAddBeneficiary.constant, so it outlives a test;
        // it is emptied here because the search test asserts it holds a single() beneficiary after
        // its own add.
        NPPAddBeneficiary.constant.NEWRecpArrayList = ArrayList()
    }

    /** A sender past eKYC, enrolment and OTP, with a beneficiary at the given account (bank 1 SBI, or 5 PNB). */
    private fun sender(cm: String, acno: String? = null, bank: String = "1"): String? {
        // KYCTYP 2 with a PID from MtTest.pid() passes the eKYC by request, whereas the UI test
        // goes through the RD service capture instead.
        MtTest.call("<REQTYPE>NCEKYC</REQTYPE><CUSTOMERNO>$cm</CUSTOMERNO><ADRNO>123412341234</ADRNO><PID>${MtTest.pid()}</PID><KYCTYP>2</KYCTYP>")
        MtTest.call("<REQTYPE>NCENR</REQTYPE><CUSTOMERNO>$cm</CUSTOMERNO><FNAME>Asha</FNAME><LNAME>Rao</LNAME><MOBILE>$cm</MOBILE><PC>302001</PC>")
        // NVC verifies the sender with the OTP stored under "NPP:COTP:<mobile>"; the STCODE 3 test
        // makes only the first two calls to leave its sender unverified.
        MtTest.call("<REQTYPE>NVC</REQTYPE><CM>$cm</CM><OTP>${otp("NPP:COTP:$cm")}</OTP>", "NPP_VerifyCustomer")
        // With no account, only the sender is set up and null comes back, so callers that need the
        // beneficiary number pass an account and unwrap with !!.
        return if (acno == null) null else bene(cm, acno, bank)
    }

    private fun bene(cm: String, acno: String, bank: String = "1", name: String = "Ravi Kumar"): String {
        val r = MtTest.call("<REQTYPE>NAB</REQTYPE><CM>$cm</CM><RNM>$name</RNM><BKID>$bank</BKID><ACNO>$acno</ACNO><IFSC>SBIN0000001</IFSC><RMNO>9000011111</RMNO>")
        // The beneficiary number is cut from the NAB reply text by a regex on "RNO":"<digits>"; if
        // the reply holds no such field, find returns null and !! fails the test here.
        val rno = Regex("\"RNO\":\"(\\d+)\"").find(r)!!.groupValues[1]
        // NSABOTP confirms the new beneficiary with the OTP keyed by its RNO, so it must follow
        // the add that produced that number.
        MtTest.call("<REQTYPE>NSABOTP</REQTYPE><CM>$cm</CM><RNO>$rno</RNO><OTP>${otp("NPP:ABOTP:$rno")}</OTP>")
        return rno
    }

    /** A transfer made as the app makes it: the charge (which sends the OTP), then the request with that OTP. */
    private fun transfer(cm: String, rno: String, amt: String) {
        MtTest.call("<REQTYPE>NGTC</REQTYPE><CM>$cm</CM><RNO>$rno</RNO><AMT>$amt</AMT><MODE>2</MODE>")
        // OTPREF goes empty, and the OTP is keyed by the sender as "NPP:TRN:<mobile>", not by the
        // beneficiary, so it is the one the NGTC call just before issued.
        MtTest.call("<REQTYPE>NTR</REQTYPE><CM>$cm</CM><RNO>$rno</RNO><AMT>$amt</AMT><MODE>2</MODE><OTPREF></OTPREF><OTP>${otp("NPP:TRN:$cm")}</OTP>")
    }

    /** The "send money" tile opens SendMoney with no extras; the sender number is typed. */
    private fun sendMoney(cm: String): SendMoney {
        val act = Robolectric.buildActivity(SendMoney::class.java).setup().get()
        // Callers assert the sender name and limit right after this returns, so it settles once
        // after the number is typed.
        act.bindingActivity.pCustomermobile.setText(cm)
        settle()
        return act
    }

    /** Opens the pay dialog of beneficiary 0 and asks for the charge. */
    private fun charge(act: SendMoney, amount: String, neft: Boolean = false) {
        // Beneficiary 0 is the first row of rvRecparraylist; tapping it opens the pay dialog,
        // found by its amount field R.id.recepient_amt.
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        // IMPS is the mode when rd_neft is not tapped: the first test reads "IMPS" in the confirm
        // dialog, and the limit test meets the 2000 IMPS cap before switching.
        if (neft) send.findViewById<View>(R.id.rd_neft).performClick()
        send.findViewById<EditText>(R.id.recepient_amt).setText(amount)
        // MtTest.PIN is the agent PIN the charge accepts; the limit test types 9999 instead and
        // gets the pinentercorrect toast.
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
    }

    @Test
    fun sendMoneyLogsTheSenderInAndTransfersWithTheOtp() {
        sender("9833300001", "30001234567")
        val act = sendMoney("9833300001")
        assertEquals("Asha Rao", act.bindingActivity.senderName.text.toString())
        // The fresh sender's limit is 25000.00; the transfer of 2000 below leaves 23000.00, so the
        // 20 charge is not taken from the limit.
        assertEquals("25000.00", act.bindingActivity.senderLimit.text.toString())

        charge(act, "2000")
        val confirm = dialogWith(R.id.btn_ok)
        // The charge on 2000 is 20.00, one percent; the same rate gives 15 on 1500 in the report
        // test and 10 on 1000 in the refund test.
        assertEquals("20.00", confirm.findViewById<TextView>(R.id.tv_charge).text.toString())
        assertEquals("IMPS", confirm.findViewById<TextView>(R.id.tv_trnmode).text.toString())
        // The OTP typed is the one the charge request caused, under the sender key
        // "NPP:TRN:9833300001".
        confirm.findViewById<EditText>(R.id.edit_otp).setText(otp("NPP:TRN:9833300001"))
        MtTest.tapShown(confirm.findViewById(R.id.btn_ok))
        settle()
        assertEquals("23000.00", act.bindingActivity.senderLimit.text.toString())
        // 5000 - 2000 - 20 charge + 8 commission
        assertEquals("2988.00|2000.00", CommonGeSe.GeSe.bal)
    }

    @Test
    fun newSenderPassesTheEkycThenRegistersWithOtp() {
        val db = DatabaseHelper(RuntimeEnvironment.getApplication(), CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        db.saveState(db.sqtable_StateInfo, arrayListOf(StateData().apply { stateID = 17; stateName = "Rajasthan" }))
        val send = sendMoney("9833300002")
        // STCODE 4: the customer eKYC, a fingerprint through the RD service
        val kyc = dialogWith(R.id.edt_aadhaarcard_no)
        kyc.findViewById<EditText>(R.id.edt_aadhaarcard_no).setText("123412341234")
        // the device type picked from the list (Mantra)
        val device = kyc.findViewById<Spinner>(R.id.npp_serviceOption)
        // The listener is taken off before setSelection(2) and then called directly once with
        // position 2, so the device choice is handled exactly once, at this point, before the
        // capture is tapped.
        val pick = device.onItemSelectedListener!!
        device.onItemSelectedListener = null
        device.setSelection(2)
        pick.onItemSelected(device, View(device.context), 2, 2)
        settle()
        kyc.findViewById<View>(R.id.ll_capture_finger).performClick()
        val info = shadowOf(send).nextStartedActivityForResult
        // The first started intent wraps the RD service request under Intent.EXTRA_INTENT; the
        // inner intent is unwrapped to build RDServiceActivity, whose result is fed back to
        // SendMoney.
        val rdInfo = Robolectric.buildActivity(RDServiceActivity::class.java, Intent(info.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))).create().get()
        shadowOf(send).receiveResult(info.intent, Activity.RESULT_OK, shadowOf(rdInfo).resultIntent)
        // The second started intent is the capture request itself, answered the same way with
        // RDServiceActivity's result.
        val capture = shadowOf(send).nextStartedActivityForResult
        val rd = Robolectric.buildActivity(RDServiceActivity::class.java, Intent(capture.intent)).create().get()
        shadowOf(send).receiveResult(capture.intent, Activity.RESULT_OK, shadowOf(rd).resultIntent)
        assertEquals(View.VISIBLE, kyc.findViewById<View>(R.id.iv_done_finger).visibility)
        kyc.findViewById<View>(R.id.submitBtn).performClick()
        settle()

        val reg = shadowOf(send).nextStartedActivityForResult
        // Submitting the eKYC starts NPPRegistration for result with the typed number in the
        // "mobno" extra; that intent builds the registration activity.
        assertEquals("9833300002", reg.intent.getStringExtra("mobno"))
        val act = Robolectric.buildActivity(NPPRegistration::class.java, reg.intent).setup().get()
        act.findViewById<EditText>(R.id.fname).setText("Asha")
        act.findViewById<EditText>(R.id.lname).setText("Rao")
        act.findViewById<EditText>(R.id.SenderAddr1).setText("12 Lake Road")
        act.findViewById<View>(R.id.btnRegister).performClick()
        settle()
        val sheet = dialogWith(R.id.otp6)
        MtTest.typeOtp(sheet, otp("NPP:COTP:9833300002"), otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        // The form in this test sets no state, yet the stored sender's STATE is "Rajasthan", the
        // name of state row 17 saved in the local table at the start.
        assertEquals("Rajasthan", StubServer.store().find("nppsenders", "CM", "9833300002")["STATE"])

        // SendMoney and NPPRegistration are separate controllers, so the registration result is
        // handed to SendMoney by receiveResult; after it, the sender name shows.
        shadowOf(send).receiveResult(reg.intent, Activity.RESULT_OK, null)
        settle()
        assertEquals("Asha Rao", send.bindingActivity.senderName.text.toString())
    }

    @Test
    fun addBeneficiaryVerifiesTheAccountWithAnOtp() {
        sender("9833300003")
        val send = sendMoney("9833300003")
        send.bindingActivity.btnaddbeneficiary.performClick()
        val add = Robolectric.buildActivity(NPPAddBeneficiary::class.java, shadowOf(send).nextStartedActivityForResult.intent).setup().get()
        settle()
        // the bank list came from the server (empty local table); pick State Bank of India
        add.bindingActivity.selectBank.setText("State")
        // The bank list arrives from the server after "State" is typed, so settle() repeats until
        // dadapter has at least one entry before item 0 is clicked.
        while (add.dadapter!!.count == 0) settle()
        // The click listener is called directly with a null parent and view and position 0, the
        // first filtered bank, whose IFSC then fills recepientIfsc.
        add.bindingActivity.selectBank.onItemClickListener.onItemClick(null, null, 0, 0)
        assertEquals("SBIN0000001", add.bindingActivity.recepientIfsc.text.toString())
        add.bindingActivity.accno.setText("30001234567")
        add.bindingActivity.recepientMobile.setText("9000011111")
        add.bindingActivity.btnVerify.performClick()
        settle()
        val verify = dialogWith(R.id.et_otp)
        // The verify OTP is keyed by add.OTPREF, the reference NPPAddBeneficiary holds after
        // btnVerify, so it is read only after the settle above.
        verify.findViewById<EditText>(R.id.et_otp).setText(otp("NPP:OTP:" + add.OTPREF))
        verify.findViewById<View>(R.id.tv_kyc_submit).performClick()
        // NPP_VerifyBeneficiary goes by its own HTTP client, which settle() does not watch
        MainLooperWait.until { add.bindingActivity.recepientName.text.isNotEmpty() }
        // The name field is filled by the verification as "RAVI KUMAR", in upper case; the test
        // never types it.
        assertEquals("RAVI KUMAR", add.bindingActivity.recepientName.text.toString())
        // the verified account is added at once
        add.bindingActivity.btnsumbit.performClick()
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        // A new Intent naming NPPAddBeneficiary is passed as the request instead of the started
        // one; on RESULT_OK, SendMoney lists the verified beneficiary in row 0.
        shadowOf(send).receiveResult(Intent(send, NPPAddBeneficiary::class.java), Activity.RESULT_OK, null)
        val rowView = row(send.bindingActivity.rvRecparraylist, 0)
        assertEquals("RAVI KUMAR", rowView.findViewById<TextView>(R.id.recepient_name).text.toString())
        assertEquals(View.VISIBLE, rowView.findViewById<View>(R.id.recepient_isverify).visibility)
        // the verification charge of 3
        assertEquals("4997.0", StubServer.store().find("members", "MOBNO", MtTest.AGENT)["BAL"].toString())
    }

    @Test
    fun reportListsTheTransfersAndOpensTheReceipt() {
        val rno = sender("9833300004", "30001234567")!!
        // The transfer of 1500 goes by plain requests, so the report opens with one successful row
        // in it.
        transfer("9833300004", rno, "1500")
        // the report row of right 415 ("dmt") opens NPPTrnReport with no extras
        val act = Robolectric.buildActivity(NPPTrnReport::class.java).setup().get()
        settle()
        val rowView = row(act.findViewById(R.id.rv_rpt), 0)
        assertEquals("SUCCESS", rowView.findViewById<TextView>(R.id.status).text.toString())
        rowView.findViewById<View>(R.id.btnsumbit).performClick()
        val receipt = shadowOf(act).nextStartedActivity
        assertEquals("com.norvalia.PDF.PdfEditorExampleActivity", receipt.component!!.className)
        // dmrtotal is 1500 plus the 15 charge, 1515.0, written as a Double string.
        assertEquals("1515.0", receipt.getStringExtra("dmrtotal"))
        assertEquals("9000011111", receipt.getStringExtra("dmrReceipetMobno"))
        assertEquals("dmrbill", receipt.getStringExtra("PID"))
    }

    @Test
    fun refundOfAFailedTransferNeedsTheOtp() {
        // PNB account 0123000100045678 is closed: the bank fails the transfer and the agent keeps the debit
        val rno = sender("9833300005", "0123000100045678", "5")!!
        transfer("9833300005", rno, "1000")
        // agent is the agent's member record in the store; it is read again after the refund
        // without a new find and shows the new balance there.
        val agent = StubServer.store().find("members", "MOBNO", MtTest.AGENT)
        // From 5000, the failed transfer takes 1000 and its 10 charge and adds the 4 commission:
        // 5000 - 1000 - 10 + 4 = 3994.0.
        assertEquals("3994.0", agent["BAL"].toString())

        // the report row of right 415 ("dmt_refund") opens NPPTrnRefund with no extras
        val act = Robolectric.buildActivity(NPPTrnRefund::class.java).setup().get()
        settle()
        // titled as the tile that opens it
        assertEquals(act.getString(com.obdero.R.string.dmt_refund), act.findViewById<TextView>(com.norvalia.R.id.hometitle).text.toString())
        // The refund OTP is keyed by transaction number 100001, the same number the refund toast
        // names.
        MtTest.refundFirstRowWithOtp(act.findViewById(R.id.rv_rpt), "NPP:REF:100001", otpBoxes)
        assertEquals("Transaction 100001 refunded", toast())
        // 1000 and its charge 10 come back, less the commission 4; the list no longer has it
        assertEquals("5000.0", agent["BAL"].toString())
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tvnodata).visibility)
    }

    @Test
    fun chargeChecksThePinAndTheModeLimitAndAResentOtpCarriesItsReference() {
        sender("9833300006", "30001234567")
        val act = sendMoney("9833300006")
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        // a lone decimal point is no amount
        send.findViewById<EditText>(R.id.recepient_amt).setText(".")
        send.findViewById<View>(R.id.btnsumbit).performClick()
        // No settle() runs between the tap and this check, so the malformed-amount toast is shown
        // at once by the dialog.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.norvalia.R.string.plsentercrectamnt), toast())
        send.findViewById<EditText>(R.id.recepient_amt).setText("1000")
        send.findViewById<EditText>(R.id.pPin).setText("9999")
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
        assertEquals(RuntimeEnvironment.getApplication().getString(com.norvalia.R.string.pinentercorrect), toast())

        // IMPS takes at most 2000, NEFT up to the sender's limit
        send.findViewById<EditText>(R.id.recepient_amt).setText("3000")
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
        // With IMPS still selected, 3000 lies outside 100.00 to 2000.00 and the charge is refused
        // with that toast.
        assertEquals("Amount must be from 100.00 to 2000.00", toast())
        send.findViewById<View>(R.id.rd_neft).performClick()
        // The amount 3000 and the right PIN stay in the dialog, so only the mode changes before
        // the second submit.
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()

        // "Resend" asks NPP_GenerateOTP for a new OTP; the transfer then goes with its reference
        val confirm = dialogWith(R.id.btn_ok)
        assertEquals("NEFT", confirm.findViewById<TextView>(R.id.tv_trnmode).text.toString())
        confirm.findViewById<View>(R.id.txt_resendotp).performClick()
        settle()
        // After Resend, the OTP is keyed by the reference "NPPREF100001" instead of the sender key
        // used in the first test.
        confirm.findViewById<EditText>(R.id.edit_otp).setText(otp("NPP:OTP:NPPREF100001"))
        confirm.findViewById<View>(R.id.btn_ok).performClick()
        settle()
        // 25000 less the NEFT transfer of 3000 leaves a limit of 22000.00.
        assertEquals("22000.00", act.bindingActivity.senderLimit.text.toString())
    }

    @Test
    fun unverifiedSenderIsVerifiedAtLoginAndBeneficiaryDeletedWithOtp() {
        // Only eKYC and enrolment run, without NVC, so this sender reaches SendMoney unverified.
        MtTest.call("<REQTYPE>NCEKYC</REQTYPE><CUSTOMERNO>9833300007</CUSTOMERNO><ADRNO>123412341234</ADRNO><PID>${MtTest.pid()}</PID><KYCTYP>2</KYCTYP>")
        MtTest.call("<REQTYPE>NCENR</REQTYPE><CUSTOMERNO>9833300007</CUSTOMERNO><FNAME>Asha</FNAME><LNAME>Rao</LNAME><MOBILE>9833300007</MOBILE><PC>302001</PC>")
        val act = sendMoney("9833300007")
        // STCODE 3: the customer OTP is sent again and the sheet asks for it
        val sheet = dialogWith(R.id.otp6)
        MtTest.typeOtp(sheet, otp("NPP:COTP:9833300007"), otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals("Asha Rao", act.bindingActivity.senderName.text.toString())
        // the resent OTP opened one sheet, and no other is left open
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.otp6) != null })

        bene("9833300007", "30001234567")
        val gone = bene("9833300007", "50100012345678", "2", "Sita Devi")
        act.bindingActivity.pCustomermobile.setText("")
        // The number is cleared, stage is set back to 0 and the number is typed again; the sender
        // is then looked up afresh, and the list holds both beneficiaries added by request.
        act.stage = 0
        act.bindingActivity.pCustomermobile.setText("9833300007")
        settle()
        val rv = act.bindingActivity.rvRecparraylist
        // Row 1 is the second beneficiary, the one numbered gone; MtTest.confirm() answers the
        // dialog the delete button raises.
        row(rv, 1).findViewById<View>(R.id.deleteButton).performClick()
        MtTest.confirm()
        settle()
        val del = dialogWith(R.id.otp6)
        // The deletion is confirmed with the OTP keyed as "NPP:DBOTP:<RNO>" of that beneficiary.
        MtTest.typeOtp(del, otp("NPP:DBOTP:$gone"), otpBoxes)
        del.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("Ravi Kumar", row(rv, 0).findViewById<TextView>(R.id.recepient_name).text.toString())
    }

    @Test
    fun searchFillsTheFormAndAnUnverifiedAccountIsAddedWithOtp() {
        sender("9833300008")
        // an earlier beneficiary of this sender, since deleted, is found by the search
        val old = bene("9833300008", "50100012345678", "2", "Sita Devi")
        // NDB, then NSDBOTP with its OTP, delete the beneficiary by request; the search below
        // still finds it and fills the form from it.
        MtTest.call("<REQTYPE>NDB</REQTYPE><CM>9833300008</CM><RNO>$old</RNO>")
        MtTest.call("<REQTYPE>NSDBOTP</REQTYPE><CM>9833300008</CM><RNO>$old</RNO><OTP>${otp("NPP:DBOTP:$old")}</OTP>")
        val send = sendMoney("9833300008")
        send.bindingActivity.btnaddbeneficiarynew.performClick()
        val add = Robolectric.buildActivity(NPPAddBeneficiary::class.java, shadowOf(send).nextStartedActivityForResult.intent).setup().get()
        settle()
        add.bindingActivity.btnSearch.performClick()
        settle()
        row(dialogWith(R.id.rv_recparraylist).findViewById<RecyclerView>(R.id.rv_recparraylist), 0).performClick()
        assertEquals("HDFC Bank", add.bindingActivity.selectBank.text.toString())
        assertEquals("50100012345678", add.bindingActivity.accno.text.toString())
        assertEquals("Sita Devi", add.bindingActivity.recepientName.text.toString())
        add.bindingActivity.recepientMobile.setText("9000022222")
        add.bindingActivity.btnsumbit.performClick()
        settle()

        // the account is not verified: the sender's OTP adds it
        val sheet = dialogWith(R.id.otp6)
        // A wrong OTP gets "Invalid OTP" and empties the boxes, so the right one is then typed
        // into cleared boxes.
        MtTest.typeOtp(sheet, "000000", otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals("Invalid OTP", toast())
        assertEquals("", sheet.findViewById<EditText>(R.id.otp1).text.toString())
        // 100002 is the beneficiary number this add is given, and the add OTP is keyed by it.
        MtTest.typeOtp(sheet, otp("NPP:ABOTP:100002"), otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // Exactly one beneficiary is in the static list, which holds only because setUp emptied
        // it.
        assertEquals("Sita Devi", NPPAddBeneficiary.constant.NEWRecpArrayList!!.single().r_name)
    }

    @Test
    fun checkingATableLeavesTheRowsOfAnOpenCursorReadable() {
        val app = RuntimeEnvironment.getApplication()
        val states = DatabaseHelper(app, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        states.saveState(states.sqtable_StateInfo, arrayListOf(StateData().apply { stateID = 17; stateName = "Rajasthan" }))
        val db = NPPDatabaseHelper(app)
        val rows = db.GetDetail(states.sqtable_StateInfo, arrayOf(states.COLUMN_STATE_NAME), null, null, null)!!
        // isTableExists runs while the cursor from GetDetail is still open and unread; afterwards
        // the cursor must still move to its first row and give "Rajasthan".
        assertTrue(db.isTableExists(states.sqtable_StateInfo))
        assertTrue(rows.moveToFirst())
        assertEquals("Rajasthan", rows.getString(0))
        rows.close()
    }
}
