/*
 * Drives the service.asmx jobs through BaseActivity's CommonWebservice and CommonWebnosoapservice
 * against the stub server, then checks both the replies and the store's rows. Before each test the
 * store is reset and GeSe signed in as 9000000001 with PIN 1111. signIn only rewrites GeSe, and
 * every later call goes out as that member. call sends just the inner fields, while plain sends a
 * whole MRREQ document; both idle the main looper until the callback fires. The balances asserted
 * are the seeded ones, so each test relies on the reset.
 */
package com.norvalia

import android.app.Application
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.Store
import stubserver.StubServer
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

/** The service.asmx jobs end to end: the app's own transport (BaseActivity) against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceAsmxTest {
    /**
     * The stub server's store, read directly to check balances and rows that the calls leave
     * behind.
     */
    private val db: Store = StubServer.store()
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Today as day/month/year without leading zeros, used as both ends of the report ranges so
     * rows made during the test fall inside them.
     */
    private val today = SimpleDateFormat("d/M/yyyy").format(Date())

    @Before
    fun setUp() {
        // Every test starts from the seeded data; 9000000001 begins at 5000.00, which the recharge
        // and gateway numbers below build on.
        db.reset()
        signIn("9000000001", "1111")
    }

    /**
     * Only GeSe changes here; the requests sent after it carry this member's credentials, as the
     * wrong-PIN case below shows.
     */
    private fun signIn(mob: String, smspwd: String) {
        CommonGeSe.GeSe.mobno = mob
        CommonGeSe.GeSe.smspwd = smspwd
    }

    /**
     * A fresh BaseActivity serves only as the sender; the fields go to the named method on the
     * asmx path and the call blocks until the callback stores a reply.
     */
    private fun call(fields: String, method: String, asmx: String = "service.asmx"): JSONObject {
        var reply: JSONObject? = null
        BaseActivity().CommonWebservice(ctx, fields, method, asmx, Websercall { reply = it })
        return await { reply }
    }

    /**
     * Goes through CommonWebnosoapservice with a full MRREQ document to service.asmx/, used for
     * login, OTP and signup, where the request itself names the member.
     */
    private fun plain(mrreq: String, method: String): JSONObject {
        var reply: JSONObject? = null
        BaseActivity().CommonWebnosoapservice(ctx, mrreq, method, "service.asmx/", Websercall { reply = it })
        return await { reply }
    }

    /**
     * Replies are posted to the main looper, so it is idled between checks; after 60 seconds with
     * no reply the test fails with an AssertionError.
     */
    private fun await(reply: () -> JSONObject?): JSONObject {
        val end = System.currentTimeMillis() + 60000
        while (reply() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return reply() ?: throw AssertionError("no reply")
    }

    /**
     * The balance as a number straight from the member's row, independent of what any reply said.
     */
    private fun bal(mob: String) = Store.d(db.find("members", "MOBNO", mob), "BAL")

    @Test
    fun loginAsksAndChecksTheOtp() {
        // The %s slot takes the password, so the same request is sent once with a wrong and once
        // with the right one.
        val login = "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>retailer2</USERID><PWD>%s</PWD><MODEL>x</MODEL><OS>14</OS><VER>202</VER><OTP>1</OTP><LAT>26.9</LAT><LONG>75.8</LONG></MRREQ>"
        assertEquals("Invalid user id or password", plain(login.format("wrong"), "DoLogin").getString("STMSG"))
        val ok = plain(login.format("Retail@123"), "DoLogin")
        assertEquals(0, ok.getInt("STCODE"))
        assertEquals(1, ok.getInt("OTP"))
        assertEquals("1500.00|0.00", ok.getString("BAL"))
        // The trailing space after the mobile number stays in the request, and the correct OTP is
        // still accepted with it.
        val votp = "<MRREQ><MOBILENO>9000000005 </MOBILENO><SMSPWD>5555</SMSPWD><REQTYPE>VOTP</REQTYPE><OTP>%s</OTP></MRREQ>"
        // The code the stub issued is read from the store under LOGIN: plus the mobile number.
        val otp = db.otpFor("LOGIN:9000000005")
        // Picks a code that cannot equal the issued one: 111111 if the issued code is 000000, else
        // 000000.
        assertEquals("Invalid OTP", plain(votp.format(if (otp == "000000") "111111" else "000000"), "ValidateOTP").getString("STMSG"))
        // optString turns STCODE into text whatever its JSON type, so the check holds whether it
        // comes as a number or a string.
        assertEquals("0", plain(votp.format(otp), "ValidateOTP").optString("STCODE"))
    }

    @Test
    fun rechargeMovesTheBalanceAndIsReported() {
        val r = call("<REQTYPE>MRCH</REQTYPE><OPCODE>AT</OPCODE><CMOBNO>9876543210</CMOBNO><AMT>100</AMT><STV>0</STV>", "MobileRecharge")
        assertEquals(0, r.getInt("STCODE"))
        // Worked: 5000.00 less AMT 100 plus DISCOUNT 3.00 gives 4903.00, the first figure of
        // BALANCE, which the member's row must match too.
        assertEquals("3.00", r.getString("DISCOUNT"))
        assertEquals("4903.00|2000.00", r.getString("BALANCE"))
        assertEquals(4903.0, bal("9000000001"), 0.001)
        // With today as both ends of the range, the recharge just made is the first row.
        val rep = call("<REQTYPE>TRNREP</REQTYPE><SERSMSCODE></SERSMSCODE><FDT>$today</FDT><TDT>$today</TDT><STATUS>-1</STATUS>", "GetTransactionReport")
        val row = rep.getJSONArray("STMSG").getJSONObject(0)
        assertEquals("9876543210", row.getString("CUSTOMERMOBILE"))
        assertEquals("Success", row.getString("STATUSTEXT"))
        // The same recharge, sent as this member, is refused on balance.
        signIn("9000000006", "6666")
        val short = call("<REQTYPE>MRCH</REQTYPE><OPCODE>AT</OPCODE><CMOBNO>9876543210</CMOBNO><AMT>100</AMT><STV>0</STV>", "MobileRecharge")
        assertEquals("Insufficient balance", short.getString("STMSG"))
        // A known mobile with the wrong PIN makes even a balance query fail with the credentials
        // message.
        signIn("9000000001", "9999")
        assertEquals("Invalid mobile number or password", call("<REQTYPE>BAL</REQTYPE>", "GetBalance").getString("STMSG"))
    }

    @Test
    fun topupRequestIsAcceptedByTheParent() {
        // Sent as 9000000001 with a bank reference; it shows up as pending for 9000000002 until
        // acted on.
        val tpr = call("<REQTYPE>TPR</REQTYPE><PAYMODE>3</PAYMODE><AMOUNT>500</AMOUNT><BID>3</BID><REM>neft</REM><WT>1</WT><OT>1</OT><ACNO>001101234567</ACNO><FN></FN><FI></FI><FT></FT><REFNO>UTR1</REFNO>", "TopupRequest")
        assertEquals(0, tpr.getInt("STCODE"))
        signIn("9000000002", "2222")
        // Signed in as 9000000002, the pending row names the requester as RT1004, the code of
        // 9000000001.
        val pending = call("<REQTYPE>GTRL</REQTYPE>", "GetTopupRequestList").getJSONArray("STMSG").getJSONObject(0)
        assertEquals("RT1004", pending.getString("MEMBERCODE"))
        val accept = "<REQTYPE>TRA</REQTYPE><AMOUNT>500.00</AMOUNT><ACTION>1</ACTION><REM>ok</REM><WT>1</WT>"
        // The reply carries the accepting member's balance after the move, and the requester's row
        // goes from 5000 to 5000 + 500 = 5500.
        assertEquals("19500.00|5000.00", call(accept, "TopupRequestAction").getString("BALANCE"))
        assertEquals(5500.0, bal("9000000001"), 0.001)
        // Sending the same accept again gets a non-zero STCODE, so the one request is not credited
        // twice.
        assertNotEquals(0, call(accept, "TopupRequestAction").getInt("STCODE"))
    }

    @Test
    fun outstandingFollowsTopupsVouchersAndDebits() {
        signIn("9000000002", "2222")
        // A 250 credit top-up to RT1004 and then a 100 voucher leave 250 − 100 = 150 outstanding.
        call("<REQTYPE>TOPUP</REQTYPE><MEMBERCODE>RT1004</MEMBERCODE><AMOUNT>250</AMOUNT><WT>1</WT><GV>0</GV><REMARKS>credit</REMARKS>", "TopupTransfer")
        call("<REQTYPE>MVE</REQTYPE><MEMBERCODE>RT1004</MEMBERCODE><REFNO>V1</REFNO><AMOUNT>100</AMOUNT><VDATE>$today</VDATE><REMARKS>cash</REMARKS><WT>1</WT>", "MemberVoucherEntry")
        val mo = call("<REQTYPE>MO</REQTYPE><WT>1</WT><MCODE>RT1004</MCODE>", "GetMemberOutstanding")
        assertEquals("150.00", mo.getString("TOTALOS"))
        assertEquals("250.00", mo.getJSONArray("STMSG").getJSONObject(0).getString("REFILL"))
        // An amount far above RT1004's balance is refused; this call uses the asmx path with a
        // trailing slash.
        val deb = call("<REQTYPE>DEB</REQTYPE><MEMBERCODE>RT1004</MEMBERCODE><AMOUNT>99999</AMOUNT><REASON>x</REASON><WT>1</WT>", "MemberDebit", "service.asmx/")
        assertEquals("Insufficient balance", deb.getString("STMSG"))
        signIn("9000000001", "1111")
        // Back as 9000000001, today's first ledger row is the 250 credit, and the balance after it
        // is 5000 + 250 = 5250.
        val ledger = call("<REQTYPE>LEDGER</REQTYPE><MEMBERCODE></MEMBERCODE><FDT>$today</FDT><TDT>$today</TDT><WT>1</WT>", "GetMemberLedger")
        val row = ledger.getJSONArray("STMSG").getJSONObject(0)
        assertEquals("250.00", row.getString("CRAMT"))
        assertEquals("5250.00", row.getString("BALANCE"))
    }

    @Test
    fun registeredMemberIsListedAndSignupRefusesAKnownMobile() {
        signIn("9000000002", "2222")
        // Registered by 9000000002 with a new mobile; the same signed-in member's list must then
        // include it.
        val reg = call("<REQTYPE>MREG</REQTYPE><REGBY>3</REGBY><FIRM>New Shop</FIRM><FNAME>Asha</FNAME><MNAME></MNAME><LNAME>Jain</LNAME><MOBILE>9123456789</MOBILE><EMAIL>a@b.in</EMAIL><REFMOBILE></REFMOBILE><MTYPE></MTYPE><GROUPID>1</GROUPID><PATTERNID>1</PATTERNID><SCMID>1</SCMID><PANNO></PANNO><AADHARNO></AADHARNO><STID>17</STID><PC>302001</PC><CTNM>Jaipur</CTNM>", "MemberRegistration")
        assertEquals(0, reg.getInt("STCODE"))
        val members = call("<REQTYPE>GML</REQTYPE>", "GetMemberList").getJSONArray("STMSG")
        assertTrue((0 until members.length()).any { members.getJSONObject(it).getString("MOBILENO") == "9123456789" })
        // Self-signup with the mobile just registered is refused with a message naming the number.
        val signup = plain("<MRREQ><REQTYPE>MSUP</REQTYPE><MTYPE>3</MTYPE><FIRM>F</FIRM><FNAME>A</FNAME><LNAME>B</LNAME><MOBILE>9123456789</MOBILE><EMAIL></EMAIL><STID>17</STID><CITY>C</CITY><ADD>D</ADD><PC>1</PC><PWD>secret1</PWD><PANNO></PANNO><AADHARNO></AADHARNO><MNAME></MNAME></MRREQ>", "MemberSignup")
        assertEquals("Mobile number 9123456789 is already registered", signup.getString("STMSG"))
    }

    @Test
    fun paymentGatewayTopupCreditsTheWalletOnSuccessOnly() {
        // Each PGP reply holds FURL and SURL on the stub server: fetching FURL leaves the balance
        // at 5000, and fetching SURL of a second payment adds its 200.
        val unpaid = call("<REQTYPE>PGP</REQTYPE><AMT>200</AMT><TYPE>0</TYPE>", "PGPaymentProcess")
        URL(unpaid.getString("FURL")).readText()
        assertEquals(5000.0, bal("9000000001"), 0.001)
        val paid = call("<REQTYPE>PGP</REQTYPE><AMT>200</AMT><TYPE>0</TYPE>", "PGPaymentProcess")
        URL(paid.getString("SURL")).readText()
        assertEquals(5200.0, bal("9000000001"), 0.001)
        // With TYPE 1, STMSG is an object holding a CHGDET array.
        assertTrue(call("<REQTYPE>PGP</REQTYPE><AMT>200</AMT><TYPE>1</TYPE>", "PGPaymentProcess").getJSONObject("STMSG").get("CHGDET") is JSONArray)
    }

    @Test
    fun complaintAndKycAreStored() {
        val cmp = call("<REQTYPE>CMP</REQTYPE><CTYPE>2</CTYPE><CDTL>Wallet not credited</CDTL>", "ComplaintRegister")
        assertEquals(0, cmp.getInt("STCODE"))
        // The complaint is found by today's date with CID left empty.
        val status = call("<REQTYPE>CMS</REQTYPE><CID></CID><CDATE>$today</CDATE>", "GetComplaintStatus").getJSONArray("STMSG").getJSONObject(0)
        assertEquals("Wallet not credited", status.getString("DESCRIPTION"))
        signIn("9000000006", "6666")
        // The same request is sent twice with only the PAN varied; the image fields carry the same
        // small base64 value each time.
        val kyc = "<REQTYPE>MKU</REQTYPE><MCODE>RT1006</MCODE><PAN>%s</PAN><PANI>aGVsbG8=</PANI><PANE>jpg</PANE><ACN>123412341234</ACN><ACI>aGVsbG8=</ACI><ACE>jpg</ACE><ACBI>aGVsbG8=</ACBI><ACBE>jpg</ACBE><DLN></DLN><DLI></DLI><DLE></DLE><ECN></ECN><ECI></ECI><ECE></ECE><GST></GST><GSTI></GSTI><GSTE></GSTE>"
        // BAD fails the PAN check, while ABCDE1234F passes and sets the member's KYCS to 1.
        assertEquals("Invalid PAN number", call(kyc.format("BAD"), "MemberKYCUpload").getString("STMSG"))
        assertEquals(0, call(kyc.format("ABCDE1234F"), "MemberKYCUpload").getInt("STCODE"))
        assertEquals("1", Store.s(db.find("members", "MOBNO", "9000000006"), "KYCS"))
    }
}
