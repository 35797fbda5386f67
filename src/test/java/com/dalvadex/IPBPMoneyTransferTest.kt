/*
 * Drives the IPBP money-transfer screens against the stub server as the logged-in agent: sender
 * lookup and registration, adding and deleting beneficiaries, charge and transfer, report and
 * refund. Each test resets the server store, seeds what it needs through direct MtTest.call
 * requests or MtTest.sender, then builds the activity with Robolectric. It types into its views
 * and waits with settle for every network reply to be handled. OTPs are read back from the store
 * under keys such as "IPBP:COTP:" plus the mobile. Balances and limits are checked on the screen,
 * in the shared CommonGeSe fields, or in the store's member record.
 */
package com.dalvadex

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalvadex.MtTest.dialogWith
import com.dalvadex.MtTest.otp
import com.dalvadex.MtTest.row
import com.dalvadex.MtTest.sender
import com.dalvadex.MtTest.settle
import com.dalvadex.MtTest.toast
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.DatabaseHelper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The IPBP money transfer (com.dalvadex) against the stub server: its jobs, then its rules. */
@RunWith(RobolectricTestRunner::class)
class IPBPMoneyTransferTest {
    /**
     * The order matters: typeOtp puts digit i of the OTP into box i.
     */
    private val otpBoxes = intArrayOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6)

    @Before
    fun setUp() {
        MtTest.start()
        // The beneficiary list lives in a static field, so it is emptied here; otherwise rows from
        // an earlier test could show in the next one.
        IPBPAddBeneficiary.constant.NEWRecpArrayList = ArrayList()
    }

    /**
     * Typing the customer mobile is what starts the sender lookup in these tests; settle waits for
     * the reply before the caller reads the screen.
     */
    private fun sendMoney(cm: String): IPBPSendMoney {
        val act = Robolectric.buildActivity(IPBPSendMoney::class.java).setup().get()
        act.bindingActivity.pCustomermobile.setText(cm)
        settle()
        return act
    }

    /** Opens the send dialog of beneficiary n and asks for the charge of amount. */
    private fun charge(act: IPBPSendMoney, amount: String) {
        // The row helper lays the list out first, because unlaid rows have no view holder; row 0
        // is the one beneficiary made by sender().
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        send.findViewById<EditText>(R.id.recepient_amt).setText(amount)
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
    }

    @Test
    fun sendMoneyLogsTheSenderInAndTransfers() {
        sender("IPBP", "9811100001", "30001234567")
        val act = sendMoney("9811100001")
        // A freshly verified sender shows the full limit of 25000.00.
        assertEquals("Asha Rao", act.bindingActivity.senderName.text.toString())
        assertEquals("25000.00", act.bindingActivity.senderLimit.text.toString())

        charge(act, "2000")
        val confirm = dialogWith(R.id.btn_ok)
        // The charge on 2000 is 20.00.
        assertEquals("20.00", confirm.findViewById<TextView>(R.id.tv_charge).text.toString())
        // tapShown first checks that the OK button is on screen whole, at least 32dp each way,
        // with a label, then taps it.
        MtTest.tapShown(confirm.findViewById(R.id.btn_ok))
        settle()
        // The limit drops by the amount only: 25000 - 2000 = 23000, and the 20 charge is not taken
        // from it.
        assertEquals("23000.00", act.bindingActivity.senderLimit.text.toString())
        // 5000 - 2000 - 20 charge + 8 commission
        assertEquals("2988.00|2000.00", CommonGeSe.GeSe.bal)
    }

    @Test
    fun registrationEnrolsTheSenderWithOtp() {
        // the states the home screen keeps in the local table
        val db = DatabaseHelper(RuntimeEnvironment.getApplication(), CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        db.saveState(db.sqtable_StateInfo, arrayListOf(StateData().apply { stateID = 17; stateName = "Rajasthan" }))
        val send = sendMoney("9811100002")
        // An unknown mobile makes the send screen start registration for a result and pass the
        // number as the mobno extra.
        val reg = shadowOf(send).nextStartedActivityForResult
        assertEquals("9811100002", reg.intent.getStringExtra("mobno"))

        // Building the registration screen with the started intent hands it the mobile.
        val act = Robolectric.buildActivity(IPBPRegistration::class.java, reg.intent).setup().get()
        act.findViewById<EditText>(R.id.fname).setText("Asha")
        act.findViewById<EditText>(R.id.lname).setText("Rao")
        act.findViewById<EditText>(R.id.SenderAddr1).setText("12 Lake Road")
        act.findViewById<View>(R.id.btnRegister).performClick()
        settle()
        val sheet = dialogWith(R.id.otp6)
        MtTest.typeOtp(sheet, otp("IPBP:COTP:9811100002"), otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        // Enrolment ends with an alert; pressing its positive button is what finishes the screen
        // with RESULT_OK.
        MtTest.confirm()
        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)

        // Feeding RESULT_OK back to the send screen makes it reload the now-registered sender.
        shadowOf(send).receiveResult(Intent(send, IPBPRegistration::class.java), Activity.RESULT_OK, null)
        settle()
        assertEquals("Asha Rao", send.bindingActivity.senderName.text.toString())
    }

    @Test
    fun addBeneficiaryWithOtpGivesTheNewList() {
        sender("IPBP", "9811100003")
        val send = sendMoney("9811100003")
        send.bindingActivity.btnaddbeneficiary.performClick()
        // The add screen is built from the intent the send screen started, so it carries the same
        // extras.
        val add = Robolectric.buildActivity(IPBPAddBeneficiary::class.java, shadowOf(send).nextStartedActivityForResult.intent).setup().get()
        settle()
        // the bank list came from the server (empty local table); pick State Bank of India
        add.bindingAct.selectBank.setText("State")
        // The bank list arrives asynchronously, so settle is repeated until the filter adapter
        // holds at least one bank.
        while (add.dadapter!!.count == 0) settle()
        // The listener is called with null views at position 0, the first filtered bank; this
        // works as long as it reads only the position.
        add.bindingAct.selectBank.onItemClickListener.onItemClick(null, null, 0, 0)
        // The IFSC box is filled from the chosen bank.
        assertEquals("SBIN0000001", add.bindingAct.recepientIfsc.text.toString())
        add.bindingAct.accno.setText("30001234567")
        add.bindingAct.recepientName.setText("Ravi Kumar")
        add.bindingAct.recepientMobile.setText("9000011111")
        add.bindingAct.btnsumbit.performClick()
        settle()
        val sheet = dialogWith(R.id.otp6)
        // The resend link must be usable before the OTP is typed.
        MtTest.shown(sheet.findViewById(R.id.resendOTPTxt))
        MtTest.typeOtp(sheet, otp("IPBP:ABOTP:100001"), otpBoxes)
        MtTest.tapShown(sheet.findViewById(R.id.btn_comsumbit))
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        // Returning RESULT_OK makes the send screen reload its beneficiaries, so row 0 is the new
        // one.
        shadowOf(send).receiveResult(Intent(send, IPBPAddBeneficiary::class.java), Activity.RESULT_OK, null)
        val rowView = row(send.bindingActivity.rvRecparraylist, 0)
        assertEquals("Ravi Kumar", rowView.findViewById<TextView>(R.id.recepient_name).text.toString())
    }

    @Test
    fun reportListsTheTransfersAndOpensTheReceipt() {
        val rno = sender("IPBP", "9811100004", "30001234567")
        // The transfer is made straight on the server so the report has a row to list.
        MtTest.call("<REQTYPE>IPBPTR</REQTYPE><CM>9811100004</CM><RNO>$rno</RNO><AMT>1500</AMT><MODE>2</MODE>")
        val act = Robolectric.buildActivity(IPBPTrnReport::class.java).setup().get()
        settle()
        val rowView = row(act.findViewById(R.id.rv_rpt), 0)
        assertEquals("SUCCESS", rowView.findViewById<TextView>(R.id.status).text.toString())
        rowView.findViewById<View>(R.id.btnsumbit).performClick()
        val receipt = shadowOf(act).nextStartedActivity
        assertEquals("com.norvalia.PDF.PdfEditorExampleActivity", receipt.component!!.className)
        // The total is the amount plus its charge: 1500 + 15 = 1515.0.
        assertEquals("1515.0", receipt.getStringExtra("dmrtotal"))
        assertEquals("9000011111", receipt.getStringExtra("dmrReceipetMobno"))
    }

    @Test
    fun refundOfAFailedTransferNeedsTheOtp() {
        // PNB account 0123000100045678 is closed: the bank fails the transfer and the agent keeps the debit
        val rno = sender("IPBP", "9811100005", "0123000100045678", "5")
        MtTest.call("<REQTYPE>IPBPTR</REQTYPE><CM>9811100005</CM><RNO>$rno</RNO><AMT>1000</AMT><MODE>1</MODE>")
        val agent = StubServer.store().find("members", "MOBNO", MtTest.AGENT)
        // After the failed transfer the agent has 5000 - 1000 - 10 charge + 4 commission = 3994.
        assertEquals("3994.0", agent["BAL"].toString())

        val act = Robolectric.buildActivity(IPBPTrnRefund::class.java).setup().get()
        settle()
        // The helper first submits a wrong OTP and checks that the sheet stays, then resends and
        // submits the stored one.
        MtTest.refundFirstRowWithOtp(act.findViewById(R.id.rv_rpt), "IPBP:REF:100001", otpBoxes)
        assertEquals("Transaction 100001 refunded", toast())
        // 1000 and its charge 10 come back, less the commission 4
        assertEquals("5000.0", agent["BAL"].toString())
    }

    @Test
    fun chargeChecksThePinAndTheAmount() {
        sender("IPBP", "9811100006", "30001234567")
        val act = sendMoney("9811100006")
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        send.findViewById<EditText>(R.id.recepient_amt).setText("1000")
        send.findViewById<EditText>(R.id.pPin).setText("9999")
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
        // 9999 differs from MtTest.PIN, so the PIN check refuses it before any charge is asked.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.norvalia.R.string.pinentercorrect), toast())

        send.findViewById<EditText>(R.id.recepient_amt).setText("25001")
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
        // 25001 is one rupee over the top of the range.
        assertEquals("Amount must be from 100.00 to 25000.00", toast())
        // No confirm dialog may open for a refused amount.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.btn_ok) != null })
    }

    @Test
    fun chargeRefusesAnAmountThatIsNoNumber() {
        sender("IPBP", "9811100008", "30001234567")
        // "." cannot be read as a number, so the amount check refuses it.
        charge(sendMoney("9811100008"), ".")
        assertEquals(RuntimeEnvironment.getApplication().getString(com.norvalia.R.string.plsentercrectamnt), toast())
    }

    @Test
    fun transferSendsTheAmountWhoseChargeWasConfirmed() {
        sender("IPBP", "9811100009", "30001234567")
        val act = sendMoney("9811100009")
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        send.findViewById<EditText>(R.id.recepient_amt).setText("2000")
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        // edited while the charge of 2000 is asked
        send.findViewById<EditText>(R.id.recepient_amt).setText("3000")
        settle()
        val confirm = dialogWith(R.id.btn_ok)
        assertEquals("20.00", confirm.findViewById<TextView>(R.id.tv_charge).text.toString())
        MtTest.tapShown(confirm.findViewById(R.id.btn_ok))
        settle()
        assertEquals("23000.00", act.bindingActivity.senderLimit.text.toString())
    }

    @Test
    fun unverifiedSenderIsVerifiedAtLoginAndBeneficiaryDeletedWithOtp() {
        // Enrolment is made without the verify step, so the sender stays unverified.
        MtTest.call("<REQTYPE>IPBPCENR</REQTYPE><CUSTOMERNO>9811100007</CUSTOMERNO><FNAME>Asha</FNAME><LNAME>Rao</LNAME>")
        val act = sendMoney("9811100007")
        // STCODE 3: the customer OTP is sent again and the sheet asks for it
        val sheet = dialogWith(R.id.otp6)
        MtTest.typeOtp(sheet, otp("IPBP:COTP:9811100007"), otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals("Asha Rao", act.bindingActivity.senderName.text.toString())

        val rno = MtTest.call("<REQTYPE>IPBPAB</REQTYPE><CM>9811100007</CM><RNM>Ravi</RNM><BKID>1</BKID><ACNO>30001234567</ACNO><IFSC>SBIN0000001</IFSC><RMNO>9000011111</RMNO>")
            .let { Regex("\"RNO\":\"(\\d+)\"").find(it)!!.groupValues[1] }
        MtTest.call("<REQTYPE>IPBPSABOTP</REQTYPE><CM>9811100007</CM><RNO>$rno</RNO><OTP>${otp("IPBP:ABOTP:$rno")}</OTP>")
        // Clearing the box, setting stage back to 0 and typing the mobile again makes the screen
        // look the sender up anew, so the beneficiary added on the server shows.
        act.bindingActivity.pCustomermobile.setText("")
        act.stage = 0
        act.bindingActivity.pCustomermobile.setText("9811100007")
        settle()
        // Delete asks first in an alert, which confirm accepts; the OTP sheet comes after.
        row(act.bindingActivity.rvRecparraylist, 0).findViewById<View>(R.id.deleteButton).performClick()
        MtTest.confirm()
        settle()
        val del = dialogWith(R.id.otp6)
        MtTest.typeOtp(del, otp("IPBP:DBOTP:$rno"), otpBoxes)
        del.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        // With its only beneficiary deleted, the screen shows the empty-list text.
        assertEquals(View.VISIBLE, act.bindingActivity.txtNobeneficirylist.visibility)
    }

    @Test
    fun changingTheBankAfterVerifyingSendsTheAccountUnverified() {
        sender("IPBP", "9811100009")
        // The add screen is built without an intent, so the sender mobile is set in the static
        // field it reads.
        IPBPSendMoney.Constvalue.strSenderMob = "9811100009"
        val add = Robolectric.buildActivity(IPBPAddBeneficiary::class.java).setup().get()
        settle()
        val bank = add.bindingAct.selectBank
        bank.setText("State")
        while (add.dadapter!!.count == 0) settle()
        bank.onItemClickListener.onItemClick(null, null, 0, 0)
        add.bindingAct.accno.setText("30001234567")
        add.bindingAct.recepientMobile.setText("9000011111")
        add.bindingAct.btnVerify.performClick()
        settle()
        // Verifying fills the name from the server's reply.
        assertEquals("RAVI KUMAR", add.bindingAct.recepientName.text.toString())
        bank.setText("HDFC")
        // Settle is repeated until the first bank no longer starts with "State", so the list
        // reflects the new filter.
        while (add.dadapter!!.getItem(0)!!.banknm.startsWith("State")) settle()
        bank.onItemClickListener.onItemClick(null, null, 0, 0)
        add.bindingAct.btnsumbit.performClick()
        settle()
        // sent as ISVE 0: the changed account waits for its OTP
        dialogWith(R.id.otp6)
        // The screen stays open on the OTP sheet, so its result is still RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).resultCode)
    }
}
