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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stub server: the NP service SDK (com.nornenix). OtherService.asmx NWGAK opens an SDK session for the logged-in
 * member; AppService.asmx NPWA_* requests and the JSON endpoint AEPS1Service.ashx (base64 CData in, {Success, Error,
 * ...} out) act for the session's member: AEPS cash withdrawal, balance, mini statement and Aadhaar Pay against the
 * stored customer accounts (seed-nornenix.json), the agent's 2FA, AEPS wallet (WT 2) settlement to the agent's
 * banks, wallet transfer and credit-card bills from the main wallet, agent profile, KYC and eKYC, and the reports.
 */
public final class NornenixHandlers implements StubServer.Part {
    private static final String[] TRNTYP = {"", "", "Cash Withdrawal", "Balance Enquiry", "Mini Statement", "Aadhaar Pay"};
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        s.on("OtherService.asmx", "NWGAK", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> ses = db.add("npsessions", "SESSIONID", "NPS" + db.next("npsession"), "ACCESSKEY",
                    Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase(), "MEMBERID", s(m, "MEMBERID"));
            return ok("Access key issued", "SESSIONID", s(ses, "SESSIONID"), "ACCESSKEY", s(ses, "ACCESSKEY"), "ACCESSTO", "30");
        });
        s.on("NPWASC", r -> {
            db.t("npsessions").remove(session(r.get("SSNID"), r.get("ASKEY")));
            return ok("Session closed");
        });
        s.on("NPWAGAM", r -> ok("Menu", "MRIGHTS", s(np(agent(r)), "NPRIGHTS")));
        s.on("NPWAGNL", r -> {
            agent(r);
            return Mr.list(Mr.pick(db.t("npnews"), "NEWSID", "NEWS"), "No news");
        });
        s.on("NPWAA2FAS", r -> {
            Map<String, Object> m = agent(r);
            return ok("", "TFAS", np(m).get("TFAS"), "AANO", s(m, "AN"), "AMNO", s(m, "MOBNO"), "ORAA", otpAmount());
        });
        s.on("NPWAAEPSTRD", r -> {
            Map<String, Object> m = agent(r);
            for (Map<String, Object> t : db.where("nptrns", "TRNID", r.get("TID")))
                if (s(t, "MEMBERID").equals(s(m, "MEMBERID"))) return ok(receipt(t, true));
            throw new Fail(1, "Transaction not found");
        });
        s.on("NPWAAEPSTR", r -> {
            Map<String, Object> m = agent(r);
            LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
            int tt = r.num("TT", 0), st = r.num("ST", -1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : db.where("nptrns", "MEMBERID", s(m, "MEMBERID"))) {
                int type = (int) d(t, "TT");
                if (!Store.within(t, "TRNDATE", from, to) || (tt == 0 ? type == 5 : type != tt)) continue;
                if (st != -1 && st != (int) d(t, "ST")) continue;
                if (!r.get("UIDVID").isEmpty() && !s(t, "UID").equals(r.get("UIDVID"))) continue;
                if (!r.get("CMOBNO").isEmpty() && !s(t, "CMOBNO").equals(r.get("CMOBNO"))) continue;
                rows.add(receipt(t, false));
            }
            if (rows.isEmpty()) throw new Fail(1, "No record found");
            return ok(Mr.oneOrList(rows));
        });
        s.on("NPWAGABL", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> b : db.where("npagentbanks", "MEMBERID", s(agent(r), "MEMBERID")))
                rows.add(row("BKID", b.get("ID"), "BKNM", s(b, "BKNM") + " - " + s(b, "ACNO")));
            if (rows.isEmpty()) throw new Fail(1, "No bank account added");
            return ok(Mr.oneOrList(rows));
        });
        s.on("NPWAGAFSI", r -> ok("", "EAMT", money(db.balance(agent(r), 2))));
        s.on("NPWAEPPWSO", r -> {
            Map<String, Object> m = agent(r);
            String mob = mobile(r.get("CMOBNO"));
            double amt = r.amount("AMT");
            if (amt > db.balance(m, 1)) throw new Fail(1, "Insufficient balance");
            String ref = "EPW" + db.next("npeppw");
            db.add("npeppw", "REFNO", ref, "MEMBERID", s(m, "MEMBERID"), "CMOBNO", mob, "AMT", amt);
            db.issueOtp("NPEPPW:" + ref);
            return ok("OTP sent to " + mob, "REFNO", ref);
        });
        s.on("NPWAEPPWSM", r -> {
            Map<String, Object> m = agent(r);
            Map<String, Object> p = db.find("npeppw", "REFNO", r.get("REFNO"));
            if (p == null || !s(p, "MEMBERID").equals(s(m, "MEMBERID")) || !s(p, "CMOBNO").equals(r.get("CMOBNO"))
                    || d(p, "AMT") != r.amount("AMT")) throw new Fail(1, "Invalid reference number");
            db.checkOtp("NPEPPW:" + s(p, "REFNO"), r.need("OTP", "OTP"));
            double amt = d(p, "AMT");
            double bal = db.debit(m, 1, amt, "Wallet transfer to " + s(p, "CMOBNO") + " (" + s(p, "REFNO") + ")");
            Map<String, Object> w = db.find("npewallets", "MOBNO", s(p, "CMOBNO"));
            if (w == null) w = db.add("npewallets", "MOBNO", s(p, "CMOBNO"), "BAL", 0.0);
            w.put("BAL", d(w, "BAL") + amt);
            db.t("npeppw").remove(p);
            return ok("Rs " + money(amt) + " sent to " + s(p, "CMOBNO") + ". Your balance is Rs " + money(bal));
        });
        s.on("NPWAIPCCBR", r -> {
            agent(r);
            return ok(cardInfo(r));
        });
        s.on("NPWAIPCCBP", r -> {
            Map<String, Object> m = agent(r);
            String info = cardInfo(r);
            double amt = r.amount("AMT");
            String trn = "NPCC" + db.next("npccbill");
            String ccn = r.get("CCN");
            double bal = db.debit(m, 1, amt, "Credit card bill " + ccn.substring(ccn.length() - 4) + " (" + trn + ")");
            db.add("npccbills", "TRNID", trn, "MEMBERID", s(m, "MEMBERID"), "TRNDATE", Store.now(), "CCN", ccn,
                    "CCNM", r.get("CCNM"), "CMOBNO", r.get("CMOBNO"), "AMT", amt, "STATUS", "Success");
            return ok("Bill payment of Rs " + money(amt) + " for " + info + " successful. Trn ID " + trn + ". Balance Rs " + money(bal));
        });
        s.on("NPWAGAI", r -> {
            Map<String, Object> m = agent(r);
            Map<String, Object> a = np(m);
            return ok(row("FRNM", s(m, "FIRM"), "AGTCD", s(m, "MEMBERCODE"), "AGTNM", s(m, "FNAME"), "MOBNO", s(m, "MOBNO"),
                    "ADD", s(m, "ADD"), "STTID", a.get("STTID"), "CITY", s(m, "CITY"), "PINCD", s(m, "PC"), "PANNO", s(m, "PCN"),
                    "ADRNO", s(m, "AN"), "STATUS", "1".equals(s(m, "ACTIVE")) ? "Active" : "Inactive", "KYCST", s(a, "KYCST"),
                    "KYCSTMSG", s(a, "KYCSTMSG"), "EMLID", s(m, "EMAIL"), "PANNM", s(a, "PANNM"), "PANDOB", s(a, "PANDOB")));
        });
        s.on("NPWAUAI", this::updateAgent);
        s.path("/NPWAPIWH/AEPS1Service.ashx", this::aeps);
        s.path("/NPWAPI/AEPS1Service.ashx", this::aeps);
    }

    // ---- AppService.asmx ----

    private Map<String, Object> updateAgent(Req r) {
        Map<String, Object> m = agent(r);
        Map<String, Object> a = np(m);
        if ("1".equals(s(a, "KYCST"))) throw new Fail(1, "Your KYC is already approved");
        if (!r.need("PANNO", "PAN number").toUpperCase().matches("[A-Z]{5}\\d{4}[A-Z]")) throw new Fail(1, "Invalid PAN number");
        if (!r.need("ADRNO", "Aadhaar number").matches("\\d{12}")) throw new Fail(1, "Invalid Aadhaar number");
        if (!r.need("PINCD", "pin code").matches("\\d{6}")) throw new Fail(1, "Invalid pin code");
        if (!r.need("EMLID", "email ID").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, "Invalid email ID");
        r.need("PANNM", "name on PAN card");
        r.need("PANDOB", "date of birth");
        for (String doc : new String[] {"PANIF", "ADRFRTIF", "ADRBCKIF", "SHPIF"}) {
            if (!r.get(doc).isEmpty()) a.put(doc, r.get(doc).length());
            if (s(a, doc).isEmpty()) throw new Fail(1, "Please upload the PAN card, both sides of the Aadhaar card and the shop photo");
        }
        for (String[] f : new String[][] {{"AGTNM", "FNAME"}, {"ADD", "ADD"}, {"CITY", "CITY"}, {"PINCD", "PC"}, {"PANNO", "PCN"},
                {"ADRNO", "AN"}, {"EMLID", "EMAIL"}})
            if (!r.get(f[0]).isEmpty()) m.put(f[1], r.get(f[0]));
        if (r.num("STTID", 0) > 0) a.put("STTID", r.num("STTID", 0));
        a.put("PANNM", r.get("PANNM"));
        a.put("PANDOB", r.get("PANDOB"));
        a.put("KYCST", "6");
        a.put("KYCSTMSG", "Documents received, please complete your eKYC");
        return ok("Profile updated successfully, please complete your eKYC");
    }

    private static String cardInfo(Req r) {
        String ccn = r.need("CCN", "card number");
        if (!ccn.matches("\\d{16}") || !luhn(ccn)) throw new Fail(1, "Invalid card number");
        if (r.need("CCNM", "card holder name").length() < 3) throw new Fail(1, "Invalid card holder name");
        mobile(r.get("CMOBNO"));
        r.amount("AMT");
        String net = ccn.startsWith("4") ? "VISA" : ccn.startsWith("5") ? "MasterCard" : ccn.startsWith("6") ? "RuPay" : "Card";
        return net + " card XXXX XXXX XXXX " + ccn.substring(12) + " (" + r.get("CCNM").toUpperCase() + ")";
    }

    private static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int dg = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) dg = dg * 2 > 9 ? dg * 2 - 9 : dg * 2;
            sum += dg;
        }
        return sum % 10 == 0;
    }

    // ---- AEPS1Service.ashx ----

    private Object aeps(Req r) {
        Map<String, Object> c = cdata(r);
        String method = r.params.containsKey("Method") ? r.params.get("Method").trim() : s(c, "Method");
        if (method.equals("1") || method.equals("101")) {
            List<Map<String, Object>> banks = new ArrayList<>();
            for (Map<String, Object> b : db.t("npbanks"))
                banks.add(row(method.equals("1") ? "IIN" : "BankID", method.equals("1") ? b.get("IIN") : b.get("BankID"), "BankName", s(b, "BankName")));
            return banks;
        }
        try {
            Map<String, Object> m = agent(s(c, "SSNID"), s(c, "ASKEY"));
            switch (method) {
                case "2": case "3": case "4": case "5": return transaction(m, c, Integer.parseInt(method));
                case "19": return otp(m, c);
                case "10": case "11": return twoFactor(m, c, method.equals("10"));
                case "17": return ekyc(m, c);
                case "7": return addBank(m, c);
                case "8": case "9": return settlement(m, c, method.equals("9"));
                default: throw new Fail(1, "Invalid method " + method);
            }
        } catch (Fail f) {
            return answer(null, f.getMessage());
        }
    }

    /** CData: the form field or query parameter, or the unnamed body; base64 of a JSON object. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> cdata(Req r) {
        String c = r.params.get("CData");
        if (c == null || c.isBlank()) c = r.body.startsWith("CData=") ? Req.unescape(java.net.URLDecoder.decode(r.body.substring(6).replace("+", "%2B"), StandardCharsets.UTF_8)) : r.body;
        c = c.replace(' ', '+').replaceAll("\\s", "");
        if (c.isEmpty()) return new LinkedHashMap<>();
        try {
            return (Map<String, Object>) Json.parse(new String(Base64.getDecoder().decode(c), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Fail(1, "Invalid request data");
        }
    }

    private static Map<String, Object> answer(Object success, Object error, Object... kv) {
        Map<String, Object> a = row("Success", success, "Error", error);
        a.putAll(row(kv));
        return a;
    }

    private Map<String, Object> transaction(Map<String, Object> m, Map<String, Object> c, int type) {
        Map<String, Object> a = np(m);
        if ((int) d(a, "TFAS") != 0) throw new Fail(1, "Agent 2FA authentication is pending");
        Map<String, Object> bank = bank(c);
        String uid = s(c, "UID");
        if (!uid.matches("\\d{12}")) throw new Fail(1, "Invalid Aadhaar number");
        String mob = mobile(s(c, "CNO"));
        biometric(s(c, "RDCI"));
        Map<String, Object> cust = null;
        for (Map<String, Object> x : db.where("npcustomers", "UID", uid))
            if (s(x, "IIN").equals(s(bank, "IIN"))) cust = x;
        if (cust == null) throw new Fail(1, "No account with " + s(bank, "BankName") + " is linked to this Aadhaar number");
        double amt = type == 2 || type == 5 ? d(c, "AMT") : 0;
        if ((type == 2 || type == 5) && amt <= 0) throw new Fail(1, "Invalid amount");
        if (amt > otpAmount()) {
            Map<String, Object> o = db.find("npotps", "TxnID", s(c, "OTPTxnID"));
            if (o == null || !s(o, "UID").equals(uid) || d(o, "AMT") != amt || !s(o, "UTRNO").equals(s(c, "OTPRefID")))
                throw new Fail(1, "Customer OTP verification is required for this amount");
            db.t("npotps").remove(o);
        }
        String trn = "NP" + db.next("nptrn");
        Map<String, Object> t = db.add("nptrns", "TRNID", trn, "MEMBERID", s(m, "MEMBERID"), "TT", type, "TRNDATE", Store.now(),
                "UID", uid, "CMOBNO", mob, "BKNM", s(bank, "BankName"), "IIN", s(bank, "IIN"), "AMT", amt, "CCF", 0.0,
                "BRNO", String.valueOf(db.next("npbankref") * 7), "ARNO", "AR" + db.next("nparno"), "FRNM", s(m, "FIRM"));
        if (amt > d(cust, "BAL")) {
            t.put("ST", 3);
            t.put("ABL", d(cust, "BAL"));
            return answer(null, "Transaction failed: insufficient balance in the customer's account", "TrnID", trn);
        }
        if (amt > 0) {
            cust.put("BAL", d(cust, "BAL") - amt);
            db.credit(m, 2, amt, TRNTYP[type] + " " + trn);
        }
        t.put("ST", 1);
        t.put("ABL", d(cust, "BAL"));
        String msg;
        if (type == 3) msg = "Balance enquiry successful. Account balance Rs " + money(d(cust, "BAL"));
        else if (type == 4) msg = ministatement(uid, s(bank, "IIN"), d(cust, "BAL"));
        else msg = TRNTYP[type] + " of Rs " + money(amt) + " successful. Trn ID " + trn;
        return answer(msg, null, "TrnID", trn);
    }

    private String ministatement(String uid, String iin, double bal) {
        StringBuilder h = new StringBuilder("<table><tr><th>Date</th><th>Type</th><th>Amount</th></tr>");
        List<Map<String, Object>> rows = db.where("nptrns", "UID", uid);
        int shown = 0;
        for (int i = rows.size() - 1; i >= 0 && shown < 5; i--) {
            Map<String, Object> t = rows.get(i);
            if (!s(t, "IIN").equals(iin) || d(t, "AMT") <= 0 || (int) d(t, "ST") != 1) continue;
            h.append("<tr><td>").append(s(t, "TRNDATE")).append("</td><td>DR</td><td>").append(money(d(t, "AMT"))).append("</td></tr>");
            shown++;
        }
        return h.append("<tr><td colspan=\"2\">Balance</td><td>").append(money(bal)).append("</td></tr></table>").toString();
    }

    private Map<String, Object> otp(Map<String, Object> m, Map<String, Object> c) {
        if ((int) d(np(m), "TFAS") != 0) throw new Fail(1, "Agent 2FA authentication is pending");
        bank(c);
        if (!s(c, "UID").matches("\\d{12}")) throw new Fail(1, "Invalid Aadhaar number");
        String mob = mobile(s(c, "CNO"));
        if (d(c, "AMT") <= 0) throw new Fail(1, "Invalid amount");
        String txn = "TXN" + db.next("npotp");
        Map<String, Object> o = db.add("npotps", "TxnID", txn, "UTRNO", "UTR" + db.next("nputr"), "UID", s(c, "UID"), "AMT", d(c, "AMT"));
        db.issueOtp("NPAEPS:" + txn);
        return answer("OTP sent to the customer's mobile number XXXXXX" + mob.substring(6), null, "TrnID", "NP" + db.next("nptrn"),
                "TxnID", txn, "UTRNO", s(o, "UTRNO"), "CTRNO", "CTR" + db.next("npctr"), "UIDAITxnID", "UIDAI" + db.next("npuidai"));
    }

    private Map<String, Object> twoFactor(Map<String, Object> m, Map<String, Object> c, boolean register) {
        Map<String, Object> a = np(m);
        if (!s(c, "UID").equals(s(m, "AN")) || !s(c, "CNO").equals(s(m, "MOBNO")))
            throw new Fail(1, "Aadhaar or mobile number does not match the agent's");
        biometric(s(c, "RDCI"));
        if (register) {
            if ((int) d(a, "TFAS") != 1) throw new Fail(1, "Agent 2FA registration is already done");
            a.put("TFAS", 2);
            return answer("Agent 2FA registration successful", null);
        }
        if ((int) d(a, "TFAS") == 1) throw new Fail(1, "Agent 2FA registration is pending");
        a.put("TFAS", 0);
        return answer("Agent 2FA authentication successful", null);
    }

    private Map<String, Object> ekyc(Map<String, Object> m, Map<String, Object> c) {
        Map<String, Object> a = np(m);
        if (!"6".equals(s(a, "KYCST"))) throw new Fail(1, "eKYC is not pending for this agent");
        if (!s(c, "KYCTYP").equals("2") && !s(c, "KYCTYP").equals("4")) throw new Fail(1, "Invalid KYC type");
        biometric(s(c, "RDCI"));
        a.put("KYCST", "1");
        a.put("KYCSTMSG", "KYC approved");
        return answer("eKYC completed successfully", null);
    }

    private Map<String, Object> addBank(Map<String, Object> m, Map<String, Object> c) {
        Map<String, Object> b = db.find("npbanks", "BankID", s(c, "BKID"));
        if (b == null) throw new Fail(1, "Please select bank");
        String acno = s(c, "ACNO"), ifsc = s(c, "IFSC").toUpperCase();
        if (!acno.matches("\\d{9,18}")) throw new Fail(1, "Invalid account number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) throw new Fail(1, "Invalid IFSC code");
        for (Map<String, Object> x : db.where("npagentbanks", "MEMBERID", s(m, "MEMBERID")))
            if (s(x, "ACNO").equals(acno)) throw new Fail(1, "This account is already added");
        db.add("npagentbanks", "ID", db.next("npagentbank"), "MEMBERID", s(m, "MEMBERID"), "BKID", b.get("BankID"),
                "BKNM", s(b, "BankName"), "ACNO", acno, "IFSC", ifsc);
        return answer("Bank account added successfully", null);
    }

    /** Method 8 answers the charge; Method 9 moves the amount and charge out of the AEPS wallet. */
    private Map<String, Object> settlement(Map<String, Object> m, Map<String, Object> c, boolean transfer) {
        Map<String, Object> b = db.find("npagentbanks", "ID", s(c, "BKID"));
        if (b == null || !s(b, "MEMBERID").equals(s(m, "MEMBERID"))) throw new Fail(1, "Please select bank");
        double amt = d(c, "SAMT");
        if (amt <= 0) throw new Fail(1, "Invalid settlement amount");
        Object charge = ((Map<?, ?>) db.setting("npsettlementcharge")).get(s(c, "TRMD"));
        if (charge == null) throw new Fail(1, "Please select payment mode");
        double fee = Double.parseDouble(String.valueOf(charge));
        if (amt + fee > db.balance(m, 2)) throw new Fail(1, "Insufficient AEPS balance");
        if (!transfer) return answer(money(fee), null);
        String ref = "NPST" + db.next("npsettlement");
        String acno = s(b, "ACNO");
        db.debit(m, 2, amt + fee, "Settlement to " + s(b, "BKNM") + " " + acno + " (" + ref + ")");
        db.add("npsettlements", "REFNO", ref, "MEMBERID", s(m, "MEMBERID"), "TRNDATE", Store.now(), "BKID", b.get("ID"),
                "AMT", amt, "CHARGE", fee, "TRMD", s(c, "TRMD"));
        return answer("Settlement of Rs " + money(amt) + " to " + s(b, "BKNM") + " A/c XXXX" + acno.substring(acno.length() - 4)
                + " successful. Ref " + ref, null);
    }

    // ---- shared ----

    private Map<String, Object> session(String ssnid, String askey) {
        Map<String, Object> ses = db.find("npsessions", "SESSIONID", ssnid);
        if (ses == null || !s(ses, "ACCESSKEY").equals(askey)) throw new Fail(1, "Session expired, please open the service again");
        return ses;
    }

    private Map<String, Object> agent(Req r) {
        return agent(r.get("SSNID"), r.get("ASKEY"));
    }

    private Map<String, Object> agent(String ssnid, String askey) {
        return db.memberByCode(s(session(ssnid, askey), "MEMBERID"));
    }

    /** The member's NP settings (rights, 2FA status, KYC status...); a member without a row gets one. */
    private Map<String, Object> np(Map<String, Object> m) {
        Map<String, Object> a = db.find("npagents", "MEMBERID", s(m, "MEMBERID"));
        if (a == null) a = db.add("npagents", "MEMBERID", s(m, "MEMBERID"), "NPRIGHTS", "", "TFAS", 1, "KYCST", "0",
                "KYCSTMSG", "Please upload your KYC documents", "STTID", 0, "PANNM", "", "PANDOB", "");
        return a;
    }

    private Map<String, Object> bank(Map<String, Object> c) {
        Map<String, Object> b = db.find("npbanks", "IIN", s(c, "BIN"));
        if (b == null) throw new Fail(1, "Please select bank");
        return b;
    }

    private static String mobile(String mob) {
        if (!mob.matches("[6-9]\\d{9}")) throw new Fail(1, "Invalid mobile number");
        return mob;
    }

    private double otpAmount() {
        return Double.parseDouble(String.valueOf(db.setting("npotpamount")));
    }

    /** RDCI: the capture's PID block (HTML-escaped) with Resp errCode 0. */
    private static void biometric(String rdci) {
        Matcher e = Pattern.compile("<Resp[^>]*errCode=\"(\\d+)\"").matcher(Req.unescape(rdci));
        if (!e.find()) throw new Fail(1, "Invalid biometric data");
        if (!e.group(1).equals("0")) throw new Fail(1, "Biometric capture failed (" + e.group(1) + ")");
    }

    private static Map<String, Object> receipt(Map<String, Object> t, boolean withArno) {
        int type = (int) d(t, "TT"), st = (int) d(t, "ST");
        String uid = s(t, "UID");
        Map<String, Object> r = row("TRNID", s(t, "TRNID"), "TRNDATE", s(t, "TRNDATE"), "TRNTYP", TRNTYP[type],
                "UIDVID", "XXXXXXXX" + uid.substring(8), "CMOBNO", s(t, "CMOBNO"), "BKNM", s(t, "BKNM"), "AMT", money(d(t, "AMT")),
                "BRNO", s(t, "BRNO"), "STATUS", st == 1 ? "Success" : st == 2 ? "Pending" : "Failed", "FRNM", s(t, "FRNM"),
                "CCF", money(d(t, "CCF")), "ABL", money(d(t, "ABL")));
        if (withArno) r.put("ARNO", s(t, "ARNO"));
        return r;
    }
}
