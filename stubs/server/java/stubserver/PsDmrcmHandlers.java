/*
 * Stubs the sender, beneficiary, transfer, refund and agent-onboarding calls of two money-transfer
 * providers. Each request code bound in register goes to a handler that reads and changes rows in
 * the shared Store tables. Senders are mt2senders rows keyed by mobile and provider string (PS, or
 * DMRCM plus the SPTP), and they pass through statuses such as REG and KYC to VERIFIED. Account
 * checks, adding beneficiaries and transfers call sender with verified true, so they only work
 * after that last status. The multi-step flows pair issueOtp and checkOtp on one key made of
 * provider, purpose and mobile, RNO or TID, so the two steps must run in that order. A transfer
 * checks the limit, debits amount plus fee, credits 40% of the fee as commission, and then either
 * succeeds or leaves a refundable row with STATUS 2.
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
 * Stub server: the money transfer of com.pelrezo (PS_* on DMRService.asmx) and com.selrolio (DMRCMN_* on AppService.asmx,
 * three providers chosen by SPTP "5", "24" and "2"). Each provider ("PS", "DMRCM5", "DMRCM24", "DMRCM2") has its own
 * senders (table mt2senders, STATUS REG = registered awaiting OTP, KYC = awaiting e-KYC, VERIFIED) and limits; the
 * beneficiaries sit in the tables the app's search names (PS_DMTBeneficiary, DMRCM_Beneficiary: CM, BN, BKN, ACN, IFS,
 * VER, plus API, RNO, RMNO, ACTIVE 1/0/D). Transfers go to the shared mttrns table (API column): they debit the agent's
 * main wallet, and one to an unknown or closed account (seed-mt.json mtaccounts) fails at the bank, its refund OTP
 * going to the sender. Provider rules: SPTP 24 enrols with Aadhaar and PAN and needs e-KYC after the OTP; SPTP 2 needs
 * a gateway to log in and register (BNKPP, table dmrcmgateways; gateway KYC "FIRST" wants e-KYC before registration;
 * later requests sent without one go on the sender's) and a login OTP each time; 24 and 2 need a transfer OTP and a
 * delete OTP; 5 needs neither. PS senders flagged EKYC do e-KYC (shared NCEKYC) before registering with the OTP then
 * sent.
 */
