/*
 * Drives the BA money-transfer screens under Robolectric against the stub server, then checks the
 * server's tables and the app's statics for the effect of each job. Each test starts from
 * MtTest.start in setUp, seeds an agent balance or a sender through the store, opens a screen with
 * Robolectric.buildActivity and calls settle after each tap so the replies land before the next
 * step. OTPs are fetched through otp with the key the server files them under, such as
 * BA:TRN:<mobile>:<rno>. The later tests pin the rules: wrong OTP, the sender's monthly limit, a
 * bad amount and reading the RD reply.
 */
package com.misanex

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvadex.MtTest
import com.dalvadex.MtTest.dialogWith
import com.dalvadex.MtTest.otp
import com.dalvadex.MtTest.row
import com.dalvadex.MtTest.sender
import com.dalvadex.MtTest.settle
import com.dalvadex.MtTest.toast
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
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
import stubserver.StubServer

/** The BA money transfer (com.misanex) against the stub server: its jobs, then its rules. */
@RunWith(RobolectricTestRunner::class)
class BAMoneyTransferTest {
    /**
     * The six single-digit OTP boxes of an OTP sheet, by id, handed to MtTest.typeOtp for each
     * sheet the tests fill.
     */
    private val otpBoxes = intArrayOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6)
    /**
     * A getter, so each read looks up the agent's members row again after the store was reset;
     * tests write BAL into the row it returns to set the agent's balance before a transfer.
     */
    private val agent get() = StubServer.store().find("members", "MOBNO", MtTest.AGENT)

    @Before
    fun setUp() {
        MtTest.start()
        // The beneficiary list lives in a static on BAAddBeneficiary.constant, so without a fresh
        // list the beneficiaries of one test would still be there in the next.
        BAAddBeneficiary.constant.NEWRecpArrayList = ArrayList()
    }

    /**
     * Opens BASendMoney and types the customer mobile; the settle calls let the startup request
     * and the lookup set off by the mobile finish before the caller reads the sender or the
     * beneficiaries.
     */
    private fun sendMoney(cm: String): BASendMoney {
        val act = Robolectric.buildActivity(BASendMoney::class.java).setup().get()
        settle()
        act.bindingActivity.pCustomermobile.setText(cm)
        settle()
        return act
    }

    /** The split dialog of beneficiary 0 for an IMPS amount. */
    private fun split(act: BASendMoney, amount: String): RecyclerView {
        // Tapping beneficiary row 0 opens the amount dialog; submitting amount and PIN brings up
        // the split dialog, whose list holds one row per part.
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        send.findViewById<EditText>(R.id.recepient_amt).setText(amount)
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        return dialogWith(R.id.rvlist_sendotp).findViewById(R.id.rvlist_sendotp)
    }

    /** Asks the charge and OTP of part n, then transfers it with otp (the one sent when null). */
    private fun transferPart(parts: RecyclerView, n: Int, otp: String? = null) {
        row(parts, n).findViewById<View>(R.id.btn_sendotp).performClick()
        settle()
        val part = row(parts, n)
        // With no otp given, the code typed is the one filed under BA:TRN for sender 9822200001
        // and beneficiary 100001, the only pair the callers use; passing a value such as 000000
        // tries a wrong one.
        part.findViewById<EditText>(R.id.edt_otp).setText(otp ?: otp("BA:TRN:9822200001:100001"))
        part.findViewById<View>(R.id.btn_transfer).performClick()
        settle()
    }

    @Test
    fun sendMoneySplitsTheAmountByTheImpsLimit() {
        agent["BAL"] = 20000.0
        sender("BA", "9822200001", "30001234567")
        val act = sendMoney("9822200001")
        assertEquals("BAGW1", BASendMoney.Constvalue.sAPIbankname)
        assertEquals("Asha Rao", act.bindingActivity.senderName.text.toString())

        val parts = split(act, "12000")
        assertEquals(3, parts.adapter!!.itemCount)
        // 12000 comes back as three parts with 2000 in the last, so the first two carry the other
        // 10000 between them.
        assertEquals("2000.0", row(parts, 2).findViewById<TextView>(R.id.txt_amt).text.toString())
        // Parts go through one after another in list order, each with its own charge and OTP
        // request.
        for (n in 0..2) transferPart(parts, n)
        // Once every part is through, the split dialog's cancel button reads Done.
        assertEquals("Done", dialogWith(R.id.rvlist_sendotp).findViewById<TextView>(R.id.btn_cancel).text.toString())
        // one batch of three parts: 12000 + charges 50, 50, 20, less commission 48
        val trns = StubServer.store().t("mttrns")
        assertEquals(1, trns.map { it["BATCH"] }.distinct().size)
        // Worked: 20000 − 12000 − (50 + 50 + 20) + 48 = 7928, the agent's balance before the bar
        // in the bal string.
        assertEquals("7928.00|2000.00", CommonGeSe.GeSe.bal)
    }

    @Test
    fun registrationTakesTheFaceCaptureWithTheOtp() {
        val db = DatabaseHelper(RuntimeEnvironment.getApplication(), CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        // The state list is seeded in the app's local database before BARegistration opens, so the
        // form has one state, Rajasthan with id 17.
        db.saveState(db.sqtable_StateInfo, arrayListOf(StateData().apply { stateID = 17; stateName = "Rajasthan" }))
        val send = sendMoney("9822200002")
        // Mobile 9822200002 has no sender row, so BASendMoney starts BARegistration for a result;
        // that intent is used to build the registration screen.
        val reg = shadowOf(send).nextStartedActivityForResult.intent
        val act = Robolectric.buildActivity(BARegistration::class.java, reg).setup().get()
        act.findViewById<EditText>(R.id.fname).setText("Asha")
        act.findViewById<EditText>(R.id.lname).setText("Rao")
        act.findViewById<EditText>(R.id.SenderAddr1).setText("12 Lake Road")
        act.findViewById<View>(R.id.btnRegister).performClick()
        settle()

        // gateway 1 takes the Aadhaar KYC with the OTP: face capture through the RD service
        val sheet = dialogWith(R.id.otp6)
        sheet.findViewById<EditText>(R.id.edt_aadhaarcard_no).setText("123412341234")
        MtTest.tapShown(sheet.findViewById(R.id.ll_capture_face))
        val capture = shadowOf(act).nextStartedActivityForResult
        // RDServiceActivity is created on a copy of the capture intent and its result intent is
        // handed back to the registration screen as the device's answer.
        val rd = Robolectric.buildActivity(RDServiceActivity::class.java, Intent(capture.intent)).create().get()
        shadowOf(act).receiveResult(capture.intent, Activity.RESULT_OK, shadowOf(rd).resultIntent)
        // The done mark must show before the OTP is typed: the face capture was taken.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.iv_done_face).visibility)

        MtTest.typeOtp(sheet, otp("BA:COTP:9822200002"), otpBoxes)
        MtTest.tapShown(sheet.findViewById(R.id.btn_comsumbit))
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        // The Aadhaar number typed on the sheet is stored as ADRNO on the new mtsenders row.
        assertEquals("123412341234", StubServer.store().find("mtsenders", "CM", "9822200002")["ADRNO"])
    }

    @Test
    fun addBeneficiaryWithOtpGivesTheNewList() {
        sender("BA", "9822200003")
        val send = sendMoney("9822200003")
        send.bindingActivity.btnaddbeneficiary.performClick()
        val add = Robolectric.buildActivity(BAAddBeneficiary::class.java, shadowOf(send).nextStartedActivityForResult.intent).setup().get()
        settle()
        add.bindingActivity.selectBank.setText("HDFC")
        // Typing HDFC filters the bank list off the main thread; settle repeats until a bank is
        // offered, and the first one is picked.
        while (add.dadapter!!.count == 0) settle()
        add.bindingActivity.selectBank.onItemClickListener.onItemClick(null, null, 0, 0)
        add.bindingActivity.accno.setText("50100012345678")
        add.bindingActivity.recepientName.setText("Sita Devi")
        add.bindingActivity.btnsumbit.performClick()
        settle()
        val sheet = dialogWith(R.id.otp6)
        // 000000 serves as the wrong OTP; the invalid-OTP toast shows it was refused, and the same
        // sheet takes the right one next.
        MtTest.typeOtp(sheet, "000000", otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalidotp), toast())

        MtTest.typeOtp(sheet, otp("BA:ABOTP:100001"), otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The add screen's OK result is handed to BASendMoney by hand, which then lists the new
        // beneficiary in row 0.
        shadowOf(send).receiveResult(Intent(send, BAAddBeneficiary::class.java), Activity.RESULT_OK, null)
        assertEquals("Sita Devi", row(send.bindingActivity.rvRecparraylist, 0).findViewById<TextView>(R.id.recepient_name).text.toString())
    }

    @Test
    fun reportShowsTheBatchOnTheReceipt() {
        agent["BAL"] = 20000.0
        val rno = sender("BA", "9822200004", "30001234567")
        // Two transfers of 5000 go straight to the server: the first with batch 0, the second with
        // batch 100001, each carrying BAMT 10000, the total of both.
        for (batch in listOf("0", "100001")) {
            MtTest.call("<REQTYPE>BAGTC</REQTYPE><CM>9822200004</CM><RNO>$rno</RNO><AMT>5000.0</AMT><MODE>1</MODE>")
            MtTest.call("<REQTYPE>BATR</REQTYPE><CM>9822200004</CM><RNO>$rno</RNO><AMT>5000.0</AMT><BAMT>10000</BAMT><MODE>1</MODE>" +
                "<OTP>${otp("BA:TRN:9822200004:$rno")}</OTP><BATCHNO>$batch</BATCHNO>")
        }
        val act = Robolectric.buildActivity(BATrnReport::class.java).setup().get()
        settle()
        val first = row(act.findViewById(R.id.rv_rpt), 0)
        assertEquals("Transaction successful", first.findViewById<TextView>(R.id.recepient_smsg).text.toString())
        first.findViewById<View>(R.id.btnsumbit).performClick()
        val receipt = shadowOf(act).nextStartedActivity
        // The receipt shows the 5000 + 5000 of both transfers and dmrbtid lists both ids, so the
        // report treats them as one batch.
        assertEquals("10000.00", receipt.getStringExtra("dmramt"))
        assertEquals("100001,100002", receipt.getStringExtra("dmrbtid"))
    }

    @Test
    fun refundOfAFailedTransferCreditsTheAgent() {
        val rno = sender("BA", "9822200005", "0123000100045678", "5")
        MtTest.call("<REQTYPE>BAGTC</REQTYPE><CM>9822200005</CM><RNO>$rno</RNO><AMT>1000.0</AMT><MODE>1</MODE>")
        MtTest.call("<REQTYPE>BATR</REQTYPE><CM>9822200005</CM><RNO>$rno</RNO><AMT>1000.0</AMT><BAMT>1000</BAMT><MODE>1</MODE>" +
            "<OTP>${otp("BA:TRN:9822200005:$rno")}</OTP><BATCHNO>0</BATCHNO>")
        // The agent paid 1000 plus charges; the refund brings the balance to 5000, so 3994 + 1006
        // = 5000 comes back.
        assertEquals(3994.0, agent["BAL"])

        val act = Robolectric.buildActivity(BATrnRefund::class.java).setup().get()
        settle()
        row(act.findViewById(R.id.rv_rpt), 0).findViewById<View>(R.id.btnsumbit).performClick()
        // The refund asks for confirmation first, then shows the OTP sheet.
        MtTest.confirm()
        val sheet = dialogWith(R.id.otp6)
        // The OTP is resent before any is typed; the code entered is the one filed under
        // BA:REF:100001.
        sheet.findViewById<View>(R.id.resendOTPTxt).performClick()
        settle()
        MtTest.typeOtp(sheet, otp("BA:REF:100001"), otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals(5000.0, agent["BAL"])
        // the list is loaded again: nothing is left to refund
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tvnodata).visibility)
    }

    @Test
    fun partTransferNeedsItsOwnOtpAndTheSendersLimit() {
        agent["BAL"] = 100000.0
        sender("BA", "9822200001", "30001234567")
        val act = sendMoney("9822200001")
        val parts = split(act, "6000")
        transferPart(parts, 0, "000000")
        assertEquals("Invalid OTP", toast())
        // A part refused for its OTP leaves mttrns empty: nothing is recorded.
        assertTrue(StubServer.store().t("mttrns").isEmpty())

        // the sender's 50000 a month: 46000 used leaves 4000 for the second transfer of 6000
        StubServer.store().find("mtsenders", "CM", "9822200001")["USED"] = 46000.0
        // The same part asks again after USED was raised, and that charge-and-OTP request itself
        // is refused for the limit.
        row(parts, 0).findViewById<View>(R.id.btn_sendotp).performClick()
        settle()
        assertEquals("Amount exceeds the sender's remaining limit of 4000.00", toast())
    }

    @Test
    fun sendDialogRefusesALoneDecimalPoint() {
        sender("BA", "9822200001", "30001234567")
        val act = sendMoney("9822200001")
        row(act.bindingActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        // A lone . is not empty yet is no number; the dialog shows the correct-amount toast, a
        // string from the com.norvalia resources, rather than sending it.
        send.findViewById<EditText>(R.id.recepient_amt).setText(".")
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        assertEquals(RuntimeEnvironment.getApplication().getString(com.norvalia.R.string.plsentercrectamnt), toast())
    }

    @Test
    fun rdReplyCheckReadsTheFirstResp() {
        // getErrorDetails gives errCode and errInfo of the first Resp as a pair, here 710 though a
        // second Resp says 0; it gives null when PidData has no Resp and when the text is not XML.
        val reply = XmlUtils.getErrorDetails("<PidData><Resp errCode=\"710\" errInfo=\"Capture timed out\"/><Resp errCode=\"0\"/></PidData>")!!
        assertEquals("710", reply.first)
        assertEquals("Capture timed out", reply.second)
        assertEquals(null, XmlUtils.getErrorDetails("<PidData/>"))
        assertEquals(null, XmlUtils.getErrorDetails("not xml"))
    }
}
