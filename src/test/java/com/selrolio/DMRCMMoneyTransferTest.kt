/*
 * Runs the DMRCM money transfer screens against the stub server for three providers, chosen by the
 * SPTP extra. The hub DMRCMSendMoney is built for a provider and given a sender mobile. From the
 * hub the tests reach the send dialog, the registration and add-beneficiary screens, the report
 * and the refund list. Because each screen is built on its own, results between screens are handed
 * back by hand through Robolectric's shadow. OTPs come from the stub through otp() under a key
 * made of provider, purpose and reference, and some steps call the stub directly with XML requests
 * to set up or check server state.
 */
package com.selrolio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.dalvadex.MtTest
import com.dalvadex.MtTest.call
import com.dalvadex.MtTest.dialogWith
import com.dalvadex.MtTest.otp
import com.dalvadex.MtTest.row
import com.dalvadex.MtTest.settle
import com.dalvadex.MtTest.toast
import com.norvalia.DatabaseHelper
import com.norvalia.MainLooperWait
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
import stubserver.StubServer

/**
 * The DMRCM money transfer (com.selrolio) against the stub server: its jobs on the SPTP "5" provider
 * (tile mtransfer4), then what differs on SPTP "24" (mtransfer8) and "2" (mtransfer5).
 */
@RunWith(RobolectricTestRunner::class)
class DMRCMMoneyTransferTest {

    @Before
    fun setUp() {
        // NEWRecpArrayList and sAPIbankname are static, so they are cleared here; otherwise a list
        // or gateway set in one test would reach the next.
        MtTest.start()
        DMRCMAddBeneficiary.constant.NEWRecpArrayList = ArrayList()
        DMRCMSendMoney.Constvalue.sAPIbankname = ""
    }

    /** The hub as its tile opens it (extra SPTP), with the sender mobile typed. */
    private fun sendMoney(sptp: String, cm: String): DMRCMSendMoney {
        // setup() takes the screen to resumed, and settle() follows each step before the screen is
        // read.
        val act = Robolectric.buildActivity(DMRCMSendMoney::class.java, Intent().putExtra("SPTP", sptp)).setup().get()
        settle()
        act.bindinActivity.pCustomermobile.setText(cm)
        settle()
        return act
    }

    /** Opens the send dialog of the first beneficiary and asks for the charge of amount. */
    private fun charge(act: DMRCMSendMoney, amount: String) {
        // Row 0 is the sender's first beneficiary, and the PIN is always MtTest.PIN, so only the
        // amount changes between calls.
        row(act.bindinActivity.rvRecparraylist, 0).performClick()
        val send = dialogWith(R.id.recepient_amt)
        send.findViewById<EditText>(R.id.recepient_amt).setText(amount)
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
    }

    /**
     * Used for every sheet that holds et_otp: registration, beneficiary add, refund and
     * onboarding.
     */
    private fun submitOtp(otp: String) {
        val sheet = dialogWith(R.id.et_otp)
        sheet.findViewById<EditText>(R.id.et_otp).setText(otp)
        MtTest.tapShown(sheet.findViewById(R.id.btn_comsumbit))
        settle()
    }

    @Test
    fun sendMoneyOnSptp5TransfersAfterTheConfirmation() {
        // The hub shows a sender name for 9100000001 straight away, whereas the 98113 numbers in
        // other tests lead to registration.
        val act = sendMoney("5", "9100000001")
        assertEquals("Kiran Patel", act.bindinActivity.senderName.text.toString())
        // a lone decimal point is no amount
        charge(act, ".")
        assertEquals(act.getString(com.norvalia.R.string.plsentercrectamnt), toast())
        // 2000 passes the amount check and brings up the charge confirmation instead of a toast.
        charge(act, "2000")
        val confirm = dialogWith(R.id.btn_ok)
        assertEquals("Charge Rs. 20.00 (IMPS)", confirm.findViewById<TextView>(R.id.tv_charge).text.toString())
        MtTest.tapShown(confirm.findViewById(R.id.btn_ok))
        settle()
        // The limit shown falls by the 2000 sent, to 23000.00.
        assertEquals("23000.00", act.bindinActivity.senderLimit.text.toString())
        assertEquals("2988.00|2000.00", CommonGeSe.GeSe.bal)
    }

