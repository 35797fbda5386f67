package stubserver;

import static stubserver.Mr.ok;
import static stubserver.Mr.row;
import static stubserver.Store.d;
import static stubserver.Store.money;
import static stubserver.Store.s;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stub server: the DMRService.asmx NPP_* methods of the NPP money transfer (com.sybevo). A new sender first passes
 * the customer eKYC (NCEKYC, MoneyTransferHandlers), then enrols and verifies its mobile by OTP (table nppsenders).
 * Beneficiaries live in table NPP_Beneficiary (the CTN the app searches with DSB). Account verification (NVB) and a
 * transfer OTP reference (OTPREF) come from NPP_GenerateOTP (NGO), whose OTP is keyed by that reference; without a
 * reference, a transfer takes the OTP sent with its charge (NGTC). Transfers are rows of mttrns with API "NPP", so the
 * refund methods NRRO/NTREFS of MoneyTransferHandlers serve them as well. NRCOTP, NVC, NGO and NRDBOTP are also sent by
 * other parts under their own web methods, so they are taken here only under the NPP_ ones.
 */
public final class NppHandlers implements StubServer.Part {
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        s.on("NCSL", this::login);
        s.onMethod("NPP_ResendCOTP", "NRCOTP", r -> {
            r.member();
            Map<String, Object> c = sender(r.get("CM"), false);
            if ("1".equals(s(c, "VERIFIED"))) throw new Fail("Sender " + s(c, "CM") + " is already verified");
            db.issueOtp("NPP:COTP:" + s(c, "CM"));
            return ok("OTP sent to " + s(c, "CM"));
        });
        s.onMethod("NPP_VerifyCustomer", "NVC", r -> {
            r.member();
            Map<String, Object> c = sender(r.get("CM"), false);
            db.checkOtp("NPP:COTP:" + s(c, "CM"), r.get("OTP"));
            c.put("VERIFIED", "1");
            return ok("Sender verified successfully");
        });
        s.on("NCENR", this::enroll);
        s.on("NGBL", r -> {
            r.member();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> b : db.t("banks"))
                l.add(row("BANKID", s(b, "BANKID"), "BANKNAME", s(b, "BANKNAME"), "MASTERIFSC", s(b, "IFSC"), "ACCVERIFY", "1"));
            return ok(l);
        });
        s.onMethod("NPP_GenerateOTP", "NGO", r -> {
            r.member();
            String no = r.get("CUSTOMERNO");
            if (!no.matches("\\d{10}")) throw new Fail("Invalid mobile number");
            String ref = "NPPREF" + db.next("nppotpref");
            db.add("nppotprefs", "OTPREF", ref, "CUSTOMERNO", no);
            db.issueOtp("NPP:OTP:" + ref);
            return ok("OTP sent to " + no, "OTPREF", ref);
        });
        s.on("NVB", this::verifyAccount);
        s.on("NAB", this::addBeneficiary);
        s.on("NROTP", r -> {
            r.member();
            Map<String, Object> b = bene(r, "0");
            db.issueOtp("NPP:ABOTP:" + s(b, "RNO"));
            return ok("OTP sent to " + s(b, "CM"));
        });
        s.on("NSABOTP", r -> {
            r.member();
            Map<String, Object> b = bene(r, "0");
            db.checkOtp("NPP:ABOTP:" + s(b, "RNO"), r.get("OTP"));
            b.put("ACTIVE", "1");
            return ok(benes(s(b, "CM")), "OTPREQ", 0);
        });
        s.on("NDB", r -> {
            r.member();
            Map<String, Object> b = bene(r, "1");
            db.issueOtp("NPP:DBOTP:" + s(b, "RNO"));
            return ok("OTP sent to " + s(b, "CM"), "OTPREQ", 1);
        });
        s.onMethod("NPP_ResendDBOTP", "NRDBOTP", r -> {
            r.member();
            Map<String, Object> b = bene(r, "1");
            db.issueOtp("NPP:DBOTP:" + s(b, "RNO"));
            return ok("OTP sent to " + s(b, "CM"));
        });
        s.on("NSDBOTP", r -> {
            r.member();
            Map<String, Object> b = bene(r, "1");
            db.checkOtp("NPP:DBOTP:" + s(b, "RNO"), r.get("OTP"));
            b.put("ACTIVE", "D");
            return ok(benes(s(b, "CM")));
        });
        s.on("NGTC", this::charge);
        s.on("NTR", this::transfer);
        s.on("NTRP", this::report);
    }

    // ---- senders ----

    private Map<String, Object> sender(String cm, boolean verified) {
        if (!cm.trim().matches("\\d{10}")) throw new Fail("Invalid mobile number");
        Map<String, Object> c = db.find("nppsenders", "CM", cm);
        if (c == null) throw new Fail(2, "Sender " + cm.trim() + " is not registered");
        if (verified && !"1".equals(s(c, "VERIFIED"))) throw new Fail("Sender " + cm.trim() + " is not verified");
        return c;
    }

    private boolean kycDone(String cm) {
        return db.find("ekyc", "CM", cm) != null;
    }

    private double remaining(Map<String, Object> c) {
        return Math.round((d(c, "LIMIT") - d(c, "USED")) * 100) / 100.0;
    }

    /** STCODE 4: no customer eKYC yet; 2: eKYC done but not enrolled; 3: enrolled, mobile not verified; 0: the sender. */
    private Object login(Req r) {
        r.member();
        String cm = r.get("CM");
        if (cm.matches("\\d{10}") && db.find("nppsenders", "CM", cm) == null && !kycDone(cm))
            throw new Fail(4, "Customer eKYC is required for " + cm);
        Map<String, Object> c = sender(cm, false);
        if (!"1".equals(s(c, "VERIFIED"))) throw new Fail(3, "Sender is not verified, please enter the OTP sent to " + cm);
        Map<String, Object> m = row("CNM", s(c, "FNAME") + " " + s(c, "LNAME"), "CMNO", cm, "LIMIT", money(remaining(c)),
                "RVC", money(verifyCharge()), "NEFT", 1, "IMPS", 1, "LOCATION", 0);
        List<Map<String, Object>> l = benes(cm);
        if (!l.isEmpty()) m.put("RECP", Mr.oneOrList(l));
        return ok(m);
    }

    private Object enroll(Req r) {
        r.member();
        String cm = r.get("CUSTOMERNO");
        if (!cm.matches("\\d{10}")) throw new Fail("Invalid mobile number");
        if (!r.get("MOBILE").matches("\\d{10}")) throw new Fail("Invalid mobile number");
        String fn = r.need("FNAME", "first name"), ln = r.need("LNAME", "last name");
        if (!kycDone(cm)) throw new Fail("Customer eKYC is required for " + cm);
        Map<String, Object> c = db.find("nppsenders", "CM", cm);
        if (c != null && "1".equals(s(c, "VERIFIED"))) throw new Fail("Sender " + cm + " is already registered");
        if (!r.get("PC").matches("\\d{6}")) throw new Fail("Invalid pincode");
        if (c == null) c = db.add("nppsenders", "CM", cm, "LIMIT", d(setting(), "LIMIT"), "USED", 0);
        c.putAll(row("FNAME", fn, "LNAME", ln, "MOBILE", r.get("MOBILE"), "AD1", r.get("AD1"), "AD2", r.get("AD2"), "AD3", r.get("AD3"),
                "STATE", r.get("STATE"), "PC", r.get("PC"), "CITY", r.get("CITY"), "VERIFIED", "0", "REGDATE", Store.now()));
        db.issueOtp("NPP:COTP:" + cm);
        return ok("Registration received, OTP sent to " + cm, "OTPREQ", 1);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> setting() {
        return (Map<String, Object>) db.setting("npplimits");
    }

    // ---- beneficiaries ----

    private Map<String, Object> bene(Req r, String active) {
        Map<String, Object> b = db.find("NPP_Beneficiary", "RNO", r.get("RNO"));
        if (b == null || !s(b, "CM").equals(r.get("CM").trim()) || !s(b, "ACTIVE").equals(active)) throw new Fail("Invalid beneficiary");
        return b;
    }

    /** The sender's active beneficiaries as the app reads them (R rows). */
    private List<Map<String, Object>> benes(String cm) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : db.where("NPP_Beneficiary", "CM", cm)) {
            if (!"1".equals(s(b, "ACTIVE"))) continue;
            int ver = "Yes".equals(s(b, "VER")) ? 1 : 0;
            l.add(row("RNO", s(b, "RNO"), "RID", s(b, "RID"), "RNM", s(b, "BN"), "RMNO", s(b, "RMNO"), "RBNM", s(b, "BKN"),
                    "RIFSC", s(b, "IFS"), "RACNO", s(b, "ACN"), "ASTATUS", 1, "VERIFY", ver));
        }
        return l;
    }

    /** An OTP of NGO, checked against its reference; to (when not null) is the number it must have been sent to. */
    private void refOtp(Req r, String to) {
        Map<String, Object> ref = db.find("nppotprefs", "OTPREF", r.get("OTPREF"));
        if (ref == null || to != null && !to.equals(s(ref, "CUSTOMERNO"))) throw new Fail("Invalid OTP reference");
        db.checkOtp("NPP:OTP:" + s(ref, "OTPREF"), r.get("OTP"));
    }

    private Object verifyAccount(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> c = sender(r.get("CM"), true);
        Map<String, Object> b = MoneyTransferHandlers.bank(db, r.get("BKID"));
        refOtp(r, null);
        Map<String, Object> a = db.find("mtaccounts", "ACNO", r.need("ACNO", "account number"));
        if (a == null || !s(a, "BANKID").equals(s(b, "BANKID"))) throw new Fail("Account not found in " + s(b, "BANKNAME"));
        if (!"ACTIVE".equals(s(a, "STATUS"))) throw new Fail("Account is closed");
        db.debit(m, 1, verifyCharge(), "NPP beneficiary verification " + s(a, "ACNO"));
        db.add("mtverified", "API", "NPP", "CM", s(c, "CM"), "ACNO", s(a, "ACNO"));
        return ok("Account verified: " + s(a, "NAME"), "RNM", s(a, "NAME"));
    }

    private Object addBeneficiary(Req r) {
        r.member();
        Map<String, Object> c = sender(r.get("CM"), true);
        String cm = s(c, "CM"), name = r.need("RNM", "beneficiary name"), acno = r.need("ACNO", "account number");
        Map<String, Object> b = MoneyTransferHandlers.bank(db, r.get("BKID"));
        String ifsc = r.need("IFSC", "IFSC code").toUpperCase(Locale.ROOT);
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) throw new Fail("Invalid IFSC code");
        if (!r.get("RMNO").matches("\\d{10}")) throw new Fail("Invalid beneficiary mobile number");
        for (Map<String, Object> x : db.where("NPP_Beneficiary", "CM", cm))
            if (s(x, "ACN").equals(acno) && "1".equals(s(x, "ACTIVE"))) throw new Fail("Beneficiary already added");
        boolean ver = false;
        for (Map<String, Object> v : db.where("mtverified", "ACNO", acno)) ver |= s(v, "API").equals("NPP") && s(v, "CM").equals(cm);
        String rno = String.valueOf(db.next("npprno"));
        db.add("NPP_Beneficiary", "RNO", rno, "RID", "NPP" + rno, "CM", cm, "BN", name, "RMNO", r.get("RMNO"), "BKID", s(b, "BANKID"),
                "BKN", s(b, "BANKNAME"), "IFS", ifsc, "ACN", acno, "VER", ver ? "Yes" : "No", "ACTIVE", ver ? "1" : "0");
        // A verified account is added at once; any other needs the OTP sent to the sender.
        if (ver) return ok(benes(cm), "OTPREQ", 0);
        db.issueOtp("NPP:ABOTP:" + rno);
        return ok("OTP sent to " + cm, "OTPREQ", 1, "RNO", rno);
    }

    // ---- transfers ----

    private static double verifyCharge() {
        return 3;
    }

    /** Checks a transfer request and returns its sender, beneficiary, amount and mode. */
    private Object[] checkTransfer(Req r) {
        Map<String, Object> c = sender(r.get("CM"), true);
        Map<String, Object> b = bene(r, "1");
        double amt = r.amount("AMT");
        int mode = r.num("MODE", 0);
        if (mode != 1 && mode != 2) throw new Fail("Please select the payment mode");
        double min = d(setting(), "MIN"), max = d(setting(), mode == 1 ? "IMPSMAX" : "NEFTMAX");
        if (amt < min || amt > max) throw new Fail("Amount must be from " + money(min) + " to " + money(max));
        if (amt > remaining(c)) throw new Fail("Amount exceeds the sender's remaining limit of " + money(remaining(c)));
        return new Object[] {c, b, amt, mode};
    }

    private Object charge(Req r) {
        r.member();
        Object[] t = checkTransfer(r);
        Map<String, Object> c = (Map<String, Object>) t[0], b = (Map<String, Object>) t[1];
        double amt = (double) t[2];
        db.issueOtp("NPP:TRN:" + s(c, "CM"));
        return ok("OTP sent to " + s(c, "CM"), "RNM", s(b, "BN"), "RBNM", s(b, "BKN"), "MODE", t[3], "RACNO", s(b, "ACN"),
                "CHARGE", money(MoneyTransferHandlers.fee(amt)), "TRAMT", money(amt), "RMNO", s(b, "RMNO"));
    }

    @SuppressWarnings("unchecked")
    private Object transfer(Req r) {
        Map<String, Object> m = r.member();
        Object[] t = checkTransfer(r);
        Map<String, Object> c = (Map<String, Object>) t[0], b = (Map<String, Object>) t[1];
        if (r.get("OTPREF").isEmpty()) db.checkOtp("NPP:TRN:" + s(c, "CM"), r.get("OTP"));
        else refOtp(r, s(c, "CM"));
        double amt = (double) t[2], fee = MoneyTransferHandlers.fee(amt), earn = Math.round(fee * 40) / 100.0;
        String tid = String.valueOf(db.next("mttrn"));
        db.debit(m, 1, amt + fee, "NPP transfer " + tid + " to " + s(b, "ACN"));
        db.credit(m, 1, earn, "NPP transfer " + tid + " commission");
        Map<String, Object> a = db.find("mtaccounts", "ACNO", s(b, "ACN"));
        boolean done = a != null && s(a, "BANKID").equals(s(b, "BKID")) && "ACTIVE".equals(s(a, "STATUS"));
        Map<String, Object> x = db.add("mttrns", "TID", tid, "API", "NPP", "MEMBERID", s(m, "MEMBERID"), "TD", Store.now(), "CN",
                s(c, "FNAME") + " " + s(c, "LNAME"), "CM", s(c, "CM"), "RNO", s(b, "RNO"), "RN", s(b, "BN"), "RM", s(b, "RMNO"), "BN", s(b, "BKN"),
                "AC", s(b, "ACN"), "AMT", amt, "FEE", fee, "EARN", earn, "CH", (int) t[3] == 1 ? "IMPS" : "NEFT", "BATCH", "",
                "UTR", done ? String.format("%012d", Long.parseLong(tid) * 7919) : "", "STATUS", done ? 1 : 2);
        if (!done) {
            x.put("REM", "Failed at the bank, refundable");
            throw new Fail("Transaction " + tid + " failed at the bank, it can be refunded");
        }
        c.put("USED", d(c, "USED") + amt);
        x.put("REM", "Transaction successful");
        return ok("Transaction successful, ID " + tid + ", UTR " + s(x, "UTR"), "BALANCE", ServiceHandlers.bal(m), "DISCOUNT", money(earn),
                "LIMIT", money(remaining(c)));
    }

    /** NTRP: the agent's NPP transfers of a date range; ST -1 all, 1..6 one status, -2 the refundable (failed) ones. */
    private Object report(Req r) {
        Map<String, Object> m = r.member();
        LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
        int st = r.num("ST", -1);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : db.where("mttrns", "MEMBERID", s(m, "MEMBERID"))) {
            int status = (int) d(x, "STATUS");
            if (!s(x, "API").equals("NPP") || !Store.within(x, "TD", from, to)) continue;
            if (!r.get("SMN").isEmpty() && !r.get("SMN").equals(s(x, "CM"))) continue;
            if (st == -2 ? status != 2 : st > 0 && status != st) continue;
            Map<String, Object> o = Mr.pick(x, "TID", "TD", "CN", "CM", "RN", "RM", "BN", "AC", "UTR", "CH", "REM");
            o.putAll(row("AMT", money(d(x, "AMT")), "FEE", money(d(x, "FEE")), "STC", MoneyTransferHandlers.STATUS[status],
                    "RNO", (int) d(x, "RNO"), "RTDR", money(d(x, "EARN"))));
            l.add(o);
        }
        return Mr.list(l, "No transactions found");
    }
}
