/*
 * Drives the account and support screens as a user would: fields are filled by id, buttons tapped,
 * and the dialog or toast read once the stub server's reply has come back through the main looper.
 * Each test starts the stub server, resets its store and signs in as 9000000001 with
 * requiredSmsPin false. It then checks the store's rows as well as what the screen shows. The push
 * tests feed MessagingService a RemoteMessage built from a Bundle and check GeSe.bal and the
 * posted notifications.
 */
package com.obdero

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.MainLooperWait
import com.norvalia.SessionManage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store
import stubserver.StubServer

/** The account and support screens against the stubs/ server. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * The same store the stub server answers from, so rows that the screens create can be read
     * back here.
     */
    private val db: Store = StubServer.store()

    @Before
    fun signIn() {
        // start is called before every test; reset then restores the seeded rows.
        StubServer.start()
        db.reset()
        GeSe.mobno = "9000000001"
        GeSe.smspwd = "1111"
        GeSe.requiredSmsPin = false
    }

    /**
     * setup runs the activity through create, start and resume, so its views and any loading done
     * on open are in place.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Fails with a NullPointerException if the id is not in the screen's layout.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    /** Taps [id]; the dialogs and messages seen after it are its own. */
    private fun Activity.tap(id: Int) {
        // Clearing both shadows first means a dialog or toast left from opening the screen cannot
        // be taken for the reply to this tap.
        ShadowDialog.reset()
        ShadowToast.reset()
        findViewById<android.view.View>(id)!!.performClick()
    }

    /**
     * Clicks the positive button of the latest AppCompat AlertDialog, then idles the main looper
     * so the click's work is done before the next assertion.
     */
    private fun pressOk() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The message of the dialog the reply opens. */
    private fun dialogText(): String {
        // Waits until the latest dialog has a standard message TextView, then reads its text.
        MainLooperWait.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message) != null }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    }

    private fun toastText(): String {
        // The toast text sits in the txt_msg view of com.norvalia's layout, not in a plain toast
        // message.
        MainLooperWait.until { ShadowToast.getLatestToast() != null }
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.norvalia.R.id.txt_msg).text.toString()
    }

    private fun member(mob: String) = db.find("members", "MOBNO", mob)

    @Test
    fun signUpRegistersAMember() {
        val a = open(SignupActivity::class.java)
        a.type(R.id.firm, "Corner Store")
        a.type(R.id.fname, "Asha")
        a.type(R.id.lname, "Verma")
        a.type(R.id.mobile, "9811112222")
        a.type(R.id.email, "asha@example.com")
        a.type(R.id.city, "Jaipur")
        a.type(R.id.editadd, "12 Main Road")
        a.type(R.id.pincode, "302001")
        a.type(R.id.editpanno, "ABCDE1234F")
        a.type(R.id.editaadharno, "123412341234")
        a.type(R.id.password, "Secret@12")
        // Index 0 is the prompt, so index 1 stores STID 1 below.
        a.findViewById<Spinner>(R.id.sState).setSelection(1) // the first state, after the prompt
        a.tap(R.id.btnSubmit)
        // The new member's row keeps the password exactly as typed.
        assertTrue(dialogText().startsWith("Registration successful"))
        assertEquals("Secret@12", Store.s(member("9811112222"), "PWD"))
        assertEquals(1.0, Store.d(member("9811112222"), "STID"), 0.0) // Andhra Pradesh
    }

    @Test
    fun forgotPasswordSetsANewOneToChange() {
        val a = open(ForgetPwd::class.java)
        a.type(R.id.mobileno, "9000000001")
        a.tap(R.id.btn_forgot)
        assertTrue(dialogText().contains("new password"))
        assertEquals("1", Store.s(member("9000000001"), "CPWD"))
    }

    @Test
    fun changeMobileNumberAndSmsPin() {
        val m = open(ChangeMobileNo::class.java)
        m.type(R.id.newmobile, "9811113333")
        // The member's row moves to the new mobile, is found again by it, and keeps SMS PIN 1111.
        m.tap(R.id.btn_sumbit)
        assertTrue(dialogText().startsWith("Mobile number changed"))
        assertEquals("1111", Store.s(member("9811113333"), "SMSPWD"))

        // GeSe must follow the change, since the next screen's requests are sent as GeSe.mobno.
        GeSe.mobno = "9811113333"
        val p = open(ChangeSMSPin::class.java)
        p.type(R.id.oldsmspin, "1111")
        p.type(R.id.newsmspin, "4321")
        p.type(R.id.txt_reentersmspin, "4321")
        // Old, new and repeated PIN are all filled, with new and repeat equal.
        p.tap(R.id.btn_sumbit)
        assertTrue(dialogText().startsWith("SMS PIN changed"))
        // GeSe.smspwd is checked only after OK is pressed; the test expects the new PIN there once
        // the dialog is confirmed.
        pressOk()
        assertEquals("4321", GeSe.smspwd)
        assertEquals("4321", Store.s(member("9811113333"), "SMSPWD"))
    }

    @Test
    fun enquiryIsRecordedWithThePickedMemberType() {
        val a = open(Enquiry::class.java)
        // The member-type field opens a picker fragment tagged dialog; idling lets its fragment
        // transaction run.
        a.tap(R.id.enquiry_mtype)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val picker = (a.supportFragmentManager.findFragmentByTag("dialog") as CustomDialogEnquiryActivity)
        val list = picker.dialog_ListView!!
        // Row 1 of the picker shows as Retailer and is stored as MTYPE 2.
        list.performItemClick(list, 1, 1)
        a.type(R.id.firm, "Corner Store")
        a.type(R.id.fname, "Ravi")
        a.type(R.id.lname, "Kumar")
        a.type(R.id.mobile, "9811114444")
        a.type(R.id.city, "Ajmer")
        a.type(R.id.ref_mobile, "9000000001")
        a.tap(R.id.btn_editpro)
        assertTrue(dialogText().startsWith("Thank you"))
        val enq = db.t("enquiries")[0]
        assertEquals("2", Store.s(enq, "MTYPE"))
        assertEquals("Retailer", a.txtMtype!!.text.toString())
    }

    @Test
    fun complaintIsRegisteredAndItsStatusListed() {
        val a = open(ComplaintRegister::class.java)
        a.type(R.id.compdtls, "Recharge not received")
        // the type still at its placeholder
        a.tap(R.id.btn_comsumbit)
        // While the spinner is at its placeholder, the tap only toasts this message.
        assertEquals("Please select complaint type", toastText())
        // Index 2 is a real complaint type, so the second tap registers the complaint with the
        // typed details.
        a.findViewById<Spinner>(R.id.compspinner).setSelection(2)
        a.tap(R.id.btn_comsumbit)
        assertTrue(dialogText().startsWith("Complaint registered"))
        val c = db.t("complaints")[0]
        assertEquals("Recharge not received", Store.s(c, "DESCRIPTION"))

        // SupportFragment is hosted in a bare FragmentActivity; its status sheet sends the
        // complaint id, and the report screen is opened here from the intent the host was asked to
        // start.
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val support = com.obdero.fragment.SupportFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, support).commitNow()
        support.requireView().findViewById<android.view.View>(R.id.ll_compstatus).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.complaint_id).setText(Store.s(c, "COMPLAINTID"))
        sheet.findViewById<TextView>(R.id.btn_sumbit).performClick()
        // The fragment's shared list is filled by the reply, so the wait is on that list rather
        // than on a dialog.
        MainLooperWait.until { com.obdero.fragment.SupportFragment.Constvalue.mlistArray.isNotEmpty() }
        val report = open(ComplaintStatusReport::class.java, shadowOf(host).nextStartedActivity)
        val rows = report.findViewById<RecyclerView>(R.id.rv_ComplaintStatus)
        // One complaint id gives one row.
        assertEquals(1, rows.adapter!!.itemCount)
    }

    @Test
    fun notificationsAreListed() {
        val a = open(NotificationList::class.java)
        val list = a.findViewById<RecyclerView>(R.id.list_notification)
        MainLooperWait.until { list.adapter != null }
        // Every notification in the store appears as a row once the reply has set the adapter.
        assertEquals(db.t("notifications").size, list.adapter!!.itemCount)
    }

    @Test
    fun bbpsComplaintGivesAComplaintId() {
        val trn = TrnReportStatusGeSe()
        // A Success transaction with TRNNO 77 and the current time is added so that the trnList
        // extra refers to a real row.
        db.add("trns", "TRNNO", "77", "MEMBERID", "4", "TRNDATE", Store.now(), "STATUSTEXT", "Success")
        trn.trnNo = "77"
        trn.oprId = "REF1"
        // The transaction reaches the screen as the trnList extra; putExtra with an object needs
        // it to be Parcelable or Serializable.
        val a = open(BBPSComplaintsActivity::class.java, Intent().putExtra("trnList", trn))
        a.type(R.id.compdtls, "Bill not updated")
        a.tap(R.id.btn_comsumbit)
        // An accepted complaint is answered with a toast starting with the id label.
        assertTrue(toastText().startsWith("ComplaintId : "))
    }

    @Test
    fun companyBankDetailsComeFromTheLoginReply() {
        // The bank list is read from the saved login reply under PREF_KEY_CURRENT_LOG; one
        // BDETAILS entry gives one row.
        val session = SessionManage(org.robolectric.RuntimeEnvironment.getApplication())
        session.setbankstrinf(session.PREF_KEY_CURRENT_LOG,
            "{\"BDETAILS\":[{\"BNAME\":\"State Bank of India\",\"ANAME\":\"Head Office\",\"ANO\":\"30001234567\",\"BRNAME\":\"MI Road\",\"IFSC\":\"SBIN0000001\",\"ACTYPE\":\"Current\"}]}")
        val a = open(BankdetailActivity::class.java)
        assertEquals(1, a.findViewById<RecyclerView>(R.id.bank_list).adapter!!.itemCount)
    }

    @Test
    fun pushMessageWithABalanceUpdatesIt() {
        // create runs the service's onCreate; each message is then handed to onMessageReceived
        // directly.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        val data = Bundle()
        // The gcm.n. keys give the RemoteMessage a notification part with this title and body.
        data.putString("gcm.n.e", "1")
        data.putString("gcm.n.title", "Credit")
        // The figure after BAL: in the body, 1500.50, is the one expected in GeSe.bal.
        data.putString("gcm.n.body", "Wallet credited (BAL: 1500.50)")
        service.onMessageReceived(RemoteMessage(data))
        MainLooperWait.until { GeSe.bal == "1500.50" }
        val nm = shadowOf(service.getSystemService(android.app.NotificationManager::class.java))
        assertEquals(1, nm.allNotifications.size)
    }

    @Test
    fun pushWithoutATitleOrABalanceIsShownAndKeepsTheBalance() {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // A leftover value with a leading space; a body that has no balance must not copy it into
        // GeSe.bal.
        MessagingService.update_bal = " 1500.50" // as an earlier push left it
        GeSe.bal = "900.00"
        val data = Bundle()
        data.putString("gcm.n.e", "1")
        data.putString("gcm.n.body", "Offer of the day")
        service.onMessageReceived(RemoteMessage(data))
        // No balance should change, so one idle of the main looper stands in for waiting on a
        // condition.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("900.00", GeSe.bal)
        assertEquals(1, shadowOf(service.getSystemService(android.app.NotificationManager::class.java)).allNotifications.size)
    }
}
