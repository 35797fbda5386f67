package com.obdero

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.widget.Button
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.MainLooperWait
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import stubserver.StubServer

/** Recharge and bill payment screens against the stub server, started with the extras their callers pass. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RechargeBillsTest {
    private val db: Store = StubServer.store()

    @Before
    fun signIn() {
        db.reset()
        GeSe.mobno = "9000000001"
        GeSe.smspwd = "1111"
        GeSe.requiredSmsPin = false
        GeSe.bal = ""
    }

    private fun balance() = Store.d(db.find("members", "MOBNO", "9000000001"), "BAL")

    private fun operator(cls: Class<*>, serid: String) = Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)
        .putExtra("pagenm", "Prepaid").putExtra("serid", serid).putExtra("oprid", serid)
        .putExtra("oprCode", Store.s(db.find("services", "SERVICEID", serid), "SMSCODE"))
        .putExtra("serName", Store.s(db.find("services", "SERVICEID", serid), "SERVICENAME"))
        .putExtra("planLink", "").putExtra("sertype", Store.s(db.find("services", "SERVICEID", serid), "SERVICETYPE")).putExtra("remarks", "")

    @Test
    fun prepaidRechargeFromWalletMovesTheBalance() {
        val before = balance()
        val screen = Robolectric.buildActivity(Prepaid::class.java, operator(Prepaid::class.java, "1")).setup().get()
        screen.bindings.pCustomermobile.setText("9812345678")
        screen.bindings.pAmount.setText("199")
        screen.bindings.btnSumbit.performClick()
        val confirm: Dialog = ShadowDialog.getLatestDialog()
        confirm.findViewById<Button>(R.id.btn_ok).performClick()
        MainLooperWait.until { GeSe.bal != "" }

        assertEquals(before - 199 + 5.97, balance(), 0.001)
        assertEquals(Store.money(balance()), GeSe.bal.substringBefore("|"))
        assertEquals("9812345678", Store.s(db.t("trns").last(), "CUSTOMERMOBILE"))
    }
}
