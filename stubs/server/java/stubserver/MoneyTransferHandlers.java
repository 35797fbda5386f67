/*
 * Registers the same handler set twice, once under the IPBP prefix and once under BA, and the api
 * string keeps the two sets' senders, beneficiary tables, OTP keys and transfer rows apart. A
 * sender must be enrolled and then verified by the OTP keyed api:COTP:mobile before it can check
 * accounts, add beneficiaries or transfer. A beneficiary goes from ACTIVE "0" to "1" by OTP, or at
 * once when the sender already verified that account (for IPBP only if ISVE is "1"), and goes to
 * "D" on deletion. A transfer debits the amount plus the fee, credits 40% of the fee back, and
 * succeeds only when mtaccounts holds the account as ACTIVE in the beneficiary's bank; otherwise
 * the row stays at status 2 and an api:REF:tid OTP is issued, which the refund checks before it
 * credits the amount plus the fee less the commission and sets status 5. For example, a transfer
 * of 5000 has a fee of max(10, 50) = 50 and a commission of 20, so it debits 5050 and a refund
 * returns 5030.
 */
package stubserver;

import static stubserver.Mr.ok;
import static stubserver.Mr.row;
import static stubserver.Store.d;
import static stubserver.Store.money;
import static stubserver.Store.s;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stub server: the DMRService.asmx money-transfer methods of the IPBP (com.dalvadex) and BA (com.misanex) parts, and the
 * refunds (NRRO, NTREFS) of the NPP part (com.sybevo), whose other methods are in NppHandlers.
 * Senders (table mtsenders, per API), their beneficiaries (table "&lt;API&gt;_Beneficiary", the CTN the app names),
 * OTPs, transfers (mttrns) debiting the agent's main wallet and refunds crediting it. A bank account (seed-mt.json
 * mtaccounts) that is unknown or closed makes a transfer fail at the bank; such a transfer can be refunded.
 * Shared with other parts: DSB searches the table named by CTN (rows with CM, BN, BKN, ACN, IFS, VER), DMRBGL lists
 * the bank gateways, NCEKYC checks an Aadhaar number and its PID data (and the OTP, where a BA customer OTP was sent to
 * that mobile: the BA send-money KYC sheet asks for it).
 */
