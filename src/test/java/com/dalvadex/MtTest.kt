package com.dalvadex

import android.app.Dialog
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.common.ANRequest
import com.norvalia.GetSet.CommonGeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** Test support of the money-transfer parts (IPBP, BA): the stub server as agent 9000000001, replies, dialogs. */
object MtTest {
    const val AGENT = "9000000001"
    const val PIN = "1111"

    /** A fresh server state, and the agent logged in. */
    fun start() {
        StubServer.start()
        StubServer.store().reset()
        CommonGeSe.GeSe.mobno = AGENT
        CommonGeSe.GeSe.smspwd = PIN
        CommonGeSe.GeSe.firmCity = "Jaipur"
        CommonGeSe.GeSe.pincode = "302001"
    }

    /** Waits until every request has been answered and its reply handled on the main thread. */
    fun settle() {
        val calls = ANRequest.defaultClient().dispatcher
        val end = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle()
                if (calls.runningCallsCount() == 0) return
            }
            Thread.sleep(5)
        }
        throw AssertionError("no reply from the stub server")
    }

    /** The text of the last toast. */
    fun toast(): String =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.norvalia.R.id.txt_msg)?.text?.toString() ?: ""

    /** The last open dialog holding a view with this id. */
    fun dialogWith(id: Int): Dialog =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    /** Presses the positive button of the last open alert. */
    fun confirm() {
        when (val d = ShadowDialog.getShownDialogs().last { it.isShowing }) {
            is android.app.AlertDialog -> d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            is androidx.appcompat.app.AlertDialog -> d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            else -> throw AssertionError("no alert open")
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun otp(key: String): String = StubServer.store().otpFor(key) ?: throw AssertionError("no OTP for $key")

    /** Types a 6-digit OTP into the boxes otp1..otp6 of a sheet. */
    fun typeOtp(d: Dialog, otp: String, ids: IntArray) {
        for (i in 0 until 6) d.findViewById<EditText>(ids[i]).setText(otp.substring(i, i + 1))
    }

    /**
     * Refunds the first row of a refund list with the OTP sheet: a wrong OTP is refused and the sheet
     * stays; the OTP resent under otpKey is submitted.
     */
    fun refundFirstRowWithOtp(list: RecyclerView, otpKey: String, otpBoxes: IntArray) {
        row(list, 0).findViewById<View>(R.id.btnsumbit).performClick()
        confirm()
        val sheet = dialogWith(R.id.otp6)
        typeOtp(sheet, "000000", otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
        assertEquals("Invalid OTP", toast())
        assertTrue(sheet.isShowing)

        sheet.findViewById<View>(R.id.resendOTPTxt).performClick()
        settle()
        typeOtp(sheet, otp(otpKey), otpBoxes)
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        settle()
    }

    /** Lays a list out so its rows exist, and returns row n. */
    fun row(rv: RecyclerView, n: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(n)!!.itemView
    }

    /** Sends one request as the app would (for test set-up), under a web method when given, and returns the reply text. */
    fun call(fields: String, method: String = ""): String {
        val c = URL(StubServer.start() + "DMRService.asmx/" + method).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("<MRREQ>$fields<MOBILENO>$AGENT</MOBILENO><SMSPWD>$PIN</SMSPWD></MRREQ>".toByteArray()) }
        return c.inputStream.use { String(it.readBytes()) }
    }

    /** A verified sender of api ("IPBP" or "BA") with a beneficiary at the given account (bank 1 SBI, or 5 PNB). */
    fun sender(api: String, cm: String, acno: String? = null, bank: String = "1"): String? {
        call("<REQTYPE>${api}CENR</REQTYPE><CUSTOMERNO>$cm</CUSTOMERNO><FNAME>Asha</FNAME><LNAME>Rao</LNAME><ADRNO>123412341234</ADRNO><PID>${pid()}</PID><BNKPP>BAGW1</BNKPP>")
        call("<REQTYPE>${api}VC</REQTYPE><CM>$cm</CM><OTP>${otp("$api:COTP:$cm")}</OTP><ADRNO>123412341234</ADRNO><PID>${pid()}</PID><BNKPP>BAGW1</BNKPP>")
        if (acno == null) return null
        val r = call("<REQTYPE>${api}AB</REQTYPE><CM>$cm</CM><RNM>Ravi Kumar</RNM><BKID>$bank</BKID><ACNO>$acno</ACNO><IFSC>SBIN0000001</IFSC><RMNO>9000011111</RMNO>")
        val rno = Regex("\"RNO\":\"(\\d+)\"").find(r)!!.groupValues[1]
        call("<REQTYPE>${api}SABOTP</REQTYPE><CM>$cm</CM><RNO>$rno</RNO><OTP>${otp("$api:ABOTP:$rno")}</OTP>")
        return rno
    }

    /** Whether [color] (its alpha laid over [ground]) reads on [ground]: a contrast of at least 3. */
    fun readableOn(color: Int, ground: Int): Boolean =
        ColorUtils.calculateContrast(ColorUtils.compositeColors(color, ground), ground or 0xFF000000.toInt()) >= 3.0

    /** Lays the screen out, scrolls v into view and checks it is shown whole, at least 32dp each way, with a word or an image of its own. */
    fun shown(v: View) {
        shadowOf(Looper.getMainLooper()).idle()
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val r = Rect()
        val min = 32 * v.resources.displayMetrics.density
        assertTrue(v.toString(), v.isShown && v.width >= min && v.height >= min && v.getGlobalVisibleRect(r) &&
                r.width() == v.width && r.height() == v.height && face(v))
    }

    /** Checks v as [shown] and taps it. */
    fun tapShown(v: View) {
        shown(v)
        v.performClick()
    }

    private fun face(v: View): Boolean = when (v) {
        is TextView -> v.text.isNotBlank() || !v.hint.isNullOrBlank()
        is ImageView -> v.drawable != null
        is ViewGroup -> (0 until v.childCount).any { v.getChildAt(it).isShown && face(v.getChildAt(it)) }
        else -> false
    }

    /** PID data of a good fingerprint capture, as the RD service hands it (base64 as the app sends it). */
    fun pid(): String = java.util.Base64.getEncoder().encodeToString(PID_XML.toByteArray())

    const val PID_XML = "<PidData><Resp errCode=\"0\" errInfo=\"Success\" fCount=\"1\"/><Data type=\"X\">AAAA</Data></PidData>"
}
