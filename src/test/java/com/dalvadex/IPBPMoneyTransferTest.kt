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

/** The IPBP money transfer (com.dalvadex) against the stub server: its jobs J05.1-J05.5, then its rules. */
@RunWith(RobolectricTestRunner::class)
class IPBPMoneyTransferTest {
    private val otpBoxes = intArrayOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6)

    @Before
    fun setUp() {
        MtTest.start()
        IPBPAddBeneficiary.constant.NEWRecpArrayList = ArrayList()
    }

    private fun sendMoney(cm: String): IPBPSendMoney {
        val act = Robolectric.buildActivity(IPBPSendMoney::class.java).setup().get()
        act.bindingActivity.pCustomermobile.setText(cm)
        settle()
        return act
    }

    /** Opens the send dialog of beneficiary n and asks for the charge of amount. */
    private fun charge(act: IPBPSendMoney, amount: String) {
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
        assertEquals("Asha Rao", act.bindingActivity.senderName.text.toString())
        assertEquals("25000.00", act.bindingActivity.senderLimit.text.toString())

        charge(act, "2000")
        val confirm = dialogWith(R.id.btn_ok)
        assertEquals("20.00", confirm.findViewById<TextView>(R.id.tv_charge).text.toString())
        confirm.findViewById<View>(R.id.btn_ok).performClick()
        settle()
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
        val reg = shadowOf(send).nextStartedActivityForResult
        assertEquals("9811100002", reg.intent.getStringExtra("mobno"))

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
        MtTest.confirm()
        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)

        shadowOf(send).receiveResult(Intent(send, IPBPRegistration::class.java), Activity.RESULT_OK, null)
        settle()
        assertEquals("Asha Rao", send.bindingActivity.senderName.text.toString())
    }
}
