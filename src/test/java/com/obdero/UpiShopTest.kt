/*
 * Runs the UPI payment screens and the shop under Robolectric on a plain Application. The UPI
 * screens covered are paying a UPI id, paying from a scanned QR code, QR and intent top-ups, and
 * the payment report. Each screen is built directly with the extras its caller would pass. signIn
 * resets the stub server's store and sets GeSe's member fields; each test then acts on a screen
 * and checks the member's balance and the store's tables. A payer's UPI app is simulated by GET
 * requests to the server's payment address, and the camera by QR codes that ZXing draws into
 * bitmaps. GeSe.bal is emptied first, so a test can wait for it to be filled again after a
 * payment.
 */
package com.obdero

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.MainLooperWait
import com.obdero.ecommerce.EcommerceHomePage
import com.obdero.ecommerce.ProductBuy
import com.obdero.ecommerce.ProductGeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** UPI payments (scan and pay, QR top-up) and the shop against the stub server, started with their callers' extras. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpiShopTest {
    private val db: Store = StubServer.store()

    @Before
    fun signIn() {
        db.reset()
        GeSe.mobno = "9000000001"
        GeSe.smspwd = "1111"
        // The SMS PIN is turned off, so the payment screens don't ask for one.
        GeSe.requiredSmsPin = false
        GeSe.isDMR = 1
        // Left empty so tests can wait for GeSe.bal != "" as the sign that the balance was
        // refreshed after a payment.
        GeSe.bal = ""
        // what Picasso's own provider does when the app starts
        try {
            // Picasso.setSingletonInstance throws IllegalStateException when a singleton is
            // already set, for example by an earlier test. That case is ignored.
            com.squareup.picasso.Picasso.setSingletonInstance(com.squareup.picasso.Picasso.Builder(org.robolectric.RuntimeEnvironment.getApplication()).build())
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * The balance of the member with mobile 9000000001, the one signed in above.
     */
    private fun balance() = Store.d(db.find("members", "MOBNO", "9000000001"), "BAL")

    /**
     * Null when no toast was shown or the toast has no txt_msg view.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.norvalia.R.id.txt_msg)?.text?.toString()

    /** The payer's UPI app paying a collect: GET on the server's payment address. */
    private fun payByUpi(tr: String, am: String): String {
        // StubServer.start() returns the server's base address. tr names the collect and am the
        // amount paid.
        val c = URL(StubServer.start() + "UPIPay.aspx?tr=$tr&am=$am").openConnection() as HttpURLConnection
        return c.inputStream.bufferedReader().readText()
    }

    @Test
    fun scanAndPayToAVerifiedUpiId() {
        val before = balance()
        // vrify false means the UPI id still needs a tap on verify.
        val screen = Robolectric.buildActivity(Upidetails::class.java, Intent(RuntimeEnvironment.getApplication(), Upidetails::class.java)
            .putExtra("uname", "").putExtra("upidata", "grocer@upi").putExtra("vrify", false)
            .putExtra("latitude", "26.9").putExtra("logitude", "75.8").putExtra("accuracy", "10")).setup().get()
        // Waits for the charge, ending in 2.00, to be loaded before verifying.
        MainLooperWait.until { screen.txtcharge.text.endsWith("2.00") }
        screen.btnverify.performClick()
        MainLooperWait.until { screen.txtupiname.text.toString() == "Gupta Kirana Store" }
        screen.edtamount.setText("500")
        screen.edtmobno.setText("9812345678")
        screen.btnpay.performClick()
        // Two confirmations come in turn: first the app's own yes/no dialog, then an AppCompat
        // alert.
        MainLooperWait.until { ShadowDialog.getLatestDialog()?.findViewById<Button>(com.norvalia.R.id.btDialogYes)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<Button>(com.norvalia.R.id.btDialogYes).performClick()
        MainLooperWait.until { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        MainLooperWait.until { GeSe.bal != "" }

        // Worked example: the balance falls by 507, made up of the 2.00 charge shown, the 500 paid
        // and 5 more.
        assertEquals(before - 2 - 500 - 5, balance(), 0.001)
        // The part of GeSe.bal before the "|" must equal the store's balance in money format.
        assertEquals(Store.money(balance()), GeSe.bal.substringBefore("|"))
        val trn = db.t("mttrns").last()
        assertEquals("grocer@upi", Store.s(trn, "AC"))
        assertEquals("1", Store.s(trn, "TYPE"))
    }

    @Test
    fun scanAndPayRefusesADecimalAmountWithTheAmountMessage() {
        val screen = Robolectric.buildActivity(Upidetails::class.java, Intent(RuntimeEnvironment.getApplication(), Upidetails::class.java)
            .putExtra("uname", "").putExtra("upidata", "grocer@upi").putExtra("vrify", false)
            .putExtra("latitude", "26.9").putExtra("logitude", "75.8").putExtra("accuracy", "10")).setup().get()
        // An amount with paise is refused before any request, with the same message as a missing
        // amount.
        screen.edtamount.setText("10.50")
        screen.edtmobno.setText("9812345678")
        screen.btnpay.performClick()
        assertEquals(screen.getString(com.norvalia.R.string.plsenteramnt), toast())
    }

    @Test
    fun qrTopupIsPaidByAUpiAppAndConfirmedByThePush() {
        val before = balance()
        // SPTP 4 with isUpiIntent false gives the QR top-up.
        val screen = Robolectric.buildActivity(PGCMNActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PGCMNActivity::class.java)
            .putExtra("SPTP", "4").putExtra("isUpiIntent", false).putExtra("title", "UPI QR")).setup().get()
        screen.etAMT.setText("300")
        screen.btnSubmit.performClick()
        // The QR dialog is recognised as the one holding a countdown view.
        MainLooperWait.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvCountdown) != null }
        val qr: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(qr.findViewById<TextView>(R.id.tvCountdown).text.startsWith("0"))

        // The collect's id, which the simulated UPI payment must name.
        val tid = Store.s(db.t("pgcollects").last(), "TID")
        // Paying 299.00 against the 300 collect fails and credits nothing. Only the exact 300.00
        // succeeds, raising the balance by 300.
        assertTrue(payByUpi(tid, "299.00").startsWith("FAILED"))
        assertTrue(payByUpi(tid, "300.00").startsWith("SUCCESS"))
        assertEquals(before + 300, balance(), 0.001)
        // the payment push, as MessagingService hands it on
        GeSe.messageBody.postValue("Rs. 300.0 received by UPI")
        // The toast shows the amount as 300 although the push said 300.0, and the collect ends up
        // marked SUCCESS.
        MainLooperWait.until { toast() == "Rs. 300 Transaction Completed Successfully" }
        assertEquals("SUCCESS", Store.s(db.t("pgcollects").last(), "STATUS"))
    }

    @Test
    @Config(shadows = [DeviceBarcode::class], instrumentedPackages = ["com.google.mlkit.vision.barcode.internal.zzo"])
    fun upiIntentTopupOpensTheUpiAppWithTheQrLink() {
        Host() // the manifest's providers, ML Kit's among them
        // With isUpiIntent true the screen starts an activity for result instead of showing a QR
        // dialog.
        val screen = Robolectric.buildActivity(PGCMNActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PGCMNActivity::class.java)
            .putExtra("SPTP", "4").putExtra("isUpiIntent", true).putExtra("title", "Upi intent")).setup().get()
        screen.etAMT.setText("300")
        screen.btnSubmit.performClick()
        val shadow = org.robolectric.Shadows.shadowOf(screen)
        MainLooperWait.until { shadow.peekNextStartedActivityForResult() != null }
        @Suppress("DEPRECATION")
        val pay = shadow.nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, pay.action)
        assertTrue(pay.dataString, pay.dataString!!.startsWith("upi://pay?") && pay.dataString!!.contains("&am=300.00"))
        // The link's tr parameter is the TID of the collect just created.
        assertEquals(pay.dataString!!.substringAfter("&tr=").substringBefore("&"), Store.s(db.t("pgcollects").last(), "TID"))
    }

    @Test
    fun shopOrderIsPaidFromTheWallet() {
        val before = balance()
        val shop = Robolectric.buildActivity(EcommerceHomePage::class.java).setup().get()
        // Waits for the category spinner to offer a second entry before selecting it.
        MainLooperWait.until { (shop.cat_spinner?.count ?: 0) > 1 }
        shop.cat_spinner!!.setSelection(1)
        MainLooperWait.until { shop.productArray?.isNotEmpty() == true }
        // ProductBuy reads the product set here. first throws if the product isn't in the list.
        ProductGeSe.setSelectedProduct(shop.productArray!!.first { it.product_name == "Fast Charger 20W" })

        val buy = Robolectric.buildActivity(ProductBuy::class.java).setup().get()
        // Buying as retailer takes the price from the wallet.
        buy.findViewById<android.widget.RadioButton>(R.id.retailerRadio).isChecked = true
        buy.findViewById<android.widget.EditText>(R.id.cust_address).setText("12 Market Road, Jaipur")
        // the form scrolls on a phone screen to its last field and Buy
        com.dalvadex.MtTest.shown(buy.findViewById(R.id.shipping_address))
        buy.findViewById<android.widget.EditText>(R.id.shipping_address).setText("12 Market Road, Jaipur")
        buy.findViewById<android.widget.EditText>(R.id.quantity).setText("2")
        com.dalvadex.MtTest.tapShown(buy.findViewById(R.id.btn_buy))
        MainLooperWait.until { db.t("ecorders").isNotEmpty() }

        // Worked example: two units at 450 plus 40 each take 980 from the balance.
        assertEquals(before - 2 * (450 + 40), balance(), 0.001)
        assertEquals("2", Store.s(db.t("ecorders").last(), "QTY"))
    }

    @Test
    fun shopShowsAProductWithoutDiscountAndHidesTheListForACategoryWithoutProducts() {
        // Product 3 gets an empty discount, and a category 3 is added that has no products.
        db.find("ecproducts", "PROID", 3)!!["DISC"] = ""
        db.add("eccategories", "CATID", 3, "CATNM", "Books")
        val shop = Robolectric.buildActivity(EcommerceHomePage::class.java).setup().get()
        val list = shop.findViewById<androidx.recyclerview.widget.RecyclerView>(com.norvalia.R.id.product_listview)
        // Waits for more than three entries, so positions 2 and 3 both exist.
        MainLooperWait.until { (shop.cat_spinner?.count ?: 0) > 3 }
        shop.cat_spinner!!.setSelection(2)
        MainLooperWait.until { list.isShown && list.childCount > 0 }
        list.getChildAt(0).performClick()
        // Tapping a product row opens its details dialog, which must show even without a discount.
        MainLooperWait.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("LED Bulb 9W (pack of 4)", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.product_name).text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        shop.cat_spinner!!.setSelection(3)
        // The empty category brings up an alert dialog and hides the product list.
        MainLooperWait.until { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(!list.isShown)
    }

    @Test
    fun scannedUpiQrIsVerifiedAndPaidForTheSender() {
        // The scanner needs the camera permission before it opens the camera.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val before = balance()
        val screen = Robolectric.buildActivity(ScanQRBarcodeActivity::class.java).setup().get()
        // Calling surfaceCreated on the fake holder's callbacks starts the screen's camera
        // preview, as a real surface would.
        val holder = org.robolectric.Shadows.shadowOf(screen.surfaceView).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        // Encodes a UPI link into a 200x200 QR matrix and copies it into a bitmap pixel by pixel,
        // black for set modules and white otherwise.
        val bits = com.google.zxing.qrcode.QRCodeWriter().encode("upi://pay?pa=ravi.k@okbank&pn=Ravi&cu=INR", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        val frame = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
        for (y in 0 until 200) for (x in 0 until 200) frame.setPixel(x, y, if (bits.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        assertTrue(com.google.android.gms.vision.CameraSource.showFrame(frame))
        // The payee address parsed from the scanned link fills the UPI id field.
        MainLooperWait.until { screen.edtUpi.text.toString() == "ravi.k@okbank" }

        screen.findViewById<TextView>(R.id.tv_verify).performClick()
        MainLooperWait.until { screen.edtName.text.toString() == "Ravi Kumar" }
        screen.edtAmount.setText("100")
        screen.edtSenderMobile.setText("9812345678")
        screen.findViewById<Button>(R.id.btnSubmit).performClick()
        MainLooperWait.until { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        MainLooperWait.until { GeSe.bal != "" }

        // The same deduction as paying a UPI id: 2 plus 100 plus 5, so 107 in all.
        assertEquals(before - 2 - 100 - 5, balance(), 0.001)
        // The sender's mobile is stored in the transaction's CM column.
        assertEquals("9812345678", Store.s(db.t("mttrns").last(), "CM"))
        // a name verified for one UPI id goes when another id is typed
        screen.edtUpi.setText("ravi.k@okbank")
        screen.findViewById<TextView>(R.id.tv_verify).performClick()
        MainLooperWait.until { screen.edtName.text.toString() == "Ravi Kumar" }
        // Typing a different id clears the name verified for the first id.
        screen.edtUpi.setText("grocer@upi")
        assertEquals("", screen.edtName.text.toString())
    }

    @Test
    fun scanAndPayScannerReadsAfterAPauseAndOpensThePaymentOnce() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        // The controller is kept so the screen can be paused and resumed.
        val ctl = Robolectric.buildActivity(InstantPayUPI::class.java).setup()
        val screen = ctl.get()
        val holder = org.robolectric.Shadows.shadowOf(screen.surfaceView).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        ctl.pause().resume() // the preview surface stays, as under a dialog
        val bits = com.google.zxing.qrcode.QRCodeWriter().encode("upi://pay?pa=grocer@upi&pn=Gupta&cu=INR", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        val frame = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
        for (y in 0 until 200) for (x in 0 until 200) frame.setPixel(x, y, if (bits.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        // the code stays in front of the camera for two frames
        assertTrue(com.google.android.gms.vision.CameraSource.showFrame(frame))
        assertTrue(com.google.android.gms.vision.CameraSource.showFrame(frame))
        MainLooperWait.until { true }
        // Drains every started activity until the queue is empty. The filter expects exactly one
        // start of Upidetails for the two frames of the same code.
        val started = generateSequence { org.robolectric.Shadows.shadowOf(screen).nextStartedActivity }.toList()
        assertEquals(listOf("grocer@upi"), started.filter { it.component?.className == Upidetails::class.java.name }.map { it.getStringExtra("upidata") })
    }

    @Test
    fun scanAndPayReportListsThePaymentsOfTheUpiId() {
        for (id in listOf("grocer@upi", "ravi.k@okbank"))
            // Each row's TID is its id's length, 10 and 13, so the two rows differ. The report for
            // grocer@upi must leave out the other id's row.
            db.add("mttrns", "TID", id.length.toString(), "API", "IPBP", "TYPE", "1", "MEMBERID", "4", "TD", Store.now(), "CN", "Shop", "CM", "9812345678",
                "RNO", 0, "RN", "Payee", "RM", "", "BN", "UPI", "AC", id, "AMT", 100.0, "FEE", 5.0, "EARN", 0, "CH", "UPI", "BATCH", "", "UTR", "1", "STATUS", 1, "REM", "ok")
        val screen = Robolectric.buildActivity(ScanQRPayReportInput::class.java).setup().get()
        screen.edtUpiId.setText("grocer@upi")
        screen.findViewById<Button>(R.id.btn_trnreport).performClick()
        MainLooperWait.until { org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null }

        assertEquals(ScanQRPayReport::class.java.name, org.robolectric.Shadows.shadowOf(screen).nextStartedActivity.component!!.className)
        // scanArray is a static list that the input screen fills and the report screen reads, so
        // the report built next shows one row.
        assertEquals(listOf("grocer@upi"), ScanQRPayReportInput.scanArray.map { it.accountNo })
        val report = Robolectric.buildActivity(ScanQRPayReport::class.java).setup().get()
        assertEquals(1, report.recyclerview.adapter!!.itemCount)
    }
}
