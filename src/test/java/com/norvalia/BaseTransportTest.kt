/*
 * Starts the stub server and signs in as a member read from its store by mobile number. It then
 * asks BaseActivity to refresh the balance and runs the main looper until GeSe.bal is set. The
 * stored BAL, formatted as money, must equal the part of GeSe.bal before the first |, and
 * newBalanceObv must hold the same string.
 */
package com.norvalia

import com.norvalia.GetSet.CommonGeSe.GeSe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.Store
import stubserver.StubServer

/** The balance refresh after a top-up: BAL goes to the stubs/ server and its reply becomes GeSe.bal. */
@RunWith(RobolectricTestRunner::class)
class BaseTransportTest {

    @Test
    fun balanceRefreshStoresTheServerBalance() {
        StubServer.start()
        val member = StubServer.store().find("members", "MOBNO", "9000000002")
        GeSe.mobno = "9000000002"
        GeSe.smspwd = Store.s(member, "SMSPWD")
        // Cleared so that the wait below ends only once the reply has written a balance.
        GeSe.bal = ""
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

        activity.updateHomeUItopup(activity)
        MainLooperWait.until { GeSe.bal != "" }

        assertEquals(Store.money(Store.d(member, "BAL")), GeSe.bal.substringBefore("|"))
        assertEquals(GeSe.bal, GeSe.newBalanceObv.value)
    }
}
