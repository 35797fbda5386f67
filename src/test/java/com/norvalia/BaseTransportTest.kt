package com.norvalia

import com.norvalia.GetSet.CommonGeSe.GeSe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import stubserver.StubServer

/** The request transport: a web method call reaches the stubs/ server and its MRRESP comes back to the caller. */
@RunWith(RobolectricTestRunner::class)
class BaseTransportTest {

    @Test
    fun commonWebserviceHandsTheServerReplyToTheCaller() {
        StubServer.start()
        val member = StubServer.store().find("members", "MOBNO", "9000000002")
        GeSe.mobno = "9000000002"
        GeSe.smspwd = Store.s(member, "SMSPWD")
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        var reply: JSONObject? = null

        activity.CommonWebservice(activity, "<REQTYPE>BAL</REQTYPE>", "GetBalance", "service.asmx") { reply = it }
        MainLooperWait.until { reply != null }

        assertEquals(0, reply!!.getInt("STCODE"))
        assertTrue(reply!!.getJSONObject("STMSG").getString("BALANCE").startsWith(Store.money(Store.d(member, "BAL"))))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