    @Test
    fun newSenderRegistersWithOtpThenAddsABeneficiaryWithOtp() {
        // One state row is saved before the hub opens, ahead of the registration screen built
        // below.
        val db = DatabaseHelper(RuntimeEnvironment.getApplication(), CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        db.saveState(db.sqtable_StateInfo, arrayListOf(StateData().apply { stateID = 17; stateName = "Rajasthan" }))
        val send = sendMoney("5", "9811300001")
        // For this new mobile the hub starts registration for a result; that intent is captured
        // and the registration screen is built from it by hand.
        val reg = shadowOf(send).nextStartedActivityForResult
        val act = Robolectric.buildActivity(DMRCMRegistration::class.java, reg.intent).setup().get()
        act.bindingActivity.fname.setText("Asha")
        act.bindingActivity.lname.setText("Rao")
        act.bindingActivity.btnRegister.performClick()
        settle()
        submitOtp(otp("DMRCM5:COTP:9811300001"))
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertTrue(shadowOf(act).resultIntent.getBooleanExtra("isLogin", false))
        // Robolectric does not pass results between separately built activities, so the result is
        // fed back to the hub here.
        shadowOf(send).receiveResult(reg.intent, Activity.RESULT_OK, shadowOf(act).resultIntent)

        // The only beneficiary listed afterwards is the one added here.
        addBeneficiary(send, 5)
        assertEquals(1, send.bindinActivity.rvRecparraylist.adapter!!.itemCount)
    }

    @Test
    fun reportListsTheProviderTransfersAndRefundNeedsTheOtp() {
        // A 1500 transfer is made through the stub directly so the report has a row to show.
        call5("<REQTYPE>DMRTR</REQTYPE><CM>9100000001</CM><TTYP>1</TTYP><RNO>7101</RNO><AMT>1500</AMT><OTP></OTP><OTPREF></OTPREF>")
        val rpt = Robolectric.buildActivity(DMRCMTrnReport::class.java, Intent().putExtra("SPTP", "5")).setup().get()
        settle()
        val rowView = row(rpt.findViewById(R.id.rv_rpt), 0)
        assertEquals("SUCCESS", rowView.findViewById<TextView>(R.id.status).text.toString())
        rowView.findViewById<View>(R.id.btnsumbit).performClick()
        assertEquals("9000011111", shadowOf(rpt).nextStartedActivity.getStringExtra("dmrReceipetMobno"))

        // a transfer to the closed PNB account fails at the bank; the refund OTP goes to the sender
        val r = call5("<REQTYPE>DMRAB</REQTYPE><CM>9100000001</CM><RNM>Gopal</RNM><BKID>5</BKID><ACNO>0123000100045678</ACNO><IFSC>PUNB0000005</IFSC><RMNO>9000044444</RMNO>")
        // The new beneficiary's number is taken from the JSON reply and used for its add OTP and
        // for the failing transfer.
        val rno = Regex("\"RNO\":\"(\\d+)\"").find(r)!!.groupValues[1]
        call5("<REQTYPE>DMRSABO</REQTYPE><CM>9100000001</CM><RNO>$rno</RNO><OTP>${otp("DMRCM5:ABOTP:$rno")}</OTP>")
        // The transfer's own reply must mention the refund.
        assertTrue(call5("<REQTYPE>DMRTR</REQTYPE><CM>9100000001</CM><TTYP>1</TTYP><RNO>$rno</RNO><AMT>1000</AMT><OTP></OTP><OTPREF></OTPREF>").contains("can be refunded"))
        val refund = Robolectric.buildActivity(DMRCMTrnRefund::class.java, Intent().putExtra("SPTP", "5")).setup().get()
        settle()
        // Tapping the row asks for confirmation before the OTP sheet opens.
        row(refund.findViewById(R.id.rv_rpt), 0).findViewById<View>(R.id.btnsumbit).performClick()
        MtTest.confirm()
        // A wrong OTP first, then a resend, then the right one: the refund must still go through
        // after the failed attempt.
        submitOtp("000000")
        assertEquals("Invalid OTP", toast())
        MtTest.tapShown(dialogWith(R.id.et_otp).findViewById(R.id.resendOTPTxt))
        settle()
        // 100002 is the refunded transaction's number, as the toast checks.
        submitOtp(otp("DMRCM5:REF:100002"))
        assertEquals("Transaction 100002 refunded", toast())
        // the list is loaded again: nothing is left to refund
        assertEquals(View.VISIBLE, refund.findViewById<View>(R.id.tvnodata).visibility)
        // 5000 less the first transfer (1500 + 15 charge - 6 commission); the failed one came back whole
        assertEquals("3491.0", StubServer.store().find("members", "MOBNO", MtTest.AGENT)["BAL"].toString())
    }

    @Test
    fun sptp24TransferAndDeleteNeedAnOtp() {
        val act = sendMoney("24", "9100000001")
        // On provider 24, the send opens an OTP dialog where provider 5 shows the charge
        // confirmation.
        charge(act, "1000")
        val otpDialog = dialogWith(R.id.btn_submit)
        otpDialog.findViewById<EditText>(R.id.edit_otp).setText("000000")
        MtTest.tapShown(otpDialog.findViewById(R.id.btn_submit))
        settle()
        assertEquals("Invalid OTP", toast())
        // After the wrong OTP the limit is still 50000.00, so nothing was sent; the right OTP then
        // brings it to 49000.00.
        assertEquals("50000.00", act.bindinActivity.senderLimit.text.toString())
        otpDialog.findViewById<EditText>(R.id.edit_otp).setText(otp("DMRCM24:TRN:9100000001"))
        // The dialog stays open after the rejected OTP, so the same views are used for the second
        // try.
        otpDialog.findViewById<View>(R.id.btn_submit).performClick()
        settle()
        assertEquals("49000.00", act.bindinActivity.senderLimit.text.toString())

        row(act.bindinActivity.rvRecparraylist, 0).findViewById<View>(R.id.deleteButton).performClick()
        MtTest.confirm()
        settle()
        // Once beneficiary 7102 is deleted, the empty-list text must show, so it was the only one
        // listed.
        submitOtp(otp("DMRCM24:DBOTP:7102"))
        assertEquals(View.VISIBLE, act.bindinActivity.txtNobeneficirylist.visibility)
    }

    @Test
    fun sptp24AgentOnboardsThenChangesItsMobileWithAnOtpForEach() {
        val act = sendMoney("24", "9100000001")
        MtTest.tapShown(act.bindinActivity.tvAgentOnboard)
        val details = dialogWith(R.id.tv_change_mob)
        details.findViewById<EditText>(R.id.et_email).setText("care@example.com")
        MtTest.tapShown(details.findViewById(R.id.btn_submit))
        settle()
        // The stub row for this onboarding: its OTPRID keys the OTP, and DONE is read from the
        // same map after the submit, so the stub must update the row in place.
        val onboarding = StubServer.store().t("ipaeps").last()
        submitOtp(otp("IPAEPS:" + onboarding["OTPRID"]))
        assertEquals("1", onboarding["DONE"])
        MtTest.tapShown(act.bindinActivity.tvAgentOnboard)
        // Opening onboarding again leads to the link for changing the mobile number.
        MtTest.tapShown(dialogWith(R.id.tv_change_mob).findViewById(R.id.tv_change_mob))
        val change = dialogWith(R.id.et_new_mob)
        change.findViewById<EditText>(R.id.et_exs_mob).setText(MtTest.AGENT)
        change.findViewById<EditText>(R.id.et_new_mob).setText("9000000099")
        MtTest.tapShown(change.findViewById(R.id.btn_submit))
        settle()
        val otps = dialogWith(R.id.et_new_mob_otp)
        // The change needs two OTPs, one keyed by the old number and one by the new, and both go
        // in a single submit.
        otps.findViewById<EditText>(R.id.et_exs_mob_otp).setText(otp("IPACM:OLD:${MtTest.AGENT}"))
        otps.findViewById<EditText>(R.id.et_new_mob_otp).setText(otp("IPACM:NEW:9000000099"))
        MtTest.tapShown(otps.findViewById(R.id.btn_submit))
        settle()
        assertEquals("Mobile number changed to 9000000099", toast())
    }

    @Test
    fun sptp24EnrolmentNeedsPanThenEKyc() {
        val db = DatabaseHelper(RuntimeEnvironment.getApplication(), CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        db.saveState(db.sqtable_StateInfo, arrayListOf(StateData().apply { stateID = 17; stateName = "Rajasthan" }))
        val send = sendMoney("24", "9811300002")
        val reg = shadowOf(send).nextStartedActivityForResult
        val act = Robolectric.buildActivity(DMRCMRegistration::class.java, reg.intent).setup().get()
        act.bindingActivity.fname.setText("Asha")
        act.bindingActivity.lname.setText("Rao")
        act.bindingActivity.edtAadhaarcardNo.setText("123412341234")
        // ABCD1234 is rejected; ABCDE1234F has the five letters, four digits and final letter of a
        // PAN.
        act.bindingActivity.edtPanNo.setText("ABCD1234")
        act.bindingActivity.btnRegister.performClick()
        settle()
        assertEquals("Invalid PAN number", toast())
        act.bindingActivity.edtPanNo.setText("ABCDE1234F")
        act.bindingActivity.btnRegister.performClick()
        settle()
        submitOtp(otp("DMRCM24:COTP:9811300002"))
        // code 4: back to the hub with the Aadhaar number for the e-KYC
        assertEquals("123412341234", shadowOf(act).resultIntent.getStringExtra("AADHAAR"))
        // At this point, before the e-KYC below, the stub still reports the new sender as pending.
        assertEquals("Sender e-KYC is pending", JsonReply(call24("<REQTYPE>DMRCL</REQTYPE><CM>9811300002</CM>")).msg)
        shadowOf(send).receiveResult(reg.intent, Activity.RESULT_OK, shadowOf(act).resultIntent)
        val kyc = dialogWith(R.id.submitBtn)
        assertEquals("123412341234", kyc.findViewById<EditText>(R.id.edt_aadhaarcard_no).text.toString())
        // The capture data is set directly on the hub's field instead of going through a capture
        // app.
        send.DMRCMNRDCI = MtTest.pid()
        kyc.findViewById<View>(R.id.submitBtn).performClick()
        // DMRKYC goes by its own HTTP client, which settle() does not watch
        MainLooperWait.until { StubServer.store().t("mt2senders").last()["STATUS"] == "VERIFIED" }
        // and the hub logs the new sender in
        MainLooperWait.until { !send.dialog_kyc.isShowing }
        // After both waits, settle() lets the login complete so the sender's name is on screen.
        settle()
        assertEquals("Asha Rao", send.bindinActivity.senderName.text.toString())
    }

    @Test
    fun sptp2NeedsAGatewayAndALoginOtpThenAddsABeneficiaryWithItsOtpAndPaysIt() {
        val act = Robolectric.buildActivity(DMRCMSendMoney::class.java, Intent().putExtra("SPTP", "2")).setup().get()
        settle()
        val gateways = act.findViewById<Spinner>(R.id.Sp_Banklist)
        // Provider 2 lists two gateways; choosing index 1 without animation sets the static
        // gateway name that later requests carry.
        assertEquals(2, gateways.adapter.count)
        gateways.setSelection(1, false)
        settle()
        assertEquals("DMTGW2", DMRCMSendMoney.Constvalue.sAPIbankname)
        act.bindinActivity.pCustomermobile.setText("9100000001")
        settle()
        // code 5: the login OTP sheet
        submitOtp(otp("DMRCM2:LOGIN:9100000001"))
        assertEquals("Kiran Patel", act.bindinActivity.senderName.text.toString())
        // The stub's cap is checked with a direct DMRGTC call for 6000 on gateway DMTGW2.
        assertEquals("Maximum transfer amount is 5000.00",
            JsonReply(call("<REQTYPE>DMRGTC</REQTYPE><CM>9100000001</CM><RNO>7103</RNO><AMT>6000</AMT><MODE>1</MODE><SPTP>2</SPTP><BNKPP>DMTGW2</BNKPP>")).msg)

        // a new beneficiary waits for its add OTP, which the app submits without the gateway
        addBeneficiary(act, 2)
        // paid with the transfer OTP
        row(act.bindinActivity.rvRecparraylist, 1).performClick()
        // This send dialog is opened from row 1, the beneficiary just added, since row 0 was
        // already listed.
        val send = dialogWith(R.id.recepient_amt)
        send.findViewById<EditText>(R.id.recepient_amt).setText("1000")
        send.findViewById<EditText>(R.id.pPin).setText(MtTest.PIN)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        settle()
        val otpDialog = dialogWith(R.id.btn_submit)
        // The resend link must be visible on this OTP dialog.
        MtTest.shown(otpDialog.findViewById(R.id.txt_resendotp))
        otpDialog.findViewById<EditText>(R.id.edit_otp).setText(otp("DMRCM2:TRN:9100000001"))
        otpDialog.findViewById<View>(R.id.btn_submit).performClick()
        settle()
        // After the limit check, the stub's last transfer row must carry the new beneficiary's
        // account.
        assertEquals("9000.00", act.bindinActivity.senderLimit.text.toString())
        assertEquals("001101234567", StubServer.store().t("mttrns").last()["AC"])
    }

    /**
     * Each adds the provider and an empty gateway to a raw request before sending it to the stub.
     */
    private fun call5(fields: String) = call("$fields<SPTP>5</SPTP><BNKPP></BNKPP>")
    private fun call24(fields: String) = call("$fields<SPTP>24</SPTP><BNKPP></BNKPP>")

    private class JsonReply(text: String) {
        // Reads MRRESP.STMSG; org.json throws if either key is missing, which fails the test.
        val msg: String = org.json.JSONObject(text).getJSONObject("MRRESP").getString("STMSG")
    }

    /** Adds beneficiary Mohan Lal (ICICI 001101234567) from [send] with its add OTP (provider [sptp]) and hands the result back. */
    private fun addBeneficiary(send: DMRCMSendMoney, sptp: Int) {
        // Opens the add screen for a result, then builds that screen from the intent the hub
        // started.
        send.bindinActivity.btnaddbeneficiarynew.performClick()
        val add = Robolectric.buildActivity(DMRCMAddBeneficiary::class.java, shadowOf(send).nextStartedActivityForResult.intent).setup().get()
        settle()
        add.bindingActivity.selectBank.setText("ICICI")
        // Settles until the bank suggestions for the typed text arrive, then picks the first one
        // by calling its listener directly.
        while (add.dadapter!!.count == 0) settle()
        add.bindingActivity.selectBank.onItemClickListener.onItemClick(null, null, 0, 0)
        add.bindingActivity.accno.setText("001101234567")
        add.bindingActivity.recepientName.setText("Mohan Lal")
        add.bindingActivity.recepientMobile.setText("9000033333")
        add.bindingActivity.btnsumbit.performClick()
        settle()
        // On both providers tested here, the add OTP is keyed by reference 100001.
        submitOtp(otp("DMRCM${sptp}:ABOTP:100001"))
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The hub receives RESULT_OK with no data, which is how this helper hands back the add
        // screen's result.
        shadowOf(send).receiveResult(Intent(send, DMRCMAddBeneficiary::class.java), Activity.RESULT_OK, null)
    }
}
