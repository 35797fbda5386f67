package com.obdero

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.dalvadex.MtTest
import com.dalvadex.MtTest.dialogWith
import com.dalvadex.MtTest.settle
import com.dalvadex.MtTest.toast
import com.norvalia.GetSet.CommonGeSe.GeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The AEPS wallet settlement (J17.6) against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class])
class AepsSettlementTest {
    @Before
    fun setUp() {
        AepsTest.start()
        GeSe.rights = arrayListOf("424", "427", "467")
    }

    @Test
    fun bankSettlementMovesTheAepsBalanceToTheAccount() {
        val act = Robolectric.buildActivity(AepsFundSettlemnet::class.java).setup().get()
        settle()
        val available = act.findViewById<TextView>(R.id.avamount)
        assertEquals("2000.00", available.text.toString())
        act.findViewById<View>(R.id.rd_bank).performClick()
        act.findViewById<Spinner>(R.id.sp_bankOption).setSelection(1, false)
        act.findViewById<Spinner>(R.id.paymentmode).setSelection(2, false)
        settle()
        act.findViewById<TextView>(R.id.samount).text = "500"
        act.findViewById<View>(R.id.buttonSubmit).performClick()
        settle()
        assertTrue(MtTest.toast(), dialogWith(com.norvalia.R.id.btDialogYes).findViewById<TextView>(com.norvalia.R.id.dialog_message).text.contains("Charge : 5.00"))
        dialogWith(com.norvalia.R.id.btDialogYes).findViewById<View>(com.norvalia.R.id.btDialogYes).performClick()
        settle()
        assertTrue(toast(), toast().contains("495.00 transferred"))
        assertEquals("1500.00", available.text.toString())
        assertEquals("5000.00|1500.00", GeSe.bal)
        val s = StubServer.store().t("aepssettlements")[0]
        assertTrue(s["ACR"].toString(), s["ACR"].toString().startsWith("IMPS UTR"))
    }
}