public final class MoneyTransferHandlers implements StubServer.Part {
    static final String[] STATUS = {"", "SUCCESS", "FAILED", "System Fail", "Hold", "Refunded", "Under Queue"};
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        for (String api : new String[] {"IPBP", "BA"}) {
            String p = api.equals("BA") ? "BA" : "IPBP";
            s.on(p + "CSL", r -> login(r, api));
            s.on(p + "RCOTP", r -> {
                r.member();
                Map<String, Object> c = sender(r, api, r.get("CM"), false);
                db.issueOtp(api + ":COTP:" + s(c, "CM"));
                return ok("OTP sent to " + s(c, "CM"));
            });
            s.on(p + "VC", r -> verifySender(r, api));
            s.on(p + "CENR", r -> enroll(r, api));
            s.on(p + "GBL", r -> {
                r.member();
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> b : db.t("banks"))
                    l.add(row("BANKID", s(b, "BANKID"), "BANKNAME", s(b, "BANKNAME"), "MASTERIFSC", s(b, "IFSC"), "ACCVERIFY", "1"));
                return ok(l);
            });
            s.on(p + "VB", r -> verifyAccount(r, api));
            s.on(p + "AB", r -> addBeneficiary(r, api));
            s.on(p + "ROTP", r -> {
                r.member();
                Map<String, Object> b = bene(r, api, "0");
                db.issueOtp(api + ":ABOTP:" + s(b, "RNO"));
                return ok("OTP sent to " + s(b, "CM"));
            });
            s.on(p + "SABOTP", r -> {
                r.member();
                Map<String, Object> b = bene(r, api, "0");
                otp(api + ":ABOTP:" + s(b, "RNO"), r.get("OTP"), api);
                b.put("ACTIVE", "1");
                return ok(benes(api, s(b, "CM")), "OTPREQ", 0);
            });
            s.on(p + "DB", r -> {
                r.member();
                Map<String, Object> b = bene(r, api, "1");
                db.issueOtp(api + ":DBOTP:" + s(b, "RNO"));
                return ok("OTP sent to " + s(b, "CM"), "OTPREQ", 1);
            });
            s.on(p + "RDBOTP", r -> {
                r.member();
                Map<String, Object> b = bene(r, api, "1");
                db.issueOtp(api + ":DBOTP:" + s(b, "RNO"));
                return ok("OTP sent to " + s(b, "CM"));
            });
            s.on(p + "SDBOTP", r -> {
                r.member();
                Map<String, Object> b = bene(r, api, "1");
                otp(api + ":DBOTP:" + s(b, "RNO"), r.get("OTP"), api);
                b.put("ACTIVE", "D");
                return ok(benes(api, s(b, "CM")));
            });
            s.on(p + "GTC", r -> charge(r, api));
            s.on(p + "TR", r -> transfer(r, api));
            s.on(p + "TRP", r -> report(r, api));
            s.on(p + "RRO", r -> refundOtp(r, api));
        }
        // NPP (com.sybevo, NppHandlers) refunds its own transfers with the same NTREFS and reads JSON replies.
        s.on("NTREFS", r -> refund(r, "NPP".equals(s(db.find("mttrns", "TID", r.get("TID")), "API")) ? "NPP" : "IPBP"));
        s.on("NRRO", r -> refundOtp(r, "NPP"));
        s.on("BATREFS", r -> refund(r, "BA"));
        s.on("DSB", r -> {
            r.member();
            List<Map<String, Object>> l = Mr.pick(db.where(r.need("CTN", "table"), "CM", r.get("CM")), "BN", "BKN", "ACN", "IFS", "VER");
            if (l.isEmpty()) throw new Fail("No beneficiary found");
            return ok(l);
        });
        s.on("DMRBGL", r -> {
            r.member();
            return ok(Mr.pick(db.t("bankgateways"), "GTID", "GTNAME", "APIGN"));
        });
        s.on("NCEKYC", r -> {
            r.member();
            kyc(r);
            String key = "BA:COTP:" + r.get("CUSTOMERNO");
            if (db.otpFor(key) != null) db.checkOtp(key, r.get("OTP"));
            String id = String.valueOf(db.next("ekyc"));
            db.add("ekyc", "KYCID", id, "CM", r.get("CUSTOMERNO"), "ADRNO", r.get("ADRNO"), "DATE", Store.now());
            return ok("KYC completed", "STATERESP", "EK" + id, "KYCID", id);
        });
    }

    // ---- senders ----

    private Map<String, Object> sender(Req r, String api, String cm, boolean verified) {
        if (!cm.matches("\\d{10}")) throw new Fail("Invalid mobile number");
        Map<String, Object> c = null;
        for (Map<String, Object> x : db.where("mtsenders", "CM", cm)) if (s(x, "API").equals(api)) c = x;
        if (c == null) throw new Fail(2, "Sender " + cm + " is not registered");
        if (verified && !"1".equals(s(c, "VERIFIED"))) throw new Fail("Sender " + cm + " is not verified");
        return c;
    }

    private double remaining(Map<String, Object> c) {
        return Math.round((d(c, "LIMIT") - d(c, "USED")) * 100) / 100.0;
    }

    private Object login(Req r, String api) {
        r.member();
        Map<String, Object> c = sender(r, api, r.get("CM"), false);
        if (!"1".equals(s(c, "VERIFIED"))) {
            // BA has no working OTP step at login: an unfinished enrolment starts again at registration.
            if (api.equals("BA")) throw new Fail(2, "Sender registration is not complete");
            throw new Fail(3, "Sender is not verified, please enter the OTP sent to " + s(c, "CM"));
        }
        Map<String, Object> m = row("CNM", s(c, "FNAME") + " " + s(c, "LNAME"), "CMNO", s(c, "CM"), "LIMIT", money(remaining(c)));
        if (api.equals("BA")) m.put("USD", money(d(c, "USED")));
        m.putAll(row("RVC", money(verifyCharge()), "NEFT", 1, "IMPS", 1, "LOCATION", 0));
        if (api.equals("BA")) {
            Map<String, Object> lim = setting("balimits");
            for (String k : new String[] {"IMAXAMT", "IMIXAMT", "NMAXAMT", "NMIXAMT", "SPLITAMT"}) m.put(k, d(lim, k));
        }
        m.put("RECP", benes(api, s(c, "CM")));
        return ok(m);
    }

    private Object enroll(Req r, String api) {
        r.member();
        String cm = r.get("CUSTOMERNO");
        if (!cm.matches("\\d{10}")) throw new Fail("Invalid mobile number");
        String fn = r.need("FNAME", "first name"), ln = r.need("LNAME", "last name");
        Map<String, Object> c = null;
        for (Map<String, Object> x : db.where("mtsenders", "CM", cm)) if (s(x, "API").equals(api)) c = x;
        if (c != null && "1".equals(s(c, "VERIFIED"))) throw new Fail("Sender " + cm + " is already registered");
        if (api.equals("BA") && "ENROLL".equals(s(gateway(r), "KYCAT"))) kyc(r);
        if (c == null) c = db.add("mtsenders", "API", api, "CM", cm, "LIMIT", d(setting("mtlimits"), api), "USED", 0);
        c.putAll(row("FNAME", fn, "LNAME", ln, "AD1", r.get("AD1"), "AD2", r.get("AD2"), "AD3", r.get("AD3"), "STATE", r.get("STATE"),
                "PC", r.get("PC"), "CITY", r.get("CITY"), "VERIFIED", "0", "REGDATE", Store.now()));
        if (r.has("ADRNO") && !r.get("PID").isEmpty()) c.put("ADRNO", r.get("ADRNO"));
        db.issueOtp(api + ":COTP:" + cm);
        return ok("Registration received, OTP sent to " + cm, "OTPREQ", 1);
    }

    private Object verifySender(Req r, String api) {
        r.member();
        Map<String, Object> c = sender(r, api, r.get("CM"), false);
        otp(api + ":COTP:" + s(c, "CM"), r.get("OTP"), api);
        if (api.equals("BA") && "VERIFY".equals(s(gateway(r), "KYCAT"))) {
            kyc(r);
            c.put("ADRNO", r.get("ADRNO"));
        }
        c.put("VERIFIED", "1");
        return ok("Sender verified successfully");
    }

    private Map<String, Object> gateway(Req r) {
        Map<String, Object> g = db.find("bankgateways", "APIGN", r.get("BNKPP"));
        if (g == null) throw new Fail("Please select a bank gateway");
        return g;
    }

    /** An Aadhaar number with its captured PID data (base64 of the RD service's XML, which must hold Resp errCode 0). */
    private void kyc(Req r) {
        if (!r.get("ADRNO").matches("\\d{12}")) throw new Fail("Invalid Aadhaar number");
        String pid;
        try {
            pid = new String(Base64.getDecoder().decode(r.get("PID").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            pid = "";
        }
        if (!pid.contains("<PidData") || !pid.matches("(?s).*<Resp[^>]*errCode=\"0\".*")) throw new Fail("Aadhaar authentication failed");
    }

    // ---- beneficiaries ----

    private Map<String, Object> bene(Req r, String api, String active) {
        Map<String, Object> b = db.find(api + "_Beneficiary", "RNO", r.get("RNO"));
        if (b == null || !s(b, "CM").equals(r.get("CM").trim()) || !s(b, "ACTIVE").equals(active)) throw new Fail("Invalid beneficiary");
        return b;
    }

    private List<Map<String, Object>> benes(String api, String cm) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : db.where(api + "_Beneficiary", "CM", cm)) {
            if (!"1".equals(s(b, "ACTIVE"))) continue;
            int ver = "Yes".equals(s(b, "VER")) ? 1 : 0;
            Map<String, Object> m = row("RNO", s(b, "RNO"), "RID", s(b, "RID"), "RNM", s(b, "BN"), "RMNO", s(b, "RMNO"), "RBNM", s(b, "BKN"),
                    "RIFSC", s(b, "IFS"), "RACNO", s(b, "ACN"), "ASTATUS", ver);
            if (api.equals("BA")) m.put("VERIFY", ver);
            l.add(m);
        }
        return l;
    }

    /** The bank of this id (the money-transfer screens' bank list), or the "select a bank" failure. */
    static Map<String, Object> bank(Store db, String bankId) {
        Map<String, Object> b = db.find("banks", "BANKID", bankId);
        if (b == null) throw new Fail("Please select a bank");
        return b;
    }

    private Object verifyAccount(Req r, String api) {
        Map<String, Object> m = r.member();
        Map<String, Object> c = sender(r, api, r.get("CM"), true);
        Map<String, Object> b = bank(db, r.get("BKID"));
        Map<String, Object> a = db.find("mtaccounts", "ACNO", r.need("ACNO", "account number"));
        if (a == null || !s(a, "BANKID").equals(s(b, "BANKID"))) throw new Fail("Account not found in " + s(b, "BANKNAME"));
        if (!"ACTIVE".equals(s(a, "STATUS"))) throw new Fail("Account is closed");
        db.debit(m, 1, verifyCharge(), "Beneficiary verification " + s(a, "ACNO"));
        db.add("mtverified", "API", api, "CM", s(c, "CM"), "ACNO", s(a, "ACNO"));
        return ok("Account verified: " + s(a, "NAME"), "RNM", s(a, "NAME"));
    }

    private boolean verified(String api, String cm, String acno) {
        for (Map<String, Object> v : db.where("mtverified", "ACNO", acno)) if (s(v, "API").equals(api) && s(v, "CM").equals(cm)) return true;
        return false;
    }

    private Object addBeneficiary(Req r, String api) {
        r.member();
        Map<String, Object> c = sender(r, api, r.get("CM"), true);
        String cm = s(c, "CM"), name = r.need("RNM", "beneficiary name"), acno = r.need("ACNO", "account number");
        Map<String, Object> b = bank(db, r.get("BKID"));
        String ifsc = r.need("IFSC", "IFSC code").toUpperCase(Locale.ROOT);
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) throw new Fail("Invalid IFSC code");
        for (Map<String, Object> x : db.where(api + "_Beneficiary", "CM", cm))
            if (s(x, "ACN").equals(acno) && "1".equals(s(x, "ACTIVE"))) throw new Fail("Beneficiary already added");
        boolean ver = verified(api, cm, acno) && (api.equals("BA") || "1".equals(r.get("ISVE")));
        String rno = String.valueOf(db.next(api + "rno"));
        db.add(api + "_Beneficiary", "RNO", rno, "RID", api + rno, "CM", cm, "BN", name, "RMNO", r.get("RMNO"), "BKID", s(b, "BANKID"),
                "BKN", s(b, "BANKNAME"), "IFS", ifsc, "ACN", acno, "VER", ver ? "Yes" : "No", "ACTIVE", ver ? "1" : "0");
        if (ver) return ok(benes(api, cm), "OTPREQ", 0);
        db.issueOtp(api + ":ABOTP:" + rno);
        return ok("OTP sent to " + cm, "OTPREQ", 1, "RNO", rno);
    }

    // ---- transfers ----

    private static double verifyCharge() {
        return 3;
    }

    /** The transfer charge: 1% of the amount, at least 10. */
    static double fee(double amt) {
        return Math.max(10, Math.round(amt) / 100.0);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> setting(String name) {
        return (Map<String, Object>) db.setting(name);
    }

    /** Checks a transfer request and returns its sender, beneficiary and amount. */
    private Object[] checkTransfer(Req r, String api) {
        Map<String, Object> c = sender(r, api, r.get("CM"), true);
        Map<String, Object> b = bene(r, api, "1");
        double amt = r.amount("AMT");
        int mode = r.num("MODE", 0);
        if (mode != 1 && mode != 2) throw new Fail("Please select the payment mode");
        double min = 100, max = d(c, "LIMIT");
        if (api.equals("BA")) {
            Map<String, Object> lim = setting("balimits");
            min = d(lim, mode == 1 ? "IMIXAMT" : "NMIXAMT");
            max = d(lim, mode == 1 ? "IMAXAMT" : "NMAXAMT");
        }
        if (amt < min || amt > max) throw new Fail("Amount must be from " + money(min) + " to " + money(max));
        if (amt > remaining(c)) throw new Fail("Amount exceeds the sender's remaining limit of " + money(remaining(c)));
        return new Object[] {c, b, amt, mode};
    }

    private Object charge(Req r, String api) {
        r.member();
        Object[] t = checkTransfer(r, api);
        Map<String, Object> b = (Map<String, Object>) t[1];
        double amt = (double) t[2], fee = fee(amt);
        if (api.equals("BA")) {
            db.issueOtp("BA:TRN:" + s(b, "CM") + ":" + s(b, "RNO"));
            return ok(money(fee));
        }
        return ok("Charge details", "FLAG", 1, "FINALAMT", money(amt + fee), "CHARGE", money(fee), "RNO", s(b, "BN"), "BANKNM", s(b, "BKN"),
                "MODESTR", (int) t[3] == 1 ? "IMPS" : "NEFT", "MOBILENO", s(b, "RMNO"), "ACNO", s(b, "ACN"));
    }

    @SuppressWarnings("unchecked")
    private Object transfer(Req r, String api) {
        Map<String, Object> m = r.member();
        Object[] t = checkTransfer(r, api);
        Map<String, Object> c = (Map<String, Object>) t[0], b = (Map<String, Object>) t[1];
        double amt = (double) t[2], fee = fee(amt), earn = Math.round(fee * 40) / 100.0;
        String batch = "";
        if (api.equals("BA")) {
            otp("BA:TRN:" + s(c, "CM") + ":" + s(b, "RNO"), r.get("OTP"), api);
            batch = r.get("BATCHNO");
            if (batch.isEmpty() || batch.equals("0")) batch = String.valueOf(db.next("mtbatch"));
            else if (db.find("mttrns", "BATCH", batch) == null) throw new Fail("Invalid batch number");
        }
        String tid = String.valueOf(db.next("mttrn"));
        db.debit(m, 1, amt + fee, api + " transfer " + tid + " to " + s(b, "ACN"));
        double bal = db.credit(m, 1, earn, api + " transfer " + tid + " commission");
        Map<String, Object> a = db.find("mtaccounts", "ACNO", s(b, "ACN"));
        boolean done = a != null && s(a, "BANKID").equals(s(b, "BKID")) && "ACTIVE".equals(s(a, "STATUS"));
        Map<String, Object> x = db.add("mttrns", "TID", tid, "API", api, "MEMBERID", s(m, "MEMBERID"), "TD", Store.now(), "CN",
                s(c, "FNAME") + " " + s(c, "LNAME"), "CM", s(c, "CM"), "RNO", s(b, "RNO"), "RN", s(b, "BN"), "RM", s(b, "RMNO"), "BN", s(b, "BKN"),
                "AC", s(b, "ACN"), "AMT", amt, "FEE", fee, "EARN", earn, "CH", (int) t[3] == 1 ? "IMPS" : "NEFT", "BATCH", batch,
                "UTR", done ? String.format("%012d", Long.parseLong(tid) * 7919) : "", "STATUS", done ? 1 : 2);
        if (!done) {
            x.put("REM", "Failed at the bank, refundable");
            db.issueOtp(api + ":REF:" + tid);
            throw new Fail("Transaction " + tid + " failed at the bank, it can be refunded");
        }
        c.put("USED", d(c, "USED") + amt);
        x.put("REM", "Transaction successful");
        String msg = "Transaction successful, ID " + tid + ", UTR " + s(x, "UTR");
        if (api.equals("BA")) return ok(msg, "BALANCE", ServiceHandlers.bal(m), "DISCOUNT", money(earn), "BATCHNO", batch);
        return ok(msg, "BALANCE", ServiceHandlers.bal(m), "DISCOUNT", money(earn), "LIMIT", money(remaining(c)));
    }

    private Object report(Req r, String api) {
        Map<String, Object> m = r.member();
        LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
        int st = r.num("ST", -1);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : db.where("mttrns", "MEMBERID", s(m, "MEMBERID"))) {
            int status = (int) d(x, "STATUS");
            if (!s(x, "API").equals(api) || !Store.within(x, "TD", from, to)) continue;
            if (!r.get("TYPE").equals(s(x, "TYPE"))) continue; // TYPE 1 UPI transfers, 4 card payments, none the bank transfers
            if (!r.get("UPIID").isEmpty() && !r.get("UPIID").equals(s(x, "AC"))) continue;
            if (!r.get("SMN").isEmpty() && !r.get("SMN").equals(s(x, "CM"))) continue;
            if (st == -2 ? status != 2 : st > 0 && status != st) continue;
            Map<String, Object> o = Mr.pick(x, "TID", "TD", "CN", "CM", "RN", "RM", "BN", "AC");
            o.putAll(row("AMT", money(d(x, "AMT")), "UTR", s(x, "UTR"), "FEE", money(d(x, "FEE")), "CH", s(x, "CH"), "STC", STATUS[status],
                    "ST", api.equals("BA") ? s(x, "REM") : STATUS[status], "REM", s(x, "REM"), "RNO", (int) d(x, "RNO"), "RTDR", money(d(x, "EARN"))));
            if (!s(x, "BATCH").isEmpty()) {
                double bamt = 0, bfee = 0;
                List<String> tids = new ArrayList<>(), utrs = new ArrayList<>();
                for (Map<String, Object> y : db.where("mttrns", "BATCH", s(x, "BATCH"))) {
                    bamt += d(y, "AMT");
                    bfee += d(y, "FEE");
                    tids.add(s(y, "TID"));
                    utrs.add(s(y, "UTR"));
                }
                o.putAll(row("BNO", Integer.parseInt(s(x, "BATCH")), "BAMT", money(bamt), "BTID", String.join(",", tids), "BUTR",
                        String.join(",", utrs), "BFEE", money(bfee)));
            }
            l.add(o);
        }
        return Mr.list(l, "No transactions found");
    }

    // ---- refunds ----

    private Map<String, Object> refundable(Req r, String api) {
        Map<String, Object> m = r.member();
        Map<String, Object> x = db.find("mttrns", "TID", r.get("TID"));
        if (x == null || !s(x, "API").equals(api) || !s(x, "MEMBERID").equals(s(m, "MEMBERID"))) throw new Fail("Invalid transaction");
        if ((int) d(x, "STATUS") != 2) throw new Fail("Transaction " + s(x, "TID") + " can not be refunded");
        return x;
    }

    /** The IPBP refund replies are XML (NPPresendOTPresponse / NPPresponse with MSG and StatusCode, 0200 = done); BA and NPP answer JSON. */
    private Object refundOtp(Req r, String api) {
        try {
            Map<String, Object> x = refundable(r, api);
            db.issueOtp(api + ":REF:" + s(x, "TID"));
            String msg = "OTP sent to " + s(x, "CM");
            return !api.equals("IPBP") ? ok(msg) : xml(r, "NPPresendOTPresponse", msg, "0200");
        } catch (Fail f) {
            if (!api.equals("IPBP")) throw f;
            return xml(r, "NPPresendOTPresponse", f.getMessage(), "0400");
        }
    }

    private Object refund(Req r, String api) {
        try {
            Map<String, Object> x = refundable(r, api);
            otp(api + ":REF:" + s(x, "TID"), r.get("OTP"), api);
            Map<String, Object> m = db.find("members", "MEMBERID", s(x, "MEMBERID"));
            db.credit(m, 1, d(x, "AMT") + d(x, "FEE") - d(x, "EARN"), api + " refund " + s(x, "TID"));
            x.put("STATUS", 5);
            x.put("REM", "Refunded on " + Store.now());
            String msg = "Transaction " + s(x, "TID") + " refunded";
            return !api.equals("IPBP") ? ok(msg) : xml(r, "NPPresponse", msg, "0200");
        } catch (Fail f) {
            if (!api.equals("IPBP")) throw f;
            return xml(r, "NPPresponse", f.getMessage(), "0400");
        }
    }

    private static String xml(Req r, String root, String msg, String code) {
        r.contentType = "text/xml; charset=utf-8";
        return "<" + root + "><MSG>" + msg.replace("&", "&amp;").replace("<", "&lt;") + "</MSG><StatusCode>" + code + "</StatusCode></" + root + ">";
    }

    /** Checks and uses up an OTP; a wrong BA OTP answers STCODE -1 (the app's "invalid OTP" code). */
    private void otp(String key, String otp, String api) {
        try {
            db.checkOtp(key, otp);
        } catch (Fail f) {
            throw api.equals("BA") ? new Fail(-1, f.getMessage()) : f;
        }
    }
}
