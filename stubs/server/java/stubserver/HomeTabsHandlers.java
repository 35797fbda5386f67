/*
 * Registers handlers on the shared StubServer and keeps its Store in a field set by register, so
 * the helper methods work only after register has run. The UPI-ATM handlers share one record per
 * member in the upiatm table, which merchant creates on first use with ONBOARD and KYC at "0".
 * Onboarding sets ONBOARD and the REFKEY and WADH values that the status call hands back while KYC
 * is pending, and the KYC call sets KYC. QR generation refuses until KYC is "1", and then stores
 * each QR as a PENDING pgcollects row with SPTP UPIATM, which the report filters by member and
 * date.
 */
package stubserver;

import static stubserver.Mr.err;
import static stubserver.Mr.ok;
import static stubserver.Mr.row;
import static stubserver.Store.d;
import static stubserver.Store.money;
import static stubserver.Store.s;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stub server, the home screen's tabs: the home tab's banner pictures, the Add-money tab's static wallet QR (GetPYUQRCode
 * GPYUQC) and UPI-ATM cash
 * (AppService.asmx NPP_UPIATM*): the agent onboards as a UPI-ATM merchant (NPPUAMO), does its KYC by fingerprint or
 * face (NPPUK), then makes a QR per withdrawal (NPPUAGQ) that the customer pays from a UPI app (/UPIPay.aspx, as the
 * wallet's collect QRs); the agent's wallet gets the amount and hands out the cash. NPUATRP lists those QRs.
 */
public final class HomeTabsHandlers implements StubServer.Part {
    private static final DateTimeFormatter QRDATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        s.on("GPYUQC", r -> {
            Map<String, Object> m = r.member();
            String link = upiLink("PY" + s(m, "MEMBERCODE"), "", s(m, "FIRM"));
            return ok(row("UPI", link.replace("&", "$$"), "QRC", BillsHandlers.qr(link)));
        });
        // the home tab's banners (011.jpg .. 015.jpg)
        s.path("/Web/Images/Front/slider/", r -> {
            r.contentType = "image/png";
            return Base64.getDecoder().decode(Png.base64(r.path));
        });
        s.on("NPPUAKS", r -> {
            Map<String, Object> a = merchant(r.member());
            if (!"1".equals(s(a, "ONBOARD"))) return err(4, "Please complete UPI-ATM merchant onboarding");
            if (!"1".equals(s(a, "KYC"))) return ok(row("PIDWADH", s(a, "WADH"), "REFKEY", s(a, "REFKEY")));
            return err(1, "UPI-ATM is active");
        });
        s.on("NPPUAMO", r -> {
            Map<String, Object> a = merchant(r.member());
            if (r.get("FNAME").isEmpty() || r.get("LNAME").isEmpty() || r.get("FRNM").isEmpty()) throw new Fail("Please enter the merchant's name and firm");
            if (!r.get("MNO").matches("\\d{10}")) throw new Fail("Invalid mobile number");
            if (!r.get("ANO").matches("\\d{12}")) throw new Fail("Invalid Aadhaar number");
            if (!r.get("PAN").matches("[A-Z]{5}\\d{4}[A-Z]")) throw new Fail("Invalid PAN");
            if (r.get("PANDOB").isEmpty() || r.get("PCODE").isEmpty()) throw new Fail("Please enter the date of birth and pincode");
            a.put("ONBOARD", "1");
            a.put("ANO", r.get("ANO"));
            a.put("REFKEY", "UAREF" + db.next("upiatmref"));
            a.put("WADH", Base64.getEncoder().encodeToString(sha256("2.5PYNNN" + s(a, "REFKEY"))));
            return ok("Merchant onboarded, please complete the KYC");
        });
        s.on("NPPUK", r -> {
            Map<String, Object> a = merchant(r.member());
            if (!"1".equals(s(a, "ONBOARD"))) throw new Fail("Please complete UPI-ATM merchant onboarding");
            if (!r.get("KYCTYP").equals("2") && !r.get("KYCTYP").equals("4")) throw new Fail("Invalid KYC type");
            AepsHandlers.pid(new String(Base64.getDecoder().decode(r.get("PID").trim()), StandardCharsets.UTF_8), "KYC");
            a.put("KYC", "1");
            return ok("KYC completed successfully");
        });
        s.on("NPPUAGQ", r -> {
            Map<String, Object> m = r.member();
            if (!"1".equals(s(merchant(m), "KYC"))) throw new Fail("Please complete UPI-ATM KYC first");
            if (!r.get("CMOBNO").matches("\\d{10}")) throw new Fail("Invalid customer mobile number");
            double amt = r.amount("AMOUNT");
            if (amt < 100 || amt > 5000 || amt % 100 != 0) throw new Fail("Amount must be a multiple of Rs 100, from 100 to 5000");
            String tid = "UA" + db.next("pgcollect");
            LocalDateTime expires = LocalDateTime.now().plusMinutes(5);
            db.add("pgcollects", "TID", tid, "MEMBERID", s(m, "MEMBERID"), "AMT", amt, "WT", 1, "CM", r.get("CMOBNO"), "SPTP", "UPIATM",
                    "OPCODE", "", "CNO", r.get("CMOBNO"), "DATE", Store.now(), "EXPIRES", expires.toString(), "STATUS", "PENDING");
            String link = upiLink(tid, money(amt), "UPI ATM cash").replace("&", "$$");
            return ok(row("QRSTR", link, "QRMSTR", link, "QREXP", "120", "QREXPDATE", expires.format(QRDATE), "TMODE", "UPI",
                    "TOTALAMT", money(amt)));
        });
        s.on("NPUATRP", r -> {
            Map<String, Object> m = r.member();
            LocalDate from = Store.day(r.get("FDT")), to = Store.day(r.get("TDT"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : db.where("pgcollects", "MEMBERID", s(m, "MEMBERID")))
                if ("UPIATM".equals(s(c, "SPTP")) && Store.within(c, "DATE", from, to))
                    l.add(row("TID", s(c, "TID"), "TD", s(c, "DATE"), "MID", s(m, "MEMBERCODE"), "CUSTNO", s(c, "CM"), "REFNO", s(c, "TID"),
                            "TXNID", s(c, "TID"), "AMT", money(d(c, "AMT")), "STATUS", s(c, "STATUS"), "STM", s(c, "STATUS"),
                            "TRTYPE", "UPI ATM", "UTR", "", "IP", "", "REM", ""));
            return Mr.list(l, "No transactions found");
        });
    }

    /** The member's UPI-ATM merchant record (made on first use). */
    private Map<String, Object> merchant(Map<String, Object> m) {
        Map<String, Object> a = db.find("upiatm", "MEMBERID", s(m, "MEMBERID"));
        return a != null ? a : db.add("upiatm", "MEMBERID", s(m, "MEMBERID"), "ONBOARD", "0", "KYC", "0");
    }

    /** A UPI payment link to the company's collection account (seed setting "upi"). */
    @SuppressWarnings("unchecked")
    private String upiLink(String tr, String amt, String note) {
        Map<String, Object> upi = (Map<String, Object>) db.setting("upi");
        return "upi://pay?pa=" + s(upi, "VPA") + "&pn=" + s(upi, "NAME").replace(" ", "%20") + "&tr=" + tr + "&am=" + amt
                + "&cu=INR&tn=" + note.replace(" ", "%20");
    }

    private static byte[] sha256(String text) {
        try {
            return java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
