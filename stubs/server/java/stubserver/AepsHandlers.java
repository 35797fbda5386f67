package stubserver;

import static stubserver.Mr.ok;
import static stubserver.Mr.pick;
import static stubserver.Mr.row;
import static stubserver.Store.d;
import static stubserver.Store.money;
import static stubserver.Store.s;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stub server: the AEPS side of OtherService.asmx (com.obdero PSAeps, PS_Aeps2FA, PsAadharPayActivity, PSMATM,
 * the settlement screens and their reports). Customers' bank accounts are aepsaccounts (Aadhaar UID + bank IIN,
 * seed-aeps.json); the agent's AEPS wallet is its second wallet (WT 2). Agents (psagents) are onboarded through
 * the vendor's onboarding screen (PSAMO / PSAMOU); per bank gateway (PIPE; "AP" for Aadhaar Pay) ps2fa keeps the
 * eKYC, the 2FA registration and the day of the last 2FA, from which PSG2FAS answers TFAS:
 * 3 not onboarded, 4 eKYC pending (5: eKYC with OTP first, gateway bank3), 1 2FA registration pending,
 * 2 today's 2FA pending, 0 ready. A biometric (RDCI, ERDCI) is the RD service's PID block, which must hold
 * Resp errCode 0. AEPS, Aadhaar Pay and micro-ATM payments are rows of the trns table (SERTYP 25/52/50, 97 for
 * the credit-card bills) which TRNREP/TRNST and CTR report; settlements (aepssettlements) go to the main wallet,
 * a settlement account (psaccounts, approved after PSUD) or the parent.
 */
