/*
 * Checks the rules that BaseActivity, WebserviceListener and NoSoapWebserviceListener apply before
 * any screen sees data. A reply reaches the callback only as its MRRESP object; a reply without
 * one is toasted raw. A list call leaves the progress dialog open, while the no-SOAP listener
 * closes it. getMemberList stores rows only on STCODE zero, and SMS PIN and date checks report
 * their failures. Each test gets a fresh BaseActivity from setUp.
 */
package com.norvalia

import android.widget.TextView
import com.norvalia.GetSet.CommonGeSe.GeSe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Rules the transport and the screens rest on: reply parsing, STCODE and lists, SMS PIN and date checks. */
@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {

    /**
     * Built anew before each test, so a dialog or stored list from one test cannot leak into the
     * next; it is passed twice to each listener.
     */
    private lateinit var activity: BaseActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    }

    /**
     * The app's toasts use a custom view, so the text is read from its txt_msg TextView; null when
     * no toast was shown.
     */
    private fun lastToastText(): String? =
        @Suppress("DEPRECATION") ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.txt_msg)?.text?.toString()

    @Test
    fun replyIsCutToItsOuterBracesAndOnlyAnMrrespReachesTheCaller() {
        var reply: JSONObject? = null
        // The callback only records what it is given, so a null reply afterwards proves it never
        // ran.
        val listener = WebserviceListener({ reply = it }, "GetBalance", activity, activity)

        // A dialog must be showing for the later isShowing check to prove the listener dismissed
        // it.
        activity.showProgressDialog(activity)
        // The JSON sits inside an XML envelope; the listener cuts the text to its outer braces and
        // passes on the MRRESP object, so STMSG is read straight from the reply.
        listener.onResponse("<?xml version=\"1.0\"?><string>{\"MRRESP\":{\"STCODE\":0,\"STMSG\":{\"BALANCE\":\"12.50\"}}}</string>")
        assertEquals("12.50", reply!!.getJSONObject("STMSG").getString("BALANCE"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Cleared so that a skipped callback shows as null rather than as the previous reply.
        reply = null
        // This body parses as JSON but has no MRRESP key, so the callback is skipped and the whole
        // raw text, markup included, becomes the toast.
        val raw = "<html>{\"Message\":\"There was an error processing the request.\"}</html>"
        listener.onResponse(raw)
        assertNull(reply)
        assertEquals(raw, lastToastText())
    }

    @Test
    fun listRepliesKeepTheProgressDialogOpenForTheNextCall() {
        activity.showProgressDialog(activity)
        // An empty STMSG array with STCODE 0 still leaves the dialog up for the next call in the
        // chain.
        WebserviceListener({}, "GetStateList", activity, activity).onResponse("{\"MRRESP\":{\"STCODE\":0,\"STMSG\":[]}}")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // An empty reply to the no-SOAP listener is enough to close that same dialog.
        NoSoapWebserviceListener({}, activity, activity).onResponse("")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun memberListTakesOneRowAsAnObjectOrManyAsAnArrayAndOnlyOnStcodeZero() {
        // One member comes as a bare object with STCODE as the number 0, two as an array with
        // STCODE as the string "0"; both count as success.
        val one = JSONObject("{\"STCODE\":0,\"STMSG\":{\"MEMBERID\":\"7\",\"MEMBERCODE\":\"RT7\",\"FIRMNAME\":\"Seven\",\"MOBILENO\":\"9000000007\"}}")
        val two = JSONObject("{\"STCODE\":\"0\",\"STMSG\":[{\"MEMBERID\":\"8\",\"MEMBERCODE\":\"RT8\"},{\"MEMBERID\":\"9\",\"MEMBERCODE\":\"RT9\"}]}")
        var done = 0

        activity.getMemberList(one) { done++ }
        assertEquals(listOf("RT7"), activity.GetMemeberList(activity).map { it.mcode })
        // A second reply replaces the stored list rather than adding to it, so RT7 is gone after
        // this.
        activity.getMemberList(two) { done++ }
        assertEquals(listOf("RT8", "RT9"), activity.GetMemeberList(activity).map { it.mcode })

        // STCODE 1 skips both the callback and the store and toasts STMSG instead: done stays 2
        // and the previous two rows remain.
        activity.getMemberList(JSONObject("{\"STCODE\":1,\"STMSG\":\"No member found\"}")) { done++ }
        assertEquals(2, done)
        assertEquals(2, activity.GetMemeberList(activity).size)
        assertEquals("No member found", lastToastText())
    }

    @Test
    fun smsPinMustBeGivenInDigitsAndMatchTheLogin() {
        // The PIN from login against which each entered PIN is compared.
        GeSe.smspwd = "2222"
        // The checks run as empty, then non-digit, then mismatch, each leaving its own string
        // resource in errorSMSPin; a match clears it to an empty string.
        assertFalse(activity.checkSMSPin(activity, ""))
        assertEquals(activity.getString(R.string.plsentersmspin), activity.errorSMSPin)
        assertFalse(activity.checkSMSPin(activity, "22a2"))
        assertEquals(activity.getString(R.string.plsdigitsmspin), activity.getErrorSMSPin())
        assertFalse(activity.checkSMSPin(activity, "1111"))
        assertEquals(activity.getString(R.string.pinentercorrect), activity.errorSMSPin)
        assertTrue(activity.checkSMSPin(activity, "2222"))
        assertEquals("", activity.errorSMSPin)
    }

    @Test
    fun fromDateMayNotFollowToDate() {
        // The first pair crosses a year end, 2024 into 2025, and passes; the second keeps one year
        // with a later month in the from-date and fails.
        assertTrue(activity.validateDate(activity, 12, 2024, 31, 1, 2025, 1, "validatebothFromToDate"))
        assertFalse(activity.validateDate(activity, 2, 2025, 1, 1, 2025, 31, "validatebothFromToDate"))
    }
}
