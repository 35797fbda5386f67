/*
 * Robolectric tests that drive the PS money transfer screens against an in-process stub server,
 * using MtTest helpers to start the server, wait for pending work (settle), read the OTP the
 * server issued under a key such as "PS:TRN:<mobile>", and find shown dialogs. setUp resets MtTest
 * and the static beneficiary list on PSAddBeneficiary.constant, which every test shares. Most
 * tests open the PSSendMoney hub with a sender mobile, act on its rows and sheets, and call settle
 * after each click so server replies are handled before the assertions. A few tests seed server
 * state directly with raw XML requests through call.
 */
package com.pelrezo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalvadex.MtTest
import com.dalvadex.MtTest.call
import com.dalvadex.MtTest.dialogWith
import com.dalvadex.MtTest.otp
import com.dalvadex.MtTest.row
import com.dalvadex.MtTest.settle
import com.dalvadex.MtTest.toast
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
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

/** The PS money transfer (com.pelrezo) against the stub server: its jobs, then its rules. */
@RunWith(RobolectricTestRunner::class)
class PSMoneyTransferTest {
    /**
     * The six OTP box ids, handed in this order to MtTest.typeOtp by every OTP sheet this class
     * fills.
     */
    private val otpBoxes = intArrayOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6)

    @Before
    fun setUp() {
        MtTest.start()
        // NEWRecpArrayList is static and outlives each activity, so it is emptied here; otherwise
        // beneficiaries added in an earlier test would change counts such as the 3 asserted after
        // adding two.
        PSAddBeneficiary.constant.NEWRecpArrayList = ArrayList()
    }

    /** The hub as the mtransfer tile opens it (no extras), with the sender mobile typed. */
    private fun sendMoney(cm: String): PSSendMoney {
        val act = Robolectric.buildActivity(PSSendMoney::class.java).setup().get()
        act.bindingActivity.pCustomermobile.setText(cm)
        // Typing the mobile starts the sender lookup; settling lets it finish, so callers see the
        // limit, the beneficiary rows, an e-KYC dialog or a started registration.
        settle()
        return act
    }

    /** A transfer made as the app makes it: charge (its OTP goes to the sender), then the request. */
    private fun transfer(cm: String, rno: String, amt: String): String {
        // The charge request must come first: it makes the server issue the OTP that the transfer
        // request below reads with otp("PS:TRN:<mobile>").
        call("<REQTYPE>PSTC</REQTYPE><CM>$cm</CM><RNO>$rno</RNO><AMT>$amt</AMT><MODE>2</MODE>")
        // The OTP is looked up only after the charge call, so it is the one that call issued.
        return call("<REQTYPE>PSTR</REQTYPE><CM>$cm</CM><RNO>$rno</RNO><AMT>$amt</AMT><MODE>2</MODE><STATERESP></STATERESP><OTP>${otp("PS:TRN:$cm")}</OTP>")
    }

    private fun typeOtp(sheet: android.app.Dialog, otp: String) {
        MtTest.typeOtp(sheet, otp, otpBoxes)
        // Submitting the sheet sends the typed OTP; settle waits for the server's answer.
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
    }

    @Test
    fun newSenderRegistersAndVerifiesWithOtp() {
        val db = DatabaseHelper(RuntimeEnvironment.getApplication(), CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        // Seeds one state row (id 17) into the local table so the registration form has a state to
        // pick; id 17 is also the GSTATE sent in unverifiedSenderGetsOneOtpSheet.
        db.saveState(db.sqtable_StateInfo, arrayListOf(StateData().apply { stateID = 17; stateName = "Rajasthan" }))
        val send = sendMoney("9811200001")
        // An unknown mobile makes the hub start registration for a result, passing the mobile
        // under "mobno".
        val reg = shadowOf(send).nextStartedActivityForResult
        assertEquals("9811200001", reg.intent.getStringExtra("mobno"))

        val act = Robolectric.buildActivity(PSRegistration::class.java, reg.intent).setup().get()
        act.findViewById<EditText>(R.id.fname).setText("Asha")
        act.findViewById<EditText>(R.id.lname).setText("Rao")
        act.findViewById<EditText>(R.id.SenderAddr1).setText("12 Lake Road")
        MtTest.shown(act.findViewById(R.id.FromToDate))
        // DatePicker months start at 0, so 1990, 0, 5 is 5 January 1990, the DOB written as
        // "5/1/1990" in the raw ADDC request further down.
        act.onDateSet(null, 1990, 0, 5, 1990, 0, 5)
        act.findViewById<View>(R.id.btnRegister).performClick()
        settle()
        // Dismisses the success dialog; the activity then finishes with RESULT_OK.
        MtTest.confirm()
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)

        // back in the hub: the sender logs in again, is asked for the OTP sent at registration, then is in
        shadowOf(send).receiveResult(reg.intent, Activity.RESULT_OK, null)
        settle()
        typeOtp(dialogWith(R.id.otp6), otp("PS:COTP:9811200001"))
        assertEquals("Asha Rao", send.bindingActivity.senderName.text.toString())
        // A newly registered sender has no beneficiaries, so the empty-list text is shown.
        assertEquals(View.VISIBLE, send.bindingActivity.txtNobeneficirylist.visibility)
    }

    @Test
    fun addBeneficiaryVerifiesTheAccountOrAsksForTheOtp() {
        val send = sendMoney("9100000001")
        send.bindingActivity.btnaddbeneficiary.performClick()
        val add = Robolectric.buildActivity(PSAddBeneficiary::class.java, shadowOf(send).nextStartedActivityForResult.intent).setup().get()
        settle()
        add.bindingActivity.selectBank.setText("HDFC")
        // The bank suggestions load in the background; this spins until the adapter has at least
        // one entry, and never ends if none arrive.
        while (add.dadapter!!.count == 0) settle()
        // Picking the first suggestion fills the IFSC field; the expected code shows its value.
        add.bindingActivity.selectBank.onItemClickListener.onItemClick(null, null, 0, 0)
        assertEquals("HDFC0000002", add.bindingActivity.recepientIfsc.text.toString())
        add.bindingActivity.accno.setText("50100012345678")
        add.bindingActivity.recepientMobile.setText("9000022222")
        // Verify asks the server for the account holder, whose name is written into recepientName.
        add.bindingActivity.btnVerify.performClick()
        settle()
        assertEquals("SITA DEVI", add.bindingActivity.recepientName.text.toString())
        add.bindingActivity.btnsumbit.performClick()
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        shadowOf(send).receiveResult(Intent(send, PSAddBeneficiary::class.java), Activity.RESULT_OK, null)
        // The hub reloads on RESULT_OK; the sender's list now holds two rows, the one used
        // elsewhere as row 0 plus the account just added.
        assertEquals(2, send.bindingActivity.rvRecparraylist.adapter!!.itemCount)

        // an account not verified is added pending the OTP its sheet asks for
        val add2 = Robolectric.buildActivity(PSAddBeneficiary::class.java).setup().get()
        settle()
        add2.bindingActivity.selectBank.setText("ICICI")
        add2.bindingActivity.selectBank.onItemClickListener.onItemClick(null, null, 0, 0)
        add2.bindingActivity.accno.setText("001101234567")
        add2.bindingActivity.recepientName.setText("Mohan Lal")
        add2.bindingActivity.recepientMobile.setText("9000033333")
        add2.bindingActivity.btnsumbit.performClick()
        settle()
        val sheet = dialogWith(R.id.otp6)
        // A wrong OTP leaves the beneficiary pending: a toast, and the activity result stays
        // RESULT_CANCELED.
        typeOtp(sheet, "000000")
        assertEquals("Invalid OTP", toast())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add2).resultCode)
        // Submitting again reopens the OTP sheet for the same pending beneficiary.
        add2.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
        // The newest row in the stub's beneficiary table gives the RNO that keys its OTP,
        // "PS:ABOTP:<rno>".
        val rno = StubServer.store().t("PS_DMTBeneficiary").last()["RNO"]
        typeOtp(dialogWith(R.id.otp6), otp("PS:ABOTP:$rno"))
        assertEquals(Activity.RESULT_OK, shadowOf(add2).resultCode)
        // Two additions in this test bring the shared list, emptied in setUp, to 3 entries.
        assertEquals(3, PSAddBeneficiary.constant.NEWRecpArrayList!!.size)
    }

    /** Sends 2000 to the first beneficiary with the PIN and returns the confirm sheet that asks for the OTP. */
    private fun confirmSheet(act: PSSendMoney): android.app.Dialog {
        // Tapping a beneficiary row opens the amount sheet; the PIN is typed there with the
        // amount.
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        send.findViewById<EditText>(R.id.recepient_amt).setText("2000")
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
        // After the PIN check and the charge request, a second sheet shows the charge and mode and
        // asks for the OTP.
        return dialogWith(R.id.btn_ok)
    }

    @Test
    fun transferNeedsThePinAndTheOtpAndLowersTheLimit() {
        val act = sendMoney("9100000001")
        // The sender starts with 25000.00 of limit; after the 2000 transfer it reads 23000.00.
        assertEquals("25000.00", act.bindingActivity.senderLimit.text.toString())
        val confirm = confirmSheet(act)
        assertEquals("20.00", confirm.findViewById<TextView>(R.id.tv_charge).text.toString())
        assertEquals("IMPS", confirm.findViewById<TextView>(R.id.tv_trnmode).text.toString())
        // The OTP is the one issued by the charge request that confirmSheet triggered.
        confirm.findViewById<EditText>(R.id.edit_otp).setText(otp("PS:TRN:9100000001"))
        MtTest.tapShown(confirm.findViewById(R.id.btn_ok))
        settle()
        assertEquals("23000.00", act.bindingActivity.senderLimit.text.toString())
        // 5000 - 2000 - 20 charge + 8 commission
        assertEquals("2988.00|2000.00", CommonGeSe.GeSe.bal)
    }

    @Test
    fun resendingTheOtpWithoutAServerSaysAnErrorOccurred() {
        val act = sendMoney("9100000001")
        val list = act.bindingActivity.rvRecparraylist
        val confirm = confirmSheet(act)
        try {
            // the row bound again takes a helper that posts to a closed port: the connection fails
            System.setProperty("obdero.server", "http://127.0.0.1:1/")
            // Rebinding row 0 makes its view take a fresh helper that reads the changed server
            // property.
            list.adapter!!.notifyItemChanged(0)
            row(list, 0)
            confirm.findViewById<View>(R.id.txt_resendotp).performClick()
            settle()
        } finally {
            // Runs even if a step above throws, so later tests find the stub server running again.
            StubServer.start()
        }
        assertEquals(act.getString(com.norvalia.R.string.error_occured), toast())
    }

    @Test
    fun reportListsTheTransfersAndOpensTheReceipt() {
        // A transfer made by raw requests first gives the report at least one row to show.
        transfer("9100000001", "7001", "1500")
        val act = Robolectric.buildActivity(PSTrnReport::class.java).setup().get()
        settle()
        val rowView = row(act.findViewById(R.id.rv_rpt), 0)
        assertEquals("SUCCESS", rowView.findViewById<TextView>(R.id.status).text.toString())
        rowView.findViewById<View>(R.id.btnsumbit).performClick()
        // The receipt button starts the PDF activity directly, not for a result; its class is
        // checked by name.
        val receipt = shadowOf(act).nextStartedActivity
        assertEquals("com.norvalia.PDF.PdfEditorExampleActivity", receipt.component!!.className)
        assertEquals("9000011111", receipt.getStringExtra("dmrReceipetMobno"))
    }

    @Test
    fun refundOfAFailedTransferNeedsTheOtpSentToTheSender() {
        // PNB account 0123000100045678 is closed: the bank fails the transfer
        val r = call("<REQTYPE>ADDBC</REQTYPE><CM>9100000001</CM><RNM>Gopal</RNM><BID>5</BID><ACCNO>0123000100045678</ACCNO><IFSC>PUNB0000005</IFSC><RMNO>9000044444</RMNO><VERIFIED>0</VERIFIED>")
        // The beneficiary id is pulled from the JSON text of the ADDBC reply.
        val rno = Regex("\"RNO\":\"(\\d+)\"").find(r)!!.groupValues[1]
        // The account is confirmed with its OTP so the transfer is allowed and reaches the bank.
        call("<REQTYPE>PSSABOTP</REQTYPE><CM>9100000001</CM><RNO>$rno</RNO><OTP>${otp("PS:ABOTP:$rno")}</OTP>")
        assertTrue(transfer("9100000001", rno, "1000").contains("can be refunded"))
        val agent = StubServer.store().find("members", "MOBNO", MtTest.AGENT)
        // The agent balance is read from the stub's members table: 3994.0 here against 5000.0
        // after the refund, so the failed transfer took 1006 and the refund returns all of it.
        assertEquals("3994.0", agent["BAL"].toString())

        val act = Robolectric.buildActivity(PSTrnRefund::class.java).setup().get()
        settle()
        row(act.findViewById(R.id.rv_rpt), 0).findViewById<View>(R.id.btnsumbit).performClick()
        MtTest.confirm()
        val sheet = dialogWith(R.id.otp6)
        // Fills the boxes without helper typeOtp so the toast can be checked after the same submit
        // steps.
        MtTest.typeOtp(sheet, "000000", otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals("Invalid OTP", toast())

        // the sheet closes on any reply: open it again from the row
        row(act.findViewById(R.id.rv_rpt), 0).findViewById<View>(R.id.btnsumbit).performClick()
        MtTest.confirm()
        val again = dialogWith(R.id.otp6)
        again.findViewById<View>(R.id.resendOTPTxt).performClick()
        settle()
        assertEquals("Refund OTP sent to 9100000001", toast())
        // 100001 is the transaction number the server gave the failed transfer; its refund OTP
        // sits under "PS:REF:100001".
        typeOtp(again, otp("PS:REF:100001"))
        assertEquals("Transaction 100001 refunded", toast())
        assertEquals("5000.0", agent["BAL"].toString())
    }

    @Test
    fun eKycSenderRegistersWithTheOtpSentForIt() {
        val db = DatabaseHelper(RuntimeEnvironment.getApplication(), CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        db.saveState(db.sqtable_StateInfo, arrayListOf(StateData().apply { stateID = 17; stateName = "Rajasthan" }))
        val send = sendMoney("9100000002")
        // STCODE 4: the e-KYC dialog; the fingerprint capture has filled the PID data
        val kyc = dialogWith(R.id.submitBtn)
        val device = kyc.findViewById<android.widget.Spinner>(R.id.npp_serviceOption)
        // Picks device option 1 with setSelection(position, animate), animate false.
        device.setSelection(1, false)
        settle()
        kyc.findViewById<EditText>(R.id.edt_aadhaarcard_no).setText("123412341234")
        MtTest.shown(kyc.findViewById(R.id.ll_capture_finger))
        send.PSRDCI = MtTest.pid()
        kyc.findViewById<View>(R.id.submitBtn).performClick()
        settle()
        val reg = shadowOf(send).nextStartedActivityForResult
        assertEquals(PSRegistration::class.java.name, reg.intent.component!!.className)
        // The e-KYC reply is passed on to registration as the "stateresp" extra, so the form is
        // tied to that check.
        assertTrue(reg.intent.getStringExtra("stateresp")!!.isNotEmpty())

        val act = Robolectric.buildActivity(PSRegistration::class.java, reg.intent).setup().get()
        act.findViewById<EditText>(R.id.fname).setText("Neha")
        act.findViewById<EditText>(R.id.lname).setText("Jain")
        act.findViewById<EditText>(R.id.SenderAddr1).setText("4 Hill Road")
        act.onDateSet(null, 1992, 5, 1, 1992, 5, 1)
        act.findViewById<View>(R.id.btnRegister).performClick()
        // With no OTP typed, the first click only shows this toast; no settle is needed because
        // nothing is sent.
        assertEquals(act.getString(R.string.plsenterotp), toast())
        // The OTP for this path is keyed "PS:ADDC:<mobile>".
        act.findViewById<EditText>(R.id.editOtp).setText(otp("PS:ADDC:9100000002"))
        act.findViewById<View>(R.id.btnRegister).performClick()
        settle()
        MtTest.confirm()
        shadowOf(send).receiveResult(reg.intent, Activity.RESULT_OK, null)
        settle()
        assertEquals("Neha Jain", send.bindingActivity.senderName.text.toString())
    }

    @Test
    fun transferWithAWrongOtpOrOverTheLimitIsRefused() {
        val act = sendMoney("9100000001")
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        send.findViewById<EditText>(R.id.recepient_amt).setText("25001")
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
        // 25001 is over the 25000.00 remaining limit, so the amount sheet refuses it before any
        // charge request.
        assertEquals("Amount exceeds the sender's remaining limit of 25000.00", toast())

        // The PIN typed above is still in its box, so only the amount changes.
        send.findViewById<EditText>(R.id.recepient_amt).setText("500")
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
        val confirm = dialogWith(R.id.btn_ok)
        confirm.findViewById<EditText>(R.id.edit_otp).setText("000000")
        confirm.findViewById<View>(R.id.btn_ok).performClick()
        settle()
        assertEquals("Invalid OTP", toast())
        // With the OTP refused, no money moves: the limit is unchanged and the amount sheet stays
        // open.
        assertEquals("25000.00", act.bindingActivity.senderLimit.text.toString())
        assertTrue(send.isShowing)
    }

    @Test
    fun unverifiedSenderGetsOneOtpSheet() {
        // The regex accepts KYCID as a quoted or bare number in the PSFC reply.
        val kyc = Regex("\"KYCID\":\"?(\\d+)").find(call("<REQTYPE>PSFC</REQTYPE><CM>9811200003</CM>"))!!.groupValues[1]
        // Registering through ADDC directly leaves the sender created but not OTP-verified.
        call("<REQTYPE>ADDC</REQTYPE><CM>9811200003</CM><FNAME>Asha</FNAME><LNAME>Rao</LNAME><MOBILE>9811200003</MOBILE><ADDR>12 Lake Road</ADDR>" +
            "<GSTATE>17</GSTATE><PINCODE>302001</PINCODE><KYCID>$kyc</KYCID><DOB>5/1/1990</DOB>")
        sendMoney("9811200003")
        // PSFC answers 3: the OTP is resent and one sheet asks for it
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing && it.findViewById<View>(R.id.otp6) != null })
    }

    @Test
    fun changingTheBankAfterVerifyingSendsTheAccountUnverified() {
        // The activity is built without an intent, so the sender mobile is set on the static field
        // it reads.
        PSSendMoney.Constvalue.strSenderMob = "9100000001"
        val add = Robolectric.buildActivity(PSAddBeneficiary::class.java).setup().get()
        settle()
        val bank = add.bindingActivity.selectBank
        bank.setText("HDFC")
        while (add.dadapter!!.count == 0) settle()
        bank.onItemClickListener.onItemClick(null, null, 0, 0)
        add.bindingActivity.accno.setText("50100012345678")
        add.bindingActivity.recepientMobile.setText("9000022222")
        add.bindingActivity.btnVerify.performClick()
        settle()
        bank.setText("ICICI")
        // Spins until the suggestions reload for the new text, i.e. the first entry no longer
        // starts with the previous bank's prefix.
        while (add.dadapter!!.getItem(0).banknm.startsWith("HDFC")) settle()
        bank.onItemClickListener.onItemClick(null, null, 0, 0)
        add.bindingActivity.btnsumbit.performClick()
        settle()
        // sent as VERIFIED 0: the new account waits for its OTP
        dialogWith(R.id.otp6)
        // Until the OTP is entered the activity stays open with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).resultCode)
    }

    @Test
    fun transferOfALoneDecimalPointIsRefused() {
        val act = sendMoney("9100000001")
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        send.findViewById<EditText>(R.id.recepient_amt).setText(".")
        send.findViewById<View>(R.id.btnsumbit).performClick()
        // A lone "." is rejected on the device with this toast; no settle is needed since no
        // request is made.
        assertEquals(act.getString(com.norvalia.R.string.plsentercrectamnt), toast())
    }
}
