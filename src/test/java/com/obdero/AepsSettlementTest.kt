/*
 * Drives the settlement screens through Robolectric against the stub server. Each test builds an
 * activity, types and clicks as a user would, and calls settle() after every step that reaches the
 * server. It then checks both the screen and the rows the stub store holds. setUp logs the agent
 * in with a main balance of 5000.00 and an AEPS balance of 2000.00, and every amount asserted
 * below is worked out from those two figures.
 */
package com.obdero

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/** Settlement accounts and the AEPS wallet settlement (and the older screen) against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AepsSettlementTest {
    @Before
    fun setUp() {
        AepsTest.start()
        // Set after start(), so the rights list is in place before any activity in a test is
        // built.
        GeSe.rights = arrayListOf("424", "427", "467")
    }

    /** A picture the image picker hands back, as a file Uri. */
    private fun picture(name: String): Uri {
        // Writes a real 8x8 PNG into the app cache so the screen gets a Uri it can open. Each name
        // gives its own file, so the passbook and PAN pictures don't overwrite each other.
        val f = File(RuntimeEnvironment.getApplication().cacheDir, "$name.png")
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(f)
    }

    @Test
    fun addedAccountIsApprovedWithItsDocuments() {
        val act = Robolectric.buildActivity(PSSettlementActivity::class.java).setup().get()
        settle()
        // Waits until the field's suggestion list has filled, then picks its first entry.
        AepsTest.pickBank(act.findViewById(R.id.bankList), "HDFC")
        act.findViewById<TextView>(R.id.AccountNo).text = "50100012345678"
        act.findViewById<TextView>(R.id.ifscCode).text = "HDFC0000002"
        act.findViewById<TextView>(R.id.AccountName).text = "SITA DEVI"
        act.findViewById<View>(R.id.btnSubmit).performClick()
        settle()
        val row = MtTest.row(act.findViewById<RecyclerView>(R.id.bankList_lv), 0)
        assertEquals("PENDING", row.findViewById<TextView>(R.id.tv_status).text.toString())

        // documents: passbook and PAN pictures from the picker
        row.findViewById<Button>(R.id.btnSubmit).performClick()
        val sheet = dialogWith(R.id.proof_passbook_image)
        sheet.findViewById<View>(R.id.proof_passbook_image).performClick()
        // The picture goes straight to the picker's listener right after its view is clicked; the
        // !! fails the test if no picker has been set by then.
        GlobalHolder.instance.pickerManager!!.imageReceivedListener.onImageReceived(picture("passbook"))
        sheet.findViewById<View>(R.id.proof_pancard_image).performClick()
        GlobalHolder.instance.pickerManager!!.imageReceivedListener.onImageReceived(picture("pan"))
        sheet.findViewById<View>(R.id.buttonSubmit).performClick()
        settle()
        assertTrue(toast(), toast().contains("approved"))
        assertEquals("SUCCESS", StubServer.store().find("psaccounts", "ACNO", "50100012345678")["STATUSMSG"])
    }

    @Test
    fun bankSettlementMovesTheAepsBalanceToTheAccount() {
        val act = Robolectric.buildActivity(AepsFundSettlemnet::class.java).setup().get()
        settle()
        val available = act.findViewById<TextView>(R.id.avamount)
        // 2000.00 is the AEPS part of the "5000.00|2000.00" balance that start() sets.
        assertEquals("2000.00", available.text.toString())
        act.findViewById<View>(R.id.rd_bank).performClick()
        // Passing false for animate applies the pick at once; the settle() below lets the screen
        // react to both picks.
        act.findViewById<Spinner>(R.id.sp_bankOption).setSelection(1, false)
        act.findViewById<Spinner>(R.id.paymentmode).setSelection(2, false)
        settle()
        act.findViewById<TextView>(R.id.samount).text = "500"
        act.findViewById<View>(R.id.buttonSubmit).performClick()
        settle()
        // The toast is only the failure message here; the check is that the confirmation shows a
        // 5.00 charge on 500.
        assertTrue(MtTest.toast(), dialogWith(com.norvalia.R.id.btDialogYes).findViewById<TextView>(com.norvalia.R.id.dialog_message).text.contains("Charge : 5.00"))
        dialogWith(com.norvalia.R.id.btDialogYes).findViewById<View>(com.norvalia.R.id.btDialogYes).performClick()
        settle()
        // 500 less the 5.00 charge leaves 495.00 sent to the bank.
        assertTrue(toast(), toast().contains("495.00 transferred"))
        // The AEPS balance drops by the full 500 (2000 - 500 = 1500), while the main part of
        // GeSe.bal stays at 5000.00.
        assertEquals("1500.00", available.text.toString())
        assertEquals("5000.00|1500.00", GeSe.bal)
        val s = StubServer.store().t("aepssettlements")[0]
        assertTrue(s["ACR"].toString(), s["ACR"].toString().startsWith("IMPS UTR"))
    }

    @Test
    fun olderSettlementScreenSettlesToTheMainWallet() {
        GeSe.loginPassword = "Retail@123"
        val act = Robolectric.buildActivity(AepsSettelmentActivity::class.java).setup().get()
        settle()
        act.findViewById<TextView>(R.id.samount).text = "300"
        act.findViewById<View>(R.id.buttonSubmit).performClick()
        settle()
        dialogWith(com.norvalia.R.id.btDialogYes).findViewById<View>(com.norvalia.R.id.btDialogYes).performClick()
        settle()
        // No charge is taken on the wallet path: all 300.00 moves, the AEPS balance goes 2000 -
        // 300 = 1700, and the agent's stored BAL goes 5000 + 300 = 5300.
        assertTrue(toast(), toast().contains("300.00 transferred"))
        assertEquals("1700.00", act.findViewById<TextView>(R.id.avamount).text.toString())
        assertEquals(5300.0, AepsTest.agent()["BAL"])
    }

    @Test
    fun olderSettlementScreenSettlesToThePickedBank() {
        GeSe.loginPassword = "Retail@123"
        val act = Robolectric.buildActivity(AepsSettelmentActivity::class.java).setup().get()
        settle()
        act.findViewById<View>(R.id.rd_bank).performClick()
        act.findViewById<Spinner>(R.id.bankOption).setSelection(1, false)
        settle()
        act.findViewById<TextView>(R.id.samount).text = "300"
        act.findViewById<View>(R.id.buttonSubmit).performClick()
        settle()
        dialogWith(com.norvalia.R.id.btDialogYes).findViewById<View>(com.norvalia.R.id.btDialogYes).performClick()
        settle()
        // Unlike the wallet path, the bank path deducts 5.00, so 300 - 5 = 295.00 arrives.
        assertTrue(toast(), toast().contains("295.00 transferred"))
        val s = StubServer.store().t("aepssettlements")[0]
        assertEquals("State Bank of India 30001234567", "${s["BN"]} ${s["ACNO"]}")
    }
}