public final class AepsHandlers implements StubServer.Part {
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        s.on("PSABG", r -> {
            r.member();
            return ok(pick(db.t("aepsgateways"), "GWID", "GWNAME", "GWANAME"));
        });
        s.on("PSG2FAS", this::twoFaStatus);
        s.on("PSAGBL", r -> {
            r.member();
            return ok(pick(db.t("aepsbanks"), "IIN", "BANKNAME"));
        });
        s.on("PSEBVO", r -> {
            Map<String, Object> k = db.find("ps2fa", "OTPREF", r.get("REFID") + ":" + r.get("OTPRID"));
            if (k == null || !s(k, "MEMBERID").equals(s(r.member(), "MEMBERID"))) throw new Fail("Invalid eKYC reference");
            db.checkOtp("PSEKYC:" + s(k, "OTPREF"), r.need("OTP", "OTP"));
            k.put("OTPOK", "1");
            return ok("OTP verified successfully");
        });
        s.on("PSEBGBL", r -> {
            r.member();
            return ok(pick(db.t("psbusiness"), "NM", "DEF"));
        });
        s.on("PSUL", r -> {
            Map<String, Object> a = agent(r.member());
            String lt = r.get("LT"), lg = r.get("LONG");
            if (!lt.matches("-?\\d{1,2}(\\.\\d+)?") || !lg.matches("-?\\d{1,3}(\\.\\d+)?")) throw new Fail("Location not found, please try again");
            a.put("LT", lt);
            a.put("LG", lg);
            return ok("Location updated for " + (r.get("PIPE").isEmpty() ? "all gateways" : r.get("PIPE")));
        });
        s.on("PSAMO", r -> {
            Map<String, Object> a = agent(r.member());
            if ("1".equals(s(a, "ONBOARD"))) throw new Fail("You are already onboarded");
            a.put("REFNO", "ONB" + db.next("psonboard"));
            Map<String, Object> set = setting();
            return ok(row("REFNO", s(a, "REFNO"), "PID", s(set, "ONBOARDPID"), "JWTKEY", s(set, "ONBOARDKEY")));
        });
        s.on("PSAMOU", this::onboardUpdate);
        s.on("PSCWSO", this::withdrawOtp);
        s.on("PSACO", this::checkout);
        s.on("PSMP", this::matmParameters);
        s.on("PSMTU", this::matmUpdate);
        s.on("PSGBL", r -> {
            r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> b : db.t("banks")) l.add(row("BID", Long.parseLong(s(b, "BANKID")), "BNM", s(b, "BANKNAME")));
            return ok(l);
        });
        s.on("PSGPL", r -> {
            Map<String, Object> m = r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> x : db.where("psaccounts", "MEMBERID", s(m, "MEMBERID"))) {
                Map<String, Object> o = pick(x, "IFSC", "BNM", "ACNO");
                o.putAll(row("ACID", Long.parseLong(s(x, "ACID")), "ACNM", s(x, "ACNM"), "RECID", s(x, "RECID"), "STATUS", s(x, "STATUS"),
                        "STATUSMSG", s(x, "STATUSMSG")));
                l.add(o);
            }
            return Mr.list(l, "No settlement account found");
        });
        s.on("PSAAC", this::addAccount);
        s.on("PSUD", this::uploadDocuments);
        s.on("ASR", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> q = quote(r, m);
            q.remove("_to");
            return ok(q);
        });
        s.on("ASCR", this::settle);
        s.on("ASRR", this::settlementReport);
        s.path("/FrontAdv/CommonTrnRep.aspx", this::settlementPage);
        s.on("CTR", this::commonReport);
        s.on("PSCTRP", r -> {
            Map<String, Object> m = r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> t : trns(m, r.get("SERTYP").isEmpty() ? "97" : r.get("SERTYP"))) {
                Map<String, Object> o = reportRow(t);
                o.put("TRNREFID", s(t, "TRNREFID"));
                l.add(0, o);
            }
            return Mr.list(l, "Transaction Not Found");
        });
        s.on("PSCRGO", r -> {
            Map<String, Object> t = refundable(r);
            String req = "RQ" + db.next("psccref");
            t.put("REFREQ", req);
            db.issueOtp("PSCCREF:" + req);
            return ok("OTP sent to your registered mobile number", "REQID", req);
        });
        s.on("PSCCRSO", r -> {
            Map<String, Object> t = refundable(r);
            if (!s(t, "REFREQ").equals(r.get("REQID")) || r.get("REQID").isEmpty()) throw new Fail("Invalid refund request");
            db.checkOtp("PSCCREF:" + r.get("REQID"), r.need("OTP", "OTP"));
            Map<String, Object> m = db.find("members", "MEMBERID", s(t, "MEMBERID"));
            db.credit(m, 1, d(t, "AMOUNT") + d(t, "CHARGE"), "Credit card bill refund " + s(t, "TRNNO"));
            t.put("STATUS", "5");
            t.put("STATUSTEXT", "Refunded");
            t.put("REM", "Refunded on " + Store.now());
            return ok("Transaction " + s(t, "TRNNO") + " refunded");
        });
        s.on("AppService.asmx", "GCT", this::combinedReport);
    }

    // ---- agents, onboarding and two-factor authentication ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> setting() {
        return (Map<String, Object>) db.setting("aeps");
    }

    private Map<String, Object> agent(Map<String, Object> m) {
        Map<String, Object> a = db.find("psagents", "MEMBERID", s(m, "MEMBERID"));
        if (a == null) a = db.add("psagents", "MEMBERID", s(m, "MEMBERID"), "ONBOARD", "0", "REFNO", "", "LT", "", "LG", "");
        return a;
    }

    /** The gateway of a request (PIPE); no gateway is the Aadhaar Pay one, "AP". */
    private String pipe(String p) {
        if (p.isEmpty() || p.equals("AP")) return "AP";
        if (db.find("aepsgateways", "GWANAME", p) == null) throw new Fail("Invalid bank gateway " + p);
        return p;
    }

    private Map<String, Object> twoFa(Map<String, Object> m, String pipe) {
        for (Map<String, Object> k : db.where("ps2fa", "MEMBERID", s(m, "MEMBERID"))) if (s(k, "PIPE").equals(pipe)) return k;
        return db.add("ps2fa", "MEMBERID", s(m, "MEMBERID"), "PIPE", pipe, "EKYC", "0", "REG", "0", "AUTHDATE", "", "OTPOK", "0");
    }

    private static String today() {
        return LocalDate.now().format(Store.DAY);
    }

    private String tfas(Map<String, Object> m, String pipe) {
        if (!"1".equals(s(agent(m), "ONBOARD"))) return "3";
        Map<String, Object> k = twoFa(m, pipe);
        if (!"1".equals(s(k, "EKYC"))) return pipe.equals("bank3") ? "5" : "4";
        if (!"1".equals(s(k, "REG"))) return "1";
        if (!today().equals(s(k, "AUTHDATE"))) return "2";
        return "0";
    }

    /** The WADH of an eKYC capture: base64 of SHA-256 of "1000PYNNN" (version, auth type, consent). */
    static String wadh() {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest("1000PYNNN".getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object twoFaStatus(Req r) {
        Map<String, Object> m = r.member();
        String pipe = pipe(r.get("PIPE")), t = tfas(m, pipe);
        String ref = "", otpr = "";
        if (t.equals("5")) {
            ref = "EK" + db.next("psekyc");
            otpr = "OR" + db.next("psekycotp");
            twoFa(m, pipe).putAll(row("OTPREF", ref + ":" + otpr, "OTPOK", "0"));
            db.issueOtp("PSEKYC:" + ref + ":" + otpr);
        }
        String[] text = {"Ready", "2FA registration pending", "Today's 2FA pending", "Onboarding pending", "eKYC pending", "eKYC pending"};
        return ok(text[Integer.parseInt(t)], "TFAS", t, "AANO", s(m, "AN"), "ORAA", (int) d(setting(), "ORAA"),
                "WADH", t.equals("4") || t.equals("5") ? wadh() : "", "REFID", ref, "OTPRID", otpr);
    }

    @SuppressWarnings("unchecked")
    private Object onboardUpdate(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> a = agent(m);
        if (s(a, "REFNO").isEmpty() || !s(a, "REFNO").equals(r.get("REFNO"))) throw new Fail("Invalid onboarding reference");
        a.put("REFNO", "");
        if (!"true".equals(r.get("STATUS")) || r.num("RC", 0) != 1) throw new Fail("Onboarding not completed: " + r.get("MSG"));
        Object req;
        try {
            req = Json.parse(r.get("REQUEST"));
        } catch (RuntimeException e) {
            req = null;
        }
        if (!(req instanceof Map) || !s(m, "MEMBERCODE").equals(s((Map<String, Object>) req, "mCode")))
            throw new Fail("Onboarding request does not match the member");
        a.put("ONBOARD", "1");
        return ok("Onboarding completed successfully");
    }

    /** A PID block (the RD service's capture, XML) that holds a successful Resp, else Fail. */
    static void pid(String xml, String what) {
        // Only the markup is checked here: a PidData tag and a Resp element with errCode="0". The
        // real AEPS flow passes the encrypted PID block on to the bank for UIDAI authentication,
        // which this stub never does, so any XML holding errCode="0" counts as a good capture.
        if (!xml.contains("<PidData") || !xml.matches("(?s).*<Resp[^>]*errCode=\"0\".*")) throw new Fail(what + " authentication failed");
    }

    private Map<String, Object> bank(String iin) {
        Map<String, Object> b = db.find("aepsbanks", "IIN", iin);
        if (b == null) throw new Fail("Please select bank");
        return b;
    }

    private Map<String, Object> account(String uid, Map<String, Object> bank) {
        if (!uid.matches("\\d{12}")) throw new Fail("Invalid Aadhaar number");
        for (Map<String, Object> a : db.where("aepsaccounts", "UID", uid)) if (s(a, "IIN").equals(s(bank, "IIN"))) return a;
        throw new Fail("Aadhaar number is not linked with " + s(bank, "BANKNAME"));
    }

    private Object withdrawOtp(Req r) {
        Map<String, Object> m = r.member();
        String pipe = pipe(r.get("PIPE"));
        if (!tfas(m, pipe).equals("0")) throw new Fail("Please complete two factor authentication first");
        Map<String, Object> b = bank(r.get("BNKIIN"));
        account(r.get("UID"), b);
        double amt = r.amount("AMT");
        if (!r.get("MOBNO").matches("\\d{10}")) throw new Fail("Invalid mobile number");
        String ref = "OTR" + db.next("pscwotp"), refno = "CW" + db.next("pscwref");
        db.add("pscwotps", "OTPREF", ref, "REFNO", refno, "MEMBERID", s(m, "MEMBERID"), "UID", r.get("UID"), "IIN", s(b, "IIN"), "AMT", amt, "USED", "0");
        db.issueOtp("PSCW:" + ref);
        return ok("OTP sent to customer mobile " + r.get("MOBNO") + "##" + ref + "##" + refno);
    }

    private Object checkout(Req r) {
        Map<String, Object> m = r.member();
        String mt = r.get("MT");
        if (mt.equals("46") || mt.equals("47")) return twoFactor(r, m, mt);
        if (!mt.matches("9|10|11|4")) throw new Fail("Invalid transaction type");
        String pipe = pipe(mt.equals("4") ? "" : r.get("PIPE"));
        if (!tfas(m, pipe).equals("0")) throw new Fail("Please complete two factor authentication first");
        if (!r.get("KYCTYP").isEmpty() && !r.get("KYCTYP").matches("[24]")) throw new Fail("Invalid KYC type");
        Map<String, Object> b = bank(r.get("BIIN"));
        Map<String, Object> acc = account(r.get("UID"), b);
        if (!r.get("CUMOBILENO").matches("\\d{10}")) throw new Fail("Invalid mobile number");
        pid(r.get("RDCI"), "Customer biometric");
        double amt = mt.equals("9") || mt.equals("4") ? r.amount("AMT") : 0;
        if (amt > d(setting(), "MAXCW")) throw new Fail("Amount must not exceed " + money(d(setting(), "MAXCW")));
        if (mt.equals("9") && amt > d(setting(), "ORAA")) {
            Map<String, Object> o = db.find("pscwotps", "OTPREF", r.get("OTPREF"));
            if (o == null || !s(o, "REFNO").equals(r.get("REFNO")) || !"0".equals(s(o, "USED")) || !s(o, "UID").equals(r.get("UID"))
                    || !s(o, "IIN").equals(s(b, "IIN")) || d(o, "AMT") != amt)
                throw new Fail("Please generate the OTP for this withdrawal");
            o.put("USED", "1");
        }
        String type = mt.equals("9") ? "Cash Withdrawal" : mt.equals("10") ? "Balance Enquiry" : mt.equals("11") ? "Mini Statement" : "Aadhaar Pay";
        // The RRN is made here from a counter times 7919, zero-padded to 12 digits; the third call
        // gives 3 × 7919 = 23757, so "000000023757". In a real AEPS transaction the RRN comes back
        // from the acquiring network, not from the server's own counter.
        String rrn = String.format("%012d", db.next("aepsrrn") * 7919);
        if (amt > d(acc, "BAL")) {
            record(m, mt.equals("4") ? "52" : "25", r.get("CUMOBILENO"), amt, 0, 0, b, r.get("UID"), type, rrn, d(acc, "BAL"), "2", "Insufficient balance in customer account");
            throw new Fail("Insufficient balance in customer account");
        }
        double comm = mt.equals("9") ? commission(amt) : 0, charge = mt.equals("4") ? Math.round(amt) / 100.0 : 0;
        if (amt > 0) {
            acc.put("BAL", Math.round((d(acc, "BAL") - amt) * 100) / 100.0);
            db.add("aepsstatement", "UID", s(acc, "UID"), "IIN", s(acc, "IIN"), "DATE", today(), "TXNTYP", "Dr", "AMT", money(amt),
                    "NAR", (mt.equals("4") ? "AADHAAR PAY " : "AEPS CW ") + s(m, "FIRM").toUpperCase());
            db.credit(m, 2, amt - charge, type + " " + rrn + " (amount " + money(amt) + ", charge " + money(charge) + ")");
            if (comm > 0) db.credit(m, 2, comm, type + " " + rrn + " commission");
        }
        Map<String, Object> t = record(m, mt.equals("4") ? "52" : "25", r.get("CUMOBILENO"), amt, comm, charge, b, r.get("UID"), type, rrn,
                d(acc, "BAL"), "1", type + " successful");
        Map<String, Object> out = row("MSG", type + " successful", "TRID", s(t, "TRNNO"), "TRDATE", s(t, "TRNDATE"), "RRN", rrn, "AAB", money(d(acc, "BAL")));
        if (mt.equals("11")) {
            List<Map<String, Object>> st = new ArrayList<>();
            for (Map<String, Object> x : db.where("aepsstatement", "UID", s(acc, "UID"))) if (s(x, "IIN").equals(s(acc, "IIN"))) st.add(0, pick(x, "DATE", "TXNTYP", "AMT", "NAR"));
            out.put("MINI", st.size() > 10 ? st.subList(0, 10) : st);
        }
        return ok(out);
    }

    /** AEPS and micro-ATM withdrawal commission: 0.3% of 500 and more, at most 12. */
    static double commission(double amt) {
        return amt < 500 ? 0 : Math.min(12, Math.round(amt * 0.3) / 100.0);
    }

    private Map<String, Object> record(Map<String, Object> m, String sertyp, String cust, double amt, double comm, double charge,
            Map<String, Object> bank, String uid, String type, String rrn, double custBal, String status, String rem) {
        Map<String, Object> svc = db.find("aepsservices", "SERVICETYPE", sertyp);
        Map<String, Object> t = ServiceMoneyHandlers.addTrn(db, m, svc, cust, amt, comm, db.balance(m, 2));
        t.putAll(row("SERTYP", sertyp, "RRN", rrn, "BKNM", bank == null ? "" : s(bank, "BANKNAME"), "UDF1", type,
                "UDF2", uid.length() > 4 ? "XXXXXXXX" + uid.substring(uid.length() - 4) : uid, "UDF3", "", "UDF4", money(custBal),
                "CHARGE", money(charge), "MODE", sertyp.equals("50") ? "MATM" : "AEPS", "REM", rem, "RTDP", amt > 0 ? money(comm * 100 / amt) : "0.00"));
        if (!status.equals("1")) {
            t.put("STATUS", status);
            t.put("STATUSTEXT", "Failed");
            t.put("RTDR", "0.00");
        }
        return t;
    }

    /** MT 46 registers the gateway's 2FA (and authenticates today); MT 47 authenticates today. ERDCI carries the eKYC. */
    private Object twoFactor(Req r, Map<String, Object> m, String mt) {
        if (!"1".equals(s(agent(m), "ONBOARD"))) throw new Fail("Please complete onboarding first");
        String pipe = pipe(r.get("TTYP").equals("1") ? "" : r.get("PIPE"));
        if (!r.get("UID").equals(s(m, "AN"))) throw new Fail("Aadhaar number does not match the registered agent");
        if (!r.get("KYCTYP").matches("[24]")) throw new Fail("Invalid KYC type");
        Map<String, Object> k = twoFa(m, pipe);
        if (r.has("ERDCI")) {
            pid(r.get("ERDCI"), "eKYC biometric");
            if (pipe.equals("bank3") && !"1".equals(s(k, "OTPOK"))) throw new Fail("Please verify the eKYC OTP first");
            if (pipe.equals("bank5")) {
                if (!(d(row("v", r.get("AI")), "v") > 0)) throw new Fail("Please enter annual income");
                if (db.find("psbusiness", "NM", r.get("NOB")) == null) throw new Fail("Please select business type");
            }
            k.put("EKYC", "1");
        }
        if (!"1".equals(s(k, "EKYC"))) throw new Fail("eKYC is pending");
        pid(r.get("RDCI"), "Agent biometric");
        if (mt.equals("47") && !"1".equals(s(k, "REG")) && !pipe.equals("bank5")) throw new Fail("2FA registration is pending");
        k.put("REG", "1");
        k.put("AUTHDATE", today());
        return ok(mt.equals("46") ? "2FA registration successful" : "2FA authentication successful");
    }

    // ---- micro-ATM ----

    private Object matmParameters(Req r) {
        Map<String, Object> m = r.member();
        String mt = r.get("MT");
        if (!mt.equals("13") && !mt.equals("14")) throw new Fail("Invalid transaction type");
        if (!"1".equals(s(agent(m), "ONBOARD"))) throw new Fail("Please complete onboarding first");
        if (!r.get("CUMOBNO").matches("\\d{10}")) throw new Fail("Invalid mobile number");
        double amt = mt.equals("14") ? r.amount("AMT") : 0;
        Map<String, Object> p = db.find("sdk_partners", "partnerid", s(setting(), "PARTNERID"));
        String req = "PSM" + db.next("psmatm");
        db.add("psmatm", "REQID", req, "MEMBERID", s(m, "MEMBERID"), "MT", mt, "AMT", amt, "CM", r.get("CUMOBNO"), "STATUS", "INIT");
        return ok(row("REQID", req, "PID", s(p, "partnerid"), "JWTKEY", s(p, "partnerapikey")));
    }

    /** The host's result: it counts as the bank recorded the transaction (sdk_txns, by txnid = REQID). */
    @SuppressWarnings("unchecked")
    private Object matmUpdate(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> q = db.find("psmatm", "REQID", r.get("REFNO"));
        if (q == null || !s(q, "MEMBERID").equals(s(m, "MEMBERID"))) throw new Fail("Invalid transaction reference");
        if (!"INIT".equals(s(q, "STATUS"))) throw new Fail("Transaction already updated");
        Object res;
        try {
            res = Json.parse(r.get("RES"));
        } catch (RuntimeException e) {
            res = null;
        }
        Map<String, Object> out = res instanceof Map ? (Map<String, Object>) res : row();
        Map<String, Object> t = db.find("sdk_txns", "txnid", s(q, "REQID"));
        boolean cw = s(q, "MT").equals("14");
        String type = cw ? "Cash Withdrawal" : "Balance Enquiry";
        if (!"true".equals(s(out, "status")) || t == null || !"SUCCESS".equals(s(t, "status"))) {
            q.put("STATUS", "FAILED");
            String msg = s(out, "message").isEmpty() ? "Transaction failed" : s(out, "message");
            record(m, "50", s(q, "CM"), d(q, "AMT"), 0, 0, null, "", type, t == null ? "" : s(t, "rrn"), 0, "2", msg);
            throw new Fail(msg);
        }
        double amt = cw ? Store.d(t, "amount") : 0, comm = cw ? commission(amt) : 0;
        if (amt > 0) {
            db.credit(m, 2, amt, "Micro ATM " + type + " " + s(t, "rrn"));
            if (comm > 0) db.credit(m, 2, comm, "Micro ATM " + type + " " + s(t, "rrn") + " commission");
        }
        q.put("STATUS", "SUCCESS");
        Map<String, Object> x = record(m, "50", s(q, "CM"), amt, comm, 0, null, "", type, s(t, "rrn"), d(t, "balance"), "1", type + " successful");
        return ok(row("MSG", type + " successful", "TRDATE", s(x, "TRNDATE"), "RRN", s(t, "rrn"), "AAB", money(d(t, "balance"))));
    }

    // ---- settlement accounts ----

    private Object addAccount(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> b = db.find("banks", "BANKID", r.get("BID"));
        if (b == null) throw new Fail("Please select bank");
        String acno = r.get("ACNO"), ifsc = r.get("IFSC").toUpperCase(java.util.Locale.ROOT), name = r.need("BENAME", "account holder name");
        if (!acno.matches("\\d{9,18}")) throw new Fail("Invalid account number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) throw new Fail("Invalid IFSC code");
        for (Map<String, Object> x : db.where("psaccounts", "MEMBERID", s(m, "MEMBERID")))
            if (s(x, "ACNO").equals(acno)) throw new Fail("Account already added");
        String id = String.valueOf(db.next("psaccount"));
        db.add("psaccounts", "ACID", id, "MEMBERID", s(m, "MEMBERID"), "BID", s(b, "BANKID"), "BNM", s(b, "BANKNAME"), "ACNO", acno, "IFSC", ifsc,
                "ACNM", name, "RECID", "R" + id, "STATUS", "2", "STATUSMSG", "PENDING");
        return ok("Account added successfully, please upload its documents");
    }

    /** An image of the upload: base64 of a PNG or JPEG of the named type. */
    private static boolean image(String b64, String ext) {
        byte[] v;
        try {
            v = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            return false;
        }
        boolean png = v.length > 8 && (v[0] & 0xff) == 0x89 && v[1] == 'P', jpg = v.length > 2 && (v[0] & 0xff) == 0xff && (v[1] & 0xff) == 0xd8;
        return ext.equals("png") ? png : ext.equals("jpg") && jpg;
    }

    private Object uploadDocuments(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> a = db.find("psaccounts", "ACID", r.get("BID"));
        if (a == null || !s(a, "MEMBERID").equals(s(m, "MEMBERID"))) throw new Fail("Invalid account");
        if (!"2".equals(s(a, "STATUS"))) throw new Fail("Documents of this account are already approved");
        if (!image(r.get("PBOOK"), r.get("PBOOKE"))) throw new Fail("Please upload the passbook image");
        if (!image(r.get("PCARD"), r.get("PCARDE"))) throw new Fail("Please upload the PAN card image");
        if (r.get("DOCTYPE").equals("AADHAAR") && !(image(r.get("ACARDF"), r.get("ACARDFE")) && image(r.get("ACARDB"), r.get("ACARDBE"))))
            throw new Fail("Please upload both sides of the Aadhaar card");
        a.put("STATUS", "1");
        a.put("STATUSMSG", "SUCCESS");
        return ok("Documents uploaded, account " + s(a, "ACNO") + " approved");
    }

    // ---- AEPS wallet settlement ----

    /** The quote of a settlement (STYPE 1 main wallet, 2 bank account, 4 parent); "_to" keeps the target. */
    private Map<String, Object> quote(Req r, Map<String, Object> m) {
        String st = r.get("STYPE");
        if (!st.matches("[124]")) throw new Fail("Please select settlement type");
        double amt = r.amount("SAMOUNT");
        if (amt > db.balance(m, 2)) throw new Fail("Insufficient AEPS wallet balance");
        Object to = null;
        String type = st.equals("1") ? "Wallet" : st.equals("2") ? "Bank" : "Parent";
        if (st.equals("2")) {
            Map<String, Object> a = db.find("psaccounts", "ACID", r.get("BID"));
            if (a != null && s(a, "MEMBERID").equals(s(m, "MEMBERID"))) {
                if (!"1".equals(s(a, "STATUS"))) throw new Fail("Settlement account is not approved");
                if (!s(a, "ACNO").equals(r.get("ACNO"))) throw new Fail("Account number does not match");
                to = a;
            } else {
                Map<String, Object> b = db.find("banks", "BANKID", r.get("BID"));
                if (b == null || !r.get("ACNO").matches("\\d{9,18}")) throw new Fail("Please select bank account");
                to = row("BNM", s(b, "BANKNAME"), "ACNO", r.get("ACNO"));
            }
        } else if (st.equals("4")) {
            to = db.find("members", "MEMBERID", s(m, "PARENTID"));
            if (to == null) throw new Fail("No parent member to settle to");
        }
        double chg = st.equals("2") ? (amt <= 25000 ? 5 : 10) : 0;
        if (amt <= chg) throw new Fail("Amount must be more than the charge " + money(chg));
        return row("STYPE", type, "SAMOUNT", money(amt), "CHG", money(chg), "DPER", "0.00", "DRS", money(chg), "TAMT", money(amt - chg), "_to", to);
    }

    @SuppressWarnings("unchecked")
    private Object settle(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> q = quote(r, m), to = (Map<String, Object>) q.get("_to");
        String st = r.get("STYPE"), tid = String.valueOf(db.next("aepssettle"));
        double amt = d(q, "SAMOUNT"), tamt = d(q, "TAMT");
        db.debit(m, 2, amt, "AEPS settlement " + tid);
        String stc = "1", acr = "Settled", bank = "", acno = "";
        if (st.equals("1")) db.credit(m, 1, tamt, "AEPS settlement " + tid);
        else if (st.equals("4")) {
            db.credit(to, 1, tamt, "AEPS settlement " + tid + " from " + s(m, "MEMBERCODE"));
            acr = "Settled to " + s(to, "FIRM");
        } else {
            bank = s(to, "BNM");
            acno = s(to, "ACNO");
            Map<String, Object> a = db.find("mtaccounts", "ACNO", acno);
            String[] modes = {"", "", "", "", "NEFT", "IMPS", "ICICI FT"};
            String mode = r.num("PAYMODE", 0) >= 4 && r.num("PAYMODE", 0) <= 6 ? modes[r.num("PAYMODE", 0)] : "NEFT";
            // No bank transfer is made here: the UTR is the settlement ID times 7919, padded to 12
            // digits. Whether the settlement succeeds rests only on whether mtaccounts holds this
            // account number with STATUS "ACTIVE"; otherwise the debit is credited back to the
            // AEPS wallet and the settlement is marked reversed.
            if (a != null && "ACTIVE".equals(s(a, "STATUS"))) acr = mode + " UTR " + String.format("%012d", Long.parseLong(tid) * 7919);
            else {
                stc = "2";
                acr = "Reversed: account " + acno + " is not active";
                db.credit(m, 2, amt, "AEPS settlement " + tid + " reversed");
            }
        }
        db.add("aepssettlements", "TID", tid, "MEMBERID", s(m, "MEMBERID"), "TD", Store.now(), "TT", s(q, "STYPE"), "BN", bank, "AMT", money(amt),
                "ACNO", acno, "REM", r.get("REMARKS"), "ACD", Store.now(), "ACR", acr, "DPER", s(q, "DPER"), "DRS", s(q, "DRS"), "TAMT", s(q, "TAMT"),
                "STT", stc.equals("1") ? "Success" : "Reversed", "STC", stc);
        if (!stc.equals("1")) throw new Fail("Settlement " + tid + " reversed: account " + acno + " is not active");
        return ok("Settlement " + tid + " successful, " + money(tamt) + " transferred", "BAL", money(db.balance(m, 2)));
    }

    private Object settlementReport(Req r) {
        Map<String, Object> m = db.selfOrChild(r.member(), r.get("MEMBERCODE"));
        LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
        String st = r.get("ST");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : db.where("aepssettlements", "MEMBERID", s(m, "MEMBERID")))
            if (Store.within(x, "TD", from, to) && (st.isEmpty() || st.equals("-1") || st.equals(s(x, "STC"))))
                l.add(0, pick(x, "TID", "TD", "TT", "BN", "AMT", "ACNO", "REM", "ACD", "ACR", "DPER", "DRS", "TAMT", "STT", "STC"));
        return Mr.list(l, "No settlement found");
    }

    /** The web report page of a settlement (Call=SETR&TID=n): one HTML line. */
    private Object settlementPage(Req r) {
        r.contentType = "text/html; charset=utf-8";
        Map<String, Object> x = db.find("aepssettlements", "TID", r.params.getOrDefault("TID", ""));
        if (!"SETR".equals(r.params.get("Call")) || x == null) return "<html><body>Settlement not found</body></html>";
        return "<html><body><table><tr><td>Settlement ID</td><td>" + s(x, "TID") + "</td></tr><tr><td>Date</td><td>" + s(x, "TD")
                + "</td></tr><tr><td>Type</td><td>" + s(x, "TT") + "</td></tr><tr><td>Amount</td><td>" + s(x, "AMT") + "</td></tr><tr><td>Status</td><td>"
                + s(x, "STT") + "</td></tr><tr><td>Remarks</td><td>" + s(x, "ACR") + "</td></tr></table></body></html>";
    }

    // ---- reports ----

    private List<Map<String, Object>> trns(Map<String, Object> m, String sertyp) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> t : db.where("trns", "MEMBERID", s(m, "MEMBERID"))) if (sertyp.equals(s(t, "SERTYP"))) l.add(t);
        return l;
    }

    private static Map<String, Object> reportRow(Map<String, Object> t) {
        return row("TRNNO", s(t, "TRNNO"), "TRNDATE", s(t, "TRNDATE"), "CMN", s(t, "CUSTOMERMOBILE"), "RRN", s(t, "RRN"), "BKNM", s(t, "BKNM"),
                "UDF1", s(t, "UDF1"), "UDF2", s(t, "UDF2"), "UDF3", s(t, "UDF3"), "AMT", s(t, "AMOUNT"), "UDF4", s(t, "UDF4"), "DP", s(t, "RTDP"),
                "DR", s(t, "RTDR"), "STATUSTEXT", s(t, "STATUSTEXT"), "CHARGE", s(t, "CHARGE"), "MODE", s(t, "MODE"), "REM", s(t, "REM"));
    }

    private Object commonReport(Req r) {
        Map<String, Object> m = db.selfOrChild(r.member(), r.get("MEMBERCODE"));
        LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
        String st = r.get("STATUS"), cn = r.get("CN");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> t : trns(m, r.get("SERTYP")))
            if (Store.within(t, "TRNDATE", from, to) && (st.isEmpty() || st.equals("-1") || st.equals(s(t, "STATUS")))
                    && (cn.isEmpty() || cn.equals(s(t, "CUSTOMERMOBILE")))) l.add(0, reportRow(t));
        return Mr.list(l, "Transaction Not Found");
    }

    private Map<String, Object> refundable(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> t = db.find("trns", "TRNNO", r.get("TRNNO"));
        if (t == null || !s(t, "MEMBERID").equals(s(m, "MEMBERID")) || !"97".equals(s(t, "SERTYP")) || !s(t, "TRNREFID").equals(r.get("TRNREFID")))
            throw new Fail("Invalid transaction");
        if (!"2".equals(s(t, "STATUS"))) throw new Fail("Transaction " + s(t, "TRNNO") + " can not be refunded");
        return t;
    }

    /** The money transfers of every API (mttrns) of the member and the members under it. */
    private Object combinedReport(Req r) {
        Map<String, Object> m = r.member();
        LocalDate from = Store.day(r.get("FD")), to = Store.day(r.get("TD"));
        int st = r.num("ST", -1);
        List<Map<String, Object>> members = new ArrayList<>(List.of(m));
        for (int i = 0; i < members.size(); i++) members.addAll(db.children(members.get(i)));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : db.t("mttrns")) {
            Map<String, Object> who = null;
            for (Map<String, Object> y : members) if (s(y, "MEMBERID").equals(s(x, "MEMBERID"))) who = y;
            int status = (int) d(x, "STATUS");
            if (who == null || !Store.within(x, "TD", from, to) || (st > 0 && status != st)) continue;
            Map<String, Object> o = row("RTFNAME", s(who, "FIRM"), "RTCODE", s(who, "MEMBERCODE"), "MTTRN", s(x, "TID"), "TDATE", s(x, "TD"),
                    "CNAME", s(x, "CN"), "CMN", s(x, "CM"), "BNAME", s(x, "RN"), "BMOBILE", s(x, "RM"), "BNKNAME", s(x, "BN"), "ACNO", s(x, "AC"),
                    "AMT", money(d(x, "AMT")), "BREFNO", s(x, "UTR"), "ORGFEES", money(d(x, "FEE")), "CHNL", s(x, "CH"),
                    "STS", MoneyTransferHandlers.STATUS[status], "STSMSG", s(x, "API") + " " + MoneyTransferHandlers.STATUS[status], "REM", s(x, "REM"),
                    "BENENO", (int) d(x, "RNO"), "NCOMM", money(d(x, "EARN")));
            if (!s(x, "BATCH").isEmpty()) {
                double bamt = 0, bfee = 0;
                List<String> tids = new ArrayList<>(), utrs = new ArrayList<>();
                for (Map<String, Object> y : db.where("mttrns", "BATCH", s(x, "BATCH"))) {
                    bamt += d(y, "AMT");
                    bfee += d(y, "FEE");
                    tids.add(s(y, "TID"));
                    utrs.add(s(y, "UTR"));
                }
                o.putAll(row("BTCHAMT", money(bamt), "BTCHNO", Integer.parseInt(s(x, "BATCH")), "BTCHTRNID", String.join(",", tids),
                        "BTCHUTR", String.join(",", utrs), "BTCHFEE", money(bfee)));
            }
            l.add(0, o);
        }
        return Mr.list(l, "No transactions found");
    }
}
