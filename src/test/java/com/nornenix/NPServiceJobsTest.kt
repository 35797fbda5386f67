/*
 * Opens the NP service screens as the host app does and runs each job against the stub server,
 * checking the store rows it changes. homeIntent obtains a session and access key through
 * NWLA_GetAccessKey, NPHomePage is built with them, and a test taps a grid tile to reach a screen
 * and fills its form. Replies come from other threads, so every wait goes through await, which
 * drains the main looper until a condition holds; next, click, button, dialogText and find locate
 * started screens, dialog buttons and texts by walking the views. device answers a screen's
 * biometric capture request with RDServiceActivity's result. The rules section checks routing by
 * Sertype and closing a session.
 */
package com.nornenix

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import `in`.gov.uidai.rdservice.RDServiceActivity
import com.nornenix.BeansLib.NPResponseString
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store
import stubserver.StubServer

/** The NP service screens' jobs, opened as HomePage opens them, against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NPServiceJobsTest {
    /**
     * The store the stub server answers from: tests seed rows here and read the effects of each
     * job from it.
     */
    private val db: Store = StubServer.store()
    private val ctx: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every test starts from the seeded rows, so balances such as the customer's 25000 are the
        // same in each.
        db.reset()
        // NPHomePage keeps its news state in statics; these values put it back to news required
        // and none shown, so each home page fetches the news again.
        NPHomePage.Constvalue.newsreqired1 = true
        NPHomePage.Constvalue.newsInfo = ""
    }

    // ---- helpers ----

    private fun await(what: String, done: () -> Boolean) {
        // Waits up to 60 seconds; each round runs what is queued on the main looper, then sleeps 5
        // ms so reply threads can post more. A condition still false at the deadline fails the
        // test naming what was awaited.
        val end = System.currentTimeMillis() + 60000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** HomePage's NWLA_GetAccessKey for the logged-in member, then NPHomePage with the extras it sends. */
    private fun homeIntent(mob: String = "9000000001", pin: String = "1111", sertype: String? = null): Intent {
        // The shared CommonGeSe.GeSe statics take the member's mobile and PIN before the call, so
        // the access key below is asked as that member.
        CommonGeSe.GeSe.mobno = mob
        CommonGeSe.GeSe.smspwd = pin
        var reply: JSONObject? = null
        // A BaseActivity made just for the call sends NWGAK; the reply's SESSIONID and ACCESSKEY
        // become the sesionkey and accesskey extras.
        BaseActivity().CommonWebservice(ctx, "<REQTYPE>NWGAK</REQTYPE><DID></DID>", "NWLA_GetAccessKey", "OtherService.asmx",
            Websercall { reply = it })
        await("the access key") { reply != null }
        val intent = Intent(ctx, NPHomePage::class.java)
            .putExtra("sesionkey", reply!!.getString("SESSIONID")).putExtra("accesskey", reply!!.getString("ACCESSKEY"))
            .putExtra("app_name", "Obdero").putExtra("Latitude", "26.91").putExtra("Longitude", "75.78")
            .putExtra("Accuracy", "12.0").putExtra("URL", "https://api.novitypay.com/NPWAPI/").putExtra("Colour", "#3e4095")
        // With sertype set, ATstatus true sends NPHomePage straight to that service; the rules
        // test uses 901 to land on the report list.
        if (sertype != null) intent.putExtra("ATstatus", true).putExtra("Sertype", sertype)
        return intent
    }

    private fun home(mob: String = "9000000001", pin: String = "1111"): NPHomePage {
        // Home is ready once the grid's adapter is set; tiles can then be read.
        val home = Robolectric.buildActivity(NPHomePage::class.java, homeIntent(mob, pin)).setup().get()
        await("the NP grid") { grid(home).adapter != null }
        return home
    }

    private fun grid(act: Activity): RecyclerView = act.findViewById(R.id.other_recycler_view)

    private fun tiles(act: Activity): List<String> {
        val rv = grid(act)
        // RecyclerView makes item views only when laid out; a 1080 by 6000 frame, taller than the
        // screen, lays out every tile, so child i shows tile i.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.item_text).text.toString() }
    }

    private fun tap(act: Activity, tile: String) {
        // The index comes from tiles, which also lays the grid out, so the child clicked is the
        // one showing that label.
        val i = tiles(act).indexOf(tile)
        assertTrue("tile $tile", i >= 0)
        grid(act).getChildAt(i).performClick()
    }

    /** The screen the activity started last, created and shown. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        lateinit var started: Intent
        // nextStartedActivity takes the intent off the queue, so a later next sees only screens
        // started after this one; it is polled until one is there.
        await("${cls.simpleName} to start") { shadowOf(from).nextStartedActivity?.also { started = it } != null }
        // A different screen fails the test here rather than later.
        assertEquals(cls.name, started.component!!.className)
        val act = Robolectric.buildActivity(cls, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return act
    }

    /** Clicks the button with this text in the newest shown dialog that has one. */
    private fun click(text: String) {
        await("a dialog button '$text'") { button(text) != null }
        button(text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun button(text: String): Button? {
        // Newest shown dialog first, with a case-insensitive match, so OK or Yes hits the dialog
        // on top; buttons not shown are skipped.
        for (d in ShadowDialog.getShownDialogs().reversed().filter(Dialog::isShowing))
            find(d.window!!.decorView) { it is Button && it.isShown && it.text.toString().equals(text, true) }?.let { return it as Button }
        return null
    }

    /**
     * True when any showing dialog has a TextView whose text contains part.
     */
    private fun dialogText(part: String): Boolean = ShadowDialog.getShownDialogs().any { d ->
        d.isShowing && find(d.window!!.decorView) { it is TextView && it.text.toString().contains(part) } != null
    }

    /**
     * Depth-first, the view before its children; the first match wins.
     */
    private fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    /** The biometric device (the RD service stand-in) answers the capture request the activity made. */
    private fun device(act: Activity) {
        lateinit var req: org.robolectric.shadows.ShadowActivity.IntentForResult
        await("a capture request") { shadowOf(act).nextStartedActivityForResult?.also { req = it } != null }
        @Suppress("DEPRECATION")
        val inner = req.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: req.intent
        // setClass points the capture at RDServiceActivity, which is only created; its result code
        // and intent are what the test hands back to the waiting screen.
        val rd = Robolectric.buildActivity(RDServiceActivity::class.java,
            Intent(inner).setClass(ctx, RDServiceActivity::class.java)).create().get()
        shadowOf(act).receiveResult(req.intent, shadowOf(rd).resultCode, shadowOf(rd).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun member(mob: String) = db.find("members", "MOBNO", mob)
    /**
     * The customer's account is the npcustomers row with this UID whose IIN matches as a string;
     * first throws when there is none, failing the test there.
     */
    private fun customer(uid: String, iin: Long) = db.where("npcustomers", "UID", uid).first { Store.s(it, "IIN") == iin.toString() }

    // ---- jobs ----

    @Test
    fun homeShowsTheGrantedServicesAndTheNews() {
        val home = home()
        assertEquals(listOf("Utility", "Other Utility", "Wallet", "Credit Card", "AEPS", "Aadhaar Pay", "Micro ATM", "CMS",
            "Paytm UPI", "Report", "My KYC", "My Bank", "Settlement", "Settings"), tiles(home))
        // The news comes by its own reply, after the grid is shown.
        await("the news") { home.findViewById<TextView>(R.id.tv_npnewslist).text.isNotEmpty() }
        assertTrue(home.findViewById<TextView>(R.id.tv_npnewslist).text.startsWith("AEPS cash withdrawal above Rs 2000"))
        // Member 9000000005 with PIN 5555 gets only seven tiles, so the grid follows what each
        // member is granted.
        assertEquals(listOf("AEPS", "Aadhaar Pay", "Report", "My KYC", "My Bank", "Settlement", "Settings"), tiles(home("9000000005", "5555")))
    }

    /** The AEPS form of NPAeps / NPAdharpay: customer, bank (from the Method 1 list), amount. */
    private fun aepsForm(act: Activity, uid: String, mob: String, bank: String, amount: String?) {
        val banks = act.findViewById<AutoCompleteTextView>(R.id.bankList)
        await("the bank list") { banks.adapter != null }
        act.findViewById<EditText>(R.id.npet_uid).setText(uid)
        act.findViewById<EditText>(R.id.npet_mobile).setText(mob)
        banks.setText(bank)
        // Typing the name filters on a worker thread; the wait is for exactly one match, which is
        // then picked at index 0.
        await("the bank $bank") { banks.adapter.count == 1 }
        banks.onItemClickListener.onItemClick(null, null, 0, 0)
        if (amount != null) act.findViewById<EditText>(R.id.npet_walletamount).setText(amount)
        // Runs what the typed amount set off, such as showing the OTP view the next test checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun fingerprintDevice(act: Activity) {
        // Index 1 of the service option spinner selects the fingerprint device for the capture.
        act.findViewById<Spinner>(R.id.npserviceOption).setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aepsCashWithdrawalPaysTheAgentFromTheCustomersAccount() {
        val home = home()
        tap(home, "AEPS")
        val aeps = next(home, NPAeps::class.java)
        aepsForm(aeps, "234567890123", "9876543210", "State", "1000")
        fingerprintDevice(aeps)
        aeps.findViewById<Button>(R.id.buttonConfirm).performClick()
        device(aeps)
        // The screen makes two capture requests; each is answered in turn before the confirm
        // dialog's OK.
        device(aeps)
        click("OK")
        await("the result") { dialogText("Cash Withdrawal of Rs 1000.00 successful") }
        // its window is transparent: the result stands on its own white, not over the form
        val result = ShadowDialog.getShownDialogs().last(Dialog::isShowing).findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals(android.graphics.Color.WHITE, (result.background as android.graphics.drawable.ColorDrawable).color)
        // 24000 is left in the State Bank account, IIN 607094, after the 1000 withdrawal.
        assertEquals(24000.0, Store.d(customer("234567890123", 607094), "BAL"), 0.0)
        assertEquals(3000.0, Store.d(member("9000000001"), "DMRBAL"), 0.0)
    }

    @Test
    fun aepsAboveTheOtpAmountNeedsTheCustomersOtpAndAShortAccountFails() {
        val aeps = next(home().also { tap(it, "AEPS") }, NPAeps::class.java)
        aepsForm(aeps, "234567890123", "9876543210", "State", "2500")
        // 2500 is above the OTP amount, so the OTP view shows and capture stays hidden until an
        // OTP is generated.
        assertEquals(View.VISIBLE, aeps.findViewById<View>(R.id.llOTPView).visibility)
        assertEquals(View.GONE, aeps.findViewById<View>(R.id.llCaptureView).visibility)
        aeps.findViewById<Button>(R.id.btnGenerateOtp).performClick()
        // Generating the OTP asks for confirmation; after Yes the capture view appears.
        click("Yes")
        assertEquals(View.VISIBLE, aeps.findViewById<View>(R.id.llCaptureView).visibility)
        aeps.findViewById<EditText>(R.id.etOtp).setText("123456")
        fingerprintDevice(aeps)
        aeps.findViewById<Button>(R.id.buttonConfirm).performClick()
        device(aeps)
        // the fingerprint capture carries the OTP's transaction id
        @Suppress("DEPRECATION")
        val capture = shadowOf(aeps).peekNextStartedActivityForResult().intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The TxnID of the last npotps row, the OTP just sent, must be a value in PID_OPTIONS;
        // peek leaves the request queued, so the next device call still answers it.
        assertTrue(capture.getStringExtra("PID_OPTIONS")!!.contains("value=\"${Store.s(db.t("npotps").last(), "TxnID")}\""))
        device(aeps)
        click("OK")
        await("the result") { dialogText("Cash Withdrawal of Rs 2500.00 successful") }
        // The same account's seed less 2500, as 24000 was that seed less 1000 in the test above.
        assertEquals(22500.0, Store.d(customer("234567890123", 607094), "BAL"), 0.0)
        // the HDFC account holds 800: the withdrawal is refused and kept as failed
        click("Close")
        aepsForm(aeps, "234567890123", "9876543210", "HDFC", "1000")
        aeps.findViewById<Button>(R.id.buttonConfirm).performClick()
        device(aeps)
        device(aeps)
        click("OK")
        await("the refusal") { dialogText("insufficient balance in the customer's account") }
        assertEquals(800.0, Store.d(customer("234567890123", 607152), "BAL"), 0.0)
        // The refused withdrawal is stored with ST 3, and the HDFC account, IIN 607152, keeps its
        // 800.
        assertEquals(3, Store.d(db.t("nptrns").last(), "ST").toInt())
    }

    @Test
    fun aadhaarPayTakesTheAmountByFace() {
        val pay = next(home().also { tap(it, "Aadhaar Pay") }, NPAdharpay::class.java)
        // Index 1 of the KYC type spinner selects face capture, as the test's name says.
        pay.findViewById<Spinner>(R.id.sp_np_kyc_type).setSelection(1)
        aepsForm(pay, "345678901234", "9812345678", "Punjab", "700")
        pay.findViewById<Button>(R.id.npaepsaddmoney_btn).performClick()
        pay.findViewById<Button>(R.id.buttonConfirm).performClick()
        device(pay)
        click("OK")
        // The second dialog is answered No.
        click("No")
        assertEquals(11300.0, Store.d(customer("345678901234", 607153), "BAL"), 0.0)
        // 700 leaves the Punjab account, IIN 607153, at 11300; TT 5 marks the row as Aadhaar Pay,
        // which the report test relies on.
        assertEquals("5", Store.s(db.t("nptrns").last(), "TT"))
    }

    @Test
    fun agentTwoFactorRegistersThenAuthenticatesAndOpensAeps() {
        val home = home("9000000005", "5555")
        tap(home, "AEPS")
        // For member 9000000005 the AEPS tile opens the two-factor screen, not NPAeps.
        val auth = next(home, NPAepsFAAuthentication::class.java)
        assertEquals("10", auth.Method)
        auth.findViewById<Spinner>(R.id.sp_np_kyc_type).setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        auth.findViewById<Button>(R.id.buttonConfirm).performClick()
        device(auth)
        click("OK")
        click("OK")
        // Three OK dialogs are answered in turn before NPAeps opens.
        click("OK")
        next(auth, NPAeps::class.java)
        // Agent 5's TFAS in npagents ends at 0.
        assertEquals(0L, db.find("npagents", "MEMBERID", "5")["TFAS"].toString().toLong())
    }

    @Test
    fun settlementPaysTheAepsBalanceToTheAgentsBank() {
        // A bank account for member 4, whose rows the default login sees, so the settlement screen
        // has one bank to offer.
        db.add("npagentbanks", "ID", 7, "MEMBERID", "4", "BKID", 3, "BKNM", "ICICI Bank", "ACNO", "001234567890", "IFSC", "ICIC0000012")
        val home = home()
        tap(home, "Settlement")
        val st = next(home, NPAepsFundsettlemnt::class.java)
        val banks = st.findViewById<Spinner>(R.id.sp_npbanklist)
        // The banks and the available 2000.00 arrive by separate replies; both are awaited.
        await("the agent's banks and balance") { banks.adapter != null && st.findViewById<EditText>(R.id.etAvailableAmt).text.toString() == "2000.00" }
        banks.setSelection(0)
        st.findViewById<EditText>(R.id.edt_npsettamt).setText("1996")
        st.findViewById<Button>(R.id.btn_fundnpsettsumbit).performClick()
        // 1996 is refused although under the 2000.00 shown.
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "Insufficient AEPS balance" }
        st.findViewById<EditText>(R.id.edt_npsettamt).setText("1000")
        st.findViewById<Button>(R.id.btn_fundnpsettsumbit).performClick()
        // A valid amount first shows its charge, 5.00, and waits for Yes.
        await("the charge") { dialogText("Charge : 5.00") }
        click("Yes")
        await("the settlement") { dialogText("Settlement of Rs 1000.00 to ICICI Bank A/c XXXX7890 successful") }
        // Worked: 2000 − 1000 − 5 = 995, the charge taken with the amount.
        assertEquals(995.0, Store.d(member("9000000001"), "DMRBAL"), 0.0)
    }

    @Test
    fun selfBankAddsTheAgentsAccount() {
        val home = home()
        tap(home, "My Bank")
        val sb = next(home, NPSelfBank::class.java)
        val banks = sb.findViewById<AutoCompleteTextView>(R.id.np_edtbankList)
        await("the bank list") { banks.adapter != null }
        // Picks list entry 2, ICICI Bank as checked below, passing the decor view as the clicked
        // view.
        banks.onItemClickListener.onItemClick(null, sb.window.decorView, 2, 0)
        sb.findViewById<EditText>(R.id.edt_npaccountno).setText("001234567890")
        sb.findViewById<EditText>(R.id.edt_npifsc).setText("ICIC0000012")
        sb.findViewById<Button>(R.id.btn_npsumbit).performClick()
        val list = sb.findViewById<RecyclerView>(R.id.rv_bankList)
        // the first (empty) list reply may come last, its toast after the add's
        await("the saved bank and the add's toast") {
            // Both are polled together since the two replies may come in either order.
            list.adapter?.itemCount == 1 && ShadowToast.showedToast("Bank account added successfully")
        }
        assertEquals("ICICI Bank", Store.s(db.t("npagentbanks").single(), "BKNM"))
        // the form is cleared; a new account typed without picking its bank is refused
        sb.findViewById<EditText>(R.id.edt_npaccountno).setText("30001234567")
        sb.findViewById<EditText>(R.id.edt_npifsc).setText("SBIN0000001")
        sb.findViewById<Button>(R.id.btn_npsumbit).performClick()
        await("the refusal") { ShadowToast.showedToast("Please Select Bank") }
        // The account typed without a bank was not stored: the only row still holds the first
        // account.
        assertEquals("001234567890", Store.s(db.t("npagentbanks").single(), "ACNO"))
    }

    @Test
    fun walletTransferNeedsTheOtp() {
        val home = home()
        tap(home, "Wallet")
        val w = next(home, NPWallet::class.java)
        w.findViewById<EditText>(R.id.npet_walletmobile).setText("9811122233")
        w.findViewById<EditText>(R.id.npet_walletamount).setText("300")
        w.findViewById<Button>(R.id.npaddmoney_btn).performClick()
        await("the OTP dialog") { button("Submit") != null }
        val ref = Store.s(db.t("npeppw").single(), "REFNO")
        // The OTP box is found by id in the newest dialog.
        val otp = find(ShadowDialog.getLatestDialog().window!!.decorView) { it.id == R.id.npet_wallotp } as EditText
        // A wrong OTP sure to differ from the real one filed under NPEPPW:<REFNO>.
        otp.setText(if (db.otpFor("NPEPPW:$ref") == "000000") "111111" else "000000")
        click("Submit")
        click("Yes")
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }
        // The same dialog takes the real OTP for a second try.
        otp.setText(db.otpFor("NPEPPW:$ref"))
        click("Submit")
        click("Yes")
        await("the transfer") { ShadowToast.getTextOfLatestToast()?.startsWith("Rs 300.00 sent to 9811122233") == true }
        assertEquals(4700.0, Store.d(member("9000000001"), "BAL"), 0.0)
    }

    @Test
    fun creditCardBillIsPaidFromTheWallet() {
        val home = home()
        tap(home, "Credit Card")
        val cc = next(home, NPIPCreditCardActivity::class.java)
        cc.findViewById<EditText>(R.id.np_etcreditcardno).setText("4111111111111111")
        // The field groups the digits by four as they are typed.
        assertEquals("4111 1111 1111 1111", cc.findViewById<EditText>(R.id.np_etcreditcardno).text.toString())
        cc.findViewById<EditText>(R.id.np_etcredithname).setText("Ravi Kumar")
        cc.findViewById<EditText>(R.id.np_etmobno).setText("9811122233")
        cc.findViewById<EditText>(R.id.np_etamount).setText("1200")
        cc.findViewById<Button>(R.id.npcreditsubmit_btn).performClick()
        // The confirmation shows card type, masked number and the holder name in capitals.
        await("the card info") { dialogText("VISA card XXXX XXXX XXXX 1111 (RAVI KUMAR)") }
        click("Yes")
        await("the payment") { ShadowToast.getTextOfLatestToast()?.startsWith("Bill payment of Rs 1200.00") == true }
        assertEquals(3800.0, Store.d(member("9000000001"), "BAL"), 0.0)
    }

    @Test
    fun agentProfileUploadsKycThenCompletesEkyc() {
        val home = home("9000000005", "5555")
        tap(home, "My KYC")
        val p = next(home, NPEditeProfile::class.java)
        // The profile loads by reply; the shop name shows the form is filled before it is edited.
        await("the agent's profile") { p.findViewById<EditText>(R.id.npeditpro_fname).text.toString() == "Sita General Store" }
        p.findViewById<EditText>(R.id.npeditpro_address1).setText("45 Station Road")
        p.findViewById<EditText>(R.id.npedt_pancardname).setText("SITA DEVI")
        p.findViewById<TextView>(R.id.npedt_dobpan).text = "1/2/1991"
        p.findViewById<Button>(R.id.btn_npeditpro).performClick()
        // Without document photos the save is refused.
        await("the refusal") { ShadowToast.getTextOfLatestToast()?.startsWith("Please upload the PAN card") == true }
        // the cropped document photos, as compressAndHandleImage leaves them
        p.panBase64Str = "cGFu"; p.aadharBase64Str = "ZnJvbnQ="; p.aadharbackBase64Str = "YmFjaw=="; p.shopBase64Str = "c2hvcA=="
        p.findViewById<Button>(R.id.btn_npeditpro).performClick()
        click("OK")
        // Do eKYC starts the capture answered below.
        click("Do eKYC")
        device(p)
        await("the eKYC") { button("OK") != null }
        click("OK")
        // After the eKYC result's OK, NPHomePage is opened again.
        next(p, NPHomePage::class.java)
        assertEquals("1", Store.s(db.find("npagents", "MEMBERID", "5"), "KYCST"))
        // The new address is saved on the member row and KYCST is 1.
        assertEquals("45 Station Road", Store.s(member("9000000005"), "ADD"))
    }

    @Test
    fun aepsReportListsTheAgentsTransactions() {
        // An AEPS row, TT 2, for member 4 seeded directly.
        db.add("nptrns", "TRNID", "NP900001", "MEMBERID", "4", "TT", 2, "TRNDATE", Store.now(), "UID", "234567890123",
            "CMOBNO", "9876543210", "BKNM", "State Bank of India", "IIN", "607094", "AMT", 1500.0, "CCF", 0.0, "BRNO", "77",
            "ARNO", "AR1", "FRNM", "Ravi Store", "ST", 1, "ABL", 23500.0)
        val home = home()
        tap(home, "Report")
        val reports = next(home, NPReportList::class.java)
        assertEquals(listOf("Utility Report", "Other Utility Report", "Wallet Report", "Credit Card Report", "AEPS Report",
            "Settlement Report", "Aadhaar Pay Report", "Paytm UPI Report"), tiles(reports))
        tap(reports, "AEPS Report")
        val search = next(reports, NPAEPSReport::class.java)
        search.findViewById<Button>(R.id.btn_walletreport).performClick()
        val list = next(search, NPAepsrptlist::class.java).findViewById<RecyclerView>(R.id.list_walletReport)
        assertEquals(1, list.adapter!!.itemCount)
        // The row read through NPResponseString is the seeded one.
        assertEquals("NP900001", NPResponseString.getaepsrnrpt()[0].trnId)
        // Aadhaar Pay rows (TT 5) are only in their own report
        db.add("nptrns", "TRNID", "NP900002", "MEMBERID", "4", "TT", 5, "TRNDATE", Store.now(), "UID", "345678901234",
            "CMOBNO", "9812345678", "BKNM", "Punjab National Bank", "IIN", "607153", "AMT", 700.0, "CCF", 0.0, "BRNO", "78",
            "ARNO", "AR2", "FRNM", "Ravi Store", "ST", 1, "ABL", 11300.0)
        // A fresh home and report list are opened for the second report.
        val again = next(home().also { tap(it, "Report") }, NPReportList::class.java)
        tap(again, "Aadhaar Pay Report")
        val pay = next(again, NPAdharPayReport::class.java)
        pay.findViewById<Button>(R.id.btn_walletreport).performClick()
        next(pay, NPAepsrptlist::class.java)
        // Only the TT 5 row is listed, though the TT 2 row is still in nptrns.
        assertEquals(listOf("NP900002"), NPResponseString.getaepsrnrpt().map { it.trnId })
    }

    @Test
    fun servicesWithoutAScreenSayComingSoon() {
        val home = home()
        tap(home, "Micro ATM")
        // Micro ATM has a tile but no screen: only a toast.
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast())
        tap(home, "Utility")
        val page = next(home, NPUtilityCategory::class.java)
        // Utility opens a page whose text says Coming Soon.
        assertEquals("Coming Soon", page.findViewById<TextView>(R.id.tv_data).text.toString())
    }

    // ---- rules ----

    @Test
    fun sertypeRoutesTheSessionAndBackClosesIt() {
        val routed = Robolectric.buildActivity(NPHomePage::class.java, homeIntent(sertype = "901")).setup().get()
        // Sertype 901 opens the report list, and home finishes itself.
        next(routed, NPReportList::class.java)
        assertTrue(routed.isFinishing)

        val missing = Robolectric.buildActivity(NPHomePage::class.java, homeIntent().putExtra("accesskey", "")).setup().get()
        await("the session to close") { missing.isFinishing }
        // An empty accesskey closes home with this msg in its result.
        assertEquals("Please provide accessKey", shadowOf(missing).resultIntent.getStringExtra("msg"))

        val home = home()
        // Counted before back, to see one session row go.
        val sessions = db.t("npsessions").size
        home.onBackPressed()
        // The confirm dialog's button reads the platform's yes string.
        click(ctx.getString(android.R.string.yes))
        await("the session to close") { home.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(home).resultCode)
        assertEquals(sessions - 1, db.t("npsessions").size)
        // the closed session opens nothing more
        Robolectric.buildActivity(NPHomePage::class.java, home.intent).setup()
        await("the refusal") { ShadowToast.getTextOfLatestToast() == "Session expired, please open the service again" }
    }
}