public final class PsDmrcmHandlers implements StubServer.Part {
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        // ---- PS (com.pelrezo) ----
        s.on("PSFC", this::psLogin);
        s.on("PSRCOTP", r -> resendCustomerOtp(r, "PS"));
        s.on("NRCOTP", r -> resendCustomerOtp(r, "PS"));
        s.on("PSVC", r -> verifyCustomer(r, "PS"));
        s.on("NVC", r -> verifyCustomer(r, "PS"));
        s.on("ADDC", this::psRegister);
        s.on("PSGB", r -> banks(r));
        s.on("BCVRY", r -> verifyAccount(r, "PS", r.get("PSBID"), r.get("ACCNO")));
        s.on("ADDBC", r -> addBeneficiary(r, "PS", r.get("RNM"), r.get("BID"), r.get("ACCNO"), r.get("RMNO"), "1".equals(r.get("VERIFIED"))));
        s.on("PSROTP", this::psrotp);
        s.on("PSSABOTP", r -> submitAddOtp(r, "PS"));
        s.on("PSRDBOTP", r -> resendDeleteOtp(r, "PS"));
        s.on("PSSDBOTP", r -> submitDeleteOtp(r, "PS"));
        s.on("DLDC", r -> delete(r, "PS"));
        s.on("PSTC", r -> charge(r, "PS", r.num("MODE", 0) == 2));
        s.on("NGO", r -> transferOtp(r, "PS", r.get("CUSTOMERNO")));
        s.on("PSTR", r -> transfer(r, "PS", r.num("MODE", 0) == 2, r.get("STATERESP")));
        s.on("PSTRP", r -> report(r, "PS"));
        // ---- DMRCM (com.selrolio) ----
        s.on("AppService.asmx", "DMRBGL", r -> {
            r.member();
            return ok(Mr.pick(db.t("dmrcmgateways"), "GTID", "GTNAME", "APIGN"));
        });
        s.on("DMRCL", r -> dmrcmLogin(r, false));
        s.on("DMRSLO", r -> dmrcmLogin(r, true));
        s.on("DMRCO", r -> resendCustomerOtp(r, dmrcmApi(r)));
        s.on("DMRSCO", this::dmrcmVerify);
        s.on("DMRCE", this::dmrcmEnroll);
        s.on("DMRKYC", this::dmrcmKyc);
        s.on("DMRGBL", r -> banks(r));
        s.on("DMRVB", r -> verifyAccount(r, dmrcmApi(r), r.get("BKID"), r.get("ACNO")));
        s.on("DMRAB", r -> addBeneficiary(r, dmrcmApi(r), r.get("RNM"), r.get("BKID"), r.get("ACNO"), r.get("RMNO"), true));
        s.on("DMRRABO", r -> resendAddOtp(r, dmrcmApi(r)));
        s.on("DMRSABO", r -> submitAddOtp(r, dmrcmApi(r)));
        s.on("DMRDB", r -> delete(r, dmrcmApi(r)));
        s.on("AppService.asmx", "NRDBOTP", r -> resendDeleteOtp(r, dmrcmApi(r)));
        s.on("DMRSDBO", r -> submitDeleteOtp(r, dmrcmApi(r)));
        s.on("DMRGTC", r -> charge(r, dmrcmApi(r), r.num("MODE", 0) == 1));
        s.on("DMRGO", r -> transferOtp(r, dmrcmApi(r), r.get("CUSTOMERNO")));
        s.on("DMRTR", r -> transfer(r, dmrcmApi(r), r.num("TTYP", 0) == 1, r.get("OTPREF")));
        s.on("DMRTRP", r -> report(r, dmrcmApi(r)));
        s.on("DMRTRF", r -> refundOtp(r, dmrcmApi(r)));
        s.on("DMRCTRF", r -> refund(r, dmrcmApi(r)));
        // ---- agent onboarding of SPTP 24 (OtherService.asmx) ----
        s.on("IPAOR", this::onboard);
        s.on("IPAOV", this::onboardVerify);
        s.on("IPACM", this::changeMobile);
        s.on("IPACMV", this::changeMobileVerify);
    }

    // ---- providers and senders ----

    /**
     * The DMRCM provider of a request: its SPTP, and for SPTP 2 a known gateway where one is sent; where none is (the add
     * OTP, the reports and refunds opened from the reports tab), the gateway of the sender or beneficiary stands.
     */
    private String dmrcmApi(Req r) {
        String sptp = r.get("SPTP");
        if (!sptp.equals("5") && !sptp.equals("24") && !sptp.equals("2")) throw new Fail("Invalid service provider " + sptp);
        if (sptp.equals("2") && !r.get("BNKPP").isEmpty()) gateway(r);
        return "DMRCM" + sptp;
    }

    private Map<String, Object> gateway(Req r) {
        Map<String, Object> g = db.find("dmrcmgateways", "APIGN", r.get("BNKPP"));
        if (g == null) throw new Fail("Please select a bank gateway");
        return g;
    }

    private static String table(String api) {
        return api.equals("PS") ? "PS_DMTBeneficiary" : "DMRCM_Beneficiary";
    }

    private static String mobile(String cm) {
        cm = cm.trim();
        if (!cm.matches("\\d{10}")) throw new Fail("Invalid mobile number");
        return cm;
    }

    private Map<String, Object> find(String api, String cm) {
        for (Map<String, Object> c : db.where("mt2senders", "CM", cm)) if (s(c, "API").equals(api)) return c;
        return null;
    }

    private Map<String, Object> sender(String api, String cm, boolean verified) {
        Map<String, Object> c = find(api, mobile(cm));
        if (c == null) throw new Fail(2, "Sender " + cm + " is not registered");
        if (verified && !"VERIFIED".equals(s(c, "STATUS"))) throw new Fail("Sender " + cm + " is not verified");
        return c;
    }

    private double remaining(Map<String, Object> c) {
        return Math.round((d(c, "LIMIT") - d(c, "USED")) * 100) / 100.0;
    }

    private double limit(String api) {
        return d(setting("mt2limits"), api);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> setting(String name) {
        return (Map<String, Object>) db.setting(name);
    }

    /** An error reply with more keys beside STCODE and STMSG. */
    private static Map<String, Object> err(int code, String msg, Object... kv) {
        Map<String, Object> m = Mr.err(code, msg);
        @SuppressWarnings("unchecked")
        Map<String, Object> in = (Map<String, Object>) m.get("MRRESP");
        in.putAll(row(kv));
        return m;
    }

    /** The logged-in sender: name, limit, verify charge, modes and beneficiaries. */
    private Map<String, Object> details(String api, Map<String, Object> c) {
        return row("CNM", s(c, "FNAME") + " " + s(c, "LNAME"), "CMNO", s(c, "CM"), "LIMIT", money(remaining(c)), "RVC", money(VERIFY_FEE),
                "NEFT", 1, "IMPS", 1, "RECP", benes(api, s(c, "CM")));
    }

    private Object psLogin(Req r) {
        r.member();
        String cm = mobile(r.get("CM"));
        Map<String, Object> c = find("PS", cm);
        if (c == null) c = db.add("mt2senders", "API", "PS", "CM", cm, "STATUS", "NEW", "LIMIT", limit("PS"), "USED", 0);
        switch (s(c, "STATUS")) {
            case "VERIFIED":
                return ok(details("PS", c));
            case "REG":
                return err(3, "Sender is not verified, please enter the OTP sent to " + cm);
            case "EKYC":
                db.issueOtp("PS:ADDC:" + cm);
                return err(4, "Sender e-KYC is required");
            default:
                c.put("KYCID", String.valueOf(db.next("pskyc")));
                return err(2, "Sender " + cm + " is not registered", "KYCID", s(c, "KYCID"));
        }
    }

    private Object resendCustomerOtp(Req r, String api) {
        r.member();
        Map<String, Object> c = r.has("SPTP") || api.equals("PS") ? sender(api, r.get("CM"), false) : awaitingOtp(r.get("CM"));
        if (!"REG".equals(s(c, "STATUS"))) throw new Fail("Sender " + s(c, "CM") + " is already verified");
        db.issueOtp(s(c, "API") + ":COTP:" + s(c, "CM"));
        return ok("OTP sent to " + s(c, "CM"));
    }

    /** The DMRCM sender of this mobile that awaits its OTP (the hub's DMRSCO sends no SPTP). */
    private Map<String, Object> awaitingOtp(String cm) {
        for (Map<String, Object> c : db.where("mt2senders", "CM", mobile(cm)))
            if (s(c, "API").startsWith("DMRCM") && "REG".equals(s(c, "STATUS"))) return c;
        throw new Fail("No OTP is pending for " + cm);
    }

    private Object verifyCustomer(Req r, String api) {
        r.member();
        Map<String, Object> c = sender(api, r.get("CM"), false);
        db.checkOtp(api + ":COTP:" + s(c, "CM"), r.get("OTP"));
        c.put("STATUS", "VERIFIED");
        return ok("Sender verified successfully");
    }

    private Object psRegister(Req r) {
        r.member();
        String cm = mobile(r.get("CM"));
        Map<String, Object> c = find("PS", cm);
        if (c != null && "VERIFIED".equals(s(c, "STATUS"))) throw new Fail("Sender " + cm + " is already registered");
        if (!r.get("MOBILE").trim().equals(cm)) throw new Fail("Mobile number does not match the sender");
        String fn = r.need("FNAME", "first name"), ln = r.need("LNAME", "last name"), addr = r.need("ADDR", "address");
        if (!r.get("PINCODE").matches("\\d{6}")) throw new Fail("Invalid pincode");
        Map<String, Object> st = db.find("states", "STID", r.get("GSTATE"));
        if (st == null) throw new Fail("Please select state");
        LocalDate dob = Store.day(r.need("DOB", "date of birth"));
        if (dob.plusYears(18).isAfter(LocalDate.now())) throw new Fail("Sender must be at least 18 years old");
        String kycid = r.get("KYCID");
        boolean ekyc = false;
        for (Map<String, Object> k : db.where("ekyc", "KYCID", kycid)) ekyc |= s(k, "CM").equals(cm);
        if (!ekyc && (c == null || !s(c, "KYCID").equals(kycid))) throw new Fail("Invalid KYC reference");
        boolean otp = !r.get("STATERESP").isEmpty();
        if (otp) {
            if (!ekyc) throw new Fail("Invalid KYC reference");
            db.checkOtp("PS:ADDC:" + cm, r.get("OTP"));
        }
        if (c == null) c = db.add("mt2senders", "API", "PS", "CM", cm, "LIMIT", limit("PS"), "USED", 0);
        c.putAll(row("FNAME", fn, "LNAME", ln, "ADDR", addr, "STATE", s(st, "STNM"), "PC", r.get("PINCODE"), "CITY", r.get("CITY"),
                "DOB", r.get("DOB"), "KYCID", kycid, "STATUS", otp ? "VERIFIED" : "REG", "REGDATE", Store.now()));
        if (otp) return ok("Sender " + cm + " registered successfully");
        db.issueOtp("PS:COTP:" + cm);
        return ok("Sender " + cm + " registered, OTP sent for verification");
    }

    private Object dmrcmLogin(Req r, boolean withOtp) {
        r.member();
        String api = dmrcmApi(r), cm = mobile(r.get("CM"));
        Map<String, Object> c = find(api, cm);
        if (c == null) {
            if (api.equals("DMRCM2") && "FIRST".equals(s(gateway(r), "KYC")) && db.find("dmrcmkyc", "KEY", api + ":" + cm) == null)
                return err(4, "Sender e-KYC is required before registration");
            return err(2, "Sender " + cm + " is not registered");
        }
        switch (s(c, "STATUS")) {
            case "REG":
                return err(3, "Sender is not verified, please enter the OTP sent to " + cm);
            case "KYC":
                return err(4, "Sender e-KYC is pending");
            default:
                if (api.equals("DMRCM2")) {
                    if (!withOtp) {
                        db.issueOtp(api + ":LOGIN:" + cm);
                        return err(5, "Please enter the login OTP sent to " + cm);
                    }
                    db.checkOtp(api + ":LOGIN:" + cm, r.get("OTP"));
                }
                return ok(details(api, c));
        }
    }

    private Object dmrcmEnroll(Req r) {
        r.member();
        String api = dmrcmApi(r), cm = mobile(r.get("CUSTOMERNO"));
        if (api.equals("DMRCM2")) gateway(r);
        Map<String, Object> c = find(api, cm);
        if (c != null && !"REG".equals(s(c, "STATUS"))) throw new Fail("Sender " + cm + " is already registered");
        if (!r.get("MOBILE").trim().equals(cm)) throw new Fail("Mobile number does not match the sender");
        String fn = r.need("FNAME", "first name"), ln = r.need("LNAME", "last name");
        if (!r.get("PC").matches("\\d{6}")) throw new Fail("Invalid pincode");
        if (db.find("states", "STNM", r.get("STATE")) == null) throw new Fail("Please select state");
        String aadhaar = r.get("CANO"), pan = r.get("CPAN").toUpperCase(Locale.ROOT);
        if (api.equals("DMRCM24") || !aadhaar.isEmpty()) if (!aadhaar.matches("\\d{12}")) throw new Fail("Invalid Aadhaar number");
        if (api.equals("DMRCM24") && !pan.matches("[A-Z]{5}\\d{4}[A-Z]")) throw new Fail("Invalid PAN number");
        if (c == null) c = db.add("mt2senders", "API", api, "CM", cm, "LIMIT", limit(api), "USED", 0);
        c.putAll(row("FNAME", fn, "LNAME", ln, "AD1", r.get("AD1"), "AD2", r.get("AD2"), "AD3", r.get("AD3"), "STATE", r.get("STATE"),
                "PC", r.get("PC"), "CITY", r.get("CITY"), "ADRNO", aadhaar, "PAN", pan, "STATUS", "REG", "REGDATE", Store.now()));
        db.issueOtp(api + ":COTP:" + cm);
        return ok("Registration received, OTP sent to " + cm, "OTPREQ", 1);
    }

    /** DMRSCO: from registration (with SPTP) or from the hub's OTP sheet (without). SPTP 24 goes on to e-KYC (code 4). */
    private Object dmrcmVerify(Req r) {
        r.member();
        Map<String, Object> c = r.has("SPTP") ? sender(dmrcmApi(r), r.get("CM"), false) : awaitingOtp(r.get("CM"));
        String api = s(c, "API");
        if (!"REG".equals(s(c, "STATUS"))) throw new Fail("Sender " + s(c, "CM") + " is already verified");
        db.checkOtp(api + ":COTP:" + s(c, "CM"), r.get("OTP"));
        if (api.equals("DMRCM24") && db.find("dmrcmkyc", "KEY", api + ":" + s(c, "CM")) == null) {
            c.put("STATUS", "KYC");
            return err(4, "OTP verified, sender e-KYC is required");
        }
        c.put("STATUS", "VERIFIED");
        return ok("Sender verified successfully");
    }

    private Object dmrcmKyc(Req r) {
        r.member();
        String api = dmrcmApi(r), cm = mobile(r.get("CUSTOMERNO"));
        checkPid(r);
        Map<String, Object> c = find(api, cm);
        if (c != null && !s(c, "ADRNO").isEmpty() && !s(c, "ADRNO").equals(r.get("ADRNO"))) throw new Fail("Aadhaar number does not match the sender");
        db.add("dmrcmkyc", "KEY", api + ":" + cm, "ADRNO", r.get("ADRNO"), "KYCTYP", r.get("KYCTYP"), "DATE", Store.now());
        if (c != null && "KYC".equals(s(c, "STATUS"))) c.put("STATUS", "VERIFIED");
        return ok("e-KYC completed");
    }

    /** An Aadhaar number with PID data: base64 of the RD service's XML, whose Resp has errCode 0. */
    private static void checkPid(Req r) {
        // Only the decoded text is inspected: it must contain a PidData element and a Resp whose
        // errCode is 0. No biometric is matched to the Aadhaar number here, whereas a real e-KYC
        // authenticates the PID data with the issuing authority. Base64 that does not decode is
        // treated as empty text and fails the same way.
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

    private Object banks(Req r) {
        r.member();
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : db.t("banks"))
            l.add(row("BANKID", s(b, "BANKID"), "BANKNAME", s(b, "BANKNAME"), "MASTERIFSC", s(b, "IFSC"), "ACCVERIFY", "1"));
        return ok(l);
    }

    private List<Map<String, Object>> benes(String api, String cm) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : db.where(table(api), "CM", cm)) {
            if (!s(b, "API").equals(api) || !"1".equals(s(b, "ACTIVE"))) continue;
            int ver = "Yes".equals(s(b, "VER")) ? 1 : 0;
            l.add(row("RNO", s(b, "RNO"), "RID", s(b, "RID"), "RNM", s(b, "BN"), "RMNO", s(b, "RMNO"), "RBNM", s(b, "BKN"), "RIFSC", s(b, "IFS"),
                    "RACNO", s(b, "ACN"), "ASTATUS", 1, "VERIFY", ver));
        }
        return l;
    }

    private Map<String, Object> bene(Req r, String api, String active) {
        Map<String, Object> b = db.find(table(api), "RNO", r.get("RNO"));
        if (b == null || !s(b, "API").equals(api) || !s(b, "CM").equals(r.get("CM").trim()) || !s(b, "ACTIVE").equals(active))
            throw new Fail("Invalid beneficiary");
        return b;
    }

    static final double VERIFY_FEE = 3;

    private Object verifyAccount(Req r, String api, String bankId, String acno) {
        Map<String, Object> m = r.member();
        Map<String, Object> c = sender(api, r.get("CM"), true);
        Map<String, Object> b = MoneyTransferHandlers.bank(db, bankId);
        Map<String, Object> a = db.find("mtaccounts", "ACNO", acno);
        if (a == null || !s(a, "BANKID").equals(s(b, "BANKID"))) throw new Fail("Account not found in " + s(b, "BANKNAME"));
        if (!"ACTIVE".equals(s(a, "STATUS"))) throw new Fail("Account is closed");
        db.debit(m, 1, VERIFY_FEE, "Beneficiary verification " + acno);
        db.add("mtverified", "API", api, "CM", s(c, "CM"), "ACNO", acno);
        return ok("Account verified: " + s(a, "NAME"), "RNM", s(a, "NAME"));
    }

    /** Adds a beneficiary: an account verified for this sender (and, for PS, sent as VERIFIED) is active at once, else it waits for an OTP. */
    private Object addBeneficiary(Req r, String api, String name, String bankId, String acno, String rmno, boolean sentVerified) {
        r.member();
        Map<String, Object> c = sender(api, r.get("CM"), true);
        String cm = s(c, "CM");
        if (name.trim().isEmpty()) throw new Fail("Please enter beneficiary name");
        if (acno.trim().isEmpty()) throw new Fail("Please enter account number");
        Map<String, Object> b = MoneyTransferHandlers.bank(db, bankId);
        String ifsc = r.get("IFSC").trim().toUpperCase(Locale.ROOT);
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) throw new Fail("Invalid IFSC code");
        for (Map<String, Object> x : db.where(table(api), "CM", cm))
            if (s(x, "API").equals(api) && s(x, "ACN").equals(acno) && "1".equals(s(x, "ACTIVE"))) throw new Fail("Beneficiary already added");
        boolean ver = sentVerified;
        if (ver) {
            ver = false;
            for (Map<String, Object> v : db.where("mtverified", "ACNO", acno)) ver |= s(v, "API").equals(api) && s(v, "CM").equals(cm);
        }
        String rno = String.valueOf(db.next("mt2rno"));
        db.add(table(api), "API", api, "RNO", rno, "RID", api + rno, "CM", cm, "BN", name.trim(), "RMNO", rmno, "BKID", s(b, "BANKID"),
                "BKN", s(b, "BANKNAME"), "IFS", ifsc, "ACN", acno, "VER", ver ? "Yes" : "No", "ACTIVE", ver ? "1" : "0");
        if (ver) return ok(benes(api, cm));
        db.issueOtp(api + ":ABOTP:" + rno);
        return ok("OTP sent to " + cm, "OTPREQ", 1, "RNO", rno);
    }

    private Object resendAddOtp(Req r, String api) {
        r.member();
        Map<String, Object> b = bene(r, api, "0");
        db.issueOtp(api + ":ABOTP:" + s(b, "RNO"));
        return ok("OTP sent to " + s(b, "CM"));
    }

    private Object submitAddOtp(Req r, String api) {
        r.member();
        Map<String, Object> b = bene(r, api, "0");
        db.checkOtp(api + ":ABOTP:" + s(b, "RNO"), r.get("OTP"));
        b.put("ACTIVE", "1");
        return ok(benes(api, s(b, "CM")));
    }

    /** PSROTP is three web methods: PS_ResendROTP (CM, RNO), PS_TransactionRefund (TID) and PS_ClaimTransactionRefund (TID, OTP). */
    private Object psrotp(Req r) {
        if (!r.has("TID")) return resendAddOtp(r, "PS");
        try {
            Object o = r.has("OTP") ? refund(r, "PS") : refundOtp(r, "PS");
            @SuppressWarnings("unchecked")
            Map<String, Object> in = (Map<String, Object>) ((Map<String, Object>) o).get("MRRESP");
            return xml(r, 0, s(in, "STMSG"));
        } catch (Fail f) {
            return xml(r, f.code, f.getMessage());
        }
    }

    /** The PS refund replies are XML: ST then MSG, as the refund screen reads them. */
    private static String xml(Req r, int st, String msg) {
        r.contentType = "text/xml; charset=utf-8";
        return "<PSRESP><ST>" + st + "</ST><MSG>" + msg.replace("&", "&amp;").replace("<", "&lt;") + "</MSG></PSRESP>";
    }

    /** SPTP 5 deletes at once; the others (and PS) ask for an OTP first. */
    private Object delete(Req r, String api) {
        r.member();
        Map<String, Object> b = bene(r, api, "1");
        if (api.equals("DMRCM5") || api.equals("PS")) {
            b.put("ACTIVE", "D");
            return ok(benes(api, s(b, "CM")));
        }
        db.issueOtp(api + ":DBOTP:" + s(b, "RNO"));
        return ok("OTP sent to " + s(b, "CM"), "OTPREQ", 1);
    }

    private Object resendDeleteOtp(Req r, String api) {
        r.member();
        Map<String, Object> b = bene(r, api, "1");
        db.issueOtp(api + ":DBOTP:" + s(b, "RNO"));
        return ok("OTP sent to " + s(b, "CM"));
    }

    private Object submitDeleteOtp(Req r, String api) {
        r.member();
        Map<String, Object> b = bene(r, api, "1");
        db.checkOtp(api + ":DBOTP:" + s(b, "RNO"), r.get("OTP"));
        b.put("ACTIVE", "D");
        return ok(benes(api, s(b, "CM")));
    }

    // ---- transfers ----

    /** The transfer charge: 1% of the amount, at least 10. */
    static double fee(double amt) {
        return Math.max(10, Math.round(amt) / 100.0);
    }

    /** Whether the provider's transfers need an OTP (PS, SPTP 24 and 2). */
    private static boolean needsOtp(String api) {
        return !api.equals("DMRCM5");
    }

    private Object[] checkTransfer(Req r, String api) {
        Map<String, Object> c = sender(api, r.get("CM"), true);
        Map<String, Object> b = bene(r, api, "1");
        double amt = r.amount("AMT");
        if (amt < 100) throw new Fail("Minimum transfer amount is 100.00");
        if (amt > 5000 && api.equals("DMRCM2")) throw new Fail("Maximum transfer amount is 5000.00");
        if (amt > remaining(c)) throw new Fail("Amount exceeds the sender's remaining limit of " + money(remaining(c)));
        return new Object[] {c, b, amt};
    }

    @SuppressWarnings("unchecked")
    private Object charge(Req r, String api, boolean imps) {
        r.member();
        Object[] t = checkTransfer(r, api);
        Map<String, Object> c = (Map<String, Object>) t[0];
        double fee = fee((double) t[2]);
        String ref = needsOtp(api) ? issueTransferOtp(api, s(c, "CM")) : "";
        String text = "Charge Rs. " + money(fee) + " (" + (imps ? "IMPS" : "NEFT") + ")";
        if (api.equals("PS")) return ok(text, "CHARGE", money(fee), "STATERESP", ref);
        return ok(text, "OTPREF", ref);
    }

    private String issueTransferOtp(String api, String cm) {
        db.issueOtp(api + ":TRN:" + cm);
        String ref = "OR" + db.next("mt2otpref");
        db.add("mt2otprefs", "KEY", api + ":" + cm, "REF", ref);
        return ref;
    }

    private Object transferOtp(Req r, String api, String cm) {
        r.member();
        Map<String, Object> c = sender(api, cm, true);
        return ok("OTP sent to " + s(c, "CM"), "OTPREF", issueTransferOtp(api, s(c, "CM")));
    }

    @SuppressWarnings("unchecked")
    private Object transfer(Req r, String api, boolean imps, String ref) {
        Map<String, Object> m = r.member();
        Object[] t = checkTransfer(r, api);
        Map<String, Object> c = (Map<String, Object>) t[0], b = (Map<String, Object>) t[1];
        double amt = (double) t[2], fee = fee(amt), earn = Math.round(fee * 40) / 100.0;
        if (needsOtp(api)) {
            List<Map<String, Object>> refs = db.where("mt2otprefs", "KEY", api + ":" + s(c, "CM"));
            if (!ref.isEmpty() && (refs.isEmpty() || !s(refs.get(refs.size() - 1), "REF").equals(ref))) throw new Fail("Invalid OTP reference");
            db.checkOtp(api + ":TRN:" + s(c, "CM"), r.get("OTP"));
        }
        String tid = String.valueOf(db.next("mttrn"));
        db.debit(m, 1, amt + fee, api + " transfer " + tid + " to " + s(b, "ACN"));
        db.credit(m, 1, earn, api + " transfer " + tid + " commission");
        // The bank result comes only from the seed mtaccounts row. An unknown account, one at
        // another bank or one whose status is not ACTIVE gives STATUS 2. This happens after the
        // wallet debit and commission credit, so the failed transfer stays recorded and is
        // refundable through refundOtp and refund.
        Map<String, Object> a = db.find("mtaccounts", "ACNO", s(b, "ACN"));
        boolean done = a != null && s(a, "BANKID").equals(s(b, "BKID")) && "ACTIVE".equals(s(a, "STATUS"));
        // The UTR is made up rather than returned by a bank: it is the transaction id times 7919,
        // zero-padded to 12 digits. For example, tid 5 gives 000000039595.
        Map<String, Object> x = db.add("mttrns", "TID", tid, "API", api, "MEMBERID", s(m, "MEMBERID"), "TD", Store.now(), "CN",
                s(c, "FNAME") + " " + s(c, "LNAME"), "CM", s(c, "CM"), "RNO", s(b, "RNO"), "RN", s(b, "BN"), "RM", s(b, "RMNO"), "BN", s(b, "BKN"),
                "AC", s(b, "ACN"), "AMT", amt, "FEE", fee, "EARN", earn, "CH", imps ? "IMPS" : "NEFT",
                "UTR", done ? String.format("%012d", Long.parseLong(tid) * 7919) : "", "STATUS", done ? 1 : 2);
        if (!done) {
            x.put("REM", "Failed at the bank, refundable");
            db.issueOtp(api + ":REF:" + tid);
            throw new Fail("Transaction " + tid + " failed at the bank, it can be refunded");
        }
        c.put("USED", d(c, "USED") + amt);
        x.put("REM", "Transaction successful");
        return ok("Transaction successful, ID " + tid + ", UTR " + s(x, "UTR"), "BALANCE", ServiceHandlers.bal(m), "DISCOUNT", money(earn),
                "LIMIT", money(remaining(c)));
    }

    /** Report rows; ST -2 lists the refundable (failed) transfers. SMN, RMN and TRNID filter when given. */
    private Object report(Req r, String api) {
        Map<String, Object> m = r.member();
        LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
        int st = r.num("ST", -1);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : db.where("mttrns", "MEMBERID", s(m, "MEMBERID"))) {
            int status = (int) d(x, "STATUS");
            if (!s(x, "API").equals(api) || !Store.within(x, "TD", from, to)) continue;
            if (!r.get("SMN").trim().isEmpty() && !r.get("SMN").trim().equals(s(x, "CM"))) continue;
            if (!r.get("RMN").trim().isEmpty() && !r.get("RMN").trim().equals(s(x, "RM"))) continue;
            if (!r.get("TRNID").trim().isEmpty() && !r.get("TRNID").trim().equals(s(x, "TID"))) continue;
            if (st == -2 ? status != 2 : st > 0 && status != st) continue;
            Map<String, Object> o = Mr.pick(x, "TID", "TD", "CN", "CM", "RN", "RM", "BN", "AC");
            String text = MoneyTransferHandlers.STATUS[status];
            o.putAll(row("AMT", money(d(x, "AMT")), "UTR", s(x, "UTR"), "FEE", money(d(x, "FEE")), "CH", s(x, "CH"), "STC", text, "ST", text,
                    "REM", s(x, "REM"), "RNO", (int) d(x, "RNO"), "RTDR", money(d(x, "EARN"))));
            l.add(o);
        }
        return Mr.list(l, "No transactions found");
    }

    // ---- refunds (the refund OTP goes to the sender when the transfer fails) ----

    private Map<String, Object> refundable(Req r, String api) {
        Map<String, Object> m = r.member();
        Map<String, Object> x = db.find("mttrns", "TID", r.get("TID"));
        if (x == null || !s(x, "API").equals(api) || !s(x, "MEMBERID").equals(s(m, "MEMBERID"))) throw new Fail("Invalid transaction");
        if ((int) d(x, "STATUS") != 2) throw new Fail("Transaction " + s(x, "TID") + " can not be refunded");
        return x;
    }

    private Object refundOtp(Req r, String api) {
        Map<String, Object> x = refundable(r, api);
        db.issueOtp(api + ":REF:" + s(x, "TID"));
        return ok("Refund OTP sent to " + s(x, "CM"));
    }

    private Object refund(Req r, String api) {
        Map<String, Object> x = refundable(r, api);
        db.checkOtp(api + ":REF:" + s(x, "TID"), r.get("OTP"));
        Map<String, Object> m = db.find("members", "MEMBERID", s(x, "MEMBERID"));
        db.credit(m, 1, d(x, "AMT") + d(x, "FEE") - d(x, "EARN"), api + " refund " + s(x, "TID"));
        x.put("STATUS", 5);
        x.put("REM", "Refunded on " + Store.now());
        return ok("Transaction " + s(x, "TID") + " refunded");
    }

    // ---- agent onboarding (SPTP 24) ----

    private Object onboard(Req r) {
        Map<String, Object> m = r.member();
        String cm = mobile(r.get("CM")), email = r.get("EMAIL").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Invalid email");
        String rid = "OB" + db.next("ipaeps");
        db.add("ipaeps", "OTPRID", rid, "MEMBERID", s(m, "MEMBERID"), "CM", cm, "EMAIL", email, "HASH", Integer.toHexString((rid + cm).hashCode()), "DONE", "0");
        db.issueOtp("IPAEPS:" + rid);
        Map<String, Object> o = db.find("ipaeps", "OTPRID", rid);
        return ok(row("MSG", "OTP sent to " + cm, "OTPRID", rid, "HASH", s(o, "HASH")));
    }

    private Object onboardVerify(Req r) {
        r.member();
        Map<String, Object> o = db.find("ipaeps", "OTPRID", r.get("OTPRID"));
        if (o == null || !s(o, "HASH").equals(r.get("HASH"))) throw new Fail("Invalid onboarding request");
        db.checkOtp("IPAEPS:" + s(o, "OTPRID"), r.get("OTP"));
        o.put("DONE", "1");
        return ok("Agent onboarded successfully");
    }

    private Map<String, Object> onboarded(Map<String, Object> m, String cm) {
        for (Map<String, Object> o : db.where("ipaeps", "MEMBERID", s(m, "MEMBERID")))
            if ("1".equals(s(o, "DONE")) && s(o, "CM").equals(cm.trim())) return o;
        throw new Fail("Mobile number " + cm + " is not onboarded");
    }

    private Object changeMobile(Req r) {
        Map<String, Object> m = r.member();
        onboarded(m, r.get("OMOBNO"));
        String nm = mobile(r.get("NMOBNO"));
        db.issueOtp("IPACM:OLD:" + r.get("OMOBNO").trim());
        db.issueOtp("IPACM:NEW:" + nm);
        return ok("OTP sent to both mobile numbers");
    }

    private Object changeMobileVerify(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> o = onboarded(m, r.get("OMOBNO"));
        String nm = mobile(r.get("NMOBNO"));
        db.checkOtp("IPACM:OLD:" + s(o, "CM"), r.get("EMOTP"));
        db.checkOtp("IPACM:NEW:" + nm, r.get("NMOTP"));
        o.put("CM", nm);
        return ok("Mobile number changed to " + nm);
    }
}
