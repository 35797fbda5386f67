package stubserver;

import static stubserver.Mr.ok;
import static stubserver.Mr.pick;
import static stubserver.Mr.row;
import static stubserver.Store.d;
import static stubserver.Store.money;
import static stubserver.Store.s;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stub server: recharge helpers (R-offers, circles and plans, DTH customer info), bill fetch and payment
 * (GPBI, UB_BillFetch UBBF, UB_BillPayment UBBP), UPI QR collects (PGCTR, PGCTC, paid by a UPI app through
 * /UPIPay.aspx), the member's own QR codes (GQC, GCCAQC), scan-and-pay to a UPI id (IPBPUVC, IPBPVU,
 * IPBPUGTC, IPBPUTR) and credit card bill payments (IPCCGTC, IPCCTR; PSCCGC, PSCCT, PSCCTU with an OTP).
 * Seed data: seed-bills.json (roffers, circles, plans, dthcustomers, bills, upiaccounts, setting upi).
 */
public final class BillsHandlers implements StubServer.Part {
    private Store db;

    @Override
    public void register(StubServer s) {
        db = s.store;
        s.on("GPROD", r -> {
            r.member();
            Map<String, Object> svc = service(r.get("SERID"), "1");
            mobile(r.get("MOBILE"));
            return Mr.list(pick(db.where("roffers", "SERVICEID", s(svc, "SERVICEID")), "RS", "DESC"), "No offer found");
        });
        s.on("GCRL", r -> {
            r.member();
            return Mr.list(pick(db.t("circles"), "CIRNM"), "No circle found");
        });
        s.on("GSPLAN", r -> {
            r.member();
            Map<String, Object> svc = service(r.get("SERID"), "1");
            StringBuilder html = new StringBuilder("<html><body><h3>" + s(svc, "SERVICENAME") + " - " + r.get("CIRCLE")
                    + "</h3><table border=\"1\"><tr><th>Amount</th><th>Validity</th><th>Details</th></tr>");
            int n = 0;
            for (Map<String, Object> p : db.where("plans", "SERVICEID", s(svc, "SERVICEID")))
                if (s(p, "CIRCLE").isEmpty() || s(p, "CIRCLE").equalsIgnoreCase(r.get("CIRCLE"))) {
                    html.append("<tr><td>").append(s(p, "RS")).append("</td><td>").append(s(p, "VALIDITY")).append("</td><td>")
                            .append(s(p, "DESC")).append("</td></tr>");
                    n++;
                }
            if (n == 0) throw new Fail(1, "No plan found");
            return ok(Base64.getEncoder().encodeToString(html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8)));
        });
        s.on("GDID", r -> {
            r.member();
            Map<String, Object> svc = service(r.get("SERID"), "2");
            Map<String, Object> c = null;
            for (Map<String, Object> x : db.where("dthcustomers", "SERVICEID", s(svc, "SERVICEID")))
                if (s(x, "CID").equals(r.get("MOBILE").trim())) c = x;
            if (c == null) throw new Fail(1, "Invalid customer id");
            return ok(row("AMT", s(c, "AMT"), "F1", "Name : " + s(c, "NAME"), "F2", "Plan : " + s(c, "PLAN"), "F3", "Monthly : " + s(c, "AMT"),
                    "F4", "Balance : " + s(c, "BAL"), "F5", "Next recharge : " + s(c, "NEXTDATE"), "F6", "Status : " + s(c, "STATUS")));
        });
        s.on("GPBI", r -> {
            r.member();
            Map<String, Object> b = bill(service(r.get("SERID"), null), r.get("MOBILE"));
            return ok(row("BILLNO", "Bill No : " + s(b, "BLNO"), "CNM", "Name : " + s(b, "CSNM"), "BILLDATE", "Bill Date : " + s(b, "BLDT"),
                    "DUEDATE", "Due Date : " + s(b, "DUDT"), "AMT", money(d(b, "AMT"))));
        });
        s.on("UBBF", r -> {
            r.member();
            Map<String, Object> svc = billService(r);
            Map<String, Object> b = bill(svc, r.get("CNO"));
            Map<String, Object> out = row("BLNM", s(svc, "SERVICENAME"), "CSNM", s(b, "CSNM"), "BLNO", s(b, "BLNO"), "BLDT", s(b, "BLDT"),
                    "DUDT", s(b, "DUDT"), "BLPR", s(b, "BLPR"), "AMT", money(d(b, "AMT")));
            if (b.get("AMTOPT") != null) out.put("AMTOPT", b.get("AMTOPT"));
            return ok(out);
        });
        s.on("UBBP", this::payBill);
        s.on("PGCTR", this::collect);
        s.on("PGCTC", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> c = null;
            for (Map<String, Object> x : db.where("pgcollects", "MEMBERID", s(m, "MEMBERID")))
                if ("PENDING".equals(s(x, "STATUS"))) c = x;
            if (c == null) throw new Fail(1, "No pending transaction");
            c.put("STATUS", "CANCELLED");
            return ok("Transaction " + s(c, "TID") + " cancelled");
        });
        s.path("/UPIPay.aspx", this::upiPay);
        s.on("GQC", r -> ownQr(r.member(), "$$"));
        s.on("GCCAQC", r -> ownQr(r.member(), "&"));
        s.on("IPBPUVC", r -> {
            r.member();
            return ok(money(verifyCharge()));
        });
        s.on("IPBPVU", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> a = db.find("upiaccounts", "UPIID", upiId(r));
            db.debit(m, 1, verifyCharge(), "UPI id verification " + r.get("UPIID"));
            if (a == null) throw new Fail(1, "UPI id " + r.get("UPIID") + " not found");
            return ok("UPI id verified", "RNM", s(a, "NAME"), "BALANCE", ServiceHandlers.bal(m));
        });
        s.on("IPBPUGTC", r -> {
            r.member();
            upiId(r);
            mobile(r.get("CM"));
            return ok(money(upiCharge(r.amount("AMT"))));
        });
        s.on("IPBPUTR", this::upiTransfer);
        s.on("IPCCGTC", r -> {
            r.member();
            return ok(money(cardCharge(r.amount("AMT"))));
        });
        s.on("IPCCTR", r -> {
            Map<String, Object> m = r.member();
            String card = card(r.get("CNO"));
            r.need("CHNM", "card holder name");
            mobile(r.get("CMOBNO"));
            double amt = r.amount("AMT"), fee = cardCharge(amt);
            String tid = String.valueOf(db.next("mttrn"));
            db.debit(m, 1, amt + fee, "Credit card bill " + masked(card) + ", txn " + tid);
            db.add("mttrns", "TID", tid, "API", "IPBP", "TYPE", "4", "MEMBERID", s(m, "MEMBERID"), "TD", Store.now(), "CN", r.get("CHNM"),
                    "CM", r.get("CMOBNO"), "RNO", 0, "RN", r.get("CHNM"), "RM", r.get("CMOBNO"), "BN", "Credit Card", "AC", masked(card),
                    "AMT", amt, "FEE", fee, "EARN", 0, "CH", "CC", "BATCH", "", "UTR", utr(tid), "STATUS", 1, "REM", r.get("REMARKS"));
            return ok("Credit card payment of " + money(amt) + " successful. Txn id " + tid, "BALANCE", ServiceHandlers.bal(m));
        });
        s.on("PSCCGC", r -> {
            r.member();
            return ok(money(cardCharge(r.amount("AMT"))));
        });
        s.on("PSCCT", r -> {
            Map<String, Object> m = r.member();
            String card = card(r.get("CCN"));
            r.need("CHN", "card holder name");
            mobile(r.get("CUMOB"));
            double amt = r.amount("AMT");
            if (amt + cardCharge(amt) > db.balance(m, 1)) throw new Fail(1, "Insufficient balance");
            String id = "CC" + db.next("ccreq");
            db.add("ccrequests", "REQID", id, "MEMBERID", s(m, "MEMBERID"), "CCN", card, "CHN", r.get("CHN"), "CUMOB", r.get("CUMOB"),
                    "PN", r.get("PN"), "AMT", amt, "REMARKS", r.get("REMARKS"), "STATUS", "OTP");
            db.issueOtp("PSCC:" + id);
            return ok("OTP sent to " + s(m, "MOBNO"), "REQID", id);
        });
        s.on("PSCCTU", r -> {
            Map<String, Object> m = r.member();
            Map<String, Object> q = db.find("ccrequests", "REQID", r.get("REQID"));
            if (q == null || !s(q, "MEMBERID").equals(s(m, "MEMBERID")) || !"OTP".equals(s(q, "STATUS"))) throw new Fail(1, "Invalid request");
            db.checkOtp("PSCC:" + s(q, "REQID"), r.get("OTP"));
            double amt = d(q, "AMT"), fee = cardCharge(amt);
            db.debit(m, 1, amt + fee, "Credit card bill " + masked(s(q, "CCN")) + " by NEFT, request " + s(q, "REQID"));
            q.put("STATUS", "SUCCESS");
            return ok("Credit card payment of " + money(amt) + " accepted, request " + s(q, "REQID"), "BALANCE", ServiceHandlers.bal(m));
        });
    }

    // ---- recharge and bills ----

    /** A service by SERVICEID, of the given type (null: a bill service, UB 1). */
    private Map<String, Object> service(String id, String type) {
        Map<String, Object> svc = db.find("services", "SERVICEID", id);
        if (svc == null || (type == null ? !"1".equals(s(svc, "UB")) : !type.equals(s(svc, "SERVICETYPE")))) throw new Fail(1, "Invalid operator");
        return svc;
    }

    private Map<String, Object> billService(Req r) {
        Map<String, Object> svc = service(r.get("SID"), null);
        if (!r.get("OPCODE").isEmpty() && !r.get("OPCODE").equals(s(svc, "SMSCODE"))) throw new Fail(1, "Invalid operator");
        return svc;
    }

    /** The unpaid bill of a consumer number. */
    private Map<String, Object> bill(Map<String, Object> svc, String cno) {
        cno = cno.trim();
        if (cno.isEmpty()) throw new Fail(1, "Please enter consumer number");
        boolean known = false;
        for (Map<String, Object> b : db.where("bills", "SERVICEID", s(svc, "SERVICEID")))
            if (s(b, "CNO").equals(cno)) {
                known = true;
                if ("0".equals(s(b, "STATUS"))) return b;
            }
        throw new Fail(1, known ? "No bill is due for " + cno : "Invalid consumer number " + cno);
    }

    private static void mobile(String mob) {
        if (!mob.trim().matches("[6-9]\\d{9}")) throw new Fail(1, "Invalid mobile number");
    }

    /** Pays a fetched bill from the main wallet: the whole amount due or a part of it; the bill's fields go to the transaction. */
    private Object payBill(Req r) {
        Map<String, Object> m = r.member();
        Map<String, Object> svc = billService(r);
        Map<String, Object> b = bill(svc, r.get("CNO"));
        if (!r.get("BLNO").isEmpty() && !r.get("BLNO").equals(s(b, "BLNO"))) throw new Fail(1, "Bill " + r.get("BLNO") + " is not due, fetch the bill again");
        double amt = r.amount("AMT"), due = d(b, "AMT");
        if (amt > due + 0.001) throw new Fail(1, "Amount is more than the bill amount " + money(due));
        double disc = Math.round(amt * d(svc, "DISC")) / 100.0;
        double bal = db.debit(m, 1, amt - disc, s(svc, "SERVICENAME") + " bill " + s(b, "BLNO") + " of " + s(b, "CNO"));
        Map<String, Object> t = ServiceMoneyHandlers.addTrn(db, m, svc, s(b, "CNO"), amt, disc, bal);
        for (String k : new String[] {"CSNM", "BLNO", "BLDT", "DUDT", "BLPR"}) t.put(k, s(b, k));
        b.put("AMT", money(due - amt));
        if (due - amt < 0.01) b.put("STATUS", "1");
        return ok("Bill paid successfully. Txn id " + s(t, "TRNNO") + ", operator ref " + s(t, "OPRID"), "BALANCE", ServiceHandlers.bal(m),
                "DISCOUNT", money(disc), "TRNNO", s(t, "TRNNO"));
    }

    // ---- UPI QR collects ----

    @SuppressWarnings("unchecked")
    private String upiLink(String tr, double amt, String note) {
        Map<String, Object> upi = (Map<String, Object>) db.setting("upi");
        return "upi://pay?pa=" + s(upi, "VPA") + "&pn=" + s(upi, "NAME").replace(" ", "%20") + "&tr=" + tr + (amt > 0 ? "&am=" + money(amt) : "&am=")
                + "&cu=INR&tn=" + note.replace(" ", "%20");
    }

    /** PGCMN_TransactionRequest: a dynamic QR for AMT, paid into wallet WT, or for a recharge / bill (REQP1 = operator code). */
    private Object collect(Req r) throws IOException {
        Map<String, Object> m = r.member();
        double amt = r.amount("AMT");
        mobile(r.get("CM"));
        String op = r.get("REQP1");
        Map<String, Object> svc = op.isEmpty() || op.equals("ANDROID") ? null : db.find("services", "SMSCODE", op);
        if (svc == null && !op.isEmpty() && !op.equals("ANDROID")) throw new Fail(1, "Invalid operator");
        String tid = "PC" + db.next("pgcollect"), exp = "5";
        db.add("pgcollects", "TID", tid, "MEMBERID", s(m, "MEMBERID"), "AMT", amt, "WT", r.wt(), "CM", r.get("CM"), "SPTP", r.get("SPTP"),
                "OPCODE", svc == null ? "" : s(svc, "SMSCODE"), "CNO", r.get("REQP2").isEmpty() ? r.get("CM") : r.get("REQP2"),
                "DATE", Store.now(), "EXPIRES", LocalDateTime.now().plusMinutes(Integer.parseInt(exp)).toString(), "STATUS", "PENDING");
        String link = upiLink(tid, amt, svc == null ? "Wallet topup" : s(svc, "SERVICENAME"));
        return ok(row("QRC", qr(link), "UPI", link.replace("&", "$$"), "EXP", exp));
    }

    /** What a payer's UPI app does with a collect QR: pays TR with AM (form or query); the collect is then done. */
    private Object upiPay(Req r) {
        r.contentType = "text/plain; charset=utf-8";
        Map<String, Object> c = db.find("pgcollects", "TID", r.params.getOrDefault("tr", ""));
        if (c == null) return "FAILED: unknown transaction";
        if (!"PENDING".equals(s(c, "STATUS"))) return "FAILED: transaction is " + s(c, "STATUS").toLowerCase();
        if (LocalDateTime.now().isAfter(LocalDateTime.parse(s(c, "EXPIRES")))) {
            c.put("STATUS", "EXPIRED");
            return "FAILED: QR code expired";
        }
        double paid;
        try {
            paid = Double.parseDouble(r.params.getOrDefault("am", ""));
        } catch (NumberFormatException e) {
            return "FAILED: invalid amount";
        }
        if (Math.abs(paid - d(c, "AMT")) > 0.001) return "FAILED: amount must be " + money(d(c, "AMT"));
        Map<String, Object> m = db.find("members", "MEMBERID", s(c, "MEMBERID"));
        c.put("STATUS", "SUCCESS");
        String utr = utr(s(c, "TID").substring(2));
        db.credit(m, (int) d(c, "WT"), paid, "UPI collect " + s(c, "TID") + ", UTR " + utr);
        String done = "Rs. " + money(paid) + " received by UPI, UTR " + utr;
        if (!s(c, "OPCODE").isEmpty()) {
            Map<String, Object> svc = db.find("services", "SMSCODE", s(c, "OPCODE"));
            double disc = Math.round(paid * d(svc, "DISC")) / 100.0;
            double bal = db.debit(m, 1, paid - disc, s(svc, "SERVICENAME") + " " + s(c, "CNO") + " paid by UPI " + s(c, "TID"));
            Map<String, Object> t = ServiceMoneyHandlers.addTrn(db, m, svc, s(c, "CNO"), paid, disc, bal);
            done += ", txn id " + s(t, "TRNNO");
        }
        return "SUCCESS: " + done;
    }

    /** The member's own static QR (GQC with "$$" for "&" in the link, GCCAQC with a link ending in "&am=" for the amount). */
    private Object ownQr(Map<String, Object> m, String amp) throws IOException {
        String link = upiLink("M" + s(m, "MEMBERCODE"), 0, s(m, "FIRM"));
        return ok(row("UPI", link.replace("&", amp), "QRC", qr(link)));
    }

    /** A QR code of text as a base64 PNG. */
    static String qr(String text) throws IOException {
        try {
            BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < bits.getHeight(); y++)
                for (int x = 0; x < bits.getWidth(); x++) img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    // ---- UPI transfers and card payments ----

    private String upiId(Req r) {
        String id = r.get("UPIID").trim();
        if (!id.matches("[\\w.\\-]{2,}@[a-zA-Z]{2,}")) throw new Fail(1, "Invalid UPI id");
        return id;
    }

    private static double verifyCharge() {
        return 2.0;
    }

    /** 1% of the amount, at least Rs 5. */
    private static double upiCharge(double amt) {
        return Math.max(5, Math.round(amt) / 100.0);
    }

    /** 1.2% of the amount, at least Rs 10. */
    private static double cardCharge(double amt) {
        return Math.max(10, Math.round(amt * 1.2) / 100.0);
    }

    private static String card(String no) {
        no = no.replace(" ", "");
        if (!no.matches("\\d{15,16}")) throw new Fail(1, "Invalid card number");
        return no;
    }

    private static String masked(String card) {
        return "XXXX" + card.substring(card.length() - 4);
    }

    private static String utr(String tid) {
        return String.format("%012d", Long.parseLong(tid) * 7919);
    }

    private Object upiTransfer(Req r) {
        Map<String, Object> m = r.member();
        String id = upiId(r);
        mobile(r.get("CM"));
        Map<String, Object> a = db.find("upiaccounts", "UPIID", id);
        if (a == null) throw new Fail(1, "UPI id " + id + " not found");
        double amt = r.amount("AMT"), fee = upiCharge(amt);
        String tid = String.valueOf(db.next("mttrn"));
        db.debit(m, 1, amt + fee, "UPI transfer " + tid + " to " + id);
        db.add("mttrns", "TID", tid, "API", "IPBP", "TYPE", "1", "MEMBERID", s(m, "MEMBERID"), "TD", Store.now(), "CN", s(m, "FIRM"), "CM", r.get("CM"),
                "RNO", 0, "RN", s(a, "NAME"), "RM", "", "BN", "UPI", "AC", id, "AMT", amt, "FEE", fee, "EARN", 0, "CH", "UPI", "BATCH", "",
                "UTR", utr(tid), "STATUS", 1, "REM", "Transaction successful");
        return ok("Rs. " + money(amt) + " paid to " + s(a, "NAME") + " (" + id + "). Txn id " + tid + ", UTR " + utr(tid),
                "BALANCE", ServiceHandlers.bal(m));
    }
}
